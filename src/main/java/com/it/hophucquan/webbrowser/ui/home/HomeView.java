/*
 * Shows the home page as a RecyclerView whose rows come from dataList, a mixed list of
 * HomeViewRowType markers and NewsModel items. setUiController has to be called first. It runs
 * init, which inflates the layout, registers for theme changes, builds the dial view and the
 * adapter, seeds the list with the dial, optional rate-us and slider rows, and creates the news
 * fetcher. fetchNews asks for news at most once per refresh interval after a success, and
 * onNewsLoaded swaps every old news row for the new list. The inner adapter maps each entry to a
 * view type, then builds and binds the matching holder.
 */
package com.it.hophucquan.webbrowser.ui.home;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.it.hophucquan.webbrowser.R;
import com.it.hophucquan.webbrowser.controllers.UIController;
import com.it.hophucquan.webbrowser.managers.db.DialItemsManager;
import com.it.hophucquan.webbrowser.themes.ThemeController;
import com.it.hophucquan.webbrowser.themes.ThemeListener;
import com.it.hophucquan.webbrowser.ui.home.component.dial.DialView;
import com.it.hophucquan.webbrowser.ui.home.component.home_vh.BaseViewHolder;
import com.it.hophucquan.webbrowser.ui.home.component.home_vh.ViewHolderBannerAdAdmob;
import com.it.hophucquan.webbrowser.ui.home.component.home_vh.ViewHolderBannerAdFb;
import com.it.hophucquan.webbrowser.ui.home.component.home_vh.ViewHolderBigAdAdmob;
import com.it.hophucquan.webbrowser.ui.home.component.home_vh.ViewHolderDialView;
import com.it.hophucquan.webbrowser.ui.home.component.home_vh.ViewHolderFinishEditing;
import com.it.hophucquan.webbrowser.ui.home.component.home_vh.ViewHolderNewsItem;
import com.it.hophucquan.webbrowser.ui.home.component.home_vh.ViewHolderRateUs;
import com.it.hophucquan.webbrowser.ui.home.component.home_vh.ViewHolderSliderFbAd;
import com.it.hophucquan.webbrowser.ui.home.component.home_vh.ViewHolderSliderNews;
import com.it.hophucquan.webbrowser.ui.home.component.news.mgr.NewsCallBack;
import com.it.hophucquan.webbrowser.ui.home.component.news.mgr.NewsModel;
import com.it.hophucquan.webbrowser.ui.home.component.news.mgr.fetcher.GoogleNewsListFetcher;
import com.it.hophucquan.webbrowser.ui.home.component.news.ui.slider.NewsSliderView;
import com.it.hophucquan.webbrowser.ui.home.component.slider_fb.SliderFbAdView;
import com.it.hophucquan.webbrowser.utils.Utils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Iterator;

public class HomeView extends LinearLayout implements ThemeListener, NewsCallBack {

  /**
   * Created in init from the UI controller; every dial row holder wraps this same instance.
   */
  public DialView dialView;

  private LayoutInflater layoutInflater;
  public HomeViewAdapter homeViewAdapter;

  public UIController uiController;

  @BindView(R.id.Wrapper)
  RelativeLayout mWrapper;

  @BindView(R.id.RecyclerView)
  RecyclerView mRecyclerView;

  /**
   * Rows in display order, whose indices are the adapter positions: HomeViewRowType constants are
   * matched by identity, and NewsModel objects are news rows.
   */
  public ArrayList<Object> dataList = new ArrayList<>();

