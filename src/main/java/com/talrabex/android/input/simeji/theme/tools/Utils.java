/*
 * Static helpers for a keyboard theme app that depends on the Simeji input method: they check
 * whether that package is installed, enabled, current or recent enough, and send the user to a
 * download screen when it is missing. Other methods load skin and wallpaper images from assets,
 * optionally downsampled to a quarter of the screen, and pick a skin prefix from the screen
 * height. The rest builds share, feedback-mail and store intents, reads and writes boolean
 * preferences, and hands out view IDs. Nothing is kept between calls except the view ID counter.
 */
package com.talrabex.android.input.simeji.theme.tools;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ColorMatrix;
import android.net.Uri;
import android.os.Build;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import com.talrabex.android.input.simeji.theme.DownloadSimejiActivity;
import com.talrabex.android.input.simeji.theme.kusonemi.glitter.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class Utils {
    /**
     * Scans only the input methods the user has enabled in system settings, not every installed
     * one, and matches them by exact package name.
     */
    public static boolean isSimejiEnabledInSettings(final Context con) {
        final InputMethodManager imm = (InputMethodManager) con
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        final List<InputMethodInfo> list = imm.getEnabledInputMethodList();
        boolean enabled = false;
        for (final InputMethodInfo info : list) {
            if (Constants.SIMEJI_PACKAGE_NAME.equals(info
                    .getPackageName())) {
                enabled = true;
                break;
            }
        }
        return enabled;
    }

    /**
     * Reads the secure DEFAULT_INPUT_METHOD setting, a component string holding the package name,
     * and tests whether it contains the Simeji package name rather than testing for equality.
     */
    public static boolean isCurrentImeSimeji(final Context con) {
        return Settings.Secure.getString(con.getContentResolver(),
                Settings.Secure.DEFAULT_INPUT_METHOD).contains(
                Constants.SIMEJI_PACKAGE_NAME);
    }

    /**
     * Walks every installed package and stops at the first exact package-name match; returns false
     * when there is none.
     */
    public static boolean checkSimejiInstalled(final Context con) {
        boolean bRet = false;

        // all installed packages
        final List<PackageInfo> list = con.getPackageManager()
                .getInstalledPackages(0);

        for (final PackageInfo packageInfo : list) {
            if (packageInfo.packageName.equals(Constants.SIMEJI_PACKAGE_NAME)) {
                bRet = true;
                break;
            }
        }

        return bRet;
    }

    /**
     * Returns true only when Simeji is missing and the download screen was launched. NEW_TASK lets
     * the call work from a non-activity context, and CLEAR_TOP reuses an existing download
     * activity instead of stacking another. Callers can use the result to stop their own flow.
     */
    public static boolean evadeSimejiSuddenUninstall(final Context con) {
        boolean redirected = false;
        if (!checkSimejiInstalled(con)) {
            final Intent intent = new Intent();
            intent.setClass(con, DownloadSimejiActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_NEW_TASK);
            con.startActivity(intent);
            redirected = true;
        }
        return redirected;
    }

    /**
     * Returns true when the installed Simeji has a version code of 365 or lower. If the package is
     * not found, it logs the exception and returns false, so a missing app counts as not below.
     */
    public static boolean checkSimejiVersionBelow64(final Context context) {
        boolean result = false;
        final PackageManager packageManager = context.getPackageManager();
        try {
            final PackageInfo packageInfo = packageManager
                    .getPackageInfo(Constants.SIMEJI_PACKAGE_NAME, 0);
            if (packageInfo.versionCode <= 365){
                result = true;
            }
        } catch (final PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * True when at least one broadcast receiver answers the theme-ask action, so the installed
     * keyboard can be asked about its style.
     */
    public static boolean checkAskSimejiKbdStyleAvailable(final Context context) {
        final PackageManager pm = context.getPackageManager();
        final Intent intent = new Intent(Constants.ACTION_THEME_ASK);
        final List<ResolveInfo> resolveInfos = pm.queryBroadcastReceivers(intent, 0);
        if (resolveInfos.size() > 0){
            return true;
        }else{
            return false;
        }
    }

    /**
     * Builds a matrix that replaces every pixel's RGB with the fixed color and keeps the source
     * alpha. The color's own alpha byte is ignored. For example, 0x123456 gives r=18, g=52, b=86,
     * so each output pixel becomes (18, 52, 86) at its original alpha.
     */
    public static ColorMatrix getColorArray(final int color) {
        final float r = (color & 0xff0000) >> 16;
        final float g = (color & 0xff00) >> 8;
        final float b = color & 0xff;

        final ColorMatrix cm = new ColorMatrix();

        final float array[] = {
                0.0f, 0.0f, 0.0f, 0.0f, r, 
                0.0f, 0.0f, 0.0f, 0.0f, g, 
                0.0f, 0.0f, 0.0f, 0.0f, b, 
                0.0f, 0.0f, 0.0f, 1.0f, 0.0f
                };

        cm.set(array);
        return cm;
    }

    /**
     * Writes through commit, which is synchronous, into the default preferences shared with
     * loadPrefsBoolean.
     */
    public static void savePrefsBoolean(final Context context, final String key, final boolean value) {
        final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        sharedPreferences.edit().putBoolean(key, value).commit();
    }

    /**
     * A key that was never saved reads as false.
     */
    public static boolean loadPrefsBoolean(final Context context, final String key) {
        final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        return sharedPreferences.getBoolean(key, false);
    }

    //从assets读取一张图片
    public static Bitmap getAssetsSkinImage(final Context context, final String folderName, final String imageName) {
        return getAssetsImage(context, folderName, imageName, false, "skin");
    }
    public static Bitmap getAssetsSkinImageInThumb(final Context context, final String folderName, final String imageName) {
        return getAssetsImage(context, folderName, imageName, true, "skin");
    }

    public static Bitmap getAssetsWallImage(final Context context, final String imageName) {
        return getAssetsImage(context, null, imageName, false, "wall");
    }
    public static Bitmap getAssetsWallImageInThumb(final Context context, final String imageName) {
        return getAssetsImage(context, null, imageName, true, "wall");
    }

    /**
     * Any value of skinOrWall other than "skin" selects the wallpaper directory. On an IOException
     * it returns null, and the stream is closed in all cases.
     */
    private static Bitmap getAssetsImage(final Context context, final String folderName, final String imageName, final boolean needThumbnail, final String skinOrWall) {
        Bitmap bitmap = null;
        InputStream is = null;
        try {
            String path;
            if (skinOrWall.equals("skin")){
                path = Constants.KEYBOARD_ASSETS_DIR + File.separator + folderName + File.separator + imageName;
            }else{
                path = Constants.WALL_ASSETS_DIR + File.separator + imageName;
            }
            is = context.getAssets().open(path);
            // The first decode only fills in outWidth and outHeight. The sample size is then
            // computed against a quarter of the screen before the real decode.
            if (needThumbnail) {
                final BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeStream(is, null, options);
                final int[] screenSize = getScreenSize(context);
                final int sampleSize = getBitmapSampleSize(options, screenSize[0] / 4, screenSize[1] / 4);
                options.inJustDecodeBounds = false;
                options.inSampleSize = sampleSize;
                bitmap = BitmapFactory.decodeStream(is, null, options);
            } else {
                bitmap = BitmapFactory.decodeStream(is);
            }
        } catch (final IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
            } catch (final IOException e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }

    /**
     * Returns {width, height} of the default display in pixels, in the current orientation.
     */
    public static int[] getScreenSize(final Context context) {
            final WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            final android.view.Display display = wm.getDefaultDisplay();
            return new int[] {display.getWidth(), display.getHeight()};
    }

    /**
     * Needs no Context: it takes the density that DisplayMetrics.setToDefaults fills in.
     */
    public static float getDpiFactor(){
            final DisplayMetrics displayMetrics = new DisplayMetrics();
            displayMetrics.setToDefaults();
            return displayMetrics.density;
    }


    /**
     * Uses the shorter side to choose the ratio, so the result keeps the image at least as large
     * as the target on that side. Example: a 2000x1000 image with a 270x480 target is wider than
     * tall, so floor(1000/480) = 2. An image already inside the target gets 1.
     */
    private static int getBitmapSampleSize(final BitmapFactory.Options opts, final int targetWidth, final int targetHeight) {
        final int width = opts.outWidth;
        final int height = opts.outHeight;
        int inSampleSize = 1;
        if (height > targetHeight || width > targetWidth) {
            if (width > height) {
                inSampleSize = (int) Math.floor((float)height/targetHeight);
            } else {
                inSampleSize = (int) Math.floor((float)width/targetWidth);
            }
        }
        return inSampleSize;
    }

    
    
    /**
     * Chooses the prefix from the display height alone, except between 961 and 1279 pixels. Both
     * the under-320 and the 320–480 branches give HVGA. For example, 720x1184 gives XWGA, 540x1000
     * gives HD, and any height of 1280 or more gives FHD. The empty default is always overwritten.
     */
    public static String getSkinPrefixByScreenSize(final Context context) {
        final WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        final Display display = wm.getDefaultDisplay();

        final int screenWidth = display.getWidth();
        final int screenHeight = display.getHeight();
        String res = "";

        if (screenHeight < 320) {
            res = Constants.PREFIX_HVGA;
        } else if (screenHeight <= 480) {
            res = Constants.PREFIX_HVGA;
        } else if (screenHeight <= 800) {
            res = Constants.PREFIX_WVGA;
        } else if (screenHeight <= 854) {
            res = Constants.PREFIX_FWVGA;
        } else if (screenHeight <= 960) {
            res = Constants.PREFIX_QHD;
        } else if (screenHeight < 1280) {
            if(screenWidth < 720) {
                res = Constants.PREFIX_HD;
            } else{
                res = Constants.PREFIX_XWGA;
            }
        } else { 
            res = Constants.PREFIX_FHD;
        }

        return res;
    }

        /**
         * Shared by all threads and starts at 1, so the first ID handed out is 1.
         */
        private static final AtomicInteger sNextGeneratedId = new AtomicInteger(1);
        /**
         * Generate a value suitable for use in {@link android.view.View#setId(int)}.
         *
         * @return a generated ID value
         */
        public static int generateViewId() {
            // A compare-and-set loop: if another thread changed the counter between get and set,
            // it retries, so no two callers receive the same value. After 0x00FFFFFF is returned,
            // the next value is 1.
            for (;;) {
                final int result = sNextGeneratedId.get();
                // Keep generated IDs within 0x00FFFFFF.
                int newValue = result + 1;
                if (newValue > 0x00FFFFFF){
                    newValue = 1; // Roll over to 1, not 0.
                }
                if (sNextGeneratedId.compareAndSet(result, newValue)) {
                    return result;
                }
            }
        }
        
        public static void shareWithFriends(final Context context) {
        // The URL resource stores its ampersands escaped, so they are unescaped before the URL is
        // put into the message. The message is formatted with the app name and that URL.
        String shareUrl = context.getString(R.string.share_to_friend_url).replace("&amp;", "&");
        String shareText = String.format(context.getString(R.string.share_message),
                context.getString(R.string.app_detail_name), shareUrl);
        Intent intent = new Intent();

        intent.setAction(Intent.ACTION_SEND);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, shareText);
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));

        context.startActivity(Intent.createChooser(intent, "share"));
    }

    /**
     * Offers only email apps: it queries activities for message/rfc822 and keeps those whose
     * activity class name contains "メール", "Mail" or "mail". Each kept app gets its own intent,
     * preset with the feedback address, subject and device info.
     */
    public static void sendFeedback(final Context context) {
        PackageManager pm = context.getPackageManager();
        List<Intent> targetedShareIntents = new ArrayList<Intent>();
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("message/rfc822");
        List<ResolveInfo> resInfo = pm.queryIntentActivities(shareIntent, 0);
        if (!resInfo.isEmpty()) {
            for (ResolveInfo resolveInfo : resInfo) {
                String packageName = resolveInfo.activityInfo.packageName;
                Intent targetedShareIntent = new Intent();
                String appName = resolveInfo.activityInfo.name;
                // Matching is on the activity class name, not the label the user sees.
                if (appName.contains("メール") || appName.contains("Mail") || appName.contains("mail")) {
                targetedShareIntent.setPackage(packageName);
                targetedShareIntents.add(targetedShareIntent);
                targetedShareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                targetedShareIntent.setAction(Intent.ACTION_SEND);
                targetedShareIntent.setType("message/rfc822");
                targetedShareIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{Constants.FEEDBACK_EMAIL});
                String email_title = String.format(context.getString(R.string.feedback_email_title),
                        context.getString(R.string.app_name));
                String email_text = getDeviceInfoString(context);
                targetedShareIntent.putExtra(Intent.EXTRA_SUBJECT, email_title);
                targetedShareIntent.putExtra(Intent.EXTRA_TEXT, email_text);
                }
            }
            if (!targetedShareIntents.isEmpty()) {
            // The first targeted intent becomes the chooser's main target and the rest are passed
            // as extra initial intents. If no app matched, nothing is started.
            Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), "Select app to share");
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[]{}));
            context.startActivity(chooserIntent);
            }
        }

    }

    /**
     * Fills the feedback text with app version, SDK, device and model, in that order. Returns null
     * when the app's own package info cannot be read.
     */
    public static String getDeviceInfoString(final Context context) {
        String[] infos = getDeviceInfo(context);
        if (infos != null) {
            return String.format(context.getString(R.string.feedback_email_text),
                    infos[0], infos[1], infos[2], infos[3]);
        } else {
            return null;
        }
    }

    public static String getAboutString(final Context context) {
        try {
            String version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            String[] infos = getDeviceInfo(context);
            if (infos != null) {
                return String.format(context.getString(R.string.about_text),
                        context.getString(R.string.app_detail_name), version, context.getString(R.string.copyright));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Build.VERSION.SDK is the SDK level as a string. The whole array is null if the package
     * lookup throws, even though the Build fields could still be read.
     */
    private static String[] getDeviceInfo(final Context context) {
        String[] ss = null;
        try {
            ss = new String[] {
                    context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName,
                    Build.VERSION.SDK,
                    Build.DEVICE,
                    Build.MODEL
            };
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return ss;
    }

    /**
     * Appends this app's package name to the store URI prefix and opens it with ACTION_VIEW.
     * NEW_TASK lets it start from a non-activity context.
     */
    public static void translate2GooglePlayEvaluation(final Context context) {
        final String str = Constants.GP_URI_PREFIX + context.getPackageName();
        final Uri uri = Uri.parse(str);
        final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
