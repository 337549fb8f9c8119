/*
 * Shows a browsable panel of bookmarks and folders, loading one folder's children at a time on a
 * background task and painting itself in the current theme colors. initChildren starts a
 * ChildrenFetchTask, whose result replaces dataList, is sorted folders-first, pushes the folder id
 * onto backStack and refreshes the adapter and header. onBackPressed walks that stack back, after
 * first closing any open add or edit panel. Long-press menus lead to open, edit and delete
 * actions, and the delete actions reload the list. Subclasses supply hide(), and setUiController
 * must be called before show() or before any item is opened.
 */
package com.it.hophucquan.webbrowser.ui.bookmark;

import android.content.Context;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.it.hophucquan.webbrowser.R;
import com.it.hophucquan.webbrowser.controllers.UIController;
import com.it.hophucquan.webbrowser.managers.Analytics;
import com.it.hophucquan.webbrowser.managers.db.bookmark.BookmarkManager;
import com.it.hophucquan.webbrowser.models.BookmarkItem;
import com.it.hophucquan.webbrowser.themes.ThemeController;
import com.it.hophucquan.webbrowser.themes.ThemeListener;
import com.it.hophucquan.webbrowser.themes.ThemeModel;
import com.it.hophucquan.webbrowser.ui.dialog.CustomDialog;
import com.it.hophucquan.webbrowser.ui.dialog.CustomListDialog;
import com.it.hophucquan.webbrowser.ui.tab.Tab;
import com.it.hophucquan.webbrowser.ui.widget.CustomTextView;
import com.orm.SugarRecord;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.EmptyStackException;
import java.util.List;
import java.util.Stack;

/**
 * Inflates its layout once at construction; only dataList, backStack and currentParent change as
 * the user navigates between folders.
 */
public abstract class BaseBookmarkLayout extends LinearLayout implements ThemeListener {

    /**
     * Replaced wholesale by each finished fetch and read directly by ListAdapter, so every change
     * must be followed by notifyDataSetChanged.
     */
    private List<BookmarkItem> dataList = new ArrayList<>();
    private ListAdapter listAdapter;
    /**
     * Holds the most recent fetch so that a newer request can cancel one still running.
     */
    private AsyncTask<Void, Void, List<BookmarkItem>> dataListFetchTask;

    /**
     * Folder ids in visit order, one pushed per completed load; the top is the folder on screen.
     * For example, opening folder 5 from folder 1 leaves [1, 5].
     */
    public Stack<Long> backStack = new Stack<>();
    /**
     * Id of the last loaded folder whose record was found; it is handed to the add and edit
     * panels, and stays 0 until such a load finishes.
     */
    private long currentParent;

    @BindView(R.id.ShowAddFolderLayout)
    CustomTextView mAddFolderButton;
    @BindView(R.id.BackButton)
    ImageView mBackButton;
    @BindView(R.id.BookmarkFolderOperationsLayout)
    BookmarkFolderOperationsLayout mBookmarkFolderOperationsLayout;
    @BindView(R.id.BookmarkItemOperationsLayout)
    BookmarkItemOperationsLayout mBookmarkItemOperationsLayout;
    @BindView(R.id.BottomWrapper)
    LinearLayout mBottomWrapper;
    @BindView(R.id.DeleteAlImageView)
    ImageView mDeleteAlImageView;
    @BindView(R.id.ListView)
    ListView mListView;
    @BindView(R.id.NoDataTextView)
    CustomTextView mNoDataTextView;
    @BindView(R.id.TextViewFolderName)
    CustomTextView mTextViewFolderName;
    @BindView(R.id.TopWrapper)
    LinearLayout mTopWrapper;
    @BindView(R.id.Wrapper)
    RelativeLayout mWrapper;

    protected UIController uiController;

    public BaseBookmarkLayout(Context context) {
        super(context);
        init(context);
    }

    public BaseBookmarkLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BaseBookmarkLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Registering with ThemeController lets themeChanged repaint later, while the direct
     * changeTheme call colors the views now. Both operation panels get a back-reference to this
     * layout.
     */
    private void init(Context context) {
        View view = inflate(context, R.layout.view_bookmark_layout, this);
        ButterKnife.bind(this, view);

        ThemeController.getInstance().register(this);

        changeTheme();

        listAdapter = new ListAdapter();
        mListView.setAdapter(listAdapter);

        // Setting a click listener makes this view clickable, so taps on its empty areas are
        // consumed here instead of reaching views beneath the panel.
        this.setOnClickListener(new EmptyClickListener());

        mBookmarkFolderOperationsLayout.setParentBaseBookmarkLayout(this);
        mBookmarkItemOperationsLayout.setParentBaseBookmarkLayout(this);
    }

