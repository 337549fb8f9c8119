/*
 * A bookmark list layout whose hide also empties backStack before setting the view to GONE.
 */
package com.it.hophucquan.webbrowser.ui.bookmark;

import android.content.Context;
import android.util.AttributeSet;

public class BookmarkLayoutNormal extends BaseBookmarkLayout {
    public BookmarkLayoutNormal(Context context) {
        super(context);
    }

    public BookmarkLayoutNormal(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BookmarkLayoutNormal(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void hide() {
        // BookmarkFolderOperationsLayout checks for this subclass to decide whether to call
        // onBookmarksUpdated after saving.
        backStack.clear();
        setVisibility(GONE);
    }
}
