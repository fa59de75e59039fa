/*
 * Read-only holder of a category name, returned unchanged by getName.
 */
package com.garsalia.ydw.bean;

/**
 * One partner store product category of SnFilterGridAdapter: its name.
 */
public class SnFilterBean {

    private String name;

    public String getName() {
        return name;
    }
}
