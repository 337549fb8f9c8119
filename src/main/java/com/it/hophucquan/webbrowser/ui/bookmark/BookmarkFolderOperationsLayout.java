/*
 * Lets the user create a bookmark folder or rename and move an existing one. Callers set the
 * parent layout, the item being edited when editing, and the current parent. Then setAlterMode
 * fills the fields and the button label, and show displays the view. Picking a location opens a
 * folder chooser, whose callback updates chosenParent. The button saves through BookmarkManager or
 * SugarRecord, hides the view and reloads the parent list from folder id 1.
 */
package com.it.hophucquan.webbrowser.ui.bookmark;

import android.content.Context;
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
import com.it.hophucquan.webbrowser.ui.top.CustomEditText;
import com.it.hophucquan.webbrowser.ui.widget.CustomButton;
import com.orm.SugarRecord;

public class BookmarkFolderOperationsLayout extends LinearLayout {
    /**
     * Filled by ButterKnife.bind in init; these fields are package-private so the binding class
     * can assign them.
     */
    @BindView(R.id.AddButton)
    CustomButton mAddButton;
    @BindView(R.id.FolderNameEditText)
    CustomEditText mFolderNameEditText;
    @BindView(R.id.LocationEditText)
    CustomEditText mLocationEditText;
    private BaseBookmarkLayout parentBaseBookmarkLayout;
    /**
     * While this is null, the button saves nothing but still hides the view and reloads the list.
     */
    private AlterMode alterMode;
    /**
     * Id of the folder the saved folder will go under. It starts at 1, changes via
     * setCurrentParent, an edit or the folder chooser, and is what gets saved.
     */
    private long chosenParent = 1;
    private long currentParent = 1;
    private BookmarkItem editingBookmarkItem;

    public BookmarkFolderOperationsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        View view = inflate(context, R.layout.view_bookmark_layout_folder_operations, this);
        ButterKnife.bind(this, view);
        // With no key listener the field cannot be typed into, so only the chooser callback
        // changes its text.
        mLocationEditText.setKeyListener(null);
    }

    @OnClick(R.id.LocationEditText)
    public void onLocationEditTextClick(CustomEditText c) {
        // A folder cannot go into itself or one of its subfolders, so those are left out.
        long exceptFolderId = alterMode == AlterMode.EDIT_FOLDER ? editingBookmarkItem.getId() : -1;
        // Outside EDIT_FOLDER, -1 is passed as the excluded id. Each press builds a new chooser.
        BookmarkFolderChooser bookmarkFolderChooser = new BookmarkFolderChooser(getContext(), exceptFolderId);
        bookmarkFolderChooser.setFolderChooser(new FolderChooserListener());
        bookmarkFolderChooser.show();
    }

    @OnClick(R.id.AddButton)
    public void onAddFolderButtonClick(final CustomButton c) {
        // Saves the name exactly as typed, even when empty, under chosenParent.
        if (alterMode == AlterMode.ADD_FOLDER) {
            BookmarkManager.getInstance().addFolder(mFolderNameEditText.getText().toString(), chosenParent);
        }

        if (alterMode == AlterMode.EDIT_FOLDER) {
            // Looks up the stored row by id and overwrites only its name and parent.
            BookmarkItem tmpNewBookmarkItem = SugarRecord.findById(BookmarkItem.class, editingBookmarkItem.getId());
            tmpNewBookmarkItem.setName(mFolderNameEditText.getText().toString());
            tmpNewBookmarkItem.setParent(chosenParent);
            tmpNewBookmarkItem.save();
        }

        // Update UI
        hide();
        // Clearing the back stack before reloading from folder id 1 makes the list start over at
        // that folder, so the change shows.
        parentBaseBookmarkLayout.backStack.clear();
        parentBaseBookmarkLayout.initChildren(1);
        // Only a BookmarkLayoutNormal parent also notifies its uiController.
        if (parentBaseBookmarkLayout instanceof BookmarkLayoutNormal) {
            parentBaseBookmarkLayout.uiController.onBookmarksUpdated();
        }
    }

    public void hide() {
        setVisibility(GONE);
    }

    public void show() {
        setVisibility(VISIBLE);
        // parentBaseBookmarkLayout must be set first, because its uiController supplies the
        // activity for the screen log.
        Analytics.logScreen(parentBaseBookmarkLayout.uiController.getActivity(), "bookmarks_folder_operation");
    }

    public void setAlterMode(AlterMode alterMode) {
        this.alterMode = alterMode;

        if (alterMode == AlterMode.ADD_FOLDER) {
            mAddButton.setText(getContext().getString(R.string.action_add));
            mFolderNameEditText.setText("");
            // chosenParent is left as it is here, so call setCurrentParent first. Example:
            // setCurrentParent(5) then ADD_FOLDER shows folder 5 and saves there. If the chooser
            // then picks folder 8, chosenParent becomes 8.
            mLocationEditText.setText(BookmarkManager.getNameById(currentParent));
        }
        if (alterMode == AlterMode.EDIT_FOLDER) {
            mAddButton.setText(getContext().getString(R.string.action_edit));
            // editingBookmarkItem must be set before switching to EDIT_FOLDER. The folder shown as
            // the location is the one saved to.
            mFolderNameEditText.setText(editingBookmarkItem.getName());
            mLocationEditText.setText(BookmarkManager.getNameById(editingBookmarkItem.getParent()));
            chosenParent = editingBookmarkItem.getParent();
        }
    }

    /**
     * Also resets the save target, dropping any folder picked earlier in the chooser.
     */
    public void setCurrentParent(long currentParent) {
        this.currentParent = currentParent;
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
