/*
 * Eagerly created singleton, returned by sharedThemeAssetsManager, that lists the skin and
 * wallpaper asset folders and builds index labels for them in Constants. init must run first,
 * because until then the getters return null arrays and a count of 0.
 */
package com.talrabex.android.input.simeji.theme.tools;

import android.content.Context;

import java.io.IOException;

public class ThemeAssetsManager {

    static private ThemeAssetsManager _instance   = new ThemeAssetsManager();

    private int                       mAssetsKinds;
    private String []                 mSkinNames;
    private String []                 mWallNames;

    public int getAssetsKinds() {

        return this.mAssetsKinds;
    };

    public String [] getSkinNames() {
        return this.mSkinNames;
    }

    public String [] getWallNames() {
        return this.mWallNames;
    }

    static public ThemeAssetsManager sharedThemeAssetsManager() {
        return _instance;
    }

    public void init(Context context) {
        try {
            // List the skin and wallpaper asset directories
            mSkinNames = context.getAssets().list(Constants.KEYBOARD_ASSETS_DIR);
            mWallNames = context.getAssets().list(Constants.WALL_ASSETS_DIR);
            
            // Counts only skins; the number of wallpapers comes from getWallNames().length.
            mAssetsKinds = mSkinNames.length;

            Constants.GA_LABEL_GROUP_SKINS = new String[mSkinNames.length];

            for (int i = 0; i < mSkinNames.length; i++) {
                Constants.GA_LABEL_GROUP_SKINS[i] = String.valueOf(i);
            }
            
            Constants.GA_LABEL_GROUP_WALLS = new String [mWallNames.length];
            
            for (int i = 0; i < mWallNames.length; i++) {
                Constants.GA_LABEL_GROUP_WALLS[i] = String.valueOf(i);
            }
        } catch (IOException exception) {
            // The exception is only printed, so fields assigned before the failure keep their
            // values; if listing wallpapers fails, mSkinNames is set but the count and labels are
            // not.
            exception.printStackTrace();
        }
    }
}
