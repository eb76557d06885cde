/*
 * Holds the stroke color read from a MaterialShapeDrawable when the object is built, in the field
 * the button helper code reads.
 */
package button;

import android.content.res.ColorStateList;

import com.google.android.material.shape.MaterialShapeDrawable;

/**
 * Stand-in for MaterialShapeDrawable's package-private MaterialShapeDrawableState, with the one
 * member MaterialButtonHelper reads: the stroke color the drawable holds when it is taken. Writing
 * to it changes only this copy; MaterialShapeDrawable.setStrokeColor applies a new color.
 */
final class ShapeStrokeState {
    ColorStateList strokeColor;

    ShapeStrokeState(MaterialShapeDrawable drawable) {
        // Read once here, so a later setStrokeColor on the drawable does not show up in this
        // field.
        this.strokeColor = drawable.getStrokeColor();
    }
}
