package com.music.hero;

/** One ad to request: its ad unit, and how many times it was requested since the counters were reset. */
public class AdConfig {
    public String adUnitId;
    public int loadCount;
}
