/*
 * Exercises the bookmark layout end to end: browsing folders, opening bookmarks in the current or
 * a background tab, and adding, editing, moving and deleting folders and bookmarks. Tests that
 * need existing rows seed them through BookmarkManager before start, so the layout loads them. The
 * screen is then driven through row views built by the list adapter, and through the menus and
 * chooser dialogs that long presses and the location field open. Folder id 1 is the root, shown
 * with the bottom-menu bookmarks label. The helpers look rows up by displayed name, so names
 * within a test are distinct.
 */
package com.it.hophucquan.webbrowser.ui.bookmark;

import static com.it.hophucquan.webbrowser.MainScreen.idle;
import static com.it.hophucquan.webbrowser.MainScreen.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.design.widget.NavigationView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.it.hophucquan.webbrowser.MainScreen;
import com.it.hophucquan.webbrowser.R;
import com.it.hophucquan.webbrowser.activities.MainActivity;
import com.it.hophucquan.webbrowser.controllers.UIController;
import com.it.hophucquan.webbrowser.managers.db.bookmark.BookmarkManager;
import com.it.hophucquan.webbrowser.models.BookmarkItem;
import com.it.hophucquan.webbrowser.ui.tab.Tab;
import com.orm.SugarRecord;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BookmarkLayoutTest {

    private final BookmarkManager bookmarks = BookmarkManager.getInstance();
    private MainActivity activity;
    private UIController ui;
    private BaseBookmarkLayout layout;

    @Before
    public void runTasksInPlace() {
        // Runs AsyncTask work inline on the calling thread, so database loads and list refreshes
        // have finished by the time a tap returns.
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
    }

    private void start() {
        activity = MainScreen.start();
        ui = activity.getUiController();
        layout = ui.mBookmarkLayout;
    }

    /**
     * Passing a null convertView makes the adapter produce a fresh row for that position, whether
     * or not the ListView has laid out any children.
     */
    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    private static String label(View view) {
        return ((TextView) view.findViewById(R.id.TextView)).getText().toString();
    }

    /** Taps a row of the dialog shown last: a CustomListDialog's menu or the folder chooser. */
    private static void choose(int position) {
        tap(row((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.ListView), position)
                .findViewById(R.id.TextView));
    }

    private List<String> names() {
        List<String> names = new ArrayList<>();
        // Reads the label at every adapter position in adapter order, which is the order the
        // assertions compare against.
        for (int i = 0; i < layout.mListView.getAdapter().getCount(); i++) {
            names.add(label(row(layout.mListView, i)));
        }
        return names;
    }

    private void open(String name) {
        // The name must be listed; otherwise indexOf gives -1 and the adapter is asked for
        // position -1.
        tap(row(layout.mListView, names().indexOf(name)));
    }

    private void menu(String name, int action) {
        // The action is a position in the long-press menu. For folders, 0 deletes and 1 edits; for
        // bookmarks, 1 opens in a background tab, 2 edits and 3 deletes, as the tests below show.
        row(layout.mListView, names().indexOf(name)).performLongClick();
        choose(action);
    }

    private long id(String name) {
        // Matches on the NAME column and takes the first result; an unknown name throws
        // IndexOutOfBoundsException from get(0).
        return SugarRecord.find(BookmarkItem.class, "NAME = ?", name).get(0).getId();
    }

    @Test
    public void browseFoldersAndOpenBookmarks() {
        // "News" sits under the root (id 1), "A" goes inside "News", and "B" goes straight into
        // the root.
        bookmarks.addFolder("News", 1);
        bookmarks.addItem("A", "https://a.example/", id("News"), null);
        bookmarks.addItem("B", "https://b.example/", 1, null);
        start();
        ((NavigationView) activity.findViewById(R.id.LeftDrawer)).getMenu().performIdentifierAction(R.id.bookmark, 0);
        idle();

        assertTrue(layout.isShown());
        assertEquals(activity.getString(R.string.bottom_menu_bookmarks), layout.mTextViewFolderName.getText().toString());
        // The root listing shows the folder and "B" but not "A", which lives inside the folder.
        assertEquals(Arrays.asList("News", "B"), names());
        open("News");
        assertEquals("News", layout.mTextViewFolderName.getText().toString());
        assertEquals(Arrays.asList("A"), names());
        tap(layout.mBackButton);
        assertEquals(Arrays.asList("News", "B"), names());

        Tab first = ui.getTab();
        // Opening in a background tab adds a second tab, keeps the first one current and loads the
        // URL into the new tab.
        menu("B", 1);
        assertEquals(2, ui.getTabsController().getTabsCount());
        assertEquals(first, ui.getTab());
        Tab background = ui.getTabsController().getTabs().get(1);
        assertEquals("https://b.example/", shadowOf(background.getWebView()).getLastLoadedUrl());

        open("News");
        // Tapping a bookmark closes the layout and loads its URL into the current tab.
        open("A");
        assertFalse(layout.isShown());
        assertEquals("https://a.example/", shadowOf(first.getWebView()).getLastLoadedUrl());
    }

    @Test
    public void addRenameMoveAndDeleteFolders() {
        start();
        tap(ui.mainMenu.findViewById(R.id.BottomMenuBookmarks));
        BookmarkFolderOperationsLayout form = layout.mBookmarkFolderOperationsLayout;

        // Saving with an empty name creates a folder called "Untitled"; the location field starts
        // at the root label.
        tap(layout.mAddFolderButton);
        assertTrue(form.isShown());
        assertEquals(activity.getString(R.string.bottom_menu_bookmarks), form.mLocationEditText.getText().toString());
        tap(form.mAddButton);
        tap(layout.mAddFolderButton);
        form.mFolderNameEditText.setText("Work");
        tap(form.mAddButton);
        assertEquals(Arrays.asList("Untitled", "Work"), names());

        menu("Work", 1);
        assertEquals("Work", form.mFolderNameEditText.getText().toString());
        form.mFolderNameEditText.setText("Jobs");
        tap(form.mLocationEditText);
        ListView chooser = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.ListView);
        // The chooser offers the root and "Untitled" but not "Work", the folder being edited;
        // folder labels carry a leading space.
        assertEquals(2, chooser.getAdapter().getCount());
        assertEquals(" Untitled", label(row(chooser, 1)));
        choose(1);
        assertEquals("Untitled", form.mLocationEditText.getText().toString());
        // Saving both renames and moves the folder: the root now holds only "Untitled", which
        // holds "Jobs".
        tap(form.mAddButton);
        assertEquals(Arrays.asList("Untitled"), names());
        open("Untitled");
        assertEquals(Arrays.asList("Jobs"), names());
        // "Jobs" stores the id of "Untitled" as its parent.
        assertEquals(id("Untitled"), bookmarks.getBookmarksByParent(id("Untitled")).get(0).getParent());

        tap(layout.mBackButton);
        // Deleting "Untitled" also removes "Jobs": only the root's BookmarkItem row is left, and
        // the empty-list text shows.
        menu("Untitled", 0);
        assertTrue(names().isEmpty());
        assertTrue(layout.mNoDataTextView.isShown());
        assertEquals(1, SugarRecord.count(BookmarkItem.class));
        // Going back at the root closes the layout instead of moving up a level.
        tap(layout.mBackButton);
        assertFalse(layout.isShown());
    }

    @Test
    public void editMoveDeleteAndDeleteAllBookmarks() {
        // Starts with folder "Later" and bookmark "Old", both in the root.
        bookmarks.addFolder("Later", 1);
        bookmarks.addItem("Old", "https://old.example/", 1, null);
        start();
        // The layout is opened directly and then idled, so the list is loaded before its rows are
        // read.
        layout.show();
        idle();

        menu("Old", 2);
        BookmarkItemOperationsLayout form = layout.mBookmarkItemOperationsLayout;
        assertEquals("Old", form.mItemNameEditText.getText().toString());
        assertEquals("https://old.example/", form.mItemUrlEditText.getText().toString());
        form.mItemNameEditText.setText("New");
        form.mItemUrlEditText.setText("https://new.example/");
        tap(form.mLocationEditText);
        // Chooser row 1 is "Later", the only folder besides the root.
        choose(1);
        tap(form.mAddButton);
        assertEquals(Arrays.asList("Later"), names());
        open("Later");
        assertEquals(Arrays.asList("New"), names());
        BookmarkItem moved = SugarRecord.findById(BookmarkItem.class, id("New"));
        assertEquals("https://new.example/", moved.getUrl());
        assertEquals(id("Later"), moved.getParent());

        // Deleting the last bookmark leaves the folder open and empty.
        menu("New", 3);
        assertTrue(names().isEmpty());
        assertEquals("Later", layout.mTextViewFolderName.getText().toString());

        Tab tab = MainScreen.visit(ui, "https://added.example/");
        // Adding a bookmark for the visited tab opens the item form; choosing a location and then
        // pressing back cancels it.
        layout.addBookmark(tab);
        tap(form.mLocationEditText);
        choose(1);
        layout.onBackPressed();
        // Reopening the form resets the location to the root instead of the folder chosen in the
        // cancelled attempt, so saving stores parent id 1.
        layout.addBookmark(tab);
        assertEquals(activity.getString(R.string.bottom_menu_bookmarks), form.mLocationEditText.getText().toString());
        tap(form.mAddButton);
        assertEquals(1, SugarRecord.findById(BookmarkItem.class, tab.getBookmarkId()).getParent());

        bookmarks.addItem("Kept", "https://kept.example/", 1, null);
        tap(layout.mDeleteAlImageView);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.NoButton));
        // Answering No keeps all four rows: the root, "Later", the tab's bookmark and "Kept".
        assertEquals(4, SugarRecord.count(BookmarkItem.class));
        tap(layout.mDeleteAlImageView);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.YesButton));
        // Answering Yes deletes every row except the root, whose name still reads as the bookmarks
        // label.
        assertEquals(1, SugarRecord.count(BookmarkItem.class));
        assertEquals(activity.getString(R.string.bottom_menu_bookmarks), BookmarkManager.getNameById(1));
        assertTrue(layout.mNoDataTextView.isShown());
    }
}
