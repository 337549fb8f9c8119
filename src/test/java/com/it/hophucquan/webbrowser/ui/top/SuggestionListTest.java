/*
 * Checks the suggestion list under the URL bar. With the bar empty it lists the six speed-dial
 * sites. Typed text brings saved history entries first, then web search suggestions, and tapping a
 * suggestion runs it as a Google search. Each row is read as a HistoryItem, and rows fill in after
 * the text changes, so the test waits for the expected row count before reading them.
 */
package com.it.hophucquan.webbrowser.ui.top;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.it.hophucquan.webbrowser.MainScreen;
import com.it.hophucquan.webbrowser.R;
import com.it.hophucquan.webbrowser.WebStandInProxy;
import com.it.hophucquan.webbrowser.controllers.UIController;
import com.it.hophucquan.webbrowser.managers.db.history.HistoryManager;
import com.it.hophucquan.webbrowser.models.HistoryItem;
import com.orm.SugarRecord;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SuggestionListTest {

    /**
     * Base of the search URL expected when a suggestion row is tapped; the suggestion text is
     * appended.
     */
    private static final String SEARCH = "http://www.google.com/search?client=aon&ie=UTF-8&oe=UTF-8&q=";

    @Rule
    public WebStandInProxy web = new WebStandInProxy();

    private static List<String> titles(SuggestionList list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.mListView.getCount(); i++) {
            titles.add(((HistoryItem) list.mListView.getItemAtPosition(i)).getTitle());
        }
        return titles;
    }

    private static UIController openUrlBar() {
        UIController ui = MainScreen.start().getUiController();
        // Tapping the URL field opens the suggestion list.
        ui.topBar.getUrlBar().mUrlEditText.performClick();
        return ui;
    }

    private static void type(UIController ui, String text, int rows) throws InterruptedException {
        ui.topBar.getUrlBar().mUrlEditText.setText(text);
        MainScreen.waitFor(() -> ui.mSuggestionList.mListView.getCount() == rows);
    }

    @Test
    public void urlBarListsDialItemsThenHistoryAndWebSuggestionsAndARowTapLoadsIt() throws Exception {
        HistoryManager.getInstance().saveHistory("http://weather.example.com/", "Weather Example", null);
        // The test waits for the history row to be stored before starting, so the first query can
        // find it.
        MainScreen.waitFor(() -> SugarRecord.count(HistoryItem.class) == 1);
        UIController ui = openUrlBar();
        SuggestionList list = ui.mSuggestionList;
        MainScreen.waitFor(() -> list.mListView.getCount() == 6);
        assertEquals(Arrays.asList("Google", "YouTube", "Wikipedia", "Facebook", "Twitter", "Amazon"), titles(list));

        list.query("wea");
        // Calling query directly leaves the list empty; rows appear only when text is typed into
        // the bar.
        assertEquals(0, list.mListView.getCount());
        type(ui, "wea", 4);
        // One saved history entry comes first, then three web suggestions, giving four rows.
        assertEquals(Arrays.asList("Weather Example", "weather", "weather radar", "weather tomorrow"), titles(list));
        TextView row = (TextView) list.mListView.getChildAt(2).findViewById(R.id.TextViewTitle);
        assertEquals("weather radar", row.getText().toString());
        list.mListView.getChildAt(2).performClick();
        // The space in "weather radar" is encoded as a plus sign in the query.
        assertEquals(SEARCH + "weather+radar", shadowOf(ui.getTab().getWebView()).getLastLoadedUrl());
    }
}
