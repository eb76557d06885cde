/*
 * A span that draws and measures text in a given Typeface, faking any bold or italic that the
 * paint asked for but the new face lacks.
 */
package app.text.spans;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

public final class CustomTypefaceSpan extends TypefaceSpan {
	public final Typeface typeface;

	public CustomTypefaceSpan(Typeface typeface) {
		// The family name passed to the superclass is not used for drawing; both overrides apply
		// typeface directly.
		super("sans-serif");
		this.typeface = typeface;
	}

	@Override
	public final void updateDrawState(TextPaint paint) {
		applyTypeface(paint, typeface);
	}

	@Override
	public final void updateMeasureState(TextPaint paint) {
		applyTypeface(paint, typeface);
	}

	public static void applyTypeface(Paint paint, Typeface tf) {
		Typeface old = paint.getTypeface();
		int oldStyle = old == null ? 0 : old.getStyle();
		// These are the styles the current paint requests but tf lacks. For example, an old
		// BOLD_ITALIC (3) and a tf of BOLD (1) give 3 & ~1 = 2, so only italic is faked, with a
		// skew of -0.25.
		int fake = oldStyle & ~tf.getStyle();

		if ((fake & Typeface.BOLD) != 0)
			paint.setFakeBoldText(true);

		if ((fake & Typeface.ITALIC) != 0)
			paint.setTextSkewX(-0.25f);

		paint.setTypeface(tf);
	}
}
