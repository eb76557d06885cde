/*
 * Gives MenuItemView its layout. The constructor only registers this view with its own notifier.
 * The first onFinishInflate inflates the sub-menu layout and fires that notifier, and
 * onViewChanged then assigns the title, subtitle, icon and container views. Until onFinishInflate
 * is called, the views stay null and bindItem is not run.
 */
package app.ui;

import com.zalmevia.socrates.R;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.menu.MenuItemBase;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.HasViews;

public final class SubMenuItemView extends MenuItemView implements HasViews, OnViewChangedListener {
    public boolean inflated;
    public final OnViewChangedNotifier viewInjector;

    public SubMenuItemView(Context context, MenuItemBase menuItemBase) {
        super(context, menuItemBase);
        this.inflated = false;
        this.viewInjector = new OnViewChangedNotifier();
        // Registration goes to this view's notifier; the previous notifier is restored straight
        // after.
        OnViewChangedNotifier previous = OnViewChangedNotifier.replaceNotifier(this.viewInjector);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previous);
    }

    @Override
    public final void onViewChanged(HasViews viewHolder) {
        this.titleView = (TextView) viewHolder.internalFindViewById(R.id.title_text);
        this.subtitleView = (TextView) viewHolder.internalFindViewById(R.id.subtitle_text);
        this.iconView = (ImageView) viewHolder.internalFindViewById(R.id.icon_img);
        this.containerView = (LinearLayout) viewHolder.internalFindViewById(R.id.menu_item_container);
        // All four lookups come before this call because bindItem writes to every one of those
        // views. A null item skips binding.
        if (this.item != null) {
            bindItem();
        }
    }

    @Override
    public final <T extends View> T internalFindViewById(int id) {
        return super.findViewById(id);
    }

    @Override
    public final void onFinishInflate() {
        // The flag stops a repeat call from inflating the layout a second time.
        if (!this.inflated) {
            this.inflated = true;
            View.inflate(getContext(), R.layout.sub_menu_item_view, this);
            this.viewInjector.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }
}
