package actions;

import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;

import app.couple.ui.ActionCallback;
import app.couple.ui.ResultCallback2;
import app.couple.ui.StoryEditClickListener;
import princ.lifestyle.CoupleWidget.AddLoveStoryActivity;

/**
 * The app's callback handed to a dialog or a loader; kind picks the role and the type of target.
 * Role 18 (StoryEditClickListener): the story photo choice of RewardedAdLoader "love_story_photo":
 * onComplete the plain photo, onError the photo kept large after the rewarded ad; both open the
 * photo picker. Role 19 (StoryEditClickListener): the alert about a story shared before closes the
 * editor. Role 29 (CommentsBottomSheet): the calendar day sheet's rows, read through target.
 */
public final class ViewClickAction implements ResultCallback2, ActionCallback {
    public final Object target;
    public final int kind;

    public ViewClickAction(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onComplete() {
        if (kind == 18) {
            pickStoryPhoto(false);
        }
    }

    @Override
    public void onError() {
        if (kind == 18) {
            pickStoryPhoto(true);
        }
    }

    @Override
    public void onAction() {
        if (kind == 19) {
            AddLoveStoryActivity activity = ((StoryEditClickListener) target).activity;
            activity.finish();
            activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }

    /** large: the photo is saved at the large size (AddLoveStoryActivity.unusedFlag), after a reward. */
    private void pickStoryPhoto(boolean large) {
        AddLoveStoryActivity activity = ((StoryEditClickListener) target).activity;
        if (activity.isFinishing()) return;
        activity.unusedFlag = large;
        activity.photoPicker.launch(new PickVisualMediaRequest.Builder()
                .setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE)
                .build());
    }
}
