/*
 * Inherits onClick, so a tap on a right-hand square reaches MainActivity.onNumberClicked with its
 * row's middle cell.
 */
package app.ui.support;

import android.widget.TextView;

import com.com.eggmath24solverc.MainActivity;

/** A tap on the right number square of a row: the same as the left one's. */
public class SecondNumberClickListener extends FirstNumberClickListener {
    public SecondNumberClickListener(MainActivity activity, TextView middleView) {
        super(activity, middleView);
    }
}
