/*
 * Fills AbstractUIController's nineteen layout-bound fields from a source view and clears them on
 * unbind. The constructor stores target, then looks up each view by id with ButterKnife's
 * findRequiredViewAsType. That call checks the view's class and fails, naming the field from the
 * quoted description, if the view is absent or of another type. unbind nulls the same nineteen
 * fields and then target, so the controller no longer holds views from that layout.
 */
package com.it.hophucquan.webbrowser.controllers;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.it.hophucquan.webbrowser.R;
import com.it.hophucquan.webbrowser.ui.bookmark.BookmarkLayoutNormal;
import com.it.hophucquan.webbrowser.ui.bottom.BottomBarFullScreenHelperView;
import com.it.hophucquan.webbrowser.ui.bottom.bottombar.BottomBar;
import com.it.hophucquan.webbrowser.ui.drawers.container.BaseDrawerContainer;
import com.it.hophucquan.webbrowser.ui.fr.FirstRunTutorialView;
import com.it.hophucquan.webbrowser.ui.history.BaseHistoryLayoutNormal;
import com.it.hophucquan.webbrowser.ui.home.HomeView;
import com.it.hophucquan.webbrowser.ui.tabslist.TabsList;
import com.it.hophucquan.webbrowser.ui.tabslist.chrome.TabsListLikeChrome;
import com.it.hophucquan.webbrowser.ui.top.SuggestionList;
import com.it.hophucquan.webbrowser.ui.top.TopBar;
import com.it.hophucquan.webbrowser.ui.top.urlbar.UrlBarMenu;
import com.it.hophucquan.webbrowser.ui.widget.BubbleDialog;
import com.it.hophucquan.webbrowser.ui.widget.FindInPageView;
import com.it.hophucquan.webbrowser.ui.widget.TouchInterceptor;

public class AbstractUIController_ViewBinding<T extends AbstractUIController> implements Unbinder {
  /**
   * Held between construction and unbind; null afterwards marks the binding as released.
   */
  protected T target;

  @UiThread
  public AbstractUIController_ViewBinding(T target, View source) {
    this.target = target;

    // The order of the lookups does not matter: each one assigns a separate field and none reads
    // another.
    target.bottomBar = Utils.findRequiredViewAsType(source, R.id.BottomBar, "field 'bottomBar'", BottomBar.class);
    target.findInPageView = Utils.findRequiredViewAsType(source, R.id.FindText, "field 'findInPageView'", FindInPageView.class);
    target.homeView = Utils.findRequiredViewAsType(source, R.id.HomeView, "field 'homeView'", HomeView.class);
    target.mAllContent = Utils.findRequiredViewAsType(source, R.id.AllContent, "field 'mAllContent'", RelativeLayout.class);
    target.mBookmarkLayout = Utils.findRequiredViewAsType(source, R.id.BookmarkLayout, "field 'mBookmarkLayout'", BookmarkLayoutNormal.class);
    target.mBottomBarFullScreenHelper = Utils.findRequiredViewAsType(source, R.id.BottomBarFullScreenHelper, "field 'mBottomBarFullScreenHelper'", BottomBarFullScreenHelperView.class);
    target.mBubbleDialog = Utils.findRequiredViewAsType(source, R.id.BubbleDialog, "field 'mBubbleDialog'", BubbleDialog.class);
    target.mDrawerLayout = Utils.findRequiredViewAsType(source, R.id.DrawerLayout, "field 'mDrawerLayout'", DrawerLayout.class);
    target.mFirstRunTutorialView = Utils.findRequiredViewAsType(source, R.id.FirstRunTutorialView, "field 'mFirstRunTutorialView'", FirstRunTutorialView.class);
    target.mHistoryLayout = Utils.findRequiredViewAsType(source, R.id.HistoryLayout, "field 'mHistoryLayout'", BaseHistoryLayoutNormal.class);
    target.mLeftDrawerContainer = Utils.findRequiredViewAsType(source, R.id.LeftDrawer, "field 'mLeftDrawerContainer'", NavigationView.class);
    // Each expected class must match the view found, e.g. the view under R.id.RightDrawer must be
    // a BaseDrawerContainer, otherwise the lookup fails.
    target.mRightDrawerContainer = Utils.findRequiredViewAsType(source, R.id.RightDrawer, "field 'mRightDrawerContainer'", BaseDrawerContainer.class);
    target.mSuggestionList = Utils.findRequiredViewAsType(source, R.id.SuggestionList, "field 'mSuggestionList'", SuggestionList.class);
    target.mTabContainer = Utils.findRequiredViewAsType(source, R.id.TabContainer, "field 'mTabContainer'", FrameLayout.class);
    target.mTabsList = Utils.findRequiredViewAsType(source, R.id.TabsList, "field 'mTabsList'", TabsList.class);
    target.mTouchInterceptor = Utils.findRequiredViewAsType(source, R.id.TouchInterceptor, "field 'mTouchInterceptor'", TouchInterceptor.class);
    target.mUrlBarMenu = Utils.findRequiredViewAsType(source, R.id.UrlBarMenu, "field 'mUrlBarMenu'", UrlBarMenu.class);
    target.tabsListLikeChrome = Utils.findRequiredViewAsType(source, R.id.TabsListLikeChrome, "field 'tabsListLikeChrome'", TabsListLikeChrome.class);
    target.topBar = Utils.findRequiredViewAsType(source, R.id.TopBar, "field 'topBar'", TopBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulls each field bound in the constructor, so the controller keeps no references to these
    // views after unbind.
    target.bottomBar = null;
    target.findInPageView = null;
    target.homeView = null;
    target.mAllContent = null;
    target.mBookmarkLayout = null;
    target.mBottomBarFullScreenHelper = null;
    target.mBubbleDialog = null;
    target.mDrawerLayout = null;
    target.mFirstRunTutorialView = null;
    target.mHistoryLayout = null;
    target.mLeftDrawerContainer = null;
    target.mRightDrawerContainer = null;
    target.mSuggestionList = null;
    target.mTabContainer = null;
    target.mTabsList = null;
    target.mTouchInterceptor = null;
    target.mUrlBarMenu = null;
    target.tabsListLikeChrome = null;
    target.topBar = null;

    // target is cleared last, after its fields, which is what makes the check at the top reject a
    // repeat call.
    this.target = null;
  }
}
