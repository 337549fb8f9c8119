/*
 * FrameLayout that hosts one drawer panel as its first child and forwards tab, bookmark and drawer
 * open/close events to it when that child is a BaseDrawerView. With no child, or with another kind
 * of view, each call does nothing.
 */
package com.it.hophucquan.webbrowser.ui.drawers.container;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.it.hophucquan.webbrowser.ui.drawers.BaseDrawerView;
import com.it.hophucquan.webbrowser.ui.tab.Tab;

public class BaseDrawerContainer extends FrameLayout {
	public BaseDrawerContainer(Context context) {
		super(context);
	}

	public BaseDrawerContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BaseDrawerContainer(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}



	public void update(Tab tab){
		// Only child 0 is consulted; any further children never receive these calls.
		View v = this.getChildAt(0);
		if(v != null && (v instanceof BaseDrawerView)){
			((BaseDrawerView)v).update(tab);
		}
	}

	public void onTabSwitch(String path){
		View v = this.getChildAt(0);
		if(v != null && (v instanceof BaseDrawerView)){
			((BaseDrawerView)v).onTabSwitch(path);
		}
	}

	public void onBookmarksUpdated() {
		View v = this.getChildAt(0);
		if(v != null && (v instanceof BaseDrawerView)){
			((BaseDrawerView)v).onBookmarksUpdated();
		}
	}

	public void onDrawerOpened() {
		View v = this.getChildAt(0);
		if(v != null && (v instanceof BaseDrawerView)){
			((BaseDrawerView)v).onDrawerOpened();
		}
	}

	public void onDrawerClosed() {
		View v = this.getChildAt(0);
		if(v != null && (v instanceof BaseDrawerView)){
			((BaseDrawerView)v).onDrawerClosed();
		}
	}

	/**
	 * Empties the container so a different panel can become child 0.
	 */
	public void clearChilds(){
		this.removeAllViews();
	}
}
