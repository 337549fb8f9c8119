/*
 * Looks up the Wrapper LinearLayout in the inflated row, stores it in the holder, and clears it
 * again on unbind, which may run only once per binding.
 */
package com.it.hophucquan.webbrowser.ui.home.component.home_vh;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.it.hophucquan.webbrowser.R;

/**
 * Binds the wrapper of the finish-editing row.
 */
public class ViewHolderFinishEditing_ViewBinding<T extends ViewHolderFinishEditing> implements Unbinder {
  protected T target;

  @UiThread
  public ViewHolderFinishEditing_ViewBinding(T target, View source) {
    this.target = target;

    target.wrapper = Utils.findRequiredViewAsType(source, R.id.Wrapper, "field 'wrapper'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, since the first one already dropped the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.wrapper = null;

    this.target = null;
  }
}
