package callbacks;

import android.view.View;

import app.couple.ui.CommentsBottomSheet;
import app.couple.ui.HolderState;
import app.couple.ui.RewardedAdCallback;
import app.couple.ui.RewardedAdInitListener2;
import app.couple.ui.RewardedAdLoader;

/**
 * The app's posted and per-frame steps; the role picks the caller's step.
 */
public final class BackUpCallback implements Runnable {
    public final Object target;
    public final int role;

    public BackUpCallback(Object target, int role) {
        this.target = target;
        this.role = role;
    }

    @Override
    public void run() {
        switch (role) {
            case 8: {
                // An anniversary row of the calendar's day sheet, after the sheet closed: its editor.
                HolderState row = (HolderState) target;
                if (CommentsBottomSheet.mainActivity != null && row.listener != null) {
                    CommentsBottomSheet.mainActivity.showAnniversaryEditor(row.listener);
                }
                return;
            }
            case 15: {
                // The story or memory photo's rewarded ad has loaded: it is shown.
                RewardedAdLoader loader = ((RewardedAdInitListener2) ((RewardedAdCallback) target).target).host;
                if (loader.rewardedAd != null && loader.rewardedAd.isReady() && !loader.activity.isFinishing()) {
                    loader.rewardedAd.showAd(loader.activity);
                }
                return;
            }
            case 13:
                // A frame of the home tree: the particle view it drives draws its next frame.
                ((View) target).postInvalidateOnAnimation();
                return;
            default:
        }
    }
}
