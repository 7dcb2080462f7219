/*
 * A banner entry that owns its own AdConfig, created with the item.
 */
package com.music.hero;

public class BannerItem {
    public final AdConfig config = new AdConfig();
}
