/*
 * Reads BLOCKED_SITE_ITEM rows through raw Sugar queries, newest id first.
 */
package com.it.hophucquan.webbrowser.managers.db;

import com.it.hophucquan.webbrowser.models.BlockedSiteItem;
import com.orm.SugarRecord;

import java.util.List;

public class BlockedSiteItemManager {
    public static List<BlockedSiteItem> getBlockedSites(int limit, int offset) {
        // Pages through the table, for example limit 20 with offset 40 gives the third page of 20.
        return SugarRecord.findWithQuery(BlockedSiteItem.class, "SELECT * FROM BLOCKED_SITE_ITEM ORDER BY id DESC LIMIT ? OFFSET ?", String.valueOf(limit), String.valueOf(offset));
    }

    public static List<BlockedSiteItem> getBlockedSitesSuggestion(final String domain) {
        // Matches any row whose base domain contains the given text.
        return SugarRecord.findWithQuery(BlockedSiteItem.class, "SELECT * FROM BLOCKED_SITE_ITEM WHERE BASE_DOMAIN LIKE ? ORDER BY id DESC", "%"+domain+"%");
    }
}
