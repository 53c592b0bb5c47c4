// Stand-in for the ad network's settings, which are not rebuilt here: only the placement the screens name.
package com.mivorio.dev658525.app786028;

public final class AdConfig {
    private AdConfig() {
    }

    public enum Placement {
        CONTENT
    }
}
