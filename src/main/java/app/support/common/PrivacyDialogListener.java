/*
 * Handles the button of the About screen's policy dialog, writing through AboutActivity's
 * preferences editor before the dialog is dismissed.
 */
package app.support.common;

import android.content.DialogInterface;

import com.com.eggmath24solverc.AboutActivity;

/** The About screen's policy dialog 确定: records that the policy was read and closes the dialog. */
public class PrivacyDialogListener implements DialogInterface.OnClickListener {
    public AboutActivity activity;

    public PrivacyDialogListener(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.preferencesEditor.putString("hasRead", "Y");
        // This is the same hasRead key that the splash consent sets, so after this the splash also
        // skips its privacy dialog.
        activity.preferencesEditor.commit();
        dialog.dismiss();
    }
}
