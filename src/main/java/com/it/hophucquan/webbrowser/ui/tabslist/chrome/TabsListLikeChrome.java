/*
 * Shows open tabs as a horizontal strip of trapezoid-shaped chips with a new-tab button, reading
 * all tab data through a UIController and redrawing when the theme changes. init inflates and
 * binds the layout, registers with ThemeController and attaches an inner adapter whose rows index
 * directly into uiController.tabsController.getTabs(). changeTheme draws two tab backgrounds and a
 * text color that the bound rows share, and the browsing tab gets the foreground shape.
 * setUiController has to be called before the list is first laid out, because counting, binding,
 * scrolling and clicks all go through the controller. Callers then report tab changes through
 * update, onNewTabAdded and onTabRemoved.
 */
package com.it.hophucquan.webbrowser.ui.tabslist.chrome;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.it.hophucquan.webbrowser.R;
import com.it.hophucquan.webbrowser.controllers.UIController;
import com.it.hophucquan.webbrowser.themes.ThemeController;
import com.it.hophucquan.webbrowser.themes.ThemeListener;
import com.it.hophucquan.webbrowser.themes.ThemeModel;
import com.it.hophucquan.webbrowser.ui.tab.Tab;
import com.it.hophucquan.webbrowser.utils.Utils;

public class TabsListLikeChrome extends LinearLayout implements ThemeListener {
    @BindView(R.id.NewTabButton)
    ImageButton mNewTabButton;
    @BindView(R.id.RecyclerView)
    RecyclerView mRecyclerView;

    private TabsListAdapter mTabsListAdapter;
    private LinearLayoutManager mLayoutManager;
    private UIController uiController;
    /**
     * Tint for row titles, fallback icons and close buttons; it stays 0 until changeTheme first
     * runs.
     */
    private int textColor;

    /**
     * One drawable is set as the background of every non-browsing row, and it is rebuilt on each
     * theme change.
     */
    private Drawable mBackgroundTabDrawable;
    /**
     * Background for rows whose tab reports isBrowsing.
     */
    private Drawable mForegroundTabDrawable;

    public TabsListLikeChrome(Context context) {
        super(context);
        init(context);
    }

