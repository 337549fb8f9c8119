/*
 * Holds a big ad row's item view and runs ButterKnife.bind on it when constructed.
 */
package com.it.hophucquan.webbrowser.ui.home.component.home_vh;

import android.view.View;

import butterknife.ButterKnife;

public class ViewHolderBigAdAdmob extends BaseViewHolder {
    public ViewHolderBigAdAdmob(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
