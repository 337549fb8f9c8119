/*
 * Shows saved pages in a list, loading them a page at a time from SavedPageManager and switching
 * to search suggestions while the search box holds text. The list calls onEndOfList for the next
 * page. The text watcher either reloads the first page or replaces the rows with search results,
 * and a long press on a row offers deletion. Each of these paths edits dataList, notifies the
 * adapter and then calls checkDataLen. Tapping a row broadcasts the page's file URL and closes the
 * screen.
 */
package com.it.hophucquan.webbrowser.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.it.hophucquan.webbrowser.R;
import com.it.hophucquan.webbrowser.managers.Analytics;
import com.it.hophucquan.webbrowser.managers.db.sp.SavedPageManager;
import com.it.hophucquan.webbrowser.models.SavedPageItem;
import com.it.hophucquan.webbrowser.ui.dialog.CustomListDialog;
import com.it.hophucquan.webbrowser.ui.widget.BackHeaderView;
import com.it.hophucquan.webbrowser.ui.widget.EndlessListView;
import com.it.hophucquan.webbrowser.ui.widget.generic.GenericListTextView;
import com.it.hophucquan.webbrowser.ui.widget.generic.GenericListWeakTextView;
import com.it.hophucquan.webbrowser.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class SavedPagesActivity extends BaseActivity implements
        EndlessListView.ListViewListener, TextWatcher, BackHeaderView.BackClickListener {

    @BindView(R.id.BackHeader)
    BackHeaderView mBackHeader;
    @BindView(R.id.ListView)
    EndlessListView mListView;
    @BindView(R.id.NoDataToSee)
    View mNoDataToSee;
    @BindView(R.id.EditText)
    EditText mSearchEditText;
    /**
     * Page size for every paged query. offset is the start of the next page: it rises by LIMIT per
     * page, falls by one per delete and goes back to 0 when the search box is cleared.
     */
    private static final int LIMIT = 20;
    private int offset = 0;
    /**
     * Rows read by ListAdapter. Paged loads append to it, so any path that starts over clears it
     * first.
     */
    private List<SavedPageItem> dataList = new ArrayList<>();
    private LayoutInflater mInflater;
    private ListAdapter mListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_saved_pages);
        ButterKnife.bind(this);

        mInflater = LayoutInflater.from(this);
        mListAdapter = new ListAdapter();

        mListView.setListViewListener(this);

        mListView.setAdapter(mListAdapter);

        mSearchEditText.addTextChangedListener(this);

        mBackHeader.setBackClickListener(this);

        initData();

        Analytics.logScreen(this, "saved_pages");
    }

    /**
     * Appends whatever the manager returns for LIMIT and offset, so with offset 40 it passes 20
     * and 40. An empty page changes nothing except the result of the empty-view check.
     */
    private void initData() {
        dataList.addAll(SavedPageManager.getSavedPagesForSavedPagesActivity(LIMIT, offset));
        mListAdapter.notifyDataSetChanged();
        checkDataLen();
    }

    private void checkDataLen() {
        if (dataList.size() == 0) {
            mNoDataToSee.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
        } else {
            mNoDataToSee.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBackClick() {
        finish();
    }

    @Override
    public void onEndOfList() {
        // Search results come in one piece; no page is appended to them.
        if (!TextUtils.isEmpty(mSearchEditText.getText())) {
            return;
        }
        // Example: the first load uses offset 0, then each end-of-list call moves it to 20, 40 and
        // so on, appending one page each time.
        offset += LIMIT;
        Log("onEndOfList offset: " + offset);
        initData();
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // Clearing the search drops the results and restarts paging at offset 0. The clear must
        // come before initData because initData appends.
        if (TextUtils.isEmpty(charSequence)) {
            offset = 0;
            dataList.clear();
            initData();
        } else {
            // Search results replace the list and ignore offset.
            dataList.clear();
            dataList.addAll(SavedPageManager.getSavedPageSuggestion(charSequence.toString()));
            mListAdapter.notifyDataSetChanged();
            checkDataLen();
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    /**
     * Child views of one row, kept in the row's tag so a recycled row skips the lookups.
     */
    private static class RowHolder {
        public GenericListTextView mTitleTextView;
        public GenericListWeakTextView mUrlTextView;
        public ImageView mIconImageView;
        public GenericListWeakTextView mDateTextView;
    }

    /**
     * Offers a one-entry menu; position 0 removes the row from the list and calls the item's own
     * delete.
     */
    private void _showDialog(final SavedPageItem item) {
        CustomListDialog dialog = new CustomListDialog(this);
        dialog.setTitle(getString(R.string.menu));
        dialog.setListItems(new String[]{getString(R.string.action_delete)});
        dialog.setDialogClickListener(new CustomListDialog.DialogClickListener() {
            @Override
            public void onClick(String clickedItem, int position) {
                if (position == 0) {
                    dataList.remove(item);
                    item.delete();
                    // The rows after it move up one place, so the next page starts one row earlier.
                    offset--;
                    // Example: with offset 0 after the first page, one delete makes it -1, so the
                    // next onEndOfList passes 19 instead of 20.
                    mListAdapter.notifyDataSetChanged();
                    checkDataLen();
                }
            }
        });

        dialog.show();
    }

    private class ListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return dataList.size();
        }

        @Override
        public SavedPageItem getItem(int i) {
            return dataList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return getItem(i).getId();
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            final SavedPageItem item = getItem(i);
            final RowHolder rowHolder;

            // No row is available to recycle, so a new one is inflated without attaching it to the
            // parent, which the list does itself. Its holder is stored as the tag.
            if (view == null) {
                rowHolder = new RowHolder();
                view = mInflater.inflate(R.layout.view_saved_page_row, viewGroup, false);

                rowHolder.mTitleTextView = view.findViewById(R.id.TitleTextView);
                rowHolder.mUrlTextView = view.findViewById(R.id.UrlTextView);
                rowHolder.mDateTextView = view.findViewById(R.id.DateTextView);
                rowHolder.mIconImageView = view.findViewById(R.id.IconImageView);

                view.setTag(rowHolder);
            } else {
                rowHolder = (RowHolder) view.getTag();
            }

            rowHolder.mTitleTextView.setText(item.getTitle());
            rowHolder.mUrlTextView.setText(item.getUrl());

            rowHolder.mUrlTextView.setText(item.getUrl());
            rowHolder.mDateTextView.setText(DateFormat.format("yyyy-MM-dd HH:mm:ss", item.getCreatedAt()).toString());

            // Both branches set the icon because a recycled row may still show the previous item's
            // image.
            Bitmap img = Utils.getBitmap(item.getBitmap());
            if (img != null) {
                rowHolder.mIconImageView.setImageBitmap(img);
            } else {
                rowHolder.mIconImageView.setImageResource(R.drawable.icon_world_2);
            }

            // Listeners are set on every bind, not only on inflate, because a recycled row must
            // act on the item it now shows.
            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {

                    SavedPagesActivity.this._showDialog(item);
                    // Returning true consumes the long press, so the click listener does not also
                    // fire.
                    return true;
                }
            });

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent tmpIntent = new Intent("com.it.hophucquan.webbrowser.intent.LOAD_URL");
                    tmpIntent.putExtra("url", "file:///" + item.getPath());
                    sendBroadcast(tmpIntent);

                    finish();
                }
            });

            return view;
        }
    }
}
