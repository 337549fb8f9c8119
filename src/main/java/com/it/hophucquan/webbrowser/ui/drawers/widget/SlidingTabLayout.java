package com.it.hophucquan.webbrowser.ui.drawers.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.it.hophucquan.webbrowser.ui.widget.CustomTextView;
import com.it.hophucquan.webbrowser.utils.Utils;

/**
 * Strip of page titles for a ViewPager: a tap on a title shows its page, and the title of the
 * page in view is drawn fully opaque while the others are dimmed.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    private static final float UNSELECTED_ALPHA = 0.5f;

    private LinearLayout mTabStrip;
    private ViewPager mViewPager;

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setHorizontalScrollBarEnabled(false);
        // Lets the tabs share the full width when their titles are short.
        setFillViewport(true);
        // With fillViewport the strip is at least as wide as this view, so equally weighted tabs
        // share the full width.
        mTabStrip = new LinearLayout(context);
        addView(mTabStrip, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Builds one tab per page of the pager's adapter, so the adapter must be set first.
     */
    public void setViewPager(ViewPager viewPager) {
        mViewPager = viewPager;
        // Each call adds another listener to the pager.
        mViewPager.addOnPageChangeListener(new PageChangeListener());

        mTabStrip.removeAllViews();
        PagerAdapter adapter = mViewPager.getAdapter();
        int padding = Utils.dpToPx(getContext(), 12);
        for (int i = 0; i < adapter.getCount(); i++) {
            CustomTextView tab = new CustomTextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(padding, padding, padding, padding);
            tab.setOnClickListener(new TabClickListener(i));
            // Width 0 with weight 1 gives every tab an equal share of the strip.
            mTabStrip.addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        }
        selectTab(mViewPager.getCurrentItem());
    }

    private void selectTab(int position) {
        for (int i = 0; i < mTabStrip.getChildCount(); i++) {
            // Example: with three tabs and position 1, the alphas are 0.5, 1 and 0.5.
            mTabStrip.getChildAt(i).setAlpha(i == position ? 1f : UNSELECTED_ALPHA);
        }
        // Centres the selected tab when the strip is wider than the view.
        View selected = mTabStrip.getChildAt(position);
        // Example: view 300 px, tab at 400 px and 100 px wide gives 400 - (300 - 100) / 2 = 300.
        // Negative targets are clamped to 0 by the scroll view.
        smoothScrollTo(selected.getLeft() - (getWidth() - selected.getWidth()) / 2, 0);
    }

    private class TabClickListener implements OnClickListener {
        private final int position;

        TabClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Only changes the page; the alphas follow through onPageSelected.
            mViewPager.setCurrentItem(position);
        }
    }

    private class PageChangeListener extends ViewPager.SimpleOnPageChangeListener {
        @Override
        public void onPageSelected(int position) {
            selectTab(position);
        }
    }
}
