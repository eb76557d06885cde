package com.github.rubensousa.bottomsheetbuilder.adapter;

import android.view.MenuItem;

/**
 * Stand-in for BottomSheetBuilder 1.6.1's item click listener (the library is not served): told
 * which menu item of a bottom sheet was clicked.
 */
public interface BottomSheetItemClickListener {

    void onBottomSheetItemClick(MenuItem item);
}
