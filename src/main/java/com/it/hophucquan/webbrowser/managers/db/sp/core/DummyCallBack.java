/*
 * Event sink passed to PageSaver by SavedPageManager. It logs progress messages, log messages and
 * string errors through BaseManager's Log, and ignores progress numbers, titles, throwable errors
 * and fatal errors.
 */
package com.it.hophucquan.webbrowser.managers.db.sp.core;

import com.it.hophucquan.webbrowser.managers.BaseManager;

/**
 * A dummy callback that only logs some of the events.
 */
public class DummyCallBack extends BaseManager implements EventCallback {
    @Override
    public void onProgressChanged(int percent, int filesLeft, boolean isFileDownload) {
    }

    @Override
    public void onProgressMessage(String message) {
        Log("onProgressMessage: " + message);
    }

    @Override
    public void onPageTitleAvailable(String title) {
    }

    @Override
    public void onLogMessage(String message) {
        Log("onLogMessage: " + message);
    }

    @Override
    public void onError(Throwable error) {
    }

    @Override
    public void onError(String message) {
        Log("onError: " + message);
    }

    @Override
    public void onFatalError(Throwable error, String causeUrl) {
    }
}
