/*
 * Shows the address-bar suggestion dropdown: a themed ListView whose rows come from three
 * asynchronous sources. An empty query loads home items, while a non-empty one starts the history
 * and Google tasks. Each task calls back into this view, which appends its results to one shared
 * list, re-sorts it and refreshes the adapter. History and Google results are dropped if the URL
 * field is empty by the time they arrive. Tapping a row hands its URL to the UIController, which
 * must be set through setUiController before queries or taps.
 */
package com.it.hophucquan.webbrowser.ui.top;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.it.hophucquan.webbrowser.R;
import com.it.hophucquan.webbrowser.controllers.UIController;
import com.it.hophucquan.webbrowser.models.HistoryItem;
import com.it.hophucquan.webbrowser.tasks.suggestion.ggl.SuggestionGoogleTask;
import com.it.hophucquan.webbrowser.tasks.suggestion.ggl.SuggestionGoogleTaskListener;
import com.it.hophucquan.webbrowser.tasks.suggestion.history.SuggestionHistoryTask;
import com.it.hophucquan.webbrowser.tasks.suggestion.history.SuggestionHistoryTaskListener;
import com.it.hophucquan.webbrowser.tasks.suggestion.home.SuggestionHomeItemsTask;
import com.it.hophucquan.webbrowser.tasks.suggestion.home.SuggestionHomeItemsTaskListener;
import com.it.hophucquan.webbrowser.themes.ThemeController;
import com.it.hophucquan.webbrowser.themes.ThemeListener;
import com.it.hophucquan.webbrowser.themes.ThemeModel;
import com.it.hophucquan.webbrowser.ui.widget.CustomTextView;
import com.it.hophucquan.webbrowser.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SuggestionList extends LinearLayout implements SuggestionHistoryTaskListener, SuggestionGoogleTaskListener, SuggestionHomeItemsTaskListener, ThemeListener {

    private LayoutInflater mInflater;
    @BindView(R.id.ListView)
    ListView mListView;
    @BindView(R.id.SuggestionListBackground)
    LinearLayout mSuggestionListBackground;

    private ListAdapter listAdapter;

    /**
     * Shared result list for every source; the adapter reads it directly, so each change here has
     * to be followed by notifyDataSetChanged.
     */
    private ArrayList<HistoryItem> items;

    /**
     * These two tasks are reused for every query, which lets cancel() reach the requests started
     * by the last query.
     */
    private SuggestionHistoryTask suggestionHistoryTask;
    private SuggestionGoogleTask suggestionGoogleTask;

    /**
     * Theme colors cached by changeTheme; getView reads the title and URL colors each time it
     * binds a row, so a theme change reaches rows as they are rebound.
     */
    private int suggestionListBackgroundColor;
    private int suggestionListTitleColor;
    private int suggestionListUrlColor;

    /**
     * Null until setUiController is called; the history and Google callbacks dereference it
     * without a check, while row clicks do check it.
     */
    private UIController uiController;

    public SuggestionList(Context context) {
        super(context);
        init(context);
    }

    public SuggestionList(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SuggestionList(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Binding must come before changeTheme, which writes to mSuggestionListBackground, and
        // items must exist before the adapter that reads it is attached.
        ButterKnife.bind(this, inflate(context, R.layout.view_suggestion_list, this));
        mInflater = LayoutInflater.from(getContext());

        suggestionHistoryTask = new SuggestionHistoryTask(this);
        suggestionGoogleTask = new SuggestionGoogleTask(this);

        items = new ArrayList<>();

        // Registration makes later theme switches arrive through themeChanged; the direct call
        // applies the current theme now.
        ThemeController.getInstance().register(this);
        changeTheme();

        listAdapter = new ListAdapter();
        mListView.setAdapter(listAdapter);
    }

    public void query(String txt) {
        Log("query in suggestion list: " + txt);

        // Clearing and refreshing first removes the previous query's rows at once, so new results
        // are not shown next to stale ones.
        items.clear();
        listAdapter.notifyDataSetChanged();
        // TextUtils.isEmpty counts both null and zero-length text as empty, and either loads the
        // home items instead of searching.
        if (TextUtils.isEmpty(txt)) {
            loadHomeItems();
        } else {
            // Both tasks run independently and each appends through addItems when it finishes, so
            // the list may fill in two steps, in either order.
            suggestionHistoryTask.query(txt);
            suggestionGoogleTask.query(uiController, txt);
        }
    }

    private void loadHomeItems() {
        // A new task object is made on each call, unlike the two reused search tasks, so cancel()
        // does not reach it.
        new SuggestionHomeItemsTask(this).query();
    }

    public void cancel() {
        // Stops only the history and Google lookups; rows already delivered stay until clear().
        suggestionHistoryTask.cancel();
        suggestionGoogleTask.cancel();
    }

    public void clear() {
        cancel();
        items.clear();
        listAdapter.notifyDataSetChanged();
    }

    public void hide() {
        // isShown is false when this view or any ancestor is not visible, and then nothing is
        // cleared or hidden.
        if (isShown()) {
            clear();
            setVisibility(GONE);
        }
    }

    public void show() {
        setVisibility(VISIBLE);

        loadHomeItems();
    }

    private void Log(String s) {
        Log.d(getClass().getSimpleName(), s);
    }

    @Override
    public void onHistorySuggestionsLoaded(List<HistoryItem> suggestionList) {
        Log("onHistorySuggestionsLoaded: " + suggestionList);

        // Checks the live URL field text rather than the query that produced these results: if the
        // user has emptied the field meanwhile, the late results are discarded.
        if (!TextUtils.isEmpty(uiController.topBar.getUrlBar().mUrlEditText.getText().toString())) {
            addItems(suggestionList);
        }
    }

    @Override
    public void onGoogleSuggestionsLoaded(ArrayList<HistoryItem> suggestionList) {
        Log("onGoogleSuggestionsLoaded: " + suggestionList);

        if (!TextUtils.isEmpty(uiController.topBar.getUrlBar().mUrlEditText.getText().toString())) {
            addItems(suggestionList);
        }
    }

    @Override
    public void onHomeItemSuggestionsLoaded(List<HistoryItem> suggestionList) {
        Log("onGoogleSuggestionsLoaded: " + suggestionList);

        // Home items skip the URL-field check, since they are what an empty query loads.
        addItems(suggestionList);
    }

    private void addItems(List<HistoryItem> suggestionList) {
        // Every source goes through here, so the order is re-established after each batch rather
        // than once at the end.
        items.addAll(suggestionList);

        sort();
        listAdapter.notifyDataSetChanged();
    }

    private void sort() {
        // history entries first, then suggestions ordered by title
        Collections.sort(items, new Comparator<HistoryItem>() {
            @Override
            public int compare(HistoryItem a, HistoryItem b) {
                // Collections.sort is stable, so two history items, which compare as 0, keep the
                // order they were added in. Example: [S "b", H1, S "a", H2] becomes [H1, H2, S
                // "a", S "b"].
                if (a.getType() == HistoryItem.SUGGESTION && b.getType() == HistoryItem.HISTORY) {
                    return 1;
                } else if (a.getType() == HistoryItem.HISTORY && b.getType() == HistoryItem.SUGGESTION) {
                    return -1;
                } else if (a.getType() == HistoryItem.SUGGESTION && b.getType() == HistoryItem.SUGGESTION) {
                    // String.compareTo is case-sensitive, so titles starting with an uppercase
                    // letter sort before lowercase ones.
                    return a.getTitle().compareTo(b.getTitle());
                }

                return 0;
            }
        });
    }

    @Override
    public void themeChanged() {
        changeTheme();
    }

    @Override
    public void changeTheme() {
        ThemeModel themeModel = ThemeController.getInstance().getCurrentTheme();
        suggestionListBackgroundColor = themeModel.suggestionListBackgroundColor;
        suggestionListTitleColor = themeModel.suggestionListTitleColor;
        suggestionListUrlColor = themeModel.suggestionListUrlColor;

        // Only the container background is repainted right away; the title and URL colors are
        // stored for getView to apply on the next bind.
        mSuggestionListBackground.setBackgroundColor(suggestionListBackgroundColor);
    }

    /**
     * Adapter over items without a copy of its own, so counts and rows reflect the outer list at
     * the moment they are asked for.
     */
    private class ListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public HistoryItem getItem(int i) {
            // Null is returned only for an empty list; any other out-of-range index throws from
            // ArrayList.get.
            return items.size() == 0 ? null : items.get(i);
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            // ListView needs each view type to be between 0 and getViewTypeCount() - 1, so the
            // item types must fall into the two values declared above.
            return getItem(position).getType();
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            RowHolder rowHolder;
            // Rows are recycled: a new row is inflated once and its child views cached in a
            // RowHolder tag, and later binds reuse that tag instead of calling findViewById again.
            if (view == null) {
                view = mInflater.inflate(R.layout.view_suggestion_list_item, viewGroup, false);
                rowHolder = new RowHolder();
                rowHolder.mFaviconImageView = view.findViewById(R.id.IconImageView);
                rowHolder.mTitleTextViewTitle = view.findViewById(R.id.TextViewTitle);
                rowHolder.mTitleTextViewUrl = view.findViewById(R.id.TextViewUrl);
                rowHolder.mWrapper = view.findViewById(R.id.Wrapper);

                view.setTag(rowHolder);
            } else {
                rowHolder = (RowHolder) view.getTag();
            }

            // update UI
            rowHolder.mTitleTextViewTitle.setTextColor(suggestionListTitleColor);
            rowHolder.mTitleTextViewUrl.setTextColor(suggestionListUrlColor);

            rowHolder.mTitleTextViewTitle.setText(getItem(position).getTitle());

            // Each of the two type branches sets both the URL text and the icon, overwriting what
            // a recycled row last showed.
            if (getItem(position).getType() == HistoryItem.HISTORY) {
                rowHolder.mTitleTextViewUrl.setText(getItem(position).getUrl());

                // Utils turns the stored favicon into a Bitmap; when that gives null, the
                // icon_world_2 resource is shown instead.
                Bitmap bitmap = Utils.getBitmap(getItem(position).getFavicon());

                if (bitmap != null) {
                    rowHolder.mFaviconImageView.setImageBitmap(bitmap);
                } else {
                    rowHolder.mFaviconImageView.setImageResource(R.drawable.icon_world_2);
                }
            }

            if (getItem(position).getType() == HistoryItem.SUGGESTION) {
                rowHolder.mTitleTextViewUrl.setText("");
                rowHolder.mFaviconImageView.setImageResource(R.drawable.icon_search);
            }

            // A new listener is set on every bind so that it captures this row's current position;
            // the item is looked up again at click time, so the list as it is then decides the
            // URL.
            rowHolder.mWrapper.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (uiController != null) {
                        if (ListAdapter.this.getItem(position) != null) {
                            uiController.loadUrl(ListAdapter.this.getItem(position).getUrl(), true);
                        }
                    }
                }
            });

            return view;
        }
    }

    private static class RowHolder {
        ImageView mFaviconImageView;
        CustomTextView mTitleTextViewTitle;
        CustomTextView mTitleTextViewUrl;
        LinearLayout mWrapper;
    }

    /**
     * Must be called before the first non-empty query, since the Google task gets this controller
     * and both search callbacks read its URL bar.
     */
    public void setUiController(UIController uiController) {
        this.uiController = uiController;
    }
}
