/*
 * Shows a dialog listing bookmark folders, each indented by its nesting level, and can leave one
 * folder out. The list is filled once when the dialog is built. Tapping a row reports that
 * folder's name and id to the FolderChooser callback and closes the dialog, so setFolderChooser
 * must be called before the user can tap.
 */
package com.it.hophucquan.webbrowser.ui.bookmark;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.it.hophucquan.webbrowser.R;
import com.it.hophucquan.webbrowser.managers.db.bookmark.BookmarkManager;
import com.it.hophucquan.webbrowser.models.BookmarkItem;
import com.it.hophucquan.webbrowser.ui.dialog.CustomBaseDialog;
import com.it.hophucquan.webbrowser.ui.widget.CustomTextView;

import java.util.ArrayList;
import java.util.List;

public class BookmarkFolderChooser extends CustomBaseDialog {

    /**
     * The one-argument constructor passes this field's value, -1, because field initializers run
     * before the constructor body.
     */
    private long exceptFolderId = -1;

    private LayoutInflater mLayoutInflater;
    private ListView listView;
    private ListAdapter listAdapter;

    List<BookmarkItem> folders = new ArrayList<>();

    private FolderChooser folderChooser;

    public BookmarkFolderChooser(Context context) {
        super(context);
        init(exceptFolderId);
    }

    public BookmarkFolderChooser(Context context, long exceptFolderId) {
        super(context);
        init(exceptFolderId);
    }

    private void init(long exceptFolderId) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.view_custom_dialog_bookmark_folder_chooser);
        changePosition();

        mLayoutInflater = LayoutInflater.from(getContext());
        listView = findViewById(R.id.ListView);
        listAdapter = new ListAdapter();
        listView.setAdapter(listAdapter);
        // The adapter reads this same folders list object, so entries that getAllFolders adds to
        // it appear without assigning a new list.
        BookmarkManager.getInstance().getAllFolders(0L, folders, exceptFolderId, 0);
    }

    public void setFolderChooser(FolderChooser f) {
        folderChooser = f;
    }

    public interface FolderChooser {
        void onFolderChosen(String folderName, long folderId);
    }

    private static class RowHolder {
        CustomTextView textView;
    }

    private class ListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return folders.size();
        }

        @Override
        public BookmarkItem getItem(int i) {
            return folders.get(i);
        }

        @Override
        public long getItemId(int i) {
            return getItem(i).getId();
        }

        @Override
        public View getView(int pos, View view, ViewGroup parent) {
            BookmarkItem item = getItem(pos);

            // Indent the folder name by its nesting level
            String space = "";

            // One space per level, so a folder at level 2 gets two leading spaces before its name.
            for(int i = 0; i < item.getLevel(); i++) {
                space += " ";
            }

            RowHolder rowHolder;
            if(view == null) {
                rowHolder = new RowHolder();
                view = mLayoutInflater.inflate(R.layout.view_custom_dialog_bookmark_folder_chooser_item, parent, false);
                rowHolder.textView = view.findViewById(R.id.TextView);
                view.setTag(rowHolder);
            } else {
                rowHolder = (RowHolder) view.getTag();
            }

            rowHolder.textView.setText(space + item.getName());

            // The listener is replaced on every bind because a recycled row may have shown another
            // folder.
            rowHolder.textView.setOnClickListener(new FolderClickListener(item));

            return view;
        }

        class FolderClickListener implements View.OnClickListener {
            final BookmarkItem item;

            FolderClickListener(BookmarkItem i) {
                item = i;
            }

            @Override
            public void onClick(View view) {
                // The callback runs before dismiss, so the chosen folder is handled before the
                // dialog closes.
                folderChooser.onFolderChosen(item.getName(), item.getId());
                dismiss();
            }
        }
    }
}
