/*
 * Connects a FeedbackItemView to its layout the same way DocItemLayout does for document rows. The
 * constructor registers this view with a private view-change notifier, and onFinishInflate
 * inflates the layout once and fires that notifier. onViewChanged then finds the child views and
 * binds the feedback passed to the constructor. The constructor stores the feedback before
 * registering, so it is available when the views arrive.
 */
package app.ui;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.zalmevia.socrates.R;
import com.zalmevia.socrates.realm.models.Feedback;

import org.androidannotations.api.view.OnViewChangedNotifier;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.HasViews;

public final class FeedbackItemLayout extends FeedbackItemView implements HasViews, OnViewChangedListener {

    public boolean inflated = false;
    public final OnViewChangedNotifier viewInjector = new OnViewChangedNotifier();

    public FeedbackItemLayout(Context context, Feedback feedback) {
        super(context, feedback);
        // register with this view's injector while it is the current one
        OnViewChangedNotifier previous = OnViewChangedNotifier.replaceNotifier(viewInjector);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previous);
    }

    @Override
    public final void onViewChanged(HasViews holder) {
        this.nameView = (TextView) holder.internalFindViewById(R.id.feedback_title);
        this.summaryView = (TextView) holder.internalFindViewById(R.id.feedback_subtitle);
        ImageView iconView = (ImageView) holder.internalFindViewById(R.id.feedback_icon);
        this.container = (ConstraintLayout) holder.internalFindViewById(R.id.feedback_container);
        // bind reads nameView, summaryView and container, so it can only run after these lookups.
        // A null feedback leaves the row unbound.
        if(feedback != null)
            bind();
    }

    @Override
    public final <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public final void onFinishInflate() {
        // Guards against adding the layout's children twice if onFinishInflate is called again.
        if (!inflated) {
            inflated = true;
            inflate(getContext(), R.layout.activity_feedback_item, this);
            viewInjector.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }
}
