// Stand-in for the Google Mobile Ads SDK, which can't be had here and is not rebuilt: told when a
// full-screen ad is shown and when it is closed. See the README.
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {

    public void onAdShowedFullScreenContent() {
    }

    public void onAdDismissedFullScreenContent() {
    }
}
