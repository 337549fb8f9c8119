/*
 * Binds and clears the two views of a ViewHolderBannerAdFb: the constructor looks each one up by
 * id in the source view and casts it, and unbind nulls them and its own target reference.
 */
package com.it.hophucquan.webbrowser.ui.home.component.home_vh;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.it.hophucquan.webbrowser.R;
import com.it.hophucquan.webbrowser.ui.home.widget.CustomHomeViewTextView;

public class ViewHolderBannerAdFb_ViewBinding<T extends ViewHolderBannerAdFb> implements Unbinder {
  protected T target;

  @UiThread
  public ViewHolderBannerAdFb_ViewBinding(T target, View source) {
    this.target = target;

    target.imageView = Utils.findRequiredViewAsType(source, R.id.ImageView, "field 'imageView'", ImageView.class);
    target.textView = Utils.findRequiredViewAsType(source, R.id.TextView, "field 'textView'", CustomHomeViewTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target null and throws, so each binding can be cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imageView = null;
    target.textView = null;

    this.target = null;
  }
}
