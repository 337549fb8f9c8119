/*
 * Connects a TabsList's annotated fields to views in an inflated layout by id, and attaches
 * debounced click listeners that call its handler methods. The constructor must receive a source
 * that already holds these views. unbind() sets the fields to null and removes the listeners, and
 * it may be called only once.
 */
package com.it.hophucquan.webbrowser.ui.tabslist;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.it.hophucquan.webbrowser.R;
import com.it.hophucquan.webbrowser.ui.widget.TouchInterceptor;

public class TabsList_ViewBinding<T extends TabsList> implements Unbinder {
  /**
   * Set back to null by unbind(), which also marks this binding as cleared.
   */
  protected T target;

  /**
   * The three clickable views are kept so that unbind() can remove their listeners.
   */
  private View groupTabsButtonView;

  private View newIncognitoTabButtonView;

  private View newTabButtonView;

  @UiThread
  public TabsList_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with the given description when no view has the id or its type
    // does not match.
    target.mExpandableListView = Utils.findRequiredViewAsType(source, R.id.ExpandableListView, "field 'mExpandableListView'", ExpandableListView.class);
    // One lookup serves both the field and the click listener, so the description names both.
    view = Utils.findRequiredView(source, R.id.GroupTabsButton, "field 'mGroupTabsButton' and method 'onShowGroupedTabsButtonClick'");
    target.mGroupTabsButton = Utils.castView(view, R.id.GroupTabsButton, "field 'mGroupTabsButton'", ImageView.class);
    groupTabsButtonView = view;
    // DebouncingOnClickListener ignores rapid repeat clicks, so one tap cannot run the handler
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // castParam casts the clicked view to the handler's parameter type, here ImageView.
        target.onShowGroupedTabsButtonClick(Utils.castParam(p0, "doClick", 0, "onShowGroupedTabsButtonClick", 0));
      }
    });
    target.mListView = Utils.findRequiredViewAsType(source, R.id.ListView, "field 'mListView'", ListView.class);
    view = Utils.findRequiredView(source, R.id.NewIncognitoTabButton, "field 'mNewIncognitoTabButton' and method 'onNewIncognitoTabButtonClick'");
    target.mNewIncognitoTabButton = Utils.castView(view, R.id.NewIncognitoTabButton, "field 'mNewIncognitoTabButton'", ImageView.class);
    newIncognitoTabButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNewIncognitoTabButtonClick(Utils.castParam(p0, "doClick", 0, "onNewIncognitoTabButtonClick", 0));
      }
    });
    view = Utils.findRequiredView(source, R.id.NewTabButton, "field 'mNewTabButton' and method 'onNewTabButtonClick'");
    // Cast to NewTabButton to match the field and the handler's parameter type.
    target.mNewTabButton = Utils.castView(view, R.id.NewTabButton, "field 'mNewTabButton'", NewTabButton.class);
    newTabButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNewTabButtonClick(Utils.castParam(p0, "doClick", 0, "onNewTabButtonClick", 0));
      }
    });
    target.mTabsListBackground = Utils.findRequiredViewAsType(source, R.id.TabsListBackground, "field 'mTabsListBackground'", RelativeLayout.class);
    target.mTabsListTouchInterceptor = Utils.findRequiredViewAsType(source, R.id.TabsListTouchInterceptor, "field 'mTabsListTouchInterceptor'", TouchInterceptor.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind() throws because target was set to null on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mExpandableListView = null;
    target.mGroupTabsButton = null;
    target.mListView = null;
    target.mNewIncognitoTabButton = null;
    target.mNewTabButton = null;
    target.mTabsListBackground = null;
    target.mTabsListTouchInterceptor = null;

    // Removing listeners stops the views from holding callbacks into the target after unbinding.
    groupTabsButtonView.setOnClickListener(null);
    groupTabsButtonView = null;
    newIncognitoTabButtonView.setOnClickListener(null);
    newIncognitoTabButtonView = null;
    newTabButtonView.setOnClickListener(null);
    newTabButtonView = null;

    this.target = null;
  }
}
