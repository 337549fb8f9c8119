/*
 * Drawer panel with a two-page ViewPager holding a bookmark page and a history page, labelled by a
 * SlidingTabLayout. Both pages are created once while the layout is inflated and are reused by the
 * pager adapter. Opening the drawer refreshes bookmarks and shows history, and closing it resets
 * history. A bookmark update clears the bookmark back stack before rebuilding.
 */
package com.it.hophucquan.webbrowser.ui.drawers.tabbed;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.it.hophucquan.webbrowser.R;
import com.it.hophucquan.webbrowser.controllers.UIController;
import com.it.hophucquan.webbrowser.ui.drawers.BaseDrawerView;
import com.it.hophucquan.webbrowser.ui.drawers.widget.SlidingTabLayout;
import com.it.hophucquan.webbrowser.ui.tab.Tab;

public class TabbedStuffDrawer extends BaseDrawerView {


	private SlidingTabLayout mSlidingTabLayout;
	private ViewPager mViewPager;
	private CustomPagerAdapter mCustomPagerAdapter;
	private BookmarkLayoutForStuff bookmarkLayout;
	private HistoryLayoutForStuff historyLayout;

	public TabbedStuffDrawer(UIController controller) {
		super(controller, R.layout.view_tabbed_stuff_drawer);
	}

	@Override
	public void themeChanged() {
		changeTheme();
	}

	@Override
	public void changeTheme() {
	}

	@Override
	public void onDrawerViewInflated() {
		// The pages must exist before the adapter is attached, because instantiateItem adds these
		// fields directly.
		this.bookmarkLayout = new BookmarkLayoutForStuff(this.getContext());
		this.bookmarkLayout.setUiController(this.uiController);
		this.bookmarkLayout.show();

		this.historyLayout = new HistoryLayoutForStuff(this.getContext());
		this.historyLayout.setUiController(this.uiController);
		this.historyLayout.show();

		this.mCustomPagerAdapter = new CustomPagerAdapter();
		this.mViewPager = findViewById(R.id.ViewPager);
		// A limit of 2 with only two pages keeps both pages attached to the pager.
		this.mViewPager.setOffscreenPageLimit(2);
		this.mSlidingTabLayout = findViewById(R.id.SlidingTabLayout);

		this.mViewPager.setAdapter(mCustomPagerAdapter);
		this.mSlidingTabLayout.setViewPager(mViewPager);
	}

	@Override
	public void update(Tab tab) {
	}

	@Override
	public void onTabSwitch(String path) {
	}

	@Override
	public void onBookmarksUpdated() {
		this.bookmarkLayout.backStack.clear();
		this.bookmarkLayout.update();
	}


	@Override
	public void onDrawerOpened() {
		onBookmarksUpdated();
		this.historyLayout.show();
	}

	@Override
	public void onDrawerClosed() {
		this.historyLayout.reset();
	}

	public class CustomPagerAdapter extends PagerAdapter {

		@Override
		public Object instantiateItem(ViewGroup collection, int position) {
			LinearLayout page = null;
			// getCount limits positions to 0 and 1; any other position would return null.
			switch (position) {
				case 0:
					collection.addView(TabbedStuffDrawer.this.bookmarkLayout);
					page = TabbedStuffDrawer.this.bookmarkLayout;
					break;
				case 1:
					collection.addView(TabbedStuffDrawer.this.historyLayout);
					page = TabbedStuffDrawer.this.historyLayout;
					break;
			}
			return page;
		}

		@Override
		public void destroyItem(ViewGroup collection, int position, Object view) {
			// This only detaches the view. The layout objects stay in fields and are added again
			// by instantiateItem.
			collection.removeView((View) view);
		}

		@Override
		public int getCount() {
			return 2;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself, so an identity comparison matches each
			// page to its key.
			return view == object;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			CharSequence title = null;
			switch (position) {
				case 0:
					title = uiController.getString(R.string.bottom_menu_bookmarks);
					break;
				case 1:
					title = uiController.getString(R.string.bottom_menu_history);
					break;
			}
			return title;
		}
	}
}