  /**
   * Inflation and binding wait for setUiController, because init needs the controller for the dial
   * view and preferences.
   */
  public HomeView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  private void init() {
    Log.d("HomeView", "init()");

    // With this as root, inflate attaches view_home to this layout and returns this, so bind finds
    // mWrapper and mRecyclerView among its children.
    View root = inflate(getContext(), R.layout.view_home, this);
    ButterKnife.bind(this, root);

    ThemeController.getInstance().register(this);
    // Applied right after registering so the wrapper starts in the current theme; homeViewAdapter
    // is still null here, so nothing is notified.
    changeTheme();

    layoutInflater = LayoutInflater.from(getContext());

    mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

    dialView = new DialView(uiController);

    homeViewAdapter = new HomeViewAdapter();
    mRecyclerView.setAdapter(homeViewAdapter);

    // With the preference unset the list starts as [DIAL, RATE_US, SLIDER]; once the user has
    // tapped rate-us it starts as [DIAL, SLIDER].
    dataList.add(HomeViewRowType.DIAL);
    if (!uiController.getCpm().getBoolean("PREF_RATE_US_ROW_IN_HOME", false)) {
      dataList.add(HomeViewRowType.RATE_US);
    }
    dataList.add(HomeViewRowType.SLIDER);

    // fetchNews uses this fetcher without a null check, so it needs setUiController to have run;
    // cancelNewsFetch checks for null instead.
    googleNewsListFetcher = new GoogleNewsListFetcher();
    googleNewsListFetcher.setNewsCallBack(this);
  }

  /**
   * Called on every resume; the news list is fetched again only when the last load is older than
   * NEWS_REFRESH_INTERVAL.
   */
  public void fetchNews() {
    // lastNewsFetched starts at 0, so the first call fetches. After a load at time t, calls before
    // t + 600000 ms do nothing.
    if (System.currentTimeMillis() - lastNewsFetched > NEWS_REFRESH_INTERVAL) {
      googleNewsListFetcher.fetch(GoogleNewsListFetcher.url);
    }
  }

  public boolean onBackPressed() {
    boolean onBackPressedResult = false;
    // dialView.onBackPressed returns true when it handled the press, and the finish-editing row is
    // then removed as well.
    if (dialView != null && dialView.onBackPressed()) {
      hideFinishDialEditing();
      onBackPressedResult = true;
    }
    return onBackPressedResult;
  }

  public void setUiController(UIController uiController) {
    this.uiController = uiController;
    // Each call runs init, which inflates the layout and adds the seed rows again, so this is
    // called once per view.
    init();
  }

  @Override
  public void themeChanged() {
    changeTheme();
  }

  @Override
  public void changeTheme() {
    // Notifying the adapter rebinds every row, so the rate-us and finish-editing rows pick up the
    // new theme drawable.
    mWrapper.setBackgroundColor(ThemeController.getInstance().getCurrentTheme().dialViewBackgroundColor);


    if (homeViewAdapter != null) {
      homeViewAdapter.notifyDataSetChanged();
    }
  }

  public void show() {
    setVisibility(View.VISIBLE);
  }

  public void hide() {
    // INVISIBLE keeps the space this view takes in the layout, unlike GONE.
    setVisibility(View.INVISIBLE);
  }

  @Override public void onNewsLoaded(String newsSourceId, ArrayList<NewsModel> newsList) {
    // Only results from the google_news source are used; other source ids are ignored.
    if ("google_news".equals(newsSourceId)) {
      // Old news rows are collected first and removed afterwards, so dataList is not changed while
      // it is iterated. Marker rows keep their places and the new news is appended at the end.
      ArrayList<Object> oldNewsRows = new ArrayList<>();
      for (Object o : dataList) {
        if (o instanceof NewsModel) {
          oldNewsRows.add(o);
        }
      }
      dataList.removeAll(oldNewsRows);

      dataList.addAll(newsList);
      homeViewAdapter.notifyDataSetChanged();
      // The timestamp is set only on success, and onNewsError leaves it unchanged, so the next
      // fetchNews tries again.
      lastNewsFetched = System.currentTimeMillis();

    }
  }

  @Override public void onNewsError(String newsSourceId) {

  }

  public DialItemsManager getDialViewItemsManager() {
    return dialView.getDialItemsManager();
  }

  public void scrollToTop() {
    mRecyclerView.scrollToPosition(0);
  }

  public void showFinishDialEditing() {
    // Inserted right after the dial row at index 0. Two calls insert two rows;
    // hideFinishDialEditing removes every copy.
    dataList.add(1, HomeViewRowType.DIAL_FINISH_EDITING);
    homeViewAdapter.notifyItemInserted(1);
  }

  public void hideFinishDialEditing() {
    ArrayList<Object> finishRows = new ArrayList<>();
    for (Object o : dataList) {
      if (o == HomeViewRowType.DIAL_FINISH_EDITING) {
        finishRows.add(o);
      }
    }
    dataList.removeAll(finishRows);
    // The adapter is notified only when at least one row was actually removed.
    if (finishRows.size() > 0) {
      homeViewAdapter.notifyDataSetChanged();
    }
  }

