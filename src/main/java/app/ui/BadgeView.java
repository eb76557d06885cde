/*
 * Shows an integer count over an icon and sizes the count text to half of the badge's layout
 * width.
 */
package app.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zalmevia.nfxutils.ui.views.TypefacedTextView;

public class BadgeView extends FrameLayout {
    public ImageView badgeIcon;
    public int value;
    public TypefacedTextView valueText;
    public int getValue() {
        return this.value;
    }

    public void setValue(int value) {
        this.value = value;
        // Unit 0 is pixels, so a positive value on a badge 40 px wide gets 20 px text. Zero or
        // negative values get size 0 and empty text. Layout params must already be set before this
        // runs.
        this.valueText.setTextSize(0, (float) (this.value > 0 ? getLayoutParams().width / 2.0 : 0.0d));
        this.valueText.setText(this.value > 0 ? String.format("%d", new Object[]{Integer.valueOf(this.value)}) : "");
    }

    public BadgeView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }
}
