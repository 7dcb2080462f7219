package com.music.hero;

/** A request for an interstitial ad; count is how many times its AdConfig may be requested. */
public class AdRequest {
    public final AdConfig adConfig;
    public final String key;
    public final boolean dialog;
    public final long delay;
    public final int count;
    public final boolean adsEnabled;
    public boolean autoShow;

    public AdRequest(AdConfig adConfig, String key, boolean dialog, long delay, int count, boolean adsEnabled) {
        this.adConfig = adConfig;
        this.key = key;
        this.dialog = dialog;
        this.delay = delay;
        this.count = count;
        this.adsEnabled = adsEnabled;
    }
}
