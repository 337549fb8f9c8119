/*
 * Callback that CustomSwitchPreference calls with the switch's new value after saving it.
 */
package com.it.hophucquan.webbrowser.ui.settings;

public interface CustomSwitchPreferenceChangeListener {
    void onChange(boolean value);
}
