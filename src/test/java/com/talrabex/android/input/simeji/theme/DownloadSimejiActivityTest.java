/*
 * Checks the download screen shown when Simeji is too old. With version 365 the screen stays open,
 * and its button opens Simeji's store page and logs a download event. Once version 366 is
 * installed, coming back to the screen forwards the user to setup and finishes.
 */
package com.talrabex.android.input.simeji.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.talrabex.android.input.simeji.theme.kusonemi.glitter.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class DownloadSimejiActivityTest {

    @Test
    public void buttonOpensTheStorePageAndANewSimejiMovesOnToSetup() {
        Simeji.install(365);
        ActivityController<DownloadSimejiActivity> controller =
                Robolectric.buildActivity(DownloadSimejiActivity.class).setup();
        DownloadSimejiActivity activity = controller.get();
        assertFalse(activity.isFinishing());
        // Nothing is started when the screen is created with a too-old Simeji.
        assertNull(shadowOf(Simeji.app()).getNextStartedActivity());

        activity.findViewById(R.id.button_download_simeji_activity).performClick();
        Intent store = shadowOf(Simeji.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.talrabex.android.input.simeji", store.getDataString());
        assertTrue(Analytics.eventSent("download", "link", "googleplay"));

        Simeji.install(366);
        // The stop and restart round trip, as on return from the store, is where the screen
        // notices the new version.
        controller.pause().stop().restart();
        assertEquals(ContractsActivity.class.getName(),
                shadowOf(Simeji.app()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
