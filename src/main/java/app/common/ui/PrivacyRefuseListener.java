/*
 * Handles the refusal button of the first-start privacy dialog by finishing the splash screen
 * without starting any other activity.
 */
package app.common.ui;

import android.content.DialogInterface;

import com.com.eggmath24solverc.SplashActivity;

/** The privacy dialog's 拒绝: records nothing and closes the app, so the next start asks again. */
public class PrivacyRefuseListener implements DialogInterface.OnClickListener {
    public SplashActivity activity;

    public PrivacyRefuseListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
