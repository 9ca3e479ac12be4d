// Stand-in for com.applovin.mediation.MaxError (AppLovin MAX is not served with its dependencies: see README).
package com.applovin.mediation;

public interface MaxError {
    int getCode();

    String getMessage();
}
