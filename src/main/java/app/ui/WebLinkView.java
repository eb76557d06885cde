/*
 * Holds one WebLink and the views of its card; bind writes the title, summary and address into
 * views that must have been injected first.
 */
package app.ui;

import android.content.Context;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalmevia.socrates.realm.models.WebLink;

/**
 * Card row of a web link: title, summary and address. The view fields are set by the
 * WebLinkCardView subclass before bind runs.
 */
public class WebLinkView extends LinearLayout {

    public WebLink webLink;
    public LinearLayout container;
    public TextView titleView, summaryView, urlView;

    public WebLinkView(Context context, WebLink webLink) {
        super(context);
        this.webLink = webLink;
    }

    /**
     * Shows the bound link. The summary falls back to the description; empty rows are hidden.
     */
    public final void bind() {
        if (webLink == null) return;
        titleView.setText(webLink.getTitle());
        // For example, an empty summary with description "Intro" shows "Intro", and both empty
        // hides the row. The title row is never hidden.
        String summary = !TextUtils.isEmpty(webLink.getSummary()) ? webLink.getSummary() : webLink.getDescription();
        summaryView.setText(summary);
        summaryView.setVisibility(TextUtils.isEmpty(summary) ? GONE : VISIBLE);
        urlView.setText(webLink.getUrl());
        urlView.setVisibility(TextUtils.isEmpty(webLink.getUrl()) ? GONE : VISIBLE);
    }
}
