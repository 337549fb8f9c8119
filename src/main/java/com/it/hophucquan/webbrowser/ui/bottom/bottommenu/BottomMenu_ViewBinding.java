/*
 * Binds the bottom menu's views and click handlers onto a BottomMenu instance, in the form Butter
 * Knife generates for annotated fields and methods. The constructor looks up every required view
 * in the given source view, assigns it to a field on the target, and sends clicks on twelve menu
 * items to the target's single onGridItemClick method. References to the clickable views are kept
 * here so that unbind can later detach their listeners. unbind must be called at most once: it
 * clears the target's fields, detaches the listeners and drops the target, and a second call
 * throws.
 */
package com.it.hophucquan.webbrowser.ui.bottom.bottommenu;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.it.hophucquan.webbrowser.R;
import com.it.hophucquan.webbrowser.ui.widget.CustomTextView;

public class BottomMenu_ViewBinding<T extends BottomMenu> implements Unbinder {
  /**
   * The BottomMenu whose fields are filled in; set to null by unbind, which is how a repeated
   * unbind is detected.
   */
  protected T target;

  /**
   * Each of these twelve fields keeps the clickable view for one menu item, so unbind can remove
   * its listener even after the target's own field has been nulled.
   */
  private View bottomMenuAdBlockView;

  private View bottomMenuBookmarksView;

  private View bottomMenuCleanBoostView;

  private View bottomMenuDownloadsView;

  private View bottomMenuExitView;

  private View bottomMenuFindInpageView;

  private View bottomMenuHistoryView;

  private View bottomMenuNightView;

  private View bottomMenuNoPictureView;

  private View bottomMenuSavedPagesView;

  private View bottomMenuSettingsView;

  private View bottomMenuUIOptionView;

