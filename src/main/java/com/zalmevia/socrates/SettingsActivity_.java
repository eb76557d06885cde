/*
 * Settings screen subclass that binds its views once the layout is set. onCreate makes this
 * instance's notifier current while the parent onCreate runs, then calls setContentView, which
 * fires notifyViewChanged and so onViewChanged. That method finds the views, wires logout, sets up
 * the toolbar and loads the avatar. Every setContentView overload notifies again, so onViewChanged
 * reruns whenever content is replaced. Views are looked up through internalFindViewById, which is
 * plain findViewById on this activity.
 */
package com.zalmevia.socrates;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.HasViews;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zalmevia.socrates.api.AppPrefs;
import com.zalmevia.socrates.api.SessionManager;
import com.zalmevia.socrates.realm.models.UserProfile;
import androidx.core.content.ContextCompat;
import org.androidannotations.api.view.OnViewChangedNotifier;
import app.menu.SpringTouchListener;
import app.helpers.AppUtils;

import java.util.HashMap;

public final class SettingsActivity_ extends SettingsActivity implements HasViews, OnViewChangedListener {
    public final OnViewChangedNotifier injector = new OnViewChangedNotifier();

    @Override
    public final void onCreate(Bundle savedState) {
        // The notifier swap must wrap super.onCreate so that listeners registered during it land
        // on injector. Restoring previous afterwards leaves the global notifier as it was for
        // other screens.
        OnViewChangedNotifier previous = OnViewChangedNotifier.replaceNotifier(injector);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedState);
        OnViewChangedNotifier.replaceNotifier(previous);
        // Setting the layout last is what triggers onViewChanged, so the fields it fills stay null
        // until here.
        setContentView(2131558457);
    }

    public SettingsActivity_() {
        new HashMap<>();
    }

    @Override
    public final void onViewChanged(HasViews holder) {
        ViewGroup parent = holder.internalFindViewById(R.id.parent);
        avatarImage = (ImageView) holder.internalFindViewById(R.id.avatar_image_view);
        toolbar = holder.internalFindViewById(R.id.kirrin_toolbar);
        logoutView = (LinearLayout) holder.internalFindViewById(R.id.logout_view);
        if (logoutView != null) {
            logoutView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // Logout uses the activity as context and passes offlineLogoutAllowed from the
                    // parent, read when the click happens rather than when the listener is made.
                    SessionManager.logoutWithCleanup(SettingsActivity_.this, offlineLogoutAllowed);
                }
            });
        }
        setupToolbar(toolbar);
        configureToolbar(toolbar, "");
        String userLogo = AppPrefs.getUserLogo(this);
        // No avatar load is tried when the stored logo is null or empty, so the layout's own image
        // stays.
        if (userLogo != null && userLogo.length() > 0) {
            try {
                Glide.with(this)
                        .load(AppUtils.toFullUrl(userLogo)).diskCacheStrategy(DiskCacheStrategy.ALL).circleCrop().into(avatarImage);
            } catch (Exception e) {
                ImageView logoView = avatarImage;
                Drawable userAvatar = ContextCompat.getDrawable(this, 2131231060);
                logoView.setImageDrawable(userAvatar);
            }
        }
        logoutView.setOnTouchListener(new SpringTouchListener(logoutView, this));
        // Logout is hidden only when a profile is present and asks for it; with no profile it
        // stays visible.
        if (userProfile != null && userProfile.shouldHideLogout()) {
            logoutView.setVisibility(8);
        }
    }

    @Override
    public final void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        injector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        injector.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        injector.notifyViewChanged(this);
    }

    @Override
    public final <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }
}
