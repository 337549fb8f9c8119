/*
 * Shows one row of a bookmark list. For a folder, setData shows a folder icon; otherwise it shows
 * the bookmark's favicon or a fallback drawable, along with the name. The row registers with
 * ThemeController when created and recolors its text whenever the theme changes.
 */
package com.it.hophucquan.webbrowser.ui.bookmark;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.it.hophucquan.webbrowser.R;
import com.it.hophucquan.webbrowser.models.BookmarkItem;
import com.it.hophucquan.webbrowser.themes.ThemeController;
import com.it.hophucquan.webbrowser.themes.ThemeListener;
import com.it.hophucquan.webbrowser.ui.widget.CustomTextView;
import com.it.hophucquan.webbrowser.utils.Utils;

public class BookmarkLayoutItem extends LinearLayout implements ThemeListener {
    private BookmarkItem data;
    @BindView(R.id.ImageView)
    ImageView mImageView;
    @BindView(R.id.TextView)
    CustomTextView mTextView;

    public BookmarkLayoutItem(Context context) {
        super(context);
        init(context);
    }

    public BookmarkLayoutItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BookmarkLayoutItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        View view = inflate(context, R.layout.view_bookmark_layout_item, this);
        ButterKnife.bind(this, view);

        // Registering and then applying the theme at once gives the text the current color before
        // any change arrives.
        ThemeController.getInstance().register(this);
        changeTheme();
    }

    public void setData(BookmarkItem data) {
        this.data = data;

        if (data.isFolder()) {
            mImageView.setImageResource(R.drawable.icon_folder);
        } else {
            // Utils.getBitmap turns the stored favicon data into a Bitmap. When it returns null,
            // icon_world_2 is shown instead.
            Bitmap bitmap = Utils.getBitmap(data.getBitmap());
            if (bitmap != null) mImageView.setImageBitmap(bitmap);
            else mImageView.setImageResource(R.drawable.icon_world_2);
        }
        mTextView.setText(data.getName());
    }

    @Override
    public void themeChanged() {
        changeTheme();
    }

    @Override
    public void changeTheme() {
        mTextView.setTextColor(ThemeController.getInstance().getCurrentTheme().bottomBarItemNormalColor);
    }
}
