/*
 * Holds the home-screen dial items in memory for a DialView. reset reloads every DialItem ordered
 * by POSITION, then adds a plus-button entry and sorts the list. A broadcast with the
 * saved-dial-items action, addUrl and remove all call reset, and the adapter is then told to
 * redraw. addUrl gives each new item the position after the current highest.
 */
package com.it.hophucquan.webbrowser.managers.db;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.it.hophucquan.webbrowser.R;
import com.it.hophucquan.webbrowser.managers.BaseManager;
import com.it.hophucquan.webbrowser.models.DialItem;
import com.it.hophucquan.webbrowser.tasks.DownloadFaviconTask;
import com.it.hophucquan.webbrowser.ui.home.component.dial.DialView;
import com.it.hophucquan.webbrowser.utils.Utils;
import com.orm.SugarRecord;

import java.util.Collections;
import java.util.List;

public class DialItemsManager extends BaseManager {
    public List<DialItem> dialItems;

    private BroadcastReceiver dialItemsFirstInitListener;
    private DialView dialView;

    public DialItemsManager(final DialView dialView) {
        super();
        this.dialView = dialView;
        // The list is loaded before the receiver is registered, so the adapter has data from the
        // start.
        reset();

        dialItemsFirstInitListener = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                reset();
                dialView.getAdapter().notifyDataSetChanged();
            }
        };
        dialView.getContext().registerReceiver(dialItemsFirstInitListener, new IntentFilter("com.it.hophucquan.webbrowser.intent.INTENT_DIAL_ITEMS_SAVED"));
    }

    public void reset() {
        // Replaces the whole list, so anything added to it before is dropped.
        dialItems = SugarRecord.listAll(DialItem.class, "POSITION");

        Log("size: " + size());

        DialItem plusItem = new DialItem();
        plusItem.setPlusButton(true);
        // New items start at position 0 and count up, so this value stays well above them.
        final int PlUS_POS = 999999;
        plusItem.setPosition(PlUS_POS);
        plusItem.setKey(PlUS_POS);

        dialItems.add(plusItem);

        Log("plus added");

        // Uses DialItem's own ordering.
        sort();
    }

    public void sort() {
        Collections.sort(dialItems);
    }

    public DialItem getItem(int position) {
        return dialItems.get(position);
    }

    /**
     * Skips the plus entry, so an empty table gives 0 while the list still holds one entry.
     */
    public int size() {
        int count = 0;
        for(DialItem d: dialItems) {
            if(!d.isPlusButton()) count++;
        }
        return count;
    }

    public void remove(DialItem itemData) {
        itemData.delete();
        dialItems.remove(itemData);

        // reset reloads from the database, so the row deleted above is also gone from the new
        // list.
        reset();
    }

    public void addUrl(final String title, final String url, Bitmap favicon) {
        if(TextUtils.isEmpty(title) || TextUtils.isEmpty(url)) return;

        int lastPosition = 0;
        // If several rows share the highest position, more than one row comes back and the new
        // position stays 0.
        List<DialItem> lastPositionItem = SugarRecord.findWithQuery(DialItem.class, "SELECT * FROM DIAL_ITEM WHERE POSITION = (SELECT MAX(POSITION) FROM DIAL_ITEM);");
        if (lastPositionItem.size() == 1) {
            // For example, a highest position of 4 gives the new item position 5; an empty table
            // leaves 0.
            lastPosition = lastPositionItem.get(0).getPosition() + 1;
        }

        Log("lastPosition: " + lastPosition);

        final DialItem item = new DialItem();
        item.setUrl(url);
        item.setPosition(lastPosition);
        item.setKey(lastPosition);
        item.setName(title);
        // Without a favicon, the item is saved only after the download finishes, so nothing is
        // stored until then.
        if(favicon == null) {
            DownloadFaviconTask faviconTask = new DownloadFaviconTask(url);
            faviconTask.setBitmapListener(new DownloadFaviconTask.BitmapListener() {
                @Override
                public void onBitmapDownloaded(Bitmap bitmap) {
                    Log("Utils.getByte(bitmap): " + Utils.getByte(bitmap));
                    item.setBitmap(Utils.getByte(bitmap));
                    item.save();
                    reset();
                    dialView.getAdapter().notifyDataSetChanged();
                    dialView.uiController.toast(dialView.uiController.getString(R.string.added_to_home));
                }
            });
            faviconTask.execute();
        } else {
            item.setBitmap(Utils.getByte(favicon));
            item.save();
            reset();
            dialView.getAdapter().notifyDataSetChanged();
            dialView.uiController.toast(dialView.uiController.getString(R.string.added_to_home));
        }
    }
}
