package com.music.hero;

import android.app.Activity;

import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/** Shows the splash ad once it loads, and hands on to the loader's callback when it is closed or fails to load. */
public class AdLoadListener extends InterstitialAdLoadCallback {
    public final AdLoader loader;
    public final Activity activity;

    public AdLoadListener(AdLoader loader, Activity activity) {
        this.loader = loader;
        this.activity = activity;
    }

    @Override
    public void onAdLoaded(InterstitialAd ad) {
        ad.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                finish();
            }
        });
        ad.show(activity);
    }

    @Override
    public void onAdFailedToLoad(LoadAdError error) {
        finish();
    }

    public void finish() {
        loader.callback.onAction();
    }
}
