package com.zalmevia.socrates;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.zalmevia.nfxutils.pinlockview.IndicatorDots;
import com.zalmevia.nfxutils.pinlockview.PinLockView;
import com.zalmevia.socrates.realm.models.UserProfile;

import io.realm.Realm;

import java.util.HashMap;

import app.callbacks.PinDigitValidator;
import app.callbacks.PinSetupActivity;

import app.db.RealmUtil;

import views.LifecycleAware;
import views.ViewHolder;

import injection.ViewInjector;

import compat.ColorUtils;

/**
 * PIN setup screen on the activity_auth layout, with white keypad digits and a white title.
 */
public final class SetPinActivity_ extends PinSetupActivity implements ViewHolder, LifecycleAware {
    public final ViewInjector injector = new ViewInjector(1);

    @Override
    public final void onViewChanged(ViewHolder holder) {
        holder.findView(R.id.layout_root);
        this.toolbar = (Toolbar) holder.findView(R.id.toolbar);
        holder.findView(2131362538);
        this.titleView = (TextView) holder.findView(R.id.comp_auth_logon_title);
        this.indicatorDots = (IndicatorDots) holder.findView(R.id.comp_auth_logon_use_pin);
        this.messageView = (TextView) holder.findView(R.id.comp_auth_logon_tagline);
        this.pinLockView = (PinLockView) holder.findView(R.id.comp_auth_logon_setup);
        RealmUtil.getInstance().getClass();
        Realm realmOpen = RealmUtil.openRealm(this);
        RealmUtil.getInstance().getClass();
        UserProfile userProfileFindUserProfile = RealmUtil.findUserProfile(realmOpen);
        // Minimum and maximum both come from the required PIN length, so only a PIN of exactly
        // that length fits. A required length of 4 accepts four digits and nothing shorter or
        // longer.
        this.minLength = userProfileFindUserProfile.getRequiredPinLength();
        this.maxLength = userProfileFindUserProfile.getRequiredPinLength();
        W(this.toolbar);
        configureToolbar(this.toolbar, "");
        PinLockView pinLockView = this.pinLockView;
        // The keypad is linked to the indicator dots found above, so those dots are the ones it
        // updates.
        pinLockView.indicatorDots = this.indicatorDots;
        pinLockView.setPinLockListener(this.pinListener);
        // The keypad length follows maxLength, which equals minLength here.
        this.pinLockView.setPinLength(this.maxLength);
        this.pinLockView.setTextColor(ColorUtils.getColor(this, R.color.white));
        this.titleView.setText(R.string.set_pin_prompt);
        this.titleView.setTextColor(ColorUtils.getColor(this, R.color.white));
        this.indicatorDots.setIndicatorType(2);
        this.pinLockView.setButtonVisibilityListener(new PinDigitValidator(this));
    }

    @Override
    public final void onCreate(Bundle bundle) {
        ViewInjector previousInjector = ViewInjector.current;
        ViewInjector.current = this.injector;
        ViewInjector.register(this);
        // This call runs before super.onCreate, while this injector is current.
        U().s(1);
        super.onCreate(bundle);
        ViewInjector.current = previousInjector;
        // setContentView runs after the injector is restored and notifies it once the auth
        // layout's views exist.
        setContentView(R.layout.activity_auth);
    }

    public SetPinActivity_() {
        new HashMap<>();
    }

    @Override
    public final <T extends View> T findView(int i) {
        return findViewById(i);
    }

    @Override
    public final void setContentView(int i) {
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
