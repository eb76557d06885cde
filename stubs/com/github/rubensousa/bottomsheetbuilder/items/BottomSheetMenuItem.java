package com.github.rubensousa.bottomsheetbuilder.items;

import android.graphics.drawable.Drawable;
import android.view.MenuItem;

/**
 * Stand-in for BottomSheetBuilder's menu row (the library is not served): wraps one MenuItem
 * (title, icon, id), drawn in textColor (0 = theme default).
 */
public class BottomSheetMenuItem implements BottomSheetItem {

    private final MenuItem menuItem;
    private final int textColor;

    public BottomSheetMenuItem(MenuItem item, int textColor) {
        this.menuItem = item;
        this.textColor = textColor;
    }

    public MenuItem getMenuItem() {
        return menuItem;
    }

    public Drawable getIcon() {
        return menuItem.getIcon();
    }

    public int getId() {
        return menuItem.getItemId();
    }

    public int getTextColor() {
        return textColor;
    }

    @Override
    public String getTitle() {
        CharSequence title = menuItem.getTitle();
        return title == null ? null : title.toString();
    }
}
