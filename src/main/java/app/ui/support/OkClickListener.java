/*
 * Dismisses whichever dialog the tapped button belongs to and leaves MainActivity untouched;
 * ConfirmClickListener inherits this behaviour.
 */
package app.ui.support;

import android.content.DialogInterface;

import com.com.eggmath24solverc.MainActivity;

/** The button of MainActivity's message dialogs: closes the dialog. */
public class OkClickListener implements DialogInterface.OnClickListener {
    public OkClickListener(MainActivity activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
