package app.ui.viewholder;

import android.view.MotionEvent;
import android.view.View;

import app.ui.selection.ViewHolderFactory;

/**
 * Row holder that reacts to clicks and touches: a click on the row toggles the expansion of its
 * item in the adapter; touches report onActionStarted / onActionEnded with the action state
 * (1 = pressed, 0 = released).
 */
public abstract class TouchViewHolder extends TrackedViewHolder implements View.OnClickListener, View.OnTouchListener {

    public int actionState = 0;

    public TouchViewHolder(View view, ViewHolderFactory adapter) {
        super(view, adapter);
        view.setOnClickListener(this);
        view.setOnTouchListener(this);
    }

    @Override
    public void onClick(View view) {
        int position = getAdapterPosition();
        if (adapter != null && position >= 0) {
            adapter.toggleExpansion(position);
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                onActionStarted(1);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                onActionEnded(0);
                break;
            default:
                break;
        }
        return false;
    }

    /** A press on the row started. */
    public void onActionStarted(int status) {
        actionState = status;
    }

    /** The press on the row ended. */
    public void onActionEnded(int status) {
        actionState = status;
    }
}
