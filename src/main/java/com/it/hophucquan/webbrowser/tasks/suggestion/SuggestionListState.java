package com.it.hophucquan.webbrowser.tasks.suggestion;

/**
 * What the URL bar asks of the suggestion list: show it, hide it, or search for the event's text.
 */
public enum SuggestionListState {
    OPEN, CLOSE, SEARCH
}
