package app.ui;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import injection.ViewInjector;
import binding.LifecycleAware;
import binding.ViewHolder;

public final class TitledTextView extends TitledView implements ViewHolder, LifecycleAware {
    public boolean inflated;
    public final ViewInjector viewInjector;

    /**
     * Views created in code are not inflated from XML, so onFinishInflate is called directly to
     * inflate the layout and bind titleView.
     */
    public static TitledTextView create(Context context, String title) {
        TitledTextView titledTextView = new TitledTextView(context, title);
        titledTextView.onFinishInflate();
        return titledTextView;
    }

    public TitledTextView(Context context, String title) {
        super(context, title);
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
        this.titleView = (TextView) viewHolder.findView(R.id.textView);
        // Shows the title held at bind time; a later setTitle does not update the text.
        this.titleView.setText(getTitle());
    }

    @Override
    public final <T extends View> T findView(int id) {
        return super.findViewById(id);
    }

    @Override
    public final void onFinishInflate() {
        if (!this.inflated) {
            this.inflated = true;
            View.inflate(getContext(), R.layout.titled_text_view, this);
            this.viewInjector.bind(this);
        }
        super.onFinishInflate();
    }
}
