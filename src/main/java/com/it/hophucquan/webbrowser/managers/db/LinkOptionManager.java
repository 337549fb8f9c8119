/*
 * Stores one option string per base domain in the LINK_OPTION table. The value "LIKE_OPTION_AUTO"
 * is not stored; it removes the domain's row instead. Lookups and updates both reduce the URL to
 * its base domain first.
 */
package com.it.hophucquan.webbrowser.managers.db;

import android.text.TextUtils;

import com.it.hophucquan.webbrowser.managers.BaseManager;
import com.it.hophucquan.webbrowser.models.LinkOption;
import com.it.hophucquan.webbrowser.utils.Utils;
import com.orm.SugarRecord;

import java.util.List;

public class LinkOptionManager extends BaseManager {
    public static void updateOptionForUrl(String url, String option) {
        String baseDomain = null;
        try {
            baseDomain = Utils.getBaseDomainName(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If no base domain can be derived, the call does nothing.
        if (!TextUtils.isEmpty(baseDomain)) {
            if ("LIKE_OPTION_AUTO".equals(option)) {
                List<LinkOption> linkOptions = SugarRecord.findWithQuery(LinkOption.class, "SELECT * FROM LINK_OPTION WHERE BASE_DOMAIN = ?", baseDomain);
                if (linkOptions.size() > 0) {
                    // Only the first matching row is deleted.
                    linkOptions.get(0).delete();
                }
            } else {
                LinkOption linkOption = new LinkOption();
                linkOption.setBaseDomain(baseDomain);
                linkOption.setOption(option);
                linkOption.update();
            }
        }
    }

    /**
     * Returns null when no base domain can be derived or no row exists for it.
     */
    public static String getOptionForDomain(String url) {
        String baseDomain = null;
        try {
            baseDomain = Utils.getBaseDomainName(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String option = null;
        if (!TextUtils.isEmpty(baseDomain)) {
            List<LinkOption> linkOptions = SugarRecord.findWithQuery(LinkOption.class, "SELECT * FROM LINK_OPTION WHERE BASE_DOMAIN = ?", baseDomain);
            if (linkOptions.size() != 0) {
                option = linkOptions.get(0).getOption();
            }
        }
        return option;
    }
}
