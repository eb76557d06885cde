package com.github.rubensousa.bottomsheetbuilder;

import android.content.Context;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;

import com.github.rubensousa.bottomsheetbuilder.adapter.BottomSheetItemClickListener;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

/**
 * Stand-in for the BottomSheetBuilder library's dialog (the library is not served): a material
 * BottomSheetDialog whose rows report clicks to it; a click dismisses the sheet and then tells
 * clickListener which menu item was picked. fullHeight opens the sheet fully expanded;
 * sheetCallback, when set, also gets the sheet's state changes.
 */
public class BottomSheetMenuDialog extends BottomSheetDialog implements BottomSheetItemClickListener {

    public BottomSheetBehavior.BottomSheetCallback sheetCallback;
    public boolean fullHeight;
    public BottomSheetItemClickListener clickListener;

    private MenuItem clickedItem;
    private boolean callbackAdded;

    public BottomSheetMenuDialog(@NonNull Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onStart() {
        super.onStart();
        BottomSheetBehavior<?> behavior = getBehavior();
        if (!callbackAdded) {
            callbackAdded = true;
            behavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                if (sheetCallback != null) {
                    sheetCallback.onStateChanged(bottomSheet, newState);
                }
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    dismiss();
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                if (sheetCallback != null) {
                    sheetCallback.onSlide(bottomSheet, slideOffset);
                }
            }
        });
        }
        if (fullHeight) {
            behavior.setSkipCollapsed(true);
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }

    @Override
    public void onBottomSheetItemClick(MenuItem item) {
        if (clickedItem != null) {
            return;
        }
        clickedItem = item;
        dismiss();
        if (clickListener != null) {
            clickListener.onBottomSheetItemClick(item);
        }
    }
}
