// Stand-in for the Google Mobile Ads SDK, which can't be had here and is not rebuilt: why an ad did
// not load. See the README.
package com.google.android.gms.ads;

public class LoadAdError {

    public final String message;

    public LoadAdError(String message) {
        this.message = message;
    }
}
