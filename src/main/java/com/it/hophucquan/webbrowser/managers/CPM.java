package com.it.hophucquan.webbrowser.managers;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.it.hophucquan.webbrowser.Constants;

import java.util.HashSet;
import java.util.Set;

/**
 * A wrapper for {@link SharedPreferences} providing quick access to certain
 * preferences.
 */
public class CPM extends BaseManager implements Constants.Preference {

    /**
     * Default shared preferences for the context; every accessor below reads or writes this one
     * file.
     */
    private final SharedPreferences mPrefs;

    public CPM(Context context) {
        mPrefs = PreferenceManager.getDefaultSharedPreferences(context);
    }


    public boolean isAdBlockEnabled() {
        return getBoolean("PREF_BLOCK_AD", true);
    }

    /**
     * Reads mPrefs directly, which matches getBoolean with the same default.
     */
    public boolean isBlockImage() {
        return mPrefs.getBoolean("PREF_BLOCK_IMAGE", false);
    }

    public boolean getBlockThirdPartyCookiesEnabled() {
        return getBoolean("PREF_BLOCK_THIRD_PARTY_COOKIES", false);
    }

    public boolean isCookiesEnabled() {
        return getBoolean("PREF_ENABLE_COOKIES", true);
    }

    public boolean isSaveHistoryEnabled() {
        return getBoolean("PREF_SAVE_HISTORY", true);
    }

    /**
     * Stored as an int rather than a boolean, so values other than on and off are possible.
     */
    public int getFlashSupport() {
        return mPrefs.getInt("PREF_ENABLE_FLASH", 0);
    }

    public boolean isFirstRun() {
        return getBoolean("PREF_IS_FIRST_RUN", true);
    }

    public void setFirstRun() {
        putBoolean("PREF_IS_FIRST_RUN", false);
    }

    public boolean isOverviewModeEnabled() {
        return getBoolean("PREF_ENABLE_OVERVIEW_MODE", true);
    }

    public boolean isPopupsEnabled() {
        return getBoolean("PREF_ENABLE_POPUPS", true);
    }

    @Nullable
    public String getSavePasswordsOption() {
        return mPrefs.getString("PREF_SAVE_PASSWORDS", "ask");
    }

    @Nullable
    public String getSearchEngineUrl() {
        return mPrefs.getString("PREF_SEARCH_ENGINE", "http://www.google.com/search?client=aon&ie=UTF-8&oe=UTF-8&q=");
    }

    public boolean getTextReflowEnabled() {
        return getBoolean("PREF_TEXT_REFLOW", false);
    }

    public int getTextSize() {
        // The size is stored as a string and parsed here, so a non-numeric value throws
        // NumberFormatException; the default "100" gives 100.
        return Integer.valueOf(mPrefs.getString("PREF_TEXT_SIZE", "100"));
    }

    public int getUserAgent() {
        return mPrefs.getInt("PREF_USER_AGENT", 1);
    }

    public String getUserAgentString(@Nullable String defValue) {
        return mPrefs.getString("PREF_USER_AGENT_STRING", defValue);
    }

    public boolean getUseWideViewportEnabled() {
        return getBoolean("PREF_USE_VIEWPORT", true);
    }

    public boolean getDoNotTrackEnabled() {
        return getBoolean("PREF_DO_NOT_TRACK", false);
    }

    public boolean getRemoveIdentifyingHeadersEnabled() {
        return getBoolean("PREF_IDENTIFYING_HEADERS", false);
    }

    @Nullable
    public String getLocationPermission() {
        return mPrefs.getString("PREF_LOCATION", "ask");
    }


    /**
     * Shared default for the clear-on-exit lookups, so an unset preference reads as no options
     * chosen.
     */
    private static Set<String> empty = new HashSet<String>();

    public boolean isClearCacheOnExitEnabled() {
        // PREF_CLEAR_ON_EXIT is a multi-select set; each of the three checks below looks for its
        // own token in it.
        return getStringSet("PREF_CLEAR_ON_EXIT", empty).contains("clear_cache_on_exit");
    }

    public boolean isClearHistoryOnExitEnabled() {
        return getStringSet("PREF_CLEAR_ON_EXIT", empty).contains("clear_history_on_exit");
    }


    public boolean isClearCookiesOnExitEnabled() {
        return getStringSet("PREF_CLEAR_ON_EXIT", empty).contains("clear_cookies_on_exit");
    }

    public boolean isRestoreLostTabs() {
        return getBoolean("PREF_RESTORE_LOST_TABS", true);
    }

    /**
     * Puts a boolean value into storage.
     *
     * @param key     the key of the preference.
     * @param value the value for the preference.
     */
    public void putBoolean(@NonNull String key, boolean value) {
        mPrefs.edit().putBoolean(key, value).apply();
    }

    /**
     * Puts an integer value into storage.
     *
     * @param key     the key of the preference.
     * @param value the value for the preference.
     */
    public void putInt(@NonNull String key, int value) {
        mPrefs.edit().putInt(key, value).apply();
    }

