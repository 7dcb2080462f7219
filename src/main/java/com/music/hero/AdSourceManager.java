package com.music.hero;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;

/** The splash ad's ad units; what ships has none, as no real one is known. */
public class AdSourceManager {

    private static final AdSourceManager instance = new AdSourceManager();

    public String adUnitId;
    public String fallbackAdUnitId;

    public static AdSourceManager getInstance() {
        return instance;
    }

    public void loadAd(String unitId, AdLoadListener listener) {
        InterstitialAd.load(listener.activity, unitId, new AdRequest.Builder().build(), listener);
    }
}
