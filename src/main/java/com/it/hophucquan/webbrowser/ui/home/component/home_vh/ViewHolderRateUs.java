/*
 * Holds the rate-us row: ButterKnife fills imageView, titleTextView and wrapper from
 * R.id.ImageView, R.id.TextView and R.id.Wrapper when the constructor runs, so all three are
 * public and ready afterwards.
 */
package com.it.hophucquan.webbrowser.ui.home.component.home_vh;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.it.hophucquan.webbrowser.R;
import com.it.hophucquan.webbrowser.ui.widget.CustomTextView;

public class ViewHolderRateUs extends BaseViewHolder {
    @BindView(R.id.ImageView)
    public ImageView imageView;

    @BindView(R.id.TextView)
    public CustomTextView titleTextView;

    @BindView(R.id.Wrapper)
    public LinearLayout wrapper;

    public ViewHolderRateUs(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
