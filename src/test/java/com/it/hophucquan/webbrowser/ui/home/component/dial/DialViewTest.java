/*
 * Checks the speed-dial grid on the home screen. It covers the default sites, adding a site
 * through the two-field dialog, and drag-reordering, which also turns on editing mode. In editing
 * mode the remove buttons show and a finish row is inserted into the home list; leaving it with
 * Back or with that row hides them again. Order is checked in the database through the POSITION
 * column rather than on screen. Touches are fed to the grid by hand, with frames paused and the
 * main looper advanced in fixed steps, so drags finish at the same time on every run.
 */
package com.it.hophucquan.webbrowser.ui.home.component.dial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.it.hophucquan.webbrowser.MainScreen;
import com.it.hophucquan.webbrowser.R;
import com.it.hophucquan.webbrowser.WebStandInProxy;
import com.it.hophucquan.webbrowser.activities.MainActivity;
import com.it.hophucquan.webbrowser.controllers.UIController;
import com.it.hophucquan.webbrowser.models.DialItem;
import com.it.hophucquan.webbrowser.ui.dialog.CustomTwoEditTextDialog;
import com.it.hophucquan.webbrowser.ui.home.HomeViewRowType;
import com.it.hophucquan.webbrowser.ui.home.component.home_vh.ViewHolderFinishEditing;
import com.orm.SugarRecord;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DialViewTest {

    @Rule
    public WebStandInProxy web = new WebStandInProxy();

    /**
     * The grid is the dial view's first child; each item view is a DialViewUrlItem, including the
     * last "add" cell.
     */
    private static DialViewUrlItem cell(UIController ui, int position) {
        RecyclerView grid = (RecyclerView) ui.homeView.dialView.getChildAt(0);
        return (DialViewUrlItem) grid.findViewHolderForAdapterPosition(position).itemView;
    }

    private static List<String> storedNames() {
        List<String> names = new ArrayList<>();
        // Sorting by the POSITION column gives the stored order that a drag rewrites.
        for (DialItem item : SugarRecord.listAll(DialItem.class, "POSITION")) {
            names.add(item.getName());
        }
        return names;
    }

    private static void idle() {
        // Advances the main looper's clock by 100 ms and runs whatever falls due, instead of
        // waiting in real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /**
     * A finger held on the cell at one position for the long press, then moved over the cell at another and lifted.
     */
    private static void longPressAndDrag(UIController ui, int from, int to) {
        RecyclerView grid = (RecyclerView) ui.homeView.dialView.getChildAt(0);
        View a = cell(ui, from);
        View b = cell(ui, to);
        // The drag starts and ends at cell centres; for example, a cell at left 0 and width 200 is
        // touched at x = 100.
        float x = a.getLeft() + a.getWidth() / 2f, y = a.getTop() + a.getHeight() / 2f;
        float toX = b.getLeft() + b.getWidth() / 2f, toY = b.getTop() + b.getHeight() / 2f;
        // frames come with the clock, or the drag's autoscroll, which posts itself on each frame, never lets idling end
        ShadowChoreographer.setPaused(true);
        long down = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Holding the touch down for 800 ms of looper time lets the long press fire before any
        // move arrives.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        // Ten steps split the path evenly; step 5 lands exactly halfway between the two centres.
        for (int step = 1; step <= 10; step++) {
            grid.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE,
                    x + (toX - x) * step / 10, y + (toY - y) * step / 10, 0));
            idle();
        }
        grid.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, toX, toY, 0));
        idle();
    }

    private static void addSite(UIController ui, String title, String url) {
        // The last adapter position is the add cell, whose tap opens the dialog that adds a site.
        cell(ui, ui.homeView.dialView.getAdapter().getItemCount() - 1).mWrapper.performClick();
        CustomTwoEditTextDialog dialog = (CustomTwoEditTextDialog) ShadowDialog.getLatestDialog();
        dialog.mEditTextOne.setText(title);
        dialog.mEditTextTwo.setText(url);
        dialog.findViewById(R.id.YesButton).performClick();
    }

    @Test
    public void speedDialShowsAddsReordersRemovesAndOpensSites() throws Exception {
        MainActivity activity = MainScreen.start();
        UIController ui = activity.getUiController();
        assertEquals("Google", cell(ui, 0).mTextView.getText().toString());
        assertNotNull(cell(ui, 0).mImageView.getDrawable());

        addSite(ui, "News", "news.google.com");
        // The grid holds six default sites plus the add cell, 7 items; the new site makes it 8.
        MainScreen.waitFor(() -> ui.homeView.dialView.getAdapter().getItemCount() == 8);
        assertEquals(activity.getString(R.string.added_to_home),
                ((TextView) ui.mBubbleDialog.findViewById(R.id.TextView)).getText().toString());
        // Three seconds of looper time lets the confirmation bubble finish and the new site's icon
        // be fetched and stored.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // The new site takes position 6, just after the six defaults and before the add cell.
        assertEquals("News", cell(ui, 6).mTextView.getText().toString());
        assertNotNull(SugarRecord.find(DialItem.class, "NAME = ?", "News").get(0).getBitmap());

        // Dragging Google onto YouTube swaps them in storage and leaves the grid in editing mode.
        longPressAndDrag(ui, 0, 1);
        assertEquals(Arrays.asList("YouTube", "Google", "Wikipedia"), storedNames().subList(0, 3));
        assertEquals(View.VISIBLE, cell(ui, 0).mRemoveButton.getVisibility());
        // In editing mode the finish row is placed at index 1 of the home list, just after the
        // grid row.
        assertSame(HomeViewRowType.DIAL_FINISH_EDITING, ui.homeView.dataList.get(1));

        // Removing YouTube at position 0 moves Google back to the front and leaves 7 - 1 = 6
        // stored sites.
        cell(ui, 0).mRemoveButton.performClick();
        idle();
        assertEquals("Google", cell(ui, 0).mTextView.getText().toString());
        assertEquals(6, SugarRecord.count(DialItem.class));

        activity.onBackPressed();
        idle();
        assertEquals(View.GONE, cell(ui, 0).mRemoveButton.getVisibility());
        assertFalse(ui.homeView.dataList.contains(HomeViewRowType.DIAL_FINISH_EDITING));

        cell(ui, 0).mWrapper.performClick();
        assertEquals("https://www.google.com", shadowOf(ui.getTab().getWebView()).getLastLoadedUrl());
    }

    @Test
    public void emptyFieldsAreRefusedAndWhileEditingTapsDoNothingUntilTheFinishRow() throws Exception {
        MainActivity activity = MainScreen.start();
        UIController ui = activity.getUiController();
        // An empty title is refused, so the table keeps only the six defaults.
        addSite(ui, "", "news.google.com");
        idle();
        assertEquals(6, SugarRecord.count(DialItem.class));

        // Position 6 is the add cell; dragging it changes nothing and does not start editing mode.
        longPressAndDrag(ui, 6, 0);
        assertFalse(ui.homeView.dataList.contains(HomeViewRowType.DIAL_FINISH_EDITING));
        assertEquals("Google", storedNames().get(0));

        // A long press without any movement is enough to enter editing mode.
        longPressAndDrag(ui, 2, 2);
        Dialog dialog = ShadowDialog.getLatestDialog();
        cell(ui, 0).mWrapper.performClick();
        cell(ui, 6).mWrapper.performClick();
        assertTrue(ui.getTab().isHome());
        // In editing mode neither a site tap nor an add-cell tap does anything: the tab stays on
        // home and no new dialog appears.
        assertSame(dialog, ShadowDialog.getLatestDialog());

        RecyclerView homeList = (RecyclerView) ui.homeView.findViewById(R.id.RecyclerView);
        homeList.scrollToPosition(1);
        idle();
        ((ViewHolderFinishEditing) homeList.findViewHolderForAdapterPosition(1)).wrapper.performClick();
        idle();
        assertEquals(View.GONE, cell(ui, 0).mRemoveButton.getVisibility());
        assertFalse(ui.homeView.dataList.contains(HomeViewRowType.DIAL_FINISH_EDITING));
    }

    @Test
    public void aDragAfterARemoveSwapsJustTheTwoSites() throws Exception {
        UIController ui = MainScreen.start().getUiController();
        // A long press in place starts editing mode without moving anything.
        longPressAndDrag(ui, 1, 1);
        cell(ui, 1).mRemoveButton.performClick();
        idle();
        longPressAndDrag(ui, 2, 0);
        // After YouTube is removed, the order is Google, Wikipedia, Facebook, Twitter, Amazon.
        // Dragging Facebook (position 2) onto Google (position 0) swaps only those two, so
        // Wikipedia stays at 1; a shift would have given Facebook, Google, Wikipedia.
        assertEquals(Arrays.asList("Facebook", "Wikipedia", "Google", "Twitter", "Amazon"), storedNames());
    }
}
