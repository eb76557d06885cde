/*
 * Builds a button view for one Action at a given list position. The constructor registers the view
 * with its own notifier. The first onFinishInflate call inflates the layout into the view and
 * fires that notifier. Firing it runs onViewChanged, which finds the button, labels it from the
 * action and sends its clicks to the listener inherited from BaseActionView.
 */
package app.ui;

import com.zalmevia.socrates.R;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.zalmevia.socrates.realm.models.Action;

import org.androidannotations.api.view.OnViewChangedNotifier;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.HasViews;

public final class ActionButtonView extends BaseActionView implements HasViews, OnViewChangedListener {
    public boolean inflated;
    public final OnViewChangedNotifier viewInjector;

    public ActionButtonView(Context context, Action action, int position) {
        super(context, action, position);
        this.inflated = false;
        this.viewInjector = new OnViewChangedNotifier();
        // Swaps in this view's notifier so the registration goes to it, then puts back whichever
        // notifier was current before.
        OnViewChangedNotifier previous = OnViewChangedNotifier.replaceNotifier(this.viewInjector);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previous);
    }

    @Override
    public final void onViewChanged(HasViews viewHolder) {
        this.actionButton = (Button) viewHolder.internalFindViewById(R.id.add_fab);
        if (this.actionButton != null) {
            this.actionButton.setOnClickListener(new OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // The listener is read when the click happens, so one set after inflation is
                    // still used; with no listener the click is ignored.
                    if (ActionButtonView.this.listener != null) {
                        ActionButtonView.this.listener.onActionClick(ActionButtonView.this.action, ActionButtonView.this.position);
                    }
                }
            });
        }
        if (this.action != null) {
            this.actionButton.setText(this.action.getLabel());
        }
    }

    @Override
    public final <T extends View> T internalFindViewById(int id) {
        return super.findViewById(id);
    }

    @Override
    public final void onFinishInflate() {
        // The flag stops a second call from inflating the layout again and binding the views
        // twice.
        if (!this.inflated) {
            this.inflated = true;
            View.inflate(getContext(), R.layout.fab_action_view, this);
            this.viewInjector.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }
}
