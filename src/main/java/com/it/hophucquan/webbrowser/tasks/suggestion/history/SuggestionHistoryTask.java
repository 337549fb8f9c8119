/*
 * Looks up history entries that match typed text on a background thread and passes the resulting
 * HistoryItem list to a listener on the UI thread. Each query call first cancels a previous lookup
 * that has not finished, then starts a new HistoryQueryTask, so asyncTask always holds the latest
 * lookup.
 */
package com.it.hophucquan.webbrowser.tasks.suggestion.history;

import android.os.AsyncTask;
import android.util.Log;

import com.it.hophucquan.webbrowser.managers.db.history.HistoryManager;
import com.it.hophucquan.webbrowser.models.HistoryItem;

import java.util.List;

public class SuggestionHistoryTask {

    AsyncTask asyncTask;

    private SuggestionHistoryTaskListener suggestionListTaskListener;

    public SuggestionHistoryTask(SuggestionHistoryTaskListener _suggestionListTaskListener) {
        suggestionListTaskListener = _suggestionListTaskListener;
    }

    public void query(String text) {

        // Android does not call onPostExecute for a cancelled AsyncTask, so a slower earlier query
        // cannot overwrite the results of a newer one.
        if (asyncTask != null && asyncTask.getStatus() != AsyncTask.Status.FINISHED) {
            asyncTask.cancel(true);
        }

        asyncTask = new HistoryQueryTask(text).execute();
    }

    public void cancel() {

    }

    private void Log(String message) {
        Log.d(getClass().getSimpleName(), message);
    }

    class HistoryQueryTask extends AsyncTask<Void, Void, List<HistoryItem>> {

        final String text;

        HistoryQueryTask(String _text) {
            super();
            text = _text;
        }

        @Override
        protected List<HistoryItem> doInBackground(Void... params) {
            return HistoryManager.getInstance().getHistorySuggestionLimitedForSuggestionList(text);
        }

        @Override
        protected void onPostExecute(List<HistoryItem> results) {
            super.onPostExecute(results);

            // With no listener, the results are dropped.
            if (suggestionListTaskListener != null) {
                suggestionListTaskListener.onHistorySuggestionsLoaded(results);
            }
        }

    }

}
