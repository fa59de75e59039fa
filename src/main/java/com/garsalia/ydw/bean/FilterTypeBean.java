/*
 * Has no setters, so its private fields can only be filled by reflection; callers pick filterBean
 * or commodity according to viewType.
 */
package com.garsalia.ydw.bean;

/**
 * One row of the filtered goods list (FilterGoodsTypeAdapter): viewType 1 is a category title
 * (filterBean), 2 a product (commodity), 3 the placeholder row at the end.
 */
public class FilterTypeBean {

    private int viewType;
    private FiliterBean filterBean;
    private Commodity commodity;

    public Commodity getCommodity() {
        return commodity;
    }

    public FiliterBean getFilterBean() {
        return filterBean;
    }

    public int getViewType() {
        return viewType;
    }
}
