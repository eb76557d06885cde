package com.zalmevia.socrates;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;

import binding.LifecycleAware;
import binding.ViewHolder;
import injection.ViewInjector;

import java.util.HashMap;

/**
 * Generated subclass binding the audio player's toolbar through a ViewInjector.
 */
public final class SocratesAudioActivity_ extends AudioPlayerActivity implements ViewHolder, LifecycleAware {
    public final ViewInjector injector = new ViewInjector(1);

    @Override
    public final void onCreate(Bundle savedState) {
        // The current injector is swapped only around super.onCreate and restored before content
        // is set, so nested creation keeps its own injector.
        ViewInjector previous = ViewInjector.current;
        ViewInjector.current = injector;
        ViewInjector.bindCurrent(this);
        super.onCreate(savedState);
        ViewInjector.current = previous;
        setContentView(2131558458);
    }

    public SocratesAudioActivity_() {
        new HashMap<>();
    }

    @Override
    public final void injectViews(ViewHolder holder) {
        toolbar = (Toolbar) holder.findView(R.id.kirrin_toolbar);
        FrameLayout frameLayout = (FrameLayout) holder.findView(R.id.audio_view);
        setupToolbar(toolbar);
        configureToolbar(toolbar, "");
        getWindow().addFlags(128);
    }

    @Override
    public final void setContentView(int layoutResID) {
        // Binding after super sets the content lets findView resolve the new layout's views; the
        // other overloads follow the same rule.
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
