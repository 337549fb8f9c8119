package com.it.hophucquan.webbrowser.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * ListView that asks its listener for the next page when the user's scroll comes to rest with the
 * last row in view. Each such scroll asks again, so past the last page the listener gets calls that
 * add nothing.
 */
public class EndlessListView extends ListView {

    private ListViewListener listViewListener;

    public interface ListViewListener {
        void onEndOfList();
    }

    public EndlessListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Paging depends on this listener; a later setOnScrollListener call would replace it.
        setOnScrollListener(new EndScrollListener());
    }

    /**
     * Must be set before the user can scroll to the end, because onScrollStateChanged calls it
     * without a null check.
     */
    public void setListViewListener(ListViewListener listViewListener) {
        this.listViewListener = listViewListener;
    }

    private class EndScrollListener implements OnScrollListener {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // On an empty list the last visible position and count - 1 are both -1, so getCount()
            // > 0 keeps an empty list from asking. With 20 rows this fires once row 19 is in view
            // after the scroll stops.
            if (scrollState == SCROLL_STATE_IDLE && getCount() > 0 && getLastVisiblePosition() == getCount() - 1) {
                listViewListener.onEndOfList();
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        }
    }
}
