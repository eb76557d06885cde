package com.github.rubensousa.bottomsheetbuilder;

import androidx.recyclerview.widget.RecyclerView;

import com.github.rubensousa.bottomsheetbuilder.adapter.BottomSheetItemAdapter;

/**
 * Stand-in for the BottomSheetBuilder library's grid setup (the library is not served). Posted
 * once the sheet's list is laid out: splits the list width into spanCount equal cells, gives
 * that width to the adapter and attaches it.
 */
public class GridSetupTask implements Runnable {

    private final BottomSheetBuilder builder;
    private final BottomSheetItemAdapter adapter;
    private final RecyclerView recyclerView;
    private final int spanCount;

    public GridSetupTask(BottomSheetBuilder builder, BottomSheetItemAdapter adapter, RecyclerView recyclerView,
                         int spanCount) {
        this.builder = builder;
        this.adapter = adapter;
        this.recyclerView = recyclerView;
        this.spanCount = spanCount;
    }

    @Override
    public void run() {
        int width = recyclerView.getWidth();
        if (width > 0 && spanCount > 0) {
            adapter.setItemWidth(width / spanCount);
        }
        recyclerView.setAdapter(adapter);
    }
}
