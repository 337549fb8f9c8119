package com.it.hophucquan.webbrowser.ui.tab;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.it.hophucquan.webbrowser.R;

/**
 * Binds the content frame that every tab inflates from view_tab. Tab and the other subclasses
 * have no binding of their own, so ButterKnife uses this one for them.
 */
public class BaseTab_ViewBinding<T extends BaseTab> implements Unbinder {
  /**
   * Null after unbind, so unbinding twice throws.
   */
  protected T target;

  @UiThread
  public BaseTab_ViewBinding(T target, View source) {
    this.target = target;

    // Every tab layout needs a FrameLayout with id ContentFrame, or binding throws here.
    target.mContentFrame = Utils.findRequiredViewAsType(source, R.id.ContentFrame, "field 'mContentFrame'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mContentFrame = null;

    this.target = null;
  }
}
