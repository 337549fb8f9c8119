/*
 * Holds an ad row with an image and a CustomHomeViewTextView, which ButterKnife binds from
 * R.id.ImageView and R.id.TextView, and keeps the item view and HomeView it was built with.
 */
package com.it.hophucquan.webbrowser.ui.home.component.home_vh;

import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.ads.formats.NativeAd;
import com.it.hophucquan.webbrowser.R;
import com.it.hophucquan.webbrowser.ui.home.HomeView;
import com.it.hophucquan.webbrowser.ui.home.widget.CustomHomeViewTextView;

public class ViewHolderBannerAdFb extends BaseViewHolder {
    @BindView(R.id.ImageView)
    ImageView imageView;

    @BindView(R.id.TextView)
    CustomHomeViewTextView textView;

    private NativeAd nativeAd;
    private final View view;
    private final HomeView homeView;

    public ViewHolderBannerAdFb(HomeView homeView, View itemView) {
        super(itemView);
        // Binding runs before showNativeAd, so imageView and textView are already set when it is
        // called.
        ButterKnife.bind(this, itemView);

        this.view = itemView;
        this.homeView = homeView;

        showNativeAd();
    }

    private void showNativeAd() {
    }
}
