// Robolectric 4.18.1's WallpaperManager shadow names this SDK 36 class in its methods, so on SDK 35
// WallpaperManager cannot load without it. Nothing calls it there; the tests only need it to exist.
package android.app.wallpaper;

/**
 * Class loading resolves it by its fully qualified name alone, so an empty final body is enough.
 */
public final class WallpaperDescription {
}
