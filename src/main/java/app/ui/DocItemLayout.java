package app.ui;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalmevia.socrates.R;

import app.injection.ViewInjector;
import app.view.LifecycleAware;
import app.view.ViewHolder;

/**
 * Inflates activity_doc_item into itself and wires its children into the fields inherited from
 * DocItemView through its own ViewInjector.
 */
public final class DocItemLayout extends DocItemView implements ViewHolder, LifecycleAware {

    public boolean inflated = false;
    public final ViewInjector viewInjector = new ViewInjector(1);

    public DocItemLayout(Context context) {
        super(context);
        // register with this view's injector while it is the current one
        ViewInjector previous = ViewInjector.current;
        // The previous injector is put back afterwards, so a layout built during another's
        // construction does not stay registered as the current one.
        ViewInjector.current = viewInjector;
        ViewInjector.inject(this);
        ViewInjector.current = previous;
    }

    @Override
    public final void injectViews(ViewHolder holder) {
        // Each cast must match the view type declared for that id in the layout.
        this.titleView = (TextView) holder.findView(R.id.doc_item_title);
        this.statusText = (TextView) holder.findView(R.id.doc_item_status);
        this.iconView = (ImageView) holder.findView(R.id.doc_item_icon);
        this.container = (LinearLayout) holder.findView(R.id.doc_item_container);
        this.progressBar = (ProgressBar) holder.findView(R.id.doc_item_progress);
        this.checkBox = (CheckBox) holder.findView(R.id.doc_item_checkbox);

        // doc is null right after construction, so state is only drawn here if doc was assigned
        // before injection.
        if(this.doc != null)
            updateState();

        // The checkbox is always hidden, and its listener does nothing.
        this.checkBox.setVisibility(GONE);
        this.checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
        });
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
            inflate(getContext(), R.layout.activity_doc_item, this);
            viewInjector.inflate(this);
        }
        super.onFinishInflate();
    }
}
