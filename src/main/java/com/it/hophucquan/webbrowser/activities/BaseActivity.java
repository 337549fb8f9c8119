package com.it.hophucquan.webbrowser.activities;

import android.support.v7.app.AppCompatActivity;
import android.util.Log;

/**
 * Common base of the app's activities. It sets no content view and requests no window feature,
 * so subclasses can still call requestWindowFeature after super.onCreate.
 */
public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Logs at debug level, tagged with the subclass's simple name.
     */
    public void Log(String e) {
        // The simple name has no package, so two classes with the same simple name share a tag.
        Log.d(getClass().getSimpleName(), e);
    }
}
