/*
 * Callback that receives the home dial entries as HistoryItem objects.
 */
package com.it.hophucquan.webbrowser.tasks.suggestion.home;

import com.it.hophucquan.webbrowser.models.HistoryItem;

import java.util.List;

public interface SuggestionHomeItemsTaskListener {
    void onHomeItemSuggestionsLoaded(List<HistoryItem> results);
}
