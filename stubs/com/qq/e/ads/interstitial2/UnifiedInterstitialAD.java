// Stand-in for the ad SDK, which can't be had: an interstitial that never has an ad.
package com.qq.e.ads.interstitial2;

import android.app.Activity;

import com.qq.e.comm.util.AdError;

public class UnifiedInterstitialAD {
    private final UnifiedInterstitialADListener listener;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this.listener = listener;
    }

    public void loadAD() {
        listener.onNoAD(new AdError(5004, "no ad: the ad SDK is a stand-in"));
    }

    /**
     * Empty here; the SDK shows the loaded interstitial.
     */
    public void show() {
    }

    public void destroy() {
    }
}
