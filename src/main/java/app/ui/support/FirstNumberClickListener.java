/*
 * Forwards taps on a game number square to the static MainActivity.onNumberClicked, together with
 * the tapped square and its row's middle cell.
 */
package app.ui.support;

import android.view.View;
import android.widget.TextView;

import com.com.eggmath24solverc.MainActivity;

/** A tap on a number square of the game; middleView is the blank middle cell of its row. */
public class FirstNumberClickListener implements View.OnClickListener {
    public MainActivity activity;
    public TextView middleView;

    public FirstNumberClickListener(MainActivity activity, TextView middleView) {
        this.activity = activity;
        this.middleView = middleView;
    }

    @Override
    public void onClick(View v) {
        // Assumes the tapped view is a TextView; any other view throws ClassCastException.
        MainActivity.onNumberClicked(activity, (TextView) v, middleView);
    }
}
