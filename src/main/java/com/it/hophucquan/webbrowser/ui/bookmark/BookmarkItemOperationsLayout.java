/*
 * Lets the user add a bookmark for a tab, or edit an existing bookmark's name, URL and folder. To
 * add, callers set the parent layout, the tab, the data from setNewBookmarkData and the current
 * parent, then call setAlterMode(ADD_ITEM). To edit, callers set the item before calling
 * setAlterMode(EDIT_ITEM). A folder chooser updates chosenParent. The button saves, hides the view
 * and reloads the parent list from folder id 1. An add also marks the tab as bookmarked and
 * refreshes its menus.
 */
package com.it.hophucquan.webbrowser.ui.bookmark;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.it.hophucquan.webbrowser.R;
import com.it.hophucquan.webbrowser.managers.Analytics;
import com.it.hophucquan.webbrowser.managers.db.bookmark.BookmarkManager;
import com.it.hophucquan.webbrowser.models.BookmarkItem;
import com.it.hophucquan.webbrowser.ui.tab.Tab;
import com.it.hophucquan.webbrowser.ui.top.CustomEditText;
import com.it.hophucquan.webbrowser.ui.widget.CustomButton;
import com.orm.SugarRecord;

public class BookmarkItemOperationsLayout extends LinearLayout {
    /**
     * Filled by ButterKnife.bind in init; these fields are package-private so the binding class
     * can assign them.
     */
    @BindView(R.id.AddButton)
    CustomButton mAddButton;
    @BindView(R.id.ItemNameEditText)
    CustomEditText mItemNameEditText;
    @BindView(R.id.ItemUrlEditText)
    CustomEditText mItemUrlEditText;
    @BindView(R.id.LocationEditText)
    CustomEditText mLocationEditText;
    private BaseBookmarkLayout parentBaseBookmarkLayout;
    private AlterMode alterMode;
    /**
     * Id of the folder the bookmark will be saved under. It starts at 1 and changes via
     * setCurrentParent, setAlterMode or the folder chooser.
     */
    private long chosenParent = 1;
    private long currentParent = 1;
    private BookmarkItem editingBookmarkItem;
    /**
     * The tab that add mode marks as bookmarked; it must be set before an add.
     */
    private Tab tab;
    /**
     * Favicon received from setNewBookmarkData and passed to addItem; this layout does not display
     * it.
     */
    private Bitmap mFavicon;

    public BookmarkItemOperationsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        View view = inflate(context, R.layout.view_bookmark_layout_item_operations, this);
        ButterKnife.bind(this, view);
        // With no key listener the location field cannot be typed into, so only the chooser
        // changes it.
        mLocationEditText.setKeyListener(null);
    }

    @OnClick(R.id.LocationEditText)
    public void onLocationEditTextClick(CustomEditText c) {
        // Unlike the folder layout, this chooser excludes no folder id.
        BookmarkFolderChooser bookmarkFolderChooser = new BookmarkFolderChooser(getContext());
        bookmarkFolderChooser.setFolderChooser(new BookmarkItemOperationsLayout.FolderChooserListener());
        bookmarkFolderChooser.show();
    }

    @OnClick(R.id.AddButton)
    public void onAddButtonClick(CustomButton c) {
        if (alterMode == AlterMode.ADD_ITEM) {
            // addItem returns the new bookmark's id, which is stored on the tab below.
            long bookId = BookmarkManager.getInstance().addItem(mItemNameEditText.getText().toString(), mItemUrlEditText.getText().toString(), chosenParent, mFavicon);
            Log("alterMode: " + alterMode);
            hide();
            // Clearing the back stack and reloading from folder id 1 restarts the list at that
            // folder, so the new bookmark can appear.
            parentBaseBookmarkLayout.backStack.clear();
            parentBaseBookmarkLayout.initChildren(1);
            // The tab's bookmarked flag and id are set before both menus update from the tab, so
            // the menus read the new state.
            tab.setBookmarked(true);
            tab.setBookmarkId(bookId);
            tab.getUiController().mUrlBarMenu.update(tab);
            tab.getUiController().mainMenu.update(tab);

        }

        if (alterMode == AlterMode.EDIT_ITEM) {
            Log("alterMode: " + alterMode);
            Log("chosenParent: " + chosenParent);
            // Edit reloads the stored row by id and overwrites its name, URL and parent. The tab
            // and its menus are left alone.
            BookmarkItem tmpNewBookmarkItem = SugarRecord.findById(BookmarkItem.class, editingBookmarkItem.getId());
            tmpNewBookmarkItem.setName(mItemNameEditText.getText().toString());
            tmpNewBookmarkItem.setUrl(mItemUrlEditText.getText().toString());
            tmpNewBookmarkItem.setParent(chosenParent);
            tmpNewBookmarkItem.save();
            hide();
            parentBaseBookmarkLayout.backStack.clear();
            parentBaseBookmarkLayout.initChildren(1);
        }

    }

    public void hide() {
        setVisibility(GONE);
    }

    public void show() {
        setVisibility(VISIBLE);
        // parentBaseBookmarkLayout must be set first, because its uiController supplies the
        // activity for the screen log.
        Analytics.logScreen(parentBaseBookmarkLayout.uiController.getActivity(), "bookmarks_item_operation");
    }

    public void setAlterMode(AlterMode alterMode) {
        this.alterMode = alterMode;

        // In add mode the name and URL fields are not cleared here; they come from
        // setNewBookmarkData. In both modes the folder shown as the location is the one saved to.
        if (alterMode == AlterMode.ADD_ITEM) {
            mAddButton.setText(getContext().getString(R.string.action_add));
            mLocationEditText.setText(BookmarkManager.getNameById(currentParent));
            // Example: setCurrentParent(5) then ADD_ITEM shows folder 5 and saves there. If the
            // chooser then picks folder 8, chosenParent becomes 8.
            chosenParent = currentParent;
        }
        if (alterMode == AlterMode.EDIT_ITEM) {
            mAddButton.setText(getContext().getString(R.string.action_edit));
            // editingBookmarkItem must be set before EDIT_ITEM.
            mItemNameEditText.setText(editingBookmarkItem.getName());
            mItemUrlEditText.setText(editingBookmarkItem.getUrl());
            mLocationEditText.setText(BookmarkManager.getNameById(editingBookmarkItem.getParent()));
            chosenParent = editingBookmarkItem.getParent();
        }
    }

    public void setCurrentParent(long currentParent) {
        this.currentParent = currentParent;
        // Also resets the save target, dropping any folder picked earlier in the chooser.
        chosenParent = currentParent;
    }

    public void setParentBaseBookmarkLayout(BaseBookmarkLayout baseBookmarkLayout) {
        parentBaseBookmarkLayout = baseBookmarkLayout;
    }

    public void setEditingBookmarkData(BookmarkItem bookmarkItem) {
        editingBookmarkItem = bookmarkItem;
    }

    private void Log(String e) {
        android.util.Log.d(this.getClass().getSimpleName(), e);
    }

    public void setNewBookmarkData(String title, String url, Bitmap favicon) {
        mItemUrlEditText.setText(url);
        mItemNameEditText.setText(title);
        // The favicon is held here until addItem receives it.
        mFavicon = favicon;
    }

    public void setTab(Tab tab) {
        this.tab = tab;
    }

    /**
     * This is an inner class, so the callback writes straight into this layout's location text and
     * chosenParent.
     */
    class FolderChooserListener implements BookmarkFolderChooser.FolderChooser {
        @Override
        public void onFolderChosen(String name, long id) {
            mLocationEditText.setText(name);
            chosenParent = id;
        }
    }
}
