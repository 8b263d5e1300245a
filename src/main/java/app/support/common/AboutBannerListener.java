/*
 * Receives the About screen banner's lifecycle callbacks from the ad SDK and writes each one to
 * the log under the activity's className tag; no callback changes the activity, its layout or any
 * shared state.
 */
package app.support.common;

import android.util.Log;

import com.com.eggmath24solverc.AboutActivity;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.comm.util.AdError;

import java.util.Locale;

/** AboutActivity's banner listener: logs each answer. */
public class AboutBannerListener implements UnifiedBannerADListener {
    /**
     * Read only for its className log tag.
     */
    public AboutActivity activity;

    public AboutBannerListener(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onADReceive() {
        Log.i(activity.className, "onADReceive");
    }

    @Override
    public void onADExposure() {
        Log.i(activity.className, "onADExposure");
    }

    @Override
    public void onADClosed() {
        Log.i(activity.className, "onADClosed");
    }

    @Override
    public void onADClicked() {
        Log.i(activity.className, "onADClicked");
    }

    @Override
    public void onADLeftApplication() {
        Log.i(activity.className, "onADLeftApplication");
    }

    @Override
    public void onNoAD(AdError adError) {
        // A failed load is only logged, with the SDK's error code and message formatted in the
        // device locale.
        Log.i(activity.className, String.format(Locale.getDefault(), "onNoAD, error code: %d, error msg: %s",
                adError.getErrorCode(), adError.getErrorMsg()));
    }
}
