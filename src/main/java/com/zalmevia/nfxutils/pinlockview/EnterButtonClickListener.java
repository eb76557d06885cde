/*
 * Forwards a tap on the enter key to the adapter's enterListener.
 */
package com.zalmevia.nfxutils.pinlockview;

import android.view.View;

/**
 * The enter key submits the PIN typed so far.
 */
public final class EnterButtonClickListener implements View.OnClickListener {
    public final PinLockAdapter adapter;

    public EnterButtonClickListener(PinLockAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // Read at click time; with no listener the tap does nothing.
        if (adapter.enterListener != null) {
            adapter.enterListener.onEnterClicked();
        }
    }
}
