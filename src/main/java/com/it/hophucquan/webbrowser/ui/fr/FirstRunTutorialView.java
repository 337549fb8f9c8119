/*
 * Builds the first-run setup screen, where the user picks browser options before the app restarts.
 * The constructors only inflate the layout. Every option control is wired in setUiController,
 * because each handler reads and writes preferences through the controller and must not run before
 * it is set. The option pickers share one pattern: a button shows a label, a click opens a list
 * dialog, and the chosen position stores a value and relabels the button. The restart button marks
 * the tutorial as shown and then restarts the app.
 */
package com.it.hophucquan.webbrowser.ui.fr;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.it.hophucquan.webbrowser.R;
import com.it.hophucquan.webbrowser.activities.MainActivity;
import com.it.hophucquan.webbrowser.controllers.UIController;
import com.it.hophucquan.webbrowser.themes.ThemeController;
import com.it.hophucquan.webbrowser.ui.dialog.CustomListDialog;
import com.it.hophucquan.webbrowser.ui.dialog.CustomThemeChooserDialog;
import com.it.hophucquan.webbrowser.ui.widget.CustomButton;
import com.it.hophucquan.webbrowser.utils.Utils;
import com.kyleduo.switchbutton.SwitchButton;

public class FirstRunTutorialView extends LinearLayout {

    private UIController uiController;

    private Intent mStartActivity;
    private PendingIntent mPendingIntent;
    /**
     * Request code for the PendingIntent; together with the intent it decides which earlier
     * pending intent FLAG_CANCEL_CURRENT replaces.
     */
    private int mPendingIntentId = 123456;

    public FirstRunTutorialView(Context context) {
        super(context);
        _init();
    }

    public FirstRunTutorialView(Context context, AttributeSet attrs) {
        super(context, attrs);
        _init();
    }

