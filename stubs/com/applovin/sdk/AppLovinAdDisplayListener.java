/* Stand-in for the AppLovin SDK (an ad service, not rebuilt here): no ad is ever ready. */
package com.applovin.sdk;

public interface AppLovinAdDisplayListener {
    void adDisplayed(AppLovinAd ad);

    void adHidden(AppLovinAd ad);
}
