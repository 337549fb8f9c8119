/*
 * Speed-dial cell that inflates its layout into itself and binds the wrapper, text, image and
 * remove button. It then registers with ThemeController so theme changes re-skin the wrapper
 * background. The adapter toggles the remove button's visibility for edit mode and attaches its
 * removal handler.
 */
package com.it.hophucquan.webbrowser.ui.home.component.dial;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.it.hophucquan.webbrowser.R;
import com.it.hophucquan.webbrowser.themes.ThemeController;
import com.it.hophucquan.webbrowser.themes.ThemeListener;
import com.it.hophucquan.webbrowser.ui.home.widget.CustomHomeViewTextView;

public class DialViewUrlItem extends DialViewBaseItem implements ThemeListener{

    @BindView(R.id.Wrapper)         RelativeLayout mWrapper;
    @BindView(R.id.TextView)        CustomHomeViewTextView mTextView;
    @BindView(R.id.ImageView)       ImageView mImageView;
    @BindView(R.id.RemoveButton)    ImageView mRemoveButton;

    public DialViewUrlItem(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        View v = inflate(context, R.layout.view_home_url_item, this);
        // Binding must follow inflation because the fields are looked up among the children just
        // added.
        ButterKnife.bind(this, v);
        ThemeController.getInstance().register(this);
        // Applied once here so the first draw uses the current theme without waiting for a
        // theme-change callback.
        changeTheme();

        // SRC_ATOP tints only the icon's drawn pixels red, leaving transparent areas clear.
        mRemoveButton.setColorFilter(Color.RED, PorterDuff.Mode.SRC_ATOP);
    }

    @Override
    public void drawView() {
    }

    public void showRemoveButton() {
        mRemoveButton.setVisibility(VISIBLE);
    }

    public void hideRemoveButton() {
        // GONE, not INVISIBLE, so the hidden button takes no layout space.
        mRemoveButton.setVisibility(GONE);
    }

    @Override
    public void themeChanged() {
        changeTheme();
    }

    @Override
    public void changeTheme() {
        mWrapper.setBackgroundResource(ThemeController.getInstance().getCurrentTheme().dialViewItemBackgroundDrawable);
    }
}
