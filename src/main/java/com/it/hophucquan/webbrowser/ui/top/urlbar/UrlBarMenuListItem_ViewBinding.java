/*
 * Fills the three bound view fields of a UrlBarMenuListItem from its inflated layout, and clears
 * them again on unbind.
 */
package com.it.hophucquan.webbrowser.ui.top.urlbar;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.it.hophucquan.webbrowser.R;
import com.it.hophucquan.webbrowser.ui.widget.CustomTextView;

public class UrlBarMenuListItem_ViewBinding<T extends UrlBarMenuListItem> implements Unbinder {
  protected T target;

  @UiThread
  public UrlBarMenuListItem_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type; the quoted text names
    // the field in that error.
    target.mImageView = Utils.findRequiredViewAsType(source, R.id.ImageView, "field 'mImageView'", ImageView.class);
    target.mTextView = Utils.findRequiredViewAsType(source, R.id.TextView, "field 'mTextView'", CustomTextView.class);
    target.mWrapper = Utils.findRequiredViewAsType(source, R.id.Wrapper, "field 'mWrapper'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of unbind, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mImageView = null;
    target.mTextView = null;
    target.mWrapper = null;

    this.target = null;
  }
}
