package app.ui;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.zalmevia.socrates.R;
import com.zalmevia.socrates.realm.models.Feedback;

import app.injection.ViewInjector;
import app.view.LifecycleAware;
import app.view.ViewHolder;

/**
 * Inflates activity_feedback_item into itself and injects its children into the inherited fields
 * through its own ViewInjector.
 */
public final class FeedbackItemLayout extends FeedbackItemView implements ViewHolder, LifecycleAware {

    public boolean inflated = false;
    public final ViewInjector viewInjector = new ViewInjector(1);

    public FeedbackItemLayout(Context context, Feedback feedback) {
        super(context, feedback);
        // register with this view's injector while it is the current one
        ViewInjector previous = ViewInjector.current;
        // Restoring the previous injector afterwards keeps a nested construction from leaving this
        // one registered as current.
        ViewInjector.current = viewInjector;
        ViewInjector.inject(this);
        ViewInjector.current = previous;
    }

    @Override
    public final void injectViews(ViewHolder holder) {
        this.nameView = (TextView) holder.findView(R.id.feedback_title);
        this.summaryView = (TextView) holder.findView(R.id.feedback_subtitle);
        ImageView iconView = (ImageView) holder.findView(R.id.feedback_icon);
        this.container = (ConstraintLayout) holder.findView(R.id.feedback_container);
        // feedback is assigned by the superclass constructor, so it is already in place whenever
        // injection happens.
        if(feedback != null)
            bind();
    }

    @Override
    public final <T extends View> T findView(int id) {
        return findViewById(id);
    }

    @Override
    public final void onFinishInflate() {
        // The flag keeps inflation and injection to a single run even if onFinishInflate is called
        // again.
        if (!inflated) {
            inflated = true;
            inflate(getContext(), R.layout.activity_feedback_item, this);
            viewInjector.inflate(this);
        }
        super.onFinishInflate();
    }
}
