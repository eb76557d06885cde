/*
 * Builds one radial menu tile from values held by AppMenuItemView; the constructor only passes
 * them up. The one-time onFinishInflate finds the child views, sizes the icon container, picks the
 * icon, tints the background, and sets the label and badge. A second call only reaches
 * super.onFinishInflate.
 */
package app.ui;

import com.zalmevia.socrates.R;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zalmevia.nfxutils.ui.views.CircleImageView;

import app.menu.AppMenuItem;
import app.menu.SpringTouchListener;

/**
 * Tile of the radial app menu: a round icon of the given size on the item's colour with the label
 * below and a badge. Built in code; the creator calls onFinishInflate, which inflates
 * view_radial_app_menu_item and wires the spring press animation that reports the selection.
 */
public final class RadialAppMenuItemView extends AppMenuItemView {

    public boolean inflated = false;

    public RadialAppMenuItemView(Context context, String label, Drawable icon, int iconResId, String iconColor,
                                 int iconWidth, int iconHeight, AppMenuItem appMenuItem) {
        super(context, label, icon, iconResId, iconColor, iconWidth, iconHeight, appMenuItem);
    }

    @Override
    public final void onFinishInflate() {
        if (!inflated) {
            inflated = true;
            inflate(getContext(), R.layout.view_radial_app_menu_item, this);
            contentLayout = findViewById(R.id.menu_item_content);
            iconContainer = findViewById(R.id.menu_item_icon_container);
            iconView = findViewById(R.id.menu_item_icon);
            labelView = findViewById(R.id.menu_item_label);
            badge = findViewById(R.id.menu_item_badge);

            // icon size as given by the menu
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) iconContainer.getLayoutParams();
            // The cast needs menu_item_icon_container to sit inside a RelativeLayout in the
            // layout. Width and height are in pixels as given: 96 and 96 make a 96 × 96 px
            // container.
            lp.width = iconWidth;
            lp.height = iconHeight;
            iconContainer.setLayoutParams(lp);

            // the drawable wins; otherwise the resource id (iconBgColor holds the item's icon id)
            Drawable drawable = iconDrawable;
            // A resource id of 0 means no resource, so only a non-zero id is looked up. With
            // neither a drawable nor an id, iconView keeps the layout's image.
            if (drawable == null && iconBgColor != 0) {
                drawable = ContextCompat.getDrawable(getContext(), iconBgColor);
            }
            if (drawable != null) iconView.setImageDrawable(drawable);

            // remoteIcon holds the item's colour (name or #RRGGBB)
            if (!TextUtils.isEmpty(remoteIcon)) {
                try {
                    // mutate gives this view its own background drawable state, so the tint does
                    // not spread to other views sharing the same drawable. parseColor accepts
                    // #RRGGBB, #AARRGGBB and a set of colour names.
                    iconContainer.getBackground().mutate().setTint(Color.parseColor(remoteIcon));
                } catch (IllegalArgumentException ignored) {
                    // unknown colour: keep the default background
                }
            }
            labelView.setText(label);
            setBadgeValue(badgeValue);
            setOnTouchListener(new SpringTouchListener(this, this));
        }
        super.onFinishInflate();
    }
}