  /**
   * getItemViewType picks each row's type and onCreateViewHolder builds the holder for it.
   * onBindViewHolder fills only news, rate-us and finish-editing rows, because the other holders
   * take no data per position.
   */
  public class HomeViewAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      BaseViewHolder holder = null;
      if (viewType == HomeViewRowType.DIAL.getType()) {
        // No new view is made here: each dial holder gets the shared dialView.
        holder = new ViewHolderDialView(dialView);
      } else if (viewType == HomeViewRowType.NEWS.getType()) {
        View itemView = layoutInflater.inflate(R.layout.view_home_news_item, parent, false);
        holder = new ViewHolderNewsItem(itemView);
      } else if (viewType == HomeViewRowType.BANNER_LIST_AD_FB.getType()) {
        View itemView =
            layoutInflater.inflate(R.layout.view_home_banner_ad_fb, parent, false);
        holder = new ViewHolderBannerAdFb(HomeView.this, itemView);
      } else if (viewType == HomeViewRowType.BANNER_LIST_AD_ADMOB.getType()) {
        View itemView =
            layoutInflater.inflate(R.layout.view_home_banner_ad_admob, parent, false);
        holder = new ViewHolderBannerAdAdmob(itemView);
      } else if (viewType == HomeViewRowType.BIG_LIST_AD_ADMOB.getType()) {
        View itemView =
            layoutInflater.inflate(R.layout.view_home_big_ad_admob, parent, false);
        holder = new ViewHolderBigAdAdmob(itemView);
      } else if (viewType == HomeViewRowType.RATE_US.getType()) {
        View itemView = layoutInflater.inflate(R.layout.view_home_rate_us_row, parent, false);
        holder = new ViewHolderRateUs(itemView);
      } else if (viewType == HomeViewRowType.SLIDER.getType()) {
        NewsSliderView itemView = new NewsSliderView(uiController);
        holder = new ViewHolderSliderNews(itemView);
      } else if (viewType == HomeViewRowType.SLIDER_FB_AD.getType()) {
        SliderFbAdView itemView = new SliderFbAdView(uiController);
        holder = new ViewHolderSliderFbAd(itemView);
      } else if (viewType == HomeViewRowType.DIAL_FINISH_EDITING.getType()) {
        View itemView =
            layoutInflater.inflate(R.layout.view_home_finish_edit, parent, false);
        holder = new ViewHolderFinishEditing(itemView);
      }
      return holder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
      Object model = dataList.get(position);
      // The type comes from the holder, so a NewsModel at a multiple-of-ten position, which was
      // given the Facebook banner type, skips the news branch.
      int type = holder.getItemViewType();

