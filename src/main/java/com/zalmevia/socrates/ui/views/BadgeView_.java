package com.zalmevia.socrates.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.zalmevia.nfxutils.ui.views.TypefacedTextView;

import org.androidannotations.api.view.OnViewChangedNotifier;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;

import app.ui.BadgeView;

public final class BadgeView_ extends BadgeView implements HasViews, OnViewChangedListener {
    public final OnViewChangedNotifier injector = new OnViewChangedNotifier();
    public boolean inflated = false;

    /**
     * Fetches both child views through views.k and shows value only when it is positive: 7 shows
     * "7", while 0 or -2 leave the text empty.
     */
    @Override
    public final void onViewChanged(HasViews views) {
        super.badgeIcon = ((ImageView) views.internalFindViewById(2131361927));
        super.valueText = ((TypefacedTextView) views.internalFindViewById(2131361928));
        super.valueText.setText(super.value > 0 ? String.format("%d", new Object[] { Integer.valueOf(super.value) }) : "");
    }

    @Override
    public final <T extends View> T internalFindViewById(int id) {
        return super.findViewById(id);
    }

    public BadgeView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Register this view with its own notifier, then restore the previous one
        OnViewChangedNotifier previous = OnViewChangedNotifier.replaceNotifier(injector);
        // The notifier is static, so it is put back right after registering and later code sees the previous
        // value again.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previous);
    }

    @Override
    public final void onFinishInflate() {
        // The flag stops the layout from being inflated into this view twice, which would add its
        // children again. injector.notifyViewChanged(this) runs only once the children exist.
        if (!inflated) {
            inflated = true;
            View.inflate(getContext(), 2131558470, this);
            injector.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }
}
