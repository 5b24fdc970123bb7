/*
 * Plain mutable holder for a site's name and type, both strings left null until set, which the
 * site list rows display.
 */
package com.alvatia.model;

public class Site {
    private String siteName;
    private String siteType;

    public String getSiteName() {
        return siteName;
    }

    public void setSiteName(String siteName) {
        this.siteName = siteName;
    }

    public String getSiteType() {
        return siteType;
    }

    public void setSiteType(String siteType) {
        this.siteType = siteType;
    }
}
