/*
 * Continues the consent flow once consent information is updated. When a form is available, it
 * loads the form with success and failure listeners sharing the same ConsentState; otherwise it
 * ends the flow at once.
 */
package app.ui;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;

public final class ConsentSuccessListener implements ConsentInformation.OnConsentInfoUpdateSuccessListener {
    public final ConsentState owner;

    public ConsentSuccessListener(ConsentState state) {
        this.owner = state;
    }

    @Override
    public final void onConsentInfoUpdateSuccess() {
        ConsentState state = this.owner;
        if (state.consentInfo.isConsentFormAvailable()) {
            UserMessagingPlatform.loadConsentForm(
                state.activity,
                new ConsentLoadSuccessListener(state),
                new ConsentLoadFailureListener(state)
            );
            // Returning here keeps onConsentFinished from firing while the form is still loading.
            return;
        }
        state.navigator.onConsentFinished();
    }
}
