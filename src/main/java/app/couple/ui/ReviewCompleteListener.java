/*
 * Completion listener for a Play In-App Review request. When the task that fetched a ReviewInfo
 * succeeds, it launches the review flow over the stored activity and attaches
 * TaskCompleteListener(1) to that flow's task. A failed task ends the chain without any action.
 * The type value picks a switch branch, but branch 0 and the default branch take the same steps.
 */
package app.couple.ui;

import android.app.Activity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;

public final class ReviewCompleteListener implements OnCompleteListener {
    public final Activity activity;
    public final ReviewManager reviewManager;
    public final int type;

    public ReviewCompleteListener(ReviewManager manager, Activity activity, int type) {
        this.type = type;
        this.reviewManager = manager;
        this.activity = activity;
    }

    @Override
    public final void onComplete(Task task) {
        switch (this.type) {
            case 0:
                // The result is read only after isSuccessful(), since getResult on a failed Task
                // throws.
                if (task.isSuccessful()) {
                    Task flowTask = this.reviewManager.launchReviewFlow(this.activity, (ReviewInfo) task.getResult());
                    flowTask.addOnCompleteListener(new TaskCompleteListener(1));
                    return;
                }
                return;
            default:
                if (task.isSuccessful()) {
                    Task launchTask = this.reviewManager.launchReviewFlow(this.activity, (ReviewInfo) task.getResult());
                    launchTask.addOnCompleteListener(new TaskCompleteListener(1));
                    return;
                }
                return;
        }
    }
}
