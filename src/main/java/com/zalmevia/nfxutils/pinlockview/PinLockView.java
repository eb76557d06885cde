/*
 * Keeps the typed PIN as a string and drives a PinLockAdapter that draws the keys; the adapter
 * calls back into this view for digit, delete, long delete, enter and reset. Every change goes
 * through updateKeys, which pushes the typed length and the delete, reset and enter visibility
 * into the adapter and redraws the dots. A digit then reports onPinComplete or onPinChanged, while
 * deleting down to empty or resetting reports onPinCleared. The dots follow only once the
 * indicatorDots field has been assigned.
 */
package com.zalmevia.nfxutils.pinlockview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import pinentry.PinEntryCallback;
import pinlock.PinLockStyle;

/**
 * PIN keypad (after the andrognito PinLockView): a 3-column grid of digit keys plus enter, delete
 * and reset keys. It collects up to pinLength digits, mirrors them on the linked indicatorDots
 * and reports changes to the PinEntryCallback. A full PIN completes by itself unless the
 * validator says a confirmation is running (the listener completes it then); shorter PINs that
 * the validator allows are submitted with the enter key.
 */
public class PinLockView extends RecyclerView implements PinLockAdapter.PinLockListener,
        PinLockAdapter.EnterClickListener, PinLockAdapter.ResetClickListener {

    /** Length rules that decide which of the enter and delete keys show. */
    public interface PinLengthValidator {
        boolean isConfirming();

        boolean isLengthAllowed(int length);

        boolean isPositiveLength(int length);
    }

    public IndicatorDots indicatorDots;
    public PinLockAdapter adapter;
    public PinLockStyle style;
    public PinEntryCallback pinLockListener;
    public PinLengthValidator lengthValidator;
    public String pin = "";
    public int pinLength = 4;

    public PinLockView(Context context) {
        this(context, null);
    }

    public PinLockView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PinLockView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        style = new PinLockStyle();
        style.textColor = Color.WHITE;
        // Default look: white text, 24 sp labels and 64 dp keys, converted to pixels for this
        // screen.
        style.textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 24, getResources().getDisplayMetrics());
        style.buttonSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 64, getResources().getDisplayMetrics());

        adapter = new PinLockAdapter();
        adapter.style = style;
        adapter.pinListener = this;
        adapter.enterListener = this;
        adapter.resetListener = this;
        // The adapter's pinLength holds the typed length, not the full PIN length; updateKeys
        // keeps it in step.
        adapter.pinLength = 0;
        // Three columns, so the adapter's keys wrap into keypad rows.
        setLayoutManager(new GridLayoutManager(context, 3));
        setAdapter(adapter);
        setOverScrollMode(OVER_SCROLL_NEVER);
        updateKeys();
    }

    public void setPinLockListener(PinEntryCallback listener) {
        this.pinLockListener = listener;
    }

    public void setButtonVisibilityListener(PinLengthValidator validator) {
        this.lengthValidator = validator;
        updateKeys();
    }

    public void setPinLength(int pinLength) {
        // Does not trim a PIN that is already longer; onNumberClicked just refuses more digits.
        this.pinLength = pinLength;
        if (indicatorDots != null) {
            indicatorDots.setPinLength(pinLength);
        }
    }

    public void setTextColor(int textColor) {
        style.textColor = textColor;
        // Rebinds every key so the new color reaches buttons already shown.
        adapter.notifyDataSetChanged();
    }

    /** Clears the digits typed so far, without telling the listener. */
    public void resetPinLockView() {
        pin = "";
        updateKeys();
    }

    @Override
    public void onNumberClicked(int keyValue) {
        // Digits past pinLength are dropped without telling the listener.
        if (pin.length() >= pinLength) {
            return;
        }
        pin = pin + keyValue;
        updateKeys();
        if (pinLockListener == null) {
            return;
        }
        // Example with pinLength 4: the fourth digit gives onPinComplete("1234"), unless the
        // validator is confirming, in which case it gives onPinChanged(4, "1234").
        if (pin.length() == pinLength && (lengthValidator == null || !lengthValidator.isConfirming())) {
            pinLockListener.onPinComplete(pin);
        } else {
            pinLockListener.onPinChanged(pin.length(), pin);
        }
    }

    @Override
    public void onDeleteClicked() {
        if (pin.isEmpty()) {
            return;
        }
        // Example: "123" becomes "12" and reports onPinChanged(2, "12"); "1" becomes empty and
        // reports onPinCleared.
        pin = pin.substring(0, pin.length() - 1);
        updateKeys();
        if (pinLockListener != null) {
            if (pin.isEmpty()) {
                pinLockListener.onPinCleared();
            } else {
                pinLockListener.onPinChanged(pin.length(), pin);
            }
        }
    }

    @Override
    public void onDeleteLongClicked() {
        // A long press on delete acts exactly like the reset key.
        onResetClicked();
    }

    @Override
    public void onResetClicked() {
        resetPinLockView();
        if (pinLockListener != null) {
            pinLockListener.onPinCleared();
        }
    }

    @Override
    public void onEnterClicked() {
        // Without a validator any length is submitted here, even an empty PIN.
        if (pinLockListener != null && (lengthValidator == null || lengthValidator.isLengthAllowed(pin.length()))) {
            pinLockListener.onPinComplete(pin);
        }
    }

    /** Shows the keys that fit the current length and updates the dots. */
    private void updateKeys() {
        int length = pin.length();
        adapter.pinLength = length;
        // Without a validator, delete shows once a digit is typed; reset always shows together
        // with delete.
        adapter.deleteVisible = lengthValidator == null ? length > 0 : lengthValidator.isPositiveLength(length);
        adapter.resetVisible = adapter.deleteVisible;
        // Enter needs a validator and fewer than pinLength digits; example: with pinLength 6 and
        // only 4 allowed, enter shows at four digits and hides at five.
        adapter.enterVisible = lengthValidator != null && length < pinLength && lengthValidator.isLengthAllowed(length);
        // All keys are rebound, since any of the three visibilities may have changed.
        adapter.notifyDataSetChanged();
        if (indicatorDots != null) {
            indicatorDots.updateDot(length);
        }
    }
}
