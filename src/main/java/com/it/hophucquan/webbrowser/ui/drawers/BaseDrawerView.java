/*
 * Base for drawer panels. The constructor inflates the given layout into this LinearLayout, binds
 * the annotated views, registers this view with the ThemeController singleton, applies the theme
 * and then calls onDrawerViewInflated. After that, the drawer container forwards tab, bookmark and
 * open/close events to the abstract hooks.
 */
package com.it.hophucquan.webbrowser.ui.drawers;

import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.it.hophucquan.webbrowser.controllers.UIController;
import com.it.hophucquan.webbrowser.themes.ThemeController;
import com.it.hophucquan.webbrowser.themes.ThemeListener;
import com.it.hophucquan.webbrowser.ui.tab.Tab;

public abstract class BaseDrawerView extends LinearLayout implements ThemeListener {

	protected final UIController uiController;
	protected final View wrapper;

	public BaseDrawerView(UIController uiController, int viewLayoutId) {
		super(uiController.getActivity());
		this.uiController = uiController;
		this.wrapper = inflate(uiController.getActivity(), viewLayoutId, this);
		ButterKnife.bind(this, wrapper);
		ThemeController.getInstance().register(this);

		changeTheme();

		// This runs inside the base constructor, before subclass field initializers. A field
		// assigned here that also has an initializer in its declaration would be overwritten
		// afterwards.
		onDrawerViewInflated();

	}

	public abstract void onDrawerViewInflated();

	public abstract void update(Tab tab);

	public abstract void onTabSwitch(String path);

	public abstract void onBookmarksUpdated();

	public abstract void onDrawerOpened();

	public abstract void onDrawerClosed();


	protected void Log(String msg) {
		Log.d(getClass().getSimpleName(), msg);
	}
}
