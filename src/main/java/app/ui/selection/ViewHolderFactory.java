/*
 * Base RecyclerView adapter that keeps the RecyclerView it is attached to and clears it on detach.
 * It also offers a main-looper handler, a notifying flag and an abstract filterItems for
 * subclasses.
 */
package app.ui.selection;

import android.os.Handler;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import eu.davidea.flexibleadapter.common.FlexibleLayoutManager;
import eu.davidea.flexibleadapter.common.IFlexibleLayoutManager;

/**
 * The list adapter that DelayedUpdate and ScrollCallback act on, with only the members they call:
 * its message handler, the notifying flag, the filter pass, the attached RecyclerView and its
 * layout positions.
 */
public abstract class ViewHolderFactory extends RecyclerView.Adapter {

    /** Main-thread handler for the adapter's delayed messages. */
    public final Handler handler = new Handler(Looper.getMainLooper());

    /** Set while the adapter is notifying a change; cleared when no filter pass follows. */
    public boolean notifying;

    /** The RecyclerView the adapter is attached to, null while detached. */
    public RecyclerView recyclerView;

    /**
     * Starts a filter pass over the items with the given filter (null for the current one).
     * @return whether a pass started
     */
    public abstract boolean filterItems(Object filter);

    /** Positions and span count read from the attached RecyclerView's current layout manager. */
    public IFlexibleLayoutManager getLayoutHelper() {
        // A new wrapper is built on each call around the current recyclerView, so it reflects the
        // layout manager set at that time. The adapter must be attached, since recyclerView is
        // null otherwise.
        return new FlexibleLayoutManager(recyclerView);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Only one RecyclerView is held: attaching to a second replaces the reference, and any
        // detach clears it.
        this.recyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        this.recyclerView = null;
    }
}
