/*
 * Checks the running SDK level for what the platform supports, through static calls only.
 */
package com.mivorio.dev658525.app786028;

import android.os.Build;

/** What the platform can do, told from android.os.Build. */
public final class DeviceInfo {
    private DeviceInfo() {
    }

    /** WallpaperManager, through which every wallpaper path sets the photo, came with Android 2.0. */
    public static boolean isWallpaperUnsupported() {
        // ECLAIR is level 5, so only levels 1 to 4 give true.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.ECLAIR;
    }
}
