/*
 * Binds a UrlBar to its inflated layout by storing twelve views from the source tree into the
 * target's fields. Seven of them also get debounced click listeners, each routed to its own
 * handler on the target, and five of those handlers receive the view already cast to their
 * parameter type. The clickable views are kept in private fields so that unbind, which may run
 * only once, can clear the target's fields and then remove every listener it added.
 */
package com.it.hophucquan.webbrowser.ui.top.urlbar;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.it.hophucquan.webbrowser.R;
import com.it.hophucquan.webbrowser.ui.top.widget.GoOrCancelButton;
import com.it.hophucquan.webbrowser.ui.top.widget.ReloadOrStopButton;
import com.it.hophucquan.webbrowser.ui.widget.CustomTextView;

public class UrlBar_ViewBinding<T extends UrlBar> implements Unbinder {
  protected T target;

  /**
   * Views that received a click listener, kept so unbind can remove those listeners; views bound
   * without one need no entry here.
   */
  private View goOrCancelButtonView;
  private View removeEditTextContentView;
  private View showHomeButtonView;
  private View showMenuButtonView;
  private View showTabsListButtonWrapperView;
  private View showUrlBarMenuIconView;
  private View urlEditTextView;

  @UiThread
  public UrlBar_ViewBinding(T target, View source) {
    this.target = target;

    // As with the other clickable views, this is found as a plain View first, so the listener can
    // be attached before the field gets its cast type.
    View view = Utils.findRequiredView(source, R.id.GoOrCancelButton, "field 'mGoOrCancelButton' and method 'onGoOrCancelClick'");
    target.mGoOrCancelButton = Utils.castView(view, R.id.GoOrCancelButton, "field 'mGoOrCancelButton'", GoOrCancelButton.class);
    goOrCancelButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // castParam casts the clicked view to the handler's parameter type and, on a mismatch,
        // throws an error naming doClick and onGoOrCancelClick with their argument positions.
        target.onGoOrCancelClick(Utils.<GoOrCancelButton>castParam(p0, "doClick", 0, "onGoOrCancelClick", 0));
      }
    });
    // Display-only views: the https icon and the reload button are bound without listeners, and
    // the reload field is read from the ReloadButton id.
    target.mHttpsIcon = Utils.findRequiredViewAsType(source, R.id.HttpsIcon, "field 'mHttpsIcon'", ImageButton.class);
    target.mReloadOrStopButton = Utils.findRequiredViewAsType(source, R.id.ReloadButton, "field 'mReloadOrStopButton'", ReloadOrStopButton.class);
    view = Utils.findRequiredView(source, R.id.RemoveEditTextContent, "field 'mRemoveEditTextContent' and method 'onRemoveEditTextContentClick'");
    target.mRemoveEditTextContent = Utils.castView(view, R.id.RemoveEditTextContent, "field 'mRemoveEditTextContent'", ImageView.class);
    removeEditTextContentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Same castParam check as above; the type given here must match the view found under this
        // id, or a tap throws.
        target.onRemoveEditTextContentClick(Utils.<ImageView>castParam(p0, "doClick", 0, "onRemoveEditTextContentClick", 0));
      }
    });
    view = Utils.findRequiredView(source, R.id.ShowHomeButton, "field 'mShowHomeButton' and method 'onShowHomeClick'");
    target.mShowHomeButton = Utils.castView(view, R.id.ShowHomeButton, "field 'mShowHomeButton'", ImageView.class);
    showHomeButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // This handler and onShowUrlBarMenuIconClick receive the raw view, so no cast is made
        // before the call.
        target.onShowHomeClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ShowMenuButton, "field 'mShowMenuButton' and method 'onShowMenuClick'");
    target.mShowMenuButton = Utils.castView(view, R.id.ShowMenuButton, "field 'mShowMenuButton'", ImageView.class);
    showMenuButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShowMenuClick(Utils.<ImageView>castParam(p0, "doClick", 0, "onShowMenuClick", 0));
      }
    });
    // The tab icon itself has no listener; taps are taken by its RelativeLayout wrapper just
    // below.
    target.mShowTabsListButton = Utils.findRequiredViewAsType(source, R.id.ShowTabsListButton, "field 'mShowTabsListButton'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ShowTabsListButtonWrapper, "field 'mShowTabsListButtonWrapper' and method 'onShowTabsListWrapperClick'");
    target.mShowTabsListButtonWrapper = Utils.castView(view, R.id.ShowTabsListButtonWrapper, "field 'mShowTabsListButtonWrapper'", RelativeLayout.class);
    showTabsListButtonWrapperView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The handler receives the wrapper cast to RelativeLayout, not the inner icon, since the
        // wrapper is the view that was tapped.
        target.onShowTabsListWrapperClick(Utils.<RelativeLayout>castParam(p0, "doClick", 0, "onShowTabsListWrapperClick", 0));
      }
    });
    view = Utils.findRequiredView(source, R.id.ShowUrlBarMenuIcon, "field 'mShowUrlBarMenuIcon' and method 'onShowUrlBarMenuIconClick'");
    target.mShowUrlBarMenuIcon = Utils.castView(view, R.id.ShowUrlBarMenuIcon, "field 'mShowUrlBarMenuIcon'", ImageButton.class);
    showUrlBarMenuIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShowUrlBarMenuIconClick(p0);
      }
    });
    // Tab count label and bar background are plain display views and get no listener.
    target.mTabsCountTextView = Utils.findRequiredViewAsType(source, R.id.TabsCountTextView, "field 'mTabsCountTextView'", CustomTextView.class);
    target.mUrlBarBackground = Utils.findRequiredViewAsType(source, R.id.UrlBarBackground, "field 'mUrlBarBackground'", RelativeLayout.class);
    // Taps on the URL field go through the same debounced path and reach onEditTextClick as an
    // EditText.
    view = Utils.findRequiredView(source, R.id.UrlEditText, "field 'mUrlEditText' and method 'onEditTextClick'");
    target.mUrlEditText = Utils.castView(view, R.id.UrlEditText, "field 'mUrlEditText'", EditText.class);
    urlEditTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEditTextClick(Utils.<EditText>castParam(p0, "doClick", 0, "onEditTextClick", 0));
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target null and throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // All twelve view fields are nulled, including those without listeners, before the seven
    // stored views drop their listeners.
    target.mGoOrCancelButton = null;
    target.mHttpsIcon = null;
    target.mReloadOrStopButton = null;
    target.mRemoveEditTextContent = null;
    target.mShowHomeButton = null;
    target.mShowMenuButton = null;
    target.mShowTabsListButton = null;
    target.mShowTabsListButtonWrapper = null;
    target.mShowUrlBarMenuIcon = null;
    target.mTabsCountTextView = null;
    target.mUrlBarBackground = null;
    target.mUrlEditText = null;

    // Removing each listener releases its captured target, so taps after unbind go nowhere.
    goOrCancelButtonView.setOnClickListener(null);
    goOrCancelButtonView = null;
    removeEditTextContentView.setOnClickListener(null);
    removeEditTextContentView = null;
    showHomeButtonView.setOnClickListener(null);
    showHomeButtonView = null;
    showMenuButtonView.setOnClickListener(null);
    showMenuButtonView = null;
    showTabsListButtonWrapperView.setOnClickListener(null);
    showTabsListButtonWrapperView = null;
    showUrlBarMenuIconView.setOnClickListener(null);
    showUrlBarMenuIconView = null;
    urlEditTextView.setOnClickListener(null);
    urlEditTextView = null;

    // Marks the binding as spent, making any later unbind throw.
    this.target = null;
  }
}
