/*
 * Robolectric tests of the launcher's SplashActivity. On the install day or without consent it
 * shows the privacy dialog. On a later day with consent stored, it enables ads, requests the
 * splash ad and opens MainActivity after two seconds, or as soon as the ad is dismissed. Consent
 * and the install date live in the myprivate preferences that setUp opens.
 */
package com.com.eggmath24solverc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.ViewGroup;

import com.qq.e.ads.banner2.UnifiedBannerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import app.ui.support.AdState;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        // AdState is static, so each test starts with ads off.
        AdState.enabled = false;
        AdState.showCount = 0;
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("myprivate", Context.MODE_PRIVATE);
    }

    /** Starts the activity that the manifest's launcher intent resolves to. */
    private ActivityController<SplashActivity> launch() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(intent, 0).get(0);
        // Proves that the manifest's launcher is the splash, not MainActivity.
        assertEquals(SplashActivity.class.getName(), info.activityInfo.name);
        return Robolectric.buildActivity(SplashActivity.class, intent).setup();
    }

    private static void assertOpensMain(SplashActivity splash) {
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The splash finishes as it hands over, so Back does not return to it.
        assertTrue(splash.isFinishing());
    }

    private void laterDayWithConsent() {
        // A long-past install date plus stored consent give the state of a later start.
        prefs.edit().putString("firstInstallDate", "2000-01-01").putString("hasRead", "Y").commit();
    }

    @Test
    public void firstStartAsksOnceAndAgreeOpensMain() {
        SplashActivity splash = launch().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // The dialog is not cancelable, so Back cannot bypass the choice.
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertOpensMain(splash);
        // A fresh install keeps ads off on its first start.
        assertFalse(AdState.enabled);

        assertOpensMain(launch().get());
        // There is still only one shown dialog: the second start skipped the dialog and went
        // straight to MainActivity.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertFalse(AdState.enabled);
    }

    @Test
    public void refuseClosesTheAppAndAsksAgainNextStart() {
        SplashActivity splash = launch().get();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
        // Refusing stores nothing.
        assertFalse(prefs.contains("hasRead"));

        launch();
        // Robolectric keeps the dialog list across launches within one test, so 2 means a new
        // dialog appeared.
        assertEquals(2, ShadowDialog.getShownDialogs().size());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void laterDayAsksForTheSplashAdAndOpensMainAfterTwoSeconds() {
        laterDayWithConsent();
        SplashActivity splash = launch().get();
        assertTrue(AdState.enabled);
        assertNotNull(splash.splashAd);
        // Nothing starts before two seconds; by 2.1 seconds MainActivity has been started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertOpensMain(splash);

        // The banner appears because AdState.enabled is still set from the splash.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup banner = main.findViewById(R.id.adLayout_pm_gdt);
        assertTrue(banner.getChildAt(0) instanceof UnifiedBannerView);
    }

    @Test
    public void dismissedSplashAdOpensMainNowOrOnNextResume() {
        laterDayWithConsent();
        SplashActivity resumed = launch().get();
        // A dismissal while the splash is resumed opens MainActivity at once.
        resumed.onADDismissed();
        assertOpensMain(resumed);

        ActivityController<SplashActivity> controller = launch();
        SplashActivity paused = controller.pause().get();
        // While the splash is paused the hand-over waits, and resume performs it.
        paused.onADDismissed();
        assertNull(shadowOf(paused).getNextStartedActivity());
        controller.resume();
        assertOpensMain(paused);
    }
}
