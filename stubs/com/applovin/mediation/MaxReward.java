// Stand-in for com.applovin.mediation.MaxReward (AppLovin MAX is not served with its dependencies: see README).
package com.applovin.mediation;

public interface MaxReward {
    String getLabel();

    int getAmount();
}
