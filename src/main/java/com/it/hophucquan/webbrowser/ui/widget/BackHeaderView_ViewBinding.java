/*
 * Connects BackHeaderView's annotated fields to the views in its inflated layout and connects the
 * icon and label clicks to _onBackClick. The constructor finds each required view, casts it and
 * stores it on the target. unbind undoes all of this and may be called only once.
 */
package com.it.hophucquan.webbrowser.ui.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.it.hophucquan.webbrowser.R;

public class BackHeaderView_ViewBinding<T extends BackHeaderView> implements Unbinder {
  protected T target;

  private View backImageView;

  private View backTextView;

  @UiThread
  public BackHeaderView_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent; the description names the field and the method
    // in that error.
    view = Utils.findRequiredView(source, R.id.ImageView, "field 'imageView' and method '_onBackClick'");
    target.imageView = Utils.castView(view, R.id.ImageView, "field 'imageView'", ImageView.class);
    // The clickable views are kept here so that unbind can detach their listeners after the
    // target's fields are cleared.
    backImageView = view;
    // The debouncing listener drops rapid repeat clicks before forwarding to the target.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target._onBackClick(p0);
      }
    });
    target.mWrapper = Utils.findRequiredViewAsType(source, R.id.Wrapper, "field 'mWrapper'", LinearLayout.class);
    // The label gets the same handler as the icon, which is why both trigger a back click.
    view = Utils.findRequiredView(source, R.id.TextView, "field 'textView' and method '_onBackClick'");
    target.textView = Utils.castView(view, R.id.TextView, "field 'textView'", CustomTextView.class);
    backTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target._onBackClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind, or an unbind after the target is cleared, throws here instead of failing
    // later on a null view.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imageView = null;
    target.mWrapper = null;
    target.textView = null;

    // Removing the listeners drops the anonymous classes that hold the target, so the view no
    // longer refers to it.
    backImageView.setOnClickListener(null);
    backImageView = null;
    backTextView.setOnClickListener(null);
    backTextView = null;

    this.target = null;
  }
}
