/*
 * Mutable pair of an integer index and a Drawable icon; both stay 0 and null until set.
 */
package com.quarorio.kwoteart.models;

import android.graphics.drawable.Drawable;

public class IconSetting {
    private int index;
    private Drawable icon;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public Drawable getIcon() {
        return icon;
    }
}
