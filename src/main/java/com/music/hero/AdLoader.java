package com.music.hero;

/** Holds what to do once the splash ad is over, shown or not. */
public class AdLoader {
    public static final AdLoader instance = new AdLoader();
    public ActionCallback callback;
}
