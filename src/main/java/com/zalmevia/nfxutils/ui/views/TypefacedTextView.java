/*
 * Text view whose font comes from the typeface_name attribute: the value is prefixed with fonts/
 * and looked up through TypefaceCache, so a value X asks for fonts/X. When a font is set, subpixel
 * text positioning is also turned on. Without the attribute, the default typeface and paint flags
 * stay.
 */
package com.zalmevia.nfxutils.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.zalmevia.socrates.R;

import app.ui2.TypefaceCache;

public class TypefacedTextView extends AppCompatTextView {

    public TypefacedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attributes are read after super, so the setTypeface call here is applied last and wins.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TypefacedTextView);

        if (typedArray != null) {
            String typefaceEnumVal = typedArray.getString(R.styleable.TypefacedTextView_typeface_name);

            if (typefaceEnumVal != null) {
                Typeface typeface = TypefaceCache.getTypeface(context, "fonts/" + typefaceEnumVal);
                setPaintFlags(getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
                setTypeface(typeface);
            }

            // Recycled whether or not a name was found.
            typedArray.recycle();

        }

    }

    /**
     * Runs the same typeface setup as the two-argument constructor.
     */
    public TypefacedTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, 0);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TypefacedTextView);

        if (typedArray != null) {
            String typefaceEnumVal = typedArray.getString(R.styleable.TypefacedTextView_typeface_name);

            if (typefaceEnumVal != null) {
                Typeface typeface = TypefaceCache.getTypeface(context, "fonts/" + typefaceEnumVal);
                setPaintFlags(getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
                setTypeface(typeface);
            }

            typedArray.recycle();

        }

    }

}
