/*
 * Concrete history panel whose hide empties the loaded rows and sets the view GONE, so the next
 * show reloads from the first page.
 */
package com.it.hophucquan.webbrowser.ui.history;

import android.content.Context;
import android.util.AttributeSet;

public class BaseHistoryLayoutNormal extends BaseHistoryLayout {

    public BaseHistoryLayoutNormal(Context context) {
        super(context);
    }

    public BaseHistoryLayoutNormal(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseHistoryLayoutNormal(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void hide() {
        dataList.clear();
        setVisibility(GONE);
    }
}
