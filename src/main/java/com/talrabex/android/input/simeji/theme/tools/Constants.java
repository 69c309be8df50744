/*
 * Shared constants for the theme app: asset folder names, intent action strings, preference and
 * bundle keys, analytics event values and store URI prefixes. A few fields are not final and act
 * as process-wide mutable state. GA_LABEL_GROUP_SKINS and GA_LABEL_GROUP_WALLS stay null until
 * ThemeAssetsManager.init fills them, so that init must run before anything reads them.
 * PREVIEW_KEYTOP_COLOR starts at the undefined sentinel until code assigns a colour.
 */
package com.talrabex.android.input.simeji.theme.tools;

public class Constants {

    /**
     * Folder names under the APK assets that ThemeAssetsManager.init passes to AssetManager.list,
     * so they must match the real folder names in the assets tree.
     */
    static public final String             WALL_ASSETS_DIR                         = "wall";
    static public final String             KEYBOARD_ASSETS_DIR                     = "keyboard";
    static public final String             SIMEJI_KEYBORAD_SYTLE_PREFERENCE_NAME   = "com.talrabex.android.input.simeji.kbspref";

    /**
     * Also the suffix of GP_SIMEJI_URI below, so changing it changes the store link as well.
     */
    static public final String             SIMEJI_PACKAGE_NAME                     = "com.talrabex.android.input.simeji";
    /**
     * Action names are compared as exact strings, so the sending and receiving sides must use the
     * same text.
     */
    static public final String             ACTION_APPLY_SKIN                       = "com.talrabex.android.input.simeji.action.apply_skin";
    static public final String             ACTION_THEME_ASK                        = "com.talrabex.android.input.simeji.action.theme_ask";
    static public final String             ACTION_THEME_ANSWER                     = "com.talrabex.android.input.simeji.action.theme_answer";

    /**
     * Not final, so any code can reassign it, and a result handler must compare against the
     * current value of this field.
     */
    static public int                      INTENT_REQUEST_CODE                     = 1001;

    static public final String             PREFS_KEY_SIMEJI_CONTRACT_HAS_READ      = "PREFS_KEY_SIMEJI_CONTRACT_HAS_READ";

    /**
     * The stored key text differs from the field name, so renaming the field leaves saved data
     * readable, while editing the string does not.
     */
    static public final String             BUNDLE_KEY_KEYTOP_COLOR                 = "BUNDLE_KEY_PREVIEW_KEYTOP_COLOR";

    static public final String             BUNDLE_KEY_PREVIEW_KBD_ASSETS_SKIN_NAME = "BUNDLE_KEY_PREVIEW_KBD_ASSETS_SKIN_NAME";

    static public final String             KEYBOARD_STYLE_JA_BELL                  = "keyboard_simeji_bell";
    static public final String             KEYBOARD_STYLE_JA_FLICK                 = "keyboard_simeji_flick";
    static public final String             KEYBOARD_STYLE_JA_TOGGLE                = "keyboard_simeji_toggle";
    static public final String             KEYBOARD_STYLE_JA_QWERTY                = "keyboard_simeji_qwerty_ja";

    /**
     * Mutable switch that starts out false.
     */
    static public boolean                  FULL_TRANSITION_TEST                    = false;

    static public final String             PREFIX_QVGA                             = "QVGA";                                                             // 240x320
    static public final String             PREFIX_HVGA                             = "HVGA";                                                             // 320-480
    static public final String             PREFIX_WVGA                             = "WVGA";                                                             // 480-800
    static public final String             PREFIX_FWVGA                            = "FWVGA";                                                            // 480-854
    static public final String             PREFIX_HD                               = "HD";                                                               // 720-1280
    static public final String             PREFIX_FHD                              = "FHD";                                                              // 1080x1920
    static public final String             PREFIX_QHD                              = "QHD";                                                              // 1440
    static public final String             PREFIX_XWGA                             = "XWGA";                                                             // 1280x1024

    /**
     * Sentinel meaning no keytop colour has been chosen yet; test against this constant rather
     * than repeating the literal.
     */
    static public final int                PREVIEW_KEYTOP_COLOR_UNDEFINED          = 0x01010101;

    /**
     * Mutable shared state that starts at the sentinel above and is overwritten once a colour is
     * picked.
     */
    static public int                      PREVIEW_KEYTOP_COLOR                    = PREVIEW_KEYTOP_COLOR_UNDEFINED;

    static public final String             GA_PROPERTY_ID                          = "UA-00000000-0";

    /**
     * Null until ThemeAssetsManager.init runs; label i is then String.valueOf(i), so three skins
     * give "0", "1", "2". If listing the assets throws, both arrays stay null.
     */
    static public String []                GA_LABEL_GROUP_SKINS;
    static public String []                GA_LABEL_GROUP_WALLS;

    /**
     * The GA_ strings are event action, category and label values; the string text, not the field
     * name, is the value that gets used.
     */
    static public final String             GA_ACTION_SKIN                          = "skin";
    static public final String             GA_ACTION_WALL                          = "wall";
    static public final String             GA_ACTION_CANCEL                        = "cancel";
    static public final String             GA_ACTION_COLOR                         = "color";
    static public final String             GA_ACTION_LINK                          = "link";
    static public final String             GA_ACTION_DROPDOWN                      = "dropdown";
    static public final String             GA_ACTION_SELECT                       = "select";

    static public final String             GA_CATEGORY_BUTTON                      = "button";
    static public final String             GA_CATEGORY_DOWNLOAD                    = "download";
    static public final String             GA_CATEGORY_OPTION                      = "option";

    static public final String             GA_LABEL_GOOGLEPLAY                     = "googleplay";
    static public final String             GA_LABEL_BOX                            = "box";
    static public final String             GA_LABEL_FEEDBACK                       = "feedback";
    static public final String             GA_LABEL_RECOMMEND                      = "recommend";
    static public final String             GA_LABEL_REVIEW                         = "review";
    static public final String             GA_LABEL_VERSION                        = "version";
    static public final String             GA_LABEL_COLOR_BLACK                    = "black";
    static public final String             GA_LABEL_COLOR_GREY                     = "grey";
    static public final String             GA_LABEL_COLOR_WHITE                    = "white";

    static public final String             KEY_SIMPLE_KEYTOP                       = "flick_simple_keytop";

    static public final String             GP_URI_PREFIX                           = "market://details?id=";
    /**
     * Built once at class load from the prefix and the package name, giving a market URI for that
     * package.
     */
    static public final String             GP_SIMEJI_URI                           = GP_URI_PREFIX + SIMEJI_PACKAGE_NAME;
    /**
     * Web-style prefix; callers must append an application id to get a full address.
     */
    static public final String             GP_SHARE_ADDRESS_PREFIX                 = "https://play.google.com/store/apps/details?id=";

    public static final String             FEEDBACK_EMAIL                          = "feedback@support.example";
}
