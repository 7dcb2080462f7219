/*
 * One shared runtime: init fills placement, Settings and Config with defaults on its first call,
 * after which getSettings and getConfig return those objects; every AdConfig slot starts null and
 * every item list empty.
 */
package com.music.hero;

import java.util.ArrayList;
import java.util.List;

/** The ad placement of the start-up and the ad settings. What ships configures no ad. */
public class AppRuntime {

    public static final AppRuntime runtime = new AppRuntime();

    public String placement;
    public Settings settings;
    public Config config;

    public void init() {
        // Only settings is checked, so once it is set a later init keeps a changed or cleared
        // placement or config as it is.
        if (settings == null) {
            placement = "splash";
            settings = new Settings();
            config = new Config();
        }
    }

    public Settings getSettings() {
        return settings;
    }

    public Config getConfig() {
        return config;
    }

    public static class Settings {
        public AdConfig adConfig;
    }

    public static class Group<T> {
        public AdConfig adConfig;
        public final List<T> items = new ArrayList<>();
    }

    public static class Config {
        public final Group<Object> primaryGroup = new Group<>();
        public final Group<BannerItem> bannerGroup = new Group<>();
        public final Group<InterstitialItem> interstitialGroup = new Group<>();
        public int retryCount;
    }
}
