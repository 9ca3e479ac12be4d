package com.google.android.material.datepicker;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

/**
 * The app's click listener; the role picks the caller's action.
 */
public final class k implements View.OnClickListener {

    public final Object target;
    public final int role;

    public k(Object target, int role) {
        this.target = target;
        this.role = role;
    }

    @Override
    public void onClick(View view) {
        switch (role) {
            case 10: // CommunicationActivity's close button
            case 16: // PRHtmlActivity's close button
            case 17: { // PremiumGalleryActivity's back button
                Activity activity = (Activity) target;
                activity.finish();
                activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                return;
            }
            case 11: // PreviewChoiceDialog's close button
                ((Dialog) target).dismiss();
                return;
            default:
                return;
        }
    }
}
