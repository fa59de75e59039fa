/*
 * Read-only product record whose six String fields are returned unchanged by their getters.
 * Nothing in the class assigns them, so they hold whatever a reflective filler put there, or null.
 */
package com.garsalia.ydw.bean;

/**
 * One partner store product on a SnPagerAdapter page: picture, name and sale price, and the ids
 * its detail page address carries.
 */
public class SnProductBean {

    private String id;
    private String name;
    private String imgUrl;
    /**
     * Kept as text, so any arithmetic on the price needs parsing by the caller.
     */
    private String salePrice;
    private String proTypeId;
    private String snStoresId;

    public String getId() {
        return id;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getName() {
        return name;
    }

    public String getProTypeId() {
        return proTypeId;
    }

    public String getSalePrice() {
        return salePrice;
    }

    public String getSnStoresId() {
        return snStoresId;
    }
}
