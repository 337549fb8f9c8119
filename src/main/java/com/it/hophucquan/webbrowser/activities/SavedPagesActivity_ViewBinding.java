/*
 * Connects SavedPagesActivity's four view fields to views in its layout and clears them again on
 * unbind. The constructor looks up each view by id in source, checking its type, and keeps target
 * so unbind can null the same fields.
 */
package com.it.hophucquan.webbrowser.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.it.hophucquan.webbrowser.R;
import com.it.hophucquan.webbrowser.ui.widget.BackHeaderView;
import com.it.hophucquan.webbrowser.ui.widget.EndlessListView;

public class SavedPagesActivity_ViewBinding<T extends SavedPagesActivity> implements Unbinder {
  protected T target;

  @UiThread
  public SavedPagesActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType fails, quoting the field name, if the id is absent or the view has
    // another type.
    target.mBackHeader = Utils.findRequiredViewAsType(source, R.id.BackHeader, "field 'mBackHeader'", BackHeaderView.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.ListView, "field 'mListView'", EndlessListView.class);
    target.mNoDataToSee = Utils.findRequiredView(source, R.id.NoDataToSee, "field 'mNoDataToSee'");
    target.mSearchEditText = Utils.findRequiredViewAsType(source, R.id.EditText, "field 'mSearchEditText'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, since target is nulled at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mBackHeader = null;
    target.mListView = null;
    target.mNoDataToSee = null;
    target.mSearchEditText = null;

    this.target = null;
  }
}
