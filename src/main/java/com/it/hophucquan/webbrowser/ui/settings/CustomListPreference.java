package com.it.hophucquan.webbrowser.ui.settings;

import android.content.Context;
import android.preference.ListPreference;
import android.util.AttributeSet;

/**
 * List preference that stores the chosen value as usual and then reports the chosen position.
 */
public class CustomListPreference extends ListPreference {
    private ItemChosenListener itemChosenListener;

    public interface ItemChosenListener {
        void onItemChosen(int pos);
    }

    public CustomListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A null listener is allowed; onDialogClosed then reports nothing.
     */
    public void setItemChosenListener(ItemChosenListener itemChosenListener) {
        this.itemChosenListener = itemChosenListener;
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        // The list dialog closes with a positive result only when an item is tapped. super saves
        // the value first, so the listener already reads the new choice from the preferences.
        super.onDialogClosed(positiveResult);
        if (positiveResult && itemChosenListener != null) {
            // findIndexOfValue gives -1 when the saved value is not among the entry values, so
            // listeners get -1 in that case.
            itemChosenListener.onItemChosen(findIndexOfValue(getValue()));
        }
    }
}
