/*
 * Each request counts against its AdConfig's loadCount, so one config is asked for at most count
 * times until that counter is reset.
 */
package com.music.hero;

import android.app.Activity;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/** Requests interstitial ads from the ad service and shows them when the request says so. */
public class AdManager {

    public static final AdManager instance = new AdManager();

    public void requestAd(final Activity activity, final AdRequest request, final AdCallback callback) {
        // Example with count 1: the first call sees loadCount 0 and loads; any later call sees 1
        // >= 1 and returns.
        if (!request.adsEnabled || request.adConfig == null || request.adConfig.loadCount >= request.count) {
            return;
        }
        // Counted before the load starts, so a load that fails still uses up one of the count.
        request.adConfig.loadCount++;
        InterstitialAd.load(activity, request.adConfig.adUnitId, new com.google.android.gms.ads.AdRequest.Builder().build(),
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        ad.setFullScreenContentCallback(callback);
                        if (request.autoShow) {
                            ad.show(activity);
                        }
                    }
                });
    }
}
