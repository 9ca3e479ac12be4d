/*
 * Performs one deferred action per instance. run() switches on kind, casts payload to the matching
 * host object, and then works only through that object's fields and methods plus a few static
 * holders such as AppUtils, AnniversaryDialog.mainActivity and CommentsBottomSheet.mainActivity.
 * The actions fall into a few groups. Rewarded-ad cases show a ready ad, or dismiss the loading
 * dialog and report failure. Layout cases place floating labels around a square area and start
 * looping animations. Cleanup cases stop an effect view and detach it, and one daily love-card
 * routine serves the main screen. The runner keeps no state besides its two final fields, so
 * running an instance again repeats the same work against the payload's current state.
 */
package task;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.customview.widget.ViewDragHelper;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.RecyclerView;

import com.applovin.mediation.ads.MaxRewardedAd;
import com.google.android.material.sidesheet.SideSheetBehavior;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.storage.p_2;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Random;

import princ.lifestyle.CoupleWidget.AutoBackupActivity;
import princ.lifestyle.CoupleWidget.BackUpActivity;
import princ.lifestyle.CoupleWidget.BalanceActivity;
import princ.lifestyle.CoupleWidget.FirstRestoreActivity;
import princ.lifestyle.CoupleWidget.ForceUpdateActivity;
import princ.lifestyle.CoupleWidget.MainActivity;
import princ.lifestyle.CoupleWidget.PremiumGalleryActivity;
import princ.lifestyle.CoupleWidget.R;
import princ.lifestyle.CoupleWidget.SLoginActivity;
import princ.lifestyle.CoupleWidget.SMainActivity;
import princ.lifestyle.CoupleWidget.TarotActivity;
import princ.lifestyle.CoupleWidget.TreeRewardInfoActivity;
import princ.utils.ParticleFXView;

import loading.LoadingDialog;

import oblenex.ObleNexController;

import com.google.android.gms.auth.api.signin.GoogleSignInClient;

import app.couple.ui.AdInitListener2;
import app.couple.ui.AnimationCache;
import app.couple.ui.AnimationItem;
import app.couple.ui.AnniversaryDialog;
import app.couple.ui.AppUtils;
import app.couple.ui.BackUpClickListener;
import app.couple.ui.CalendarView;
import app.couple.ui.CommentsBottomSheet;
import app.couple.ui.CoupleDatabase;
import app.couple.ui.DateFormatter;
import app.couple.ui.EventDraft;
import app.couple.ui.GalleryAdapter2;
import app.couple.ui.HeartsView;
import app.couple.ui.HolderState;
import app.couple.ui.IconMessageDialog;
import app.couple.ui.MainScrollListener2;
import app.couple.ui.ParticleView;
import app.couple.ui.ProfileCharacterDialog;
import app.couple.ui.RestoreSuccessListener;
import app.couple.ui.RewardAdInitListener;
import app.couple.ui.RewardDialog;
import app.couple.ui.RewardedAdCallback;
import app.couple.ui.RewardedAdInitListener2;
import app.couple.ui.RewardedAdInitListener3;
import app.couple.ui.RewardedAdInitListener4;
import app.couple.ui.RewardedAdInitializer2;
import app.couple.ui.RewardedAdLoader;
import app.couple.ui.RewardedAdManager;
import app.couple.ui.ScheduleItem;
import app.couple.ui.ShimmerDrawable;
import app.couple.ui.SparkleView;

import app.ui.SpringInterpolator;

/**
 * Runnable that performs one of several deferred UI and ad tasks, selected by {@code kind}.
 * The ad SDK, storage retry and side-sheet roles R8 merged into it (0, 2, 3, 28 and the default)
 * are left out, their types being in no library or stand-in; so is the first commit's calendar long
 * press (27), whose members the calendar that stands does not have.
 */
public final class AdTimeoutRunner implements Runnable {
    /**
     * Selects the branch in run() and fixes the type payload must have; a mismatched pair fails
     * with ClassCastException, and a value without a case does nothing.
     */
    public final int kind;
    /**
     * Final, like kind, so every call of run() on one instance acts on the same object. It is not
     * checked for null, and a null payload makes the first dereference in the chosen case throw.
     */
    public final Object payload;

    /**
     * Nothing is checked here; a payload whose type does not suit kind only shows up when run()
     * casts it.
     */
    public AdTimeoutRunner(Object obj, int kind) {
        this.kind = kind;
        this.payload = obj;
    }

