/*
 * Builds a list of NewsModel items from each anchor under .headlines li on a fetched page, reading
 * the title, image, source image and source name, and reports it with type "list". A failed
 * download reports error type "list" instead.
 */
package com.it.hophucquan.webbrowser.ui.home.component.news.mgr.fetcher;

import android.text.TextUtils;

import com.it.hophucquan.webbrowser.ui.home.component.news.mgr.NewsModel;

import java.util.ArrayList;

import org.json.JSONObject;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

public class MsnNewsListFetcher extends AbstractNewsDataFetcher {
    private ArrayList<NewsModel> listNews = new ArrayList<>();

    public MsnNewsListFetcher() {
        super("http://www.msn.com");
    }

    @Override
    protected void onGetHtml(Document html) {
        if (html == null) {
            newsCallBack.onNewsError("list");
        } else {
            parseList(html);
        }
    }

    private void parseList(Document html) {
        listNews.clear();
        for (Element e : html.select(".headlines li a")) {
            String link = e.attr("href");
            if (!TextUtils.isEmpty(link) && link.startsWith("http://")) {
                continue;
            }
            String title = e.select("div h4").text();
            String imageJson = e.select("img").attr("data-src");
            String sourceJson = e.select("div img").attr("data-src");

            String image = null;
            String sourceImg = null;
            String source = null;
            // One try covers all three values: if the image JSON fails to parse or lacks default,
            // sourceImg and source stay null too, yet the item is still added.
            try {
                JSONObject jo = new JSONObject(imageJson);
                image = jo.getString("default");

                jo = new JSONObject(sourceJson);
                sourceImg = jo.getString("default");

                source = e.select("div span").text();
            } catch (Exception e1) {

            }
            Log(source + ", " + sourceImg);
            NewsModel n = new NewsModel(title, link, image);
            n.setSource(source);
            n.setSourceImg(sourceImg);
            listNews.add(n);
        }
        // Cleared at the start, so each fetch replaces the items of earlier fetches.
        newsCallBack.onNewsLoaded("list", listNews);
    }
}
