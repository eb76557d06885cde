/*
 * Fills a WebLinkView with the children of view_web_link. The one-time onFinishInflate inflates
 * the layout into this view, then the private notifier calls onViewChanged, which stores the four
 * children in the inherited fields and binds the link.
 */
package app.ui;

import com.zalmevia.socrates.R;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalmevia.socrates.realm.models.WebLink;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Inflates view_web_link into itself and injects its children into the fields inherited from
 * WebLinkView through its own notifier.
 */
public final class WebLinkCardView extends WebLinkView implements HasViews, OnViewChangedListener {

    public boolean inflated = false;
    public final OnViewChangedNotifier viewInjector = new OnViewChangedNotifier();

    public WebLinkCardView(Context context, WebLink webLink) {
        super(context, webLink);
        // Registering through a temporarily swapped notifier ties this view to viewInjector alone
        // and restores the previous global notifier afterwards.
        OnViewChangedNotifier previous = OnViewChangedNotifier.replaceNotifier(viewInjector);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previous);
    }

    @Override
    public final void onViewChanged(HasViews holder) {
        this.container = (LinearLayout) holder.internalFindViewById(R.id.weblink_container);
        this.titleView = (TextView) holder.internalFindViewById(R.id.weblink_title);
        this.summaryView = (TextView) holder.internalFindViewById(R.id.weblink_summary);
        this.urlView = (TextView) holder.internalFindViewById(R.id.weblink_url);
        // When the constructor received a link, the card is filled during onFinishInflate; a null
        // link leaves the views empty.
        if (webLink != null)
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
            inflate(getContext(), R.layout.view_web_link, this);
            viewInjector.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }
}
