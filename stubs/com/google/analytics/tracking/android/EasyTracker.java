// Stand-in for Google Analytics v3's EasyTracker (no registry here serves the SDK): logs screen views and hits.
package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class EasyTracker extends Tracker {
    private static final EasyTracker sInstance = new EasyTracker();

    private EasyTracker() {
        super(null);
    }

    public static EasyTracker getInstance(Context context) {
        return sInstance;
    }

    /** Sends a screen view of the activity. */
    public void activityStart(Activity activity) {
        send(MapBuilder.createAppView().set("&cd", activity.getClass().getName()).build());
    }

    public void activityStop(Activity activity) {
        Log.i(TAG, "stop " + activity.getClass().getName());
    }
}
