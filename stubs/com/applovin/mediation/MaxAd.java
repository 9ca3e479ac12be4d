// Stand-in for com.applovin.mediation.MaxAd (AppLovin MAX is not served with its dependencies: see README).
package com.applovin.mediation;

public interface MaxAd {
    String getAdUnitId();

    String getNetworkName();

    double getRevenue();

    String getPlacement();
}
