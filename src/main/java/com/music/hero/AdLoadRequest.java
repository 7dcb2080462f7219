/*
 * Immutable pair of an AdConfig and an autoShow flag; loadPlacement records its config under a
 * placement.
 */
package com.music.hero;

public class AdLoadRequest {
    public final AdConfig adConfig;
    public final boolean autoShow;

    public AdLoadRequest(AdConfig adConfig, boolean autoShow) {
        this.adConfig = adConfig;
        this.autoShow = autoShow;
    }
}
