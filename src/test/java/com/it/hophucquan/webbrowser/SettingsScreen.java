package com.it.hophucquan.webbrowser;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.it.hophucquan.webbrowser.activities.MainActivity;
import com.it.hophucquan.webbrowser.activities.SettingsActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * For the tests that drive the settings screen as a user would.
 */
public final class SettingsScreen {

    private SettingsScreen() {
    }

    /**
     * Opens the settings from the main screen's bottom menu, and forgets the activities started so far.
     */
    public static SettingsActivity open(MainActivity main) {
        main.getUiController().mainMenu.findViewById(R.id.BottomMenuSettings).performClick();
        // The activity is built from the intent the click started, so SettingsActivity receives
        // the same extras.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        idle();
        // After this, getNextStartedActivity in a test sees only what the settings screen itself
        // started.
        shadowOf(settings).clearNextStartedActivities();
        return settings;
    }

    public static PreferenceFragment fragment(SettingsActivity settings) {
        return (PreferenceFragment) settings.getFragmentManager().findFragmentById(android.R.id.content);
    }

    /**
     * The row of the preference with this key, as the list shows it.
     */
    public static View row(SettingsActivity settings, String key) {
        ListView list = (ListView) fragment(settings).getView().findViewById(android.R.id.list);
        // The position counts every adapter item, categories included, and the row is a freshly
        // built view.
        return list.getAdapter().getView(position(list, key), null, list);
    }

    /**
     * Taps the row of the preference with this key.
     */
    public static void tap(SettingsActivity settings, String key) {
        ListView list = (ListView) fragment(settings).getView().findViewById(android.R.id.list);
        int position = position(list, key);
        // The click goes through the list's item-click path with the row's view, position and id,
        // as a tap on the list does.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
        idle();
    }

    /**
     * Taps a row, then the item at this index in the list dialog it opens.
     */
    public static void choose(SettingsActivity settings, String key, int index) {
        tap(settings, key);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The index counts the dialog's items from 0.
        shadowOf(dialog).clickOnItem(index);
        idle();
    }

    private static int position(ListView list, String key) {
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            // Preferences without a key return null. Calling equals on the wanted key avoids a
            // NullPointerException there. The first match wins.
            if (item instanceof Preference && key.equals(((Preference) item).getKey())) {
                return i;
            }
        }
        // An AssertionError fails the test with the missing key in its message.
        throw new AssertionError("no preference " + key);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
