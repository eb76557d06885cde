/*
 * Watches raw touches on the delete key and sets the holder's buttonImage alpha to half on press
 * and back to full when the touch ends.
 */
package com.zalmevia.nfxutils.pinlockview;

import android.view.MotionEvent;
import android.view.View;

/**
 * Dims the delete key's image while it is pressed. The touch is not consumed, so clicks still
 * arrive.
 */
public final class DeleteButtonTouchListener implements View.OnTouchListener {
    public final PinLockAdapter adapter;
    public final PinLockAdapter.DeleteViewHolder holder;

    public DeleteButtonTouchListener(PinLockAdapter adapter, PinLockAdapter.DeleteViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (holder.buttonImage != null) {
            // getActionMasked strips the pointer index, so actions compare by type alone.
            int action = event.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                holder.buttonImage.setAlpha(0.5f);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                holder.buttonImage.setAlpha(1f);
            }
        }
        return false;
    }
}
