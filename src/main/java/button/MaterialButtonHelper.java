/*
 * Builds and maintains a MaterialButton's layered background from stored shape, tint, stroke,
 * ripple, inset and elevation settings. updateBackground creates a filled main shape and an
 * unfilled surface shape that carries only a stroke, stacks them, applies the insets and adds a
 * ripple masked by a third shape, then installs the result on the button. getShapeDrawable and
 * getOuterShapeDrawable reach back into that stack by fixed layer index. This lets
 * setShapeAppearance and updateStroke edit the existing drawables in place; they find nothing
 * until updateBackground has run once.
 */
package button;

import com.google.android.material.color.MaterialColors;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;
import android.view.View;

import com.google.android.material.R;
import com.google.android.material.button.MaterialButton;

import com.google.android.material.ripple.RippleUtils;
import com.google.android.material.ripple.RippleDrawableCompat;

import java.util.WeakHashMap;

import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.view.ViewCompat;

import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.material.shape.ShapeAppearanceModel;
import com.google.android.material.shape.Shapeable;

public final class MaterialButtonHelper {
    /**
     * True on API level 22 and lower. On those levels setShapeAppearance rebuilds the whole
     * background instead of editing the existing shapes.
     */
    public static final boolean IS_LEGACY_SDK;
    /**
     * Constant true, so updateBackground takes the RippleDrawable path and getShapeDrawable
     * unwraps the ripple's first layer.
     */
    public static final boolean USE_NATIVE_RIPPLE = true;
    public ColorStateList backgroundTint;
    public final MaterialButton button;
    public int cornerRadius;
    public int elevation;
    public int insetBottom;
    public int insetLeft;
    public int insetRight;
    public int insetTop;
    /**
     * Top of the built stack: the RippleDrawable itself on the native path, or the plain
     * three-layer stack otherwise. It is null until updateBackground runs.
     */
    public LayerDrawable layerDrawable;
    public boolean pendingUpdate;
    public ColorStateList rippleColor;
    /**
     * Shape used as the ripple mask. getOuterShapeDrawable returns it, so shape changes reach the
     * mask as well.
     */
    public Drawable rippleMask;
    /**
     * When set, setInsets and the legacy branch of setShapeAppearance skip rebuilding the
     * background.
     */
    public boolean skipBackgroundUpdate = false;
    public boolean hasPendingChanges = false;
    public ColorStateList strokeColor;
    public ShapeAppearanceModel shapeAppearance;
    public int strokeWidth;
    public PorterDuff.Mode tintMode;
    /**
     * Selects colorSurface instead of transparent (0) for the surface layer's stroke.
     */
    public boolean useSurfaceColor = false;

    static {
        IS_LEGACY_SDK = Build.VERSION.SDK_INT <= 22;
    }

    public MaterialButtonHelper(MaterialButton materialButton, ShapeAppearanceModel shapeAppearanceModel) {
        this.button = materialButton;
        this.shapeAppearance = shapeAppearanceModel;
    }

    /**
     * A ripple built with content and mask has two layers, so index 1 is the mask; the three-layer
     * non-native stack keeps the mask at index 2. Fewer than two layers means there is no mask, so
     * the method returns null.
     */
    public final Shapeable getOuterShapeDrawable() {
        LayerDrawable layerDrawable2 = this.layerDrawable;
        if (layerDrawable2 == null || layerDrawable2.getNumberOfLayers() <= 1) {
            return null;
        }
        if (this.layerDrawable.getNumberOfLayers() > 2) {
            return (Shapeable) this.layerDrawable.getDrawable(2);
        }
        return (Shapeable) this.layerDrawable.getDrawable(1);
    }

    public final MaterialShapeDrawable getShapeDrawable(boolean surfaceLayer) {
        LayerDrawable layerDrawable2 = this.layerDrawable;
        if (layerDrawable2 != null && layerDrawable2.getNumberOfLayers() > 0) {
            if (USE_NATIVE_RIPPLE) {
                // Layer 0 of the ripple is the InsetDrawable. Inside it, index 0 holds the surface
                // shape and index 1 the main filled shape, so false picks the main shape and true
                // picks the surface shape.
                return (MaterialShapeDrawable) ((LayerDrawable) ((InsetDrawable) this.layerDrawable.getDrawable(0)).getDrawable()).getDrawable(!surfaceLayer ? 1 : 0);
            }
            return (MaterialShapeDrawable) this.layerDrawable.getDrawable(!surfaceLayer ? 1 : 0);
        }
        return null;
    }

