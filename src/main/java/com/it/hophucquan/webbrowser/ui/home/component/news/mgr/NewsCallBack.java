/*
 * Receives fetcher results: either a list of NewsModel items tagged with a type string, or an
 * error for that type.
 */
package com.it.hophucquan.webbrowser.ui.home.component.news.mgr;

import java.util.ArrayList;

public interface NewsCallBack {
    void onNewsLoaded(String type, ArrayList<com.it.hophucquan.webbrowser.ui.home.component.news.mgr.NewsModel> newsList);

    void onNewsError(String type);
}
