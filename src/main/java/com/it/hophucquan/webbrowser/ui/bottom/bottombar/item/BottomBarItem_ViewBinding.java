/*
 * Fills a bottom bar item's icon and tab count fields from its inflated view when constructed, and
 * clears them on unbind. The target reference is the only state, and it marks whether the binding
 * is still live.
 */
package com.it.hophucquan.webbrowser.ui.bottom.bottombar.item;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.it.hophucquan.webbrowser.R;

/**
 * Binds the icon and the tab count text of a bottom bar item; BottomBarShowMenuItem uses it too.
 */
public class BottomBarItem_ViewBinding<T extends BottomBarItem> implements Unbinder {
  protected T target;

  @UiThread
  public BottomBarItem_ViewBinding(T target, View source) {
    this.target = target;

    target.mImageView = Utils.findRequiredViewAsType(source, R.id.ImageView, "field 'mImageView'", ImageView.class);
    target.mTabsCountTextView = Utils.findRequiredViewAsType(source, R.id.TabsCountTextView, "field 'mTabsCountTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws here, because the first one already cleared target, so each binding
    // must be unbound once only.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mImageView = null;
    target.mTabsCountTextView = null;

    // Cleared last, after the view fields, so that any later unbind fails the check above.
    this.target = null;
  }
}
