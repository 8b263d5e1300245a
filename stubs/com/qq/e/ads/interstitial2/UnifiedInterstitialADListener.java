// Stand-in for the ad SDK, which can't be had: what an interstitial tells its listener.
package com.qq.e.ads.interstitial2;

import com.qq.e.comm.util.AdError;

public interface UnifiedInterstitialADListener {
    void onADReceive();

    void onADExposure();

    void onADClosed();

    void onADClicked();

    void onADLeftApplication();

    void onNoAD(AdError adError);
}
