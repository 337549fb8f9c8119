package com.it.hophucquan.webbrowser.activities;

import android.os.Bundle;
import android.preference.PreferenceFragment;
import android.support.v7.app.AppCompatActivity;

import com.it.hophucquan.webbrowser.R;

/**
 * Settings screen. The custom preferences in ui/settings extend android.preference classes, so
 * the screen is a framework PreferenceFragment; the rows open their dialogs with this activity
 * as context.
 */
public class SettingsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the fragment manager restores the fragment itself.
        if (savedInstanceState == null) {
            // Using replace rather than add leaves only this fragment in android.R.id.content.
            getFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new SettingsFragment())
                    .commit();
        }
    }

    /**
     * It must stay public static with a no-argument constructor, or the fragment manager cannot
     * recreate it on restore.
     */
    public static class SettingsFragment extends PreferenceFragment {
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.preferences);
        }
    }
}
