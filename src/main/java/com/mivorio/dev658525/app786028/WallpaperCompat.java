/*
 * Chooses among the wallpaper routes by SDK level, and opens the system's set-wallpaper picker for
 * the oldest releases.
 */
package com.mivorio.dev658525.app786028;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

/** The ways of setting a wallpaper that each release offers, told from android.os.Build. */
public final class WallpaperCompat {
    private WallpaperCompat() {
    }

    /** ACTION_ATTACH_DATA and its chooser are in every release. */
    public static boolean canUseChooser() {
        // BASE is level 1, so this is true on every device.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.BASE;
    }

    /** Before Android 2.0 there is no WallpaperManager, and the system's wallpaper screen is the way. */
    public static boolean hasFallback() {
        return DeviceInfo.isWallpaperUnsupported();
    }

    public static void showFallback(Activity activity) {
        // The chooser gets a null title, so the system's default heading is used.
        activity.startActivity(Intent.createChooser(new Intent(Intent.ACTION_SET_WALLPAPER), null));
    }
}
