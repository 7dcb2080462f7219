package com.music.hero;

/** A splash screen: startSplash() runs its start-up. */
public interface SplashCallback {
    void startSplash();
}
