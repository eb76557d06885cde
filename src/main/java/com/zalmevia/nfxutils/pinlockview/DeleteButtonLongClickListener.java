/*
 * Forwards a long press on the delete key to the adapter's pinListener.
 */
package com.zalmevia.nfxutils.pinlockview;

import android.view.View;

/**
 * A long press on the delete key clears the whole PIN.
 */
public final class DeleteButtonLongClickListener implements View.OnLongClickListener {
    public final PinLockAdapter adapter;

    public DeleteButtonLongClickListener(PinLockAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean onLongClick(View v) {
        if (adapter.pinListener != null) {
            adapter.pinListener.onDeleteLongClicked();
        }
        // Returning true consumes the long press, so no ordinary click follows when the finger
        // lifts.
        return true;
    }
}
