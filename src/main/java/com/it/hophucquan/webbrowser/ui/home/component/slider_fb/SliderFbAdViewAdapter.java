/*
 * Supplies pages for the slider in SliderFbAdView; getCount reports 0, so the pager asks for no
 * pages, and onAdsLoaded only prompts the pager to query getCount again. Each page built by
 * instantiateItem inflates one row layout, looks up its title, subtitle, media and wrapper views,
 * adds the row to the container and returns it as the page key.
 */
package com.it.hophucquan.webbrowser.ui.home.component.slider_fb;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.formats.MediaView;
import com.it.hophucquan.webbrowser.R;
import com.it.hophucquan.webbrowser.ui.home.widget.CustomHomeViewTextView;

public class SliderFbAdViewAdapter extends PagerAdapter {
    private final SliderFbAdView sliderFbAdView;
    private LayoutInflater layoutInflater;

    public SliderFbAdViewAdapter(SliderFbAdView sliderFbAdView) {
        this.sliderFbAdView = sliderFbAdView;
        layoutInflater = LayoutInflater.from(sliderFbAdView.getContext());
    }

    @Override
    public int getCount() {
        return 0;
    }

    @Override
    public boolean isViewFromObject(final View view, final Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(final ViewGroup container, final int position, Object view) {
        // Removes the view that instantiateItem returned as this page's key.
        container.removeView((View) view);
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        final View convertView = layoutInflater.inflate(R.layout.view_home_slider_fb_ad_row, container, false);
        final CustomHomeViewTextView title = convertView.findViewById(R.id.TitleTextView);
        final CustomHomeViewTextView descText = convertView.findViewById(R.id.SubTitleTextView);
        final MediaView nativeAdMedia = convertView.findViewById(R.id.NativeAdMedia);
        CustomLinearLayoutForSliderFbAdBackground wrapper = convertView.findViewById(R.id.Wrapper);

        container.addView(convertView);

        return convertView;
    }
    public void onAdsLoaded() {
        notifyDataSetChanged();
    }
    @Override
    public float getPageWidth(int position) {
        // Each page takes 0.9 of the pager width, so together with the 50-pixel margin set in
        // SliderFbAdView, part of the following page shows beside the current one.
        return 0.9f;
    }

    private void Log (String e) {
        android.util.Log.d("SliderFbAdapter", e);
    }
}
