/*
 * Robolectric tests of how SplashActivity's start-up ends: with no ad unit MainActivity opens
 * after one to two seconds and the splash finishes; with a primary or only a fallback unit it
 * opens within a second; a null placement still reaches it; and a pause and resume afterwards
 * opens it once more.
 */
package com.music.hero.volume.master.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.music.hero.AdSourceManager;
import com.music.hero.AppRuntime;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * AdSourceManager and AppRuntime are static singletons, so their fields are put back to no ad
     * unit and the splash placement after each test.
     */
    @After
    public void noAdUnit() {
        AdSourceManager.getInstance().adUnitId = null;
        AdSourceManager.getInstance().fallbackAdUnitId = null;
        AppRuntime.runtime.placement = "splash";
    }

    /** Idles the splash for the given seconds and returns the screen it opened, or null. */
    private static Intent openedAfter(ActivityController<SplashActivity> splash, int seconds) {
        // Advances the main looper's clock and runs what falls due; calls add up, so two
        // one-second calls cover two seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        return shadowOf(splash.get()).getNextStartedActivity();
    }

    // Also the README's start command: it prints each screen that is shown.
    @Test
    public void withNoAdUnitTheStartUpEndsInMainActivity() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        System.out.println("Screen shown: " + splash.get().getClass().getSimpleName());
        // Nothing opens in the first second, then MainActivity within the next, so the start-up
        // ends between one and two seconds in.
        assertNull(openedAfter(splash, 1));
        Intent opened = openedAfter(splash, 1);
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        assertTrue(splash.get().isFinishing());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, opened).setup().get();
        System.out.println("Screen shown: " + main.getClass().getSimpleName() + " with "
                + main.getSupportFragmentManager().findFragmentById(R.id.flContent).getClass().getSimpleName());
    }

    @Test
    public void withAnAdUnitTheAdIsShownThenMainActivityOpens() {
        for (String[] units : new String[][]{{"unit", null}, {null, "fallback unit"}}) {
            AdSourceManager.getInstance().adUnitId = units[0];
            AdSourceManager.getInstance().fallbackAdUnitId = units[1];
            ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
            Intent opened = openedAfter(splash, 1);
            assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
            assertTrue(splash.get().launchedMain);
        }
    }

    @Test
    public void withNoPlacementTheStartUpStillEndsInMainActivity() {
        // init does its work only while settings is null, so after this call a later init keeps
        // placement null.
        AppRuntime.runtime.init();
        AppRuntime.runtime.placement = null;
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        Intent opened = openedAfter(splash, 2);
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
    }

    @Test
    public void backToTheSplashAfterTheStartUpOpensMainActivityAgain() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // The first opening is consumed here so the next read sees only what the resume starts.
        openedAfter(splash, 2);
        splash.pause().resume();
        assertEquals(MainActivity.class.getName(),
                shadowOf(splash.get()).getNextStartedActivity().getComponent().getClassName());
    }
}
