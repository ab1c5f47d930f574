/* Stand-in for the Facebook Audience Network SDK (an ad service, not rebuilt here): no ad ever loads. */
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {
    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
    }

    public void loadAd() {
    }

    public boolean isAdLoaded() {
        return false;
    }

    public boolean show() {
        return false;
    }

    /** Releases the ad and its listener; this stand-in holds neither. */
    public void destroy() {
    }
}
