package com.telrolix.logease.model;

/**
 * One row of the navigation drawer. The adapter picks each row's icon by position, so only the
 * number of items matters; the title is kept for reference.
 */
public class NavDrawerItem {
    private String title;

    public NavDrawerItem() {
    }

    public NavDrawerItem(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
