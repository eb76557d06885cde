package com.zalmevia.socrates;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import com.zalmevia.socrates.api.AppPrefs;

import java.util.HashMap;

import app.callbacks.RewardDetailActivityBase;

import views.LifecycleAware;
import views.ViewHolder;

import injection.ViewInjector;

import compat.ColorUtils;
import helpers.AppUtils;
import imagecache.CachePolicy;

/**
 * Wires the toolbar and the header logo for the activity_rewards layout.
 */
public final class RewardsActivity_ extends RewardDetailActivityBase implements ViewHolder, LifecycleAware {
    public final ViewInjector injector = new ViewInjector(1);

    @Override
    public final void onViewChanged(ViewHolder holder) {
        holder.findView(R.id.layout_root);
        this.imageView = (ImageView) holder.findView(R.id.comp_header_logo);
        this.toolbar = (Toolbar) holder.findView(R.id.toolbar);
        W(this.toolbar);
        configureToolbar(this.toolbar, "");
        String userLogo = AppPrefs.getUserLogo(this);
        // With no stored logo, the header keeps the layout's own image.
        if (userLogo != null && userLogo.length() > 0) {
            try {
                ((com.bumptech.glide.g_2) ((com.bumptech.glide.g_2) com.bumptech.glide.b_2.c(this).c(this)
                        .l(AppUtils.toImageSource(userLogo)).d(CachePolicy.DEFAULT)).e()).x(this.imageView);
            } catch (Exception e) {
                // If requesting the logo throws anything, the header falls back to a bundled
                // drawable instead of staying blank.
                ImageView imageView = this.imageView;
                Object lock = ColorUtils.LOCK;
                imageView.setImageDrawable(ColorUtils.DrawableLoader.getDrawable(this, 2131231060));
            }
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        // This injector is current only while super.onCreate runs, and the previous one is put
        // back afterwards.
        ViewInjector previousInjector = ViewInjector.current;
        ViewInjector.current = this.injector;
        ViewInjector.register(this);
        super.onCreate(bundle);
        ViewInjector.current = previousInjector;
        setContentView(R.layout.activity_rewards);
    }

    public RewardsActivity_() {
        new HashMap<>();
    }

    @Override
    public final <T extends View> T findView(int i) {
        return findViewById(i);
    }

    @Override
    public final void setContentView(int i) {
        // Notify only after super has set the content, so findView can reach the new views.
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
