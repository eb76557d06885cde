package com.github.rubensousa.bottomsheetbuilder;

import android.content.Context;

import androidx.appcompat.view.menu.MenuBuilder;

import com.github.rubensousa.bottomsheetbuilder.items.BottomSheetItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the BottomSheetBuilder library's builder (the library is not served). It holds
 * what a sheet is built from: the context, the mode (list or grid), the rows, and the menu the
 * menu rows' items belong to. BottomSheetHelper fills it and builds the dialog itself.
 */
public class BottomSheetBuilder {

    public static final int MODE_LIST = 0;
    public static final int MODE_GRID = 1;

    public final Context context;
    public int mode = MODE_LIST;
    public final List<BottomSheetItem> items = new ArrayList<>();
    public MenuBuilder menu;

    public BottomSheetBuilder(Context context) {
        this.context = context;
    }
}
