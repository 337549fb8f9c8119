/*
 * Looks up the ViewPager of the news slider in its inflated layout, stores it in the slider's
 * viewPager field, and clears that field on unbind, so the view is not held after the binding
 * ends.
 */
package com.it.hophucquan.webbrowser.ui.home.component.news.ui.slider;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.it.hophucquan.webbrowser.R;

/**
 * Binds the pager of the news slider.
 */
public class NewsSliderView_ViewBinding<T extends NewsSliderView> implements Unbinder {
  protected T target;

  @UiThread
  public NewsSliderView_ViewBinding(T target, View source) {
    this.target = target;

    // Throws IllegalStateException when the layout lacks a ViewPager with this id.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.ViewPager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.viewPager = null;

    this.target = null;
  }
}
