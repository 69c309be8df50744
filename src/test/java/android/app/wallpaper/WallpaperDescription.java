package android.app.wallpaper;

/**
 * Test-only shim, not the framework's class: Robolectric 4.18.1's ShadowWallpaperManager names this
 * API 36 type in its methods, and SDK 35's android-all lacks it, so without it WallpaperManager can't load.
 */
public final class WallpaperDescription {
}
