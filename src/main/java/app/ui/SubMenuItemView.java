package app.ui;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.menu.MenuItemBase;
import injection.ViewInjector;
import binding.LifecycleAware;
import binding.ViewHolder;

public final class SubMenuItemView extends MenuItemView implements ViewHolder, LifecycleAware {
    public boolean inflated;
    public final ViewInjector viewInjector;

    public SubMenuItemView(Context context, MenuItemBase menuItemBase) {
        super(context, menuItemBase);
        this.inflated = false;
        this.viewInjector = new ViewInjector(1);
        // Makes this view's injector the static current one during inject, then restores the
        // previous one so an outer construction keeps its own.
        ViewInjector previous = ViewInjector.current;
        ViewInjector.current = this.viewInjector;
        ViewInjector.inject(this);
        ViewInjector.current = previous;
    }

    @Override
    public final void initViews(ViewHolder viewHolder) {
        this.titleView = (TextView) viewHolder.findView(R.id.title_text);
        this.subtitleView = (TextView) viewHolder.findView(R.id.subtitle_text);
        this.iconView = (ImageView) viewHolder.findView(R.id.icon_img);
        this.containerView = (LinearLayout) viewHolder.findView(R.id.menu_item_container);
        // bindItem runs only when a menu item was passed in.
        if (this.item != null) {
            bindItem();
        }
    }

    @Override
    public final <T extends View> T findView(int id) {
        return super.findViewById(id);
    }

    @Override
    public final void onFinishInflate() {
        // The inflated flag makes inflation and binding happen once, even if onFinishInflate is
        // called again.
        if (!this.inflated) {
            this.inflated = true;
            View.inflate(getContext(), R.layout.sub_menu_item_view, this);
            this.viewInjector.bind(this);
        }
        super.onFinishInflate();
    }
}
