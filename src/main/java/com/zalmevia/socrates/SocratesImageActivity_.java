package com.zalmevia.socrates;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import binding.ViewHolder;
import injection.ViewInjector;
import app.callbacks.ImageViewerActivity;

import java.util.HashMap;

/**
 * Generated subclass for the image viewer. Unlike its siblings, its onCreate does not call
 * bindCurrent.
 */
public final class SocratesImageActivity_ extends ImageViewerActivity implements ViewHolder {
    public final ViewInjector injector = new ViewInjector(1);

    public SocratesImageActivity_() {
        new HashMap<>();
    }

    @Override
    public final void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Binding after super sets the content lets findView resolve views in the new layout.
        this.injector.bind(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        this.injector.bind(this);
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        this.injector.bind(this);
    }

    @Override
    public final <T extends View> T findView(int id) {
        return findViewById(id);
    }

    @Override
    public final void onCreate(Bundle savedState) {
        // The static current injector is set only for super.onCreate and restored before the
        // content is set.
        ViewInjector previous = ViewInjector.current;
        ViewInjector.current = this.injector;
        super.onCreate(savedState);
        ViewInjector.current = previous;

        setContentView(2131558460);
    }
}
