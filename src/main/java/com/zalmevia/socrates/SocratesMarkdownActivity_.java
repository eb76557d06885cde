/*
 * Markdown viewer subclass that binds its views once the layout is set. onCreate makes injector
 * current, registers this activity, runs the parent onCreate, then calls setContentView, which
 * fires onViewChanged. That method finds the title, toolbar and markdown view, sets up the
 * toolbar, and shows markdownTitle and markdownData from the parent. Both must therefore be filled
 * by the parent onCreate to appear. Every setContentView overload notifies again, so binding
 * reruns when content is replaced.
 */
package com.zalmevia.socrates;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.HasViews;
import com.mukesh.MarkdownView;
import org.androidannotations.api.view.OnViewChangedNotifier;
import app.callbacks.MarkdownActivity;

import java.util.HashMap;

public final class SocratesMarkdownActivity_ extends MarkdownActivity implements HasViews, OnViewChangedListener {
    public final OnViewChangedNotifier injector = new OnViewChangedNotifier();

    @Override
    public final void onCreate(Bundle savedState) {
        OnViewChangedNotifier previous = OnViewChangedNotifier.replaceNotifier(injector);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedState);
        OnViewChangedNotifier.replaceNotifier(previous);
        // The layout is set after the notifier is restored, and this call is what runs
        // onViewChanged.
        setContentView(2131558444);
    }

    public SocratesMarkdownActivity_() {
        new HashMap<>();
    }

    @Override
    public final void onViewChanged(HasViews holder) {
        titleView = (TextView) holder.internalFindViewById(R.id.title);
        toolbar = (Toolbar) holder.internalFindViewById(com.zalmevia.socrates.R.id.kirrin_toolbar);
        markdownView = (MarkdownView) holder.internalFindViewById(com.zalmevia.socrates.R.id.markdown);
        ScrollView scroll = (ScrollView) holder.internalFindViewById(com.zalmevia.socrates.R.id.scroll);
        setupToolbar(toolbar);
        configureToolbar(toolbar, "");
        String title = markdownTitle;
        // A null title or markdown leaves that view as the layout defines it, while an empty
        // string is still set.
        if (title != null) {
            titleView.setText(title);
        }
        String markdown = markdownData;
        if (markdown != null) {
            markdownView.setMarkDownText(markdown);
        }
    }

    @Override
    public final <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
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
}
