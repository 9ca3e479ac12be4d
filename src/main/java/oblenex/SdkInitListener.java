/*
 * AppLovin SDK initialization callback that, unless controller.sdkInitialized is already set,
 * cancels the controller's pending timeout handler, logs that the SDK is ready and starts the ad
 * load.
 */
package oblenex;

import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;

public final class SdkInitListener implements AppLovinSdk.SdkInitializationListener {
    
    public final ObleNexController controller;

    public SdkInitListener(ObleNexController controller) {
        this.controller = controller;
    }

    @Override
    public final void onSdkInitialized(AppLovinSdkConfiguration appLovinSdkConfiguration) {
        ObleNexController controller = this.controller;
        if (!controller.sdkInitialized) {
            if (controller.timeoutHandler != null) {
                // Clearing all callbacks and nulling the handler keeps the timeout path from
                // firing once the SDK is ready.
                controller.timeoutHandler.removeCallbacksAndMessages(null);
                controller.timeoutHandler = null;
            }
            controller.trackEvent("opening_sdk_ready", "sdk_ready");
            controller.loadAd();
        }
    }
}
