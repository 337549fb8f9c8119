/*
 * Selects whether a bookmark folder or item panel adds or edits.
 */
package com.it.hophucquan.webbrowser.ui.bookmark;

public enum AlterMode {
    ADD_FOLDER,
    ADD_ITEM,
    EDIT_FOLDER,
    EDIT_ITEM,
}
