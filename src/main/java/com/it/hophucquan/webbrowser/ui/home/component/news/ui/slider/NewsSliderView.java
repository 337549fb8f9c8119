/*
 * Builds a home-screen strip that pages through news: the constructor inflates a layout holding a
 * ViewPager into this view, binds it with ButterKnife and attaches an adapter that fetches and
 * renders the items.
 */
package com.it.hophucquan.webbrowser.ui.home.component.news.ui.slider;

import android.support.v4.view.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.it.hophucquan.webbrowser.R;
import com.it.hophucquan.webbrowser.controllers.UIController;
import com.it.hophucquan.webbrowser.ui.home.widget.HomeViewBaseItem;

public class NewsSliderView extends HomeViewBaseItem {
    public UIController uiController;
    private NewsSliderViewAdapter newsSliderViewAdapter ;

    public NewsSliderView(UIController uiController) {
        super(uiController.getActivity());
        // Set before init() because the adapter created there reads this field when pages are
        // built and tapped.
        this.uiController = uiController;
        init();
    }

    @BindView(R.id.ViewPager) ViewPager viewPager;
    private void init(){

        ButterKnife.bind(this, inflate(getContext(), R.layout.view_news_view_pager, this));
        newsSliderViewAdapter = new NewsSliderViewAdapter(this);
        viewPager.setAdapter(newsSliderViewAdapter);;

    }

    @Override
    public void themeChanged() {

    }

    @Override
    public void changeTheme() {

    }
}
