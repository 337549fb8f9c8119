/*
 * Keeps a shared set of blocked base domains and answers whether a URL's domain is in it. init
 * stores the context, builds the preference wrapper and starts a background thread. That thread
 * first adds the blocked sites saved in the database, then each line of the hosts asset. isBlocked
 * and setAdBlockState use the preference wrapper, so init must run before them. addUrl saves a
 * domain to the database and also adds it to the set.
 */
package com.it.hophucquan.webbrowser.managers;

import android.content.Context;
import android.text.TextUtils;

import com.it.hophucquan.webbrowser.managers.db.BlockedSiteItemManager;
import com.it.hophucquan.webbrowser.models.BlockedSiteItem;
import com.it.hophucquan.webbrowser.utils.Utils;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class AdBlockManager extends BaseManager {
    /**
     * Eager singleton: the constructor is private, so this is the only instance.
     */
    private static AdBlockManager instance = new AdBlockManager();

    public static AdBlockManager getInstance() {
        return instance;
    }

    /**
     * Synchronized because the loader thread adds entries while other threads query. Lookups made
     * before loading ends can miss entries.
     */
    private final Set<String> blockedUrls = Collections.synchronizedSet(new HashSet<String>());
    private static final String PATH = "hosts.txt";
    private CPM preferenceManager;

    private AdBlockManager() {
    }

    private Context context;

    public void init(Context context) {
        this.context = context;
        preferenceManager = new CPM(context);
        // The loader thread starts once the context is set, since it reads the hosts asset.
        new Thread(new HostListLoader()).start();
    }

    private void initHostList(Context context) {
        initManualListFromDb();
        Utils.readLineFromAsset(context, PATH, new HostLineListener());
    }

    private void initManualListFromDb() {
        // Reads at most 10000 saved sites, starting at offset 0.
        for (BlockedSiteItem blockedSite : BlockedSiteItemManager.getBlockedSites(10000, 0)) {
            blockedUrls.add(blockedSite.getBaseDomain());
        }
    }

    public boolean isBlocked(String url) {
        Log("isBlocked url: " + url);
        if (!preferenceManager.isAdBlockEnabled()) {
            return false;
        }
        try {
            // Compares only the base domain of the URL. Any exception while parsing it counts as
            // not blocked.
            return blockedUrls.contains(Utils.getBaseDomainName(url));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public void setAdBlockState() {
        // Flips the flag. With nothing stored, isAdBlockEnabled reads true, so the first call
        // stores false.
        preferenceManager.putBoolean("PREF_BLOCK_AD", !preferenceManager.isAdBlockEnabled());
    }

    class HostLineListener implements Utils.ReadListener {

        @Override
        public void onLineRead(String line) {
            // Each asset line is stored as read, with no trimming or parsing.
            blockedUrls.add(line);
        }
    }

    class HostListLoader implements Runnable {

        @Override
        public void run() {
            initHostList(context);
        }
    }

    public boolean addUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            try {
                String baseDomainName = Utils.getBaseDomainName(url);
                if (!TextUtils.isEmpty(baseDomainName)) {
                    BlockedSiteItem blockedSite = new BlockedSiteItem();
                    blockedSite.setBaseDomain(baseDomainName);
                    // Saving comes before the set update, so if save throws, the set is left
                    // unchanged and the method returns false.
                    blockedSite.save();
                    blockedUrls.add(baseDomainName);
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public void removeUrl(String url) {
        // Matches the given string exactly against entries, which hold base domains and raw host
        // lines.
        blockedUrls.remove(url);
    }
}
