/*
 * Holds the finish-editing row and exposes its Wrapper LinearLayout, which ButterKnife binds from
 * R.id.Wrapper in the constructor, so it is set once construction returns.
 */
package com.it.hophucquan.webbrowser.ui.home.component.home_vh;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.it.hophucquan.webbrowser.R;

public class ViewHolderFinishEditing extends BaseViewHolder {
    @BindView(R.id.Wrapper)
    public LinearLayout wrapper;

    public ViewHolderFinishEditing(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
