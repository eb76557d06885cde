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

import androidx.appcompat.widget.j0_2;
import androidx.appcompat.widget.j1_2;

import com.google.android.material.R;
import com.google.android.material.internal.CheckableImageButton;
import com.google.android.material.textfield.TextInputLayout;

import k0.z_2;
import o0.i_2;

/**
 * Horizontal row that places the start icon before the prefix text. The row itself is GONE unless
 * the icon is visible or an unsuppressed prefix exists.
 */
@SuppressLint("ViewConstructor")
public final class StartIconLayout extends LinearLayout {
	public final CheckableImageButton startIconView;
	public final j0_2 prefixTextView;
	public final TextInputLayout textInputLayout;
	public CharSequence prefixText;
	public boolean prefixSuppressed;

	public ColorStateList startIconTintList;
	public PorterDuff.Mode startIconTintMode;
	public View.OnLongClickListener startIconLongClickListener;

	public StartIconLayout(TextInputLayout input, j1_2 attributes) {
		super(input.getContext());
		textInputLayout = input;

		// Starts GONE; updateVisibility() sets the real state once all attributes are read.
		setVisibility(View.GONE);
		setOrientation(LinearLayout.HORIZONTAL);
		setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.START));

		startIconView = (CheckableImageButton) LayoutInflater.from(getContext()).inflate(R.layout.design_text_input_start_icon, this, false);
		prefixTextView = new j0_2(getContext(), null);

		if (h7.c_2.d(getContext()))
			k0.g_2.g((ViewGroup.MarginLayoutParams)startIconView.getLayoutParams(), 0);

		startIconView.setOnClickListener(null);
		BaseFragment.setIconListener(startIconView, startIconLongClickListener);
		startIconLongClickListener = null;

		startIconView.setOnLongClickListener(null);
		BaseFragment.setIconListener(startIconView, null);

		// Tint and mode are read before the drawable, because setStartIconDrawable() applies them.
		// Reading them later would leave the first drawable untinted.
		if (attributes.l(R.styleable.TextInputLayout_startIconTint))
			startIconTintList = h7.c_2.b(getContext(), attributes, R.styleable.TextInputLayout_startIconTint);

		if (attributes.l(R.styleable.TextInputLayout_startIconTintMode)) {
			startIconTintMode = e7.s_2.c(attributes.h(R.styleable.TextInputLayout_startIconTintMode, 0xFFFFFFFF), null);
		}

		if (attributes.l(R.styleable.TextInputLayout_startIconDrawable)) {
			setStartIconDrawable(attributes.e(R.styleable.TextInputLayout_startIconDrawable));

			if (attributes.l(R.styleable.TextInputLayout_startIconContentDescription)) {
				CharSequence description = attributes.k(R.styleable.TextInputLayout_startIconContentDescription);
				// Reference comparison only skips the call when the same instance is already set.
				if (startIconView.getContentDescription() != description)
					startIconView.setContentDescription(description);
			}

			// Checkable defaults to true and is read only when a drawable attribute is present.
			startIconView.setCheckable(attributes.a(R.styleable.TextInputLayout_startIconCheckable, true));
		}

		prefixTextView.setVisibility(View.GONE);
		prefixTextView.setId(R.id.textinput_prefix_text);
		prefixTextView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		z_2.g_2.f(prefixTextView, 1);
		i_2.e(prefixTextView, attributes.i(R.styleable.TextInputLayout_prefixTextAppearance, 0));

		if (attributes.l(R.styleable.TextInputLayout_prefixTextColor)) {
			prefixTextView.setTextColor(attributes.b(R.styleable.TextInputLayout_prefixTextColor));
		}

		CharSequence prefixTextValue = attributes.k(R.styleable.TextInputLayout_prefixText);

		// An empty prefix is stored as null, so updateVisibility() treats "" like no prefix. The
		// view still receives the raw value.
		prefixText = !TextUtils.isEmpty(prefixTextValue) ? prefixTextValue : null;
		prefixTextView.setText(prefixTextValue);
		updateVisibility();

		// Add order sets the layout order: icon first, then prefix.
		this.addView(startIconView);
		this.addView(prefixTextView);
	}

	/**
	 * A non-null drawable is tinted, then shown. Null hides the icon and clears both listeners and
	 * the content description.
	 */
	public final void setStartIconDrawable(Drawable drawable) {
		startIconView.setImageDrawable(drawable);

		if (drawable != null) {
			BaseFragment.applyIconTint(
				textInputLayout, startIconView, startIconTintList, startIconTintMode
			);

			setStartIconVisible(true);
			BaseFragment.refreshIconState(
				textInputLayout, startIconView, startIconTintList
			);
		}
		else {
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
		// Does nothing when visibility already matches, so padding and the parent refresh run only
		// on a real change.
		if ((startIconView.getVisibility() == VISIBLE) != visible) {
			startIconView.setVisibility(visible ? VISIBLE : GONE);
			updatePrefixPadding();

			updateVisibility();
		}
	}

	/**
	 * The prefix gets the text view's start padding only when no icon is shown. With the icon
	 * visible it is 0, so the prefix sits right after the icon. Top and bottom follow the text
	 * view's compound padding, and the end gets a fixed dimension. Nothing happens while
	 * textInputLayout.i is null.
	 */
	public final void updatePrefixPadding() {
		TextView textView = textInputLayout.i;
		if (textView == null) return;

		boolean hasIcon = startIconView.getVisibility() == VISIBLE;
		int padding = !hasIcon ? z_2.e_2.f(textView) : 0;
		z_2.e_2.k(
			prefixTextView,
			padding,
			textView.getCompoundPaddingTop(),
			getContext().getResources().getDimensionPixelSize(R.dimen.material_input_text_to_prefix_suffix_padding),
			textView.getCompoundPaddingBottom()
		);
	}

	public final void updateVisibility() {
		// A suppressed prefix stays hidden even when prefixText is set.
		boolean hasPrefix = prefixText != null && !prefixSuppressed;
		boolean startIconWasVisible = startIconView.getVisibility() == VISIBLE;
		this.setVisibility(startIconWasVisible || hasPrefix ? VISIBLE : GONE);

		prefixTextView.setVisibility(hasPrefix ? View.VISIBLE : View.GONE);

		textInputLayout.n();
	}

	@Override
	public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Runs after every measure so the prefix padding tracks the text view's current padding.
		updatePrefixPadding();
	}
}
