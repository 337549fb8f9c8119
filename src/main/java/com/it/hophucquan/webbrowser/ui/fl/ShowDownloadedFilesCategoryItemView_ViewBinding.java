/*
 * Connects a ShowDownloadedFilesCategoryItemView to its child views. The constructor looks up each
 * required id inside source and stores the typed view in the matching field of the target. unbind
 * nulls those fields and drops the target, so it works only once: a second call finds the target
 * null and throws IllegalStateException.
 */
package com.it.hophucquan.webbrowser.ui.fl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.it.hophucquan.webbrowser.R;
import com.it.hophucquan.webbrowser.ui.widget.CustomTextView;

public class ShowDownloadedFilesCategoryItemView_ViewBinding<T extends ShowDownloadedFilesCategoryItemView> implements Unbinder {
  protected T target;

  @UiThread
  public ShowDownloadedFilesCategoryItemView_ViewBinding(T target, View source) {
    this.target = target;

    // The quoted field description labels the failure that the lookup raises when an id is absent
    // from the inflated layout or is not of the requested class.
    target.mCountTextView = Utils.findRequiredViewAsType(source, R.id.CountTextView, "field 'mCountTextView'", CustomTextView.class);
    target.mImageView = Utils.findRequiredViewAsType(source, R.id.ImageView, "field 'mImageView'", ImageView.class);
    target.mTextView = Utils.findRequiredViewAsType(source, R.id.TextView, "field 'mTextView'", CustomTextView.class);
    target.mWrapper = Utils.findRequiredViewAsType(source, R.id.Wrapper, "field 'mWrapper'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a repeated unbind fails loudly rather than
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mCountTextView = null;
    target.mImageView = null;
    target.mTextView = null;
    target.mWrapper = null;

    this.target = null;
  }
}
