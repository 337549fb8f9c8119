/*
 * Common RecyclerView.ViewHolder supertype for the home view holders; it only passes the item view
 * up.
 */
package com.it.hophucquan.webbrowser.ui.home.component.home_vh;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class BaseViewHolder extends RecyclerView.ViewHolder {
    public BaseViewHolder(View itemView) {
        super(itemView);
    }
}
