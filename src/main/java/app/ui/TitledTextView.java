/*
 * A TitledView whose title TextView comes from an inflated layout. The create factory builds the
 * view and calls onFinishInflate itself. Android calls that method only after inflating a view
 * from XML, so a view made in code would otherwise never load its layout. onViewChanged then finds
 * the text view and shows the stored title.
 */
package app.ui;

import com.zalmevia.socrates.R;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import org.androidannotations.api.view.OnViewChangedNotifier;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.HasViews;

public final class TitledTextView extends TitledView implements HasViews, OnViewChangedListener {
    public boolean inflated;
    public final OnViewChangedNotifier viewInjector;

    public static TitledTextView create(Context context, String title) {
        TitledTextView titledTextView = new TitledTextView(context, title);
        // This direct call is the only thing that inflates a view built in code.
        titledTextView.onFinishInflate();
        return titledTextView;
    }

    public TitledTextView(Context context, String title) {
        super(context, title);
        this.inflated = false;
        this.viewInjector = new OnViewChangedNotifier();
        OnViewChangedNotifier previous = OnViewChangedNotifier.replaceNotifier(this.viewInjector);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previous);
    }

    @Override
    public final void onViewChanged(HasViews viewHolder) {
        this.titleView = (TextView) viewHolder.internalFindViewById(R.id.textView);
        // Shows the title given at construction. A later setTitle only changes the stored string,
        // while setTitleView changes the shown text.
        this.titleView.setText(getTitle());
    }

    @Override
    public final <T extends View> T internalFindViewById(int id) {
        return super.findViewById(id);
    }

    @Override
    public final void onFinishInflate() {
        // The flag keeps the layout from being inflated twice when onFinishInflate runs again.
        if (!this.inflated) {
            this.inflated = true;
            View.inflate(getContext(), R.layout.titled_text_view, this);
            this.viewInjector.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }
}
