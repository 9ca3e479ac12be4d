package com.google.android.material.datepicker;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkInitializationConfiguration;
import com.google.firebase.functions.FirebaseFunctions;

import java.util.HashMap;

import app.couple.tasks.SuccessDispatcher;
import app.couple.ui.AppUtils;
import app.couple.ui.BackupInfo;
import app.couple.ui.CardAdapter;
import app.couple.ui.CommentFailureListener;
import app.couple.ui.ItemRef;
import app.couple.ui.Note;
import app.couple.ui.QuestionArchiveFragment;
import app.couple.ui.QuestionViewHolder;
import app.couple.ui.RewardedAdInitializer;
import app.couple.ui.ShareCardViewHolder;
import app.couple.ui.ThemeApplier;
import princ.lifestyle.CoupleWidget.CQIntroActivity;
import princ.lifestyle.CoupleWidget.CQMainActivity;
import princ.lifestyle.CoupleWidget.CQSDetailActivity;
import princ.lifestyle.CoupleWidget.R;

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
            case 15: { // the story tab's empty page: with no story yet, a new one is written
                ThemeApplier story = (ThemeApplier) target;
                if (story.pagerAdapter != null && story.pagerAdapter.items.isEmpty()) {
                    AppUtils.showAddMenu(story.activity);
                }
                return;
            }
            case 5: { // the couple-question archive's ad card: one more question behind "cq_archive"
                CardAdapter adapter = ((ShareCardViewHolder) target).cardData;
                ItemRef ref = adapter.listener;
                if (ref == null || !(ref.item.getActivity() instanceof CQMainActivity)) return;
                CQMainActivity activity = (CQMainActivity) ref.item.getActivity();
                // The fragment is remembered before every attempt; the reward is granted on hide.
                activity.navHelper = ref;
                activity.tabsRestored = false;
                if (activity.adLoader.canLoad(activity, "cq_archive")) {
                    if (activity.edgeToEdge != null) activity.edgeToEdge.show();
                    AppLovinSdkInitializationConfiguration config = AppLovinSdkInitializationConfiguration
                            .builder("YOUR_APPLOVIN_SDK_KEY").setMediationProvider("max")
                            .setTestDeviceAdvertisingIds(AppUtils.testDeviceIds()).build();
                    AppLovinSdk.getInstance(activity).initialize(config, new RewardedAdInitializer(activity));
                } else {
                    Toast.makeText(activity, "Ad Load Fail.", Toast.LENGTH_SHORT).show();
                }
                return;
            }
            case 6: { // a question card of the archive opens its answer screen
                QuestionViewHolder holder = (QuestionViewHolder) target;
                CardAdapter adapter = holder.callback;
                BackupInfo question = adapter.getItem(holder.getBindingAdapterPosition());
                if (question != null && adapter.listener != null) {
                    QuestionArchiveFragment.openQuestion(adapter.listener.item, question.backupType);
                }
                return;
            }
            case 8: { // CQIntroActivity's close button: opened from the menu, it leads on to the questions
                CQIntroActivity intro = (CQIntroActivity) target;
                if (!intro.fromInfoButton) intro.startActivity(new Intent(intro, CQMainActivity.class));
                intro.finish();
                intro.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                return;
            }
            case 9: { // CQSDetailActivity's send button: a comment under the shared question
                CQSDetailActivity activity = (CQSDetailActivity) target;
                if (!activity.canShowUi() || activity.submitting || AppUtils.currentCouple == null
                        || !AppUtils.isNetworkAvailable(activity)) return;
                String body = activity.commentInput.getText().toString().trim();
                if (body.isEmpty()) return;
                if (body.length() > 200) {
                    Toast.makeText(activity, R.string.reply_max_200, Toast.LENGTH_SHORT).show();
                    return;
                }
                if (AppUtils.getUploadCount(activity) >= 100) {
                    Toast.makeText(activity, R.string.day_upload_max, Toast.LENGTH_SHORT).show();
                    return;
                }
                AppUtils.incrementUploadCount(activity);
                activity.submitting = true;
                // Shown at once under a placeholder id until the live document brings the real one.
                String tempId = "temp_" + System.currentTimeMillis();
                activity.comments.add(0, new Note(tempId, AppUtils.getCurrentUser(), body));
                activity.commentAdapter.notifyItemInserted(0);
                activity.commentsView.scrollToPosition(0);
                activity.commentInput.setText("");
                activity.commentInput.setEnabled(false);
                activity.sendButton.setEnabled(false);
                activity.sendButton.setAlpha(0.3f);
                activity.sendButton.setColorFilter(activity.getResources().getColor(R.color.gray));
                HashMap<String, Object> data = new HashMap<>();
                data.put("coupleId", AppUtils.currentCouple.id);
                data.put("docId", activity.docId);
                data.put("body", body);
                FirebaseFunctions.getInstance().getHttpsCallable("addCQComment").call(data)
                        .addOnSuccessListener(new SuccessDispatcher(this, tempId, 1))
                        .addOnFailureListener(new CommentFailureListener(this, tempId, body, 0));
                return;
            }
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
