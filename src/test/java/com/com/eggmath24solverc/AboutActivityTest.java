/*
 * Robolectric tests of the About screen: each test reaches it through the main screen's about
 * button, then checks the listed rows, the consent record from the policy dialog, the return
 * button's result, and the banner that AdState.enabled adds.
 */
package com.com.eggmath24solverc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qq.e.ads.banner2.UnifiedBannerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

import app.ui.support.AdState;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    @Before
    public void setUp() {
        // AdState fields are static and outlive a test in the same JVM, so each test starts from
        // the install-day state.
        AdState.enabled = false;
        AdState.showCount = 0;
    }

    /** Opens About from the main screen's about button. */
    private static AboutActivity openFromMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.sp_fill_about_btn).performClick();
        // The intent that main actually started is reused, so the route from the button is tested,
        // not just AboutActivity on its own.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(AboutActivity.class, intent).setup().get();
    }

    private static TextView find(AboutActivity about, String text) {
        // Only direct children of reply_Layout are searched, and each is assumed to be a TextView;
        // the first whose text contains the given part wins, and the texts seen go into the
        // failure message.
        LinearLayout layout = about.findViewById(R.id.reply_Layout);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < layout.getChildCount(); i++) {
            TextView view = (TextView) layout.getChildAt(i);
            if (view.getText().toString().contains(text)) return view;
            texts.add(view.getText().toString());
        }
        throw new AssertionError(text + " not in " + texts);
    }

    @Test
    public void listsVersionUsageContactsPolicyAndIcp() {
        AboutActivity about = openFromMain();
        // The label and the version share one row, for example the version label followed by 1.4.
        find(about, about.getString(R.string.version_txt) + "1.4");
        find(about, about.getString(R.string.usage_txt));
        find(about, about.getString(R.string.reply_txt));
        find(about, about.getString(R.string.email_txt) + "author@mail.example");
        find(about, "用户政策及隐私协议");
        find(about, "京ICP备");
    }

    @Test
    public void policyDialogShowsTheAppNameAndRecordsTheReading() {
        AboutActivity about = openFromMain();
        find(about, "用户政策及隐私协议").performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(dialog).getMessage().toString().startsWith("《" + about.getString(R.string.app_name) + "》"));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs pending main-looper work so the dismissal has taken effect before isShowing is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        // The N default makes a missing key fail the assertion instead of passing silently.
        assertEquals("Y", about.getSharedPreferences("myprivate", Context.MODE_PRIVATE).getString("hasRead", "N"));
    }

    @Test
    public void returnButtonFinishesWithResultCanceled() {
        AboutActivity about = openFromMain();
        about.findViewById(R.id.about_rtnButton).performClick();
        assertTrue(about.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(about).getResultCode());
    }

    @Test
    public void laterDayAddsTheBanner() {
        AdState.enabled = true;
        ViewGroup adLayout = openFromMain().findViewById(R.id.adLayout_about_gdt);
        // Exactly one child: the banner view is added once into an empty container.
        assertEquals(1, adLayout.getChildCount());
        assertTrue(adLayout.getChildAt(0) instanceof UnifiedBannerView);
    }
}
