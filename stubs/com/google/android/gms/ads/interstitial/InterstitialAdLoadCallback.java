// Stand-in for the Google Mobile Ads SDK, which can't be had here and is not rebuilt: told whether
// an interstitial ad loaded. See the README.
package com.google.android.gms.ads.interstitial;

import com.google.android.gms.ads.LoadAdError;

public abstract class InterstitialAdLoadCallback {

    public void onAdLoaded(InterstitialAd ad) {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }
}
