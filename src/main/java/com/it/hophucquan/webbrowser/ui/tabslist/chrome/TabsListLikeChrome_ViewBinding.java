/*
 * Connects TabsListLikeChrome's new-tab button and recycler to the view it inflated. The
 * constructor looks both views up, stores them in the target's fields and routes button taps to
 * onNewTabButtonClick. unbind reverses all of this exactly once.
 */
package com.it.hophucquan.webbrowser.ui.tabslist.chrome;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.it.hophucquan.webbrowser.R;

public class TabsListLikeChrome_ViewBinding<T extends TabsListLikeChrome> implements Unbinder {
  protected T target;

  private View newTabButtonView;

  @UiThread
  public TabsListLikeChrome_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent, and this string names the field and method in
    // that error.
    view = Utils.findRequiredView(source, R.id.NewTabButton, "field 'mNewTabButton' and method 'onNewTabButtonClick'");
    target.mNewTabButton = Utils.castView(view, R.id.NewTabButton, "field 'mNewTabButton'", ImageButton.class);
    newTabButtonView = view;
    // The debouncing listener filters rapid repeat taps before they reach the target.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNewTabButtonClick();
      }
    });
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.RecyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one nulls target at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.mNewTabButton = null;
    target.mRecyclerView = null;

    // The listener holds the target, so clearing it stops the button from referencing the unbound
    // object.
    newTabButtonView.setOnClickListener(null);
    newTabButtonView = null;

    this.target = null;
  }
}
