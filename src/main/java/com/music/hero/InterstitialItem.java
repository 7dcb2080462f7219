/*
 * An interstitial entry that owns its own AdConfig, created with the item.
 */
package com.music.hero;

public class InterstitialItem {
    public final AdConfig config = new AdConfig();
}
