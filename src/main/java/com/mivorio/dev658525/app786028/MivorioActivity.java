/*
 * Fixes the order in which every screen is created: its theme first, then the superclass onCreate,
 * then the feature check. Subclasses supply the layout, the title, the feature answer and the rest
 * through abstract methods, and initLayout joins applyLayout with getActivityTitle.
 */
package com.mivorio.dev658525.app786028;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * The base of both screens: it applies the screen's theme, closes a screen whose feature is off,
 * and lays out the screen with its title through initLayout().
 */
public abstract class MivorioActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // getThemeResId() may swap the manifest's theme, so it is applied before the window exists.
        setTheme(getThemeResId());
        super.onCreate(savedInstanceState);
        if (!isFeatureEnabled()) {
            // finish() only asks for the close, so onCreate still returns normally to the
            // subclass.
            finish();
        }
    }

    /** Sets the screen's layout and puts its title in the app bar. */
    protected void initLayout() {
        applyLayout();
        setTitle(getActivityTitle());
    }

    protected abstract boolean isPrimaryScreen();

    protected abstract boolean isFeatureEnabled();

    protected abstract void applyLayout();

    public abstract String[] getActivityClasses();

    protected abstract String getScreenName();

    protected abstract String getActivityTitle();

    /**
     * Shows nothing unless a subclass overrides it.
     */
    public void loadAds() {
    }

    /** Tells whether a named feature is on. "none" needs nothing; the app holds no unlock for others. */
    public static class FeatureHelper {
        public boolean isEnabled(Context context, String feature) {
            // Any other name, null included, gives false.
            return "none".equals(feature);
        }
    }
}