    /**
     * If an earlier load is still pending or running it is cancelled first. A cancelled AsyncTask
     * skips onPostExecute, so its stale result never replaces the list or pushes an extra id onto
     * backStack.
     */
    public void initChildren(long parent) {
        if(dataListFetchTask == null || dataListFetchTask.getStatus() == AsyncTask.Status.FINISHED) {
            dataListFetchTask = new ChildrenFetchTask(parent).execute();
        } else {
            dataListFetchTask.cancel(true);
            dataListFetchTask = new ChildrenFetchTask(parent).execute();
        }
    }

    private void sort() {
        Collections.sort(dataList, new BookmarkComparator());
    }

    private void Log(String message) {
        Log.d(this.getClass().getSimpleName(), message);
    }

    /**
     * Always opens at folder 1, the same folder that update and delete-all return to. Analytics
     * reads uiController here, so setUiController must already have been called.
     */
    public BaseBookmarkLayout show() {
        initChildren(1);
        this.setVisibility(VISIBLE);
        Analytics.logScreen(uiController.getActivity(), "bookmarks");
        return this;
    }

    public abstract void hide();

    @OnClick(R.id.BackButton)
    public void onBackButtonClick(ImageView view) {
        onBackPressed();
    }

    @OnClick(R.id.TextViewFolderName)
    public void onTextViewFolderName(TextView view) {
        onBackPressed();
    }

    @OnClick(R.id.DeleteAlImageView)
    public void onDeleteAllClick(View view) {
        CustomDialog customDialog = new CustomDialog(getContext());
        customDialog.setTitle(getContext().getString(R.string.delete_all));
        customDialog.setYesButtonText((getContext().getString(R.string.yes)));
        customDialog.setNoButtonText(getContext().getString(R.string.no));
        customDialog.setDialogClickListener(new DeleteAllDialogListener());
        customDialog.show();
    }

    /**
     * Hands the folder currently on screen to the folder panel along with add mode.
     */
    @OnClick(R.id.ShowAddFolderLayout)
    public void onShowAddFolderLayoutClick(TextView view) {
        mBookmarkFolderOperationsLayout.setCurrentParent(currentParent);
        mBookmarkFolderOperationsLayout.setAlterMode(AlterMode.ADD_FOLDER);
        mBookmarkFolderOperationsLayout.show();
    }

    /**
     * Closes the innermost open thing first: the item editor, then the folder editor, then one
     * folder level, then the panel itself. Returns false only when nothing is open and this layout
     * is not shown, so the caller can handle back itself.
     */
    public boolean onBackPressed() {
        boolean retVal = true;

        if(mBookmarkItemOperationsLayout.isShown()) {
            mBookmarkItemOperationsLayout.hide();
        } else if(mBookmarkFolderOperationsLayout.isShown()) {
            mBookmarkFolderOperationsLayout.hide();
        } else if(backStack.size() > 0) {
            try {
                // The top of the stack is the folder currently shown; the one below is its parent
                backStack.pop();
                // Both ids are popped because the reload pushes the parent again: with [1, 5], two
                // pops empty the stack and loading 1 restores [1]. With only [1], this second pop
                // throws and the panel hides instead.
                long parent = backStack.pop();
                initChildren(parent);
            } catch (EmptyStackException emptyStackException) {
                hide();
            }
        } else if(!isShown()) {
            retVal = false;
        } else {
            hide();
        }

        return retVal;
    }

    @Override
    public void themeChanged() {
        changeTheme();
    }

    /**
     * Both bars share the top-bar background. Icons are tinted with the top-bar text color using
     * SRC_ATOP, which keeps their shape, and the list area uses the generic activity background.
     */
    @Override
    public void changeTheme() {
        ThemeModel themeModel = ThemeController.getInstance().getCurrentTheme();

        mTopWrapper.setBackgroundColor(themeModel.topBarBackgroundColor);
        mBottomWrapper.setBackgroundColor(themeModel.topBarBackgroundColor);

        mTextViewFolderName.setTextColor(themeModel.topBarTextColor);
        mAddFolderButton.setTextColor(themeModel.topBarTextColor);
        mBackButton.setColorFilter(themeModel.topBarTextColor, PorterDuff.Mode.SRC_ATOP);
        mDeleteAlImageView.setColorFilter(themeModel.topBarTextColor, PorterDuff.Mode.SRC_ATOP);

        mWrapper.setBackgroundColor(themeModel.genericActivityBgColor);
    }

