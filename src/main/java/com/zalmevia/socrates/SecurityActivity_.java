/*
 * Binds the security options screen. Once the layout is set, onViewChanged finds the toolbar and
 * header icon, makes the toolbar the action bar and loads the user's logo into the icon. onCreate
 * installs this activity's notifier around super.onCreate and then sets the layout. Each
 * setContentView override fires the notifier after the content changes, which is what runs the
 * binding.
 */
package com.zalmevia.socrates;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import com.zalmevia.socrates.api.AppPrefs;

import java.util.HashMap;

import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.HasViews;

import org.androidannotations.api.view.OnViewChangedNotifier;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import app.helpers.AppUtils;

public final class SecurityActivity_ extends SecurityOptionsActivity implements HasViews, OnViewChangedListener {
    /**
     * Receives the registration made in onCreate; the setContentView overloads notify it.
     */
    public final OnViewChangedNotifier injector = new OnViewChangedNotifier();

    @Override
    public final void onViewChanged(HasViews holder) {
        holder.internalFindViewById(R.id.layout_root);
        this.iconView = (ImageView) holder.internalFindViewById(R.id.comp_header_logo);
        this.toolbar = (Toolbar) holder.internalFindViewById(R.id.toolbar);
        setSupportActionBar(this.toolbar);
        configureToolbar(this.toolbar, "");
        String userLogo = AppPrefs.getUserLogo(this);
        // Only a non-empty stored logo is loaded; otherwise the layout's icon stays as it is.
        if (userLogo != null && userLogo.length() > 0) {
            try {
                Glide.with(this)
                        .load(AppUtils.toImageSource(userLogo)).diskCacheStrategy(DiskCacheStrategy.ALL).circleCrop().into(this.iconView);
            } catch (Exception e) {
                ImageView imageView = this.iconView;
                imageView.setImageDrawable(ContextCompat.getDrawable(this, 2131231060));
            }
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        // The previous notifier is kept and put back once super.onCreate returns, so registration
        // does not leak past this activity's setup.
        OnViewChangedNotifier previousInjector = OnViewChangedNotifier.replaceNotifier(this.injector);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(previousInjector);
        // This call triggers onViewChanged through the override below.
        setContentView(R.layout.activity_security);
    }

    public SecurityActivity_() {
        new HashMap<>();
    }

    @Override
    public final <T extends View> T internalFindViewById(int i) {
        return findViewById(i);
    }

    @Override
    public final void setContentView(int i) {
        // Notifying only after super.setContentView guarantees that the bound views already exist.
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
