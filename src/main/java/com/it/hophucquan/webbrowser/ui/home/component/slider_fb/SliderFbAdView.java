/*
 * Builds a home-screen strip holding a ViewPager whose pages come from SliderFbAdViewAdapter; the
 * constructor stores the controller, inflates the layout into this view, binds the pager and
 * attaches the adapter.
 */
package com.it.hophucquan.webbrowser.ui.home.component.slider_fb;

import android.support.v4.view.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.it.hophucquan.webbrowser.R;
import com.it.hophucquan.webbrowser.controllers.UIController;
import com.it.hophucquan.webbrowser.ui.home.widget.HomeViewBaseItem;

public class SliderFbAdView extends HomeViewBaseItem {

    public UIController uiController;
    private SliderFbAdViewAdapter sliderFbAdViewAdapter ;

    public SliderFbAdView(UIController uiController) {
        super(uiController.getActivity());
        this.uiController = uiController;
        init();
    }

    @BindView(R.id.ViewPager) ViewPager viewPager;
    private void init(){

        ButterKnife.bind(this, inflate(getContext(), R.layout.view_home_slider_fb, this));
        sliderFbAdViewAdapter = new SliderFbAdViewAdapter(this);
        // This 50-pixel gap between pages works with the adapter's page width of 0.9, leaving part
        // of the next page visible.
        viewPager.setPageMargin(50);
        viewPager.setAdapter(sliderFbAdViewAdapter);
    }
    @Override
    public void themeChanged() {

    }

    @Override
    public void changeTheme() {

    }
}
