/*
 * Test-side empty class: Robolectric 4.18.1's WallpaperManager shadow names this API 36 class,
 * which android-all 15 lacks, so setWallpaper can run.
 */
package android.app.wallpaper;

public class WallpaperDescription {
}
