/*
 * Read-only holder filled by reflection, so the field names must match the JSON keys; an absent
 * key leaves a string null and bannerTypeId 0.
 */
package com.garsalia.ydw.bean;

/**
 * One product category of the mall's category grid: its name and icon, and where a tap leads
 * (bannerTypeId and link, as BannerFragment.doSkip takes them). Filled from the server's JSON by
 * Gson.
 */
public class FiliterBean {

    private String name;
    private String iconUrl;
    private int bannerTypeId;
    private String link;

    public int getBannerTypeId() {
        return bannerTypeId;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getLink() {
        return link;
    }

    public String getName() {
        return name;
    }
}
