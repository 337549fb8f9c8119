/*
 * Connects FindInPageView's three buttons and its wrapper to the views in its layout. The
 * constructor finds, casts and stores each view, and gives every button a debouncing listener that
 * calls onItemClick. The wrapper gets no listener here. unbind nulls every field and detaches the
 * button listeners, and works only once.
 */
package com.it.hophucquan.webbrowser.ui.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.it.hophucquan.webbrowser.R;

public class FindInPageView_ViewBinding<T extends FindInPageView> implements Unbinder {
  protected T target;

  private View findPreviousView;

  private View findNextView;

  private View findCancelView;

  @UiThread
  public FindInPageView_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The cancel button is bound first; the order of the three lookups makes no difference to
    // which handler runs.
    view = Utils.findRequiredView(source, R.id.FindCancel, "field 'mFindCancel' and method 'onItemClick'");
    target.mFindCancel = Utils.castView(view, R.id.FindCancel, "field 'mFindCancel'", CustomTextView.class);
    findCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // castParam casts the clicked view to CustomTextView for onItemClick. The strings name the
        // method and the parameter index used in its error if the cast fails.
        target.onItemClick(Utils.<CustomTextView>castParam(p0, "doClick", 0, "onItemClick", 0));
      }
    });
    // Next and previous share the same handler, which switches on the clicked view's id.
    view = Utils.findRequiredView(source, R.id.FindNext, "field 'mFindNext' and method 'onItemClick'");
    target.mFindNext = Utils.castView(view, R.id.FindNext, "field 'mFindNext'", CustomTextView.class);
    findNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemClick(Utils.<CustomTextView>castParam(p0, "doClick", 0, "onItemClick", 0));
      }
    });
    view = Utils.findRequiredView(source, R.id.FindPrevios, "field 'mFindPrevious' and method 'onItemClick'");
    target.mFindPrevious = Utils.castView(view, R.id.FindPrevios, "field 'mFindPrevious'", CustomTextView.class);
    findPreviousView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemClick(Utils.<CustomTextView>castParam(p0, "doClick", 0, "onItemClick", 0));
      }
    });
    // The wrapper is only stored; FindInPageView.init attaches its empty listener to it after bind
    // returns.
    target.mWrapper = Utils.findRequiredViewAsType(source, R.id.Wrapper, "field 'mWrapper'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Unbinding twice throws, because the target was nulled at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mFindCancel = null;
    target.mFindNext = null;
    target.mFindPrevious = null;
    target.mWrapper = null;

    // All three buttons are detached so their listeners stop holding the target view.
    findPreviousView.setOnClickListener(null);
    findPreviousView = null;
    findNextView.setOnClickListener(null);
    findNextView = null;
    findCancelView.setOnClickListener(null);
    findCancelView = null;

    this.target = null;
  }
}
