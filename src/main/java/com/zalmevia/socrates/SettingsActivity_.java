package com.zalmevia.socrates;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import binding.LifecycleAware;
import binding.ViewHolder;
import caching.CachePolicy;
import com.zalmevia.socrates.api.AppPrefs;
import com.zalmevia.socrates.api.SessionManager;
import com.zalmevia.socrates.realm.models.UserProfile;
import compat.ColorUtils;
import injection.ViewInjector;
import app.menu.SpringTouchListener;
import utils.AppUtils;

import java.util.HashMap;

/**
 * Generated subclass that binds the settings screen's views through a ViewInjector and wires
 * logout and avatar loading.
 */
public final class SettingsActivity_ extends SettingsActivity implements ViewHolder, LifecycleAware {
    public final ViewInjector injector = new ViewInjector(1);

    @Override
    public final void onCreate(Bundle savedState) {
        // The static current injector is swapped in only for the duration of super.onCreate, then
        // restored, so nested activity creation keeps its own injector.
        ViewInjector previous = ViewInjector.current;
        ViewInjector.current = injector;
        ViewInjector.bindCurrent(this);
        super.onCreate(savedState);
        ViewInjector.current = previous;
        // Content is set after the previous injector is restored; the setContentView override then
        // binds this activity's own injector.
        setContentView(2131558457);
    }

    public SettingsActivity_() {
        new HashMap<>();
    }

    @Override
    public final void injectViews(ViewHolder holder) {
        ViewGroup parent = holder.findView(R.id.parent);
        avatarImage = (ImageView) holder.findView(R.id.avatar_image_view);
        toolbar = holder.findView(R.id.kirrin_toolbar);
        logoutView = (LinearLayout) holder.findView(R.id.logout_view);
        // The click handler is attached only when the layout contains the logout view.
        if (logoutView != null) {
            logoutView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    SessionManager.logoutWithCleanup(SettingsActivity_.this, offlineLogoutAllowed);
                }
            });
        }
        setupToolbar(toolbar);
        configureToolbar(toolbar, "");
        String userLogo = AppPrefs.getUserLogo(this);
        // A null or empty logo leaves the avatar as the layout defines it.
        if (userLogo != null && userLogo.length() > 0) {
            try {
                com.bumptech.glide.b_2.c(this).c(this)
                        .l(AppUtils.toFullUrl(userLogo)).d(CachePolicy.DEFAULT).e().x(avatarImage);
            } catch (Exception e) {
                ImageView logoView = avatarImage;
                Object lock = ColorUtils.lock;
                Drawable userAvatar = ColorUtils.DrawableAccess.getDrawable(this, 2131231060);
                logoView.setImageDrawable(userAvatar);
            }
        }
        logoutView.setOnTouchListener(new SpringTouchListener(logoutView, this));
        if (userProfile != null && userProfile.shouldHideLogout()) {
            logoutView.setVisibility(8);
        }
    }

    @Override
    public final void setContentView(int layoutResID) {
        // Binding runs after super installs the content, so findView lookups resolve against the
        // new layout. The same applies to each overload below.
        super.setContentView(layoutResID);
        injector.bind(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        injector.bind(this);
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        injector.bind(this);
    }

    @Override
    public final <T extends View> T findView(int id) {
        return findViewById(id);
    }
}
