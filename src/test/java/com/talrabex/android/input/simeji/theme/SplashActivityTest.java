/*
 * Starts the app's launcher activity the way the home screen does and checks where the splash
 * sends the user. With no Simeji or an old one it goes to the download screen, with version 366 it
 * goes to setup until the contract is read, and after that it goes to the settings screen. It also
 * checks the timed hand-off after about two seconds, that back closes a splash so it starts
 * nothing, and the campaign fields that the launch URI puts into the first-screen view hit.
 */
package com.talrabex.android.input.simeji.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.talrabex.android.input.simeji.theme.tools.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Before
    public void setUp() {
        // Another keyboard is current unless a test makes Simeji current.
        Simeji.setCurrentIme(Simeji.OTHER_IME);
    }

    /** Starts the app as the launcher does: the MAIN/LAUNCHER activity that the package manager resolves. */
    @SuppressWarnings("unchecked")
    private ActivityController<Activity> launch(Uri data) throws Exception {
        PackageManager pm = Simeji.app().getPackageManager();
        // Resolves the launcher intent, with its data set, to an activity class and builds that
        // class, so the test follows the manifest instead of naming the splash.
        Intent intent = pm.getLaunchIntentForPackage(Simeji.app().getPackageName());
        intent.setData(data);
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(
                pm.resolveActivity(intent, 0).activityInfo.name);
        return (ActivityController<Activity>) Robolectric.buildActivity(cls, intent).setup();
    }

    /** Runs the splash's timer task and returns the screen it opened. */
    private String route() throws Exception {
        ActivityController<Activity> controller = launch(null);
        SplashActivity splash = (SplashActivity) controller.get();
        // Running the timer task directly skips the wait; the task picks the next screen and
        // finishes the splash.
        splash.new SplashTimerTask().run();
        assertTrue(splash.isFinishing());
        controller.destroy();
        return shadowOf(Simeji.app()).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void launchOpensTheScreenThatSimejisStateCallsFor() throws Exception {
        // Each route call starts a fresh splash, and each step adds one condition: 365 is still
        // too old, 366 leads to setup, and Simeji being enabled and current still needs the read
        // contract before the settings screen.
        assertEquals(DownloadSimejiActivity.class.getName(), route());
        Simeji.install(365);
        assertEquals(DownloadSimejiActivity.class.getName(), route());
        Simeji.install(366);
        assertEquals(ContractsActivity.class.getName(), route());
        Simeji.enable();
        Simeji.setCurrentIme(Simeji.IME);
        assertEquals(ContractsActivity.class.getName(), route());
        Utils.savePrefsBoolean(Simeji.app(), "PREFS_KEY_SIMEJI_CONTRACT_HAS_READ", true);
        assertEquals(SettingActivity.class.getName(), route());
    }

    @Test
    public void afterTwoSecondsTheSplashMovesOnUnlessBackClosedIt() throws Exception {
        Activity waited = launch(null).get();
        Activity closed = launch(null).get();
        // The splash shows its layout as the content view's single child.
        assertEquals(1, ((ViewGroup) waited.findViewById(android.R.id.content)).getChildCount());
        // Back is consumed and finishes the splash at once.
        assertTrue(closed.onKeyDown(KeyEvent.KEYCODE_BACK,
                new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(closed.isFinishing());
        // The real two-second timer fires during the 2.5 s sleep.
        Thread.sleep(2500);
        assertTrue(waited.isFinishing());
        assertEquals(DownloadSimejiActivity.class.getName(),
                shadowOf(Simeji.app()).getNextStartedActivity().getComponent().getClassName());
        // Only the splash that was left waiting started a screen; the one closed by back started
        // none.
        assertNull(shadowOf(Simeji.app()).getNextStartedActivity());
    }

    @Test
    public void launchUriGivesTheScreenViewItsCampaign() throws Exception {
        // A custom-scheme URI with utm_ parameters and a plain web URI, each expected to yield one
        // First Screen view hit.
        launch(Uri.parse("kusonemi://open?utm_source=news&utm_medium=mail&utm_campaign=winter")).destroy();
        launch(Uri.parse("http://blog.example.org/post")).destroy();
        List<String> views = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GAv3")) {
            if (item.msg.contains("&cd=First Screen")) {
                views.add(item.msg);
            }
        }
        assertEquals(2, views.size());
        // utm_source, utm_medium and utm_campaign turn into &cs, &cm and &cn.
        assertTrue(views.get(0), views.get(0).contains("&t=appview")
                && views.get(0).contains("&cs=news") && views.get(0).contains("&cm=mail")
                && views.get(0).contains("&cn=winter"));
        // A URI without utm_ parameters counts as a referral, with its host as the source.
        assertTrue(views.get(1), views.get(1).contains("&cm=referral")
                && views.get(1).contains("&cs=blog.example.org"));
    }
}