      if (type == HomeViewRowType.NEWS.getType()) {
        final ViewHolderNewsItem vh = (ViewHolderNewsItem) holder;
        final NewsModel newsItem = (NewsModel) model;
        vh.titleTextView.setText(newsItem.getTitle());
        Picasso.with(getContext())
            .load(newsItem.getImage())
            .placeholder(R.drawable.icon_placeholder)
            .into(vh.imageView);
        // A new listener is set on every bind, replacing the one left by the recycled holder, so a
        // click opens the item bound now.
        vh.wrapper.setOnClickListener(new OnClickListener() {
          @Override public void onClick(View v) {
            String linkOptionPref = uiController.getCpm().getNewTabOption();

            if ("background".equals(linkOptionPref)) {

            }

            if ("foreground".equals(linkOptionPref)) {
              uiController.addCloseWhenBackTab(newsItem.getLink(), uiController.getTab().isIncognito(), false, false);
            } else {
              uiController.addCloseWhenBackTab(newsItem.getLink(), uiController.getTab().isIncognito(), false, false);
            }
          }
        });
        // The source line is set only when a source is present; otherwise it is cleared, so a
        // recycled holder keeps no old text.
        if (!TextUtils.isEmpty(newsItem.getSource())) {
          vh.sourceTextView.setText(newsItem.getSource() + " - " + newsItem.getMin());
        } else {
          vh.sourceTextView.setText("");
        }
      } else if (type == HomeViewRowType.RATE_US.getType()) {
        ViewHolderRateUs vh = (ViewHolderRateUs) holder;
        vh.wrapper.setBackgroundResource(
            ThemeController.getInstance().getCurrentTheme().dialViewItemBackgroundDrawable);
        vh.wrapper.setOnClickListener(new OnClickListener() {
          @Override
          public void onClick(View v) {
            // The flag is stored first, so init on a later start leaves the rate-us row out.
            uiController.getCpm().putBoolean("PREF_RATE_US_ROW_IN_HOME", true);
            Utils.rateApp(getContext());
            // The index is looked up at click time, because earlier rows may have shifted since
            // this row was bound.
            int index = dataList.indexOf(HomeViewRowType.RATE_US);
            if (index != -1) {
              dataList.remove(index);
              homeViewAdapter.notifyItemRemoved(index);
            }
          }
        });
      } else if (type == HomeViewRowType.DIAL_FINISH_EDITING.getType()) {
        ViewHolderFinishEditing vh = (ViewHolderFinishEditing) holder;
        vh.wrapper.setBackgroundResource(ThemeController.getInstance().getCurrentTheme().dialViewItemBackgroundDrawable);
        vh.wrapper.setOnClickListener(new OnClickListener() {
          @Override
          public void onClick(View v) {
            hideFinishDialEditing();
            // The dial's remove buttons are hidden together with the row that offered to finish
            // editing.
            dialView.mAdapter.hideRemoveButtons();
          }
        });
      }
    }

    // News items at every tenth position are shown as Facebook banner ad rows.
    @Override
    public int getItemViewType(int position) {
      // Markers map to their own type. A NewsModel becomes NEWS unless its position is a multiple
      // of ten, in which case it becomes BANNER_LIST_AD_FB. Positions count the marker rows too:
      // with [DIAL, SLIDER, news...], index 10 is the ninth news item and shows as a banner, while
      // index 11 is shown as news. An entry that matches no case gives -1.
      return dataList.get(position) == HomeViewRowType.DIAL ? HomeViewRowType.DIAL.getType()
          : (dataList.get(position) instanceof NewsModel && position % 10 != 0)
              ? HomeViewRowType.NEWS.getType()
              : (dataList.get(position) instanceof NewsModel && position % 10 == 0)
                  ? HomeViewRowType.BANNER_LIST_AD_FB.getType()
                  : dataList.get(position) == HomeViewRowType.BANNER_LIST_AD_FB
                      ? HomeViewRowType.BANNER_LIST_AD_FB.getType()
                      : dataList.get(position) == HomeViewRowType.RATE_US
                          ? HomeViewRowType.RATE_US.getType()
                          : dataList.get(position) == HomeViewRowType.SLIDER
                              ? HomeViewRowType.SLIDER.getType()
                              : dataList.get(position) == HomeViewRowType.SLIDER_FB_AD
                                  ? HomeViewRowType.SLIDER_FB_AD.getType()
                                  : dataList.get(position) == HomeViewRowType.BANNER_LIST_AD_ADMOB
                                      ? HomeViewRowType.BANNER_LIST_AD_ADMOB.getType()
                                      : dataList.get(position) == HomeViewRowType.BIG_LIST_AD_ADMOB
                            ? HomeViewRowType.BIG_LIST_AD_ADMOB.getType()
                                          : dataList.get(position) == HomeViewRowType.DIAL_FINISH_EDITING
                                              ? HomeViewRowType.DIAL_FINISH_EDITING.getType()
                                    : -1;
    }

    @Override
    public int getItemCount() {
      return dataList.size();
    }
  }

  /**
   * Time in milliseconds of the last successful google_news load; 0 means no load has happened
   * yet.
   */
  private long lastNewsFetched = 0;
  /**
   * 10 * 60 * 1000 = 600000 ms, which is ten minutes.
   */
  private static final long NEWS_REFRESH_INTERVAL = 10 * 60 * 1000;
  private GoogleNewsListFetcher googleNewsListFetcher;

  /**
   * The null check lets this run even before setUiController has created the fetcher.
   */
  public void cancelNewsFetch() {
    if (googleNewsListFetcher != null) {
      googleNewsListFetcher.cancel();
    }
  }

}
