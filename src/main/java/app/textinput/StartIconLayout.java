/*
 * A horizontal strip at the start of a TextInputLayout that holds an optional start icon followed
 * by optional prefix text, both configured from styled attributes. The constructor reads the tint,
 * icon and prefix attributes. setStartIconDrawable and setStartIconVisible change the icon, and
 * each real visibility change runs updatePrefixPadding and then updateVisibility.
 * updatePrefixPadding aligns the prefix with the edit text and runs again on every measure.
 * updateVisibility shows the strip only when the icon or an unsuppressed prefix is visible, then
 * asks the TextInputLayout to lay out again.
 */
package app.textinput;

import android.annotation.SuppressLint;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.TintTypedArray;

import com.google.android.material.R;
import com.google.android.material.internal.CheckableImageButton;
import com.google.android.material.internal.ViewUtils;
import com.google.android.material.resources.MaterialResources;
import com.google.android.material.textfield.TextInputLayout;

import androidx.core.view.MarginLayoutParamsCompat;
import androidx.core.view.ViewCompat;
import androidx.core.widget.TextViewCompat;

@SuppressLint("ViewConstructor")
public final class StartIconLayout extends LinearLayout {
	public final CheckableImageButton startIconView;
	public final AppCompatTextView prefixTextView;
	public final TextInputLayout textInputLayout;
	public CharSequence prefixText;
	/**
	 * When true, updateVisibility hides the prefix even if prefixText is set.
	 */
	public boolean prefixSuppressed;

	/**
	 * Applied to each non-null drawable through BaseFragment.applyIconTint, together with
	 * startIconTintMode.
	 */
	public ColorStateList startIconTintList;
	public PorterDuff.Mode startIconTintMode;
	public View.OnLongClickListener startIconLongClickListener;

