/*
 * Adds no behaviour of its own: every tap runs OkClickListener.onClick, which dismisses the
 * dialog.
 */
package app.ui.support;

import com.com.eggmath24solverc.MainActivity;

/** The no-answer dialog's 确定: closes the dialog, as OK does. */
public class ConfirmClickListener extends OkClickListener {
    public ConfirmClickListener(MainActivity activity) {
        super(activity);
    }
}
