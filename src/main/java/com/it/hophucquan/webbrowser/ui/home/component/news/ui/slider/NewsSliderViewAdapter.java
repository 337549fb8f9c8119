/*
 * Supplies the news slider's pages: construction starts a fetch from the MSN home page with this
 * adapter as callback, and the list starts empty, so the pager shows nothing until onNewsLoaded
 * appends "slider" items and notifies it. Each page shows a title and image, and a tap opens the
 * item's link in a new tab.
 */
package com.it.hophucquan.webbrowser.ui.home.component.news.ui.slider;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.it.hophucquan.webbrowser.R;
import com.it.hophucquan.webbrowser.ui.home.component.news.mgr.NewsCallBack;
import com.it.hophucquan.webbrowser.ui.home.component.news.mgr.NewsModel;
import com.it.hophucquan.webbrowser.ui.home.component.news.mgr.fetcher.MsnNewsSliderFetcher;
import com.it.hophucquan.webbrowser.ui.home.widget.CustomHomeViewTextView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class NewsSliderViewAdapter extends PagerAdapter implements NewsCallBack {
    /**
     * instantiateItem casts each entry back to NewsModel, so only NewsModel objects may be added
     * here.
     */
    private ArrayList<Object> dataList = new ArrayList<>();
    private final NewsSliderView newsSliderView;
    private LayoutInflater layoutInflater;

    public NewsSliderViewAdapter (NewsSliderView newsSliderView){
        this.newsSliderView = newsSliderView;
        layoutInflater = LayoutInflater.from(newsSliderView.getContext());
        MsnNewsSliderFetcher msnNewsSliderFetcher = new MsnNewsSliderFetcher();
        msnNewsSliderFetcher.setNewsCallBack(this);
        msnNewsSliderFetcher.fetch("http://www.msn.com");
    }
    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public boolean isViewFromObject(final View view, final Object object) {
        // Each page's key is the view that instantiateItem returned, so the pager matches them by
        // identity.
        return view == object;
    }

    @Override
    public void destroyItem(final ViewGroup container, final int position, Object view) {
        container.removeView((View) view);
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        final View view ;
        // Position 66666 gets a separate layout with no text, image or click handler; every other
        // position indexes dataList directly.
        if (position != 66666 ) {
            // Inflated unattached so it can be added to the container here and also returned as
            // the page key.
            view = layoutInflater.inflate(R.layout.view_news_slider_item, container, false);
            container.addView(view);
            final ImageView imageView = view.findViewById(R.id.ImageView);
            final CustomHomeViewTextView textView = view.findViewById(R.id.TextView);
            final NewsModel newsItem = ((NewsModel)dataList.get(position));
            textView.setText(newsItem.getTitle());
            // Picasso needs the activity as context, so without a controller the image is skipped
            // but the title still shows.
            if (newsSliderView.uiController != null)
                Picasso.with(newsSliderView.uiController.getActivity())
                        .load(newsItem.getImage())
                        .into(imageView);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    newsSliderView.uiController.addCloseWhenBackTab(newsItem.getLink(),newsSliderView.uiController.getTab().isIncognito(),false,false);
                }
            });
        } else {
            view = layoutInflater.inflate(R.layout.view_news_slider_item_ad, container, false);
            container.addView(view);
        }

        return view;
    }


    @Override
    public void onNewsLoaded(String type, ArrayList<NewsModel> newsList) {
        // Results of other types are ignored, and repeated slider results are appended rather than
        // replacing earlier ones, so a batch of 5 after a batch of 5 gives 10 pages.
        if (type.equals("slider")) {
            dataList.addAll(newsList);
            notifyDataSetChanged();
        }
    }

    @Override
    public void onNewsError(String type) {

    }
}
