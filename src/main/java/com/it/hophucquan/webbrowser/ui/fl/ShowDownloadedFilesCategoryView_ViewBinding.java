/*
 * Connects a ShowDownloadedFilesCategoryView to its four category tiles. For each tile id, the
 * constructor finds the required view, casts it to ShowDownloadedFilesCategoryItemView, stores it
 * in the target's field and keeps its own reference. It then attaches a click listener that
 * forwards to onCategoryClick. unbind reverses this: it nulls the target's fields, removes each
 * listener, drops the stored views and the target. A second call throws.
 */
package com.it.hophucquan.webbrowser.ui.fl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.it.hophucquan.webbrowser.R;

public class ShowDownloadedFilesCategoryView_ViewBinding<T extends ShowDownloadedFilesCategoryView> implements Unbinder {
  protected T target;

  /**
   * These references are held apart from the target's fields so that unbind can still reach the
   * views to remove their listeners after those fields are nulled.
   */
  private View itemAllView;
  private View itemApkView;
  private View itemDocView;
  private View itemMediaView;

  @UiThread
  public ShowDownloadedFilesCategoryView_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The message names both the field and the click method, because a missing view would break
    // both bindings.
    view = Utils.findRequiredView(source, R.id.ShowDownloadedFilesCategoryItemAll, "field 'itemAll' and method 'onCategoryClick'");
    target.itemAll = Utils.castView(view, R.id.ShowDownloadedFilesCategoryItemAll, "field 'itemAll'", ShowDownloadedFilesCategoryItemView.class);
    itemAllView = view;
    // DebouncingOnClickListener drops a click that follows another click too closely, so a double
    // tap on a tile does not start the list activity twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed on unchanged, because onCategoryClick picks the category by
        // that view's id.
        target.onCategoryClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ShowDownloadedFilesCategoryItemApk, "field 'itemApk' and method 'onCategoryClick'");
    target.itemApk = Utils.castView(view, R.id.ShowDownloadedFilesCategoryItemApk, "field 'itemApk'", ShowDownloadedFilesCategoryItemView.class);
    itemApkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCategoryClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ShowDownloadedFilesCategoryItemDoc, "field 'itemDoc' and method 'onCategoryClick'");
    target.itemDoc = Utils.castView(view, R.id.ShowDownloadedFilesCategoryItemDoc, "field 'itemDoc'", ShowDownloadedFilesCategoryItemView.class);
    itemDocView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCategoryClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ShowDownloadedFilesCategoryItemMedia, "field 'itemMedia' and method 'onCategoryClick'");
    target.itemMedia = Utils.castView(view, R.id.ShowDownloadedFilesCategoryItemMedia, "field 'itemMedia'", ShowDownloadedFilesCategoryItemView.class);
    itemMediaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCategoryClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means bindings were already cleared, and reusing the stored views would then
    // fail.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.itemAll = null;
    target.itemApk = null;
    target.itemDoc = null;
    target.itemMedia = null;

    // Removing each listener stops a later tap from calling onCategoryClick on a target whose tile
    // fields are now null.
    itemAllView.setOnClickListener(null);
    itemAllView = null;
    itemApkView.setOnClickListener(null);
    itemApkView = null;
    itemDocView.setOnClickListener(null);
    itemDocView = null;
    itemMediaView.setOnClickListener(null);
    itemMediaView = null;

    this.target = null;
  }
}
