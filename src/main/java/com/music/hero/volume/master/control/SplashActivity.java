/*
 * Shows a splash screen while ad configuration loads, then moves to MainActivity once the ad
 * flow's callback fires. startSplash initialises the runtime, resets load counters across every
 * configured ad group, starts loading the placement and schedules a timer task. The TimedStep
 * showAdsOnMain is passed to a DelayedCallback, and its loader callback sets launchedMain and
 * opens the main screen. If the runtime has no placement or no settings, the reset and loading are
 * skipped and only a one-second delayed callback is scheduled.
 */
package com.music.hero.volume.master.control;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.music.hero.SplashCallback;
import com.music.hero.AppRuntime;
import com.music.hero.AdSessionManager;
import com.music.hero.TaskScheduler;
import com.music.hero.ActionCallback;
import com.music.hero.AdLoadListener;
import com.music.hero.AdLoader;
import com.music.hero.InterstitialItem;
import com.music.hero.AdSourceManager;
import com.music.hero.AdLoadRequest;
import com.music.hero.AdConfig;
import com.music.hero.Tracker;
import com.music.hero.TaskWrapper;
import com.music.hero.SplashTimerTask;
import com.music.hero.BannerItem;
import com.music.hero.AppController;
import com.music.hero.BaseActivity;
import com.music.hero.TimedStep;
import com.music.hero.DelayedCallback;

public class SplashActivity extends BaseActivity implements SplashCallback {

    /**
     * Set when the ad flow completes. onResume checks it so that coming back to this activity
     * after that point goes straight on to MainActivity.
     */
    public boolean launchedMain = false;

    /**
     * Back is swallowed so the splash cannot be left before the ad flow ends.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_activity);
        startSplash();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (launchedMain) {
            startActivity(new Intent(SplashActivity.this, MainActivity.class));
            overridePendingTransition(-1, -1);
            finish();
        }
    }

    @Override
    public void startSplash() {
        AppRuntime runtime = AppRuntime.runtime;

        // onStart picks an ad unit: the primary id if it is non-empty, else the fallback id, else
        // the listener is posted to the scheduler directly without any load.
        TimedStep showAdsOnMain = new TimedStep(5) {
            @Override
            public void onStart() {
                AdLoader adLoader = AdLoader.instance;

                // The callback is set on the shared AdLoader instance before any load starts.
                adLoader.callback = new ActionCallback() {
                    @Override
                    public void onAction() {
                        // The flag is set first, so onResume also moves on if this activity is
                        // paused before finish takes effect.
                        launchedMain = true;
                        startActivity(new Intent(SplashActivity.this, MainActivity.class));
                        overridePendingTransition(-1, -1);
                        finish();
                    }
                };

                AdSourceManager sourceManager = AdSourceManager.getInstance();
                final AdLoadListener adLoadListener = new AdLoadListener(adLoader, SplashActivity.this);

                if (!TextUtils.isEmpty(sourceManager.adUnitId)) {
                    Tracker.decode(new byte[]{}, new byte[]{});
                    sourceManager.loadAd(sourceManager.adUnitId, adLoadListener);
                } else if (!TextUtils.isEmpty(sourceManager.fallbackAdUnitId)) {
                    Tracker.decode(new byte[]{}, new byte[]{});
                    sourceManager.loadAd(sourceManager.fallbackAdUnitId, adLoadListener);
                } else {
                    Tracker.decode(new byte[]{}, new byte[]{});
                    TaskScheduler scheduler = TaskScheduler.getInstance();
                    scheduler.post(new TaskWrapper(adLoadListener, 1));
                }
            }
        };

        // init has to run before placement and settings are read below.
        runtime.init();

        // With no placement or no settings there is nothing to load, so the step is only scheduled
        // through a DelayedCallback one second later.
        if (runtime.placement == null || runtime.settings == null) {
            Tracker.decode(new byte[]{}, new byte[]{});
            new Handler().postDelayed(new DelayedCallback(runtime, showAdsOnMain), 1000);
        } else {
            Tracker.decode(new byte[]{}, new byte[]{});

            // Zeroing loadCount in the app config, the settings, the primary group, every banner
            // item and every interstitial item gives each one a fresh count for this launch.
            if (AppController.getInstance().isLive()) {
                AdConfig adConfig = AppController.getConfig().adConfig;
                adConfig.loadCount = 0;
            }

            if (runtime.getSettings().adConfig != null) {
                runtime.getSettings().adConfig.loadCount = 0;
            }

            if (runtime.getConfig().primaryGroup.adConfig != null) {
                runtime.getConfig().primaryGroup.adConfig.loadCount = 0;
            }

            for (BannerItem item : runtime.getConfig().bannerGroup.items) {
                item.config.loadCount = 0;
            }

            for (InterstitialItem item : runtime.getConfig().interstitialGroup.items) {
                item.config.loadCount = 0;
            }

            // In live mode the placement loads through AppController, and the settings ad config
            // is preloaded if present. Otherwise the session manager loads the placement while
            // holding its lock.
            if (AppController.getInstance().isLive()) {
                final AppController controller = AppController.getInstance();
                controller.loadPlacement(runtime.placement, new AdLoadRequest(AppController.getConfig().adConfig, false), null);
                if (runtime.getSettings().adConfig != null) {
                    AdSessionManager.getInstance().preload(runtime.placement, runtime.getSettings().adConfig);
                }
            } else {
                AdSessionManager sessionManager = AdSessionManager.getInstance();
                synchronized (sessionManager.lock) {
                    sessionManager.load(runtime.placement, null);
                }
            }

            // The timer task receives the start time, retryCount and the handler it is posted on,
            // and it first runs after one second.
            int retryCount = runtime.getConfig().retryCount;

            DelayedCallback callback = new DelayedCallback(runtime, showAdsOnMain);
            long startTime = System.currentTimeMillis();
            Handler handler = new Handler();

            handler.postDelayed(new SplashTimerTask(callback, startTime, retryCount, handler), 1000);
        }
    }
}
