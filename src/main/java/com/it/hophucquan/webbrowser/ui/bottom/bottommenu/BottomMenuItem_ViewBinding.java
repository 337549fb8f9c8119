/*
 * Fills the three view fields of BottomMenuItem from the inflated layout when ButterKnife binds
 * it, throwing if a view is missing or of the wrong type, and clears them again on unbind.
 */
package com.it.hophucquan.webbrowser.ui.bottom.bottommenu;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.it.hophucquan.webbrowser.R;
import com.it.hophucquan.webbrowser.ui.widget.CustomTextView;

public class BottomMenuItem_ViewBinding<T extends BottomMenuItem> implements Unbinder {
  protected T target;

  @UiThread
  public BottomMenuItem_ViewBinding(T target, View source) {
    this.target = target;

    target.mImageView = Utils.findRequiredViewAsType(source, R.id.ImageView, "field 'mImageView'", ImageView.class);
    target.mTextView = Utils.findRequiredViewAsType(source, R.id.TextView, "field 'mTextView'", CustomTextView.class);
    target.mWrapper = Utils.findRequiredViewAsType(source, R.id.Wrapper, "field 'mWrapper'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind a second time throws, because the first call clears target at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mImageView = null;
    target.mTextView = null;
    target.mWrapper = null;

    this.target = null;
  }
}
