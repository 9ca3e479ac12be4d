// Stand-in for com.applovin.sdk.AppLovinMediationProvider (AppLovin MAX is not served with its dependencies: see README).
package com.applovin.sdk;

public final class AppLovinMediationProvider {
    public static final String MAX = "max";

    private AppLovinMediationProvider() {
    }
}
