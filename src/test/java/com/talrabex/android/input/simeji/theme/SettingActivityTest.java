/*
 * Tests the main settings screen with Simeji installed at 366, enabled and current, and with the
 * shared keytop colour reset. The screen lists two skin thumbnails and two wallpaper thumbnails. A
 * wallpaper click marks it directly, while a skin click goes through PreviewActivity and counts as
 * picked only once a result comes back. Apply broadcasts the skin to Simeji and sets the
 * wallpaper. Further tests cover applying with nothing picked, the two-press cancel, leaving when
 * Simeji stops being the current keyboard or is removed, and the dropdown's share, review,
 * feedback and about entries.
 */
package com.talrabex.android.input.simeji.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrabex.android.input.simeji.theme.kusonemi.glitter.R;
import com.talrabex.android.input.simeji.theme.tools.Constants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    /**
     * Background colours of a thumbnail when it is picked and when it is not.
     */
    private static final int SELECTED = 0xFFE91E63;
    private static final int UNSELECTED = 0xFFFFFFFF;

    @Before
    public void setUp() {
        Simeji.install(366);
        Simeji.enable();
        Simeji.setCurrentIme(Simeji.IME);
        Constants.PREVIEW_KEYTOP_COLOR = Constants.PREVIEW_KEYTOP_COLOR_UNDEFINED;
    }

    private static ActivityController<SettingActivity> open() {
        return Robolectric.buildActivity(SettingActivity.class).setup();
    }

    private static View thumb(Activity activity, int holder, int index) {
        // Child at the given index of a thumbnail row, in display order.
        return ((LinearLayout) activity.findViewById(holder)).getChildAt(index);
    }

    private static int background(View view) {
        // Fails with a ClassCastException if the thumbnail background is anything but a plain
        // ColorDrawable.
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    private static Intent nextStarted() {
        return shadowOf(Simeji.app()).getNextStartedActivity();
    }

    @Test
    public void pickedSkinAndWallpaperAreApplied() throws Exception {
        SettingActivity activity = open().get();
        assertEquals(2, ((LinearLayout) activity.findViewById(R.id.skins_thumb_holder_setting_activity)).getChildCount());
        assertEquals(2, ((LinearLayout) activity.findViewById(R.id.wallpapers_thumb_holder_setting_activity)).getChildCount());

        thumb(activity, R.id.wallpapers_thumb_holder_setting_activity, 0).performClick();
        // Clicking the second wallpaper clears the first, so one wallpaper at most is picked, and
        // the event label is the zero-based index.
        thumb(activity, R.id.wallpapers_thumb_holder_setting_activity, 1).performClick();
        assertEquals(UNSELECTED, background(thumb(activity, R.id.wallpapers_thumb_holder_setting_activity, 0)));
        assertEquals(SELECTED, background(thumb(activity, R.id.wallpapers_thumb_holder_setting_activity, 1)));
        assertTrue(Analytics.eventSent("option", "wall", "1"));

        View skin = thumb(activity, R.id.skins_thumb_holder_setting_activity, 1);
        // The skin click does not mark the thumbnail yet; it opens the preview with the skin's
        // asset folder, glitter_02 for index 1.
        skin.performClick();
        assertTrue(Analytics.eventSent("option", "skin", "1"));
        Intent preview = nextStarted();
        assertEquals(PreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals("glitter_02", preview.getStringExtra(Constants.BUNDLE_KEY_PREVIEW_KBD_ASSETS_SKIN_NAME));
        // Handing back RESULT_OK with a grey keytop colour is what marks the skin as picked.
        shadowOf(activity).receiveResult(preview, Activity.RESULT_OK,
                new Intent().putExtra(Constants.BUNDLE_KEY_KEYTOP_COLOR, 0xFF808080));
        assertEquals(SELECTED, background(skin));

        activity.findViewById(R.id.button_apply_setting_activity).performClick();
        Bundle sent = null;
        // Keeps the last ACTION_APPLY_SKIN broadcast among all those sent. If none was sent, sent
        // stays null and the next line throws.
        for (Intent broadcast : shadowOf(Simeji.app()).getBroadcastIntents()) {
            if (Constants.ACTION_APPLY_SKIN.equals(broadcast.getAction())) {
                sent = broadcast.getBundleExtra("bundle");
            }
        }
        assertEquals(Simeji.app().getPackageName(), sent.getString("package_name"));
        // The skin goes to Simeji as keyboard/<folder>/HVGA, together with the colour that came
        // back from the preview.
        assertEquals("keyboard/glitter_02/HVGA", sent.getString("skin_name"));
        assertEquals(0xFF808080, sent.getInt(Constants.BUNDLE_KEY_KEYTOP_COLOR));
        // The completion toast for a skin together with a wallpaper; the screen then finishes.
        assertEquals(activity.getString(R.string.toast_set_is_complete_only_keyboard_and_wallpaper),
                ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        WallpaperManager wallpapers = WallpaperManager.getInstance(Simeji.app());
        // The wallpaper is set asynchronously, so the test polls up to 50 times at 100 ms, five
        // seconds in all, for the shadow to hold a system bitmap.
        for (int i = 0; i < 50 && shadowOf(wallpapers).getBitmap(WallpaperManager.FLAG_SYSTEM) == null; i++) {
            Thread.sleep(100);
        }
        assertNotNull(shadowOf(wallpapers).getBitmap(WallpaperManager.FLAG_SYSTEM));
    }

    @Test
    public void nothingPickedCancelAndLeaving() throws Exception {
        SettingActivity activity = open().get();
        // Applying with nothing picked only shows a toast and keeps the screen open.
        activity.findViewById(R.id.button_apply_setting_activity).performClick();
        assertEquals(activity.getString(R.string.toast_nothing_selected), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        View wall = thumb(activity, R.id.wallpapers_thumb_holder_setting_activity, 0);
        wall.performClick();
        // A first cancel clears the picked wallpaper and shows a warning instead of closing.
        activity.findViewById(R.id.button_cancel_setting_activity).performClick();
        assertEquals(activity.getString(R.string.toast_app_will_terminate), ShadowToast.getTextOfLatestToast());
        assertEquals(UNSELECTED, background(wall));
        // After 2.2 seconds the window opened by the first cancel has passed, so the next cancel
        // counts as a first press again. Resetting the toasts makes the assertion below see the
        // toast from this press.
        Thread.sleep(2200);
        ShadowToast.reset();
        activity.findViewById(R.id.button_cancel_setting_activity).performClick();
        assertEquals(activity.getString(R.string.toast_app_will_terminate), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // An apply between the two presses does not restart the count, so the cancel right after
        // it closes the screen.
        activity.findViewById(R.id.button_apply_setting_activity).performClick();
        assertEquals(activity.getString(R.string.toast_nothing_selected), ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.button_cancel_setting_activity).performClick();
        assertTrue(activity.isFinishing());
        assertTrue(Analytics.eventSent("button", "cancel", null));

        // a wallpaper alone: no skin goes to Simeji
        activity = open().get();
        thumb(activity, R.id.wallpapers_thumb_holder_setting_activity, 0).performClick();
        activity.findViewById(R.id.button_apply_setting_activity).performClick();
        assertEquals(activity.getString(R.string.toast_set_is_complete_only_wallpaper), ShadowToast.getTextOfLatestToast());
        // get(0) takes the earliest broadcast recorded in this test, which is expected to be this
        // apply; its bundle has no skin_name key at all.
        Intent broadcast = shadowOf(Simeji.app()).getBroadcastIntents().get(0);
        assertFalse(broadcast.getBundleExtra("bundle").containsKey("skin_name"));
    }

    @Test
    public void resumingWithoutSimejiAsTheKeyboardLeavesTheScreen() {
        ActivityController<SettingActivity> controller = open();
        controller.pause();
        Simeji.setCurrentIme(Simeji.OTHER_IME);
        controller.resume();
        // Resuming while another keyboard is current sends the user to the setup screen.
        assertEquals(ContractsActivity.class.getName(), nextStarted().getComponent().getClassName());

        // Simeji uninstalled while the screen is paused, so another keyboard is current: the download screen alone
        Simeji.setCurrentIme(Simeji.IME);
        controller = open();
        controller.pause();
        Simeji.uninstall();
        Simeji.setCurrentIme(Simeji.OTHER_IME);
        controller.resume();
        assertEquals(DownloadSimejiActivity.class.getName(), nextStarted().getComponent().getClassName());
        // With Simeji removed, only the download screen starts; the null check shows that the
        // setup screen was not started as well.
        assertNull(nextStarted());

        Simeji.setCurrentIme(Simeji.IME);
        Simeji.uninstall();
        open();
        // Opening the screen fresh after removal also leads to the download screen, even with
        // Simeji still set as the current keyboard.
        assertEquals(DownloadSimejiActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void menuSharesReviewsMailsFeedbackAndShowsAbout() {
        SettingActivity activity = open().get();
        View menu = activity.findViewById(R.id.dropdown_menu_layer_setting_activity);
        // The dropdown starts INVISIBLE, the dropdown button shows it, and picking share hides it
        // again.
        assertEquals(View.INVISIBLE, menu.getVisibility());
        activity.findViewById(R.id.button_dropdown_setting_activity).performClick();
        assertEquals(View.VISIBLE, menu.getVisibility());
        assertTrue(Analytics.eventSent("option", "dropdown", "box"));

        activity.findViewById(R.id.button_dd_share_setting_activity).performClick();
        assertEquals(View.INVISIBLE, menu.getVisibility());
        // Share starts a chooser; the text/plain send intent inside it holds share_message
        // formatted with the detail name and the share URL.
        Intent share = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals(String.format(activity.getString(R.string.share_message),
                activity.getString(R.string.app_detail_name), activity.getString(R.string.share_to_friend_url)),
                share.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(Analytics.eventSent("option", "dropdown", "recommend"));

        activity.findViewById(R.id.button_dd_evaluate_setting_activity).performClick();
        assertEquals("market://details?id=" + activity.getPackageName(), nextStarted().getDataString());
        assertTrue(Analytics.eventSent("option", "dropdown", "review"));

        activity.findViewById(R.id.button_dd_feedback_setting_activity).performClick();
        // With no handler for message/rfc822 sends, feedback starts nothing at all.
        assertNull(nextStarted());
        Intent mail = new Intent(Intent.ACTION_SEND).setType("message/rfc822");
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(mail, Simeji.component("com.example.notes", "NotesActivity"));
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(mail, Simeji.component("com.example.mailer", "ComposeMail"));
        // With two handlers resolving, the feedback intent is pinned to com.example.mailer and the
        // chooser gets an empty initial-intent array.
        activity.findViewById(R.id.button_dd_feedback_setting_activity).performClick();
        Intent chooser = nextStarted();
        Intent feedback = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.example.mailer", feedback.getPackage());
        assertEquals(0, chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS).length);
        assertEquals(String.format(activity.getString(R.string.feedback_email_title), activity.getString(R.string.app_name)),
                feedback.getStringExtra(Intent.EXTRA_SUBJECT));
        // The mail body's first line carries version 1.0.
        assertTrue(feedback.getStringExtra(Intent.EXTRA_TEXT).startsWith("バージョン: 1.0\n"));
        assertTrue(Analytics.eventSent("option", "dropdown", "feedback"));

        activity.findViewById(R.id.button_dd_about_setting_activity).performClick();
        ShadowAlertDialog about = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(activity.getString(R.string.app_detail_name) + "\nバージョン 1.0\n" + activity.getString(R.string.copyright),
                about.getMessage().toString());
        assertTrue(Analytics.eventSent("option", "dropdown", "version"));
    }
}
