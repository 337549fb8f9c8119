/*
 * Shows a switch preference in a custom row layout whose SwitchButton drives the stored value:
 * each bind sets the title, copies the current checked state into the button and installs a
 * listener that saves the new value with setChecked and then tells the optional change listener.
 */
package com.it.hophucquan.webbrowser.ui.settings;

import android.content.Context;
import android.preference.SwitchPreference;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;

import com.it.hophucquan.webbrowser.R;
import com.kyleduo.switchbutton.SwitchButton;

public class CustomSwitchPreference extends SwitchPreference {
    /**
     * Optional; when null, changes are still saved but no one is told.
     */
    private CustomSwitchPreferenceChangeListener customSwitchPreferenceChangeListener;

    public void setCustomSwitchPreferenceChangeListener(CustomSwitchPreferenceChangeListener customSwitchPreferenceChangeListener) {
        this.customSwitchPreferenceChangeListener = customSwitchPreferenceChangeListener;
    }

    public CustomSwitchPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutResource(R.layout.view_settings_switch_preference);
    }

    @Override
    protected void onBindView(final View wrapper){
        super.onBindView(wrapper);
        initView(wrapper);
    }

    private void initView (View wrapper) {
        ((CustomPreferenceTextView)wrapper.findViewById(R.id.TitleTextView)).setText(getTitle());
        wrapper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d("CustomSwitchPref", "clicked");
            }
        });

        final SwitchButton switchButton= wrapper.findViewById(R.id.SwitchButton);
        // The state is copied before the listener below is attached, so this sync is not passed on
        // as a change by it.
        switchButton.setChecked(isChecked());
        switchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean value) {
                Log.d("CustomSwitchPref","key: "+getKey()+", new value: "+value);
                // Saved before the callback runs, so a listener reading the preference sees the
                // new value.
                setChecked(value);
                if (customSwitchPreferenceChangeListener != null) customSwitchPreferenceChangeListener.onChange(value);
            }
        });

    }
}
