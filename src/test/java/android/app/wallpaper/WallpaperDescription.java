package android.app.wallpaper;

/**
 * An SDK 36 class that Robolectric 4.18.1's WallpaperManager shadow names in a method signature;
 * android-all 15 lacks it, so WallpaperManager could not load on SDK 35 without this empty one.
 */
public final class WallpaperDescription {
}
