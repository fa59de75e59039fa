/*
 * Read-only holder of a page's product list; the getter returns the list itself, or null if none
 * was set.
 */
package com.garsalia.ydw.bean;

import java.util.List;

/**
 * One page of SnPagerAdapter: the products shown side by side on it.
 */
public class SnPagerBean {

    private List<SnProductBean> productBeanList;

    public List<SnProductBean> getProductBeanList() {
        return productBeanList;
    }
}
