package com.it.hophucquan.webbrowser.models;

import com.orm.SugarRecord;

/**
 * Saved login of a site: user name and password, keyed by the site's domain (column SITE).
 */
public class AutoFillModel extends SugarRecord {
    private String uname;
    private String upass;
    private String site;

    /**
     * Sugar builds records from query rows through this no-argument constructor. The fields map to
     * the columns UNAME, UPASS and SITE.
     */
    public AutoFillModel() {
    }

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public String getUpass() {
        return upass;
    }

    public void setUpass(String upass) {
        this.upass = upass;
    }

    public String getSite() {
        return site;
    }

    public void setSite(String site) {
        this.site = site;
    }
}
