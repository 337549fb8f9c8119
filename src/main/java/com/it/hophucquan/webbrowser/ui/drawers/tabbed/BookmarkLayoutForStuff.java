/*
 * Bookmark page for the tabbed drawer; its hide() closes the right-hand drawer instead of hiding
 * the page itself.
 */
package com.it.hophucquan.webbrowser.ui.drawers.tabbed;

import android.content.Context;
import android.util.AttributeSet;

import com.it.hophucquan.webbrowser.ui.bookmark.BaseBookmarkLayout;

public class BookmarkLayoutForStuff extends BaseBookmarkLayout {
	public BookmarkLayoutForStuff(Context context) {
		super(context);
	}

	public BookmarkLayoutForStuff(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BookmarkLayoutForStuff(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	public void hide() {
		// The backStack is emptied before closing, so a later opening starts with no stacked
		// entries left over.
		backStack.clear();
		this.uiController.mDrawerLayout.closeDrawer(this.uiController.mRightDrawerContainer);
	}
}
