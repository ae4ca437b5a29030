package com.quarorio.kwoteart.models;

/**
 * A quote category: its display name and the drawable id of its icon.
 */
public class Category {
    private String name;
    private int iconRes;

    public Category(String name, int iconRes) {
        this.name = name;
        this.iconRes = iconRes;
    }

    public String getName() {
        return name;
    }

    public int getIconRes() {
        return iconRes;
    }
}
