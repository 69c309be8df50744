/*
 * Renders the keyboard preview for the skin folder glitter_01 with native graphics so that pixels
 * can be read back. It checks the background and keytop bitmaps in both orientations, the three
 * keytop colour buttons, and the colour handed back on apply. setUp resets the static
 * Constants.PREVIEW_KEYTOP_COLOR to undefined, because the activity reads it and a colour would
 * otherwise carry from one test into the next. The second test lets Simeji answer theme_ask before
 * opening, which changes the keytop picture.
 */
package com.talrabex.android.input.simeji.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.talrabex.android.input.simeji.theme.kusonemi.glitter.R;
import com.talrabex.android.input.simeji.theme.tools.Constants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PreviewActivityTest {
    /**
     * Opaque ARGB values of the three keytop colours that the buttons offer.
     */
    private static final int WHITE = 0xFFFFFFFF;
    private static final int GRAY = 0xFF808080;
    private static final int BLACK = 0xFF000000;

    @Before
    public void setUp() {
        Simeji.install(366);
        Constants.PREVIEW_KEYTOP_COLOR = Constants.PREVIEW_KEYTOP_COLOR_UNDEFINED;
    }

    private static PreviewActivity open() {
        Intent intent = new Intent(Simeji.app(), PreviewActivity.class)
                .putExtra(Constants.BUNDLE_KEY_PREVIEW_KBD_ASSETS_SKIN_NAME, "glitter_01");
        PreviewActivity activity = Robolectric.buildActivity(PreviewActivity.class, intent).setup().get();
        // Runs the work the activity posted to the main looper, so the bitmaps are in place before
        // the caller reads them.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static Bitmap shown(Activity activity, int id) {
        return ((BitmapDrawable) ((ImageView) activity.findViewById(id)).getDrawable()).getBitmap();
    }

    /** The keytops' colour in the middle of the picture, to the 4 bits a channel that ARGB_4444 keeps. */
    private static void assertKeytops(Activity activity, int color) {
        for (int id : new int[] { R.id.preview_port_fg, R.id.preview_land_fg }) {
            Bitmap keytops = shown(activity, id);
            // Masking with 0xF0F0F0F0 keeps the top four bits of each channel, so an expected
            // 0xFF808080 and a stored 0xFF888888 both become 0xF0808080. The failure message is
            // the expected colour in hex.
            assertEquals(Integer.toHexString(color), color & 0xF0F0F0F0,
                    keytops.getPixel(keytops.getWidth() / 2, keytops.getHeight() / 2) & 0xF0F0F0F0);
        }
    }

    private static void assertEnabled(Activity activity, boolean white, boolean grey, boolean black) {
        assertEquals(white, activity.findViewById(R.id.preview_white_keytop_button).isEnabled());
        assertEquals(grey, activity.findViewById(R.id.preview_grey_keytop_button).isEnabled());
        assertEquals(black, activity.findViewById(R.id.preview_black_keytop_button).isEnabled());
    }

    @Test
    public void previewDrawsTheSkinWithTheChosenKeytopsAndHandsTheColourBack() {
        PreviewActivity activity = open();
        // Pixel heights of the decoded glitter_01 backgrounds, first in portrait and then in
        // landscape.
        assertEquals(328, shown(activity, R.id.preview_port_bg).getHeight());
        assertEquals(220, shown(activity, R.id.preview_land_bg).getHeight());
        assertEquals(30, shown(activity, R.id.preview_port_fg).getHeight()); // the default style: flick
        // White is the starting colour, so its button is the disabled one; each click disables the
        // chosen colour's button and enables the other two.
        assertEnabled(activity, false, true, true);
        assertKeytops(activity, WHITE);

        activity.findViewById(R.id.preview_grey_keytop_button).performClick();
        assertKeytops(activity, GRAY);
        assertEnabled(activity, true, false, true);
        assertTrue(Analytics.eventSent("option", "color", "grey"));
        activity.findViewById(R.id.preview_black_keytop_button).performClick();
        assertKeytops(activity, BLACK);
        assertEnabled(activity, true, true, false);

        activity.findViewById(R.id.button_apply_preview_activity).performClick();
        // Apply ends with RESULT_OK and puts the last chosen colour, here black, in the result
        // intent.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(BLACK, shadowOf(activity).getResultIntent().getIntExtra(Constants.BUNDLE_KEY_KEYTOP_COLOR, 0));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void simejisAnswerPicksTheKeytopsAndAColourChosenBeforeStays() {
        Constants.PREVIEW_KEYTOP_COLOR = GRAY;
        // Simeji answers with toggle style and no simple keytops, which gives a keytop picture 32
        // pixels high instead of the 30 of flick.
        Simeji.answerThemeAsk(Constants.KEYBOARD_STYLE_JA_TOGGLE, false);
        PreviewActivity activity = open();
        assertEquals(32, shown(activity, R.id.preview_port_fg).getHeight());
        assertEnabled(activity, true, false, true);
        // A colour set before opening wins over the white default.
        assertKeytops(activity, GRAY);
    }
}
