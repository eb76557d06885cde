/*
 * Binds the video screen's layout to fields inherited from VideoPlayerActivity, shows the user's
 * logo and attaches the video fragment. onCreate makes this activity's OnViewChangedNotifier
 * current while the superclass runs, then sets the layout; every setContentView overload notifies
 * that notifier, which calls onViewChanged. onViewChanged runs after super.onCreate, so it sees
 * the videoFragment and videoName set by then.
 */
package com.zalmevia.socrates;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.core.content.ContextCompat;
import android.graphics.drawable.Drawable;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import com.zalmevia.socrates.api.AppPrefs;

import java.util.HashMap;

import app.callbacks.VideoClickListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import app.helpers.AppUtils;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.HasViews;

public final class SocratesVideoActivity_ extends VideoPlayerActivity implements HasViews, OnViewChangedListener {

    public final OnViewChangedNotifier injector = new OnViewChangedNotifier();

    public SocratesVideoActivity_() {
        new HashMap<>();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        // Make this activity's injector current while the superclass is created
        OnViewChangedNotifier injector = this.injector;
        OnViewChangedNotifier previous = OnViewChangedNotifier.replaceNotifier(injector);
        // Registers with the notifier made current on the line above, so the order of these two
        // calls matters.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(bundle);
        // Restores the earlier notifier so later view injection elsewhere is not routed here.
        OnViewChangedNotifier.replaceNotifier(previous);
        setContentView(R.layout.activity_video);
    }

    @Override
    public final <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public final void setContentView(int layoutResId) {
        super.setContentView(layoutResId);
        // Each setContentView call triggers onViewChanged again, which rebinds views and
        // reattaches the fragment.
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
    public final void onViewChanged(HasViews holder) {

        // Stored in the inherited field; the null check below decides whether the fragment is
        // attached.
        containerLayout = (LinearLayout) holder.internalFindViewById(R.id.videoContainer);

        holder.internalFindViewById(R.id.topLayout);

        TextView frameTextView = (TextView) holder.internalFindViewById(R.id.frameTextView);
        // textView and frameTextView are the same view, so the name set at the end goes into it.
        textView = frameTextView;



        ImageView logoView = (ImageView) holder.internalFindViewById(R.id.logoView);

        // imageView refers to the same view as logoView, so the fallback below changes the view
        // Glide loads into.
        imageView = logoView;


        Toolbar toolbar = (Toolbar) holder.internalFindViewById(R.id.toolbar);


        // Hidden here, so the video name written into this view below is not visible after this
        // method.
        frameTextView.setVisibility(View.GONE);

        String logo = AppPrefs.getUserLogo(this);
        if (logo != null && logo.length() > 0) {
            try {
                // The request is built in steps: resolved URL, full disk caching, then circular
                // crop into the logo view.
                RequestBuilder<Drawable> request = Glide.with(this)
                        .load(AppUtils.resolveUrl(logo));
                RequestBuilder<Drawable> cachedRequest = request.diskCacheStrategy(DiskCacheStrategy.ALL);
                RequestBuilder<Drawable> finalRequest = cachedRequest.circleCrop();
finalRequest.into(logoView);
            } catch (Exception e) {
                // Only exceptions thrown while building the request reach this fallback;
                // asynchronous load failures are handled by Glide.
                imageView.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_empty));
            }
        }

        if (containerLayout != null) {

            // Without a fragment nothing is attached and the name is not set.
            if (videoFragment != null) {

                FragmentManager fm = getSupportFragmentManager();

                FragmentTransaction ft = fm.beginTransaction();
                // The fragment is registered under this tag, replacing whatever the container
                // held.
                ft.replace(R.id.videoContainer, videoFragment, "SOCRATES_VIDEO");

                ft.commit();

                // Taps on the container go to VideoClickListener.
                containerLayout.setOnClickListener(new VideoClickListener());

                textView.setText(videoName);
            }
        }
    }

}
