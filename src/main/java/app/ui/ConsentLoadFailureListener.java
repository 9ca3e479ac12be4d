/*
 * When the consent form fails to load, startup goes on anyway: the shared navigator is told to
 * load the ad.
 */
package app.ui;

import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

/** UMP: 동의 폼 로드 실패 시 — 광고 로드로 폴백. */
public final class ConsentLoadFailureListener implements UserMessagingPlatform.OnConsentFormLoadFailureListener {
    public final ConsentState state;

    public ConsentLoadFailureListener(ConsentState state) {
        this.state = state;
    }

    @Override
    public final void onConsentFormLoadFailure(FormError formError) {
        // The FormError is not inspected, so every load failure takes this same path.
        this.state.navigator.loadAd();
    }
}
