package com.it.hophucquan.webbrowser.managers.db.sp.core;

/**
 * Callbacks for events while saving a page
 */

public interface EventCallback {

    /**
     * Reports the saving progress
     */
    void onProgressChanged(int percent, int filesWaiting,
                           boolean usingContentRange);


    /**
     * Reports a progress message
     *
     * @param message the progress message
     */
    void onProgressMessage(String message);

    /**
     * Reports the title of the page
     *
     * @param pageTitle the title of the page
     */
    void onPageTitleAvailable(String pageTitle);

    /**
     * Receives log messages
     *
     * @param message the log message
     */
    void onLogMessage(String message);

    /**
     * Used for non-fatal errors
     *
     * @param error the throwable of a non-fatal error
     */
    void onError(Throwable error);

    /**
     * Non-fatal error reported as a plain message instead of a throwable.
     */
    void onError(String message);

    /**
     * Used for fatal errors
     *
     * @param error    the error encountered
     * @param causeUrl the page url which caused the error
     */
    void onFatalError(Throwable error, String causeUrl);
}
