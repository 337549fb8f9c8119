/*
 * Holds a dial row's item view without binding any child views.
 */
package com.it.hophucquan.webbrowser.ui.home.component.home_vh;

import android.view.View;

public class ViewHolderDialView extends BaseViewHolder {
    public ViewHolderDialView(View itemView) {
        super(itemView);
    }
}
