// Stand-in for the ad SDK, which can't be had: what a splash ad tells its listener.
package com.qq.e.ads.splash;

import com.qq.e.comm.util.AdError;

public interface SplashADListener {
    void onADPresent();

    void onADDismissed();

    void onNoAD(AdError error);

    void onADClicked();

    void onADTick(long millisUntilFinished);

    void onADExposure();

    void onADLoaded(long expireTimestamp);
}