    public FirstRunTutorialView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        _init();
    }

    private void _init() {
        // Inflates the tutorial layout as this view's own children and binds it with ButterKnife;
        // no option is filled in yet.
        ButterKnife.bind(this, inflate(getContext(), R.layout.view_first_run_tutorial, this));
    }

    /**
     * Must be called before the view is used: it stores the controller that every option
     * initializer and click handler dereferences, then fills each option. Calling it again
     * re-reads the switch state and replaces the listeners.
     */
    public void setUiController(final UIController uiController) {
        this.uiController = uiController;

        _initTabsOnTopOption();
        _initMenuOption();
        _initViewOption();
        _initHeaderBarColor();
        _initSearchEngine();
        _initNewTabOption();

        mStartActivity = new Intent(getContext(), MainActivity.class);
        // FLAG_CANCEL_CURRENT cancels any existing pending intent with the same request code and
        // intent before creating this one, so repeated calls leave only the newest.
        mPendingIntent = PendingIntent.getActivity(getContext(), mPendingIntentId, mStartActivity, PendingIntent.FLAG_CANCEL_CURRENT);

        findViewById(R.id.ButtonRestart).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tutorial is marked as shown before the restart, so the flag is written
                // before the app is restarted.
                uiController.getCpm().tutorialShown();
                Utils.restart(getContext());
            }
        });
    }

    private void _initTabsOnTopOption() {
        SwitchButton switchButtonTabsOnTop = ButterKnife.findById(this, R.id.SwitchButtonTabsOnTop);
        // The switch starts from the stored setting, and each toggle is saved immediately as a
        // boolean.
        switchButtonTabsOnTop.setChecked(uiController.getCpm().isShowTabsListLikeChromeEnabled());
        switchButtonTabsOnTop.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                uiController.getCpm().putBoolean("PREF_SHOW_TABS_LIKE_CHROME", isChecked);
            }
        });
    }

    private void _initMenuOption() {
        final CustomButton b = ButterKnife.findById(this, R.id.ButtonMenuOption);
        // The label starts at the combined entry without reading the stored setting.
        b.setText(R.string.menu_combined);

        b.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomListDialog c = new CustomListDialog(getContext());
                c.setTitle(getContext().getString(R.string.menu));
                c.setListItems(new String[]{getContext().getString(R.string.menu_combined),
                        getContext().getString(R.string.menu_separated)});
                c.setDialogClickListener(new CustomListDialog.DialogClickListener() {
                    @Override
                    public void onClick(String clickedItem, int position) {
                        // Position 0 (combined) stores true and position 1 (separated) stores
                        // false, matching the order of the two list items built above; any other
                        // position changes nothing.
                        if (position == 0) {
                            uiController.getCpm().putBoolean("PREF_IS_TABLET", true);
                            b.setText(getContext().getString(R.string.menu_combined));
                        }
                        if (position == 1) {
                            uiController.getCpm().putBoolean("PREF_IS_TABLET", false);
                            b.setText(getContext().getString(R.string.menu_separated));
                        }
                    }
                });
                c.show();
            }
        });
    }

    private void _initViewOption() {
        final CustomButton b = ButterKnife.findById(this, R.id.ButtonViewOption);
        // The entries array supplies the labels and the values array read in the click handler
        // supplies what is stored, so both arrays must have the same length and order.
        final String[] entries = uiController.getActivity().getResources().getStringArray(R.array.settings_bottom_and_top_bar_visibility_option_entries);
        // The initial label is the second entry; it is not read from the stored preference.
        b.setText(entries[1]);

        b.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomListDialog c = new CustomListDialog(uiController.getActivity());
                c.setTitle(uiController.getString(R.string.menu));
                c.setListItems(entries);
                c.setDialogClickListener(new CustomListDialog.DialogClickListener() {
                    @Override
                    public void onClick(String clickedItem, int position) {
                        // The stored value is looked up by the clicked position: picking position
                        // 2 stores values[2], and the button then shows entries[2].
                        uiController.getCpm().putString("PREF_BOTTOM_AND_TOP_BAR_VISIBILITY_OPTION", uiController.getActivity().getResources()
                                .getStringArray(R.array.settings_bottom_and_top_bar_visibility_option_entries_values)[position]);
                        b.setText(entries[position]);
                    }
                });
                c.show();
            }
        });
    }

    private void _initHeaderBarColor() {
        final View previewView = ButterKnife.findById(this, R.id.HeaderBgPreview);
        // The preview starts with the current theme's top bar color.
        previewView.setBackgroundColor(ThemeController.getInstance().getCurrentTheme().topBarBackgroundColor);

        previewView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomThemeChooserDialog dialog = new CustomThemeChooserDialog(getContext());
                dialog.setThemeChooserListener(new CustomThemeChooserDialog.ThemeChooserListener() {
                    @Override
                    public void onThemeChosen(String theme) {
                        // changeTheme switches the global theme first, so the next getCurrentTheme
                        // call returns the chosen theme's color for the preview.
                        ThemeController.getInstance().changeTheme(theme);
                        previewView.setBackgroundColor(ThemeController.getInstance().getCurrentTheme().topBarBackgroundColor);
                    }
                });
                dialog.show();
            }
        });
    }

    private void _initSearchEngine() {
        final CustomButton b = ButterKnife.findById(this, R.id.ButtonSearchEngineOption);
        final String[] entries = uiController.getActivity().getResources().getStringArray(R.array.search_engine_list_entries);
        // The label defaults to the first search engine entry; a value is stored only when the
        // user picks one.
        b.setText(entries[0]);

        b.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomListDialog c = new CustomListDialog(uiController.getActivity());
                c.setTitle(uiController.getString(R.string.menu));
                c.setListItems(entries);
                c.setDialogClickListener(new CustomListDialog.DialogClickListener() {
                    @Override
                    public void onClick(String clickedItem, int position) {
                        // This uses the same lookup as the view option: the label and the stored
                        // value share the position index.
                        uiController.getCpm().putString("PREF_SEARCH_ENGINE", uiController.getActivity().getResources()
                                .getStringArray(R.array.search_engine_list_entries_values)[position]);
                        b.setText(entries[position]);
                    }
                });
                c.show();
            }
        });
    }

    private void _initNewTabOption() {
        final CustomButton b = ButterKnife.findById(this, R.id.ButtonNewTabOption);
        final String[] entries = uiController.getActivity().getResources().getStringArray(R.array.settings_new_tab_options_entries);
        // The first new-tab entry is shown until the user chooses; the chosen position indexes
        // both the entries and the values arrays when saving.
        b.setText(entries[0]);

        b.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomListDialog c = new CustomListDialog(uiController.getActivity());
                c.setTitle(uiController.getString(R.string.menu));
                c.setListItems(entries);
                c.setDialogClickListener(new CustomListDialog.DialogClickListener() {
                    @Override
                    public void onClick(String clickedItem, int position) {
                        uiController.getCpm().putString("PREF_NEW_TAB_OPTIONS", uiController.getActivity().getResources()
                                .getStringArray(R.array.settings_new_tab_options_entries_values)[position]);
                        b.setText(entries[position]);
                    }
                });
                c.show();
            }
        });
    }
}
