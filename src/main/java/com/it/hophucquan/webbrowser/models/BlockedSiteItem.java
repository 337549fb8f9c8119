package com.it.hophucquan.webbrowser.models;

import com.orm.SugarRecord;

/**
 * A site the user blocked, stored by base domain (column BASE_DOMAIN).
 */
public class BlockedSiteItem extends SugarRecord {
    /**
     * Stored in the column BASE_DOMAIN by Sugar's naming.
     */
    private String baseDomain;

    public BlockedSiteItem() {
    }

    public String getBaseDomain() {
        return baseDomain;
    }

    public void setBaseDomain(String baseDomain) {
        this.baseDomain = baseDomain;
    }
}
