/*
 * Holds one menu entry's display data and its position, plus the APK file at the source directory
 * when application info is given. The constructor turns a category string into a MenuItemType by a
 * case-insensitive name match. toString reports the context, info, label and APK file.
 */
package app.menu;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.drawable.Drawable;

import java.io.File;

import app.model2.MenuItemType;

public final class AppMenuItem {
    public final Context context;
    public ApplicationInfo applicationInfo;
    public String packageName;
    public Drawable icon;
    public String label;
    public String categoryName;
    public MenuItemType category;
    public int iconResId;
    public String iconColor;
    /**
     * Pixel offsets from the container's top-left corner; RadialAppMenu uses them as the left and
     * top layout margins.
     */
    public int marginLeft;
    public int marginTop;
    /**
     * Stays null when no application info was passed.
     */
    public File apkFile;

    public AppMenuItem(Context context, String label, String category, String categoryName, Drawable icon, int iconResId, String iconColor, int marginLeft, int marginTop, String packageName, ApplicationInfo applicationInfo) {
        this.context = context;
        this.packageName = packageName;
        this.applicationInfo = applicationInfo;

        if (this.applicationInfo != null) {
            this.apkFile = new File(this.applicationInfo.sourceDir);
        }

        this.label = label;
        MenuItemType categoryEnum = MenuItemType.None;

        MenuItemType mc;
        // Scans MenuItemType.byCode in order and keeps the first entry whose name matches. A null
        // or unmatched string leaves None, because equalsIgnoreCase(null) is false.
        for (int i = 0; i < MenuItemType.byCode.size(); ++i) {
            mc = MenuItemType.byCode.get(i);
            if (mc.name().equalsIgnoreCase(category)) {
                categoryEnum = mc;
                break;
            }
        }
        this.category = categoryEnum;

        this.categoryName = categoryName;
        this.icon = icon;
        this.iconResId = iconResId;
        this.iconColor = iconColor;
        this.marginLeft = marginLeft;
        this.marginTop = marginTop;
    }

    public final String toString() {
        return "AppMenuItem [Context=" + this.context + ", Info=" + this.applicationInfo + ", Label=" + this.label + ", Icon=" + null + ", Mounted=" + false + ", ApkFile=" + this.apkFile + "]";
    }


}
