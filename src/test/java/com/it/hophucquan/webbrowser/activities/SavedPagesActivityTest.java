/*
 * Saved pages are stored through SavedPageItem.save() before SavedPagesActivity is opened from an
 * intent that MainActivity started. The first test checks that the list shows twenty rows at a
 * time and grows when a scroll comes to rest at its end. It also checks that search narrows the
 * list or shows NoDataToSee, and that the long-press dialog deletes a row. The second test checks
 * that tapping a row finishes the screen and has the current tab load the saved file.
 */
package com.it.hophucquan.webbrowser.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;

import com.it.hophucquan.webbrowser.MainScreen;
import com.it.hophucquan.webbrowser.R;
import com.it.hophucquan.webbrowser.models.SavedPageItem;
import com.it.hophucquan.webbrowser.ui.tab.Tab;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class SavedPagesActivityTest {

    @Test
    public void listsTwentyAtATimeSearchesAndDeletesOnLongPress() {
        // Twenty-five items are saved, and the list is expected to put Page 25 at the top.
        for (int i = 1; i <= 25; i++) {
            saved("Page " + i, "http://example.test/" + i + ".html", "/pages/" + i + ".html");
        }
        MainActivity main = MainScreen.start();
        // Tapping the bottom menu item only makes MainActivity start the screen; open() builds the
        // screen from that intent.
        main.getUiController().mainMenu.findViewById(R.id.BottomMenuSavedPages).performClick();
        SavedPagesActivity screen = open(main);
        ListView list = (ListView) screen.findViewById(R.id.ListView);

        // Only a page of twenty shows out of the 25 saved items until the list is scrolled.
        assertEquals(20, list.getCount());
        assertEquals("Page 25", title(list, 0));
        EditText search = (EditText) screen.findViewById(R.id.EditText);
        // "17.html" appears only in item 17's url and path, and no title holds ".html", so a
        // single row remains.
        search.setText("17.html");
        scrollToEnd(list);
        assertEquals(1, list.getCount());
        assertEquals("Page 17", title(list, 0));
        search.setText("");
        scrollToEnd(list);
        // Clearing the search shows twenty again, and scrolling to the end adds the other five: 20
        // + 5 = 25.
        assertEquals(25, list.getCount());

        search.setText("nothing like it");
        // A search with no match shows the NoDataToSee view.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.NoDataToSee).getVisibility());
        search.setText("");

        // The top row, Page 25, is long-pressed and the dialog's first item deletes it. The list
        // holds 19 rows until it is scrolled, then all 24 other titles.
        list.getAdapter().getView(0, null, list).performLongClick();
        MainScreen.chooseInListDialog(0);
        assertEquals(19, list.getCount());
        scrollToEnd(list);
        Set<String> titles = new HashSet<>();
        for (int i = 0; i < list.getCount(); i++) {
            titles.add(title(list, i));
        }
        assertEquals(24, titles.size());
        assertFalse(titles.contains("Page 25"));
    }

    @Test
    public void tappingASavedPageLoadsItsFileInTheCurrentTab() {
        MainActivity main = MainScreen.start();
        // The path under filesDir is only stored, and no file is written. The test checks only the
        // URL the WebView is asked to load.
        String path = new File(main.getFilesDir(), "SavedPages/saved-1/saved-1.html").getPath();
        saved("News", "http://example.test/news.html", path);
        ((NavigationView) main.findViewById(R.id.LeftDrawer)).getMenu().performIdentifierAction(R.id.saved_pages, 0);
        SavedPagesActivity screen = open(main);
        shadowOf(Looper.getMainLooper()).idle();

        ((ListView) screen.findViewById(R.id.ListView)).getChildAt(0).performClick();
        assertTrue(screen.isFinishing());
        // The tab is checked only after the looper has run what the tap posted.
        shadowOf(Looper.getMainLooper()).idle();

        Tab tab = main.getUiController().getTab();
        assertFalse(tab.isHome());
        assertEquals("file:///" + path, shadowOf(tab.getWebView()).getLastLoadedUrl());
    }

    private static void saved(String title, String url, String path) {
        SavedPageItem item = new SavedPageItem();
        item.setTitle(title);
        item.setUrl(url);
        item.setPath(path);
        item.setCreatedAt(new Date());
        item.save();
    }

    private static SavedPagesActivity open(MainActivity main) {
        Intent intent;
        do {
            // Passes over the permission request MainActivity makes when it starts.
            intent = shadowOf(main).getNextStartedActivity();
        } while (intent.getComponent() == null);
        assertEquals(SavedPagesActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(SavedPagesActivity.class, intent).setup().get();
    }

    private static String title(ListView list, int position) {
        return ((SavedPageItem) list.getItemAtPosition(position)).getTitle();
    }

    /**
     * The user's fling: the list comes to rest with its last row in view.
     */
    private static void scrollToEnd(ListView list) {
        // Selecting the last row brings it into view, and after the idle it must be the last
        // visible position.
        list.setSelection(list.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(list.getCount() - 1, list.getLastVisiblePosition());
        // The scroll listener is told directly that the list came to rest. The counts checked
        // above show this is when further rows are added.
        shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }
}
