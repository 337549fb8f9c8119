/*
 * Binds a UrlBarMenu to its layout: an arrow image, two TouchInterceptor views and eight
 * UrlBarMenuListItem rows are located by id and stored in the target's fields. Every row also gets
 * a debounced click listener that forwards the tapped view to the target's single onItemClick
 * method. The constructor keeps each clickable row in a private field, and unbind uses those
 * fields to detach the listeners after nulling the target's fields; unbind may run only once.
 */
package com.it.hophucquan.webbrowser.ui.top.urlbar;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.it.hophucquan.webbrowser.R;
import com.it.hophucquan.webbrowser.ui.widget.TouchInterceptor;

public class UrlBarMenu_ViewBinding<T extends UrlBarMenu> implements Unbinder {
  protected T target;

  /**
   * Each clickable row is kept here so unbind can still reach it and detach its listener after the
   * target's fields are cleared.
   */
  private View desktopModeView;
  private View addToLauncherView;
  private View blockThisPageView;
  private View bookmarkView;
  private View newTabOptionsView;
  private View saveForOfflineView;
  private View shareView;
  private View translateView;

  @UiThread
  public UrlBarMenu_ViewBinding(T target, View source) {
    this.target = target;

    // These three views are bound without listeners; a missing id or a wrong type throws.
    target.mArrowView = Utils.findRequiredViewAsType(source, R.id.ArrowView, "field 'mArrowView'", ImageView.class);
    target.mTouchInterceptor = Utils.findRequiredViewAsType(source, R.id.TouchInterceptor, "field 'mTouchInterceptor'", TouchInterceptor.class);
    target.mTouchInterceptor2 = Utils.findRequiredViewAsType(source, R.id.TouchInterceptor2, "field 'mTouchInterceptor2'", TouchInterceptor.class);
    // The lookup and the cast are split so the plain view can carry the listener while the field
    // receives the cast type; the message names both the field and the handler for error reports.
    View view = Utils.findRequiredView(source, R.id.UrlBarMenuDesktopMode, "field 'mUrlBarDesktopMode' and method 'onItemClick'");
    target.mUrlBarDesktopMode = Utils.castView(view, R.id.UrlBarMenuDesktopMode, "field 'mUrlBarDesktopMode'", UrlBarMenuListItem.class);
    desktopModeView = view;
    // ButterKnife's debouncing listener drops a repeat click that arrives before it re-enables
    // itself, and forwards the rest to doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All eight rows share onItemClick and pass the clicked view with no cast, so the handler
        // must tell the rows apart by the view it receives.
        target.onItemClick(p0);
      }
    });
    // view is reused for each row; its value is first copied to a dedicated field, which is what
    // unbind later works from.
    view = Utils.findRequiredView(source, R.id.UrlBarMenuAddToLauncher, "field 'mUrlBarMenuAddToLauncher' and method 'onItemClick'");
    target.mUrlBarMenuAddToLauncher = Utils.castView(view, R.id.UrlBarMenuAddToLauncher, "field 'mUrlBarMenuAddToLauncher'", UrlBarMenuListItem.class);
    addToLauncherView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.UrlBarMenuBlockThisPage, "field 'mUrlBarMenuBlockThisPage' and method 'onItemClick'");
    target.mUrlBarMenuBlockThisPage = Utils.castView(view, R.id.UrlBarMenuBlockThisPage, "field 'mUrlBarMenuBlockThisPage'", UrlBarMenuListItem.class);
    blockThisPageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.UrlBarMenuBookmark, "field 'mUrlBarMenuBookmark' and method 'onItemClick'");
    target.mUrlBarMenuBookmark = Utils.castView(view, R.id.UrlBarMenuBookmark, "field 'mUrlBarMenuBookmark'", UrlBarMenuListItem.class);
    bookmarkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.UrlBarMenuNewTabOptions, "field 'mUrlBarMenuNewTabOptions' and method 'onItemClick'");
    target.mUrlBarMenuNewTabOptions = Utils.castView(view, R.id.UrlBarMenuNewTabOptions, "field 'mUrlBarMenuNewTabOptions'", UrlBarMenuListItem.class);
    newTabOptionsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.UrlBarMenuSaveForOffline, "field 'mUrlBarMenuSaveForOffline' and method 'onItemClick'");
    target.mUrlBarMenuSaveForOffline = Utils.castView(view, R.id.UrlBarMenuSaveForOffline, "field 'mUrlBarMenuSaveForOffline'", UrlBarMenuListItem.class);
    saveForOfflineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.UrlBarMenuShare, "field 'mUrlBarMenuShare' and method 'onItemClick'");
    target.mUrlBarMenuShare = Utils.castView(view, R.id.UrlBarMenuShare, "field 'mUrlBarMenuShare'", UrlBarMenuListItem.class);
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.UrlBarMenuTranslate, "field 'mUrlBarMenuTranslate' and method 'onItemClick'");
    target.mUrlBarMenuTranslate = Utils.castView(view, R.id.UrlBarMenuTranslate, "field 'mUrlBarMenuTranslate'", UrlBarMenuListItem.class);
    translateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws instead of detaching listeners twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Fields are cleared first, then each listener is detached; the stored views are needed for
    // that second step because the target's fields are null by then.
    target.mArrowView = null;
    target.mTouchInterceptor = null;
    target.mTouchInterceptor2 = null;
    target.mUrlBarDesktopMode = null;
    target.mUrlBarMenuAddToLauncher = null;
    target.mUrlBarMenuBlockThisPage = null;
    target.mUrlBarMenuBookmark = null;
    target.mUrlBarMenuNewTabOptions = null;
    target.mUrlBarMenuSaveForOffline = null;
    target.mUrlBarMenuShare = null;
    target.mUrlBarMenuTranslate = null;

    // Detaching the listener drops its captured target, so a tap after unbind cannot reach the
    // cleared menu.
    desktopModeView.setOnClickListener(null);
    desktopModeView = null;
    addToLauncherView.setOnClickListener(null);
    addToLauncherView = null;
    blockThisPageView.setOnClickListener(null);
    blockThisPageView = null;
    bookmarkView.setOnClickListener(null);
    bookmarkView = null;
    newTabOptionsView.setOnClickListener(null);
    newTabOptionsView = null;
    saveForOfflineView.setOnClickListener(null);
    saveForOfflineView = null;
    shareView.setOnClickListener(null);
    shareView = null;
    translateView.setOnClickListener(null);
    translateView = null;

    // Marks the binding as spent, making any later unbind throw.
    this.target = null;
  }
}
