/*
 * Callback that receives the history entries found for one query.
 */
package com.it.hophucquan.webbrowser.tasks.suggestion.history;

import com.it.hophucquan.webbrowser.models.HistoryItem;

import java.util.List;

public interface SuggestionHistoryTaskListener {
    void onHistorySuggestionsLoaded(List<HistoryItem> results);
}
