package com.it.hophucquan.webbrowser.tasks.suggestion;

/**
 * Sent by the URL bar to the top bar; text is only used with SEARCH.
 */
public class SuggestionListEvent {
    public SuggestionListState suggestionListState;
    /**
     * Stays null unless assigned after construction; only read with SEARCH.
     */
    public String text;

    public SuggestionListEvent(SuggestionListState suggestionListState) {
        this.suggestionListState = suggestionListState;
    }
}
