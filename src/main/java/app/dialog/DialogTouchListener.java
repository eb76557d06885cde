/*
 * Forwards touches that land outside the dialog's content area to the dialog as outside touches,
 * and leaves touches inside it unhandled. The content bounds are rebuilt on each event from the
 * window left/top captured at construction plus the content view's offset inside the touched view.
 */
package app.dialog;

import android.app.Dialog;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public final class DialogTouchListener implements View.OnTouchListener {
    public final Dialog dialog;
    public final int left;
    public final int top;
    public final int touchSlop;

    public DialogTouchListener(Dialog dialog, Rect window) {
        this.dialog = dialog;
        this.left = window.left;
        this.top = window.top;
        this.touchSlop = ViewConfiguration.get(dialog.getContext()).getScaledWindowTouchSlop();
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        View contentView = view.findViewById(android.R.id.content);
        // Example: window left 40 and content left 8 with width 200 give x bounds of 48 to 248.
        int offsetX = this.left + contentView.getLeft();
        int rightX = offsetX + contentView.getWidth();
        int offsetY = this.top + contentView.getTop();
        RectF dialogRect = new RectF(offsetX, offsetY, rightX, offsetY + contentView.getHeight());

        if (dialogRect.contains(event.getX(), event.getY()))
            // Touches inside the content are not handled here
            return false;
        else {
            // Touches outside the content are passed to the dialog as outside touches
            MotionEvent ourEvent = MotionEvent.obtain(event);
            // Only a lift becomes ACTION_OUTSIDE, and other actions keep their type.
            if (event.getAction() == MotionEvent.ACTION_UP)
                ourEvent.setAction(MotionEvent.ACTION_OUTSIDE);
            // This overrides the action set above, so below API 28 every outside touch reaches the
            // dialog as a down at (-slop-1, -slop-1).
            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.P) {
                // Below API 28, send a down event placed just beyond the touch slop
                ourEvent.setAction(MotionEvent.ACTION_DOWN);
                ourEvent.setLocation(-touchSlop - 1, -touchSlop - 1);
            }
            view.performClick();
            return this.dialog.onTouchEvent(ourEvent);
        }
    }
}
