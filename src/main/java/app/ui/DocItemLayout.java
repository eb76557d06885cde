/*
 * Connects a DocItemView to its row layout. The constructor registers this view with its own
 * view-change notifier. onFinishInflate inflates the row layout once and fires that notifier.
 * onViewChanged then looks up the child views and stores them in the fields the base class draws
 * from. If a document holder is already set at that point, the row state is drawn at once. The
 * checkbox is hidden in either case.
 */
package app.ui;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalmevia.socrates.R;

import org.androidannotations.api.view.OnViewChangedNotifier;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.HasViews;

public final class DocItemLayout extends DocItemView implements HasViews, OnViewChangedListener {

    public boolean inflated = false;
    public final OnViewChangedNotifier viewInjector = new OnViewChangedNotifier();

    public DocItemLayout(Context context) {
        super(context);
        // register with this view's injector while it is the current one
        OnViewChangedNotifier previous = OnViewChangedNotifier.replaceNotifier(viewInjector);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Restoring the previous notifier means later registrations, made by other views, go to
        // their own notifiers rather than to this one.
        OnViewChangedNotifier.replaceNotifier(previous);
    }

    @Override
    public final void onViewChanged(HasViews holder) {
        this.titleView = (TextView) holder.internalFindViewById(R.id.doc_item_title);
        this.statusText = (TextView) holder.internalFindViewById(R.id.doc_item_status);
        this.iconView = (ImageView) holder.internalFindViewById(R.id.doc_item_icon);
        this.container = (LinearLayout) holder.internalFindViewById(R.id.doc_item_container);
        this.progressBar = (ProgressBar) holder.internalFindViewById(R.id.doc_item_progress);
        this.checkBox = (CheckBox) holder.internalFindViewById(R.id.doc_item_checkbox);

        // doc is null right after construction, so updateState runs here only when a holder was
        // assigned before inflation. Otherwise whoever sets doc has to call updateState, since it
        // dereferences doc without a check.
        if(this.doc != null)
            updateState();

        this.checkBox.setVisibility(GONE);
        this.checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
        });
    }

    @Override
    public final <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public final void onFinishInflate() {
        // The inflated flag stops a second onFinishInflate from adding the layout's children again
        // and re-running the view lookups.
        if (!inflated) {
            inflated = true;
            inflate(getContext(), R.layout.activity_doc_item, this);
            viewInjector.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }
}
