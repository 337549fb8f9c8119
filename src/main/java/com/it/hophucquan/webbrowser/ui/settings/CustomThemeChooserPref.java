/*
 * Shows a settings row whose preview swatch takes the current theme's top-bar colour; tapping the
 * swatch opens a theme chooser, and the chosen name goes to ThemeController before the swatch is
 * recoloured from the theme that is then current.
 */
package com.it.hophucquan.webbrowser.ui.settings;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;

import com.it.hophucquan.webbrowser.R;
import com.it.hophucquan.webbrowser.themes.ThemeController;
import com.it.hophucquan.webbrowser.ui.dialog.CustomThemeChooserDialog;

public class CustomThemeChooserPref extends Preference {
    private View mPreviewView;
    public CustomThemeChooserPref(final Context context, AttributeSet attrs) {
       super(context, attrs);
        setLayoutResource(R.layout.view_settings_custom_theme_chooser_preference);
    }
    @Override
    protected void onBindView(View wrapper){
        super.onBindView(wrapper);
        ((CustomPreferenceTextView)wrapper.findViewById(R.id.TitleTextView)).setText(getTitle());
        // Kept in a field so the chooser callback recolours the view from the latest bind rather
        // than one captured earlier.
        mPreviewView = wrapper.findViewById(R.id.PreviewView);
        mPreviewView.setBackgroundColor(ThemeController.getInstance().getCurrentTheme().topBarBackgroundColor);
        mPreviewView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CustomThemeChooserDialog dialog = new CustomThemeChooserDialog(getContext());
                dialog.setThemeChooserListener(new CustomThemeChooserDialog.ThemeChooserListener() {
                    @Override
                    public void onThemeChosen(String name) {
                        ThemeController.getInstance().changeTheme(name);
                        // Reads the theme back after changeTheme instead of using the chosen name,
                        // so the swatch shows whatever theme the controller ends up with.
                        mPreviewView.setBackgroundColor(ThemeController.getInstance().getCurrentTheme().topBarBackgroundColor);
                    }
                });
                dialog.show();
            }
        });
    }
}
