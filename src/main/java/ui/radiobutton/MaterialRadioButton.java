/*
 * Radio button that can tint its button from the Material theme. The constructor wraps the context
 * in the theme overlay, applies any explicit buttonTint and records useMaterialThemeColors.
 * onAttachedToWindow applies the theme tint only when that flag is set and no tint exists, so an
 * explicit tint takes precedence. The theme tint list is built once and then cached.
 */
package ui.radiobutton;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;

import com.google.android.material.R;

import com.google.android.material.internal.ThemeEnforcement;

import com.google.android.material.resources.MaterialResources;

import com.google.android.material.color.MaterialColors;

import androidx.core.widget.CompoundButtonCompat;

import com.google.android.material.theme.overlay.MaterialThemeOverlay;

public final class MaterialRadioButton extends AppCompatRadioButton {
    /**
     * State sets in the order the colour array follows: enabled checked, enabled unchecked,
     * disabled checked, disabled unchecked.
     */
    public static final int[][] TINT_STATES = new int[][]{{android.R.attr.state_enabled, android.R.attr.state_checked}, {android.R.attr.state_enabled, -android.R.attr.state_checked}, {-android.R.attr.state_enabled, android.R.attr.state_checked}, {-android.R.attr.state_enabled, -android.R.attr.state_checked}};
    public static final int DEFAULT_STYLE = R.style.Widget_MaterialComponents_CompoundButton_RadioButton;

    public ColorStateList materialThemeTint;
    public boolean useMaterialThemeColors;

    public MaterialRadioButton(Context context, AttributeSet attrs) {
        super(MaterialThemeOverlay.wrap(context, attrs, R.attr.radioButtonStyle, DEFAULT_STYLE), attrs, R.attr.radioButtonStyle);
        // Attributes are read from the wrapped context that getContext returns, so the overlay's
        // values apply.
        Context context1 = this.getContext();

        TypedArray attributes = ThemeEnforcement.obtainStyledAttributes(context1, attrs, R.styleable.MaterialRadioButton, R.attr.radioButtonStyle, DEFAULT_STYLE);
        if (attributes.hasValue(R.styleable.MaterialRadioButton_buttonTint)) {
            CompoundButtonCompat.setButtonTintList(this, MaterialResources.getColorStateList(context1, attributes, R.styleable.MaterialRadioButton_buttonTint));
        }

        this.useMaterialThemeColors = attributes.getBoolean(R.styleable.MaterialRadioButton_useMaterialThemeColors, false);
        attributes.recycle();
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (this.useMaterialThemeColors && CompoundButtonCompat.getButtonTintList(this) == null) {
            this.setUseMaterialThemeColors(true);
        }

    }

    public void setUseMaterialThemeColors(boolean useMaterialThemeColor) {
        this.useMaterialThemeColors = useMaterialThemeColor;
        // Turning the flag off sets the tint to null, which also drops a buttonTint given in XML.
        CompoundButtonCompat.setButtonTintList(this, useMaterialThemeColor ? this.getMaterialThemeColorsTintList() : null);
    }

    private ColorStateList getMaterialThemeColorsTintList() {
        if (this.materialThemeTint == null) {
            int colorControlActivated = MaterialColors.getColor(this, R.attr.colorControlActivated);
            int colorOnSurface = MaterialColors.getColor(this, R.attr.colorOnSurface);
            int colorSurface = MaterialColors.getColor(this, R.attr.colorSurface);
            // Each colour is a theme colour composited over colorSurface at the given alpha:
            // checked uses colorControlActivated at full strength, enabled unchecked uses
            // colorOnSurface at 0.54, and both disabled states use 0.38.
            int[] colors = {MaterialColors.layer(colorSurface, colorControlActivated, 1.0F), MaterialColors.layer(colorSurface, colorOnSurface, 0.54F), MaterialColors.layer(colorSurface, colorOnSurface, 0.38F), MaterialColors.layer(colorSurface, colorOnSurface, 0.38F)};
            this.materialThemeTint = new ColorStateList(TINT_STATES, colors);
        }
        return this.materialThemeTint;
    }
}
