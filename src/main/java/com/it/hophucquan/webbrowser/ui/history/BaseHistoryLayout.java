/*
 * Shows browsing history as a paged, searchable list that the user can open, delete item by item,
 * or clear entirely. With an empty search box, rows load in pages of LIMIT through a background
 * task that appends to dataList, and reaching the end of the list advances the offset and loads
 * the next page. Typing replaces dataList with history suggestions fetched on the calling thread
 * and cancels any page load in progress. Subclasses decide how the panel hides. setUiController
 * must be called before show, because show and row clicks use the controller.
 */
package com.it.hophucquan.webbrowser.ui.history;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.it.hophucquan.webbrowser.R;
import com.it.hophucquan.webbrowser.controllers.UIController;
import com.it.hophucquan.webbrowser.managers.Analytics;
import com.it.hophucquan.webbrowser.managers.db.history.HistoryManager;
import com.it.hophucquan.webbrowser.models.HistoryItem;
import com.it.hophucquan.webbrowser.themes.ThemeController;
import com.it.hophucquan.webbrowser.themes.ThemeListener;
import com.it.hophucquan.webbrowser.themes.ThemeModel;
import com.it.hophucquan.webbrowser.ui.dialog.CustomDialog;
import com.it.hophucquan.webbrowser.ui.dialog.CustomListDialog;
import com.it.hophucquan.webbrowser.ui.widget.BackHeaderView;
import com.it.hophucquan.webbrowser.ui.widget.EndlessListView;
import com.it.hophucquan.webbrowser.ui.widget.generic.GenericListTextView;
import com.it.hophucquan.webbrowser.ui.widget.generic.GenericListWeakTextView;
import com.it.hophucquan.webbrowser.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseHistoryLayout extends LinearLayout implements EndlessListView.ListViewListener, TextWatcher,
        BackHeaderView.BackClickListener, ThemeListener {
    /**
     * Page size: each background fetch asks for this many rows, and offset grows by this amount
     * for each page.
     */
    private static final int LIMIT = 15;

    private LayoutInflater mInflater;
    /**
     * Start position of the next page; reset to 0 whenever the list is rebuilt from the beginning.
     */
    private int offset = 0;
    /**
     * The one page fetch that may be running; it is kept so a newer fetch or a search can cancel
     * it before its rows land in dataList.
     */
    private AsyncTask<Void, Void, List<HistoryItem>> dataListFetchTask;

    @BindView(R.id.EditText)
    EditText mSearchEditText;
    @BindView(R.id.ListView)
    EndlessListView mListView;
    @BindView(R.id.Wrapper)
    LinearLayout mWrapper;
    @BindView(R.id.BottomWrapper)
    LinearLayout mBottomWrapper;
    @BindView(R.id.NoDataToSee)
    View mNoDataToSee;
    @BindView(R.id.BackHeader)
    BackHeaderView mBackHeader;
    @BindView(R.id.DeleteAlImageView)
    ImageView mDeleteAlImageView;

    public ListAdapter mListAdapter;

    /**
     * Backing list for ListAdapter; page results are appended to it, while search results replace
     * its contents.
     */
    protected List<HistoryItem> dataList = new ArrayList<>();
    public UIController uiController;

    public BaseHistoryLayout(Context context) {
        super(context);
        init(context);
    }

    public BaseHistoryLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BaseHistoryLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        ButterKnife.bind(this, inflate(context, R.layout.view_history_layout, this));

        mInflater = LayoutInflater.from(context);
        mListAdapter = new ListAdapter();
        mListView.setListViewListener(this);
        mListView.setAdapter(mListAdapter);

        mSearchEditText.addTextChangedListener(this);
        mBackHeader.setBackClickListener(this);
        // Registering lets themeChanged recolor the panel later; changeTheme applies the current
        // theme once at creation.
        ThemeController.getInstance().register(this);
        changeTheme();
    }

    private void initData() {
        // An unfinished fetch is cancelled with interruption; AsyncTask then skips its
        // onPostExecute, so only the newest fetch appends rows.
        if (dataListFetchTask != null && dataListFetchTask.getStatus() != AsyncTask.Status.FINISHED) {
            dataListFetchTask.cancel(true);
        }
        dataListFetchTask = new AsyncTask<Void, Void, List<HistoryItem>>() {
            @Override
            protected List<HistoryItem> doInBackground(Void... voids) {
                // Reads up to LIMIT history items starting at offset, off the main thread.
                return HistoryManager.getInstance().getHistoryForHistoryActivity(LIMIT, offset);
            }

            @Override
            protected void onPostExecute(List<HistoryItem> historyItems) {
                super.onPostExecute(historyItems);
                // Rows are appended, not replaced, so each page extends what is already shown;
                // callers clear dataList first when starting over.
                dataList.addAll(historyItems);
                mListAdapter.notifyDataSetChanged();
                checkDataLen();
            }
        }.execute();
    }

    private void checkDataLen() {
        // An empty list swaps the list view for the no-data placeholder.
        if (dataList.size() == 0) {
            mNoDataToSee.setVisibility(VISIBLE);
            mListView.setVisibility(GONE);
        } else {
            mNoDataToSee.setVisibility(GONE);
            mListView.setVisibility(VISIBLE);
        }
    }

    @Override
    public void onBackClick() {
        hide();
    }

    @Override
    public void onEndOfList() {
        // Search results come in one piece; history pages must not be added to them.
        if (!TextUtils.isEmpty(mSearchEditText.getText())) {
            return;
        }
        // Example: after the first page at offset 0, the next call asks for items from offset 15,
        // then from 30.
        offset += LIMIT;
        initData();
    }

    public void show() {
        // Clearing the search box first keeps later pages from being blocked as search results;
        // reset then zeroes the offset and empties the list before the first page is fetched.
        mSearchEditText.setText("");
        reset();
        initData();
        setVisibility(VISIBLE);
        Analytics.logScreen(uiController.getActivity(), "history");
    }

    @OnClick(R.id.DeleteAlImageView)
    public void onDeleteAllClick(View view) {
        CustomDialog c = new CustomDialog(getContext());
        c.setTitle(getContext().getString(R.string.delete_all));
        c.setYesButtonText(getContext().getString(R.string.yes));
        c.setNoButtonText(getContext().getString(R.string.no));
        c.setDialogClickListener(new CustomDialog.DialogClickListener() {
            @Override
            public void onYesOrNoClick(CustomDialog.ButtonType buttonType) {
                if (buttonType == CustomDialog.ButtonType.POSITIVE) {
                    // Removes every stored history entry, then empties the in-memory list and the
                    // search box so the adapter shows nothing.
                    HistoryManager.deleteAll();
                    reset();
                    mListAdapter.notifyDataSetChanged();
                }
            }
        });
        c.show();
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // Emptying the search box restarts paging from the first page.
        if (TextUtils.isEmpty(charSequence)) {
            offset = 0;
            dataList.clear();
            initData();
        } else {
            // A page load still running would add its rows after the results.
            if (dataListFetchTask != null) {
                dataListFetchTask.cancel(true);
            }
            dataList.clear();
            // Suggestions are fetched on the calling thread and replace the whole list, with no
            // paging.
            dataList.addAll(HistoryManager.getInstance().getHistorySuggestion(charSequence.toString()));
            mListAdapter.notifyDataSetChanged();
            checkDataLen();
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    public void setUiController(UIController uiController) {
        this.uiController = uiController;
    }

    public abstract void hide();

    /**
     * Returns false when the panel is not showing, so the caller can handle back itself; otherwise
     * the panel hides and consumes the press.
     */
    public boolean onBackPressed() {
        if (!isShown()) return false;
        hide();
        return true;
    }

    /**
     * Does not refresh the adapter; callers notify it or reload afterwards.
     */
    public void reset() {
        offset = 0;
        dataList.clear();
        mSearchEditText.setText("");
    }

    @Override
    public void changeTheme() {
        ThemeModel t = ThemeController.getInstance().getCurrentTheme();
        mBottomWrapper.setBackgroundColor(t.topBarBackgroundColor);
        // SRC_ATOP tints the delete icon's opaque pixels with the bar text color and keeps its
        // shape.
        mDeleteAlImageView.setColorFilter(t.topBarTextColor, PorterDuff.Mode.SRC_ATOP);
    }

    @Override
    public void themeChanged() {
        changeTheme();
    }

    /**
     * Caches a row's child views in the row's tag, so recycled rows skip findViewById.
     */
    private static class RowHolder {
        public GenericListTextView mTitleTextView;
        public GenericListWeakTextView mUrlTextView;
        public GenericListWeakTextView mDateTextView;
        public ImageView mIconImageView;
    }

    private class ListAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return dataList.size();
        }

        @Override
        public HistoryItem getItem(int i) {
            // A position at or past the end yields null instead of throwing, and getItemId maps
            // that null to 0.
            return dataList.size() == 0 || i >= dataList.size() ? null : dataList.get(i);
        }

        @Override
        public long getItemId(int i) {
            HistoryItem h = getItem(i);
            return h == null ? 0 : h.getId();
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            final HistoryItem item = getItem(i);
            RowHolder rowHolder;
            // A null view means no recycled row is available, so one is inflated and its holder
            // attached; otherwise the holder stored in the tag is reused.
            if (view == null) {
                rowHolder = new RowHolder();
                view = mInflater.inflate(R.layout.view_history_row, viewGroup, false);
                rowHolder.mTitleTextView = view.findViewById(R.id.TitleTextView);
                rowHolder.mUrlTextView = view.findViewById(R.id.UrlTextView);
                rowHolder.mDateTextView = view.findViewById(R.id.DateTextView);
                rowHolder.mIconImageView = view.findViewById(R.id.IconImageView);
                view.setTag(rowHolder);
            } else {
                rowHolder = (RowHolder) view.getTag();
            }

            if (item != null) {
                rowHolder.mTitleTextView.setText(item.getTitle());
                rowHolder.mUrlTextView.setText(item.getUrl());
                rowHolder.mUrlTextView.setText(item.getUrl());
                // The date is formatted with a 24-hour pattern of year-month-day
                // hour:minute:second.
                rowHolder.mDateTextView.setText(DateFormat.format("yyyy-MM-dd HH:mm:ss", item.getDate()).toString());
                Bitmap bitmap = Utils.getBitmap(item.getFavicon());
                // Rows without a decodable favicon get a generic icon, which also replaces any
                // image left from a recycled row.
                if (bitmap != null) {
                    rowHolder.mIconImageView.setImageBitmap(bitmap);
                } else {
                    rowHolder.mIconImageView.setImageResource(R.drawable.icon_world_2);
                }

                // Listeners are set again on every bind, so a recycled row acts on its current
                // item.
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Opening an entry loads its URL through the controller and closes the
                        // panel.
                        uiController.loadUrl(item.getUrl(), true);
                        hide();
                    }
                });

                view.setOnLongClickListener(new OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        _showDialog(item);
                        return true;
                    }
                });
            }
            return view;
        }
    }

    private void _showDialog(final HistoryItem item) {
        CustomListDialog c = new CustomListDialog(getContext());
        c.setTitle(getContext().getString(R.string.menu));
        c.setListItems(new String[]{getContext().getString(R.string.action_delete)});
        c.setDialogClickListener(new CustomListDialog.DialogClickListener() {
            @Override
            public void onClick(String clickedItem, int position) {
                if (position == 0) {
                    // Removes the row from the visible list and deletes the stored item, then
                    // shows the placeholder if it was the last row.
                    dataList.remove(item);
                    item.delete();
                    mListAdapter.notifyDataSetChanged();
                    checkDataLen();
                }
            }
        });
        c.show();
    }
}
