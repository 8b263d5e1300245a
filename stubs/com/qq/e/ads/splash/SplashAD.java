// Stand-in for the ad SDK, which can't be had: a splash ad that never has an ad.
package com.qq.e.ads.splash;

import android.app.Activity;
import android.view.ViewGroup;

import com.qq.e.comm.util.AdError;

public class SplashAD {
    private final SplashADListener listener;

    public SplashAD(Activity activity, String posId, SplashADListener listener, int fetchDelay) {
        this.listener = listener;
    }

    public void fetchAdOnly() {
        listener.onNoAD(new AdError(5004, "no ad: the ad SDK is a stand-in"));
    }

    /**
     * Empty here; the SDK shows the splash ad in container.
     */
    public void showAd(ViewGroup container) {
    }
}
