package com.it.hophucquan.webbrowser.models;

import com.orm.SugarRecord;
import com.orm.dsl.Unique;

/**
 * How links of a site open, e.g. "LIKE_OPTION_NEW_TAB_FOREGROUND".
 */
public class LinkOption extends SugarRecord {
    /**
     * Sugar's update() matches rows by their @Unique columns, so update() replaces the option of
     * this domain, or inserts a row when there is none.
     */
    @Unique
    private String baseDomain;
    private String option;

    public LinkOption() {
    }

    /**
     * Set this before update(), because it is the column that update() matches rows by.
     */
    public void setBaseDomain(String baseDomain) {
        this.baseDomain = baseDomain;
    }

    public String getOption() {
        return option;
    }

    public void setOption(String option) {
        this.option = option;
    }
}
