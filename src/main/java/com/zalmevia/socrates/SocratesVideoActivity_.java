package com.zalmevia.socrates;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.c0_2;

import com.zalmevia.socrates.api.AppPrefs;

import java.util.HashMap;

import app.callbacks.VideoClickListener;
import inject.ViewInjector;
import util.AppUtils;
import views.LifecycleAware;
import views.ViewHolder;

/**
 * Binds the video screen's views and attaches the video fragment under the tag "SOCRATES_VIDEO".
 */
public final class SocratesVideoActivity_ extends SocratesVideoActivity implements ViewHolder, LifecycleAware {

    public final ViewInjector injector = new ViewInjector(1);

    public SocratesVideoActivity_() {
        new HashMap<>();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        // Make this activity's injector current while the superclass is created
        ViewInjector injector = this.injector;
        ViewInjector previous = ViewInjector.current;
        // The injector is current only while the superclass is created, and the previous one is
        // restored afterwards.
        ViewInjector.current = injector;
        ViewInjector.register(this);
        super.onCreate(bundle);
        ViewInjector.current = previous;
        // The layout is set after super.onCreate, so view binding sees whatever the superclass set
        // up.
        setContentView(R.layout.activity_video);
    }

    @Override
    public final <T extends View> T findView(int id) {
        return findViewById(id);
    }

    @Override
    public final void setContentView(int layoutResId) {
        super.setContentView(layoutResId);
        injector.notifyViews(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        injector.notifyViews(this);
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        injector.notifyViews(this);
    }

    @Override
    public final void onViewsBound(ViewHolder holder) {

        container = (LinearLayout) holder.findView(R.id.videoContainer);

        holder.findView(R.id.topLayout);

        TextView frameTextView = (TextView) holder.findView(R.id.frameTextView);
        // messageView and frameTextView are the same view, which is hidden below before any text
        // is set.
        messageView = frameTextView;



        ImageView logoView = (ImageView) holder.findView(R.id.logoView);

        thumbnailView = logoView;


        Toolbar toolbar = (Toolbar) holder.findView(R.id.toolbar);


        // Frame text starts hidden.
        frameTextView.setVisibility(View.GONE);

        String logo = AppPrefs.getUserLogo(this);
        // A null or empty logo leaves the layout's own image.
        if (logo != null && logo.length() > 0) {
            try {
                com.bumptech.glide.g_2 request = (com.bumptech.glide.g_2) com.bumptech.glide.b_2.c(this)
                        .c(this)
                        .l(AppUtils.resolveUrl(logo));
                com.bumptech.glide.g_2 cachedRequest = (com.bumptech.glide.g_2)   request         .d(s2.l_2.a);
                com.bumptech.glide.g_2 finalRequest = (com.bumptech.glide.g_2) cachedRequest     .e();
// Loads into logoView, which is the same view as thumbnailView.
finalRequest.x(logoView);
            } catch (Exception e) {
                // On any load error the placeholder is shown instead.
                thumbnailView.setImageDrawable(z.a_2.c_2.b(this, R.drawable.ic_empty));
            }
        }

        // Nothing is attached unless the layout has the container and a video fragment already
        // exists.
        if (container != null) {

            if (videoFragment != null) {

                c0_2 fm = R();

                androidx.fragment.app.a_2 ft = new androidx.fragment.app.a_2(fm);
                // The fragment goes into the same container view checked above.
                ft.e(R.id.videoContainer, videoFragment, "SOCRATES_VIDEO");

                ft.h();

                container.setOnClickListener(new VideoClickListener());

                // The video name is shown only when a fragment was attached.
                messageView.setText(videoName);
            }
        }
    }

}
