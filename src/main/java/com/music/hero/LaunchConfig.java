package com.music.hero;

/** How the start-up ad of the main screen is requested. */
public class LaunchConfig {
    public final AdConfig adConfig;
    public final String key = "launch";
    public final boolean dialog = false;
    public final long delay = 0;
    public final int count = 1;
    public final boolean adsEnabled;

    public LaunchConfig(AdConfig adConfig, boolean adsEnabled) {
        this.adConfig = adConfig;
        this.adsEnabled = adsEnabled;
    }
}
