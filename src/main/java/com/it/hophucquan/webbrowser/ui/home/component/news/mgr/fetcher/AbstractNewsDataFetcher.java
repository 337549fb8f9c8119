/*
 * Downloads a page with Jsoup on an AsyncTask background thread and hands the parsed Document to
 * the subclass's onGetHtml on the UI thread. It passes null instead when the download throws
 * IOException. Subclasses parse the page and report through the NewsCallBack given to
 * setNewsCallBack, and that callback must be set before a fetch completes.
 */
package com.it.hophucquan.webbrowser.ui.home.component.news.mgr.fetcher;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.it.hophucquan.webbrowser.ui.home.component.news.mgr.NewsCallBack;

import java.io.IOException;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public abstract class AbstractNewsDataFetcher {
    protected NewsCallBack newsCallBack;
    private boolean fetching;

    public AbstractNewsDataFetcher(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
    }

    /**
     * Each call starts its own FetchTask with the url passed here and sets fetching.
     */
    public void fetch(String url) {
        if (fetching) {
            fetching = true;
            new FetchTask(url).execute();
        } else {
            fetching = true;
            new FetchTask(url).execute();
        }
    }

    protected void Log(String message) {
        android.util.Log.d(getClass().getSimpleName(), message);
    }

    protected abstract void onGetHtml(Document html);

    public void setNewsCallBack(NewsCallBack newsCallBack) {
        this.newsCallBack = newsCallBack;
    }

    class FetchTask extends AsyncTask<Void, Void, Document> {
        final String url;

        FetchTask(String url) {
            this.url = url;
        }

        @Override
        protected Document doInBackground(Void... voids) {
            // doc stays null when connect or get throws IOException, and onGetHtml then treats
            // that null as a failed download.
            Document doc = null;
            try {
                doc = Jsoup.connect(url).get();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return doc;
        }

        @Override
        protected void onPostExecute(Document document) {
            super.onPostExecute(document);
            onGetHtml(document);
        }
    }
}
