/*
 * Checks the home screen's rows: the news list and the slider filled from fetched pages, a fetcher
 * that returns the same headlines on a second fetch, and the rate-us row. That row opens the store
 * app, or the web store page when no store app can handle the link. The row helper finds a model's
 * adapter position in the home list, scrolls there, and waits until a view holder is bound, so a
 * test can click rows that start off screen. The `web` rule is in place for the page fetches these
 * tests trigger.
 */
package com.it.hophucquan.webbrowser.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.it.hophucquan.webbrowser.MainScreen;
import com.it.hophucquan.webbrowser.R;
import com.it.hophucquan.webbrowser.WebStandInProxy;
import com.it.hophucquan.webbrowser.activities.MainActivity;
import com.it.hophucquan.webbrowser.controllers.UIController;
import com.it.hophucquan.webbrowser.ui.home.component.home_vh.ViewHolderNewsItem;
import com.it.hophucquan.webbrowser.ui.home.component.home_vh.ViewHolderRateUs;
import com.it.hophucquan.webbrowser.ui.home.component.news.mgr.NewsCallBack;
import com.it.hophucquan.webbrowser.ui.home.component.news.mgr.NewsModel;
import com.it.hophucquan.webbrowser.ui.home.component.news.mgr.fetcher.MsnNewsListFetcher;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeViewTest {

    @Rule
    public WebStandInProxy web = new WebStandInProxy();

    /**
     * The model is matched with indexOf, so it must be an element of dataList: a row-type constant
     * or a fetched NewsModel.
     */
    private static RecyclerView.ViewHolder row(HomeView home, Object model) throws InterruptedException {
        int index = home.dataList.indexOf(model);
        home.mRecyclerView.scrollToPosition(index);
        // Scrolling only requests a layout; the holder exists once the layout pass has run, so the
        // test waits for it.
        MainScreen.waitFor(() -> home.mRecyclerView.findViewHolderForAdapterPosition(index) != null);
        return home.mRecyclerView.findViewHolderForAdapterPosition(index);
    }

    @Test
    public void newsListAndSliderFillFromTheirSitesAndATapOpensTheStory() throws Exception {
        UIController ui = MainScreen.start().getUiController();
        HomeView home = ui.homeView;
        ViewPager slider = (ViewPager) row(home, HomeViewRowType.SLIDER).itemView.findViewById(R.id.ViewPager);
        // Waits for both sources, because the news list and the slider fill separately.
        MainScreen.waitFor(() -> home.dataList.size() > 3 && slider.getAdapter().getCount() > 0);

        // Three fixed rows come before the news, so 3 + 12 fetched stories gives 15 entries, and
        // index 3 is the first story.
        assertEquals(3 + 12, home.dataList.size());
        NewsModel first = (NewsModel) home.dataList.get(3);
        ViewHolderNewsItem news = (ViewHolderNewsItem) row(home, first);
        assertEquals("City council approves new bike lanes downtown", news.titleTextView.getText().toString());
        assertEquals("Daily Courier - 2 hours ago", news.sourceTextView.getText().toString());
        news.wrapper.performClick();
        // Opening the story adds a tab rather than reusing the home tab, so the count goes from 1
        // to 2.
        assertEquals(2, ui.getTabsController().getTabsCount());
        assertEquals("https://example.com/news/bike-lanes", shadowOf(ui.getTab().getWebView()).getLastLoadedUrl());

        // the fetcher leaves out the carousel's first item
        assertEquals(4, slider.getAdapter().getCount());
        View page = slider.getChildAt(0);
        assertEquals("Chef shares ten recipes for autumn evenings",
                ((TextView) page.findViewById(R.id.TextView)).getText().toString());
        page.performClick();
        // The slider page also opens in a new tab, making the third.
        assertEquals(3, ui.getTabsController().getTabsCount());
        assertEquals("https://example.com/msn/autumn-recipes", shadowOf(ui.getTab().getWebView()).getLastLoadedUrl());
    }

    @Test
    public void headlinesFetchedAgainHoldEachStoryOnce() throws Exception {
        MainScreen.start();
        List<Integer> sizes = new ArrayList<>();
        MsnNewsListFetcher fetcher = new MsnNewsListFetcher();
        // The callback only records the size of each delivered list, so the test can compare two
        // fetches.
        fetcher.setNewsCallBack(new NewsCallBack() {
            @Override
            public void onNewsLoaded(String news, ArrayList<NewsModel> list) {
                sizes.add(list.size());
            }

            @Override
            public void onNewsError(String type) {
            }
        });
        fetcher.fetch("http://www.msn.com");
        MainScreen.waitFor(() -> sizes.size() == 1);
        fetcher.fetch("http://www.msn.com");
        MainScreen.waitFor(() -> sizes.size() == 2);
        // Each fetch reports 5 stories, so the second fetch does not append to the first.
        assertEquals(Arrays.asList(5, 5), sizes);
    }

    @Test
    public void rateUsRowOpensTheStoreAndIsGoneForGood() throws Exception {
        MainActivity activity = MainScreen.start();
        HomeView home = activity.getUiController().homeView;
        ((ViewHolderRateUs) row(home, HomeViewRowType.RATE_US)).wrapper.performClick();

        // The stored flag is what keeps the row away on later starts, as the last assertion shows
        // with a fresh activity.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("PREF_RATE_US_ROW_IN_HOME", false));
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The market link names this app's package.
        assertEquals(Uri.parse("market://details?id=com.it.hophucquan.webbrowser"), store.getData());
        assertFalse(home.dataList.contains(HomeViewRowType.RATE_US));
        assertFalse(MainScreen.start().getUiController().homeView.dataList.contains(HomeViewRowType.RATE_US));
    }

    @Test
    public void withoutAStoreAppTheRateUsRowOpensTheStorePageOnTheWeb() throws Exception {
        MainActivity activity = MainScreen.start();
        Uri page = Uri.parse("http://play.google.com/store/apps/details?id=com.it.hophucquan.webbrowser");
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        // Only the web store URL can be resolved to an activity here.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, page), browser);
        // With activity checking on, starting an intent that no activity resolves throws, so the
        // market link fails and the app falls back to the web URL.
        shadowOf(activity.getApplication()).checkActivities(true);

        ((ViewHolderRateUs) row(activity.getUiController().homeView, HomeViewRowType.RATE_US)).wrapper.performClick();
        assertEquals(page, shadowOf(activity).getNextStartedActivity().getData());
    }
}
