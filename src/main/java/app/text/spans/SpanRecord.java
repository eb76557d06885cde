/*
 * Records one span's start, end and flags together with one of three payloads: a ParcelableSpan, a
 * CharacterStyle, or text plus a SpanExtra. The payload fields that a constructor does not set
 * stay null.
 */
package app.text.spans;

import android.text.ParcelableSpan;
import android.text.Spanned;
import android.text.style.CharacterStyle;

import app.text.markup.SpanExtra;

public final class SpanRecord {
	public int start;
	public int end;
	public int flags;
	public String text;
	public SpanExtra extra;
	public ParcelableSpan parcelableSpan;
	public CharacterStyle characterStyle;

	public SpanRecord(int start, int end, ParcelableSpan span, int flags) {
		this.start = start;
		this.end = end;
		this.parcelableSpan = span;
		this.flags = flags;
	}

	public SpanRecord(int start, int end, CharacterStyle span, int flags) {
		this.start = start;
		this.end = end;
		this.characterStyle = span;
		this.flags = flags;
	}

	public SpanRecord(int start, int end, String text, SpanExtra extra) {
		// Text records always use exclusive-exclusive flags, so text typed at either edge falls
		// outside the span.
		this.flags = Spanned.SPAN_EXCLUSIVE_EXCLUSIVE;
		this.start = start;
		this.end = end;
		this.text = text;
		this.extra = extra;
	}
}
