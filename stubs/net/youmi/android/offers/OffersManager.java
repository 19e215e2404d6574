// Stand-in for the Youmi offers-wall manager: an ad service that is not rebuilt; it does nothing.
package net.youmi.android.offers;

import android.content.Context;

public class OffersManager {
    private static final OffersManager instance = new OffersManager();

    public static OffersManager getInstance(Context context) {
        return instance;
    }

    public void onAppLaunch() {
    }

    public void onAppExit() {
    }
}
