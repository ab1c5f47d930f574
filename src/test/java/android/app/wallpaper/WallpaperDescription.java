package android.app.wallpaper;

/**
 * Empty test-side class: Robolectric 4.18.1's ShadowWallpaperManager names this Android 16 type in
 * a method signature, so WallpaperManager cannot load on SDK 35 without it.
 */
public final class WallpaperDescription {
}
