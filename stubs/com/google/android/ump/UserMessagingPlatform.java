// Stand-in for com.google.android.ump.UserMessagingPlatform (Google's User Messaging Platform is not served by
// the registry): consent is not required, so no form is available to load.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class UserMessagingPlatform {
    public interface OnConsentFormLoadSuccessListener {
        void onConsentFormLoadSuccess(ConsentForm form);
    }

    public interface OnConsentFormLoadFailureListener {
        void onConsentFormLoadFailure(FormError error);
    }

    private UserMessagingPlatform() {
    }

    public static ConsentInformation getConsentInformation(Context context) {
        return NotRequired.INSTANCE;
    }

    public static void loadConsentForm(Context context, OnConsentFormLoadSuccessListener onSuccess,
                                       OnConsentFormLoadFailureListener onFailure) {
        new Handler(Looper.getMainLooper()).post(() -> onSuccess.onConsentFormLoadSuccess(new Empty()));
    }

    /** The one ConsentInformation of the stand-in. */
    private static final class NotRequired implements ConsentInformation {
        static final NotRequired INSTANCE = new NotRequired();
        private int status = ConsentInformation.ConsentStatus.UNKNOWN;

        @Override
        public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
                                             OnConsentInfoUpdateSuccessListener onSuccess,
                                             OnConsentInfoUpdateFailureListener onFailure) {
            // The status always becomes NOT_REQUIRED and onFailure is never called, whereas the
            // real platform decides by the user's region and can report failures.
            new Handler(Looper.getMainLooper()).post(() -> {
                status = ConsentInformation.ConsentStatus.NOT_REQUIRED;
                onSuccess.onConsentInfoUpdateSuccess();
            });
        }

        @Override
        public int getConsentStatus() {
            return status;
        }

        @Override
        public boolean isConsentFormAvailable() {
            return false;
        }

        @Override
        public boolean canRequestAds() {
            return status == ConsentInformation.ConsentStatus.NOT_REQUIRED || status == ConsentInformation.ConsentStatus.OBTAINED;
        }

        @Override
        public void reset() {
            status = ConsentInformation.ConsentStatus.UNKNOWN;
        }
    }

    /** The stand-in's form. */
    private static final class Empty implements ConsentForm {
        @Override
        public void show(Activity activity, ConsentForm.OnConsentFormDismissedListener listener) {
            // Nothing is shown and the form is dismissed at once, where the real form waits for
            // the user's choice.
            new Handler(Looper.getMainLooper()).post(() -> listener.onConsentFormDismissed(null));
        }
    }
}
