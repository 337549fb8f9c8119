package com.it.hophucquan.webbrowser.ui.home.component.dial;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.h6ah4i.android.widget.advrecyclerview.draggable.RecyclerViewDragDropManager;
import com.it.hophucquan.webbrowser.R;
import com.it.hophucquan.webbrowser.controllers.UIController;
import com.it.hophucquan.webbrowser.managers.db.DialItemsManager;
import com.it.hophucquan.webbrowser.models.DialItem;
import com.it.hophucquan.webbrowser.utils.Utils;

/**
 * The speed dial row of the home page: a grid of the dial items whose order is changed by long
 * press and drag. The first drag turns on edit mode (see DialViewAdapter).
 */
public class DialView extends FrameLayout {

    /**
     * Smallest width of one cell, in dp; the number of columns follows the screen width.
     */
    private static final int DIAL_ITEM_MIN_WIDTH_DP = 90;

    public UIController uiController;
    public DialItemsManager dialItemsManager;
    public DialViewAdapter mAdapter;
    public RecyclerViewDragDropManager mRecyclerViewDragDropManager;
    private GridLayoutManager mLayoutManager;

    public DialView(UIController uiController) {
        // The activity is the context for the row and for the grid inside it.
        super(uiController.getActivity());
        this.uiController = uiController;
        // it is a row of the home page list, as wide as the list
        setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        dialItemsManager = new DialItemsManager(this);
        mAdapter = new DialViewAdapter(this) {
            @Override
            public void onBindViewHolder(MyViewHolder holder, int position) {
                super.onBindViewHolder(holder, position);
                // super binds first; bindItem then sets the text and icon for the holder's current
                // item.
                bindItem(holder.dialViewUrlItem);
                // Set on every bind because holders are reused, so the listener always points at
                // the item now shown.
                holder.dialViewUrlItem.mWrapper.setOnClickListener(new ItemClickListener(holder.dialViewUrlItem.itemData));
            }
        };
        mAdapter.setUiController(uiController);

        mRecyclerViewDragDropManager = new RecyclerViewDragDropManager();
        // A drag starts only after a 750 ms long press; moving alone never starts one.
        mRecyclerViewDragDropManager.setInitiateOnLongPress(true);
        mRecyclerViewDragDropManager.setInitiateOnMove(false);
        mRecyclerViewDragDropManager.setLongPressTimeout(750);
        // DialViewAdapter.onMoveItem swaps the two items
        mRecyclerViewDragDropManager.setItemMoveMode(RecyclerViewDragDropManager.ITEM_MOVE_MODE_SWAP);

        mLayoutManager = new GridLayoutManager(getContext(), getColumnCount(getResources().getConfiguration()));
        RecyclerView recyclerView = new RecyclerView(getContext());
        recyclerView.setLayoutManager(mLayoutManager);
        // The grid gets the wrapped adapter, not mAdapter, so the drag manager sees the drag
        // events.
        recyclerView.setAdapter(mRecyclerViewDragDropManager.createWrappedAdapter(mAdapter));
        // the home page list scrolls, not the grid
        recyclerView.setNestedScrollingEnabled(false);
        mRecyclerViewDragDropManager.attachRecyclerView(recyclerView);
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private void bindItem(DialViewUrlItem view) {
        DialItem item = view.itemData;
        // The plus cell has no name or icon of its own.
        if (item.isPlusButton()) {
            view.mTextView.setText(R.string.action_add);
            view.mImageView.setImageResource(R.drawable.icon_plus);
            return;
        }
        view.mTextView.setText(item.getName());
        // Without a usable stored icon the cell shows icon_world_2.
        Bitmap icon = Utils.getBitmap(item.getBitmap());
        if (icon != null) {
            view.mImageView.setImageBitmap(icon);
        } else {
            view.mImageView.setImageResource(R.drawable.icon_world_2);
        }
    }

    private int getColumnCount(Configuration configuration) {
        // Example: 360 dp / 90 = 4 columns. A screen narrower than 90 dp still gets 1 column.
        return Math.max(1, configuration.screenWidthDp / DIAL_ITEM_MIN_WIDTH_DP);
    }

    /**
     * Must be called by the owner on a configuration change; only the column count is updated.
     */
    public void _onConfigurationChanged(Configuration newConfig) {
        mLayoutManager.setSpanCount(getColumnCount(newConfig));
    }

    public DialViewAdapter getAdapter() {
        return mAdapter;
    }

    public DialItemsManager getDialItemsManager() {
        return dialItemsManager;
    }

    /**
     * Leaves edit mode (hides the remove buttons); HomeView removes the finish row when this
     * returns true.
     *
     * @return true if the dial was in edit mode.
     */
    public boolean onBackPressed() {
        return mAdapter.onBackPressed();
    }
}
