/*
 * Drives the three-page setup screen: agreeing to the contract, enabling Simeji in the system
 * settings, choosing it as the current keyboard, and finishing into the settings screen. setUp
 * installs Simeji with version code 366 while another keyboard is current. open builds the
 * activity up to resumed. assertPage checks the pager item and the single visible dot, and
 * nextStarted pops the next started activity from the application's shadow. The second test
 * reopens the screen after each step to check which page it starts on, and what happens once
 * Simeji is removed.
 */
package com.talrabex.android.input.simeji.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;

import com.talrabex.android.input.simeji.theme.kusonemi.glitter.R;
import com.talrabex.android.input.simeji.theme.tools.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ContractsActivityTest {
    /**
     * Indicator dots in page order, so index i in this array belongs to page i.
     */
    private static final int[] DOTS = { R.id.transition_state_1, R.id.transition_state_2, R.id.transition_state_3 };

    @Before
    public void setUp() {
        // Version 366 passes the check that 365 fails in DownloadSimejiActivityTest, so the flow
        // does not bounce to the download screen.
        Simeji.install(366);
        Simeji.setCurrentIme(Simeji.OTHER_IME);
    }

    private static ActivityController<ContractsActivity> open() {
        return Robolectric.buildActivity(ContractsActivity.class).setup();
    }

    private static void assertPage(ContractsActivity activity, int page) {
        assertEquals(page, ((ViewPager) activity.findViewById(R.id.contracts_viewpager)).getCurrentItem());
        for (int i = 0; i < DOTS.length; i++) {
            assertEquals(i == page ? View.VISIBLE : View.INVISIBLE, activity.findViewById(DOTS[i]).getVisibility());
        }
    }

    private static String nextStarted() {
        Intent intent = shadowOf(Simeji.app()).getNextStartedActivity();
        // Activities started by component give their class name and implicit ones give their
        // action. Each call consumes one entry, and when nothing was started the intent is null
        // and the test fails here.
        return intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getAction();
    }

    private static void swipe(View view) {
        // Fakes a leftward drag at y=100: DOWN at x=300 at time t, MOVEs at x=250, 200 … 0 stamped
        // t+50 to t+300, and UP at t+400. It then runs queued main-looper work so that any page
        // change would show.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 100, 0));
        for (int x = 250; x >= 0; x -= 50) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 300 - x, MotionEvent.ACTION_MOVE, x, 100, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, 0, 100, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void imeChangedTo(ContractsActivity activity, String ime) {
        // The setting is written before the broadcast, so a receiver that reads it on the change
        // sees the new keyboard.
        Simeji.setCurrentIme(ime);
        activity.sendBroadcast(new Intent(Intent.ACTION_INPUT_METHOD_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void firstRunAgreesEnablesAndPicksSimejiThenOpensTheSettingScreen() {
        ActivityController<ContractsActivity> controller = open();
        ContractsActivity activity = controller.get();
        assertPage(activity, 0);
        swipe(activity.findViewById(R.id.contracts_viewpager));
        // The drag must leave the pager on page 0; only the buttons turn pages.
        assertPage(activity, 0);

        activity.findViewById(R.id.button_agree_simeji_contracts_f).performClick();
        assertTrue(Utils.loadPrefsBoolean(activity, "PREFS_KEY_SIMEJI_CONTRACT_HAS_READ"));
        assertPage(activity, 1);

        // Simeji not enabled: the input-method settings, or the LanguageSettings screen where nothing resolves them
        assertFalse(activity.findViewById(R.id.select_ime_set_default_f).isClickable());
        activity.findViewById(R.id.go_to_next_page_set_default_f).performClick();
        // With nothing resolving the input-method settings action, the button falls back to
        // LanguageSettings by component.
        assertEquals("com.android.settings.LanguageSettings", nextStarted());
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent("android.settings.INPUT_METHOD_SETTINGS"),
                Simeji.component("com.android.settings", "Settings$InputMethodAndLanguageSettingsActivity"));
        activity.findViewById(R.id.go_to_next_page_set_default_f).performClick();
        assertEquals("android.settings.INPUT_METHOD_SETTINGS", nextStarted());

        // back from the settings with Simeji enabled: the picker, and the page turns once Simeji is chosen
        Simeji.enable();
        // The pause and resume round trip is what makes the screen see the enabled list; before
        // it, the picker stays unclickable.
        controller.pause().resume();
        assertTrue(activity.findViewById(R.id.select_ime_set_default_f).isClickable());
        activity.findViewById(R.id.select_ime_set_default_f).performClick();
        // Choosing another keyboard leaves page 1 in place, however long the test waits.
        imeChangedTo(activity, Simeji.OTHER_IME);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertPage(activity, 1);
        imeChangedTo(activity, Simeji.IME);
        // Choosing Simeji turns the page only after a delay: it has not turned at 400 ms but has
        // by 500 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertPage(activity, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertPage(activity, 2);

        activity.findViewById(R.id.button_ok_complete_f).performClick();
        // Done starts the settings screen and finishes the setup screen.
        assertEquals(SettingActivity.class.getName(), nextStarted());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void reopenedFlowSkipsPagesDoneAndLeavesWhenSimejiIsGone() {
        Utils.savePrefsBoolean(Simeji.app(), "PREFS_KEY_SIMEJI_CONTRACT_HAS_READ", true);
        // A read contract alone reopens on page 1; with Simeji also enabled and current, the
        // screen reopens on page 2.
        assertPage(open().get(), 1);
        Simeji.enable();
        Simeji.setCurrentIme(Simeji.IME);
        assertPage(open().get(), 2);

        // With the package gone, opening the screen sends the user to the download screen and
        // finishes.
        Simeji.uninstall();
        ContractsActivity activity = open().get();
        assertEquals(DownloadSimejiActivity.class.getName(), nextStarted());
        assertTrue(activity.isFinishing());
    }
}
