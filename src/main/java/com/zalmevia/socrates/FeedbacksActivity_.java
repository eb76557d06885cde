package com.zalmevia.socrates;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import screens.FeedbacksActivity;
import utils.AppUtils;
import caching.CacheStrategy;
import com.zalmevia.nfxutils.ui.views.AutoResizeTextView;
import com.zalmevia.socrates.api.AppPrefs;
import compat.ColorUtils;
import injection.ViewInjector;
import binding.LifecycleAware;
import binding.ViewHolder;

import java.util.HashMap;

/**
 * Subclass of FeedbacksActivity that looks up the toolbar, logo and title views and binds after
 * each setContentView.
 */
public final class FeedbacksActivity_ extends FeedbacksActivity implements ViewHolder, LifecycleAware {
    public final ViewInjector viewInjector = new ViewInjector(1);

    @Override
    public final void injectViews(ViewHolder holders) {
        ViewGroup contentView = (ViewGroup) holders.findViewInternal(2131361922);
        this.imageView = (ImageView) holders.findViewInternal(2131362382);
        this.toolbar = (Toolbar) holders.findViewInternal(2131362773);
        this.titleText = (AutoResizeTextView) holders.findViewInternal(2131362210);
        this.setSupportActionBar(this.toolbar);
        this.configureToolbar(this.toolbar, "");
        String logoUrl = AppPrefs.getUserLogo(this);
        // Same logo handling as the other screens: an empty preference skips loading, and a setup
        // exception falls back to the bundled drawable.
        if (logoUrl != null && logoUrl.length() > 0) {
            try {
                ((com.bumptech.glide.g_2) ((com.bumptech.glide.g_2) com.bumptech.glide.b_2.c(this).c(this)
                        .l(AppUtils.resolveImageUrl(logoUrl)).d(CacheStrategy.DEFAULT)).e()).x(this.imageView);
            }
            catch (Exception e) {
                ImageView view = this.imageView;
                Object lock = ColorUtils.lock;
                view.setImageDrawable(ColorUtils.DrawableLoader.getDrawable(this, 2131231060));
            }
        }

        // The title changes only when the screen_name extra is present; otherwise the layout's own
        // text stays.
        Intent intent = this.getIntent();
        if (intent != null) {
            String screenName = intent.getStringExtra("com.zalmevia.socrates.screen_name");
            if (screenName != null) {
                this.titleText.setText(screenName);
                this.titleText.setContentDescription(screenName);
            }
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        // The injector is made current only while super.onCreate runs. setContentView then goes
        // through the binding override.
        ViewInjector injector = this.viewInjector;
        ViewInjector previous = ViewInjector.current;
        ViewInjector.current = injector;
        ViewInjector.install(this);
        super.onCreate(bundle);
        ViewInjector.current = previous;
        this.setContentView(2131558436);
    }

    public FeedbacksActivity_() {
        new HashMap<>();
    }

    @Override
    public final <T extends View> T findViewInternal(int id) {
        return this.findViewById(id);
    }

    @Override
    public final void setContentView(int layoutResID) {
        // Binding follows super.setContentView so the lookups find the new views.
        super.setContentView(layoutResID);
        this.viewInjector.bind(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        this.viewInjector.bind(this);
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        this.viewInjector.bind(this);
    }
}
