/*
 * Keeps an icon button's interactivity and tint in step with its text input layout. Focus, click
 * and accessibility flags are derived from which listeners the button has. The tint is applied
 * when the icon or tint list changes and re-resolved after a drawable-state change. Both tint
 * paths resolve colors against the layout's drawable state followed by the icon's.
 */
package app.textinput;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.view.ViewCompat;

import com.google.android.material.internal.CheckableImageButton;
import com.google.android.material.textfield.TextInputLayout;

import java.util.Arrays;

/**
 * The icon helpers StartIconLayout calls. In Material Components 1.4.0 they are private members of
 * TextInputLayout (setIconClickable, applyIconTint, refreshIconDrawableState, mergeIconState), so
 * they can't be reached from here; these are the smallest working replacements.
 */
final class BaseFragment {
	private BaseFragment() {
	}

	/** TextInputLayout.setIconClickable: focusable/clickable/long-clickable follow the listeners. */
	static void setIconListener(CheckableImageButton iconView, View.OnLongClickListener onLongClickListener) {
		// Clickability is read from the view, so the click listener must already be set; the
		// long-click listener is passed in.
		boolean iconClickable = ViewCompat.hasOnClickListeners(iconView);
		boolean iconLongClickable = onLongClickListener != null;
		// Focusable if either press does something: a long-click listener alone gives focusable
		// and long-clickable, but not clickable or pressable.
		boolean iconFocusable = iconClickable || iconLongClickable;
		iconView.setFocusable(iconFocusable);
		iconView.setClickable(iconClickable);
		iconView.setPressable(iconClickable);
		iconView.setLongClickable(iconLongClickable);
		// Icons without an action are kept out of accessibility, so they are not announced as
		// controls.
		ViewCompat.setImportantForAccessibility(iconView, iconFocusable
				? ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_YES : ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_NO);
	}

	/**
	 * TextInputLayout.applyIconTint: a stateful tint list is resolved against the layout's and the
	 * icon's merged drawable state; a null list or mode leaves that part untouched.
	 */
	static void applyIconTint(TextInputLayout textInputLayout, CheckableImageButton iconView,
			ColorStateList iconTintList, PorterDuff.Mode iconTintMode) {
		Drawable icon = iconView.getDrawable();
		if (icon != null) {
			// wrap and mutate give a drawable whose tint does not spread to other users of the
			// same drawable.
			icon = DrawableCompat.wrap(icon).mutate();
			if (iconTintList != null && iconTintList.isStateful()) {
				// A stateful list collapses to one color for the current state, so a later state
				// change needs refreshIconState to resolve it again.
				int color = iconTintList.getColorForState(mergeIconState(textInputLayout, iconView), iconTintList.getDefaultColor());
				DrawableCompat.setTintList(icon, ColorStateList.valueOf(color));
			} else {
				DrawableCompat.setTintList(icon, iconTintList);
			}
			if (iconTintMode != null) {
				DrawableCompat.setTintMode(icon, iconTintMode);
			}
		}
		// wrap may return a different object; only then is the tinted drawable set back on the
		// view.
		if (iconView.getDrawable() != icon) {
			iconView.setImageDrawable(icon);
		}
	}

	/** TextInputLayout.refreshIconDrawableState: re-resolves a stateful tint for the current state. */
	static void refreshIconState(TextInputLayout textInputLayout, CheckableImageButton iconView,
			ColorStateList colorStateList) {
		Drawable icon = iconView.getDrawable();
		// Nothing to do without an icon or for a stateless list, whose single color applyIconTint
		// has already set.
		if (icon == null || colorStateList == null || !colorStateList.isStateful()) {
			return;
		}
		int color = colorStateList.getColorForState(mergeIconState(textInputLayout, iconView), colorStateList.getDefaultColor());
		icon = DrawableCompat.wrap(icon).mutate();
		DrawableCompat.setTintList(icon, ColorStateList.valueOf(color));
		iconView.setImageDrawable(icon);
	}

	/** The layout's drawable state followed by the icon's. */
	private static int[] mergeIconState(TextInputLayout textInputLayout, CheckableImageButton iconView) {
		int[] textInputStates = textInputLayout.getDrawableState();
		int[] iconStates = iconView.getDrawableState();
		// Layout states {a, b} and icon states {c} give {a, b, c}; getColorForState then matches
		// each state spec against the combined set.
		int[] states = Arrays.copyOf(textInputStates, textInputStates.length + iconStates.length);
		System.arraycopy(iconStates, 0, states, textInputStates.length, iconStates.length);
		return states;
	}
}
