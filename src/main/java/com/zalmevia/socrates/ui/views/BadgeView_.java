package com.zalmevia.socrates.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.zalmevia.nfxutils.ui.views.TypefacedTextView;

import if_.d_2;

import rf.a_2;
import rf.b_2;

import app.ui.BadgeView;

public final class BadgeView_ extends BadgeView implements a_2, b_2 {
    public final d_2 injector = new d_2(1);
    public boolean inflated = false;

    /**
     * Fetches both child views through views.k and shows value only when it is positive: 7 shows
     * "7", while 0 or -2 leave the text empty.
     */
    @Override
    public final void E(a_2 views) {
        super.badgeIcon = ((ImageView) views.k(2131361927));
        super.valueText = ((TypefacedTextView) views.k(2131361928));
        super.valueText.setText(super.value > 0 ? String.format("%d", new Object[] { Integer.valueOf(super.value) }) : "");
    }

    @Override
    public final <T extends View> T k(int id) {
        return super.findViewById(id);
    }

    public BadgeView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Register this view with its own notifier, then restore the previous one
        d_2 previous = d_2.b;
        // d_2.b is static, so it is put back right after c(this) and later code sees the previous
        // value again.
        d_2.b = injector;
        d_2.c(this);
        d_2.b = previous;
    }

    @Override
    public final void onFinishInflate() {
        // The flag stops the layout from being inflated into this view twice, which would add its
        // children again. injector.b(this) runs only once the children exist.
        if (!inflated) {
            inflated = true;
            View.inflate(getContext(), 2131558470, this);
            injector.b(this);
        }
        super.onFinishInflate();
    }
}
