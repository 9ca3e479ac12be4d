// Stand-in for com.applovin.sdk.AppLovinSdk (AppLovin MAX is not served with its dependencies: see README).
package com.applovin.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

// Initialisation always completes, on the main thread.
public class AppLovinSdk {
    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration config);
    }

    private static AppLovinSdk instance;

    private final AppLovinSdkSettings settings = new AppLovinSdkSettings();
    private final AppLovinSdkConfiguration configuration = new AppLovinSdkConfiguration() {
        @Override
        public String getCountryCode() {
            // The country comes from the device locale, not from AppLovin's servers as in the SDK.
            return java.util.Locale.getDefault().getCountry();
        }

        @Override
        public boolean isTestModeEnabled() {
            return false;
        }
    };
    private boolean initialized;
    private String mediationProvider;

    private AppLovinSdk() {
    }

    public static synchronized AppLovinSdk getInstance(Context context) {
        if (instance == null) {
            instance = new AppLovinSdk();
        }
        return instance;
    }

    public static void initializeSdk(Context context, SdkInitializationListener listener) {
        getInstance(context).complete(listener);
    }

    public void initialize(AppLovinSdkInitializationConfiguration config, SdkInitializationListener listener) {
        // Only the mediation provider is read; the SDK key and test device ids are ignored, while
        // the SDK needs the key to start.
        mediationProvider = config.getMediationProvider();
        complete(listener);
    }

    private void complete(SdkInitializationListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            initialized = true;
            if (listener != null) {
                listener.onSdkInitialized(configuration);
            }
        });
    }

    public boolean isInitialized() {
        return initialized;
    }

    public AppLovinSdkSettings getSettings() {
        return settings;
    }

    public AppLovinSdkConfiguration getConfiguration() {
        return configuration;
    }

    public void setMediationProvider(String mediationProvider) {
        this.mediationProvider = mediationProvider;
    }

    public String getMediationProvider() {
        return mediationProvider;
    }
}