    /**
     * Reloads from folder 1 rather than from the current folder, so the user returns to the top
     * level.
     */
    public void update() {
        initChildren(1);
    }

    /**
     * Stored as a row view's tag so that a recycled row can be reused instead of creating a new
     * BookmarkLayoutItem.
     */
    private static class RowHolder {
        public BookmarkLayoutItem bookmarkLayoutItem;
    }

    private class ListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return dataList.size();
        }

        @Override
        public BookmarkItem getItem(int i) {
            return dataList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return dataList.get(i).getId();
        }

        /**
         * The ListView recycles rows, so the data and both listeners are rebound on every call.
         * Keeping an old listener would act on the item that row showed before.
         */
        @Override
        public View getView(int pos, View view, ViewGroup parent) {
            final BookmarkItem item = getItem(pos);
            RowHolder rowHolder;
            if(view == null) {
                view = new BookmarkLayoutItem(getContext());
                rowHolder = new RowHolder();
                rowHolder.bookmarkLayoutItem = (BookmarkLayoutItem) view;
                view.setTag(rowHolder);
            } else {
                rowHolder = (RowHolder) view.getTag();
            }

            rowHolder.bookmarkLayoutItem.setData(item);

            rowHolder.bookmarkLayoutItem.setOnClickListener(new ItemClickListener(item));

            rowHolder.bookmarkLayoutItem.setOnLongClickListener(new ItemLongClickListener(item));

            return view;
        }

        class ItemClickListener implements OnClickListener {
            final BookmarkItem item;

            ItemClickListener(BookmarkItem i) {
                item = i;
            }

            /**
             * A folder tap loads its children, which pushes its id onto the stack; a bookmark tap
             * loads its URL and closes the panel.
             */
            @Override
            public void onClick(View view) {
                if(item.isFolder()) {
                    initChildren(item.getId());
                } else {
                    uiController.loadUrl(item.getUrl(), true);
                    hide();
                }
            }
        }

        class ItemLongClickListener implements OnLongClickListener {
            final BookmarkItem item;

            ItemLongClickListener(BookmarkItem i) {
                item = i;
            }

            @Override
            public boolean onLongClick(View view) {
                onItemLongClick(item);
                // Returning true marks the long press as handled, so a normal click does not also
                // fire.
                return true;
            }
        }
    }

    private class ChildrenFetchTask extends AsyncTask<Void, Void, List<BookmarkItem>> {
        final long parent;

        ChildrenFetchTask(long parentFolderId) {
            parent = parentFolderId;
        }

        /**
         * Runs off the main thread, which keeps the database query out of the UI thread.
         */
        @Override
        protected List<BookmarkItem> doInBackground(Void... voids) {
            return BookmarkManager.getInstance().getBookmarksByParent(parent);
        }

        /**
         * Runs on the UI thread after a load that was not cancelled. The parent id is pushed even
         * when no record exists for it, but the header text and currentParent change only when the
         * record is found.
         */
        @Override
        protected void onPostExecute(List<BookmarkItem> result) {
            super.onPostExecute(result);
            Log("size: " + result.size());
            dataList = result;
            sort();
            listAdapter.notifyDataSetChanged();
            backStack.push(parent);
            BookmarkItem parentItem = SugarRecord.findById(BookmarkItem.class, Long.valueOf(parent));
            if(parentItem != null) {
                mTextViewFolderName.setText(parentItem.getName());
                currentParent = parent;
            }
            // An empty folder shows the no-data message instead of a blank list.
            if(dataList.size() == 0) {
                mNoDataTextView.setVisibility(VISIBLE);
            } else {
                mNoDataTextView.setVisibility(GONE);
            }
        }
    }

    /**
     * Folders get a two-entry menu and bookmarks a four-entry one. ListDialogClickListener relies
     * on these exact orders, so reordering an array requires changing its position checks too.
     */
    private void onItemLongClick(BookmarkItem item) {
        CustomListDialog customListDialog = new CustomListDialog(getContext());
        customListDialog.setTitle(uiController.getString(R.string.menu));
        if(item.isFolder()) {
            customListDialog.setListItems(new String[] {
                    uiController.getString(R.string.action_delete),
                    uiController.getString(R.string.action_edit)
            });
        } else {
            customListDialog.setListItems(new String[] {
                    uiController.getString(R.string.action_cur_tab),
                    uiController.getString(R.string.action_bg_tab),
                    uiController.getString(R.string.action_edit),
                    uiController.getString(R.string.action_delete)
            });
        }
        customListDialog.setDialogClickListener(new ListDialogClickListener(item));
        customListDialog.show();
    }

    class ListDialogClickListener implements CustomListDialog.DialogClickListener {
        final BookmarkItem item;

        ListDialogClickListener(BookmarkItem i) {
            item = i;
        }

        /**
         * Positions follow onItemLongClick's arrays: for a folder, 0 deletes and 1 edits; for a
         * bookmark, 0 opens it in the current tab, 1 is the background-tab action, 2 edits and 3
         * deletes. Each delete clears the stack and reloads the deleted entry's parent, so history
         * restarts there; for example, deleting a bookmark in folder 5 leaves [5].
         */
        @Override
        public void onClick(String clickedItem, int position) {
            if(item.isFolder()) {
                if(position == 0) {
                    // Folders are deleted through BookmarkManager, while the bookmark branch below
                    // calls the record's own delete.
                    BookmarkManager.getInstance().delete(item.getId());
                    backStack.clear();
                    initChildren(item.getParent());
                }
                if(position == 1) {
                    mBookmarkFolderOperationsLayout.setEditingBookmarkData(item);
                    mBookmarkFolderOperationsLayout.setCurrentParent(currentParent);
                    mBookmarkFolderOperationsLayout.setAlterMode(AlterMode.EDIT_FOLDER);
                    mBookmarkFolderOperationsLayout.show();
                }
            } else {
                if(position == 0) {
                    uiController.loadUrl(item.getUrl(), true);
                    hide();
                }
                if(position == 1) {
                    uiController.addCloseWhenBackTab(item.getUrl(), false, true, false);
                }
                if(position == 2) {
                    mBookmarkItemOperationsLayout.setEditingBookmarkData(item);
                    mBookmarkItemOperationsLayout.setCurrentParent(currentParent);
                    mBookmarkItemOperationsLayout.setAlterMode(AlterMode.EDIT_ITEM);
                    mBookmarkItemOperationsLayout.show();
                }
                if(position == 3) {
                    item.delete();
                    backStack.clear();
                    initChildren(item.getParent());
                }
            }
        }
    }

    class DeleteAllDialogListener implements CustomDialog.DialogClickListener {
        @Override
        public void onYesOrNoClick(CustomDialog.ButtonType type) {
            // Only the positive button acts. The list is emptied and redrawn at once, so no
            // deleted rows stay visible while the background reload of folder 1 runs.
            if(type == CustomDialog.ButtonType.POSITIVE) {
                BookmarkManager.getInstance().deleteAll();
                dataList.clear();
                backStack.clear();
                listAdapter.notifyDataSetChanged();
                initChildren(1);
            }
        }
    }

    /**
     * Orders folders before bookmarks, then by creation time with the oldest first. A folder
     * created at 200 comes before a bookmark created at 100, and bookmarks created at 300 and 100
     * come out as 100, 300.
     */
    class BookmarkComparator implements Comparator<BookmarkItem> {

        @Override
        public int compare(BookmarkItem b1, BookmarkItem b2) {
            if(b1.isFolder() && !b2.isFolder()) {
                return -1;
            }
            if(!b1.isFolder() && b2.isFolder()) {
                return 1;
            }
            return Long.compare(b1.getCreatedAt().getTime(), b2.getCreatedAt().getTime());
        }
    }

    public void setUiController(UIController uiController) {
        this.uiController = uiController;
    }

    /**
     * show() starts loading folder 1 and makes the panel visible. The item panel then opens in add
     * mode, prefilled with the tab's title, its URL to load and its WebView's favicon, so the
     * tab's WebView must be non-null.
     */
    public void addBookmark(Tab tab) {
        this.show();
        mBookmarkItemOperationsLayout.setAlterMode(AlterMode.ADD_ITEM);
        mBookmarkItemOperationsLayout.setNewBookmarkData(tab.getTitle(), tab.getUrlToLoad(), tab.getWebView().getFavicon());
        mBookmarkItemOperationsLayout.setTab(tab);
        mBookmarkItemOperationsLayout.show();
    }

    /**
     * Exists only to make the layout clickable; see its use in init.
     */
    class EmptyClickListener implements OnClickListener {
        @Override
        public void onClick(View view) {
            // DO nothing
        }
    }
}
