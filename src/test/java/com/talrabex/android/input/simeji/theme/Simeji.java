package com.talrabex.android.input.simeji.theme;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.provider.Settings;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

/** Plays Simeji, the other app on the phone, through Robolectric's shadows. */
final class Simeji {
    static final String PACKAGE = "com.talrabex.android.input.simeji";
    static final String IME = PACKAGE + "/.OpenWnnSimeji";
    static final String OTHER_IME = "com.android.inputmethod.latin/.LatinIME";

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static void install(int versionCode) {
        PackageInfo info = new PackageInfo();
        info.packageName = PACKAGE;
        info.versionCode = versionCode;
        shadowOf(app().getPackageManager()).installPackage(info);
    }

    static void uninstall() {
        shadowOf(app().getPackageManager()).removePackage(PACKAGE);
    }

    static void enable() {
        InputMethodManager imm = (InputMethodManager) app().getSystemService(Context.INPUT_METHOD_SERVICE);
        shadowOf(imm).setEnabledInputMethodInfoList(Collections.singletonList(
                new InputMethodInfo(PACKAGE, PACKAGE + ".OpenWnnSimeji", "Simeji", null)));
    }

    static void setCurrentIme(String ime) {
        Settings.Secure.putString(app().getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD, ime);
    }
}
