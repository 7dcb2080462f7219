package com.music.hero;

import android.app.Activity;

/** The app's ad switch and start-up ad; what ships has ads off and no ad configured. */
public class AppController {

    private static final AppController instance = new AppController();
    private static final Config config = new Config();

    public static class Config {
        public boolean adsEnabled;
        public AdConfig adConfig;
        // How the main screen requests its start-up ad: 0 or 1 through launch(), 2 through AdManager itself.
        public int mode;
    }

    public static AppController getInstance() {
        return instance;
    }

    public static Config getConfig() {
        return config;
    }

    public boolean isLive() {
        return config.adsEnabled && config.adConfig != null;
    }

    public void loadPlacement(String placement, AdLoadRequest request, ActionCallback callback) {
        AdSessionManager.getInstance().load(placement, request.adConfig);
        if (callback != null) {
            callback.onAction();
        }
    }

    public static void launch(Activity activity, LaunchConfig launchConfig) {
        AdRequest request = new AdRequest(launchConfig.adConfig, launchConfig.key, launchConfig.dialog,
                launchConfig.delay, launchConfig.count, launchConfig.adsEnabled);
        request.autoShow = true;
        AdManager.instance.requestAd(activity, request, new AdCallback());
    }
}
