/*
 * Decides what happens after the consent form loads. The form is shown over the loading activity
 * only when the shared consent status is REQUIRED; otherwise the navigator loads the ad right
 * away.
 */
package app.ui;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;

/** UMP: 동의 폼 로드 성공 시 — 필요하면 폼 표시, 아니면 광고 로드. */
public final class ConsentLoadSuccessListener implements UserMessagingPlatform.OnConsentFormLoadSuccessListener {
    public final ConsentState state;

    public ConsentLoadSuccessListener(ConsentState state) {
        this.state = state;
    }

    @Override
    public final void onConsentFormLoadSuccess(ConsentForm consentForm) {
        ConsentState state = this.state;
        if (state.consentInfo.getConsentStatus() == ConsentInformation.ConsentStatus.REQUIRED) {
            // The dismiss listener is given this listener, so it reaches the same shared state.
            consentForm.show(state.activity, new ConsentDismissListener(this));
        } else {
            state.navigator.loadAd();
        }
    }
}
