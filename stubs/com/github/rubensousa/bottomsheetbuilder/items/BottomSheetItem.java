package com.github.rubensousa.bottomsheetbuilder.items;

/**
 * Stand-in for BottomSheetBuilder's sheet row (the library is not served): one row of a bottom
 * sheet, a header or a menu item.
 */
public interface BottomSheetItem {

    String getTitle();
}