    public TabsListLikeChrome(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TabsListLikeChrome(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        View view = inflate(context, R.layout.view_tabs_list_like_chrome, this);
        ButterKnife.bind(this, view);
        mRecyclerView = view.findViewById(R.id.RecyclerView);
        // Registers this view as a ThemeListener so theme changes reach themeChanged.
        ThemeController.getInstance().register(this);
        // Horizontal and not reversed, so position 0 is the leftmost tab.
        mLayoutManager = new LinearLayoutManager(getContext(), HORIZONTAL, false);
        mRecyclerView.setLayerType(LAYER_TYPE_NONE, null);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mTabsListAdapter = new TabsListAdapter();
        mRecyclerView.setAdapter(mTabsListAdapter);
        mRecyclerView.setHasFixedSize(true);
    }

    @Override
    public void themeChanged() {
        changeTheme();
    }

    @Override
    public void changeTheme() {
        ThemeModel t = ThemeController.getInstance().getCurrentTheme();
        textColor = t.chromeStyleTabsTextColor;
        int bgColor = t.topBarBackgroundColor;
        // Inactive chips blend the top bar color with black using weight 0.75, so they stand apart
        // from the browsing chip, which uses the top bar color as is.
        int backgroundColor = Utils.mixTwoColors(bgColor, Color.BLACK, 0.75f);

        // Both chip bitmaps are 155 by 30 dp converted to pixels and are drawn from scratch on
        // every theme change.
        Bitmap backgroundTabBitmap = Bitmap.createBitmap(Utils.dpToPx(getContext(), 155), Utils.dpToPx(getContext(), 30), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(backgroundTabBitmap);
        Utils.drawTrapezoid(c, backgroundColor, true);
        mBackgroundTabDrawable = new BitmapDrawable(getResources(), backgroundTabBitmap);


        Bitmap foregroundTabBitmap = Bitmap.createBitmap(Utils.dpToPx(getContext(), 155), Utils.dpToPx(getContext(), 30), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(foregroundTabBitmap);
        Utils.drawTrapezoid(canvas, bgColor, false);
        mForegroundTabDrawable = new BitmapDrawable(getResources(), foregroundTabBitmap);
        // Rebinding lets rows already on screen pick up the new drawables and textColor.
        if (mTabsListAdapter != null)
            mTabsListAdapter.notifyDataSetChanged();
    }

    public void setUiController(UIController uiController) {
        this.uiController = uiController;
        // Applying the theme here means the first bind after the controller arrives already has
        // drawables and a color.
        changeTheme();
    }

    /**
     * Rebinds every row, then scrolls to the tab unless it was opened in the background.
     */
    public void update(Tab tab) {
        if (mTabsListAdapter != null)
            mTabsListAdapter.notifyDataSetChanged();
        if (!tab.isBackgroundTab())
            scrollToPos(tab.getTabId());
    }

    private void Log(String e) {
        Log.d(getClass().getSimpleName(), e);
    }

    /**
     * A background tab scrolls the strip to the current tab and a foreground tab scrolls it to the
     * new id. Nothing happens while there is no current tab.
     */
    public void onNewTabAdded(String tabId, boolean background) {
        if (uiController.getTab() != null) {
            if (background) {
                scrollToPos(uiController.getTab().getTabId());
            } else {
                scrollToPos(tabId);
            }
        }
    }

    private void scrollToPos(String tabId) {
        // An id missing from the list gives -1, and that case is skipped instead of scrolled to.
        int pos = uiController.tabsController.getTabPosition(tabId);
        if (pos != -1 && mTabsListAdapter != null)
            mRecyclerView.scrollToPosition(pos);
    }

    /**
     * Only the removed slot is reported, so RecyclerView can animate it out instead of rebinding
     * every row. pos is the index the tab had before it was removed.
     */
    public void onTabRemoved(int pos) {
        if (mTabsListAdapter != null)
            mTabsListAdapter.notifyItemRemoved(pos);
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        setVisibility(View.GONE);
    }

    @OnClick(R.id.NewTabButton)
    public void onNewTabButtonClick() {
        // The result of newTab goes straight to onTabSwitch, so one tap both creates a tab and
        // switches to it.
        uiController.onTabSwitch(uiController.newTab());
    }

    /**
     * Rows map one to one onto tabsController's list by index, so that list's order is the strip's
     * order.
     */
    private class TabsListAdapter extends RecyclerView.Adapter<TabItemViewHolder> {

        @Override
        public TabItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new TabItemViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.view_tabs_list_like_chrome_item, parent, false));
        }

        @Override
        public void onBindViewHolder(TabItemViewHolder holder, int position) {
            Tab t = uiController.tabsController.getTabs().get(position);
            holder.mTitleTextView.setText(t.getTitle());
            // Favicon rows clear any tint left from a recycled fallback row. Tabs with no favicon
            // get the globe icon tinted with textColor.
            if (t.getFavicon() != null) {
                holder.mFavicon.clearColorFilter();
                holder.mFavicon.setImageBitmap(t.getFavicon());
            } else {
                holder.mFavicon.setImageResource(R.drawable.icon_world_2);
                holder.mFavicon.setColorFilter(textColor, PorterDuff.Mode.SRC_ATOP);
            }
            // Each row gets exactly one of the two shared chip shapes: the foreground one for the
            // browsing tab and the background one for every other tab.
            if (t.isBrowsing()) {
                holder.mWrapper.setBackground(mForegroundTabDrawable);
            } else {
                holder.mWrapper.setBackground(mBackgroundTabDrawable);
            }
            holder.mTitleTextView.setTextColor(textColor);
            holder.mCloseButton.setColorFilter(textColor, PorterDuff.Mode.SRC_ATOP);
        }

        @Override
        public int getItemCount() {
            return uiController.tabsController.getTabsCount();
        }
    }

    /**
     * A tap on the chip body switches to its tab, and a tap on the close wrapper closes it. Both
     * listeners point at this holder.
     */
    public class TabItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView mTitleTextView;
        ImageView mFavicon;
        ImageView mCloseButton;
        LinearLayout mWrapper;
        FrameLayout mCloseButtonWrapper;

        public TabItemViewHolder(View view) {
            super(view);
            mTitleTextView = view.findViewById(R.id.TextView);
            mFavicon = view.findViewById(R.id.ImageView);
            mCloseButton = view.findViewById(R.id.CloseButton);
            mWrapper = view.findViewById(R.id.Wrapper);
            mCloseButtonWrapper = view.findViewById(R.id.CloseButtonWrapper);
            mCloseButtonWrapper.setOnClickListener(this);
            mWrapper.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            try {
                // getAdapterPosition returns -1 while a row is pending layout or being removed.
                // The exception that get then throws is caught and printed, so the tap is dropped.
                Tab t = uiController.tabsController.getTabs().get(getAdapterPosition());
                if (v == mCloseButtonWrapper) {
                    uiController.closeTab(t.getTabId(), false);
                }
                if (v == mWrapper) {
                    uiController.onTabSwitch(uiController.tabsController.getTabs().get(getAdapterPosition()).getTabId());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
