/*
 * Receives the main screen interstitial's callbacks from the ad SDK, logs each under
 * MainActivity's logTag, and sets interstitialReady once an ad has loaded, which MainActivity's
 * refresh handling reads.
 */
package app.ui.support;

import android.util.Log;

import com.com.eggmath24solverc.MainActivity;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;

import java.util.Locale;

/** MainActivity's interstitial listener: a received ad marks the interstitial as ready. */
public class InterstitialListener implements UnifiedInterstitialADListener {
    public MainActivity activity;

    public InterstitialListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onADReceive() {
        Log.i(activity.logTag, "onADReceive");
        // Stays true until MainActivity shows the ad; MainActivityTest sees it cleared on the
        // refresh that brings AdState.showCount to 5.
        activity.interstitialReady = true;
    }

    @Override
    public void onADExposure() {
        Log.i(activity.logTag, "onADExposure");
    }

    @Override
    public void onADClosed() {
        Log.i(activity.logTag, "onADClosed");
    }

    @Override
    public void onADClicked() {
        Log.i(activity.logTag, "onADClicked");
    }

    @Override
    public void onADLeftApplication() {
        Log.i(activity.logTag, "onADLeftApplication");
    }

    @Override
    public void onNoAD(AdError adError) {
        // A failed load leaves interstitialReady unchanged.
        Log.i(activity.logTag, String.format(Locale.getDefault(), "onNoAD, error code: %d, error msg: %s",
                adError.getErrorCode(), adError.getErrorMsg()));
    }
}