    /**
     * Each call takes exactly one case and returns. Several cases first confirm that the host
     * screen is not finishing, destroyed or detached, and otherwise leave the UI untouched.
     */
    @Override
    public final void run() {
        switch (this.kind) {
            case 1: {
                ObleNexController obleNexController = (ObleNexController) this.payload;
                // The whole timeout reaction depends on timeoutHandler being non-null.
                // sdkInitialized is set before logging and navigation, so any reader of that flag
                // sees initialization as finished from this point on.
                if (obleNexController.timeoutHandler != null) {
                    obleNexController.sdkInitialized = true;
                    Bundle bundle = new Bundle();
                    bundle.putString("ad_unit", "YOUR_AD_UNIT_ID");
                    AppUtils.logEvent(obleNexController.activity, "opening_init_timeout", bundle);
                    obleNexController.probeAdBlock(0, "init_timeout");
                    obleNexController.goToNextApp();
                }
                return;
            }
            case 4: {
                AnniversaryDialog anniversaryDialog = (AnniversaryDialog) this.payload;
                // Reads the static editingItem and mainActivity of AnniversaryDialog, so both must
                // be set before this runs. The adapter is optional, but refreshHome is called
                // unconditionally.
                anniversaryDialog.helper.deleteAnniversary(AppUtils.coupleId, AnniversaryDialog.editingItem);
                RecyclerView.Adapter recyclerAdapter = AnniversaryDialog.mainActivity.pagerAdapter;
                if (recyclerAdapter != null) {
                    recyclerAdapter.notifyDataSetChanged();
                }
                AnniversaryDialog.mainActivity.refreshHome();
                return;
            }
            case 5: {
                AutoBackupActivity autoBackupActivity = (AutoBackupActivity) this.payload;
                View rootView = autoBackupActivity.findViewById(R.id.rootView);
                // Skips when the activity is finishing or the layout has no rootView.
                if (autoBackupActivity.isFinishing() || rootView == null) {
                    return;
                }
                int width = autoBackupActivity.anchorView.getWidth();
                int height = autoBackupActivity.anchorView.getHeight();
                // Views report zero size before their first layout pass, so nothing is placed
                // until the anchor has real dimensions.
                if (width <= 0 || height <= 0) {
                    return;
                }
                // Square area centred inside the anchor view; labels are placed around it.
                float size = Math.min(width, height);
                float left = android.support.v4.media.session.f_2.A(width, size, 2.0f, autoBackupActivity.anchorView.getLeft());
                float top = android.support.v4.media.session.f_2.A(height, size, 2.0f, autoBackupActivity.anchorView.getTop());
                float right = left + size;
                float bottom = size + top;
                // These bounds keep every label 6 dp inside the root horizontally, and between the
                // bottom of bottomView and 6 dp above topView vertically. Example at density 3: a
                // root width of 1080 gives minX 18 and maxX 1062, so a 200 px label wanted at x
                // 900 is pulled back to 862.
                float minX = autoBackupActivity.dpToPx(6.0f);
                float maxX = rootView.getWidth() - autoBackupActivity.dpToPx(6.0f);
                float minY = autoBackupActivity.bottomView.getBottom();
                float maxY = autoBackupActivity.topView.getTop() - autoBackupActivity.dpToPx(6.0f);
                for (int index = 0; index < autoBackupActivity.labels.length; index++) {
                    TextView label = autoBackupActivity.labels[index];
                    // Each row gives a horizontal flag, an x offset in dp, a vertical flag, a y
                    // offset in dp and a rotation. stageLayouts, durations and delays must each
                    // have at least labels.length entries, or the indexing throws.
                    float[] layout = FirstRestoreActivity.stageLayouts[index];
                    int labelWidth = label.getWidth();
                    int labelHeight = label.getHeight();
                    // A label that has not been measured yet is left where it is on this pass.
                    if (labelWidth > 0 && labelHeight > 0) {
                        // A zero in layout[0] hangs the label off the square's left edge by
                        // layout[1] dp; any other value right-aligns it past the right edge.
                        // layout[2] likewise picks the top edge plus layout[3] dp, or the bottom
                        // edge plus layout[3] dp minus the label height.
                        float x = layout[0] == 0.0f ? left - autoBackupActivity.dpToPx(layout[1]) : (autoBackupActivity.dpToPx(layout[1]) + right) - labelWidth;
                        float y = layout[2] == 0.0f ? autoBackupActivity.dpToPx(layout[3]) + top : (autoBackupActivity.dpToPx(layout[3]) + bottom) - labelHeight;
                        float clampedX = Math.max(minX, Math.min(x, maxX - labelWidth));
                        float clampedY = Math.max(minY, Math.min(y, maxY - labelHeight));
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) label.getLayoutParams();
                        int leftMargin = Math.round(clampedX);
                        int topMargin = Math.round(clampedY);
                        // Layout params are written only when a margin really changes, so a rerun
                        // with the same geometry requests no new layout.
                        if (layoutParams.leftMargin != leftMargin || layoutParams.topMargin != topMargin) {
                            layoutParams.leftMargin = leftMargin;
                            layoutParams.topMargin = topMargin;
                            label.setLayoutParams(layoutParams);
                        }
                        // 0 is View.VISIBLE. The animator is created only when the label first
                        // turns visible, so running again does not stack animators on the same
                        // label.
                        if (label.getVisibility() != 0) {
                            label.setVisibility(0);
                            float rotation = FirstRestoreActivity.stageLayouts[index][4];
                            // The label bobs between +4 dp and -5 dp while its tilt swings from
                            // the row's rotation to -0.4 times it. A rotation of 10 swings between
                            // 10 and -4 degrees.
                            ObjectAnimator floatAnimator = ObjectAnimator.ofPropertyValuesHolder(autoBackupActivity.labels[index], PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, new float[]{autoBackupActivity.dpToPx(4.0f), autoBackupActivity.dpToPx(-5.0f)}), PropertyValuesHolder.ofFloat(View.ROTATION, new float[]{rotation, rotation * -0.4f}));
                            floatAnimator.setDuration(FirstRestoreActivity.durations[index]);
                            // A repeat count of -1 repeats forever, and mode 2 reverses each
                            // cycle, so the motion goes back and forth.
                            floatAnimator.setRepeatCount(-1);
                            floatAnimator.setRepeatMode(2);
                            floatAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
                            floatAnimator.start();
                            // Seeking after start shifts each label's phase by its delay entry, so
                            // the labels do not move in step. The animator is kept in animators,
                            // and nothing here stops it.
                            floatAnimator.setCurrentPlayTime(FirstRestoreActivity.delays[index]);
                            autoBackupActivity.animators.add(floatAnimator);
                        }
                    }
                }
                return;
            }
            case 6: {
                BackUpClickListener backUpClickListener = (BackUpClickListener) this.payload;
                // Signs out of Firebase and, when a client exists, out of Google sign-in as well,
                // then blanks the four form fields.
                FirebaseAuth.getInstance().signOut();
                BackUpActivity backUpActivity = backUpClickListener.activity;
                GoogleSignInClient authStateHolder = backUpActivity.authHolder;
                if (authStateHolder != null) {
                    authStateHolder.signOut();
                }
                backUpActivity.nicknameField.setText("");
                backUpActivity.partnerField.setText("");
                backUpActivity.dateField.setText("");
                backUpActivity.noteField.setText("");
                // Both the stored couple id and the in-memory cachedCoupleId are cleared, so
                // neither still holds the old value. A toast duration of 1 is Toast.LENGTH_LONG.
                AppUtils.putSharedString(backUpActivity, "SHARED_STR_COUPLE_ID", (String) null);
                AppUtils.cachedCoupleId = null;
                Toast.makeText(backUpActivity, R.string.logout_done, 1).show();
                return;
            }
            case 7: {
                // The payload is a RewardedAdCallback whose target must be a
                // RewardedAdInitializer2. Cases 12, 15, 16, 17 and 25 follow the same unwrapping
                // with other target types.
                BalanceActivity balanceActivity = ((RewardedAdInitializer2) ((RewardedAdCallback) this.payload).target).activity;
                // A ready ad is shown and the loading dialog is left alone. Otherwise a short
                // toast (0 is LENGTH_SHORT) reports failure, and the dialog is dismissed if there
                // is one.
                if (balanceActivity.rewardedAd.isReady()) {
                    balanceActivity.rewardedAd.showAd(balanceActivity);
                    return;
                }
                Toast.makeText(balanceActivity, "Ad Load Fail.", 0).show();
                LoadingDialog statusBarHelper = balanceActivity.statusBarHelper;
                if (statusBarHelper != null) {
                    statusBarHelper.dismiss();
                }
                return;
            }
            case 8: {
                HolderState holderState = (HolderState) this.payload;
                // Goes through the static CommentsBottomSheet.mainActivity, which must be set, and
                // hands the holder's listener to the editor.
                CommentsBottomSheet.mainActivity.showAnniversaryEditor(holderState.listener);
                return;
            }
            case 9:
                ((LinearLayout) this.payload).animate().translationY(0.0f).setDuration(800L).setInterpolator(new SpringInterpolator(0.5f, 0.6f)).start();
                return;
            case 10:
                ((ShimmerDrawable) this.payload).invalidateSelf();
                return;
            case 11: {
                ForceUpdateActivity forceUpdateActivity = (ForceUpdateActivity) this.payload;
                // Delegates entirely to the activity; any condition lives in
                // redirectToLoadingIfNeeded.
                forceUpdateActivity.redirectToLoadingIfNeeded();
                return;
            }
            case 12: {
                RewardedAdManager rewardedAdManager = ((RewardedAdInitListener3) ((RewardedAdCallback) this.payload).target).manager;
                // Does nothing once isActivityGone reports true. A missing or unready ad ends in
                // finishLoading instead of showAd.
                if (rewardedAdManager.isActivityGone()) {
                    return;
                }
                MaxRewardedAd maxRewardedAd = rewardedAdManager.rewardedAd;
                if (maxRewardedAd == null || !maxRewardedAd.isReady()) {
                    RewardedAdManager.finishLoading(rewardedAdManager);
                } else {
                    rewardedAdManager.rewardedAd.showAd(rewardedAdManager.activity);
                }
                return;
            }
            case 13: {
                ParticleFXView particleFXView = (ParticleFXView) this.payload;
                // Only a visible view (0 is View.VISIBLE) is invalidated, so a hidden or gone view
                // is not redrawn by this task.
                if (particleFXView.getVisibility() == 0) {
                    particleFXView.invalidate();
                }
                return;
            }
            case 14: {
                MainActivity mainActivity = ((GalleryAdapter2) this.payload).activity;
                // Requires the activity to be at least STARTED and neither finishing nor
                // destroyed, so the dialog fragments below are shown only to a started screen.
                if (mainActivity.isFinishing() || mainActivity.isDestroyed() || mainActivity.getLifecycle().getCurrentState().compareTo(Lifecycle.State.STARTED) < 0) {
                    return;
                }
                if (AppUtils.welcomePending) {
                    // The pending flag is cleared before the dialog is built, so the welcome card
                    // is tried at most once, even if showing it throws. That run then shows no
                    // love card.
                    AppUtils.welcomePending = false;
                    try {
                        String string = mainActivity.getString(R.string.welcome_in);
                        String string2 = mainActivity.getString(R.string.welcome_des);
                        AnimationItem welcomeItem = new AnimationItem(string, string2, "LoveCard089.lottie", 4, false);
                        welcomeItem.selected = false;
                        AnimationCache.newInstance(welcomeItem).show(mainActivity.getSupportFragmentManager(), "LoveCardDialog");
                    } catch (Exception ignored) {
                        // The welcome card is skipped if the dialog cannot be shown.
                    }
                    return;
                }
                CoupleDatabase coupleDatabase = mainActivity.database;
                // Flag 89 counts runs from a default of 1. This code stops incrementing it at
                // 100000000, so it never pushes the value past that.
                int launchCount = coupleDatabase.getFlag(89, 1);
                if (launchCount < 100000000) {
                    mainActivity.database.setFlag(89, launchCount + 1);
                }
                boolean rewardDue;
                // rewardDue is worked out before the event check, using the same date and flag-88
                // test as below, and is read only on the final fall-through path. With 100 cards
                // and 100 recorded rows it is true.
                if (mainActivity.database.getFlag(1011, 20000101) != AppUtils.todayDate() && mainActivity.database.getFlag(88, 1) != 0) {
                    int shownCount = mainActivity.database.countLoveCards();
                    int cardCount = DateFormatter.totalCardCount();
                    rewardDue = shownCount >= cardCount;
                } else {
                    rewardDue = false;
                }
                // An event today takes priority over the random card: today's date is written to
                // flag 1011 first, and the event card is shown instead.
                if (mainActivity.isEventToday && mainActivity.nextEvent != null) {
                    mainActivity.database.setFlag(1011, AppUtils.todayDate());
                    EventDraft eventDraft = mainActivity.nextEvent;
                    mainActivity.showLoveCard(eventDraft, false, false, DateFormatter.buildCardOptions(mainActivity, mainActivity.database, AppUtils.coupleId, eventDraft));
                    return;
                }
                // Identical to the rewardDue test. When flag 1011 already equals todayDate or flag
                // 88 is 0, control skips to the fall-through below.
                if (mainActivity.database.getFlag(1011, 20000101) != AppUtils.todayDate() && mainActivity.database.getFlag(88, 1) != 0) {
                    int shownCount = mainActivity.database.countLoveCards();
                    int cardCount = DateFormatter.totalCardCount();
                    // Cards are indexed 0 to cardCount - 1 (the quote table of the device
                    // language); at cardCount or more recorded rows, control falls through to
                    // the daily fallback.
                    if (shownCount < cardCount) {
                        // Pick a random love card that has not been shown yet.
                        ArrayList<ScheduleItem> loadLoveCards = mainActivity.database.loadLoveCards();
                        // Collects the minute value of each loaded row; the set drops repeats, so
                        // duplicate rows count an index only once.
                        HashSet hashSet = new HashSet();
                        Iterator<ScheduleItem> shownIterator = loadLoveCards.iterator();
                        while (shownIterator.hasNext()) {
                            hashSet.add(shownIterator.next().minute);
                        }
                        ArrayList<Integer> allCards = new ArrayList<>();
                        for (int cardIndex = 0; cardIndex < cardCount; cardIndex++) {
                            allCards.add(Integer.valueOf(cardIndex));
                        }
                        ArrayList unusedCards = new ArrayList();
                        Iterator<Integer> cardIterator = allCards.iterator();
                        while (cardIterator.hasNext()) {
                            Integer next = cardIterator.next();
                            // Example: with 100 cards, if cards 0 to 97 are recorded, only 98 or
                            // 99 can be picked.
                            if (!hashSet.contains(next)) {
                                unusedCards.add(next);
                            }
                        }
                        int intValue;
                        if (!unusedCards.isEmpty()) {
                            // Uniform pick among the unused indexes. With 2 unused, nextInt(2)
                            // returns 0 or 1 and so selects one of them.
                            intValue = ((Integer) unusedCards.get(new Random().nextInt(unusedCards.size()))).intValue();
                            androidx.core.provider.b_2.w(intValue, "\ub79c\ub364 cardIdx: ", "Card");
                        } else {
                            Log.d("Card", "\ubaa8\ub4e0 \uce74\ub4dc\uac00 \uc774\ubbf8 \uc0ac\uc6a9\ub428!");
                            // -1 is reached when duplicate or out-of-range rows keep the count
                            // under cardCount while every index below it is recorded; the daily
                            // reward is granted instead.
                            intValue = -1;
                        }
                        if (intValue >= 0) {
                            String[] cardInfo = DateFormatter.getCardInfo(intValue);
                            // Index 2 is paired with the ".json" suffix and every other index with
                            // ".lottie".
                            AnimationItem cardItem = intValue == 2 ? new AnimationItem(cardInfo[1], cardInfo[0], android.support.v4.media.session.f_2.o(cardInfo[2], ".json", new StringBuilder()), 1, false) : new AnimationItem(cardInfo[1], cardInfo[0], android.support.v4.media.session.f_2.o(cardInfo[2], ".lottie", new StringBuilder()), 1, false);
                            cardItem.animation = DateFormatter.buildCardOptions(mainActivity, mainActivity.database, AppUtils.coupleId, (EventDraft) null);
                            try {
                                // The dialog is shown first. If show throws, neither the LoveCard
                                // row nor flag 1011 is written, so the card stays unused and the
                                // daily test can pass again on a later run.
                                AnimationCache.newInstance(cardItem).show(mainActivity.getSupportFragmentManager(), "LoveCardDialog");
                                Calendar.getInstance();
                                int today = AppUtils.todayDate();
                                SQLiteOpenHelper helper = mainActivity.database;
                                // Locked on the helper, so this insert cannot interleave with
                                // other code that synchronizes on the same CoupleDatabase object.
                                synchronized (helper) {
                                    SQLiteDatabase writableDatabase = helper.getWritableDatabase();
                                    ContentValues values = new ContentValues();
                                    values.put("date", Integer.valueOf(today));
                                    values.put("cardIdx", Integer.valueOf(intValue));
                                    writableDatabase.insert("LoveCard", null, values);
                                }
                                CoupleDatabase coupleDatabase2 = mainActivity.database;
                                // Writing today here stops a second card on the same day, since
                                // both tests above compare flag 1011 with todayDate.
                                coupleDatabase2.setFlag(1011, today);
                            } catch (Exception ignored) {
                                // The card is skipped if the dialog cannot be shown.
                            }
                            return;
                        }
                        // Reached only when unusedCards was empty.
                        mainActivity.checkPendingCard();
                        return;
                    }
                }
                // Reached when flag 1011 already equals today, when flag 88 is 0, or when at least
                // cardCount rows are recorded. It stamps today and calls checkPendingCard only in
                // the last case, the one where rewardDue is true.
                mainActivity.database.setFlag(1011, AppUtils.todayDate());
                if (rewardDue) {
                    mainActivity.checkPendingCard();
                }
                return;
            }
            case 15: {
                RewardedAdLoader rewardedAdLoader = ((RewardedAdInitListener2) ((RewardedAdCallback) this.payload).target).host;
                Activity activity = rewardedAdLoader.activity;
                // A finishing activity gets neither the ad nor the message.
                if (activity.isFinishing()) {
                    return;
                }
                if (rewardedAdLoader.rewardedAd.isReady()) {
                    rewardedAdLoader.rewardedAd.showAd(activity);
                    return;
                }
                // For an unready ad, the progress dialog is dismissed before the message is shown.
                LoadingDialog statusBarHelper2 = rewardedAdLoader.progress;
                if (statusBarHelper2 != null) {
                    statusBarHelper2.dismiss();
                }
                rewardedAdLoader.showAdTransferMessage();
                return;
            }
            case 16: {
                RewardAdInitListener rewardAdInitListener = (RewardAdInitListener) ((RewardedAdCallback) this.payload).target;
                PremiumGalleryActivity premiumGalleryActivity = rewardAdInitListener.activity;
                // Nothing happens once the gallery activity is finishing or destroyed. Otherwise
                // an unready ad dismisses windowHelper and shows a short toast.
                if (!premiumGalleryActivity.isFinishing() && !premiumGalleryActivity.isDestroyed()) {
                    if (premiumGalleryActivity.rewardedAd.isReady()) {
                        premiumGalleryActivity.rewardedAd.showAd(premiumGalleryActivity);
                        return;
                    }
                    LoadingDialog statusBarHelper3 = premiumGalleryActivity.windowHelper;
                    if (statusBarHelper3 != null) {
                        statusBarHelper3.dismiss();
                    }
                    Toast.makeText(premiumGalleryActivity, R.string.adver_trans4, 0).show();
                }
                return;
            }
            case 17: {
                ProfileCharacterDialog profileCharacterDialog = ((AdInitListener2) ((RewardedAdCallback) this.payload).target).fragment;
                // A null getActivity means the fragment is detached. The check also keeps
                // requireActivity below from throwing.
                if (profileCharacterDialog.getActivity() != null) {
                    if (profileCharacterDialog.rewardedAd.isReady()) {
                        profileCharacterDialog.rewardedAd.showAd(profileCharacterDialog.requireActivity());
                        return;
                    }
                    LoadingDialog statusBarHelper4 = profileCharacterDialog.pendingTask;
                    if (statusBarHelper4 != null) {
                        statusBarHelper4.dismiss();
                    }
                    profileCharacterDialog.showAdMessage();
                }
                return;
            }
            case 18:
                ((RestoreSuccessListener) this.payload).restorer.downloadDatabase();
                return;
            case 19: {
                SLoginActivity sLoginActivity = (SLoginActivity) this.payload;
                View rootView = sLoginActivity.findViewById(R.id.rootView);
                if (sLoginActivity.isFinishing() || rootView == null) {
                    return;
                }
                int width = sLoginActivity.heroView.getWidth();
                int height = sLoginActivity.heroView.getHeight();
                // Same placement as case 5, applied to the hero view and bottomChips. The 6 dp
                // margin also serves as the left bound, and the title's bottom and the login
                // sheet's top bound the vertical range.
                if (width <= 0 || height <= 0) {
                    return;
                }
                // Square area centred inside the hero view; chips are placed around it.
                float size = Math.min(width, height);
                float left = android.support.v4.media.session.f_2.A(width, size, 2.0f, sLoginActivity.heroView.getLeft());
                float top = android.support.v4.media.session.f_2.A(height, size, 2.0f, sLoginActivity.heroView.getTop());
                float right = left + size;
                float bottom = size + top;
                float margin = sLoginActivity.dpToPx(6.0f);
                float maxX = rootView.getWidth() - margin;
                float minY = sLoginActivity.titleTv.getBottom();
                float maxY = sLoginActivity.loginSheet.getTop() - margin;
                for (int index = 0; index < sLoginActivity.bottomChips.length; index++) {
                    TextView chip = sLoginActivity.bottomChips[index];
                    // Offsets come from SLoginActivity.LAYOUT_OFFSETS, but durations and delays
                    // come from FirstRestoreActivity, so all three arrays must be at least
                    // bottomChips.length long.
                    float[] layout = SLoginActivity.LAYOUT_OFFSETS[index];
                    int chipWidth = chip.getWidth();
                    int chipHeight = chip.getHeight();
                    if (chipWidth > 0 && chipHeight > 0) {
                        float x = layout[0] == 0.0f ? left - sLoginActivity.dpToPx(layout[1]) : (sLoginActivity.dpToPx(layout[1]) + right) - chipWidth;
                        float y = layout[2] == 0.0f ? sLoginActivity.dpToPx(layout[3]) + top : (sLoginActivity.dpToPx(layout[3]) + bottom) - chipHeight;
                        float clampedX = Math.max(margin, Math.min(x, maxX - chipWidth));
                        float clampedY = Math.max(minY, Math.min(y, maxY - chipHeight));
                        RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) chip.getLayoutParams();
                        int leftMargin = Math.round(clampedX);
                        int topMargin = Math.round(clampedY);
                        if (layoutParams2.leftMargin != leftMargin || layoutParams2.topMargin != topMargin) {
                            layoutParams2.leftMargin = leftMargin;
                            layoutParams2.topMargin = topMargin;
                            chip.setLayoutParams(layoutParams2);
                        }
                        if (chip.getVisibility() != 0) {
                            chip.setVisibility(0);
                            float rotation = SLoginActivity.LAYOUT_OFFSETS[index][4];
                            ObjectAnimator floatAnimator = ObjectAnimator.ofPropertyValuesHolder(sLoginActivity.bottomChips[index], PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, new float[]{sLoginActivity.dpToPx(4.0f), sLoginActivity.dpToPx(-5.0f)}), PropertyValuesHolder.ofFloat(View.ROTATION, new float[]{rotation, rotation * -0.4f}));
                            floatAnimator.setDuration(FirstRestoreActivity.durations[index]);
                            floatAnimator.setRepeatCount(-1);
                            floatAnimator.setRepeatMode(2);
                            floatAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
                            floatAnimator.start();
                            floatAnimator.setCurrentPlayTime(FirstRestoreActivity.delays[index]);
                            // Kept in mPendingAnimators; nothing here ends these looping
                            // animators.
                            sLoginActivity.mPendingAnimators.add(floatAnimator);
                        }
                    }
                }
                return;
            }
            case 20: {
                SMainActivity sMainActivity = ((MainScrollListener2) this.payload).activity;
                // Skips entirely once isAlive reports false.
                if (!sMainActivity.isAlive()) {
                    return;
                }
                HashMap<Integer, ?> balanceDocs = sMainActivity.balanceDocs;
                HashMap<Integer, ?> cqDocs = sMainActivity.cqDocs;
                HashMap<Integer, ?> ofmDocs = sMainActivity.ofmDocs;
                HashMap<Integer, ?> loveStoryPageDocs = sMainActivity.loveStoryPageDocs;
                int tab = sMainActivity.currentTab;
                boolean paging = false;
                // Tabs 0, 1, 2 and 4 each map to their own paging flag. Tab 3, or any other value,
                // leaves paging false and matches no branch below, so nothing loads.
                if (tab != 0) {
                    if (tab != 1) {
                        if (tab != 2) {
                            if (tab == 4) {
                                paging = sMainActivity.balancePaging;
                            }
                        } else {
                            paging = sMainActivity.cqPaging;
                        }
                    } else {
                        paging = sMainActivity.ofmPaging;
                    }
                } else {
                    paging = sMainActivity.loveStoryPaging;
                }
                // When the tab's paging flag is set, the run ends before any page is requested.
                if (paging) {
                    return;
                }
                // Load the page after the highest one loaded so far for the current tab.
                if (tab == 0) {
                    // Each branch takes the largest loaded page key and requests the next page. It
                    // does so only when its hasMore flag is false, its page map is non-empty and a
                    // last document is stored for that page. Keys 0, 1 and 2 lead to a request for
                    // page 3.
                    if (!sMainActivity.loveStoryHasMore && !loveStoryPageDocs.isEmpty()) {
                        Integer lastPage = Collections.max(loveStoryPageDocs.keySet());
                        int nextPage = lastPage.intValue() + 1;
                        if (sMainActivity.loveStoryLastDocs.get(lastPage) != null) {
                            androidx.core.provider.b_2.w(nextPage, "Triggering load for page ", "SMainActivity");
                            sMainActivity.loadLoveStoryPage(nextPage, true);
                        }
                    }
                } else if (tab == 1) {
                    if (!sMainActivity.ofmHasMore && !ofmDocs.isEmpty()) {
                        Integer lastPage = Collections.max(ofmDocs.keySet());
                        int nextPage = lastPage.intValue() + 1;
                        if (sMainActivity.ofmLastDocs.get(lastPage) != null) {
                            sMainActivity.loadOfmPage(nextPage, true);
                        }
                    }
                } else if (tab == 2) {
                    if (!sMainActivity.cqHasMore && !cqDocs.isEmpty()) {
                        Integer lastPage = Collections.max(cqDocs.keySet());
                        int nextPage = lastPage.intValue() + 1;
                        if (sMainActivity.cqLastDocs.get(lastPage) != null) {
                            sMainActivity.loadCqPage(nextPage, true);
                        }
                    }
                } else if (tab == 4 && !sMainActivity.balanceHasMore && !balanceDocs.isEmpty()) {
                    Integer lastPage = Collections.max(balanceDocs.keySet());
                    int nextPage = lastPage.intValue() + 1;
                    if (sMainActivity.balanceLastDocs.get(lastPage) != null) {
                        sMainActivity.loadBalancePage(nextPage, true);
                    }
                }
                return;
            }
            case 21:
                ((SparkleView) this.payload).running = false;
                return;
            case 22: {
                TextView textView = (TextView) this.payload;
                // A view with no parent fails the instanceof test, so running this again after
                // removal does nothing.
                if (textView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) textView.getParent()).removeView(textView);
                }
                return;
            }
            case 23: {
                HeartsView heartsView = (HeartsView) this.payload;
                // animating is cleared before the view is detached from its parent, if it has one.
                heartsView.animating = false;
                if (heartsView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) heartsView.getParent()).removeView(heartsView);
                }
                return;
            }
            case 24: {
                ParticleView particleView = (ParticleView) this.payload;
                // Same teardown as case 23, applied to the particle view.
                particleView.animating = false;
                if (particleView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) particleView.getParent()).removeView(particleView);
                }
                return;
            }
            case 25: {
                TarotActivity tarotActivity = ((RewardedAdInitListener4) ((RewardedAdCallback) this.payload).target).activity;
                // Ends early once the activity is finishing or destroyed.
                if (tarotActivity.isFinishing() || tarotActivity.isDestroyed()) {
                    return;
                }
                if (tarotActivity.rewardedAd.isReady()) {
                    tarotActivity.rewardedAd.showAd(tarotActivity);
                    return;
                }
                // When the ad is not ready, the pending share is cancelled before the short toast
                // is shown.
                tarotActivity.cancelShare();
                Toast.makeText(tarotActivity, R.string.adver_trans4, 0).show();
                return;
            }
            case 26: {
                TreeRewardInfoActivity treeRewardInfoActivity = (TreeRewardInfoActivity) this.payload;
                // Builds the completion dialog from a badge drawable and four string resources,
                // then shows it at once; nothing here waits for it to close.
                Drawable resolveBadgeDrawable = RewardDialog.resolveBadgeDrawable(treeRewardInfoActivity, 3, treeRewardInfoActivity.getColor(R.color.tree_card));
                String string3 = treeRewardInfoActivity.getString(R.string.game_info_complete);
                String string4 = treeRewardInfoActivity.getString(R.string.game_got_couple_set);
                String string5 = treeRewardInfoActivity.getString(R.string.game_desc_couple_set);
                String string6 = treeRewardInfoActivity.getString(R.string.cp_book);
                IconMessageDialog iconMessageDialog = new IconMessageDialog(treeRewardInfoActivity, resolveBadgeDrawable, string3, string4, string5, string6);
                iconMessageDialog.show();
                return;
            }
        }
    }
}
