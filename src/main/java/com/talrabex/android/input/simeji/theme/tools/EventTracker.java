/*
 * Sends analytics events through the EasyTracker instance for the context; the three-argument
 * overload forwards to the four-argument one with a null label.
 */
package com.talrabex.android.input.simeji.theme.tools;

import android.content.Context;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;

public class EventTracker {

    public static void sendTrack(Context context, String category, String action) {
        sendTrack(context, category, action, null);
    }

    public static void sendTrack(Context context, String category, String action, String label) {
        // The event value is always passed as null, so each hit carries only the category, the
        // action and the label, which may be null.
        EasyTracker.getInstance(context).send(
                MapBuilder.createEvent(category, action, label, null).build());
    }
}
