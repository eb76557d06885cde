/*
 * Click handler for the reset key: each click is passed to the adapter's reset listener, and
 * nothing happens while that listener is null.
 */
package com.zalmevia.nfxutils.pinlockview;

import android.view.View;

/**
 * The reset key starts the entry again.
 */
public final class ResetButtonClickListener implements View.OnClickListener {
    public final PinLockAdapter adapter;

    public ResetButtonClickListener(PinLockAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // The listener is read at click time, so one set on the adapter after this handler was
        // made still gets the call.
        if (adapter.resetListener != null) {
            adapter.resetListener.onResetClicked();
        }
    }
}
