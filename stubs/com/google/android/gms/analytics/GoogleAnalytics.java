// Stand-in for Google Analytics (play-services-analytics): its implementation library is not
// served, and an analytics service is not rebuilt here. It keeps the hits in memory only.
package com.google.android.gms.analytics;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public final class GoogleAnalytics {
    private static GoogleAnalytics instance;

    /** Every activity start and stop reported, in order ("start:Name", "stop:Name"). */
    public final List<String> activityReports = new ArrayList<>();

    private GoogleAnalytics() {
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) instance = new GoogleAnalytics();
        return instance;
    }

    /** The tracker configuration resource is accepted; hits stay in the returned tracker. */
    public Tracker newTracker(int configResId) {
        // configResId is ignored here, unlike Google Analytics, which reads the tracker's settings
        // from that XML resource.
        return new Tracker();
    }

    public void reportActivityStart(Activity activity) {
        activityReports.add("start:" + activity.getClass().getSimpleName());
    }

    public void reportActivityStop(Activity activity) {
        activityReports.add("stop:" + activity.getClass().getSimpleName());
    }
}
