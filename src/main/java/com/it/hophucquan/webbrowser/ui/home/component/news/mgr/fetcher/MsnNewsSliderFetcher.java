/*
 * Builds slider items from each anchor under .swipenav li, taking the caption title and the
 * default entry of the image's data-src JSON. It reports them with type "slider", or reports error
 * "slider" when the download failed.
 */
package com.it.hophucquan.webbrowser.ui.home.component.news.mgr.fetcher;

import android.text.TextUtils;

import com.it.hophucquan.webbrowser.ui.home.component.news.mgr.NewsModel;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

public class MsnNewsSliderFetcher extends AbstractNewsDataFetcher {

    private ArrayList<NewsModel> sliderNews = new ArrayList<NewsModel>();
    private ArrayList<NewsModel> listNews = new ArrayList<NewsModel>();
    public MsnNewsSliderFetcher() {
        super("http://www.msn.com");
    }

    @Override
    protected void onGetHtml(Document html) {
        if (html == null) {
            newsCallBack.onNewsError("slider");
        } else {
            parseSlider(html);
        }
    }

    private void parseSlider(Document html) {
        sliderNews.clear();
        for (Element e : html.select(".swipenav li a")) {
            String link = e.attr("href");
            String title = e.select(".caption .title").text();
            String image = null;
            try {
                // A data-src that is not JSON or lacks default leaves image null, and the item is
                // still kept.
                JSONObject jo = new JSONObject(e.select("img").attr("data-src"));
                image = jo.getString("default");
            } catch (JSONException e1) {
            }

            if (!TextUtils.isEmpty(link) && link.startsWith("http://")) {
                continue;
            }

            sliderNews.add(new NewsModel(title, link, image));
        }
        if (sliderNews.size() > 0) {
            // The first item is dropped after filtering: three kept anchors report two items, and
            // an empty list is reported as it is.
            sliderNews.remove(0);
        }
        // Cleared at the start, so each fetch replaces the items of earlier fetches.
        newsCallBack.onNewsLoaded("slider", sliderNews);
    }
}
