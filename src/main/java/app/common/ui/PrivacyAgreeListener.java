/*
 * Handles the consent button of the first-start privacy dialog: it stores the hasRead flag through
 * the splash screen's shared editor, then hands control over to MainActivity.
 */
package app.common.ui;

import android.content.DialogInterface;
import android.content.Intent;

import com.com.eggmath24solverc.MainActivity;
import com.com.eggmath24solverc.SplashActivity;

/**
 * The privacy dialog's 同意: records the consent, so later starts skip the dialog, and opens
 * MainActivity.
 */
public class PrivacyAgreeListener implements DialogInterface.OnClickListener {
    public SplashActivity activity;

    public PrivacyAgreeListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.editor.putString("hasRead", "Y");
        // commit writes synchronously, so the flag is stored before the splash finishes.
        activity.editor.commit();
        activity.startActivity(new Intent(activity, MainActivity.class));
        activity.finish();
    }
}
