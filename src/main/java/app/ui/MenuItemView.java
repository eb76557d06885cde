/*
 * Fills title, subtitle and icon views from a MenuItemBase. The subtitle is coloured by the item's
 * type and the icon is tinted with one fixed colour. All four view fields must be assigned before
 * bindItem runs, as SubMenuItemView does after inflation.
 */
package app.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.menu.MenuItemBase;
import androidx.core.widget.ImageViewCompat;
import androidx.core.content.ContextCompat;

public class MenuItemView extends LinearLayout {
    public LinearLayout containerView;
    public ImageView iconView;
    public MenuItemBase item;
    public TextView subtitleView;
    public TextView titleView;

    public MenuItemView(Context context, MenuItemBase menuItemBase) {
        super(context);
        this.item = menuItemBase;
    }

    public final void bindItem() {
        this.titleView.setText(this.item.title);
        this.subtitleView.setText(this.item.description);
        // Types 1, 2 and 3 each pick their own colour resource; any other type keeps this default.
        int i = 2131099826;
        switch (this.item.type) {
            case 1:
                i = 2131100381;
                break;
            case 2:
                i = 2131100382;
                break;
            case 3:
                i = 2131100380;
                break;
            default:
                break;
        }
        this.subtitleView.setTextColor(ContextCompat.getColor(getContext(), i));
        // A drawable icon takes precedence over the iconRes resource id.
        if (this.item.icon != null) {
            this.iconView.setImageDrawable(this.item.icon);
        } else {
            this.iconView.setImageResource(this.item.iconRes);
        }
        ImageViewCompat.setImageTintList(this.iconView, ColorStateList.valueOf(ContextCompat.getColor(getContext(), 2131100400)));
        // setPadding takes raw pixels, so this 20 is not scaled for screen density.
        this.containerView.setPadding(20, 20, 20, 20);
    }
}
