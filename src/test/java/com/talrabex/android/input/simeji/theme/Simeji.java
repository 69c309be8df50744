/*
 * Puts the phone into the states the Simeji keyboard app can leave it in, through Robolectric's
 * package manager, input method manager, secure settings and receivers. Tests call install with a
 * version code, enable to make Simeji an enabled input method, setCurrentIme to make Simeji or
 * another keyboard current, and uninstall to remove the package. answerThemeAsk and component let
 * tests register handlers for intents the app sends out.
 */
package com.talrabex.android.input.simeji.theme;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.provider.Settings;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import com.talrabex.android.input.simeji.theme.tools.Constants;

import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

/** Plays Simeji, the other app on the phone, through Robolectric's shadows. */
final class Simeji {
    static final String PACKAGE = "com.talrabex.android.input.simeji";
    /**
     * Keyboard ids in package/.Class form, written into the secure default-input-method setting.
     */
    static final String IME = PACKAGE + "/.OpenWnnSimeji";
    static final String OTHER_IME = "com.android.inputmethod.latin/.LatinIME";

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static void install(int versionCode) {
        PackageInfo info = new PackageInfo();
        info.packageName = PACKAGE;
        info.versionCode = versionCode;
        // Installing again replaces the package of the same name, which is how tests move from 365
        // to 366.
        shadowOf(app().getPackageManager()).installPackage(info);
    }

    static void uninstall() {
        shadowOf(app().getPackageManager()).removePackage(PACKAGE);
    }

    static void enable() {
        InputMethodManager imm = (InputMethodManager) app().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Replaces the enabled list with Simeji alone, so OTHER_IME is never in it.
        shadowOf(imm).setEnabledInputMethodInfoList(Collections.singletonList(
                new InputMethodInfo(PACKAGE, PACKAGE + ".OpenWnnSimeji", "Simeji", null)));
    }

    /** Gives Simeji a receiver for theme_ask that answers with the keyboard style. */
    static void answerThemeAsk(final String jaKeyboardStyle, final boolean flickSimpleKeytop) {
        // The resolve entry lets a theme_ask intent find a handler. The registered receiver then
        // answers each ask with a theme_answer broadcast that carries the two values given.
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(new Intent(Constants.ACTION_THEME_ASK),
                component(PACKAGE, "ThemeReceiver"));
        app().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                context.sendBroadcast(new Intent(Constants.ACTION_THEME_ANSWER)
                        .putExtra("ja_keyboard_style", jaKeyboardStyle)
                        .putExtra(Constants.KEY_SIMPLE_KEYTOP, flickSimpleKeytop));
            }
        }, new IntentFilter(Constants.ACTION_THEME_ASK));
    }

    /** What the package manager answers for a component of another app. */
    static ResolveInfo component(String packageName, String className) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = packageName;
        // The full class name: package, a dot, then the class.
        info.activityInfo.name = packageName + "." + className;
        return info;
    }

    static void setCurrentIme(String ime) {
        // Writes the id into the secure DEFAULT_INPUT_METHOD setting.
        Settings.Secure.putString(app().getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD, ime);
    }
}
