/*
 * Reacts to the consent form being closed, reaching the shared ConsentState through the
 * ConsentLoadSuccessListener that created it. If consent is obtained, the consent flow ends;
 * otherwise the form is reloaded, up to a retry limit kept in that state.
 */
package app.ui;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

public final class ConsentDismissListener implements ConsentForm.OnConsentFormDismissedListener {
    public final ConsentLoadSuccessListener owner;

    public ConsentDismissListener(ConsentLoadSuccessListener listener) {
        this.owner = listener;
    }

    @Override
    public final void onConsentFormDismissed(FormError error) {
        ConsentState state = this.owner.state;
        // Status 3 means consent was obtained
        if (state.consentInfo.getConsentStatus() == 3) {
            state.navigator.onConsentFinished();
        } else {
            // If formState starts at 0, the first two unconsented dismissals reload the form, and
            // the third (count 3) ends the flow.
            int attempts = ++state.formState;
            if (attempts >= 3) {
                state.navigator.onConsentFinished();
            } else {
                UserMessagingPlatform.loadConsentForm(
                    state.activity,
                    new ConsentLoadSuccessListener(state),
                    new ConsentLoadFailureListener(state)
                );
            }
        }
    }
}
