/* Stand-in for the AppLovin SDK (an ad service, not rebuilt here): no ad is ever ready. */
package com.applovin.sdk;

public interface AppLovinAd {
}
