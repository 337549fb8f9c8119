/*
 * A palette dialog that offers every theme except the night theme as a color swatch, with the
 * current theme's top bar color selected. Choosing a swatch hides the dialog and maps the color
 * back to a theme by comparing top bar colors. Each matching theme's name goes to the optional
 * ThemeChooserListener. The themes list is kept as a field so this lookup can run inside the
 * listener.
 */
package com.it.hophucquan.webbrowser.ui.dialog;

import android.content.Context;
import android.support.annotation.ColorInt;
import android.view.Window;

import com.it.hophucquan.webbrowser.R;
import com.it.hophucquan.webbrowser.themes.NightTheme;
import com.it.hophucquan.webbrowser.themes.ThemeController;
import com.it.hophucquan.webbrowser.themes.ThemeModel;
import com.thebluealliance.spectrum.SpectrumPalette;

import java.util.ArrayList;
import java.util.Arrays;

public class CustomThemeChooserDialog extends CustomBaseDialog {

    private int[] colorList;
    private int selectedColor;
    private ThemeChooserListener themeChooserListener;
    private SpectrumPalette mColorPalette;
    ArrayList<ThemeModel> themes;
    public interface ThemeChooserListener {
        void onThemeChosen(String theme);
    }

    public void setThemeChooserListener(ThemeChooserListener themeChooserListener) {
        this.themeChooserListener = themeChooserListener;
    }

    public CustomThemeChooserDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.view_custom_theme_chooser_dialog);

        changePosition();

        // The current top bar color is kept so the palette starts with the active theme
        // highlighted.
        selectedColor = ThemeController.getInstance().getCurrentTheme().topBarBackgroundColor;
        themes = ThemeController.getInstance().getThemeModels();
        // Sized for all themes; the night theme is skipped, so only the first i entries are offered.
        colorList = new int[themes.size()];
        int i = 0;
        // The night theme is not offered as a color choice
        for (ThemeModel theme : themes) {
            if (!(theme instanceof NightTheme)) {
                colorList[i] = theme.topBarBackgroundColor;
                i++;
            }
        }
        mColorPalette = findViewById(R.id.palette);
        // copyOf trims the array to the i filled entries; for example, five themes including one
        // night theme give i = 4, and only those four colors are offered.
        mColorPalette.setColors(Arrays.copyOf(colorList, i));
        mColorPalette.setSelectedColor(selectedColor);
        mColorPalette.setOnColorSelectedListener(new ColorSelectedListener());
    }

    class ColorSelectedListener implements SpectrumPalette.OnColorSelectedListener {

        @Override
        public void onColorSelected(@ColorInt int color) {
            selectedColor = color;
            hide();
            for (ThemeModel theme : themes) {
                if (selectedColor == theme.topBarBackgroundColor) {
                    if (themeChooserListener != null) {
                        themeChooserListener.onThemeChosen(theme.name);
                    }
                }
            }
        }
    }
}
