// Stand-in for the ad network, which is not rebuilt here: it is handed the ad area and shows no ad.
package com.mivorio.dev658525.app786028;

import android.app.Activity;
import android.widget.LinearLayout;

public final class AdLoader {
    private AdLoader() {
    }

    public static void showAd(Activity activity, LinearLayout adLayout, AdConfig.Placement placement) {
    }
}
