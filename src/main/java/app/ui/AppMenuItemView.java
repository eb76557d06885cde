/*
 * Holds the data for one app menu entry: its label, an icon drawable or remote icon, the icon
 * background colour and size, and a badge count. It reports a finished spring touch as a selection
 * of its AppMenuItem. The listener defaults to the hosting context when that context implements
 * OnItemSelectedListener, and setListener can replace it. setBadgeValue shows or hides the badge,
 * but it changes nothing on screen while badge is null.
 */
package app.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.menu.AppMenuItem;
import app.menu.SpringTouchListener;
import util.LogUtils;
import com.zalmevia.nfxutils.ui.views.CircleImageView;

public class AppMenuItemView extends RelativeLayout implements SpringTouchListener.OnSpringCompletedListener {
    public static final String TAG = LogUtils.appendClassName(AppMenuItemView.class, new StringBuilder("Socrates::"));
    public AppMenuItem appMenuItem;
    public BadgeView badge;
    public int badgeValue;
    public LinearLayout contentLayout;
    public int iconBgColor;
    public Drawable iconDrawable;
    public CircleImageView iconView;
    public int iconHeight;
    public RelativeLayout iconContainer;
    public String label;
    public TextView labelView;
    public OnItemSelectedListener listener;
    public String remoteIcon;
    public int iconWidth;

    public interface OnItemSelectedListener {
        void onItemSelected(AppMenuItem appMenuItem);
    }

    public AppMenuItemView(Context context, String label, Drawable iconDrawable, int iconBgColor, String remoteIcon, int iconWidth, int iconHeight, AppMenuItem appMenuItem) {
        super(context);
        // The context becomes the listener only if it implements the interface; otherwise the
        // listener stays null until setListener is called.
        if (context instanceof OnItemSelectedListener) {
            this.listener = (OnItemSelectedListener) context;
        }
        this.label = label;
        this.appMenuItem = appMenuItem;
        this.iconDrawable = iconDrawable;
        this.iconBgColor = iconBgColor;
        this.remoteIcon = remoteIcon;
        this.iconWidth = iconWidth;
        this.iconHeight = iconHeight;
    }

    public AppMenuItem getAppMenuItem() {
        return this.appMenuItem;
    }

    public BadgeView getBadge() {
        return this.badge;
    }

    public int getIconBgColor() {
        return this.iconBgColor;
    }

    public Drawable getIconDrawable() {
        return this.iconDrawable;
    }

    public String getLabel() {
        return this.label;
    }

    public OnItemSelectedListener getListener() {
        return this.listener;
    }

    public String getRemoteIcon() {
        return this.remoteIcon;
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public final void onSpringCompleted(View view) {
        if (this.listener != null) {
            this.listener.onItemSelected(this.appMenuItem);
        }
    }

    /**
     * The value is stored even while badge is null.
     */
    public void setBadgeValue(int badgeValue) {
        this.badgeValue = badgeValue;
        if (this.badge != null) {
            // Zero hides the badge, its icon and its text (8 is View.GONE). Any other value,
            // negative included, makes all three visible (0 is View.VISIBLE) and passes the value
            // to BadgeView.setValue.
            if (this.badgeValue != 0) {
                this.badge.setVisibility(0);
                this.badge.badgeIcon.setVisibility(0);
                this.badge.valueText.setVisibility(0);
                this.badge.setValue(this.badgeValue);
                return;
            }
            this.badge.setVisibility(8);
            this.badge.badgeIcon.setVisibility(8);
            this.badge.valueText.setVisibility(8);
        }
    }

    /**
     * This setter and the ones below only store the value; none of them redraws the icon or the
     * label.
     */
    public void setIconBgColor(int iconBgColor) {
        this.iconBgColor = iconBgColor;
    }

    public void setIconDrawable(Drawable drawable) {
        this.iconDrawable = drawable;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setListener(OnItemSelectedListener onItemSelectedListener) {
        this.listener = onItemSelectedListener;
    }

    public void setRemoteIcon(String remoteIcon) {
        this.remoteIcon = remoteIcon;
    }
}
