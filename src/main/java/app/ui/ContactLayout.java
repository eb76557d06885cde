/*
 * Fills a ContactView with the children of view_contact. The one-time onFinishInflate inflates the
 * layout, then its private notifier calls onViewChanged, which looks each child up through
 * internalFindViewById, stores it in the inherited fields and binds any contact already set. The
 * constructor registers the view with that notifier only.
 */
package app.ui;

import com.zalmevia.socrates.R;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Inflates view_contact into itself and injects its children into the fields inherited from
 * ContactView through its own notifier.
 */
public final class ContactLayout extends ContactView implements HasViews, OnViewChangedListener {

    public boolean inflated = false;
    public final OnViewChangedNotifier viewInjector = new OnViewChangedNotifier();

    public ContactLayout(Context context) {
        super(context);
        // replaceNotifier swaps in viewInjector and hands back the current notifier. The
        // registration below therefore lands in viewInjector alone, and restoring previous leaves
        // every other view's notifier as it was.
        OnViewChangedNotifier previous = OnViewChangedNotifier.replaceNotifier(viewInjector);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previous);
    }

    @Override
    public final void onViewChanged(HasViews holder) {
        this.container = (LinearLayout) holder.internalFindViewById(R.id.contact_container);
        this.nameView = (TextView) holder.internalFindViewById(R.id.contact_name);
        this.emailView = (TextView) holder.internalFindViewById(R.id.contact_email);
        this.phoneView = (TextView) holder.internalFindViewById(R.id.contact_phone);
        // With no contact yet, the views stay empty until bind is called after contact is set.
        if (contact != null)
            bind();
    }

    @Override
    public final <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public final void onFinishInflate() {
        // inflate and inject only once
        if (!inflated) {
            inflated = true;
            // Passing this as root attaches the layout's children to this view, so the
            // findViewById in internalFindViewById can find them.
            inflate(getContext(), R.layout.view_contact, this);
            viewInjector.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }
}
