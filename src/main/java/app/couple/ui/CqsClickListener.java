/*
 * Handles the detail screen's buttons: action 0 likes the open question document, and any other
 * action closes the screen with a fade. The like path checks the screen, couple, network and daily
 * upload count, then updates the activity's shared doc state and the heart view. Only after that
 * does it call the likeCQOnce callable, with SuccessCallback 0 and CoupleFailureListener 0 as the
 * outcome handlers.
 */
package app.couple.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.firebase.functions.FirebaseFunctions;

import java.util.HashMap;

import princ.lifestyle.CoupleWidget.CQSDetailActivity;
import princ.lifestyle.CoupleWidget.R;

/**
 * Buttons of CQSDetailActivity. Action 0 likes the partner's answer (shown at once, rolled back by
 * CoupleFailureListener 0 when the call fails); any other action closes the screen.
 */
public final class CqsClickListener implements View.OnClickListener {
    public final CQSDetailActivity activity;
    public final int action;

    public CqsClickListener(CQSDetailActivity activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public void onClick(View view) {
        CQSDetailActivity activity = this.activity;
        switch (action) {
            case 0: {
                // justLiked and doc.iLiked stop a second like while a request is in flight or
                // after one is recorded; a null doc means nothing is loaded to like.
                if (!activity.canShowUi() || activity.justLiked || activity.doc == null || activity.doc.iLiked) return;
                if (AppUtils.currentCouple == null || !AppUtils.isNetworkAvailable(activity)) return;
                // Likes share the 100-a-day cap with comments and are counted before the request.
                if (AppUtils.getUploadCount(activity) >= 100) {
                    Toast.makeText(activity, R.string.day_upload_max, Toast.LENGTH_SHORT).show();
                    return;
                }
                AppUtils.incrementUploadCount(activity);
                // The flags and count change before the call, so the screen shows the like at
                // once.
                activity.justLiked = true;
                activity.doc.iLiked = true;
                activity.doc.likeCount++;
                ImageView heart = (ImageView) view;
                heart.setImageResource(R.drawable.heart_icon_on);
                // Disabling the heart keeps further taps from reaching this listener.
                heart.setEnabled(false);
                heart.setClickable(false);
                HashMap<String, Object> data = new HashMap<>();
                data.put("coupleId", AppUtils.currentCouple.id);
                data.put("docId", activity.docId);
                FirebaseFunctions.getInstance().getHttpsCallable("likeCQOnce").call(data)
                        .addOnSuccessListener(new SuccessCallback(activity, 0))
                        .addOnFailureListener(new CoupleFailureListener(0, activity, heart));
                break;
            }
            default:
                activity.finish();
                activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
        }
    }
}
