/*
 * Adapts the tab list held by uiController.tabsController to ListView rows, in order or reversed.
 * getItem maps a row position to a tab, and getView fills a recycled row from that tab and the
 * current theme. The row's buttons call back into uiController to close or switch to the tab.
 */
package com.it.hophucquan.webbrowser.ui.tabslist;

import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.it.hophucquan.webbrowser.R;
import com.it.hophucquan.webbrowser.controllers.UIController;
import com.it.hophucquan.webbrowser.themes.ThemeController;
import com.it.hophucquan.webbrowser.themes.ThemeModel;
import com.it.hophucquan.webbrowser.ui.tab.Tab;
import com.it.hophucquan.webbrowser.ui.widget.CustomTextView;

public class TabsListNormalAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private UIController uiController;
    private boolean reverseList;

    public TabsListNormalAdapter(UIController uiController) {
        this.uiController = uiController;
        mInflater = LayoutInflater.from(uiController.getActivity());
    }

    @Override
    public int getCount() {
        // With no tabs controller the list is empty, so getItem is never called.
        if (uiController.tabsController == null)
            return 0;
        return uiController.tabsController.getTabsCount();
    }

    /**
     * Sets a one-way flag, and nothing clears it again.
     */
    public void reverseList() {
        reverseList = true;
    }

    @Override
    public Tab getItem(int i) {
        // Reversed mapping with 3 tabs: position 0 reads index 2, and position 2 reads index 0.
        return !reverseList ? uiController.tabsController.getTabs().get(i) : uiController.tabsController.getTabs().get(uiController.tabsController.getTabsCount() - i - 1);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ThemeModel theme = ThemeController.getInstance().getCurrentTheme();
        RowHolder holder;
        final Tab tab = getItem(position);

        // Rows are reused; the holder kept in the view's tag saves repeated findViewById lookups.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.view_tabs_list_item, parent, false);
            holder = new RowHolder();
            holder.mTitleTextView = convertView.findViewById(R.id.TextView);
            holder.mCloseImageView = convertView.findViewById(R.id.CloseImageView);
            holder.mWorldImageView = convertView.findViewById(R.id.WorldImageView);
            holder.mTabsListItemBackground = convertView.findViewById(R.id.TabsListItemBackground);
            convertView.setTag(holder);
        } else {
            holder = (RowHolder) convertView.getTag();
        }

        // Assign the data to the row
        // Set row title
        holder.mTitleTextView.setText(tab.getTitle());
        // Set row background
        if (tab.isBrowsing())
            holder.mTabsListItemBackground.setBackgroundColor(theme.tabsListItemBrowsingBackgroundColor); // Current/Opening tab
        else
            holder.mTabsListItemBackground.setBackgroundColor(theme.tabsListItemBackgroundColor);

        // Colors are set again on every bind because a reused row still has its last tab's
        // styling.
        holder.mTitleTextView.setTextColor(theme.tabsListItemTitleBackgroundColor);
        holder.mCloseImageView.setColorFilter(theme.tabsListItemTitleBackgroundColor, PorterDuff.Mode.SRC_ATOP);
        holder.mWorldImageView.setColorFilter(theme.tabsListItemTitleBackgroundColor, PorterDuff.Mode.SRC_ATOP);

        // Set image world
        if (tab.isIncognito()) {
            holder.mWorldImageView.clearColorFilter();
            holder.mWorldImageView.setImageResource(R.drawable.icon_incognito);
        } else if (tab.getFavicon() != null) {
            holder.mWorldImageView.clearColorFilter();
            holder.mWorldImageView.setImageBitmap(tab.getFavicon());
        } else { // Default favicon
            holder.mWorldImageView.setImageResource(R.drawable.icon_world_2);
            holder.mWorldImageView.setColorFilter(theme.tabsListItemTitleBackgroundColor, PorterDuff.Mode.SRC_ATOP);
        }

        // Listeners are replaced on every bind so that the captured final tab matches this
        // position and not the recycled row's old tab.
        holder.mCloseImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                uiController.closeTab(tab.getTabId(), false);
            }
        });
        holder.mTitleTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                uiController.onTabSwitch(tab.getTabId());
            }
        });

        return convertView;
    }

    /**
     * Holds the row's child views, looked up once when the row is inflated.
     */
    private static class RowHolder {
        CustomTextView mTitleTextView;
        ImageButton mCloseImageView;
        ImageView mWorldImageView;
        LinearLayout mTabsListItemBackground;
    }

}
