package com.it.hophucquan.webbrowser.themes;

import android.content.Context;

import com.it.hophucquan.webbrowser.managers.CPM;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds the themes and the current one, and tells the registered listeners when it changes.
 * Listeners never unregister, so they are held weakly and dropped once collected.
 */
public class ThemeController {
    private static ThemeController ourInstance = new ThemeController();

    public static ThemeController getInstance() {
        return ourInstance;
    }

    private final ArrayList<ThemeModel> themeModels = new ArrayList<>();
    private final List<WeakReference<ThemeListener>> listeners = new ArrayList<>();
    private ThemeModel currentTheme;
    private CPM cpm;

    /**
     * Selecting the standard theme here means getCurrentTheme() is never null, even before init.
     */
    private ThemeController() {
        themeModels.add(new StandardTheme());
        themeModels.add(new BlueTheme());
        themeModels.add(new BlueGreyTheme());
        themeModels.add(new GreenTheme());
        themeModels.add(new GreyTheme());
        themeModels.add(new LightBlueTheme());
        themeModels.add(new OrangeTheme());
        themeModels.add(new PurpleTheme());
        themeModels.add(new Purple2Theme());
        themeModels.add(new YellowTheme());
        themeModels.add(new NightTheme());
        use(StandardTheme.NAME);
    }

    /**
     * Makes the stored theme current.
     */
    public void init(Context context) {
        // init must run before changeTheme, which writes through cpm.
        cpm = new CPM(context);
        use(cpm.getTheme());
    }

    public void register(ThemeListener listener) {
        listeners.add(new WeakReference<>(listener));
    }

    /**
     * Makes the named theme current, stores it (and, unless it is the night theme, keeps it as
     * the theme to return to from night mode), then notifies the listeners.
     */
    public void changeTheme(String name) {
        use(name);
        cpm.setTheme(name);
        if (!NightTheme.NAME.equals(name)) {
            cpm.setLastTheme(name);
        }
        // A listener may register others while it handles the change, so the loop runs over a
        // copy.
        for (WeakReference<ThemeListener> reference : new ArrayList<>(listeners)) {
            ThemeListener listener = reference.get();
            if (listener == null) {
                // Removing is safe because the loop runs over a copy.
                listeners.remove(reference);
            } else {
                listener.themeChanged();
            }
        }
    }

    /**
     * An unknown name marks every theme as unused but leaves currentTheme as it was.
     */
    private void use(String name) {
        for (ThemeModel theme : themeModels) {
            theme.setUsing(theme.name.equals(name));
            if (theme.isUsing()) {
                currentTheme = theme;
            }
        }
    }

    public ThemeModel getCurrentTheme() {
        return currentTheme;
    }

    public ArrayList<ThemeModel> getThemeModels() {
        return themeModels;
    }

    public boolean isNightMode() {
        return NightTheme.NAME.equals(currentTheme.name);
    }
}
