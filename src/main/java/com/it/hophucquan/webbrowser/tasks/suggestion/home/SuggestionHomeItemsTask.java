/*
 * Loads every saved DialItem from the Sugar ORM database on a background thread and reports them
 * to a listener as HistoryItem objects. query cancels a previous load that has not finished before
 * it starts a new HomeItemsQueryTask. Sorting, conversion and delivery all run in onPostExecute on
 * the UI thread.
 */
package com.it.hophucquan.webbrowser.tasks.suggestion.home;

import android.os.AsyncTask;
import android.util.Log;

import com.it.hophucquan.webbrowser.models.DialItem;
import com.it.hophucquan.webbrowser.models.HistoryItem;
import com.orm.SugarRecord;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SuggestionHomeItemsTask {

    AsyncTask asyncTask;

    private SuggestionHomeItemsTaskListener suggestionListTaskListener;

    public SuggestionHomeItemsTask(SuggestionHomeItemsTaskListener _suggestionListTaskListener) {
        suggestionListTaskListener = _suggestionListTaskListener;
    }

    public void query() {

        if (asyncTask != null && asyncTask.getStatus() != AsyncTask.Status.FINISHED) {
            asyncTask.cancel(true);
        }

        asyncTask = new HomeItemsQueryTask().execute();
    }

    public void cancel() {

    }

    private void Log(String message) {
        Log.d(getClass().getSimpleName(), message);
    }

    class HomeItemsQueryTask extends AsyncTask<Void, Void, List<DialItem>> {

        @Override
        protected List<DialItem> doInBackground(Void... params) {
            // Sugar's listAll takes the column to order by, so rows come back in POSITION order.
            return SugarRecord.listAll(DialItem.class, "POSITION");
        }


        @Override
        protected void onPostExecute(List<DialItem> results) {
            super.onPostExecute(results);
            // Sorting again with DialItem's own comparison means that ordering, not the query's
            // POSITION order, sets the final order. An empty table gives the listener an empty
            // list.
            Collections.sort(results);

            ArrayList<HistoryItem> tempResults = new ArrayList<>();

            // Only the favicon, title and url are copied, so every other HistoryItem field keeps
            // its default value.
            for (DialItem dialItem : results) {
                HistoryItem item = new HistoryItem();
                item.setFavicon(dialItem.getBitmap());
                item.setTitle(dialItem.getName());
                item.setUrl(dialItem.getUrl());
                tempResults.add(item);
            }

            if (suggestionListTaskListener != null) {
                suggestionListTaskListener.onHomeItemSuggestionsLoaded(tempResults);
            }
        }

    }

}
