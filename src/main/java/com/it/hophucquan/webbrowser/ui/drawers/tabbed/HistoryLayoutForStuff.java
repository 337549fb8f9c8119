/*
 * History page for the tabbed drawer; its hide() closes the right-hand drawer container through
 * the UI controller.
 */
package com.it.hophucquan.webbrowser.ui.drawers.tabbed;

import android.content.Context;
import android.util.AttributeSet;

import com.it.hophucquan.webbrowser.ui.history.BaseHistoryLayout;

public class HistoryLayoutForStuff extends BaseHistoryLayout {
	public HistoryLayoutForStuff(Context context) {
		super(context);
	}

	public HistoryLayoutForStuff(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HistoryLayoutForStuff(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	public void hide() {
		// Unlike the bookmark page, nothing is cleared here; TabbedStuffDrawer resets the history
		// page when the drawer closes.
		this.uiController.mDrawerLayout.closeDrawer(this.uiController.mRightDrawerContainer);
	}
}
