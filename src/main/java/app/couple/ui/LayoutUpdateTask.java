/*
 * Runs one of three deferred UI jobs on an AnimationCache dialog fragment, chosen by kind. Kind 0
 * springs the popup box, and the day-memory view if present, back to translationY 0. Kind 1 stops
 * the Lottie view, dismisses the dialog and then fires follow-ups that depend on the card's count.
 * Any other kind resizes the Lottie view and the main image to fit the body text. The task keeps
 * no state beyond kind and the fragment reference and reads the fragment's views and card fields
 * directly. Follow-ups that need the activity read the static AppUtils.mainActivity and are
 * skipped when it is null.
 */
package app.couple.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.PowerManager;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.airbnb.lottie.LottieAnimationView;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkInitializationConfiguration;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

import princ.lifestyle.CoupleWidget.MainActivity;
import princ.lifestyle.CoupleWidget.R;

import loading.LoadingDialog;
import app.ui.SpringInterpolator;

public final class LayoutUpdateTask implements Runnable {
    public final int kind;
    public final AnimationCache fragment;

    public LayoutUpdateTask(AnimationCache animationCache, int kind) {
        this.kind = kind;
        this.fragment = animationCache;
    }

    @Override
    public final void run() {
        // The kind values are 0 for slide back, 1 for close, and anything else for resize.
        switch (this.kind) {
            case 0:
                // Slide the views back into place
                this.fragment.popupBox.animate().translationY(0.0f).setDuration(800L).setInterpolator(new SpringInterpolator(0.5f, 0.6f)).start();
                // Only the popup box is certain to exist; both animations use 800 ms with the same
                // SpringInterpolator(0.5, 0.6).
                if (this.fragment.dayMemoryView != null) {
                    this.fragment.dayMemoryView.animate().translationY(0.0f).setDuration(800L).setInterpolator(new SpringInterpolator(0.5f, 0.6f)).start();
                    break;
                }
                break;
            case 1:
                // Close the dialog and run the follow-up action for its item type
                LottieAnimationView lottieAnimationView = this.fragment.animationView;
                AnimationItem animationItem = AnimationCache.DEFAULT_CARD;
                // Cancels any running animation and drops the view's drawable so nothing keeps
                // playing once the dialog goes away.
                if (lottieAnimationView != null) {
                    this.fragment.animationView.cancelAnimation();
                    this.fragment.animationView.clearAnimation();
                    this.fragment.animationView.setImageDrawable(null);
                }
                // Everything below needs the fragment to be attached; when it is not, this kind
                // does nothing further, not even dismissal.
                if (this.fragment.isAdded()) {
                    // The activity is read before dismissAllowingStateLoss so that the link below
                    // can still open from it.
                    FragmentActivity fragmentActivityActivity = this.fragment.getActivity();
                    this.fragment.dismissAllowingStateLoss();
                    // The link opens only when isClosing is set and the card has an animation.
                    if (this.fragment.isClosing && this.fragment.card.animation != null && fragmentActivityActivity != null) {
                        DateFormatter.openLink(fragmentActivityActivity, this.fragment.card.animation.url);
                    }
                    // A count-7 card unlocks the reward only after confirmation.
                    if (this.fragment.card.count == 7 && this.fragment.confirmed) {
                        AppUtils.setRewardUnlocked(true);
                    }
                    // A confirmed count-8 card stores card.category as the activity's rewardCount.
                    // If the ad gate reports the couple_slot slot unavailable, a short toast
                    // (length 0) is shown. Otherwise the loading dialog is shown, if any, and
                    // AppLovin is initialised with the max mediation provider, with
                    // RewardedAdInitListener receiving the result.
                    if (this.fragment.card.count == 8 && this.fragment.confirmed) {
                        MainActivity mainActivity = AppUtils.mainActivity;
                        if (mainActivity != null) {
                            mainActivity.rewardCount = this.fragment.card.category;
                            if (!mainActivity.adGate.isAvailable(mainActivity, "couple_slot")) {
                                Toast.makeText(mainActivity, "Ad Load Fail.", 0).show();
                            } else {
                                LoadingDialog loadingDialog = mainActivity.statusBarHelper;
                                if (loadingDialog != null) {
                                    loadingDialog.showLoading();
                                }
                                AppLovinSdkInitializationConfiguration appLovinSdkInitializationConfigurationBuild = AppLovinSdkInitializationConfiguration.builder("YOUR_APPLOVIN_SDK_KEY").setMediationProvider("max").setTestDeviceAdvertisingIds(AppUtils.getTestDeviceIds()).build();
                                AppLovinSdk.getInstance(mainActivity).initialize(appLovinSdkInitializationConfigurationBuild, new RewardedAdInitListener(mainActivity));
                            }
                        }
                    }
                    // Count 9 returns right after onDone, so the battery prompt and review request
                    // below never run for it.
                    if (this.fragment.card.count == 9 && this.fragment.confirmed && this.fragment.pendingHolder != null) {
                        this.fragment.pendingHolder.onDone();
                        return;
                    }
                    if (this.fragment.card.count == 4 && this.fragment.card.title.equals(this.fragment.getString(R.string.welcome_des))) {
                        // Ask once to be excluded from battery optimizations
                        MainActivity mainActivity = AppUtils.mainActivity;
                        if (mainActivity != null) {
                            // The batterycheck flag is committed as 1 before the power manager is
                            // asked, so the prompt is tried at most once even when the app is
                            // already exempt.
                            SharedPreferences sharedPreferences = mainActivity.getSharedPreferences("couplewidget", 0);
                            if (sharedPreferences.getInt("batterycheck", 0) == 0) {
                                SharedPreferences.Editor editorEdit = sharedPreferences.edit();
                                editorEdit.putInt("batterycheck", 1);
                                editorEdit.commit();
                                Intent intent = new Intent();
                                String packageName = mainActivity.getPackageName();
                                // The system request is launched only when this package is not yet
                                // ignoring battery optimizations; the package: URI points it at
                                // this app.
                                if (!((PowerManager) mainActivity.getSystemService("power")).isIgnoringBatteryOptimizations(packageName)) {
                                    intent.setAction("android.settings.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS");
                                    intent.setData(Uri.parse("package:" + packageName));
                                    AppUtils.startActivitySafely(mainActivity, intent);
                                }
                            }
                        }
                    }
                    // A selected card asks for an in-app review once, tracked by REVIEW_CNT in the
                    // same couplewidget preferences. The flag is written before the request, so a
                    // failed flow is not retried.
                    if (this.fragment.card.selected && AppUtils.mainActivity != null) {
                        SharedPreferences sharedPreferences = this.fragment.requireContext().getSharedPreferences("couplewidget", 0);
                        if (sharedPreferences.getInt("REVIEW_CNT", 0) == 0) {
                            SharedPreferences.Editor editorEdit = sharedPreferences.edit();
                            editorEdit.putInt("REVIEW_CNT", 1);
                            editorEdit.commit();
                            MainActivity mainActivity2 = AppUtils.mainActivity;
                            if (mainActivity2 != null) {
                                ReviewManager reviewManager = ReviewManagerFactory.create(mainActivity2);
                                // requestReviewFlow completes asynchronously, and
                                // ReviewCompleteListener receives its outcome together with the
                                // manager and the activity.
                                reviewManager.requestReviewFlow().addOnCompleteListener(new ReviewCompleteListener(reviewManager, mainActivity2, 0));
                            }
                        }
                    }
                    break;
                }
                break;
            default:
                // Size the animation and image to fit the message text
                int lineCount = this.fragment.lbBody.getLineCount();
                // Up to 4 lines, the two named emoji animations get 160 and every other file gets
                // 224.
                if (lineCount <= 4) {
                    if ("emoji3_love2.lottie".equals(this.fragment.card.fileName) || "emoji2_smile2.lottie".equals(this.fragment.card.fileName)) {
                        AppUtils.setViewSize(this.fragment.animationView, 160, 160);
                        AppUtils.setViewHeight(160, this.fragment.imgMain);
                    } else {
                        AppUtils.setViewSize(this.fragment.animationView, 224, 224);
                        AppUtils.setViewHeight(224, this.fragment.imgMain);
                    }
                } else if (lineCount <= 6) {
                    LottieAnimationView lottieAnimationView2 = this.fragment.animationView;
                    // 0x140 is 320, so 6.0 × 320 / 10 rounds to 192 for the width, the height and
                    // the image height.
                    double base = 0x140;
                    double scaled = 6.0d * base;
                    double size = scaled / 10.0d;
                    AppUtils.setViewSize(lottieAnimationView2, (int) Math.round(size), (int) Math.round(size));
                    ImageView imageView = this.fragment.imgMain;
                    int round = (int) Math.round(scaled / 10.0d);
                    AppUtils.setViewHeight(round, imageView);
                } else {
                    LottieAnimationView lottieAnimationView3 = this.fragment.animationView;
                    // For more than 6 lines the size is 5.5 × 320 / 10 = 176.
                    double scaled = 5.5d * ((double) 0x140);
                    double size = scaled / 10.0d;
                    AppUtils.setViewSize(lottieAnimationView3, (int) Math.round(size), (int) Math.round(size));
                    ImageView imageView2 = this.fragment.imgMain;
                    int round2 = (int) Math.round(scaled / 10.0d);
                    AppUtils.setViewHeight(round2, imageView2);
                }
                // Counts 7, 8 and 9 override the line-based size with 224 by 160 and then scale
                // the animation 1.5× on both axes, so it draws larger than its laid-out box.
                if (this.fragment.card.count == 7 || this.fragment.card.count == 8 || this.fragment.card.count == 9) {
                    LottieAnimationView lottieAnimationView4 = this.fragment.animationView;
                    int width = Math.round(224);
                    float height = 160;
                    AppUtils.setViewSize(lottieAnimationView4, width, Math.round(height));
                    ImageView imageView3 = this.fragment.imgMain;
                    AppUtils.setViewHeight(Math.round(height), imageView3);
                    this.fragment.animationView.setScaleX(1.5f);
                    this.fragment.animationView.setScaleY(1.5f);
                }
                // Count 2 overrides with 6.5 × 320 / 10 = 208, and the card with this exact name
                // drops to 5.0 × 320 / 10 = 160.
                if (this.fragment.card.count == 2) {
                    LottieAnimationView lottieAnimationView5 = this.fragment.animationView;
                    double base = 0x140;
                    double scaled = 6.5d * base;
                    double size = scaled / 10.0d;
                    AppUtils.setViewSize(lottieAnimationView5, (int) Math.round(size), (int) Math.round(size));
                    ImageView imageView4 = this.fragment.imgMain;
                    int round3 = (int) Math.round(scaled / 10.0d);
                    AppUtils.setViewHeight(round3, imageView4);
                    if ("실버데이".equals(this.fragment.card.name)) {
                        LottieAnimationView lottieAnimationView6 = this.fragment.animationView;
                        double silverScaled = 5.0d * base;
                        double silverSize = silverScaled / 10.0d;
                        AppUtils.setViewSize(lottieAnimationView6, (int) Math.round(silverSize), (int) Math.round(silverSize));
                        ImageView imageView5 = this.fragment.imgMain;
                        int round4 = (int) Math.round(silverScaled / 10.0d);
                        AppUtils.setViewHeight(round4, imageView5);
                    }
                }
                // This check runs last, so it can shrink any size set above; it needs a laid-out
                // body text and a measured content box.
                if (this.fragment.card.count == 1 && this.fragment.lbBody.getLayout() != null && this.fragment.contentBox.getHeight() > 0) {
                    // Shrink the animation so it fits below the text
                    int textHeight = this.fragment.lbBody.getLayout().getHeight() + this.fragment.lbBody.getCompoundPaddingTop() + this.fragment.lbBody.getCompoundPaddingBottom();
                    int gap = Math.round(AppUtils.dpToPx(this.fragment.lbBody.getContext(), 8.0f));
                    ViewGroup.LayoutParams layoutParams = this.fragment.animationView.getLayoutParams();
                    // The result is never larger than the current height and never negative. For
                    // example, a box of 600, text of 400 and a gap of 16 give min(224, 184) = 184.
                    // Text taller than the box clamps the size to 0.
                    int fitSize = Math.max(0, Math.min(layoutParams.height, (this.fragment.contentBox.getHeight() - textHeight) - gap));
                    layoutParams.width = fitSize;
                    layoutParams.height = fitSize;
                    this.fragment.animationView.setLayoutParams(layoutParams);
                    ViewGroup.LayoutParams layoutParams2 = this.fragment.imgMain.getLayoutParams();
                    layoutParams2.height = fitSize;
                    this.fragment.imgMain.setLayoutParams(layoutParams2);
                }
                break;
        }
    }
}
