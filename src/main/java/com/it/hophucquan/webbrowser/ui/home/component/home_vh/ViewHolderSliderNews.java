/*
 * Holds the news slider row's item view, binding no child views.
 */
package com.it.hophucquan.webbrowser.ui.home.component.home_vh;

import android.view.View;

public class ViewHolderSliderNews extends BaseViewHolder {
    public ViewHolderSliderNews(View itemView) {
        super(itemView);
    }
}
