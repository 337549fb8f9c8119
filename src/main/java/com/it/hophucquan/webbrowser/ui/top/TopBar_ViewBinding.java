/*
 * Wires TopBar's annotated fields and click handler to views in its inflated layout, and undoes
 * that wiring on unbind. The constructor finds the background, the UrlBar and the reload button,
 * and sends reload-button clicks through a debouncing listener to onReloadOrStopButtonClick;
 * unbind clears those references and the listener.
 */
package com.it.hophucquan.webbrowser.ui.top;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.it.hophucquan.webbrowser.R;
import com.it.hophucquan.webbrowser.ui.top.urlbar.UrlBar;
import com.it.hophucquan.webbrowser.ui.top.widget.ReloadOrStopButton;

public class TopBar_ViewBinding<T extends TopBar> implements Unbinder {
  protected T target;

  private View reloadButtonView;

  @UiThread
  public TopBar_ViewBinding(final T target, View source) {
    this.target = target;

    // These required lookups throw if the id is missing or the view has the wrong type, naming the
    // quoted field or method in the message.
    target.mTopBarBackground = Utils.findRequiredViewAsType(source, R.id.TopBarBackground, "field 'mTopBarBackground'", LinearLayout.class);
    target.mUrlBar = Utils.findRequiredViewAsType(source, R.id.UrlBar, "field 'mUrlBar'", UrlBar.class);
    reloadButtonView = Utils.findRequiredView(source, R.id.ReloadButton, "method 'onReloadOrStopButtonClick'");
    reloadButtonView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // castParam casts the clicked view to ReloadOrStopButton to match the handler's parameter
        // type.
        target.onReloadOrStopButtonClick(Utils.<ReloadOrStopButton>castParam(p0, "doClick", 0, "onReloadOrStopButtonClick", 0));
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is set to null at the end of the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTopBarBackground = null;
    target.mUrlBar = null;

    reloadButtonView.setOnClickListener(null);
    reloadButtonView = null;

    this.target = null;
  }
}