  /**
   * Must run on the UI thread because it reads and changes views. Every lookup is "required": a
   * missing id or a view of the wrong type makes Butter Knife throw, with the quoted field or
   * method description in its message.
   */
  @UiThread
  public BottomMenu_ViewBinding(final T target, View source) {
    this.target = target;

    // Plain view fields without a click handler are found and cast in a single step.
    target.mBottomInterceptor = Utils.findRequiredViewAsType(source, R.id.BottomBottomInterceptor, "field 'mBottomInterceptor'", BottomBottomTouchInterceptor.class);
    View view;
    // Clickable items are looked up as plain Views first so that the same reference can be stored
    // for unbinding, given a listener and cast into the target's typed field.
    view = Utils.findRequiredView(source, R.id.BottomMenuAdBlock, "field 'mBottomMenuAdBlock' and method 'onGridItemClick'");
    // Casts to BottomMenuItem, so the layout element with this id must be that type or a subclass.
    target.mBottomMenuAdBlock = Utils.castView(view, R.id.BottomMenuAdBlock, "field 'mBottomMenuAdBlock'", BottomMenuItem.class);
    bottomMenuAdBlockView = view;
    // The debouncing listener drops extra clicks that arrive while an earlier click is still being
    // dispatched, so a fast double tap triggers onGridItemClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All twelve items share one handler; the clicked view is cast to BottomMenuItem and
        // passed in, so the target has to tell the items apart from that argument.
        target.onGridItemClick(Utils.<BottomMenuItem>castParam(p0, "doClick", 0, "onGridItemClick", 0));
      }
    });
    view = Utils.findRequiredView(source, R.id.BottomMenuBookmarks, "field 'mBottomMenuBookmarks' and method 'onGridItemClick'");
    target.mBottomMenuBookmarks = Utils.castView(view, R.id.BottomMenuBookmarks, "field 'mBottomMenuBookmarks'", BottomMenuItem.class);
    bottomMenuBookmarksView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGridItemClick(Utils.<BottomMenuItem>castParam(p0, "doClick", 0, "onGridItemClick", 0));
      }
    });
    // The brand name layout, logo and text view are bound for display only and get no click
    // handler.
    target.mBottomMenuBrandNameLayout = Utils.findRequiredViewAsType(source, R.id.BottomMenuBrandNameLayout, "field 'mBottomMenuBrandNameLayout'", LinearLayout.class);
    target.mBottomMenuBrandNameLogo = Utils.findRequiredViewAsType(source, R.id.BottomMenuBrandNameLogo, "field 'mBottomMenuBrandNameLogo'", ImageView.class);
    target.mBottomMenuBrandNameTextView = Utils.findRequiredViewAsType(source, R.id.BottomMenuBrandNameTextView, "field 'mBottomMenuBrandNameTextView'", CustomTextView.class);
    view = Utils.findRequiredView(source, R.id.BottomMenuCleanBoost, "field 'mBottomMenuCleanBoost' and method 'onGridItemClick'");
    target.mBottomMenuCleanBoost = Utils.castView(view, R.id.BottomMenuCleanBoost, "field 'mBottomMenuCleanBoost'", BottomMenuItem.class);
    bottomMenuCleanBoostView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGridItemClick(Utils.<BottomMenuItem>castParam(p0, "doClick", 0, "onGridItemClick", 0));
      }
    });
    view = Utils.findRequiredView(source, R.id.BottomMenuDownloads, "field 'mBottomMenuDownloads' and method 'onGridItemClick'");
    target.mBottomMenuDownloads = Utils.castView(view, R.id.BottomMenuDownloads, "field 'mBottomMenuDownloads'", BottomMenuItem.class);
    bottomMenuDownloadsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGridItemClick(Utils.<BottomMenuItem>castParam(p0, "doClick", 0, "onGridItemClick", 0));
      }
    });
    view = Utils.findRequiredView(source, R.id.BottomMenuExit, "field 'mBottomMenuExit' and method 'onGridItemClick'");
    target.mBottomMenuExit = Utils.castView(view, R.id.BottomMenuExit, "field 'mBottomMenuExit'", BottomMenuItem.class);
    bottomMenuExitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGridItemClick(Utils.<BottomMenuItem>castParam(p0, "doClick", 0, "onGridItemClick", 0));
      }
    });
    view = Utils.findRequiredView(source, R.id.BottomMenuFindInpage, "field 'mBottomMenuFindInpage' and method 'onGridItemClick'");
    target.mBottomMenuFindInpage = Utils.castView(view, R.id.BottomMenuFindInpage, "field 'mBottomMenuFindInpage'", BottomMenuItem.class);
    bottomMenuFindInpageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGridItemClick(Utils.<BottomMenuItem>castParam(p0, "doClick", 0, "onGridItemClick", 0));
      }
    });
    view = Utils.findRequiredView(source, R.id.BottomMenuHistory, "field 'mBottomMenuHistory' and method 'onGridItemClick'");
    target.mBottomMenuHistory = Utils.castView(view, R.id.BottomMenuHistory, "field 'mBottomMenuHistory'", BottomMenuItem.class);
    bottomMenuHistoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGridItemClick(Utils.<BottomMenuItem>castParam(p0, "doClick", 0, "onGridItemClick", 0));
      }
    });
    view = Utils.findRequiredView(source, R.id.BottomMenuNight, "field 'mBottomMenuNight' and method 'onGridItemClick'");
    target.mBottomMenuNight = Utils.castView(view, R.id.BottomMenuNight, "field 'mBottomMenuNight'", BottomMenuItem.class);
    bottomMenuNightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGridItemClick(Utils.<BottomMenuItem>castParam(p0, "doClick", 0, "onGridItemClick", 0));
      }
    });
    view = Utils.findRequiredView(source, R.id.BottomMenuNoPicture, "field 'mBottomMenuNoPicture' and method 'onGridItemClick'");
    target.mBottomMenuNoPicture = Utils.castView(view, R.id.BottomMenuNoPicture, "field 'mBottomMenuNoPicture'", BottomMenuItem.class);
    bottomMenuNoPictureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGridItemClick(Utils.<BottomMenuItem>castParam(p0, "doClick", 0, "onGridItemClick", 0));
      }
    });
    view = Utils.findRequiredView(source, R.id.BottomMenuSavedPages, "field 'mBottomMenuSavedPages' and method 'onGridItemClick'");
    target.mBottomMenuSavedPages = Utils.castView(view, R.id.BottomMenuSavedPages, "field 'mBottomMenuSavedPages'", BottomMenuItem.class);
    bottomMenuSavedPagesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGridItemClick(Utils.<BottomMenuItem>castParam(p0, "doClick", 0, "onGridItemClick", 0));
      }
    });
    view = Utils.findRequiredView(source, R.id.BottomMenuSettings, "field 'mBottomMenuSettings' and method 'onGridItemClick'");
    target.mBottomMenuSettings = Utils.castView(view, R.id.BottomMenuSettings, "field 'mBottomMenuSettings'", BottomMenuItem.class);
    bottomMenuSettingsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGridItemClick(Utils.<BottomMenuItem>castParam(p0, "doClick", 0, "onGridItemClick", 0));
      }
    });
    view = Utils.findRequiredView(source, R.id.BottomMenuUIOption, "field 'mBottomMenuUIOption' and method 'onGridItemClick'");
    target.mBottomMenuUIOption = Utils.castView(view, R.id.BottomMenuUIOption, "field 'mBottomMenuUIOption'", BottomMenuItem.class);
    bottomMenuUIOptionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGridItemClick(Utils.<BottomMenuItem>castParam(p0, "doClick", 0, "onGridItemClick", 0));
      }
    });
    // The top interceptor is the last required lookup; if any earlier lookup throws, it is never
    // assigned.
    target.mTopInterceptor = Utils.findRequiredViewAsType(source, R.id.BottomTopInterceptor, "field 'mTopInterceptor'", BottomTouchInterceptor.class);
  }

  /**
   * Subclasses that override this must call the super method, or the fields and listeners bound
   * here stay attached.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind: target is nulled at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the target's view fields lets the views be garbage-collected even if the BottomMenu
    // object lives on.
    target.mBottomInterceptor = null;
    target.mBottomMenuAdBlock = null;
    target.mBottomMenuBookmarks = null;
    target.mBottomMenuBrandNameLayout = null;
    target.mBottomMenuBrandNameLogo = null;
    target.mBottomMenuBrandNameTextView = null;
    target.mBottomMenuCleanBoost = null;
    target.mBottomMenuDownloads = null;
    target.mBottomMenuExit = null;
    target.mBottomMenuFindInpage = null;
    target.mBottomMenuHistory = null;
    target.mBottomMenuNight = null;
    target.mBottomMenuNoPicture = null;
    target.mBottomMenuSavedPages = null;
    target.mBottomMenuSettings = null;
    target.mBottomMenuUIOption = null;
    target.mTopInterceptor = null;

    // Removing each listener breaks the view-to-target link held by the anonymous listener, which
    // captures the target.
    bottomMenuAdBlockView.setOnClickListener(null);
    bottomMenuAdBlockView = null;
    bottomMenuBookmarksView.setOnClickListener(null);
    bottomMenuBookmarksView = null;
    bottomMenuCleanBoostView.setOnClickListener(null);
    bottomMenuCleanBoostView = null;
    bottomMenuDownloadsView.setOnClickListener(null);
    bottomMenuDownloadsView = null;
    bottomMenuExitView.setOnClickListener(null);
    bottomMenuExitView = null;
    bottomMenuFindInpageView.setOnClickListener(null);
    bottomMenuFindInpageView = null;
    bottomMenuHistoryView.setOnClickListener(null);
    bottomMenuHistoryView = null;
    bottomMenuNightView.setOnClickListener(null);
    bottomMenuNightView = null;
    bottomMenuNoPictureView.setOnClickListener(null);
    bottomMenuNoPictureView = null;
    bottomMenuSavedPagesView.setOnClickListener(null);
    bottomMenuSavedPagesView = null;
    bottomMenuSettingsView.setOnClickListener(null);
    bottomMenuSettingsView = null;
    bottomMenuUIOptionView.setOnClickListener(null);
    bottomMenuUIOptionView = null;

    // Cleared last, so a later unbind call hits the exception above instead of repeating the work.
    this.target = null;
  }
}
