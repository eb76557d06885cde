package app.ui;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.zalmevia.socrates.realm.models.Action;

import injection.ViewInjector;
import binding.LifecycleAware;
import binding.ViewHolder;

public final class ActionButtonView extends BaseActionView implements ViewHolder, LifecycleAware {
    public boolean inflated;
    public final ViewInjector viewInjector;

    public ActionButtonView(Context context, Action action, int position) {
        super(context, action, position);
        this.inflated = false;
        this.viewInjector = new ViewInjector(1);
        // Makes this view's injector the static current one during inject, then restores the
        // previous one.
        ViewInjector previous = ViewInjector.current;
        ViewInjector.current = this.viewInjector;
        ViewInjector.inject(this);
        ViewInjector.current = previous;
    }

    @Override
    public final void initViews(ViewHolder viewHolder) {
        this.actionButton = (Button) viewHolder.findView(R.id.add_fab);
        if (this.actionButton != null) {
            this.actionButton.setOnClickListener(new OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // listener is read at click time, so one assigned after binding still gets
                    // clicks; while it is null, clicks are ignored.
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
    public final <T extends View> T findView(int id) {
        return super.findViewById(id);
    }

    @Override
    public final void onFinishInflate() {
        // The inflated flag makes inflation and binding happen once, even on repeated calls.
        if (!this.inflated) {
            this.inflated = true;
            View.inflate(getContext(), R.layout.fab_action_view, this);
            this.viewInjector.bind(this);
        }
        super.onFinishInflate();
    }
}
