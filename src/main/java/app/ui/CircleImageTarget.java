/*
 * Glide target that draws a loaded drawable into a menu item's CircleImageView, with the item's
 * icon background colour behind it when one is set.
 */
package app.ui;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import com.zalmevia.nfxutils.ui.views.CircleImageView;

import com.bumptech.glide.request.target.ImageViewTarget;

public final class CircleImageTarget extends ImageViewTarget<Drawable> {
    public final AppMenuItemView item;

    @Override
    public final void onLoadCleared(Drawable placeholder) {
    }

    public CircleImageTarget(AppMenuItemView appMenuItemView, CircleImageView circleImageView) {
        super(circleImageView);
        this.item = appMenuItemView;
    }

    @Override
    public final void setDrawable(Drawable drawable) {
        this.view.setImageDrawable(drawable);
    }

    @Override
    public final void setResource(Drawable obj) {
        Drawable drawable = (Drawable) obj;
        // A colour of 0 counts as no background, so the image is set on its own. The colour is
        // read when the load finishes, so a later change to it does not repaint the icon.
        if (this.item.iconBgColor != 0) {
            // Tinted background colour with the loaded image drawn over it
            this.view.setImageDrawable(new ColorDrawable(this.item.iconBgColor));
            ((CircleImageView) this.view).setOverlayDrawable(drawable, 0.6f);
            return;
        }
        this.view.setImageDrawable(drawable);
    }
}
