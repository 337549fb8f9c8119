/*
 * Binds the views of a DownloadsActivity layout into the activity's fields and wires one click
 * handler, then undoes both on unbind. The constructor looks up each view by id under the given
 * root and assigns it to the target. unbind nulls those fields and detaches the listener. It can
 * run only once per binding, because it clears the target reference and throws on a second call.
 */
package com.it.hophucquan.webbrowser.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.it.hophucquan.webbrowser.R;
import com.it.hophucquan.webbrowser.ui.fl.ShowDownloadedFilesCategoryView;
import com.it.hophucquan.webbrowser.ui.widget.BackHeaderView;
import com.it.hophucquan.webbrowser.ui.widget.CustomTextView;

public class DownloadsActivity_ViewBinding<T extends DownloadsActivity> implements Unbinder {
    /**
     * Activity being bound; unbind sets it to null, which is what marks the binding as cleared.
     */
    protected T target;

    /**
     * The button view is kept here as well, so unbind can remove its click listener after the
     * target's field has been nulled.
     */
    private View showAllDownloadsView;

    @UiThread
    public DownloadsActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws if the id is absent under source or the view has another
        // type. The quoted text names the field in that error.
        target.listViewAll = Utils.findRequiredViewAsType(source, R.id.ListViewAll, "field 'listViewAll'", ListView.class);
        target.listViewRunning = Utils.findRequiredViewAsType(source, R.id.ListViewRunning, "field 'listViewRunning'", ListView.class);
        target.mBackHeader = Utils.findRequiredViewAsType(source, R.id.BackHeader, "field 'mBackHeader'", BackHeaderView.class);
        view = Utils.findRequiredView(source, R.id.ShowAllDownloadsButton, "field 'mShowAllDownloadsButton' and method 'onShowAllDownloadsButtonClick'");
        target.mShowAllDownloadsButton = Utils.castView(view, R.id.ShowAllDownloadsButton, "field 'mShowAllDownloadsButton'", LinearLayout.class);
        showAllDownloadsView = view;
        // The debouncing listener ignores clicks arriving in quick succession after one is
        // handled, so a double tap reaches the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p_view) {
                target.onShowAllDownloadsButtonClick(p_view);
            }
        });
        target.mTextViewNoAllDownloads = Utils.findRequiredViewAsType(source, R.id.TextViewNoAllDownloads, "field 'mTextViewNoAllDownloads'", CustomTextView.class);
        target.mTextViewNoRunningDownloads = Utils.findRequiredViewAsType(source, R.id.TextViewNoRunningDownloads, "field 'mTextViewNoRunningDownloads'", CustomTextView.class);
        target.showDownloadedFilesCategory = Utils.findRequiredViewAsType(source, R.id.ShowDownloadedFilesCategory, "field 'showDownloadedFilesCategory'", ShowDownloadedFilesCategoryView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind finds the target already null and fails here instead of touching
        // released views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.listViewAll = null;
        target.listViewRunning = null;
        target.mBackHeader = null;
        target.mShowAllDownloadsButton = null;
        target.mTextViewNoAllDownloads = null;
        target.mTextViewNoRunningDownloads = null;
        target.showDownloadedFilesCategory = null;

        showAllDownloadsView.setOnClickListener(null);
        showAllDownloadsView = null;

        this.target = null;
    }
}
