/*
 * Audio player screen whose views are bound once the layout is set. onCreate makes this instance's
 * notifier current during the parent onCreate and then sets the layout, which calls onViewChanged
 * to set up the toolbar and add a window flag. Every setContentView overload notifies again, so
 * this binding reruns each time content is replaced.
 */
package com.zalmevia.socrates;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;

import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

import java.util.HashMap;

/**
 * Generated subclass binding the audio player's toolbar through a OnViewChangedNotifier.
 */
public final class SocratesAudioActivity_ extends AudioPlayerActivity implements HasViews, OnViewChangedListener {
    public final OnViewChangedNotifier injector = new OnViewChangedNotifier();

    @Override
    public final void onCreate(Bundle savedState) {
        // Registering this activity while injector is current lets the later setContentView reach
        // onViewChanged. The previous notifier is restored so other screens are not affected.
        OnViewChangedNotifier previous = OnViewChangedNotifier.replaceNotifier(injector);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedState);
        OnViewChangedNotifier.replaceNotifier(previous);
        setContentView(2131558458);
    }

    public SocratesAudioActivity_() {
        new HashMap<>();
    }

    @Override
    public final void onViewChanged(HasViews holder) {
        toolbar = (Toolbar) holder.internalFindViewById(R.id.kirrin_toolbar);
        FrameLayout frameLayout = (FrameLayout) holder.internalFindViewById(R.id.audio_view);
        setupToolbar(toolbar);
        configureToolbar(toolbar, "");
        // The flag is added on every binding pass, not only the first.
        getWindow().addFlags(128);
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
