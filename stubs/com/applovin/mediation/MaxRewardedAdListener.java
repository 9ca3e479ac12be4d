// Stand-in for com.applovin.mediation.MaxRewardedAdListener (AppLovin MAX is not served with its dependencies: see README).
package com.applovin.mediation;

public interface MaxRewardedAdListener extends MaxAdListener {
    void onUserRewarded(MaxAd ad, MaxReward reward);
}
