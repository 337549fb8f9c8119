package com.it.hophucquan.webbrowser.tasks.suggestion.ggl;

import com.it.hophucquan.webbrowser.models.HistoryItem;

import java.util.ArrayList;

/**
 * Receives web search suggestions on the UI thread once a query completes.
 */
public interface SuggestionGoogleTaskListener {
    /**
     * Never null; an empty list means no suggestions or a failed request.
     */
    void onGoogleSuggestionsLoaded(ArrayList<HistoryItem> suggestionList);
}
