package com.it.hophucquan.webbrowser.tasks.suggestion.ggl;

import android.os.AsyncTask;
import android.util.Log;
import android.util.Xml;

import com.it.hophucquan.webbrowser.controllers.UIController;
import com.it.hophucquan.webbrowser.models.HistoryItem;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Fetches web search suggestions for the URL bar text. Only the newest query is kept; an older one
 * still running is cancelled and never delivered.
 */
public class SuggestionGoogleTask {

    /**
     * Answers with XML: toplevel / CompleteSuggestion / suggestion data="...". Plain http through
     * HttpURLConnection, so the proxy chosen in the settings applies.
     */
    private static final String SUGGESTION_URL = "http://suggestqueries.google.com/complete/search?output=toolbar&hl=";
    private static final int TIMEOUT_MS = 5000;

    private SuggestionGoogleTaskListener suggestionGoogleTaskListener;
    private SuggestionQueryTask queryTask;

    public SuggestionGoogleTask(SuggestionGoogleTaskListener _suggestionGoogleTaskListener) {
        suggestionGoogleTaskListener = _suggestionGoogleTaskListener;
    }

    /**
     * Cancelling first keeps only the newest task in queryTask. A cancelled AsyncTask never
     * reaches onPostExecute, so stale results are dropped.
     */
    public void query(UIController uiController, String text) {
        cancel();
        // Language and search engine URL are read here, on the calling thread, not in the
        // background.
        queryTask = new SuggestionQueryTask(uiController.getLanguage(), uiController.getCpm().getSearchEngineUrl(), text);
        // not the serial executor: a slow network must not hold up the app's other AsyncTasks
        queryTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Can be called any number of times; does nothing when no query is pending.
     */
    public void cancel() {
        if (queryTask != null) {
            queryTask.cancel(true);
            queryTask = null;
        }
    }

    private void Log(String message) {
        Log.d(getClass().getSimpleName(), message);
    }

    class SuggestionQueryTask extends AsyncTask<Void, Void, ArrayList<HistoryItem>> {

        final String language;
        final String searchEngineUrl;
        final String text;

        SuggestionQueryTask(String _language, String _searchEngineUrl, String _text) {
            language = _language;
            searchEngineUrl = _searchEngineUrl;
            text = _text;
        }

        @Override
        protected ArrayList<HistoryItem> doInBackground(Void... params) {
            ArrayList<HistoryItem> results = new ArrayList<>();
            HttpURLConnection connection = null;
            try {
                // Both values are URL-encoded, so "new york" is sent as "new+york".
                URL url = new URL(SUGGESTION_URL + URLEncoder.encode(language, "UTF-8")
                        + "&q=" + URLEncoder.encode(text, "UTF-8"));
                connection = (HttpURLConnection) url.openConnection();
                connection.setConnectTimeout(TIMEOUT_MS);
                connection.setReadTimeout(TIMEOUT_MS);

                // An HTTP error status makes this throw, which ends in an empty list.
                InputStream in = connection.getInputStream();
                XmlPullParser parser = Xml.newPullParser();
                // the answer is not always UTF-8: its charset follows the language
                parser.setInput(in, getCharset(connection.getContentType()));
                // The isCancelled() check stops parsing as soon as a newer query replaces this
                // one.
                for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT && !isCancelled(); event = parser.next()) {
                    if (event == XmlPullParser.START_TAG && "suggestion".equals(parser.getName())) {
                        String suggestion = parser.getAttributeValue(null, "data");
                        HistoryItem item = new HistoryItem();
                        item.setType(HistoryItem.SUGGESTION);
                        item.setTitle(suggestion);
                        // The search engine URL must end where the query goes; for example, it
                        // ends in "q=" and "new+york" is appended.
                        item.setUrl(searchEngineUrl + URLEncoder.encode(suggestion, "UTF-8"));
                        results.add(item);
                    }
                }
            } catch (IOException | XmlPullParserException e) {
                // Items parsed before the failure are kept and still delivered.
                Log("suggestions for " + text + " failed: " + e);
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
            // Never null: empty when nothing was found or the request failed.
            return results;
        }

        /**
         * @return the charset named in a Content-Type such as "text/xml; charset=ISO-8859-1", or
         * null to let the parser read it from the document.
         */
        private String getCharset(String contentType) {
            if (contentType != null) {
                for (String part : contentType.split(";")) {
                    part = part.trim();
                    // Matched case-insensitively: "text/xml; Charset=ISO-8859-1" gives
                    // "ISO-8859-1". A quoted value keeps its quotes.
                    if (part.toLowerCase(Locale.US).startsWith("charset=")) {
                        return part.substring("charset=".length());
                    }
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(ArrayList<HistoryItem> results) {
            super.onPostExecute(results);
            // Runs on the UI thread and only for a task that was not cancelled.
            suggestionGoogleTaskListener.onGoogleSuggestionsLoaded(results);
        }
    }
}
