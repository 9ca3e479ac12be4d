// Stand-in for com.applovin.sdk.AppLovinSdkConfiguration (AppLovin MAX is not served with its dependencies: see README).
package com.applovin.sdk;

public interface AppLovinSdkConfiguration {
    String getCountryCode();

    boolean isTestModeEnabled();
}
