/*
 * Forwards a tapped number key's digit, read from the view's tag, to the adapter's pinListener.
 */
package com.zalmevia.nfxutils.pinlockview;

import android.view.View;

/**
 * Reports the digit of a tapped number key (kept in the button's tag) to the adapter's listener.
 */
public final class NumberButtonClickListener implements View.OnClickListener {
    public final PinLockAdapter adapter;

    public NumberButtonClickListener(PinLockAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // A missing or non-Integer tag makes the tap do nothing instead of throwing
        // ClassCastException.
        if (adapter.pinListener != null && v.getTag() instanceof Integer) {
            adapter.pinListener.onNumberClicked((Integer) v.getTag());
        }
    }
}
