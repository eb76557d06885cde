/*
 * Shows the feedback list screen's header: it binds the toolbar, logo image and title, loads the
 * user logo, and takes the title from the launching intent. onCreate swaps in this activity's
 * notifier around the superclass setup, then sets the layout. Each setContentView override fires
 * onViewChanged to bind the views again.
 */
package com.zalmevia.socrates;

import com.bumptech.glide.Glide;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import app.callbacks.FeedbackListActivity;
import app.helpers.AppUtils;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zalmevia.nfxutils.ui.views.AutoResizeTextView;
import com.zalmevia.socrates.api.AppPrefs;
import androidx.core.content.ContextCompat;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.HasViews;

import java.util.HashMap;

public final class FeedbacksActivity_ extends FeedbackListActivity implements HasViews, OnViewChangedListener {
    public final OnViewChangedNotifier viewInjector = new OnViewChangedNotifier();

    @Override
    public final void onViewChanged(HasViews holders) {
        ViewGroup contentView = (ViewGroup) holders.internalFindViewById(2131361922);
        this.headerImage = (ImageView) holders.internalFindViewById(2131362382);
        this.toolbar = (Toolbar) holders.internalFindViewById(2131362773);
        this.titleText = (AutoResizeTextView) holders.internalFindViewById(2131362210);
        this.setSupportActionBar(this.toolbar);
        this.configureToolbar(this.toolbar, "");
        // An empty or missing logo URL keeps the layout's image. Exceptions thrown while the Glide
        // request is set up fall back to a fixed drawable.
        String logoUrl = AppPrefs.getUserLogo(this);
        if (logoUrl != null && logoUrl.length() > 0) {
            try {
                Glide.with(this)
                        .load(AppUtils.resolveImageUrl(logoUrl)).diskCacheStrategy(DiskCacheStrategy.ALL).circleCrop().into(this.headerImage);
            }
            catch (Exception e) {
                ImageView view = this.headerImage;
                view.setImageDrawable(ContextCompat.getDrawable(this, 2131231060));
            }
        }

        Intent intent = this.getIntent();
        if (intent != null) {
            // The title changes only when the intent carries this extra; otherwise the layout's
            // own text stays. It also becomes the content description read by accessibility
            // services.
            String screenName = intent.getStringExtra("com.zalmevia.socrates.screen_name");
            if (screenName != null) {
                this.titleText.setText(screenName);
                this.titleText.setContentDescription(screenName);
            }
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        // The notifier is current only while the superclass runs onCreate, so the listener
        // registration attaches to this activity. The prior notifier is then restored.
        OnViewChangedNotifier injector = this.viewInjector;
        OnViewChangedNotifier previous = OnViewChangedNotifier.replaceNotifier(injector);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(previous);
        // Setting the layout here fires onViewChanged through the override below.
        this.setContentView(2131558436);
    }

    public FeedbacksActivity_() {
        new HashMap<>();
    }

    @Override
    public final <T extends View> T internalFindViewById(int id) {
        return this.findViewById(id);
    }

    @Override
    public final void setContentView(int layoutResID) {
        // The superclass call comes first so the notifier binds views that already exist.
        super.setContentView(layoutResID);
        this.viewInjector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        this.viewInjector.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        this.viewInjector.notifyViewChanged(this);
    }
}
