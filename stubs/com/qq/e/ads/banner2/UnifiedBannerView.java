// Stand-in for the ad SDK, which can't be had: a plain grey banner view that never has an ad.
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.widget.FrameLayout;

import com.qq.e.comm.util.AdError;

public class UnifiedBannerView extends FrameLayout {
    private final UnifiedBannerADListener listener;

    public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.listener = listener;
        setBackgroundColor(0xFFE0E0E0);
    }

    public void loadAD() {
        // Fails before returning; the SDK fetches an ad and answers later.
        listener.onNoAD(new AdError(5004, "no ad: the ad SDK is a stand-in"));
    }

    public void destroy() {
    }
}
