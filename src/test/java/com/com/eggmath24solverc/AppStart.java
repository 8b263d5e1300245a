/*
 * Keeps its own stack of activity controllers in place of the system back stack. open pushes an
 * explicitly started activity and stops the one below it. settle advances the main looper, follows
 * new starts and destroys finished activities. show renders the top screen and any showing dialog.
 * Every step, including the launch, runs settle before show, so each picture is taken after
 * delayed work such as the splash hand-over has run.
 */
package com.com.eggmath24solverc;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app under Robolectric as Android would: the manifest's launcher activity, then each
 * activity that it starts. After the start and after each step it writes target/screen-N.png and
 * prints the texts on screen.
 *
 *   mvn -q test -Dtest=AppStart [-Dinstalled=yyyy-MM-dd] [-Dsteps="同意;解题;type:1 2 3 4;答案"]
 *
 * installed stores that install date first, as if the app had been installed on that day. A step
 * taps the shown view with that text, a dialog's first ("7#2" taps the second "7"), or the view
 * at a point of the picture ("207,534"); "type:a b c d" fills the input boxes in order ("_"
 * leaves one empty); "relaunch" starts the app again from the launcher. Time runs on three
 * seconds after each step.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h800dp-hdpi")
public class AppStart {
    /**
     * The last entry is the top, visible activity; finished entries are removed only in settle.
     */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /**
     * Numbers the pictures in the order show is called, starting at 0.
     */
    private int shot = 0;

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String installed = System.getProperty("installed", "");
        // Written before launch so SplashActivity reads it on its very first start; without the
        // property nothing is written.
        if (!installed.isEmpty()) {
            app.getSharedPreferences("myprivate", Context.MODE_PRIVATE).edit()
                    .putString("firstInstallDate", installed).commit();
        }
        launch();
        show("start");
        for (String step : System.getProperty("steps", "").split(";")) {
            if (step.trim().isEmpty()) continue;
            step = step.trim();
            if (step.equals("relaunch")) {
                launch();
            } else if (step.startsWith("type:")) {
                // After the 5-character type: prefix, values are split on runs of whitespace, so
                // "type:1 _ 3 4" gives 1, _, 3 and 4.
                String[] values = step.substring(5).trim().split("\\s+");
                List<View> boxes = new ArrayList<>();
                collect(top().getWindow().getDecorView(), boxes);
                int i = 0;
                for (View box : boxes) {
                    // Only shown EditTexts take values, in view-tree order; surplus values are
                    // ignored, surplus boxes keep their text, and _ becomes an empty string.
                    if (box instanceof EditText && box.isShown() && i < values.length) {
                        ((EditText) box).setText(values[i++].replace("_", ""));
                    }
                }
            } else {
                tap(step);
            }
            settle();
            show(step);
        }
    }

    private void launch() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launcher, 0);
        // Starts the first activity that resolves the launcher intent, the same resolution
        // SplashActivityTest checks; a relaunch pushes it on top of whatever is still open.
        launcher.setClassName(found.get(0).activityInfo.packageName, found.get(0).activityInfo.name);
        open(launcher);
        settle();
    }

    private void open(Intent intent) {
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type =
                    (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            // A finishing top is left alone because settle will destroy it; otherwise it is paused
            // and stopped like a covered activity.
            if (!stack.isEmpty() && !top().isFinishing()) stack.get(stack.size() - 1).pause().stop();
            stack.add(Robolectric.buildActivity(type, intent).setup());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private Activity top() {
        return stack.get(stack.size() - 1).get();
    }

    /** Lets time run, follows started activities, and drops finished ones. */
    private void settle() {
        // Three seconds of main-looper time let delayed posts run, such as the splash's two-second
        // hand-over.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        for (int i = stack.size() - 1; i >= 0; i--) {
            // getNextStartedActivity consumes the intent, so each start is followed only once; the
            // scan runs from the top down.
            Intent next = shadowOf(stack.get(i).get()).getNextStartedActivity();
            // An intent without a component names no class to build, so it is skipped.
            if (next != null && next.getComponent() != null) {
                open(next);
                // Recursing follows chains such as splash to main, and the return leaves the drop
                // pass to the innermost call.
                settle();
                return;
            }
        }
        boolean dropped = false;
        for (int i = stack.size() - 1; i >= 0; i--) {
            if (stack.get(i).get().isFinishing()) {
                // Finished activities go through pause, stop and destroy; the scan runs top down
                // so that removals do not shift the indexes still to be visited.
                stack.remove(i).pause().stop().destroy();
                dropped = true;
            }
        }
        // The activity now on top is brought back as it would be after Back, for example
        // MainActivity once AboutActivity finishes.
        if (dropped && !stack.isEmpty()) stack.get(stack.size() - 1).restart().resume();
    }

    private Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    private void tap(String step) {
        String text = step;
        int nth = 1;
        int mark = step.lastIndexOf('#');
        // mark > 0, so text that starts with # is not split; "7#2" gives text 7 and nth 2.
        if (mark > 0) {
            text = step.substring(0, mark);
            nth = Integer.parseInt(step.substring(mark + 1));
        }
        List<View> views = new ArrayList<>();
        // Dialog views come first, so a dialog button wins a text match over the same text behind
        // it.
        if (dialog() != null) collect(dialog().getWindow().getDecorView(), views);
        if (!stack.isEmpty()) collect(top().getWindow().getDecorView(), views);
        if (step.matches("\\d+,\\d+")) {
            String[] point = step.split(",");
            Rect rect = new Rect();
            // Scanned from the end of the preorder list, where later and deeper views sit, so the
            // innermost clickable view containing the point is chosen.
            for (int i = views.size() - 1; i >= 0; i--) {
                View view = views.get(i);
                if (view.isShown() && view.hasOnClickListeners() && view.getGlobalVisibleRect(rect)
                        && rect.contains(Integer.parseInt(point[0]), Integer.parseInt(point[1]))) {
                    view.performClick();
                    return;
                }
            }
        }
        // A point step that hit nothing also reaches this loop, and it then fails unless a view
        // reads exactly that text.
        for (View view : views) {
            if (view instanceof TextView && view.isShown()
                    && ((TextView) view).getText().toString().trim().equals(text) && --nth == 0) {
                view.performClick();
                return;
            }
        }
        throw new IllegalArgumentException("nothing on screen reads \"" + step + "\"");
    }

    private static void collect(View view, List<View> out) {
        out.add(view);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), out);
        }
    }

    private void show(String step) throws Exception {
        System.out.println("== after: " + step);
        if (stack.isEmpty()) {
            System.out.println("(the app is closed)");
            return;
        }
        Activity activity = top();
        System.out.println("activity: " + activity.getClass().getSimpleName());
        View window = activity.getWindow().getDecorView();
        // At least one pixel each way, since createBitmap refuses a zero width or height, as a
        // window has before layout.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, window.getWidth()), Math.max(1, window.getHeight()),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        window.draw(canvas);
        print(window);
        Dialog dialog = dialog();
        if (dialog != null) {
            System.out.println("dialog:");
            View box = dialog.getWindow().getDecorView();
            // Dims the whole screen with translucent black, then draws the dialog centred; for
            // example, a box 300 wide on a picture 540 wide is shifted 120 to the right.
            canvas.drawColor(0x99000000);
            canvas.save();
            canvas.translate((bitmap.getWidth() - box.getWidth()) / 2f, (bitmap.getHeight() - box.getHeight()) / 2f);
            box.draw(canvas);
            canvas.restore();
            print(box);
        }
        File file = new File("target", "screen-" + (shot++) + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("picture: " + file.getPath());
    }

    private static void print(View root) {
        List<View> views = new ArrayList<>();
        collect(root, views);
        for (View view : views) {
            if (view instanceof TextView && view.isShown()) {
                String text = ((TextView) view).getText().toString();
                // Input boxes print in brackets even when empty, so blank boxes still show; other
                // blank texts are left out.
                if (view instanceof EditText) System.out.println("  [" + text + "]");
                else if (!text.trim().isEmpty()) System.out.println("  " + text);
            }
        }
    }
}
