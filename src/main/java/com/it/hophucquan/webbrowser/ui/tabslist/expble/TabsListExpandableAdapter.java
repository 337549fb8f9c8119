/*
 * Feeds an ExpandableListView with open tabs grouped by domain, showing one group row per domain
 * and one child row per tab. The grouping is kept in domainGroups and is recomputed only by
 * update, which rebuilds it from uiController.tabsController and then notifies the list. Both row
 * builders reuse recycled views through holders stored as view tags and read the current theme on
 * every bind. They also reattach click listeners that capture the bound group or tab and send
 * closes and switches back to the UIController.
 */
package com.it.hophucquan.webbrowser.ui.tabslist.expble;

import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.it.hophucquan.webbrowser.R;
import com.it.hophucquan.webbrowser.controllers.UIController;
import com.it.hophucquan.webbrowser.themes.ThemeController;
import com.it.hophucquan.webbrowser.themes.ThemeModel;
import com.it.hophucquan.webbrowser.ui.tab.Tab;
import com.it.hophucquan.webbrowser.ui.widget.CustomTextView;
import com.it.hophucquan.webbrowser.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TabsListExpandableAdapter extends BaseExpandableListAdapter {
    private LayoutInflater mInflater;
    private UIController uiController;

    /**
     * makeGrouped rebuilds this list as a whole. Group and child positions index into it, so they
     * stay valid only until the next update.
     */
    private ArrayList<TabGroup> domainGroups = new ArrayList<>();

    public TabsListExpandableAdapter(UIController uiController) {
        this.uiController = uiController;
        this.mInflater = LayoutInflater.from(uiController.getActivity());
    }

    @Override
    public int getGroupCount() {
        return domainGroups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return domainGroups.get(groupPosition).children.size();
    }

    @Override
    public TabGroup getGroup(int groupPosition) {
        return domainGroups.get(groupPosition);
    }

    @Override
    public Tab getChild(int groupPosition, int childPosition) {
        return domainGroups.get(groupPosition).children.get(childPosition);
    }

    /**
     * Ids are plain positions and hasStableIds is false, so the list does not use them to track
     * rows across rebuilds.
     */
    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }


    @Override
    public View getGroupView(final int groupPos, final boolean isExpanded, View convertView, final ViewGroup parent) {
        GroupRowHolder rowHolder;
        ThemeModel t = ThemeController.getInstance().getCurrentTheme();
        final TabGroup tabGroup = domainGroups.get(groupPos);
        // Only a fresh row is inflated and has its subviews looked up. A recycled row reuses the
        // holder from its tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.view_tabs_list_expandable_item_group, parent, false);
            rowHolder = new GroupRowHolder();
            rowHolder.mTitleTextView = convertView.findViewById(R.id.TextView);
            rowHolder.mCloseImageView = convertView.findViewById(R.id.CloseImageView);
            rowHolder.mGroupFaviconView = convertView.findViewById(R.id.GroupFaviconView);
            rowHolder.mExpandButton = convertView.findViewById(R.id.ExpandButton);
            rowHolder.mTabsListItemBackground = convertView.findViewById(R.id.TabsListItemBackground);
            convertView.setTag(rowHolder);
        } else {
            rowHolder = (GroupRowHolder) convertView.getTag();
        }
        // The icon follows the state the list passes in: a hyphen when the group is open and a
        // plus when it is closed.
        if (isExpanded) {
            rowHolder.mExpandButton.setImageResource(R.drawable.icon_hyphen);
        } else {
            rowHolder.mExpandButton.setImageResource(R.drawable.icon_plus);
        }

        rowHolder.mTabsListItemBackground.setBackgroundColor(t.tabsListItemBackgroundColor);
        rowHolder.mTitleTextView.setTextColor(t.tabsListItemTitleBackgroundColor);
        rowHolder.mCloseImageView.setColorFilter(t.tabsListItemTitleBackgroundColor, PorterDuff.Mode.SRC_ATOP);
        rowHolder.mExpandButton.setColorFilter(t.tabsListItemTitleBackgroundColor, PorterDuff.Mode.SRC_ATOP);

        // The title is the domain followed by the tab count. For example, a domain D with 3 tabs
        // shows "D -3-".
        rowHolder.mTitleTextView.setText(tabGroup.domain + " -" + tabGroup.children.size()+"-");
        rowHolder.mGroupFaviconView.setImageBitmap(tabGroup.groupFavicon);
        // The group icon is the favicon of the group's first tab. Without one, the globe fallback
        // is tinted, and a real icon clears any tint a recycled row carried.
        if(tabGroup.groupFavicon!=null){
            rowHolder.mGroupFaviconView.clearColorFilter();
            rowHolder.mGroupFaviconView.setImageBitmap(tabGroup.groupFavicon);
        }else{
            rowHolder.mGroupFaviconView.setImageResource(R.drawable.icon_world_2);
            rowHolder.mGroupFaviconView.setColorFilter(t.tabsListItemTitleBackgroundColor, PorterDuff.Mode.SRC_ATOP);
        }

        // isExpanded and groupPos are captured at bind time, so a tap toggles against the state
        // the row was last drawn with. The button and the title behave the same way.
        rowHolder.mExpandButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isExpanded) {
                    collapseGroup(groupPos, parent);
                } else {
                    expandGroup(groupPos, parent);
                }
            }
        });
        rowHolder.mTitleTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isExpanded) {
                    collapseGroup(groupPos, parent);
                } else {
                    expandGroup(groupPos, parent);
                }
            }
        });
        // Closing a group closes each of its tabs one at a time through the controller. The groups
        // themselves change only on the next update.
        rowHolder.mCloseImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                for (Tab tab:tabGroup.children){
                    uiController.closeTab(tab.getTabId(), false);
                }
            }
        });
        return convertView;
    }

    /**
     * parent is cast to ExpandableListView, so this adapter works only inside one.
     */
    private void expandGroup(int groupPos, ViewGroup parent) {
        ((ExpandableListView) parent).expandGroup(groupPos);
    }

    private void collapseGroup(int groupPos, ViewGroup parent) {
        ((ExpandableListView) parent).collapseGroup(groupPos);
    }

    @Override
    public View getChildView(final int groupPos, final int childPos, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildRowHolder rowHolder;
        ThemeModel t = ThemeController.getInstance().getCurrentTheme();
        // childPos indexes the group's children in the order makeGrouped added them.
        final Tab tab = domainGroups.get(groupPos).children.get(childPos);
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.view_tabs_list_expandable_item_child, parent, false);
            rowHolder = new ChildRowHolder();
            rowHolder.mTitleTextView = convertView.findViewById(R.id.TextView);
            rowHolder.mWorldImageView = convertView.findViewById(R.id.WorldImageView);
            rowHolder.mCloseImageView = convertView.findViewById(R.id.CloseImageView);
            rowHolder.mTabsListItemBackground = convertView.findViewById(R.id.TabsListItemBackground);
            convertView.setTag(rowHolder);
        } else {
            rowHolder = (ChildRowHolder) convertView.getTag();
        }
        // The browsing tab gets its own highlight color. Every other row is reset to the normal
        // color, so a recycled row does not keep the highlight.
        if(tab.isBrowsing()) {
            rowHolder.mTabsListItemBackground.setBackgroundColor(t.tabsListItemBrowsingBackgroundColor);
        }else{
            rowHolder.mTabsListItemBackground.setBackgroundColor(t.tabsListItemBackgroundColor);
        }

        // Icons are chosen in this order: the incognito icon, then the tab's favicon, then the
        // tinted globe. The first two clear any tint left on a recycled row.
        if (tab.isIncognito()) {
            rowHolder.mWorldImageView.clearColorFilter();
            rowHolder.mWorldImageView.setImageResource(R.drawable.icon_incognito);
        } else if (tab.getFavicon() != null) {
            rowHolder.mWorldImageView.clearColorFilter();
            rowHolder.mWorldImageView.setImageBitmap(tab.getFavicon());
        } else {
            rowHolder.mWorldImageView.setImageResource(R.drawable.icon_world_2);
            rowHolder.mWorldImageView.setColorFilter(t.tabsListItemTitleBackgroundColor, PorterDuff.Mode.SRC_ATOP);
        }
        rowHolder.mTitleTextView.setTextColor(t.tabsListItemTitleBackgroundColor);
        rowHolder.mTitleTextView.setTextColor(t.tabsListItemTitleBackgroundColor);
        rowHolder.mTitleTextView.setText(tab.getTitle());
        // Listeners are replaced on each bind, so a recycled row acts on the tab it now shows.
        rowHolder.mTitleTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                uiController.onTabSwitch(tab.getTabId());
            }
        });
        rowHolder.mCloseImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                uiController.closeTab(tab.getTabId(), false);
            }
        });
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Call this after tabs change, because the counts and the row builders read only the cached
     * groups.
     */
    public void update() {
        makeGrouped();
        notifyDataSetChanged();
    }

    private void Log(String e) {
        Log.d(getClass().getSimpleName(), e);
    }

    // Rebuilds the groups so that open tabs are grouped by their base domain.
    private void makeGrouped() {
        // Step one puts tabs into buckets keyed by getDomainName. Tabs whose domain is null or
        // empty are skipped and appear in no group. For example, tabs t1 on a/x, t2 on b/ and t3
        // on a/y give {a: [t1, t3], b: [t2]}.
        domainGroups.clear();
        HashMap<String, List<Tab>> domainTabs = new HashMap<>();
        for (Tab tab : uiController.tabsController.getTabs()) {
            String domain = getDomainName(tab.getUrlToLoad());
            if (!TextUtils.isEmpty(domain)) {
                if (domainTabs.containsKey(domain)) {
                    domainTabs.get(domain).add(tab);
                } else {
                    List<Tab> domainTabList = new ArrayList<>();
                    domainTabList.add(tab);
                    domainTabs.put(domain, domainTabList);
                }
            }
        }
        // Step two makes one group per map key in HashMap iteration order, which is unspecified,
        // so group order can change between rebuilds.
        for (String domain : domainTabs.keySet()) {
            int size = domainTabs.get(domain).size();
            Log("size: "+size);
            if (size > 0)
                domainGroups.add(new TabGroup(domain, domainTabs.get(domain).get(0).getFavicon()));
            else
                domainGroups.add(new TabGroup(domain, null));
        }
        // Step three adds each bucket's tabs to the group whose domain matches. In the example,
        // group a gets [t1, t3] in tab order and group b gets [t2].
        for (List<Tab> tabs : domainTabs.values()) {
            for (TabGroup group : domainGroups) {
                for (Tab t : tabs) {
                    if (group.domain.equals(getDomainName(t.getUrlToLoad()))) group.children.add(t);
                }
            }
        }
    }

    private static class GroupRowHolder {
        ImageView mExpandButton;
        LinearLayout mTabsListItemBackground;
        CustomTextView mTitleTextView;
        ImageView mGroupFaviconView;
        ImageButton mCloseImageView;
    }

    private static class ChildRowHolder {
        CustomTextView mTitleTextView;
        ImageView mWorldImageView;
        ImageButton mCloseImageView;
        LinearLayout mTabsListItemBackground;
    }

    /**
     * The home page URL is kept as its own key. Other URLs are reduced to their base domain, and
     * when that call throws the raw URL is used, so tabs with the same unparsable URL share one
     * group.
     */
    private static String getDomainName(String url) {
        if ("about:home".equals(url)) return url;
        String URLName;
        try {
            URLName = Utils.getBaseDomainName(url);
        } catch (Exception e) {
            URLName = url;
        }
        return URLName;
    }
}
