/*
 * Binds the three views of a ViewHolderRateUs by id, casting each one to its field's type, and
 * later clears them; the constructor is marked for the UI thread.
 */
package com.it.hophucquan.webbrowser.ui.home.component.home_vh;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.it.hophucquan.webbrowser.R;
import com.it.hophucquan.webbrowser.ui.widget.CustomTextView;

public class ViewHolderRateUs_ViewBinding<T extends ViewHolderRateUs> implements Unbinder {
  protected T target;

  @UiThread
  public ViewHolderRateUs_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup is required, so a layout missing one of these ids, or holding a different view
    // type there, fails here instead of leaving a null field.
    target.imageView = Utils.findRequiredViewAsType(source, R.id.ImageView, "field 'imageView'", ImageView.class);
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.TextView, "field 'titleTextView'", CustomTextView.class);
    target.wrapper = Utils.findRequiredViewAsType(source, R.id.Wrapper, "field 'wrapper'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imageView = null;
    target.titleTextView = null;
    target.wrapper = null;

    this.target = null;
  }
}