    public final void setShapeAppearance(ShapeAppearanceModel shapeAppearanceModel) {
        this.shapeAppearance = shapeAppearanceModel;
        // Installing a new background can replace the button's padding. The padding is therefore
        // read first and written back after the rebuild.
        if (IS_LEGACY_SDK && !this.skipBackgroundUpdate) {
            MaterialButton materialButton = this.button;
            int paddingStart = ViewCompat.getPaddingStart(materialButton);
            int paddingTop = this.button.getPaddingTop();
            int paddingEnd = ViewCompat.getPaddingEnd(this.button);
            int paddingBottom = this.button.getPaddingBottom();
            updateBackground();
            ViewCompat.setPaddingRelative(this.button, paddingStart, paddingTop, paddingEnd, paddingBottom);
        } else {
            // Each drawable is updated only if it is present. Before the first updateBackground
            // all three are null, and only the stored model changes.
            if (getShapeDrawable(false) != null) {
                getShapeDrawable(false).setShapeAppearanceModel(shapeAppearanceModel);
            }
            if (getShapeDrawable(true) != null) {
                getShapeDrawable(true).setShapeAppearanceModel(shapeAppearanceModel);
            }
            if (getOuterShapeDrawable() != null) {
                getOuterShapeDrawable().setShapeAppearanceModel(shapeAppearanceModel);
            }
        }
    }

    public final void setInsets(int newInsetTop, int newInsetBottom) {
        MaterialButton materialButton = this.button;
        int paddingStart = ViewCompat.getPaddingStart(materialButton);
        int paddingTop = this.button.getPaddingTop();
        int paddingEnd = ViewCompat.getPaddingEnd(this.button);
        int paddingBottom = this.button.getPaddingBottom();
        int oldInsetTop = this.insetTop;
        int oldInsetBottom = this.insetBottom;
        this.insetBottom = newInsetBottom;
        this.insetTop = newInsetTop;
        if (!this.skipBackgroundUpdate) {
            updateBackground();
        }
        // Padding shifts by the change in inset, so the content keeps its place relative to the
        // visible shape. For example, paddingTop 20 with old insetTop 6 and new insetTop 10 gives
        // 24.
        ViewCompat.setPaddingRelative(this.button, paddingStart, (paddingTop + newInsetTop) - oldInsetTop, paddingEnd, (paddingBottom + newInsetBottom) - oldInsetBottom);
    }