	public StartIconLayout(TextInputLayout input, TintTypedArray attributes) {
		super(input.getContext());
		textInputLayout = input;

		// Starts hidden; updateVisibility sets the final state once the prefix text is known.
		setVisibility(View.GONE);
		setOrientation(LinearLayout.HORIZONTAL);
		// These FrameLayout params pin the strip to the parent's start edge at full height.
		setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.START));

		// Inflated without attaching. Both views are added at the end of the constructor, icon
		// first, so the icon sits before the prefix.
		startIconView = (CheckableImageButton) LayoutInflater.from(getContext()).inflate(R.layout.design_text_input_start_icon, this, false);
		prefixTextView = new AppCompatTextView(getContext(), null);

		// At a font scale of 1.3 or more, the icon's end margin is set to 0.
		if (MaterialResources.isFontScaleAtLeast1_3(getContext()))
			MarginLayoutParamsCompat.setMarginEnd((ViewGroup.MarginLayoutParams)startIconView.getLayoutParams(), 0);

		// Resets click handling. The stored long-click listener, which is still null at this
		// point, is passed to BaseFragment.setIconListener before the field is cleared.
		startIconView.setOnClickListener(null);
		BaseFragment.setIconListener(startIconView, startIconLongClickListener);
		startIconLongClickListener = null;

		startIconView.setOnLongClickListener(null);
		BaseFragment.setIconListener(startIconView, null);

		// Tint and tint mode are read before the drawable because setStartIconDrawable applies
		// them straight away.
		if (attributes.hasValue(R.styleable.TextInputLayout_startIconTint))
			startIconTintList = MaterialResources.getColorStateList(getContext(), attributes, R.styleable.TextInputLayout_startIconTint);

		if (attributes.hasValue(R.styleable.TextInputLayout_startIconTintMode)) {
			startIconTintMode = ViewUtils.parseTintMode(attributes.getInt(R.styleable.TextInputLayout_startIconTintMode, 0xFFFFFFFF), null);
		}

		if (attributes.hasValue(R.styleable.TextInputLayout_startIconDrawable)) {
			setStartIconDrawable(attributes.getDrawable(R.styleable.TextInputLayout_startIconDrawable));

			if (attributes.hasValue(R.styleable.TextInputLayout_startIconContentDescription)) {
				CharSequence description = attributes.getText(R.styleable.TextInputLayout_startIconContentDescription);
				// This is a reference comparison, so the description is set again unless the very
				// same object is already held.
				if (startIconView.getContentDescription() != description)
					startIconView.setContentDescription(description);
			}

			// The icon is checkable unless the attribute explicitly says false.
			startIconView.setCheckable(attributes.getBoolean(R.styleable.TextInputLayout_startIconCheckable, true));
		}

		prefixTextView.setVisibility(View.GONE);
		prefixTextView.setId(R.id.textinput_prefix_text);
		prefixTextView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		// A polite live region lets accessibility services announce prefix changes without
		// interrupting.
		ViewCompat.setAccessibilityLiveRegion(prefixTextView, ViewCompat.ACCESSIBILITY_LIVE_REGION_POLITE);
		TextViewCompat.setTextAppearance(prefixTextView, attributes.getResourceId(R.styleable.TextInputLayout_prefixTextAppearance, 0));

		if (attributes.hasValue(R.styleable.TextInputLayout_prefixTextColor)) {
			prefixTextView.setTextColor(attributes.getColorStateList(R.styleable.TextInputLayout_prefixTextColor));
		}

		CharSequence prefixTextValue = attributes.getText(R.styleable.TextInputLayout_prefixText);

		// Empty or missing text leaves prefixText null, which updateVisibility treats as no
		// prefix; the text view still receives the raw value.
		prefixText = !TextUtils.isEmpty(prefixTextValue) ? prefixTextValue : null;
		prefixTextView.setText(prefixTextValue);
		// Runs before the children are added, since it only reads and sets their visibility.
		updateVisibility();

		this.addView(startIconView);
		this.addView(prefixTextView);
	}

	public final void setStartIconDrawable(Drawable drawable) {
		startIconView.setImageDrawable(drawable);

		if (drawable != null) {
			// Tint is applied before the icon is made visible, so the icon never shows untinted.
			BaseFragment.applyIconTint(
				textInputLayout, startIconView, startIconTintList, startIconTintMode
			);

			setStartIconVisible(true);
			BaseFragment.refreshIconState(
				textInputLayout, startIconView, startIconTintList
			);
		}
		else {
			// A null drawable hides the icon and clears its listeners and content description.
			setStartIconVisible(false);

			startIconView.setOnClickListener(null);
			BaseFragment.setIconListener(startIconView, startIconLongClickListener);
			startIconLongClickListener = null;

			startIconView.setOnLongClickListener(null);
			BaseFragment.setIconListener(startIconView, null);

			if (startIconView.getContentDescription() != null)
				startIconView.setContentDescription(null);
		}
	}

	public final void setStartIconVisible(boolean visible) {
		// Acts only on a real change, so repeated calls with the same value neither re-pad nor
		// request a layout.
		if ((startIconView.getVisibility() == VISIBLE) != visible) {
			startIconView.setVisibility(visible ? VISIBLE : GONE);
			updatePrefixPadding();

			updateVisibility();
		}
	}

	public final void updatePrefixPadding() {
		TextView textView = textInputLayout.getEditText();
		// Without an edit text there is nothing to align to, so the prefix padding is left
		// unchanged.
		if (textView == null) return;

		boolean hasIcon = startIconView.getVisibility() == VISIBLE;
		// The prefix copies the edit text's start padding only when no icon precedes it. For
		// example, with an edit text start padding of 16px, a hidden icon gives the prefix 16px
		// and a visible icon gives 0.
		int padding = !hasIcon ? ViewCompat.getPaddingStart(textView) : 0;
		// Top and bottom match the edit text's compound padding so the prefix lines up vertically
		// with typed text; the end padding is the fixed gap from the dimension resource.
		ViewCompat.setPaddingRelative(
			prefixTextView,
			padding,
			textView.getCompoundPaddingTop(),
			getContext().getResources().getDimensionPixelSize(R.dimen.material_input_text_to_prefix_suffix_padding),
			textView.getCompoundPaddingBottom()
		);
	}

	public final void updateVisibility() {
		boolean hasPrefix = prefixText != null && !prefixSuppressed;
		boolean startIconWasVisible = startIconView.getVisibility() == VISIBLE;
		// The strip shows when either child shows. For example, a hidden icon and a suppressed
		// prefix hide the whole strip.
		this.setVisibility(startIconWasVisible || hasPrefix ? VISIBLE : GONE);

		prefixTextView.setVisibility(hasPrefix ? View.VISIBLE : View.GONE);

		// Asks the TextInputLayout to lay out again, since the strip's width may have changed.
		textInputLayout.requestLayout();
	}

	@Override
	public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Recomputed on every measure, so the prefix follows edit-text padding that was absent or
		// different when earlier calls ran.
		updatePrefixPadding();
	}
}
