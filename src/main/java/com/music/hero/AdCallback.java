package com.music.hero;

import com.google.android.gms.ads.FullScreenContentCallback;

/** Told when a requested ad is shown and closed; the main screen needs nothing more. */
public class AdCallback extends FullScreenContentCallback {
}
