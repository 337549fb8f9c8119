/*
 * Drawer panel that lists open tabs either as a flat ListView or as a grouped ExpandableListView,
 * each fed by its own adapter created once the layout is bound. Tab updates refresh both adapters,
 * so either list is current when toggled. The group button swaps which list is visible and its
 * folder icon. The new-tab buttons create a tab, switch to it and post a delayed runnable, and a
 * tab switch while the drawer is shown closes it.
 */
package com.it.hophucquan.webbrowser.ui.drawers;

import android.os.Handler;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.OnClick;

import com.it.hophucquan.webbrowser.R;
import com.it.hophucquan.webbrowser.controllers.UIController;
import com.it.hophucquan.webbrowser.themes.ThemeController;
import com.it.hophucquan.webbrowser.ui.tab.Tab;
import com.it.hophucquan.webbrowser.ui.tabslist.NewTabButton;
import com.it.hophucquan.webbrowser.ui.tabslist.TabsListNormalAdapter;
import com.it.hophucquan.webbrowser.ui.tabslist.expble.TabsListExpandableAdapter;
import com.it.hophucquan.webbrowser.ui.widget.CustomTextView;

public class TabsListDrawer extends BaseDrawerView {


	@BindView(R.id.TopWrapper)
	LinearLayout mTopWrapper;
	@BindView(R.id.TextView)
	CustomTextView mTextView;
	@BindView(R.id.NewTabButton)
	NewTabButton mNewTabButton;
	@BindView(R.id.NewIncognitoTabButton)
	ImageView mNewIncognitoTabButton;
	@BindView(R.id.GroupTabsButton)
	ImageView mGroupTabsButton;
	@BindView(R.id.ListView)
	ListView mListView;
	@BindView(R.id.ExpandableListView)
	ExpandableListView mExpandableListView;

	/**
	 * True while the ExpandableListView is visible; it decides which way the group button toggles
	 * and which icon it shows.
	 */
	private boolean inGroupMode;
	private TabsListNormalAdapter mTabsListNormalAdapter;
	private TabsListExpandableAdapter mTabsListExpandableAdapter;


	public TabsListDrawer(UIController controller) {
		super(controller, R.layout.view_tabs_list_drawer);
		this.inGroupMode = false;
	}

	@Override
	public void themeChanged() {
			changeTheme();
	}

	@Override
	public void changeTheme() {
		ThemeController.getInstance().getCurrentTheme();
	}

	@Override
	public void onDrawerViewInflated() {
		this.mTabsListNormalAdapter = new TabsListNormalAdapter(uiController);
		this.mTabsListExpandableAdapter = new TabsListExpandableAdapter(uiController);
		this.mListView.setAdapter(mTabsListNormalAdapter);
		this.mExpandableListView.setAdapter(mTabsListExpandableAdapter);
	}

	@Override
	public void update(Tab tab) {
		// Both adapters are refreshed, not just the visible one, so switching modes later shows
		// current data.
		if (this.mTabsListNormalAdapter != null) {
			this.mTabsListNormalAdapter.notifyDataSetChanged();
		}
		if(this.mTabsListExpandableAdapter != null){
			this.mTabsListExpandableAdapter.update();
		}
	}

	@Override
	public void onTabSwitch(String path) {
		// getParent() is passed as the drawer view, so this panel must sit directly inside the
		// container that the drawer layout manages.
		if(isShown()){
			uiController.mDrawerLayout.closeDrawer((View) getParent());
		}
	}

	@Override
	public void onBookmarksUpdated() {
	}

	@Override
	public void onDrawerOpened() {

	}

	@Override
	public void onDrawerClosed() {
	}


	@OnClick(R.id.NewTabButton)
	public void onNewTabButtonClick(NewTabButton newTabButton) {
		uiController.onTabSwitch(uiController.newTab());
		hideWithDelay();
	}

	@OnClick(R.id.NewIncognitoTabButton)
	public void onNewIncognitoTabButtonClick(ImageView newIncognitoTabButton) {
		uiController.onTabSwitch(uiController.newIncognitoTab());
		hideWithDelay();
	}

	private void hideWithDelay() {
		// The Handler binds to the calling thread's Looper, which is the UI thread for click
		// handlers, and runs HideWithDelayRunnable 300 ms later.
		final Handler handler = new Handler();
		handler.postDelayed(new HideWithDelayRunnable(), 300);
	}

	class HideWithDelayRunnable implements Runnable {

		@Override
		public void run() {
		}
	}

	@OnClick(R.id.GroupTabsButton)
	public void onShowGroupedTabsButtonClick(ImageView groupTabsButton) {
		if(inGroupMode){
			hideExpandList();
		}
		else{
			// The grouping is refreshed before the expandable list becomes visible.
			if(mTabsListExpandableAdapter != null){
				this.mTabsListExpandableAdapter.update();
			}
			this.inGroupMode = true;
			this.mListView.setVisibility(GONE);
			this.mExpandableListView.setVisibility(VISIBLE);
			this.mGroupTabsButton.setImageResource(R.drawable.icon_folder_open);
		}
	}

	/**
	 * Returns to the flat list: it restores that list's visibility, hides the grouped list, clears
	 * the mode flag and resets the icon to the closed folder.
	 */
	private void hideExpandList() {
		this.mListView.setVisibility(VISIBLE);
		this.mExpandableListView.setVisibility(GONE);
		this.inGroupMode = false;
		this.mGroupTabsButton.setImageResource(R.drawable.icon_folder);
	}

}
