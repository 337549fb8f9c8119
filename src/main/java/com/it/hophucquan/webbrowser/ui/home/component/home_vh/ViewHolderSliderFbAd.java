/*
 * Holds an ad slider row's item view, binding no child views.
 */
package com.it.hophucquan.webbrowser.ui.home.component.home_vh;

import android.view.View;

public class ViewHolderSliderFbAd extends BaseViewHolder {
    public ViewHolderSliderFbAd(View itemView) {
        super(itemView);
    }
}
