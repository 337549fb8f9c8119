/*
 * Connects BubbleDialog's close icon, text view and wrapper fields to its layout and routes clicks
 * on the close icon and the wrapper to the matching handlers. unbind clears the fields and
 * detaches both listeners, and throws if called twice.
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

public class BubbleDialog_ViewBinding<T extends BubbleDialog> implements Unbinder {
  protected T target;

  private View closeIconView;

  private View wrapperView;

  @UiThread
  public BubbleDialog_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // A missing close icon id makes findRequiredView throw, with this description in the message.
    view = Utils.findRequiredView(source, R.id.CloseImageView, "field 'closeImageView' and method 'onCloseImageViewClick'");
    target.closeImageView = Utils.castView(view, R.id.CloseImageView, "field 'closeImageView'", ImageView.class);
    // Kept so unbind can remove this listener later.
    closeIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseImageViewClick(p0);
      }
    });
    // The text view is only looked up and cast; it gets no click listener of its own.
    target.textView = Utils.findRequiredViewAsType(source, R.id.TextView, "field 'textView'", CustomTextView.class);
    view = Utils.findRequiredView(source, R.id.Wrapper, "field 'wrapper' and method 'onWrapperClick'");
    target.wrapper = Utils.castView(view, R.id.Wrapper, "field 'wrapper'", LinearLayout.class);
    wrapperView = view;
    // The wrapper handler runs the stored action and then hides the bubble.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onWrapperClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind; the target reference is the marker that bindings are still
    // live.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.closeImageView = null;
    target.textView = null;
    target.wrapper = null;

    // The listeners are detached after the fields are nulled; both views were kept for this step.
    closeIconView.setOnClickListener(null);
    closeIconView = null;
    wrapperView.setOnClickListener(null);
    wrapperView = null;

    this.target = null;
  }
}
