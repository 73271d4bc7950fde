package android.app.wallpaper;

/**
 * Robolectric 4.18.1's wallpaper shadow names this SDK 36 class in its methods, and SDK 35 lacks
 * it, so WallpaperManager could not load (robolectric/robolectric#11520). Nothing calls it here.
 */
public final class WallpaperDescription {
}
