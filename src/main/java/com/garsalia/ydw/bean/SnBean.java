/*
 * Read-only holder of one value, moreUrl, which the getter returns unchanged and nothing here
 * builds or alters.
 */
package com.garsalia.ydw.bean;

/**
 * A partner store block whose product pages SnPagerAdapter shows. moreUrl is the detail page
 * address that ends with the product-type parameter's name, so the type id is appended to it.
 */
public class SnBean {

    private String moreUrl;

    public String getMoreUrl() {
        return moreUrl;
    }
}