    /**
     * Puts a {@link String} value into storage.
     *
     * @param key     the key of the preference.
     * @param value the value for the preference.
     */
    public void putString(@NonNull String key, @Nullable String value) {
        mPrefs.edit().putString(key, value).apply();
    }

    /**
     * Get a boolean value from storage with a given default in case the preference is not stored.
     *
     * @param key the key of the preference.
     * @param defValue the value returned if the preference is not stored.
     */
    public boolean getBoolean(String key, boolean defValue) {
        return mPrefs.getBoolean(key, defValue);
    }


    /**
     * Get a {@link String} value from storage with a given default in case the preference is not stored.
     *
     * @param key the key of the preference.
     * @param defValue the value returned if the preference is not stored.
     */
    public String getString(String key, String defValue) {
        return mPrefs.getString(key, defValue);
    }


    /**
     * Get a {@link Set} of strings from storage with a given default in case the preference is not stored.
     *
     * @param key the key of the preference.
     */
    public Set<String> getStringSet(String key, Set<String> defaultValues) {
        return mPrefs.getStringSet(key, defaultValues);
    }

    public boolean isProxyEnabled() {
        // Any stored value other than "none" counts as a proxy being enabled.
        String s = mPrefs.getString("PREF_HTTP_PROXY", "none");
        return !s.equals("none");
    }

    public String getTheme() {
        return mPrefs.getString("PREF_THEME_NAME", "standard");
    }

    public String getLastTheme() {
        return mPrefs.getString("PREF_LAST_THEME", "standard");
    }

    public void setTheme(String theme) {
        putString("PREF_THEME_NAME", theme);
    }

    public void setLastTheme(String theme) {
        putString("PREF_LAST_THEME", theme);
    }


    public boolean getCheckedForTor() {
        return getBoolean("CHECKED_FOR_TOR", false);
    }

    public void setCheckedForTor() {
        putBoolean("CHECKED_FOR_TOR", true);

    }

    public boolean getCheckedForI2P() {
        return getBoolean("CHECKED_FOR_I2P", false);
    }

    public void setCheckedForI2P() {
        putBoolean("CHECKED_FOR_I2P", true);
    }

    public String getProxyChoice() {
        return mPrefs.getString("PREF_HTTP_PROXY", "none");
    }

    public boolean isShowTabsListLikeChromeEnabled() {
        return mPrefs.getBoolean("PREF_SHOW_TABS_LIKE_CHROME", true);
    }

    public String getBottomAndTopBarVisibilityOption() {
        return getString("PREF_BOTTOM_AND_TOP_BAR_VISIBILITY_OPTION", "bottom_and_top_auto_hide");
    }

    public boolean isTabletMode() {
        return getBoolean("PREF_IS_TABLET", true);
    }

    public String getManualProxyHost() {
        // Returns null when no host is stored, so callers must check for it.
        return mPrefs.getString("PREF_HTTP_PROXY_MANUAL_HOST", null);
    }

    public int getManualProxyPort() {
        // Returns 0 when no port is stored.
        return mPrefs.getInt("PREF_HTTP_PROXY_MANUAL_PORT", 0);
    }

    public String getNewTabOption() {
        return getString("PREF_NEW_TAB_OPTIONS", "foreground");
    }

    public String getLeftDrawerContent() {
        return getString("PREF_LEFT_DRAWER", "tabbed_stuff");
    }

    public String getRightDrawerContent() {
        return getString("PREF_RIGHT_DRAWER", "tab_list");
    }

    public boolean isFullScreen() {
        return getBoolean("PREF_FULL_SCREEN", false);
    }

    public void tutorialShown() {
        // Same key as isTutorialShowed; the two must stay in step.
        putBoolean("PREF_TUTORIAL_SHOWED_", true);

    }

    public boolean isTutorialShowed() {
        return getBoolean("PREF_TUTORIAL_SHOWED_", false);
    }

    public void bookmarksMigrated() {
        putBoolean("PREF_BOOKMARKS_MIGRATED", true);


    }

    public boolean isBookmarksMigrated() {
        return getBoolean("PREF_BOOKMARKS_MIGRATED", false);
    }

    public void historyMigrated() {
        putBoolean("PREF_HISTORY_MIGRATED", true);


    }

    public boolean isHistoryMigrated() {
        return getBoolean("PREF_HISTORY_MIGRATED", false);
    }

    public String getTranslator() {
        // {target} and {url} are placeholders that the caller is expected to fill in.
        return getString("PREF_TRANSLATOR", "https://translate.google.com/translate?sl=auto&tl={target}&hl=en&u={url}");
    }

    public String getLang() {
        // Returns null when no language has been chosen.
        return getString("PREF_LANG", null);
    }

    public void setLang(String lang) {
        putString("PREF_LANG", lang);
    }

    public void urlBarMenuShowed() {
        putBoolean("PREF_TOP_MENU_SHOWED", true);
    }

    public boolean isUrlBarMenuShowed() {
        return getBoolean("PREF_TOP_MENU_SHOWED", false);
    }

    public String getLastTabs() {
        // An empty string means no saved tabs.
        return getString("last_tabs", "");
    }

    public void setLastTabs(String lastTab) {
        putString("last_tabs", lastTab);
    }
}
