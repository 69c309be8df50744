/*
 * Lets the user preview a keyboard skin in portrait and landscape, pick one of three keytop
 * colors, and return the chosen color to the caller on apply. Each preview is two stacked images:
 * a background loaded from the assets skin folder named in the launch intent, and a foreground
 * composed from a keytop bitmap, tinted unless white, with a green-key overlay on top. The
 * portrait keytop images depend on the Japanese keyboard style. When Utils says Simeji can be
 * asked, onStart broadcasts a request and ThemeReciever redraws once the answer arrives; otherwise
 * drawing happens at once with the default style. The disabled color button marks the current
 * selection.
 */
package com.talrabex.android.input.simeji.theme;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.talrabex.android.input.simeji.theme.kusonemi.glitter.R;
import com.talrabex.android.input.simeji.theme.tools.Constants;
import com.talrabex.android.input.simeji.theme.tools.EventTracker;
import com.talrabex.android.input.simeji.theme.tools.Utils;
import com.google.analytics.tracking.android.EasyTracker;

public class PreviewActivity extends Activity implements
        View.OnClickListener {
    private ImageView mIvPortBg;
    private ImageView mIvPortFg;
    private ImageView mIvLandBg;
    private ImageView mIvLandFg;
    private ImageButton mIbKeytopWhite;
    private ImageButton mIbKeytopGrey;
    private ImageButton mIbKeytopBlack;
    private Button mBtApply;
    /**
     * Same order as mColorTags, so index i pairs each button with its color.
     */
    private ImageButton[] mIbKeytopButtons;

    private IntentFilter mIntentFilter;
    private ThemeReciever mThemeReciever;
    /**
     * Keytop color values for white, gray and black, read from resources; mCurrentColor always
     * holds one of these three.
     */
    private int[] mColorTags;
    private int mCurrentColor;

    /**
     * Used until ThemeReciever reports the real style, and kept permanently when Simeji cannot be
     * asked.
     */
    private KEYBOARD_JA_STYLE mKbdStyle = KEYBOARD_JA_STYLE.FLICK_SIMPLE;

    private String mAssetsSkinFolderName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.preview_activity_layout);

        // The filter matches only the answer action, which ThemeReciever checks again when a
        // broadcast arrives.
        mIntentFilter = new IntentFilter(Constants.ACTION_THEME_ANSWER);
        mThemeReciever = new ThemeReciever();

        Resources resources = getResources();
        mColorTags = new int[] {
                resources.getColor(R.color.keytop_color_white),
                resources.getColor(R.color.keytop_color_gray),
                resources.getColor(R.color.keytop_color_black) };
        mCurrentColor = mColorTags[0];

        mIvPortBg = (ImageView) findViewById(R.id.preview_port_bg);
        mIvPortFg = (ImageView) findViewById(R.id.preview_port_fg);
        mIvLandBg = (ImageView) findViewById(R.id.preview_land_bg);
        mIvLandFg = (ImageView) findViewById(R.id.preview_land_fg);

        mIbKeytopWhite = (ImageButton) findViewById(R.id.preview_white_keytop_button);
        mIbKeytopGrey = (ImageButton) findViewById(R.id.preview_grey_keytop_button);
        mIbKeytopBlack = (ImageButton) findViewById(R.id.preview_black_keytop_button);
        mIbKeytopButtons = new ImageButton[] {
                mIbKeytopWhite, mIbKeytopGrey, mIbKeytopBlack };

        mBtApply = (Button) findViewById(R.id.button_apply_preview_activity);
        mBtApply.setOnClickListener(this);

        mIbKeytopWhite = (ImageButton) findViewById(R.id.preview_white_keytop_button);
        mIbKeytopWhite.setOnClickListener(this);
        mIbKeytopGrey = (ImageButton) findViewById(R.id.preview_grey_keytop_button);
        mIbKeytopGrey.setOnClickListener(this);
        mIbKeytopBlack = (ImageButton) findViewById(R.id.preview_black_keytop_button);
        mIbKeytopBlack.setOnClickListener(this);

        // The launching intent must carry extras, since getExtras() is dereferenced directly.
        mAssetsSkinFolderName = getIntent().getExtras().getString(
                Constants.BUNDLE_KEY_PREVIEW_KBD_ASSETS_SKIN_NAME);

        // highlight color button

        if (Constants.PREVIEW_KEYTOP_COLOR != Constants.PREVIEW_KEYTOP_COLOR_UNDEFINED) {
            for (int i = 0; i < mColorTags.length; i++) {
                if (Constants.PREVIEW_KEYTOP_COLOR == mColorTags[i]) {
                    mIbKeytopButtons[i].setEnabled(false);
                    mCurrentColor = Constants.PREVIEW_KEYTOP_COLOR;
                }
            }
        } else {
            mCurrentColor = mColorTags[0];
            mIbKeytopWhite.setEnabled(false);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Finish activity when Simeji have been uninstalled suddenly.
        if (Utils.evadeSimejiSuddenUninstall(getApplicationContext())) {
            finish();
        }

        // Registered here and unregistered in onStop, so the answer broadcast is handled only
        // while the activity is started.
        registerReceiver(mThemeReciever, mIntentFilter);

        // On the ask path nothing is drawn until the answer arrives, when onReceive calls
        // initKeyboradImageviews.
        if (Utils.checkAskSimejiKbdStyleAvailable(getApplicationContext())) {
            Intent intent = new Intent(Constants.ACTION_THEME_ASK);
            sendBroadcast(intent);
        } else {
            initKeyboradImageviews();
        }

        EasyTracker.getInstance(this).activityStart(this);
    }

    @Override
    protected void onStop() {
        // Pairs with registerReceiver in onStart, so each start and stop registers and unregisters
        // exactly once.
        unregisterReceiver(mThemeReciever);
        super.onStop();

        EasyTracker.getInstance(this).activityStop(this);
    }

    /**
     * Updates mKbdStyle from the answer and redraws all four images, backgrounds included.
     */
    public class ThemeReciever extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Constants.ACTION_THEME_ANSWER)) {
                Bundle exts = intent.getExtras();
                String jaKeyboardStyle = exts.getString("ja_keyboard_style");
                boolean flickSimpleKeytop = exts
                        .getBoolean(Constants.KEY_SIMPLE_KEYTOP);
                // For example, a flick answer with the simple-keytop flag false gives
                // FLICK_COMPLEX, which switches the portrait foreground to the flickguide images.
                mKbdStyle = getCurrentKeyboardJaStyle(jaKeyboardStyle,
                        flickSimpleKeytop);

                initKeyboradImageviews();
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.button_apply_preview_activity) {

            EventTracker.sendTrack(getApplicationContext(),
                    Constants.GA_CATEGORY_BUTTON, Constants.GA_ACTION_SELECT);

            Intent intent = new Intent();
            // The caller reads the chosen color back under BUNDLE_KEY_KEYTOP_COLOR, together with
            // RESULT_OK.
            intent.putExtra(Constants.BUNDLE_KEY_KEYTOP_COLOR,
                    mCurrentColor);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            switch (id) {
            case R.id.preview_white_keytop_button:
                EventTracker.sendTrack(getApplicationContext(), Constants.GA_CATEGORY_OPTION,
                        Constants.GA_ACTION_COLOR, Constants.GA_LABEL_COLOR_WHITE);
                mCurrentColor = mColorTags[0];
                break;
            case R.id.preview_grey_keytop_button:
                EventTracker.sendTrack(getApplicationContext(), Constants.GA_CATEGORY_OPTION,
                        Constants.GA_ACTION_COLOR, Constants.GA_LABEL_COLOR_GREY);
                mCurrentColor = mColorTags[1];
                break;
            case R.id.preview_black_keytop_button:
                EventTracker.sendTrack(getApplicationContext(), Constants.GA_CATEGORY_OPTION,
                        Constants.GA_ACTION_COLOR, Constants.GA_LABEL_COLOR_BLACK);
                mCurrentColor = mColorTags[2];
                break;
            }

            // Only the foregrounds are redrawn, because the skin background does not depend on the
            // keytop color.
            resetKeytopImageviews();
            // Re-enabling all three buttons and then disabling the clicked one keeps exactly one
            // button disabled as the selection marker.
            resetKeytopColorButtons();

            v.setEnabled(false);
        }
    }

    /**
     * Draws all four layers; the landscape foreground always uses the QWERTY images, whatever
     * style was detected.
     */
    private void initKeyboradImageviews() {
        resetPreviewForeground(mIvPortFg, mCurrentColor,
                getShadowResIdByKeyboardJaStyle(mKbdStyle),
                getNonShadowResIdByKeyboardJaStyle(mKbdStyle),
                getGreenResIdByKeyboardJaStyle(mKbdStyle));

        resetPreviewForeground(mIvLandFg, mCurrentColor,
                R.drawable.preview_sample_land_qwerty,
                R.drawable.preview_sample_land_qwerty_b,
                R.drawable.preview_sample_land_qwerty_green);

        resetPreviewBackground(mIvPortBg, mAssetsSkinFolderName,
                "port.png");
        resetPreviewBackground(mIvLandBg, mAssetsSkinFolderName,
                "land.png");
    }

    private void resetKeytopImageviews() {
        resetPreviewForeground(mIvPortFg, mCurrentColor,
                getShadowResIdByKeyboardJaStyle(mKbdStyle),
                getNonShadowResIdByKeyboardJaStyle(mKbdStyle),
                getGreenResIdByKeyboardJaStyle(mKbdStyle));
        resetPreviewForeground(mIvLandFg, mCurrentColor,
                R.drawable.preview_sample_land_qwerty,
                R.drawable.preview_sample_land_qwerty_b,
                R.drawable.preview_sample_land_qwerty_green);
    }

    private void resetKeytopColorButtons() {
        mIbKeytopBlack.setEnabled(true);
        mIbKeytopGrey.setEnabled(true);
        mIbKeytopWhite.setEnabled(true);
    }

    private void resetPreviewBackground(ImageView pImageView,
            String folderName, String portOrLand) {
        // Asset names are the prefix FWVGA_ followed by port.png or land.png, looked up in the
        // skin folder named by the launch intent.
        Bitmap bitmap = Utils.getAssetsSkinImage(getApplicationContext(),
                folderName, "FWVGA_" + portOrLand);
        pImageView.setImageBitmap(bitmap);
    }

    /**
     * Builds a new composite on every call, so each color click decodes two resources and
     * allocates one bitmap per orientation.
     */
    private void resetPreviewForeground(ImageView pImageView, final int pColor,
            final int pShadowResId, final int pNonShadowResId,
            final int pGreenKeyResId) throws OutOfMemoryError {
        pImageView.setImageDrawable(null);

        Resources resources = getResources();
        ColorMatrix cm = Utils.getColorArray(pColor);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        Bitmap keytopBitmap;
        // White keytops use the shadowed image drawn as is; any other color uses the plain image,
        // tinted through the color matrix from Utils.getColorArray.
        if (pColor != Color.WHITE) {
            keytopBitmap = BitmapFactory.decodeResource(resources,
                    pNonShadowResId);
            paint.setColorFilter(new ColorMatrixColorFilter(cm));
        } else {
            keytopBitmap = BitmapFactory.decodeResource(resources,
                    pShadowResId);
        }
        Bitmap greenBitmap = BitmapFactory
                .decodeResource(resources, pGreenKeyResId);
        // The composite takes the keytop bitmap's size, so the green overlay is drawn at 0,0 and
        // clipped to that area; ARGB_4444 uses two bytes per pixel.
        Bitmap composite = Bitmap.createBitmap(keytopBitmap.getWidth(),
                keytopBitmap.getHeight(), Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(composite);
        canvas.drawBitmap(keytopBitmap, 0, 0, paint);
        // The filter is removed before drawing the overlay so the green keys keep their own color.
        paint.setColorFilter(null);
        canvas.drawBitmap(greenBitmap, 0, 0, paint);
        // The source bitmaps are recycled once drawn onto the canvas; only the composite stays
        // referenced, by the view.
        keytopBitmap.recycle();
        keytopBitmap = null;
        greenBitmap.recycle();
        greenBitmap = null;

        pImageView.setImageBitmap(composite);
    }

    @SuppressWarnings("unused")
    private void adjustImageViewsSize() {
        int[] wh = Utils.getScreenSize(getApplicationContext());
        float density = Utils.getDpiFactor();
        int targetWidthInDP = (int) (wh[0] / density);
        int targetHeightInDP = (int) (targetWidthInDP * 1.0f * 328 / 480); // port
                                                                           // preview
                                                                           // ratio
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                targetWidthInDP, targetHeightInDP);
        params.gravity = Gravity.CENTER;
        mIvPortBg.setLayoutParams(params);
        mIvPortFg.setLayoutParams(params);

        targetHeightInDP = (int) (targetWidthInDP * 1.0f * 220 / 854); // land
                                                                       // preview
                                                                       // ratio
        params = new FrameLayout.LayoutParams(targetWidthInDP,
                targetHeightInDP);
        params.gravity = Gravity.CENTER;
        mIvLandBg.setLayoutParams(params);
        mIvLandFg.setLayoutParams(params);
    }

    private enum KEYBOARD_JA_STYLE {
        // keyboard_simeji_flick, keyboard_simeji_qwerty_ja,
        // keyboard_simeji_toggle keyboard_simeji_bell

        FLICK_SIMPLE, FLICK_COMPLEX, QWERTY, TOGGLE, BELL
    }

    private KEYBOARD_JA_STYLE getCurrentKeyboardJaStyle(String jaKeyboardStyle,
            boolean flickSimpleKeytop) {
        // Maps the style string: flick splits on the simple-keytop flag, qwerty and toggle map
        // directly, bell is shown as FLICK_SIMPLE, and any other string falls back to QWERTY. The
        // string must be non-null, since equals is called on it.
        KEYBOARD_JA_STYLE ret = jaKeyboardStyle
                .equals(Constants.KEYBOARD_STYLE_JA_FLICK) ? (flickSimpleKeytop ? KEYBOARD_JA_STYLE.FLICK_SIMPLE
                : KEYBOARD_JA_STYLE.FLICK_COMPLEX)
                : jaKeyboardStyle.equals(Constants.KEYBOARD_STYLE_JA_QWERTY) ? KEYBOARD_JA_STYLE.QWERTY
                        : jaKeyboardStyle
                                .equals(Constants.KEYBOARD_STYLE_JA_TOGGLE) ? KEYBOARD_JA_STYLE.TOGGLE
                                : jaKeyboardStyle
                                        .equals(Constants.KEYBOARD_STYLE_JA_BELL) ? KEYBOARD_JA_STYLE.FLICK_SIMPLE
                                        : KEYBOARD_JA_STYLE.QWERTY;
        return ret;
    }

    /**
     * FLICK_SIMPLE, and any style without a case, keeps the flick default; all three getters share
     * this pattern, so a new style needs a case in each.
     */
    private int getShadowResIdByKeyboardJaStyle(KEYBOARD_JA_STYLE pStyle) {
        int resId = R.drawable.preview_sample_port_flick;

        switch (pStyle) {
        case FLICK_SIMPLE:
            break;
        case FLICK_COMPLEX:
            resId = R.drawable.preview_sample_port_flickguide;
            break;

        case TOGGLE:
            resId = R.drawable.preview_sample_port_toggle;
            break;
        case QWERTY:
            resId = R.drawable.preview_sample_port_qwerty;
            break;
        }

        return resId;
    }

    /**
     * Same mapping as the shadow getter, but returns the _b variants, which are tinted for
     * non-white colors.
     */
    private int getNonShadowResIdByKeyboardJaStyle(KEYBOARD_JA_STYLE pStyle) {
        int resId = R.drawable.preview_sample_port_flick_b;

        switch (pStyle) {
        case FLICK_SIMPLE:
            break;
        case FLICK_COMPLEX:
            resId = R.drawable.preview_sample_port_flickguide_b;
            break;

        case TOGGLE:
            resId = R.drawable.preview_sample_port_toggle_b;
            break;
        case QWERTY:
            resId = R.drawable.preview_sample_port_qwerty_b;
            break;
        }

        return resId;
    }

    /**
     * Only QWERTY has its own green overlay; every other style uses the 12-key one.
     */
    private int getGreenResIdByKeyboardJaStyle(KEYBOARD_JA_STYLE pStyle) {
        int resId = R.drawable.preview_sample_port_12key_green;

        switch (pStyle) {
        case FLICK_SIMPLE:
            break;
        case FLICK_COMPLEX:
            break;
        case QWERTY:
            resId = R.drawable.preview_sample_port_qwerty_green;
            break;
        case TOGGLE:
            break;
        }

        return resId;
    }
}
