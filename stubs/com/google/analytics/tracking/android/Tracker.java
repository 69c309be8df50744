// Stand-in for Google Analytics v3's Tracker (no registry here serves the SDK): a sent hit is logged and goes nowhere.
package com.google.analytics.tracking.android;

import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

public class Tracker {
    static final String TAG = "GAv3";

    private final Map<String, String> mFields = new LinkedHashMap<String, String>();

    Tracker(String trackingId) {
        set("&tid", trackingId);
    }

    public void set(String field, String value) {
        if (value != null) {
            mFields.put(field, value);
        }
    }

    public void send(Map<String, String> hit) {
        Map<String, String> fields = new LinkedHashMap<String, String>(mFields);
        fields.putAll(hit);
        Log.i(TAG, "hit " + fields);
    }
}
