/*
 * Wires a TabsListDrawer to its inflated layout. The constructor finds each required view by id,
 * casts it to the field's type and assigns it to the target. It also routes clicks on the three
 * buttons to the target's handler methods. The button views are kept so unbind can detach their
 * listeners before it nulls every bound field, and unbind may run only once per binding.
 */
package com.it.hophucquan.webbrowser.ui.drawers;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.it.hophucquan.webbrowser.R;
import com.it.hophucquan.webbrowser.ui.tabslist.NewTabButton;
import com.it.hophucquan.webbrowser.ui.widget.CustomTextView;

public class TabsListDrawer_ViewBinding<T extends TabsListDrawer> implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the binding as already released.
   */
  protected T target;

  /**
   * Held only so unbind can remove the click listener set on this view.
   */
  private View groupTabsButtonView;

  private View newIncognitoTabButtonView;

  private View newTabButtonView;

  @UiThread
  public TabsListDrawer_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The findRequiredView variants throw if the id is absent or the view has the wrong type. The
    // quoted text names the field and handler for that error message.
    target.mExpandableListView = Utils.findRequiredViewAsType(source, R.id.ExpandableListView, "field 'mExpandableListView'", ExpandableListView.class);
    view = Utils.findRequiredView(source, R.id.GroupTabsButton, "field 'mGroupTabsButton' and method 'onShowGroupedTabsButtonClick'");
    target.mGroupTabsButton = Utils.castView(view, R.id.GroupTabsButton, "field 'mGroupTabsButton'", ImageView.class);
    groupTabsButtonView = view;
    // DebouncingOnClickListener filters rapid repeat clicks before calling doClick. doClick casts
    // the clicked view to the handler's parameter type.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShowGroupedTabsButtonClick(Utils.<ImageView>castParam(p0, "doClick", 0, "onShowGroupedTabsButtonClick", 0));
      }
    });
    target.mListView = Utils.findRequiredViewAsType(source, R.id.ListView, "field 'mListView'", ListView.class);
    view = Utils.findRequiredView(source, R.id.NewIncognitoTabButton, "field 'mNewIncognitoTabButton' and method 'onNewIncognitoTabButtonClick'");
    target.mNewIncognitoTabButton = Utils.castView(view, R.id.NewIncognitoTabButton, "field 'mNewIncognitoTabButton'", ImageView.class);
    newIncognitoTabButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNewIncognitoTabButtonClick(Utils.<ImageView>castParam(p0, "doClick", 0, "onNewIncognitoTabButtonClick", 0));
      }
    });
    view = Utils.findRequiredView(source, R.id.NewTabButton, "field 'mNewTabButton' and method 'onNewTabButtonClick'");
    target.mNewTabButton = Utils.castView(view, R.id.NewTabButton, "field 'mNewTabButton'", NewTabButton.class);
    newTabButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNewTabButtonClick(Utils.<NewTabButton>castParam(p0, "doClick", 0, "onNewTabButtonClick", 0));
      }
    });
    target.mTextView = Utils.findRequiredViewAsType(source, R.id.TextView, "field 'mTextView'", CustomTextView.class);
    target.mTopWrapper = Utils.findRequiredViewAsType(source, R.id.TopWrapper, "field 'mTopWrapper'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call fails here instead of touching fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mExpandableListView = null;
    target.mGroupTabsButton = null;
    target.mListView = null;
    target.mNewIncognitoTabButton = null;
    target.mNewTabButton = null;
    target.mTextView = null;
    target.mTopWrapper = null;

    // Removing the listeners releases the anonymous classes that capture the target, so the drawer
    // is no longer reachable through these views.
    groupTabsButtonView.setOnClickListener(null);
    groupTabsButtonView = null;
    newIncognitoTabButtonView.setOnClickListener(null);
    newIncognitoTabButtonView = null;
    newTabButtonView.setOnClickListener(null);
    newTabButtonView = null;

    this.target = null;
  }
}
