/*
 * Abstract holder that joins FlexibleViewHolder to ContentViewHolder. The constructor passes the
 * view and adapter up, and subclasses add their own binding.
 */
package app.ui.viewholder;

import android.view.View;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.viewholders.FlexibleViewHolder;

/**
 * A FlexibleAdapter view holder that SelectableAdapter keeps track of while it is bound; its
 * content view comes from FlexibleViewHolder.
 */
public abstract class TrackedViewHolder extends FlexibleViewHolder implements ContentViewHolder {

    public TrackedViewHolder(View view, FlexibleAdapter adapter) {
        super(view, adapter);
    }
}
