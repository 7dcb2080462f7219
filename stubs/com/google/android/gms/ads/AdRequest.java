// Stand-in for the Google Mobile Ads SDK, which can't be had here and is not rebuilt: an ad request
// carries nothing this stand-in needs. See the README.
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
