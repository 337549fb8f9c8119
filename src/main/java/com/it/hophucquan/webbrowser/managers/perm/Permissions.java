package com.it.hophucquan.webbrowser.managers.perm;

/**
 * Possible states of a permission
 **/

enum Permissions {
    /**
     * Each value describes one permission's state.
     */
    GRANTED,

    DENIED,

    NOT_FOUND
}
