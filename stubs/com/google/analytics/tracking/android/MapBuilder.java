// Stand-in for Google Analytics v3's MapBuilder (no registry here serves the SDK): builds a hit's fields for real.
package com.google.analytics.tracking.android;

import android.net.Uri;

import java.util.LinkedHashMap;
import java.util.Map;

public class MapBuilder {
    private static final String[][] CAMPAIGN_FIELDS = {
            { "utm_source", "&cs" }, { "utm_medium", "&cm" }, { "utm_campaign", "&cn" },
            { "utm_term", "&ck" }, { "utm_content", "&cc" } };

    private final Map<String, String> mFields = new LinkedHashMap<String, String>();

    public static MapBuilder createAppView() {
        return new MapBuilder().set("&t", "appview");
    }

    public static MapBuilder createEvent(String category, String action, String label, Long value) {
        return new MapBuilder().set("&t", "event").set("&ec", category).set("&ea", action)
                .set("&el", label).set("&ev", value == null ? null : value.toString());
    }

    public MapBuilder set(String field, String value) {
        if (value != null) {
            mFields.put(field, value);
        }
        return this;
    }

    public MapBuilder setAll(Map<String, String> fields) {
        if (fields != null) {
            mFields.putAll(fields);
        }
        return this;
    }

    /** Takes the utm_* parameters of the URL's query into the campaign fields. */
    public MapBuilder setCampaignParamsFromUrl(String url) {
        Uri uri = Uri.parse(url);
        for (String[] field : CAMPAIGN_FIELDS) {
            set(field[1], uri.getQueryParameter(field[0]));
        }
        return this;
    }

    public Map<String, String> build() {
        return new LinkedHashMap<String, String>(mFields);
    }
}
