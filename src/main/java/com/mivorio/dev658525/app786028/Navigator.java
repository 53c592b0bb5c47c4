/*
 * Wraps Activity.startActivity so that screens start one another through one static call.
 */
package com.mivorio.dev658525.app786028;

import android.app.Activity;
import android.content.Intent;

/** Starts the screens from one another. */
public final class Navigator {
    private Navigator() {
    }

    public static void startActivity(Activity from, Intent intent) {
        from.startActivity(intent);
    }
}
