/*
 * Gives the Linux user id that the system assigned to the given context's app.
 */
package com.mivorio.dev658525.app786028;

import android.content.Context;

/** The id of the app that a context belongs to: its user id. */
public final class IdProvider {
    private IdProvider() {
    }

    public static int getSourceId(Context context) {
        return context.getApplicationInfo().uid;
    }
}
