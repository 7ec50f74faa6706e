// Stand-in for android.app.wallpaper.WallpaperDescription (API 36), test class path only: Robolectric 4.18.1's
// ShadowWallpaperManager names it in its methods, so WallpaperManager can't load on the SDK 35 jar without it.
package android.app.wallpaper;

public final class WallpaperDescription {
}
