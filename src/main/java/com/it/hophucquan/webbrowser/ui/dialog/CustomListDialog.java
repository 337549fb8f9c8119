/*
 * A dialog that lists strings; tapping one passes its text and position to the optional listener
 * and hides the dialog. setListItems stores the array, and the inner ListAdapter serves it to the
 * ListView. notifyDataSetChanged makes the list rebuild its rows from the new array. Each row
 * binds its own click listener, tied to its position, rather than using the ListView's item
 * clicks. The wrapper background follows the current theme because the dialog registers with
 * ThemeController.
 */
package com.it.hophucquan.webbrowser.ui.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.it.hophucquan.webbrowser.R;
import com.it.hophucquan.webbrowser.themes.ThemeController;
import com.it.hophucquan.webbrowser.themes.ThemeListener;
import com.it.hophucquan.webbrowser.ui.widget.CustomTextView;

public class CustomListDialog extends CustomBaseDialog implements ThemeListener {

    private CustomTextView mTitleTextView, mContentTextView;
    private DialogClickListener dialogClickListener;
    /**
     * Stays null until setListItems is called; the adapter treats null as an empty list.
     */
    private String[] listItems;
    private LayoutInflater mInflater;
    private LinearLayout mWrapper;
    private ListView mListView;
    private ListAdapter listAdapter;

    public interface DialogClickListener {
        void onClick(String text, int position);
    }

    public CustomListDialog(Context context) {
        super(context);
        // Kept so the adapter can inflate row views later.
        mInflater = LayoutInflater.from(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.view_custom_list_dialog);
        changePosition();

        mTitleTextView = findViewById(R.id.TitleTextView);
        mContentTextView = findViewById(R.id.ContentTextView);
        mListView = findViewById(R.id.ListView);
        mWrapper = findViewById(R.id.Wrapper);


        listAdapter = new ListAdapter();
        mListView.setAdapter(listAdapter);

        ThemeController.getInstance().register(this);
        changeTheme();
    }

    @Override
    public void themeChanged() {
        changeTheme();
    }

    @Override
    public void changeTheme() {
        mWrapper.setBackgroundResource(ThemeController.getInstance().getCurrentTheme().customDialogBgDrawable);
    }

    public void setTitle(String text) {
        mTitleTextView.setText(text);
    }

    public void setContent(String content) {
        mContentTextView.setText(content);
        mContentTextView.setVisibility(View.VISIBLE);
    }

    public void setDialogClickListener(DialogClickListener dialogClickListener) {
        this.dialogClickListener = dialogClickListener;
    }

    /**
     * Stores the array reference itself and tells the ListView to rebuild; for example, passing
     * {"a", "b"} gives two rows at positions 0 and 1.
     */
    public void setListItems(String[] listItems) {
        this.listItems = listItems;
        listAdapter.notifyDataSetChanged();
    }

    private class ListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // A null array gives 0 rows, so the list is empty until items are set.
            return listItems == null ? 0 : listItems.length;
        }

        @Override
        public Object getItem(int position) {
            return listItems[position];
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0; clicks pass the position instead, so no code here depends on
            // the id.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a row only when no recycled view is given; attachToRoot is false because
            // the ListView attaches the row itself.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.view_custom_list_dialog_item, parent, false);
            }

            final CustomTextView textView = convertView.findViewById(R.id.TextView);
            textView.setText(listItems[position]);
            // A new listener is set on each bind because a recycled row may have shown another
            // position before.
            textView.setOnClickListener(new ItemClickListener(position));

            return convertView;
        }

        /**
         * Keeps the position from bind time; on click it reads listItems[position] from the array
         * held at that moment.
         */
        class ItemClickListener implements View.OnClickListener {

            final int position;

            ItemClickListener(int position) {
                this.position = position;
            }

            @Override
            public void onClick(View v) {
                if (dialogClickListener != null) {
                    dialogClickListener.onClick(listItems[position], position);
                }
                hide();
            }
        }
    }
}
