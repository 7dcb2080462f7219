/*
 * Robolectric tests of MainActivity's start: the boost screen first with the toolbar hidden and a
 * cover that goes away, a start-up ad requested once per mode only when an AdConfig exists, and
 * the ad_config_params preference depending on SIM operator and API level.
 */
package com.music.hero.volume.master.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Build;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;

import com.music.hero.AdConfig;
import com.music.hero.AppController;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * AppController's Config is static and outlives a test, so every field a test may set is put
     * back to no ad.
     */
    @After
    public void noAd() {
        AppController.getConfig().adsEnabled = false;
        AppController.getConfig().adConfig = null;
        AppController.getConfig().mode = 0;
    }

    @Test
    public void startsOnTheBoostScreenAndHidesTheCoverAfterThreeSeconds() throws InterruptedException {
        // Cover tasks of earlier tests' activities would otherwise queue before this one.
        ShadowPausedAsyncTask.overrideExecutor(task -> new Thread(task).start());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.flContent) instanceof BoostFragment);
        assertEquals(View.GONE, main.toolbar.getVisibility());
        View cover = main.findViewById(R.id.splash);
        assertEquals(View.VISIBLE, cover.getVisibility());
        // Polls up to 50 times 100 ms, five seconds, idling the main looper each time so results
        // the cover's background task posts back are applied.
        for (int i = 0; i < 50 && cover.getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.GONE, cover.getVisibility());
    }

    @Test
    public void requestsTheStartUpAdInEachModeOnlyWhenOneIsConfigured() {
        AppController.getConfig().adsEnabled = true;
        for (int mode : new int[]{0, 2}) {
            AppController.getConfig().mode = mode;
            // With ads on but no AdConfig, this start must request nothing; a fresh AdConfig then
            // must be requested exactly once, its loadCount ending at 1.
            AppController.getConfig().adConfig = null;
            Robolectric.buildActivity(MainActivity.class).setup();
            AdConfig adConfig = new AdConfig();
            adConfig.adUnitId = "unit";
            AppController.getConfig().adConfig = adConfig;
            Robolectric.buildActivity(MainActivity.class).setup();
            assertEquals(1, adConfig.loadCount);
        }
    }

    @Test
    public void adConfigParamsNeedASimOperatorAndApi23() {
        Context context = RuntimeEnvironment.getApplication();
        int apiLevel = Build.VERSION.SDK_INT;
        Robolectric.buildActivity(MainActivity.class).setup();
        // Each default is the opposite of the expected value, so an unwritten key fails the check.
        assertFalse(context.getSharedPreferences("_preference_", 0).getBoolean("ad_config_params", true));
        shadowOf(context.getSystemService(TelephonyManager.class)).setSimOperator("310260");
        Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(context.getSharedPreferences("_preference_", 0).getBoolean("ad_config_params", false));
        try {
            // The SIM operator is still set, but API level 22 must switch the flag off; the real
            // level is restored in finally so later tests see it.
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 22);
            Robolectric.buildActivity(MainActivity.class).setup();
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", apiLevel);
        }
        assertFalse(context.getSharedPreferences("_preference_", 0).getBoolean("ad_config_params", true));
    }
}
