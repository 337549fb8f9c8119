/*
 * Base for MainActivity's UI controller. It binds the main layout's views into public fields,
 * holds the screen's helpers and shows short messages through the bubble dialog. The constructor
 * sets up the helpers and the language, builds a receiver, binds the views from the activity and
 * registers for theme changes. onResume and onPause then register and unregister that receiver.
 * Each broadcast it receives shows a download-finished bubble that opens DownloadsActivity when
 * tapped.
 */
package com.it.hophucquan.webbrowser.controllers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.it.hophucquan.webbrowser.R;
import com.it.hophucquan.webbrowser.activities.DownloadsActivity;
import com.it.hophucquan.webbrowser.activities.MainActivity;
import com.it.hophucquan.webbrowser.managers.BaseManager;
import com.it.hophucquan.webbrowser.managers.CPM;
import com.it.hophucquan.webbrowser.managers.db.sp.SavedPageManager;
import com.it.hophucquan.webbrowser.managers.prxy.ProxyUtils;
import com.it.hophucquan.webbrowser.managers.ui.DialogManager;
import com.it.hophucquan.webbrowser.odm.ODM;
import com.it.hophucquan.webbrowser.themes.ThemeController;
import com.it.hophucquan.webbrowser.themes.ThemeListener;
import com.it.hophucquan.webbrowser.ui.bookmark.BookmarkLayoutNormal;
import com.it.hophucquan.webbrowser.ui.bottom.BottomBarFullScreenHelperView;
import com.it.hophucquan.webbrowser.ui.bottom.bottombar.BottomBar;
import com.it.hophucquan.webbrowser.ui.bottom.bottommenu.BottomMenu;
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
import com.it.hophucquan.webbrowser.utils.Utils;

import java.util.Locale;

public abstract class AbstractUIController extends BaseManager implements
        ThemeListener {

    /**
     * Fallback used when the default locale reports an empty language code.
     */
    private static final String DEFAULT_LANGUAGE = "en";
    @BindView(R.id.RightDrawer)
    public BaseDrawerContainer mRightDrawerContainer;
    @BindView(R.id.LeftDrawer)
    public NavigationView mLeftDrawerContainer;
    @BindView(R.id.TabsList)
    public TabsList mTabsList;
    @BindView(R.id.DrawerLayout)
    public DrawerLayout mDrawerLayout;
    @BindView(R.id.AllContent)
    public RelativeLayout mAllContent;
    @BindView(R.id.TabContainer)
    public FrameLayout mTabContainer;
    @BindView(R.id.TopBar)
    public TopBar topBar;
    @BindView(R.id.HomeView)
    public HomeView homeView;
    @BindView(R.id.BottomBar)
    public BottomBar bottomBar;
    @BindView(R.id.BottomBarFullScreenHelper)
    public BottomBarFullScreenHelperView mBottomBarFullScreenHelper;
    @BindView(R.id.BookmarkLayout)
    public BookmarkLayoutNormal mBookmarkLayout;
    @BindView(R.id.HistoryLayout)
    public BaseHistoryLayoutNormal mHistoryLayout;
    @BindView(R.id.TabsListLikeChrome)
    public TabsListLikeChrome tabsListLikeChrome;
    @BindView(R.id.BubbleDialog)
    public BubbleDialog mBubbleDialog;
    @BindView(R.id.TouchInterceptor)
    public TouchInterceptor mTouchInterceptor;
    @BindView(R.id.FirstRunTutorialView)
    public FirstRunTutorialView mFirstRunTutorialView;

    @BindView(R.id.UrlBarMenu)
    public UrlBarMenu mUrlBarMenu;
    @BindView(R.id.SuggestionList)
    public SuggestionList mSuggestionList;

    @BindView(R.id.FindText)
    public FindInPageView findInPageView;
    /**
     * These fields are not bound from the layout. The constructor sets activity, cpm, mOdm,
     * mProxyUtils and isTabletMode, and the rest start null here.
     */
    public BottomMenu mainMenu;
    public boolean isTabletMode;

    public TabsController tabsController;
    public DialogManager dialogManager;
    public SavedPageManager savedPageManager;
    public MainActivity activity;
    public CPM cpm;
    public ODM mOdm;
    public ProxyUtils mProxyUtils;
    private String mLanguage;
    private BroadcastReceiver downloadFinishedReceiver;

    public AbstractUIController(final MainActivity activity) {
        super();

        this.activity = activity;
        cpm = new CPM(this.activity);
        // ODM is a shared singleton, unlike CPM and ProxyUtils, which are created per controller
        // with the activity.
        mOdm = ODM.getInstance();
        mProxyUtils = new ProxyUtils(activity);

        // Read once at construction, so a later locale change is not reflected in getLanguage.
        mLanguage = Locale.getDefault().getLanguage();
        isTabletMode = Utils.isTabletMode(activity);

        if (TextUtils.isEmpty(mLanguage)) {
            mLanguage = DEFAULT_LANGUAGE;
        }

        // Built now but registered only in onResume. Tapping the bubble it shows starts
        // DownloadsActivity from the activity.
        downloadFinishedReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                showBubbleDialog(getString(R.string.download_finished), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent i = new Intent(activity, DownloadsActivity.class);
                        activity.startActivity(i);
                    }
                });
            }
        };

        // bind Butter Knife
        ButterKnife.bind(this, activity);

        // Registration comes after binding, so the views are already set once this controller is
        // on ThemeController's list.
        ThemeController.getInstance().register(this);
    }

    public String getLanguage() {
        return mLanguage;
    }

    public MainActivity getActivity() {
        return activity;
    }

    public CPM getCpm() {
        return cpm;
    }

    public String getString(int id) {
        return getActivity().getString(id);
    }

    public void toast(String text) {
        showBubbleDialog(text, null);
    }

    public ODM getODM() {
        return mOdm;
    }

    public ProxyUtils getProxyUtils() {
        return mProxyUtils;
    }

    /**
     * Delegates to the bound mBubbleDialog, so it works only after the constructor has bound the
     * views. toast passes a null listener here.
     */
    public void showBubbleDialog(String text, View.OnClickListener tmpListener) {
        mBubbleDialog.showBubble(text, tmpListener);
    }

    /**
     * onResume and onPause must alternate, since unregisterReceiver throws
     * IllegalArgumentException for a receiver that is not registered.
     */
    public void onResume() {
        activity.registerReceiver(downloadFinishedReceiver, new IntentFilter("dk.ozgur.odm.BROADCAST_ACTION_FINISHED"));
    }

    public void onPause() {
        activity.unregisterReceiver(downloadFinishedReceiver);
    }
}
