/*
 * Parses a news page into NewsModel items: each element with attribute st=1 is searched for
 * elements carrying cid, and each such card yields one item with title, link, image, source and
 * time text. Results reach the NewsCallBack as type "google_news" through myHandler, while a
 * failed download reports error type "list". The same listNews instance is cleared and refilled on
 * each parse.
 */
package com.it.hophucquan.webbrowser.ui.home.component.news.mgr.fetcher;

import android.os.Handler;

import com.it.hophucquan.webbrowser.ui.home.component.news.mgr.NewsModel;

import java.util.ArrayList;
import java.util.Timer;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class GoogleNewsListFetcher extends AbstractNewsDataFetcher {

    /**
     * Passed to the superclass constructor, which keeps no copy, so callers still pass the address
     * to fetch.
     */
    public static final String url = "http://news.google.com";
    /**
     * No timer is started here, as nothing is scheduled on one; cancel stops it only once set.
     */
    Timer timer;
    private ArrayList<NewsModel> listNews = new ArrayList<>();
    /**
     * Created in the field initializer, so it posts to the looper of the thread that constructs
     * this fetcher.
     */
    final Handler myHandler = new Handler();

    public GoogleNewsListFetcher() {
        super(url);
    }

    public void set() {
    }

    public void cancel() {
        if (timer != null) {
            timer.cancel();
        }
    }


    @Override
    protected void onGetHtml(Document html) {
        Log("onGetHtml");
        if (html == null) {
            newsCallBack.onNewsError("list");
        } else {
            parseList(html);
        }
    }

    private void parseList(Document html) {
        listNews.clear();
        Elements source = html.select("[st=1]");
        for (Element sourcePart : source) {
            Elements cards = sourcePart.select("[cid]");
            for (Element haber : cards) {
                String Link, Baslik, Resim, Medya, Dakika;
                // Each field starts empty, so a card lacking a part still yields a NewsModel with
                // empty strings there.
                Link = ""; Baslik = ""; Resim = ""; Medya=""; Dakika="";

                Elements firstA = haber.select("a").eq(0);
                if (firstA.select("img").size() > 0) {
                    if (firstA.select("img:eq(0)").attr("lazyimgsrc") != "")
                        Resim = firstA.select("img:eq(0)").attr("lazyimgsrc");
                    else if (firstA.select("img:eq(0)").attr("imgsrc") != "")
                        Resim = firstA.select("img:eq(0)").attr("imgsrc");
                    else
                        Resim = firstA.select("img:eq(0)").attr("src");
                }
                Link = firstA.attr("href");
                // Cards with a leading image shift the title and source blocks by one
                if (firstA.select("img").size() > 0 && Resim != "") {
                    // Trim runs before the ellipsis is replaced, so "Headline…" becomes "Headline
                    // " with a trailing space.
                    Baslik = haber.select("a").eq(1).text().trim().replaceAll("…"," ");
                    haber.select("> div").eq(2).text().trim().replaceAll("…"," ");
                    Medya = haber.select("> div:eq(1) > div > span").eq(0).text().trim();
                    Dakika = haber.select("> div:eq(1) > div > span").eq(1).text().trim();
                } else {
                    Baslik = haber.select("a").eq(0).text().trim().replaceAll("…", " ");
                    haber.select("> div").eq(1).text().trim().replaceAll("…", " ");
                    Medya = haber.select("> div:eq(0) > div > span").eq(0).text().trim();
                    Dakika = haber.select("> div:eq(0) > div > span").eq(1).text().trim();
                }
                NewsModel n = new NewsModel(Baslik, Link, Resim);
                n.setSource(Medya);
                n.setMin(Dakika);
                listNews.add(n);
            }
        }
        // Posting instead of calling directly delays the callback until after parseList returns,
        // and runs it on the handler's thread.
        myHandler.post(new PostListRunnable());
    }

    /**
     * Reads listNews when it runs, not when it is posted, so a parse that finishes in between
     * replaces what this callback delivers.
     */
    class PostListRunnable implements Runnable{
        @Override
        public void run() {
            newsCallBack.onNewsLoaded("google_news", listNews);
        }
    }
}
