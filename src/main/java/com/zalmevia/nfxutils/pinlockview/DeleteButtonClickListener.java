/*
 * Forwards a tap on the delete key to the adapter's pinListener.
 */
package com.zalmevia.nfxutils.pinlockview;

import android.view.View;

/**
 * The delete key removes the last digit.
 */
public final class DeleteButtonClickListener implements View.OnClickListener {
    public final PinLockAdapter adapter;

    public DeleteButtonClickListener(PinLockAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // The listener is read at click time, so one set later is still used; with none the tap is
        // ignored.
        if (adapter.pinListener != null) {
            adapter.pinListener.onDeleteClicked();
        }
    }
}
