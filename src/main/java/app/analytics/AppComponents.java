/*
 * Declares accessors for the shared context, settings, clock, store and logger that components
 * draw on.
 */
package app.analytics;

import android.content.Context;

import common.Settings;
import time.TimeSource;

public interface AppComponents {
    Context getContext();
    Settings getSettings();
    TimeSource getClock();
    MeasurementStore getStore();
    AnalyticsLogger getLogger();
}
