package com.github.rubensousa.bottomsheetbuilder.items;

/**
 * Stand-in for BottomSheetBuilder's header row (the library is not served): a title line over the
 * items, drawn in textColor (0 = theme default).
 */
public class BottomSheetHeader implements BottomSheetItem {

    private final String title;
    private final int textColor;

    public BottomSheetHeader(String title, int textColor) {
        this.title = title;
        this.textColor = textColor;
    }

    @Override
    public String getTitle() {
        return title;
    }

    public int getTextColor() {
        return textColor;
    }
}
