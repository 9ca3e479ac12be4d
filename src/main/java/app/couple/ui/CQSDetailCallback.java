/*
 * Callbacks for CQSDetailActivity, all acting on the activity's public state. A result offers a
 * delete confirmation when the signed-in user's id equals the note's title. A load error either
 * closes the screen or shows a toast. A failure clears isUpdating and shows a toast, and toasts
 * appear only while canShowUi allows.
 */
package app.couple.ui;

import android.widget.Toast;

import princ.lifestyle.CoupleWidget.CQSDetailActivity;
import princ.lifestyle.CoupleWidget.R;

public final class CQSDetailCallback implements ResultListener {

    public final CQSDetailActivity activity;

    public CQSDetailCallback(CQSDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Note n) {

        CQSDetailActivity detailActivity = activity;
        // While a deletion is in flight (isUpdating), results are ignored. onDetailFailed clears it again.
        if (detailActivity.isUpdating) return;

        if (AppUtils.isSignedIn(detailActivity)) {
            String currentUser = AppUtils.getCurrentUserId();
            // The null check comes first, so equals is never called on null; a note whose title
            // differs gets no dialog.
            if (currentUser != null && currentUser.equals(n.title)) {
                AppUtils.isDarkMode(detailActivity);
                // The dialog gets no cancel listener, and its confirm action is the h_2 object
                // built from 19, the activity and the note.
                ConfirmDialog2.show(detailActivity, detailActivity.getString(R.string.reply_delete),
                        detailActivity.getString(R.string.really_delete),
                        detailActivity.getString(R.string.delete),
                        detailActivity.getString(R.string.cancel), new io.bidmachine.ads.networks.gam.h_2(19, detailActivity, n), null);
            }
        }
    }


    public void onDetailLoaded(String errorDetail) {
        // errorDetail must be non-null. Only the exact text "Not Found." closes the screen with a
        // fade, and any other text is shown as a toast.
        if (errorDetail.equals("Not Found.")) {
            activity.finish();
            activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        } else {
            if (activity.canShowUi()) {
                Toast.makeText(activity, errorDetail, Toast.LENGTH_SHORT).show();
            }
        }

    }


    public void onDetailFailed(String errorDetail, Exception e) {

        activity.isUpdating = false;
        if (activity.canShowUi()) {
            Toast.makeText(activity, activity.getString(R.string.reply_delete_fail), Toast.LENGTH_SHORT).show();
        }

    }
}