    public final void updateBackground() {
        int surfaceColor;
        MaterialButton materialButton = this.button;
        MaterialShapeDrawable materialShapeDrawable = new MaterialShapeDrawable(this.shapeAppearance);
        materialShapeDrawable.initializeElevationOverlay(this.button.getContext());
        // A null backgroundTint is passed through as is. tintMode applies only when non-null;
        // otherwise the drawable keeps its default mode.
        DrawableCompat.setTintList(materialShapeDrawable, this.backgroundTint);
        PorterDuff.Mode mode = this.tintMode;
        if (mode != null) {
            DrawableCompat.setTintMode(materialShapeDrawable, mode);
        }
        float width = this.strokeWidth;
        ColorStateList colorStateList = this.strokeColor;
        materialShapeDrawable.setStrokeWidth(width);
        materialShapeDrawable.invalidateSelf();
        // The stroke color is pushed only when it differs by reference from the color
        // ShapeStrokeState holds for this drawable.
        ShapeStrokeState materialShapeState = new ShapeStrokeState(materialShapeDrawable);
        if (materialShapeState.strokeColor != colorStateList) {
            materialShapeState.strokeColor = colorStateList;
            materialShapeDrawable.setStrokeColor(colorStateList);
        }
        MaterialShapeDrawable materialShapeDrawable2 = new MaterialShapeDrawable(this.shapeAppearance);
        // Tint 0 leaves the surface shape unfilled. It contributes only a stroke of the same
        // width, colored colorSurface when useSurfaceColor is set and transparent otherwise.
        materialShapeDrawable2.setTint(0);
        float width2 = this.strokeWidth;
        if (this.useSurfaceColor) {
            surfaceColor = MaterialColors.getColor(this.button, R.attr.colorSurface);
        } else {
            surfaceColor = 0;
        }
        materialShapeDrawable2.setStrokeWidth(width2);
        materialShapeDrawable2.invalidateSelf();
        ColorStateList valueOf = ColorStateList.valueOf(surfaceColor);
        ShapeStrokeState materialShapeState2 = new ShapeStrokeState(materialShapeDrawable2);
        if (materialShapeState2.strokeColor != valueOf) {
            materialShapeState2.strokeColor = valueOf;
            materialShapeDrawable2.setStrokeColor(valueOf);
        }
        Drawable background;
        if (USE_NATIVE_RIPPLE) {
            this.rippleMask = new MaterialShapeDrawable(this.shapeAppearance);
            // Tint -1 makes the mask fully opaque; only its outline matters for clipping the
            // ripple.
            DrawableCompat.setTint(this.rippleMask, -1);
            // The surface shape comes first, so the main shape draws over it. The insets apply to
            // both shapes, while the mask is passed to the ripple without an inset.
            RippleDrawable rippleDrawable = new RippleDrawable(RippleUtils.sanitizeRippleDrawableColor(this.rippleColor), new InsetDrawable(new LayerDrawable(new Drawable[]{materialShapeDrawable2, materialShapeDrawable}), this.insetLeft, this.insetTop, this.insetRight, this.insetBottom), this.rippleMask);
            background = rippleDrawable;
            this.layerDrawable = rippleDrawable;
        } else {
            this.rippleMask = new RippleDrawableCompat(this.shapeAppearance);
            DrawableCompat.setTintList(this.rippleMask, RippleUtils.sanitizeRippleDrawableColor(this.rippleColor));
            this.layerDrawable = new LayerDrawable(new Drawable[]{materialShapeDrawable2, materialShapeDrawable, this.rippleMask});
            background = new InsetDrawable(this.layerDrawable, this.insetLeft, this.insetTop, this.insetRight, this.insetBottom);
        }
        // Elevation is set after installation because getShapeDrawable reads layerDrawable, which
        // was replaced just above; the main shape receives the elevation.
        MaterialButtons.setInternalBackground(materialButton, background);
        MaterialShapeDrawable shapeDrawable = getShapeDrawable(false);
        if (shapeDrawable != null) {
            shapeDrawable.setElevation((float) this.elevation);
        }
    }

    /**
     * Re-applies strokeWidth and the stroke colors to the existing shapes without rebuilding. It
     * does nothing when no background exists, and the surface shape is updated only when the main
     * shape was found.
     */
    public final void updateStroke() {
        int surfaceColor;
        MaterialShapeDrawable shapeDrawable = getShapeDrawable(false);
        MaterialShapeDrawable shapeDrawable2 = getShapeDrawable(true);
        if (shapeDrawable != null) {
            float width = this.strokeWidth;
            ColorStateList colorStateList = this.strokeColor;
            shapeDrawable.setStrokeWidth(width);
            shapeDrawable.invalidateSelf();
            ShapeStrokeState materialShapeState = new ShapeStrokeState(shapeDrawable);
            if (materialShapeState.strokeColor != colorStateList) {
                materialShapeState.strokeColor = colorStateList;
                shapeDrawable.setStrokeColor(colorStateList);
            }
            if (shapeDrawable2 != null) {
                float width2 = this.strokeWidth;
                if (this.useSurfaceColor) {
                    surfaceColor = MaterialColors.getColor(this.button, R.attr.colorSurface);
                } else {
                    surfaceColor = 0;
                }
                shapeDrawable2.setStrokeWidth(width2);
                shapeDrawable2.invalidateSelf();
                ColorStateList valueOf = ColorStateList.valueOf(surfaceColor);
                ShapeStrokeState materialShapeState2 = new ShapeStrokeState(shapeDrawable2);
                if (materialShapeState2.strokeColor != valueOf) {
                    materialShapeState2.strokeColor = valueOf;
                    shapeDrawable2.setStrokeColor(valueOf);
                }
            }
        }
    }
}
