package com.zalmevia.socrates;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.v_2;

import com.mikepenz.fontawesome_typeface_library.FontAwesome;

import appbase.DexApplication;
import iconfonts.FontRegistry;
import logging.Logger;
import typefaces.IconFont;

/**
 * Application that records whether the app is visible through the ON_START and ON_STOP lifecycle
 * events.
 */
public class BaseApplication extends DexApplication implements LifecycleObserver
{
    public boolean inForeground = false;

    @Override
    public void onCreate()
    {
        super.onCreate();
        // Debug logging is turned off before any other setup can log.
        Logger.debugEnabled = false;
        IconFont font = new FontAwesome();
        // FontRegistry is keyed by this prefix, and any length other than three stops startup.
        if (font.getMappingPrefix().length() != 3)
        {
            throw new IllegalArgumentException("The mapping prefix of a font must be three characters long.");
        }
        FontRegistry.fonts.put(font.getMappingPrefix(), font);
        v_2.m.j.a(this);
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
