// Stand-in for the AppLovin MAX SDK: what its interstitial and rewarded ads share. A load fills
// unless the ad unit is in NO_FILL; a show runs the ad's callbacks in order. Every callback
// arrives later on the main thread, as from the real SDK, and none after destroy.
package com.applovin.mediation.ads;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;

import java.util.HashSet;
import java.util.Set;

public abstract class FullscreenAdStandIn {
    /** Ad units that get no fill, so that the app's fallback can be tried. */
    public static final Set<String> NO_FILL = new HashSet<>();

    private static final MaxAd AD = new MaxAd() {};

    private final String adUnitId;
    MaxAdListener listener;
    private boolean ready;

    FullscreenAdStandIn(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd() {
        post(() -> {
            if (NO_FILL.contains(adUnitId)) {
                listener.onAdLoadFailed(adUnitId, new MaxError() {});
            } else {
                ready = true;
                listener.onAdLoaded(AD);
            }
        });
    }

    public void destroy() {
        ready = false;
        listener = null;
    }

    public boolean isReady() {
        return ready;
    }

    public void showAd() {
        if (!ready) {
            return;
        }
        ready = false;
        Log.i("AppLovinStandIn", "showing " + adUnitId);
        post(() -> {
            listener.onAdDisplayed(AD);
            onShown(AD);
            listener.onAdHidden(AD);
        });
    }

    void onShown(MaxAd ad) {
    }

    private void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                runnable.run();
            }
        });
    }
}
