/*
 * Sends a failed consent-information update to onConsentFinished, the same exit used when no form
 * is needed.
 */
package app.ui;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.FormError;

public final class ConsentFailureListener implements ConsentInformation.OnConsentInfoUpdateFailureListener {
    public final ConsentState owner;

    public ConsentFailureListener(ConsentState state) {
        this.owner = state;
    }

    @Override
    public final void onConsentInfoUpdateFailure(FormError error) {
        owner.navigator.onConsentFinished();
    }
}
