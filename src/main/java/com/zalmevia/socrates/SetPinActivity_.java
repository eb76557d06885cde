/*
 * Binds the PIN setup screen. After the layout is set, onViewChanged reads the required PIN length
 * from the stored user profile, wires the PinLockView to its indicator dots and the inherited
 * pinListener, and colors the title and digits. onCreate requests a window without a title before
 * super.onCreate, swaps in this activity's notifier for that call, and then sets the layout, which
 * triggers the binding.
 */
package com.zalmevia.socrates;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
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

import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.HasViews;

import org.androidannotations.api.view.OnViewChangedNotifier;

import androidx.core.content.ContextCompat;

public final class SetPinActivity_ extends PinSetupActivity implements HasViews, OnViewChangedListener {
    /**
     * Listener registry for this activity, fired by each setContentView overload.
     */
    public final OnViewChangedNotifier injector = new OnViewChangedNotifier();

    @Override
    public final void onViewChanged(HasViews holder) {
        holder.internalFindViewById(R.id.layout_root);
        this.toolbar = (Toolbar) holder.internalFindViewById(R.id.toolbar);
        holder.internalFindViewById(2131362538);
        this.toolbarTitle = (TextView) holder.internalFindViewById(R.id.comp_auth_logon_title);
        this.pinIndicatorDots = (IndicatorDots) holder.internalFindViewById(R.id.comp_auth_logon_use_pin);
        this.messageView = (TextView) holder.internalFindViewById(R.id.comp_auth_logon_tagline);
        this.pinLockView = (PinLockView) holder.internalFindViewById(R.id.comp_auth_logon_setup);
        RealmUtil.getInstance().getClass();
        // The profile is read from a Realm opened on this activity, and its required length is
        // used without a null check.
        Realm realmOpen = RealmUtil.openRealm(this);
        RealmUtil.getInstance().getClass();
        UserProfile userProfileFindUserProfile = RealmUtil.findUserProfile(realmOpen);
        // Minimum and maximum both take the required length, so exactly that many digits are
        // expected; a required length of 4 makes the lock view take four digits.
        this.minPinLength = userProfileFindUserProfile.getRequiredPinLength();
        this.maxPinLength = userProfileFindUserProfile.getRequiredPinLength();
        setSupportActionBar(this.toolbar);
        configureToolbar(this.toolbar, "");
        PinLockView pinLockView = this.pinLockView;
        // The indicator dots are attached before the listener and the length are set on the lock
        // view.
        pinLockView.indicatorDots = this.pinIndicatorDots;
        pinLockView.setPinLockListener(this.pinListener);
        this.pinLockView.setPinLength(this.maxPinLength);
        this.pinLockView.setTextColor(ContextCompat.getColor(this, R.color.white));
        this.toolbarTitle.setText(R.string.set_pin_prompt);
        this.toolbarTitle.setTextColor(ContextCompat.getColor(this, R.color.white));
        this.pinIndicatorDots.setIndicatorType(2);
        // The PinDigitValidator, built with this activity, is registered last, after length and
        // colors are in place.
        this.pinLockView.setButtonVisibilityListener(new PinDigitValidator(this));
    }

    @Override
    public final void onCreate(Bundle bundle) {
        OnViewChangedNotifier previousInjector = OnViewChangedNotifier.replaceNotifier(this.injector);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Android requires window features to be requested before content is added, which is why
        // this comes before super.onCreate and setContentView.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(previousInjector);
        // Setting the layout after the notifier is restored is what runs onViewChanged.
        setContentView(R.layout.activity_auth);
    }

    public SetPinActivity_() {
        new HashMap<>();
    }

    @Override
    public final <T extends View> T internalFindViewById(int i) {
        return findViewById(i);
    }

    @Override
    public final void setContentView(int i) {
        // The superclass installs the content first, then listeners are told, so onViewChanged can
        // find every view.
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
