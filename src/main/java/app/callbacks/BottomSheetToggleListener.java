/*
 * Menu click handler that toggles the owning MainActivity's bottom sheet between hidden and
 * expanded. The scrim is shown with the expanded sheet and hidden with the hidden sheet.
 */
package app.callbacks;

import android.view.MenuItem;
import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import com.zalmevia.socrates.MainActivity;

public final class BottomSheetToggleListener implements MenuItem.OnMenuItemClickListener {
    public final MainActivity sheetOwner;

    public BottomSheetToggleListener(MainActivity sheetOwner) {
        this.sheetOwner = sheetOwner;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        MainActivity sheetOwner = this.sheetOwner;

        // The peek height is reset to 300 pixels on every click, before the state change.
        sheetOwner.bottomSheetBehavior.setPeekHeight(300);
        BottomSheetBehavior behaviour = sheetOwner.bottomSheetBehavior;

        // Any state other than hidden, such as collapsed or dragging, counts as open and is
        // hidden.
        if (behaviour.getState() == BottomSheetBehavior.STATE_HIDDEN) {
            behaviour.setState(BottomSheetBehavior.STATE_EXPANDED);
            sheetOwner.scrim.setVisibility(View.VISIBLE);
        } else {
            behaviour.setState(BottomSheetBehavior.STATE_HIDDEN);
            sheetOwner.scrim.setVisibility(View.GONE);
        }
        // Returning false reports the click as not consumed.
        return false;
    }
}
