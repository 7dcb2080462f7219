/*
 * Keeps the latest AdConfig recorded for each placement name; a second load for the same name
 * replaces the first, and preload records exactly as load does.
 */
package com.music.hero;

import java.util.HashMap;
import java.util.Map;

/** The ad that each placement loads with in this session (null: none). */
public class AdSessionManager {

    private static final AdSessionManager instance = new AdSessionManager();

    public final Object lock = new Object();
    public final Map<String, AdConfig> sessions = new HashMap<>();

    public static AdSessionManager getInstance() {
        return instance;
    }

    public void load(String placement, AdConfig adConfig) {
        // Puts go through lock so concurrent loads don't corrupt the map.
        synchronized (lock) {
            sessions.put(placement, adConfig);
        }
    }

    public void preload(String placement, AdConfig adConfig) {
        load(placement, adConfig);
    }
}
