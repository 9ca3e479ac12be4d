// Stand-in for com.google.android.ump.ConsentForm (Google's User Messaging Platform is not served by the
// registry): consent is never required here, so a form shows nothing and is dismissed at once.
package com.google.android.ump;

import android.app.Activity;

public interface ConsentForm {
    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError error);
    }

    void show(Activity activity, OnConsentFormDismissedListener listener);
}
