/*
 * Binds DownloadedFilesListActivity's back header, list view and empty-state text from a view
 * tree, and unbind clears them again. Each lookup uses ButterKnife's findRequiredViewAsType, which
 * fails if the id is missing or the view has another type.
 */
package com.it.hophucquan.webbrowser.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.it.hophucquan.webbrowser.R;
import com.it.hophucquan.webbrowser.ui.widget.BackHeaderView;
import com.it.hophucquan.webbrowser.ui.widget.CustomTextView;

public class DownloadedFilesListActivity_ViewBinding<T extends DownloadedFilesListActivity> implements Unbinder {
  protected T target;

  @UiThread
  public DownloadedFilesListActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.backHeader = Utils.findRequiredViewAsType(source, R.id.BackHeader, "field 'backHeader'", BackHeaderView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.ListView, "field 'listView'", ListView.class);
    target.mNoDataTextView = Utils.findRequiredViewAsType(source, R.id.NoDataTextView, "field 'mNoDataTextView'", CustomTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, since target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.backHeader = null;
    target.listView = null;
    target.mNoDataTextView = null;

    // Dropping the target reference releases the activity from this binder.
    this.target = null;
  }
}
