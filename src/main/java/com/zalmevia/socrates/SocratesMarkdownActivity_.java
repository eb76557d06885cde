package com.zalmevia.socrates;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import binding.LifecycleAware;
import binding.ViewHolder;
import com.mukesh.MarkdownView;
import com.shockwave.pdfium.R;
import injection.ViewInjector;
import app.callbacks.MarkdownActivity;

import java.util.HashMap;

/**
 * Generated subclass binding the markdown screen's title, toolbar and content views.
 */
public final class SocratesMarkdownActivity_ extends MarkdownActivity implements ViewHolder, LifecycleAware {
    public final ViewInjector injector = new ViewInjector(1);

    @Override
    public final void onCreate(Bundle savedState) {
        // The injector is made current only during super.onCreate, then the previous one is
        // restored.
        ViewInjector previous = ViewInjector.current;
        ViewInjector.current = injector;
        ViewInjector.bindCurrent(this);
        super.onCreate(savedState);
        ViewInjector.current = previous;
        setContentView(2131558444);
    }

    public SocratesMarkdownActivity_() {
        new HashMap<>();
    }

    @Override
    public final void injectViews(ViewHolder holder) {
        // Here R is the imported com.shockwave.pdfium.R, so this id comes from that class; the
        // other ids use the app's own R explicitly.
        titleView = (TextView) holder.findView(R.id.title);
        toolbar = (Toolbar) holder.findView(com.zalmevia.socrates.R.id.kirrin_toolbar);
        markdownView = (MarkdownView) holder.findView(com.zalmevia.socrates.R.id.markdown);
        ScrollView scroll = (ScrollView) holder.findView(com.zalmevia.socrates.R.id.scroll);
        setupToolbar(toolbar);
        configureToolbar(toolbar, "");
        String title = titleText;
        // A null title or markdown source leaves the corresponding view as the layout defines it.
        if (title != null) {
            titleView.setText(title);
        }
        String markdown = markdownSource;
        if (markdown != null) {
            markdownView.setMarkDownText(markdown);
        }
    }

    @Override
    public final <T extends View> T findView(int id) {
        return findViewById(id);
    }

    @Override
    public final void setContentView(int layoutResID) {
        // Binding after super installs the content lets findView resolve the new layout; the other
        // overloads do the same.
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
}
