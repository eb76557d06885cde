/*
 * Binds the PIN-timeout screen's views once its layout is set, and closes the screen only when the
 * typed PIN matches the expected one. onCreate installs this activity's notifier around
 * super.onCreate and then sets the layout. The setContentView override fires that notifier, which
 * calls onViewChanged to look up the views, wire the submit button, load the header logo and
 * attach the PIN field's listeners. pinField, submitButton, iconView and correctPin are inherited,
 * and correctPin is read each time the button is pressed.
 */
package com.zalmevia.socrates;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.zalmevia.socrates.api.AppPrefs;

import java.util.HashMap;

import app.callbacks.PinActivity;
import app.callbacks.PinFocusListener;
import app.callbacks.SearchTextWatcher;

import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.HasViews;

import org.androidannotations.api.view.OnViewChangedNotifier;

import androidx.core.content.ContextCompat;
import app.helpers.AppUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public final class PinTimeoutActivity_ extends PinActivity implements HasViews, OnViewChangedListener {
    /**
     * Collects this activity's view-change listeners; every setContentView overload below notifies
     * it, so binding runs again whenever the content is replaced.
     */
    public final OnViewChangedNotifier injector = new OnViewChangedNotifier();

    @Override
    public final void onViewChanged(HasViews holder) {
        holder.internalFindViewById(R.id.layoutRoot);
        this.iconView = (ImageView) holder.internalFindViewById(R.id.comp_header_logo);
        holder.internalFindViewById(R.id.toolbar);
        pinField = (EditText) holder.internalFindViewById(2131362157);
        Button button = (Button) holder.internalFindViewById(2131361952);
        submitButton = button;
        // The click listener is attached only when the layout contains the button; a layout
        // without it offers no way to submit.
        if (button != null) {
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    PinTimeoutActivity_ pinTimeoutActivity_ = PinTimeoutActivity_.this;
                    // The PIN is checked by exact string equality. With correctPin "1234", typing
                    // "1234" finishes the activity, while "123" or "12345" leaves it open with no
                    // feedback; a null correctPin never matches.
                    if (pinTimeoutActivity_.pinField.getText().toString().equals(pinTimeoutActivity_.correctPin)) {
                        pinTimeoutActivity_.finish();
                    }
                }
            });
        }
        AppUtils.setHintText(pinField, getString(R.string.prompt_enter_pin));
        String userLogo = AppPrefs.getUserLogo(this);
        // A null or empty stored logo skips loading and leaves whatever image the layout supplies.
        if (userLogo != null && userLogo.length() > 0) {
            try {
                Glide.with(this)
                        .load(AppUtils.toImageSource(userLogo)).diskCacheStrategy(DiskCacheStrategy.ALL).circleCrop().into(this.iconView);
            } catch (Exception e) {
                ImageView imageView = this.iconView;
                imageView.setImageDrawable(ContextCompat.getDrawable(this, 2131231060));
            }
        }
        // The watcher and focus listener are attached after the hint is set, and validatePin runs
        // last, once every listener is in place.
        pinField.addTextChangedListener(new SearchTextWatcher(this));
        pinField.setOnFocusChangeListener(new PinFocusListener(this));
        validatePin();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        // The previous notifier is saved so it can be put back after super.onCreate; in between,
        // registration lands on this activity's own notifier.
        OnViewChangedNotifier previousInjector = OnViewChangedNotifier.replaceNotifier(this.injector);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(previousInjector);
        // Called after the previous notifier is restored; the overridden setContentView then
        // triggers onViewChanged.
        setContentView(R.layout.activity_pin_timeout);
    }

    public PinTimeoutActivity_() {
        new HashMap<>();
    }

    @Override
    public final <T extends View> T internalFindViewById(int i) {
        return findViewById(i);
    }

    @Override
    public final void setContentView(int i) {
        // Each overload calls through first and then notifies, so the lookups in onViewChanged
        // find the new content.
        super.setContentView(i);
        this.injector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        this.injector.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams layoutParams) {
        super.setContentView(view, layoutParams);
        this.injector.notifyViewChanged(this);
    }
}
