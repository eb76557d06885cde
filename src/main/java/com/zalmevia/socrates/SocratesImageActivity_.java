/*
 * Image viewer subclass that makes its notifier current while the parent onCreate runs and then
 * sets its layout, which fires notifyViewChanged. It registers no listener of its own and has no
 * onViewChanged. Only listeners registered on injector during the parent onCreate get the
 * notification, and every setContentView overload notifies them the same way.
 */
package com.zalmevia.socrates;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;
import app.callbacks.ImageViewerActivity;

import java.util.HashMap;

public final class SocratesImageActivity_ extends ImageViewerActivity implements HasViews {
    public final OnViewChangedNotifier injector = new OnViewChangedNotifier();

    public SocratesImageActivity_() {
        new HashMap<>();
    }

    @Override
    public final void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        this.injector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        this.injector.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        this.injector.notifyViewChanged(this);
    }

    @Override
    public final <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public final void onCreate(Bundle savedState) {
        // Unlike the sibling screens this swap registers nothing itself. The previous notifier is
        // restored before the layout is set.
        OnViewChangedNotifier previous = OnViewChangedNotifier.replaceNotifier(this.injector);
        super.onCreate(savedState);
        OnViewChangedNotifier.replaceNotifier(previous);

        setContentView(2131558460);
    }
}
