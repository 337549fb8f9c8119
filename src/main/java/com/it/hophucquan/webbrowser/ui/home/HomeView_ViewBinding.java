/*
 * Fills the home view's row list and wrapper fields from its inflated layout when constructed, and
 * clears both on unbind. The held target is the only state, and a second unbind throws.
 */
package com.it.hophucquan.webbrowser.ui.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.it.hophucquan.webbrowser.R;

/**
 * Binds the home screen's wrapper and its row list.
 */
public class HomeView_ViewBinding<T extends HomeView> implements Unbinder {
  protected T target;

  @UiThread
  public HomeView_ViewBinding(T target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.RecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mWrapper = Utils.findRequiredViewAsType(source, R.id.Wrapper, "field 'mWrapper'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerView = null;
    target.mWrapper = null;

    // Cleared only after both fields are nulled, so any later unbind hits the check above.
    this.target = null;
  }
}
