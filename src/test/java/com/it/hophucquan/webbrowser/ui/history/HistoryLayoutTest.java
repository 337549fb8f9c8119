/*
 * Checks the history screen end to end on a Robolectric main screen: rows come from saved and
 * visited pages, newest first, in pages of 15. Search narrows them, opening a row loads its page,
 * and rows can be deleted one at a time or all at once. The helpers read rows by asking the list's
 * adapter for fresh views, so the checks do not depend on which rows are laid out. Each test saves
 * its history first, then calls start(), so the screen sees those items when it first loads.
 */
package com.it.hophucquan.webbrowser.ui.history;

import static com.it.hophucquan.webbrowser.MainScreen.idle;
import static com.it.hophucquan.webbrowser.MainScreen.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.design.widget.NavigationView;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.it.hophucquan.webbrowser.MainScreen;
import com.it.hophucquan.webbrowser.R;
import com.it.hophucquan.webbrowser.activities.MainActivity;
import com.it.hophucquan.webbrowser.controllers.UIController;
import com.it.hophucquan.webbrowser.managers.db.history.HistoryManager;
import com.it.hophucquan.webbrowser.models.HistoryItem;
import com.orm.SugarRecord;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import java.util.Calendar;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class HistoryLayoutTest {

    /**
     * Set by start(); every test calls start() before using these fields or the row helpers.
     */
    private MainActivity activity;
    private UIController ui;
    private BaseHistoryLayout layout;

    @Before
    public void runTasksInPlace() {
        // Runs AsyncTask work inline on the calling thread, so counts read right after a search or
        // scroll already include the loaded rows.
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
    }

    private void start() {
        activity = MainScreen.start();
        ui = activity.getUiController();
        layout = ui.mHistoryLayout;
    }

    /**
     * A null convertView makes the adapter build a new row, so any position can be read even when
     * it is scrolled off screen.
     */
    private View row(int position) {
        return layout.mListView.getAdapter().getView(position, null, layout.mListView);
    }

    private String text(int position, int id) {
        return ((TextView) row(position).findViewById(id)).getText().toString();
    }

    /** Scrolls to the last row and tells the list's scroll listener that the scroll has stopped. */
    private void scrollToEnd() {
        // Selecting the last row alone only moves the list; the stop notification below is what
        // reports the end to the screen's listener.
        layout.mListView.setSelection(count() - 1);
        idle();
        ((AbsListView.OnScrollListener) ReflectionHelpers.getField(layout.mListView, "mOnScrollListener"))
                .onScrollStateChanged(layout.mListView, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        idle();
    }

    private int count() {
        return layout.mListView.getAdapter().getCount();
    }

    @Test
    public void visitedPagesAreListedNewestFirstPagedAndSearched() {
        // Twenty old items are saved one minute apart, so "Old 19" is the newest of them and sorts
        // just below the two pages visited in the test.
        Calendar oneOClock = Calendar.getInstance();
        oneOClock.set(2020, Calendar.JANUARY, 2, 13, 0, 0);
        for (int i = 0; i < 20; i++) {
            HistoryItem item = new HistoryItem();
            item.setKey("k" + i);
            item.setUrl("https://old.example/" + i);
            item.setTitle("Old " + i);
            item.setDate(new Date(oneOClock.getTimeInMillis() + 60000L * i));
            item.save();
        }
        start();
        ui.loadUrl("https://one.example/", true);
        MainScreen.renderPage(ui.getTab(), "https://one.example/");
        ui.loadUrl("https://two.example/", true);
        MainScreen.renderPage(ui.getTab(), "https://two.example/");

        ((NavigationView) activity.findViewById(R.id.LeftDrawer)).getMenu().performIdentifierAction(R.id.history, 0);
        idle();
        assertTrue(layout.isShown());
        // Only the first page of 15 rows is loaded: the two visited pages, then Old 19 down to Old
        // 7.
        assertEquals(15, count());
        assertEquals("https://two.example/", text(0, R.id.UrlTextView));
        assertEquals("https://one.example/", text(1, R.id.UrlTextView));
        assertEquals("Old 19", text(2, R.id.TitleTextView));
        assertEquals("2020-01-02 13:19:00", text(2, R.id.DateTextView));

        layout.mSearchEditText.setText("one");
        assertEquals(1, count());
        assertEquals("https://one.example/", text(0, R.id.UrlTextView));
        // While a filter is active, reaching the end loads nothing more; the count stays at the
        // single match.
        scrollToEnd();
        assertEquals(1, count());
        layout.mSearchEditText.setText("");
        idle();
        assertEquals(15, count());
        scrollToEnd();
        // With the filter cleared, reaching the end loads the remaining 7 rows: 15 + 7 = 22, which
        // is all 20 old items plus the 2 visited pages.
        assertEquals(22, count());
    }

    @Test
    public void openDeleteOneAndDeleteAllEntries() {
        // B is saved after A, so B is row 0 and A is row 1.
        HistoryManager.getInstance().saveHistory("https://a.example/", "A", null);
        HistoryManager.getInstance().saveHistory("https://b.example/", "B", null);
        start();
        tap(ui.mainMenu.findViewById(R.id.BottomMenuHistory));
        assertEquals("B", text(0, R.id.TitleTextView));

        tap(row(1));
        assertFalse(layout.isShown());
        assertEquals("https://a.example/", shadowOf(ui.getTab().getWebView()).getLastLoadedUrl());

        layout.show();
        idle();
        row(0).performLongClick();
        ListView menu = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.ListView);
        // The first entry of the long-press menu deletes the pressed row, B, from both the list
        // and the database.
        tap(menu.getAdapter().getView(0, null, menu).findViewById(R.id.TextView));
        assertEquals(1, count());
        assertEquals("A", text(0, R.id.TitleTextView));
        assertEquals(1, SugarRecord.count(HistoryItem.class));

        tap(layout.mDeleteAlImageView);
        // Answering No leaves the one row in place; the Yes answer below clears the list, shows
        // the empty-state view and empties the table.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.NoButton));
        assertEquals(1, count());
        tap(layout.mDeleteAlImageView);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.YesButton));
        assertEquals(0, count());
        assertTrue(layout.mNoDataToSee.isShown());
        assertEquals(0, SugarRecord.count(HistoryItem.class));
    }
}
