package com.zalmevia.socrates;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import android.app.Application;

import com.mikepenz.fontawesome_typeface_library.FontAwesome;
import com.mikepenz.iconics.Iconics;
import com.mikepenz.iconics.typeface.ITypeface;

import logging.Logger;

/**
 * Application that records whether the app is visible through the ON_START and ON_STOP lifecycle
 * events.
 * (The base was MultiDexApplication; minSdk 21 has native multidex, so it extends Application.)
 */
public class BaseApplication extends Application implements LifecycleObserver
{
    public boolean inForeground = false;

    @Override
    public void onCreate()
    {
        super.onCreate();
        // Debug logging is turned off before any other setup can log.
        Logger.debugEnabled = false;
        ITypeface font = new FontAwesome();
        // FontRegistry is keyed by this prefix, and any length other than three stops startup.
        if (font.getMappingPrefix().length() != 3)
        {
            throw new IllegalArgumentException("The mapping prefix of a font must be three characters long.");
        }
        Iconics.registerFont(font);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onAppBackgrounded()
    {
        inForeground = false;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onAppForegrounded()
    {
        inForeground = true;
    }
}
