/*
 * Answers whether an event hit with a given category, action and label was logged under the GAv3
 * tag.
 */
package com.talrabex.android.input.simeji.theme;

import org.robolectric.shadows.ShadowLog;

/** Reads the hits that the analytics stand-in logged. */
final class Analytics {

    static boolean eventSent(String category, String action, String label) {
        // The text is matched as the tail of the log line, so a null label matches only hits that
        // carry no label field at all.
        String event = "&t=event, &ec=" + category + ", &ea=" + action
                + (label == null ? "}" : ", &el=" + label + "}");
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GAv3")) {
            if (item.msg.endsWith(event)) {
                return true;
            }
        }
        return false;
    }
}
