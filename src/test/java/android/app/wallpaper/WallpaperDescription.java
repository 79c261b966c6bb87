package android.app.wallpaper;

/**
 * Robolectric 4.18.1's wallpaper shadow names this Android 16 class in its method signatures,
 * and SDK 35 lacks it, so WallpaperManager could not load in tests without this empty one.
 */
public final class WallpaperDescription {
}
