/*
 * Routes AppLovin MAX rewarded-ad events to one of eleven branches chosen by eventType: values 0
 * to 9 each cast target to a specific listener class to reach the screen or manager behind it, and
 * any other value is treated as the theme shop. A shown ad brings onAdLoaded (post a delayed
 * runnable), onAdDisplayed (mark the screen's gate shown), onUserRewarded (check that gate, grant
 * the reward) and onAdHidden, which consumes flags onUserRewarded set, so on flag-based screens a
 * reward counts only if it arrives before the ad is hidden. Load and display failures are handled
 * identically.
 */
package app.couple.ui;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.sdk.AppLovinSdk;

import princ.lifestyle.CoupleWidget.BalanceActivity;
import princ.lifestyle.CoupleWidget.CQMainActivity;
import princ.lifestyle.CoupleWidget.FortuneDetailActivity;
import princ.lifestyle.CoupleWidget.FortuneSajuActivity;
import princ.lifestyle.CoupleWidget.FortuneWidget;
import princ.lifestyle.CoupleWidget.LoadingActivity;
import princ.lifestyle.CoupleWidget.LoveTreeActivity;
import princ.lifestyle.CoupleWidget.MainActivity;
import princ.lifestyle.CoupleWidget.PremiumGalleryActivity;
import princ.lifestyle.CoupleWidget.R;
import princ.lifestyle.CoupleWidget.SMainActivity;
import princ.lifestyle.CoupleWidget.TarotActivity;
import princ.lifestyle.CoupleWidget.ThemeShopActivity;
import loading.LoadingDialog;
import task.AdTimeoutRunner;

public final class RewardedAdCallback implements MaxRewardedAdListener {

    /**
     * Listener whose concrete class must match eventType: every handler casts it to the class for
     * that case and reads the activity, fragment or manager it keeps.
     */
    public final AppLovinSdk.SdkInitializationListener target;
    // Selects which screen's listener this callback serves.
    public final int eventType;

    /**
     * Stores the pair without checking it, so a target of the wrong class for eventType throws
     * ClassCastException only when the first ad event arrives.
     */
    public RewardedAdCallback(AppLovinSdk.SdkInitializationListener target, int eventType) {
        this.eventType = eventType;
        this.target = target;
    }

    private void ignoreAdEvent1(MaxAd maxAd) {
    }

    private void ignoreAdEvent2(MaxAd maxAd) {
    }

    private void ignoreAdEvent3(MaxAd maxAd) {
    }

    private void ignoreAdEvent4(MaxAd maxAd) {
    }

    private void ignoreAdEvent5(MaxAd maxAd) {
    }

    private void ignoreAdEvent6(MaxAd maxAd) {
    }

    private void ignoreAdEvent7(MaxAd maxAd) {
    }

    private void ignoreAdEvent8(MaxAd maxAd) {
    }

    private void ignoreAdEvent9(MaxAd maxAd) {
    }

    private void ignoreAdEvent10(MaxAd maxAd) {
    }

    private void ignoreAdEvent11(MaxAd maxAd) {
    }

    private void ignoreAdEvent12(MaxAd maxAd) {
    }

    private void ignoreAdEvent13(MaxAd maxAd) {
    }

    private void ignoreAdEvent14(MaxAd maxAd) {
    }

    /**
     * No branch reacts to clicks: the switch has no cases, so every eventType ignores them.
     */
    @Override
    public void onAdClicked(MaxAd maxAd) {
        switch (this.eventType) {
        }
    }

    /**
     * Each branch undoes the waiting state its screen set up, such as dismissing a LoadingDialog
     * or stopping an overlay, and most show a short failure toast; the same branches appear
     * unchanged in onAdLoadFailed, so a load failure and a display failure leave a screen in the
     * same state.
     */
    @Override
    public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
        switch (this.eventType) {
            case 0:
                // The toast uses a literal text and duration 0, which is Toast.LENGTH_SHORT, while
                // cases 6, 9 and the default use the adver_trans4 string resource instead.
                BalanceActivity balanceActivity = ((RewardedAdInitializer2) this.target).activity;
                Toast.makeText(balanceActivity, "Ad Load Fail.", 0).show();
                LoadingDialog loadingDialog = balanceActivity.statusBarHelper;
                // LoadingDialog fields may be null when no dialog was opened, so every branch
                // tests before dismissing.
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                break;
            case 1:
                RewardedAdInitializer rewardedAdInitializer = (RewardedAdInitializer) this.target;
                Toast.makeText(rewardedAdInitializer.activity, "Ad Load Fail.", 0).show();
                // Case 1 has no dialog of its own; releaseEdgeToEdge is the step that ends its
                // waiting state, and onUserRewarded and onAdHidden call it too.
                rewardedAdInitializer.activity.releaseEdgeToEdge();
                break;
            case 2:
                // The manager and love tree cases delegate their whole cleanup to static helpers
                // that take the object as argument.
                RewardedAdManager.finishLoading(((RewardedAdInitListener3) this.target).manager);
                break;
            case 3:
                LoveTreeActivity.onRewardedAdFailed(((RewardedAdInitListener5) this.target).activity);
                break;
            case 4:
                RewardedAdInitListener rewardedAdInitListener = (RewardedAdInitListener) this.target;
                Toast.makeText(rewardedAdInitListener.activity, "Ad Load Fail.", 0).show();
                // The main screen shows the toast first, then stopOverlay, which onUserRewarded
                // also calls before checking its gate.
                rewardedAdInitListener.activity.stopOverlay();
                break;
            case 5:
                RewardedAdLoader rewardedAdLoader = ((RewardedAdInitListener2) this.target).host;
                LoadingDialog loadingDialog2 = rewardedAdLoader.progress;
                if (loadingDialog2 != null) {
                    loadingDialog2.dismiss();
                }
                // Case 5 shows no toast itself; after dismissing its dialog it calls
                // showAdTransferMessage on the loader.
                rewardedAdLoader.showAdTransferMessage();
                break;
            case 6:
                PremiumGalleryActivity premiumGalleryActivity = ((RewardAdInitListener) this.target).activity;
                LoadingDialog loadingDialog3 = premiumGalleryActivity.windowHelper;
                if (loadingDialog3 != null) {
                    loadingDialog3.dismiss();
                }
                // The dialog is dismissed even while the activity is going away; only the toast is
                // gated on the activity being neither finishing nor destroyed.
                if (!premiumGalleryActivity.isFinishing() && !premiumGalleryActivity.isDestroyed()) {
                    Toast.makeText(premiumGalleryActivity, R.string.adver_trans4, 0).show();
                }
                break;
            case 7:
                // The profile character case reaches its fragment through AdInitListener2, and
                // onAdHidden dismisses the same pendingTask dialog.
                ProfileCharacterDialog profileCharacterDialog = ((AdInitListener2) this.target).fragment;
                LoadingDialog loadingDialog4 = profileCharacterDialog.pendingTask;
                if (loadingDialog4 != null) {
                    loadingDialog4.dismiss();
                }
                profileCharacterDialog.showAdMessage();
                break;
            case 8:
                SMainActivity sMainActivity = ((RewardedAdInitListener6) this.target).activity;
                Toast.makeText(sMainActivity, "Ad Load Fail.", 0).show();
                LoadingDialog loadingDialog5 = sMainActivity.edgeToEdgeHelper;
                if (loadingDialog5 != null) {
                    loadingDialog5.dismiss();
                }
                break;
            case 9:
                RewardedAdInitListener4 rewardedAdInitListener4 = (RewardedAdInitListener4) this.target;
                TarotActivity tarotActivity = rewardedAdInitListener4.activity;
                int defaultState = TarotActivity.DEFAULT_STATE;
                // cancelShare runs here, in onAdLoadFailed and in onAdDisplayed, so the tarot
                // screen's share state is reset whether the ad fails or is displayed.
                tarotActivity.cancelShare();
                if (!rewardedAdInitListener4.activity.isFinishing() && !rewardedAdInitListener4.activity.isDestroyed()) {
                    Toast.makeText(rewardedAdInitListener4.activity, R.string.adver_trans4, 0).show();
                }
                break;
            default:
                // Any eventType outside 0 to 9 reaches this branch and must come with the theme
                // shop's AdInitListener as target.
                ThemeShopActivity themeShopActivity = ((AdInitListener) this.target).activity;
                LoadingDialog loadingDialog6 = themeShopActivity.loadingOverlay;
                if (loadingDialog6 != null) {
                    loadingDialog6.dismiss();
                }
                // adInProgress is cleared before resetSelection; onAdLoadFailed and onAdHidden's
                // default branch clear it too, and these are the only places in this class that
                // reset it.
                themeShopActivity.adInProgress = false;
                themeShopActivity.resetSelection();
                if (!themeShopActivity.isFinishing() && !themeShopActivity.isDestroyed()) {
                    Toast.makeText(themeShopActivity, R.string.adver_trans4, 0).show();
                }
                break;
        }
    }

    /**
     * Every branch calls markShown on the same gate object whose canShow onUserRewarded later
     * consults, and several also dismiss the screen's LoadingDialog at this point.
     */
    @Override
    public void onAdDisplayed(MaxAd maxAd) {
        switch (this.eventType) {
            case 0:
                ((RewardedAdInitializer2) this.target).activity.balanceLoader.markShown();
                break;
            case 1:
                ((RewardedAdInitializer) this.target).activity.adLoader.markShown();
                break;
            case 2:
                // For the manager, markShown goes to permissionChecker, the object onUserRewarded
                // checks with the listener's adUnitId.
                RewardedAdManager rewardedAdManager = ((RewardedAdInitListener3) this.target).manager;
                rewardedAdManager.permissionChecker.markShown();
                LoadingDialog loadingDialog = rewardedAdManager.progressDialog;
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                break;
            case 3:
                LoveTreeActivity loveTreeActivity = ((RewardedAdInitListener5) this.target).activity;
                loveTreeActivity.tapGate.markShown();
                LoadingDialog loadingDialog2 = loveTreeActivity.harvestTimer;
                if (loadingDialog2 != null) {
                    loadingDialog2.dismiss();
                }
                break;
            case 4:
                ((RewardedAdInitListener) this.target).activity.adGate.markShown();
                break;
            case 5:
                RewardedAdLoader rewardedAdLoader = ((RewardedAdInitListener2) this.target).host;
                rewardedAdLoader.retryPolicy.markShown();
                LoadingDialog loadingDialog3 = rewardedAdLoader.progress;
                if (loadingDialog3 != null) {
                    loadingDialog3.dismiss();
                }
                break;
            case 6:
                PremiumGalleryActivity premiumGalleryActivity = ((RewardAdInitListener) this.target).activity;
                premiumGalleryActivity.sharedState.markShown();
                LoadingDialog loadingDialog4 = premiumGalleryActivity.windowHelper;
                if (loadingDialog4 != null) {
                    loadingDialog4.dismiss();
                }
                break;
            case 7:
                ProfileCharacterDialog profileCharacterDialog = ((AdInitListener2) this.target).fragment;
                profileCharacterDialog.stateHolder.markShown();
                LoadingDialog loadingDialog5 = profileCharacterDialog.pendingTask;
                if (loadingDialog5 != null) {
                    loadingDialog5.dismiss();
                }
                break;
            case 8:
                ((RewardedAdInitListener6) this.target).activity.adGate.markShown();
                break;
            case 9:
                RewardedAdInitListener4 rewardedAdInitListener4 = (RewardedAdInitListener4) this.target;
                rewardedAdInitListener4.activity.lock.markShown();
                // Tarot calls cancelShare after markShown, matching its two failure branches.
                rewardedAdInitListener4.activity.cancelShare();
                break;
            default:
                ThemeShopActivity themeShopActivity = ((AdInitListener) this.target).activity;
                themeShopActivity.adGate.markShown();
                LoadingDialog loadingDialog6 = themeShopActivity.loadingOverlay;
                if (loadingDialog6 != null) {
                    loadingDialog6.dismiss();
                }
                break;
        }
    }

    /**
     * Screens that defer their reward read a flag onUserRewarded set (adLoaded, tabsRestored,
     * rewardEarned, loaded or adCompleted), clear it and then apply the reward, so each flag set
     * yields at most one applied reward; the rest only reset their busy state or do nothing.
     */
    @Override
    public void onAdHidden(MaxAd maxAd) {
        switch (this.eventType) {
            case 0:
                BalanceActivity balanceActivity = ((RewardedAdInitializer2) this.target).activity;
                LoadingDialog loadingDialog = balanceActivity.statusBarHelper;
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                // Both adLoaded and nativeAd must be set; adLoaded is cleared only inside the
                // nativeAd check, so with nativeAd null the flag stays set for a later close.
                if (balanceActivity.adLoaded) {
                    io.bidmachine.ads.networks.gam.h_2 nativeAd = balanceActivity.nativeAd;
                    if (nativeAd != null) {
                        balanceActivity.adLoaded = false;
                        ArchiveFragment archiveFragment = (ArchiveFragment) nativeAd.target;
                        BalanceActivity balanceActivity2 = (BalanceActivity) nativeAd.item;
                        // One draw per day key: flag 5142 holds the key of the last successful
                        // draw. If it already equals the key returned now, only the already-today
                        // toast shows; otherwise a balance item is drawn and 5142 is set to the
                        // key only when the draw returned non-null, so an exhausted pool never
                        // uses up the key.
                        int iTodayKey = AppUtils.todayKey();
                        CoupleDatabase database = balanceActivity2.dbHelper;
                        String[] strArr = CoupleDatabase.LANGUAGE_CODES;
                        int flag = database.getFlag(5142, 0);
                        if (flag == iTodayKey) {
                            Toast.makeText(balanceActivity2, R.string.bg_ad_already_today, 0).show();
                        } else {
                            Object drawnBalance = balanceActivity2.dbHelper.drawRandomBalance(iTodayKey);
                            if (drawnBalance == null) {
                                Toast.makeText(balanceActivity2, R.string.bg_all_done_title, 0).show();
                            } else {
                                balanceActivity2.dbHelper.setFlag(5142, iTodayKey);
                                Toast.makeText(balanceActivity2, R.string.bg_acquired_new_item, 0).show();
                                // Only a successful draw reloads the archive list; the two
                                // toast-only outcomes leave it unchanged.
                                archiveFragment.reloadEntries();
                            }
                        }
                    }
                }
                break;
            case 1:
                CQMainActivity cQMainActivity = ((RewardedAdInitializer) this.target).activity;
                // The waiting state is released before the flag check, so it ends even when no
                // reward was granted.
                cQMainActivity.releaseEdgeToEdge();
                if (cQMainActivity.tabsRestored) {
                    ItemRef itemRef = cQMainActivity.navHelper;
                    if (itemRef != null) {
                        cQMainActivity.tabsRestored = false;
                        // Unlike case 0 there is no same-key check before drawing: each consumed
                        // reward tries drawUnansweredQuestion, flag 5103 is written with the key
                        // only when a question came back, and the archive refreshes in both
                        // outcomes.
                        int iTodayKey2 = AppUtils.todayKey();
                        QuestionArchiveFragment questionArchiveFragment = itemRef.item;
                        Object drawnQuestion = questionArchiveFragment.database.drawUnansweredQuestion(iTodayKey2);
                        if (drawnQuestion != null) {
                            CoupleDatabase database2 = questionArchiveFragment.database;
                            String[] strArr2 = CoupleDatabase.LANGUAGE_CODES;
                            database2.setFlag(5103, iTodayKey2);
                            Toast.makeText(questionArchiveFragment.getContext(), R.string.cq_acquired_new_question, 0).show();
                        } else {
                            Toast.makeText(questionArchiveFragment.getContext(), R.string.cq_all_acquired_title, 0).show();
                        }
                        questionArchiveFragment.refreshQuestions();
                    }
                }
                break;
            case 2:
                RewardedAdManager rewardedAdManager = ((RewardedAdInitListener3) this.target).manager;
                LoadingDialog loadingDialog2 = rewardedAdManager.progressDialog;
                if (loadingDialog2 != null) {
                    loadingDialog2.dismiss();
                }
                // isLoading is reset before the reward check, so it is cleared even when the ad
                // closed without a reward.
                rewardedAdManager.isLoading = false;
                if (rewardedAdManager.rewardEarned) {
                    DispatchListener dispatchListener = rewardedAdManager.rewardCallback;
                    if (dispatchListener != null) {
                        rewardedAdManager.rewardEarned = false;
                        // Kind 18 treats target as FortuneDetailActivity; any other kind treats it
                        // as FortuneSajuActivity.
                        int i = dispatchListener.kind;
                        switch (i) {
                            case 18:
                                FortuneDetailActivity fortuneDetailActivity = (FortuneDetailActivity) dispatchListener.target;
                                CoupleDatabase database3 = fortuneDetailActivity.dbHelper;
                                // Flag 5163 is written with ColorHelper.currentSlot() only when
                                // dbHelper exists, but bindContent and the widget update run
                                // regardless.
                                if (database3 != null) {
                                    int iCurrentSlot = ColorHelper.currentSlot();
                                    String[] strArr3 = CoupleDatabase.LANGUAGE_CODES;
                                    database3.setFlag(5163, iCurrentSlot);
                                }
                                fortuneDetailActivity.bindContent();
                                FortuneWidget.requestUpdate(fortuneDetailActivity);
                                break;
                            default:
                                FortuneSajuActivity fortuneSajuActivity = (FortuneSajuActivity) dispatchListener.target;
                                SQLiteOpenHelper progressStore = fortuneSajuActivity.progressStore;
                                // The updated row is the one whose _id equals AppUtils.coupleId at
                                // the moment the ad closes.
                                int selectedSlot = AppUtils.coupleId;
                                int mode = fortuneSajuActivity.mode;
                                // Raises the slot's saju ad counter by one, capped at 3.
                                synchronized (progressStore) {
                                    String column;
                                    // Mode 0 raises sajuAd1; any other mode raises sajuAd2.
                                    if (mode == 0) {
                                        column = "sajuAd1";
                                    } else {
                                        column = "sajuAd2";
                                    }
                                    try {
                                        SQLiteDatabase writableDatabase = progressStore.getWritableDatabase();
                                        // Example: sajuAd1 at 2 becomes 3; at 3 it stays 3 because
                                        // MIN(4, 3) is 3, so repeated rewards never push the
                                        // counter past the cap.
                                        writableDatabase.execSQL("UPDATE CoupleDate SET " + column + " = MIN(" + column
                                                + " + 1, 3) WHERE _id = ?", new Object[]{Integer.valueOf(selectedSlot)});
                                        Cursor cursor = writableDatabase.rawQuery("SELECT " + column
                                                + " FROM CoupleDate WHERE _id = ?",
                                                new String[]{String.valueOf(selectedSlot)});
                                        if (cursor.moveToNext()) {
                                            cursor.getInt(0);
                                        }
                                        cursor.close();
                                    } catch (Exception e) {
                                        Log.e("FORTUNE", "addFortuneSajuAd \uc2e4\ud328", e);
                                    }
                                }
                                fortuneSajuActivity.refreshViews();
                                break;
                        }
                    }
                }
                break;
            case 3:
                LoveTreeActivity loveTreeActivity = ((RewardedAdInitListener5) this.target).activity;
                // The love tree only clears adInProgress and redraws here; its reward work runs
                // from onUserRewarded through a RewardedAdRunner on the UI thread.
                loveTreeActivity.adInProgress = false;
                loveTreeActivity.refreshUi();
                break;
            // The couple-slot screen applies everything in onUserRewarded, so closing the ad needs
            // no work.
            case 4:
                break;
            case 5:
                RewardedAdLoader rewardedAdLoader = ((RewardedAdInitListener2) this.target).host;
                LoadingDialog loadingDialog3 = rewardedAdLoader.progress;
                if (loadingDialog3 != null) {
                    loadingDialog3.dismiss();
                }
                // onError (the rewarded choice) runs at most once per reward because loaded is cleared first.
                if (rewardedAdLoader.loaded) {
                    rewardedAdLoader.loaded = false;
                    rewardedAdLoader.callback.onError();
                }
                break;
            // Premium gallery has nothing to do on close because onUserRewarded already set the
            // result and finished the activity.
            case 6:
                break;
            case 7:
                // Character unlock: savedIndex, the value onUserRewarded passed to grantReward,
                // becomes flag 3300 + savedIndex set to 1, so index 4 writes flag 3304.
                AdInitListener2 adInitListener2 = (AdInitListener2) this.target;
                LoadingDialog loadingDialog4 = adInitListener2.fragment.pendingTask;
                if (loadingDialog4 != null) {
                    loadingDialog4.dismiss();
                }
                ProfileCharacterDialog profileCharacterDialog = adInitListener2.fragment;
                if (profileCharacterDialog.adLoaded) {
                    profileCharacterDialog.adLoaded = false;
                    int i2 = profileCharacterDialog.savedIndex;
                    // A negative savedIndex skips the unlock, as does a fragment without an
                    // activity; in both cases adLoaded has already been cleared.
                    if (i2 >= 0 && profileCharacterDialog.getActivity() != null) {
                        // With the fragment added and its view present the unlock also refreshes
                        // the adapter, shows a toast and opens the panel at that index; otherwise
                        // only the flag is written, so the unlock is still stored.
                        if (profileCharacterDialog.isAdded() && profileCharacterDialog.getView() != null) {
                            CoupleDatabase database4 = new CoupleDatabase(profileCharacterDialog.requireContext());
                            synchronized (database4) {
                                database4.setFlag(3300 + i2, 1);
                            }
                            RecyclerView.Adapter adapter = profileCharacterDialog.adapter;
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                            Toast.makeText(profileCharacterDialog.requireContext(), R.string.profile_cha_opened, 0).show();
                            profileCharacterDialog.selectedIndex = i2;
                            profileCharacterDialog.setPanelVisible(true);
                        } else {
                            CoupleDatabase database5 = new CoupleDatabase(profileCharacterDialog.requireContext());
                            synchronized (database5) {
                                database5.setFlag(3300 + i2, 1);
                            }
                        }
                    }
                }
                // savedIndex returns to -1 whether or not a reward was flagged; there is no break,
                // so control falls into case 9, which only breaks.
                adInitListener2.fragment.savedIndex = -1;
            case 9:
                break;
            case 8:
                SMainActivity sMainActivity = ((RewardedAdInitListener6) this.target).activity;
                LoadingDialog loadingDialog5 = sMainActivity.edgeToEdgeHelper;
                if (loadingDialog5 != null) {
                    loadingDialog5.dismiss();
                }
                // The callback runs only when both adCompleted and pendingAdCallback are set, and
                // adCompleted is cleared first so onComplete fires once per reward.
                if (sMainActivity.adCompleted) {
                    VoidCallback voidCallback = sMainActivity.pendingAdCallback;
                    if (voidCallback != null) {
                        sMainActivity.adCompleted = false;
                        voidCallback.onComplete();
                    }
                }
                break;
            default:
                ((AdInitListener) this.target).activity.adInProgress = false;
                break;
        }
    }

    /**
     * Branches are identical to onAdDisplayFailed's, so an ad that never loads leaves each screen
     * in the same state as one that failed to display.
     */
    @Override
    public void onAdLoadFailed(String str, MaxError maxError) {
        switch (this.eventType) {
            case 0:
                BalanceActivity balanceActivity = ((RewardedAdInitializer2) this.target).activity;
                Toast.makeText(balanceActivity, "Ad Load Fail.", 0).show();
                LoadingDialog loadingDialog = balanceActivity.statusBarHelper;
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                break;
            case 1:
                RewardedAdInitializer rewardedAdInitializer = (RewardedAdInitializer) this.target;
                Toast.makeText(rewardedAdInitializer.activity, "Ad Load Fail.", 0).show();
                rewardedAdInitializer.activity.releaseEdgeToEdge();
                break;
            case 2:
                RewardedAdManager.finishLoading(((RewardedAdInitListener3) this.target).manager);
                break;
            case 3:
                LoveTreeActivity.onRewardedAdFailed(((RewardedAdInitListener5) this.target).activity);
                break;
            case 4:
                RewardedAdInitListener rewardedAdInitListener = (RewardedAdInitListener) this.target;
                Toast.makeText(rewardedAdInitListener.activity, "Ad Load Fail.", 0).show();
                rewardedAdInitListener.activity.stopOverlay();
                break;
            case 5:
                RewardedAdLoader rewardedAdLoader = ((RewardedAdInitListener2) this.target).host;
                LoadingDialog loadingDialog2 = rewardedAdLoader.progress;
                if (loadingDialog2 != null) {
                    loadingDialog2.dismiss();
                }
                rewardedAdLoader.showAdTransferMessage();
                break;
            case 6:
                PremiumGalleryActivity premiumGalleryActivity = ((RewardAdInitListener) this.target).activity;
                LoadingDialog loadingDialog3 = premiumGalleryActivity.windowHelper;
                if (loadingDialog3 != null) {
                    loadingDialog3.dismiss();
                }
                if (!premiumGalleryActivity.isFinishing() && !premiumGalleryActivity.isDestroyed()) {
                    Toast.makeText(premiumGalleryActivity, R.string.adver_trans4, 0).show();
                }
                break;
            case 7:
                ProfileCharacterDialog profileCharacterDialog = ((AdInitListener2) this.target).fragment;
                LoadingDialog loadingDialog4 = profileCharacterDialog.pendingTask;
                if (loadingDialog4 != null) {
                    loadingDialog4.dismiss();
                }
                profileCharacterDialog.showAdMessage();
                break;
            case 8:
                SMainActivity sMainActivity = ((RewardedAdInitListener6) this.target).activity;
                Toast.makeText(sMainActivity, "Ad Load Fail.", 0).show();
                LoadingDialog loadingDialog5 = sMainActivity.edgeToEdgeHelper;
                if (loadingDialog5 != null) {
                    loadingDialog5.dismiss();
                }
                break;
            case 9:
                RewardedAdInitListener4 rewardedAdInitListener4 = (RewardedAdInitListener4) this.target;
                TarotActivity tarotActivity = rewardedAdInitListener4.activity;
                int defaultState = TarotActivity.DEFAULT_STATE;
                tarotActivity.cancelShare();
                if (!rewardedAdInitListener4.activity.isFinishing() && !rewardedAdInitListener4.activity.isDestroyed()) {
                    Toast.makeText(rewardedAdInitListener4.activity, R.string.adver_trans4, 0).show();
                }
                break;
            default:
                ThemeShopActivity themeShopActivity = ((AdInitListener) this.target).activity;
                LoadingDialog loadingDialog6 = themeShopActivity.loadingOverlay;
                if (loadingDialog6 != null) {
                    loadingDialog6.dismiss();
                }
                themeShopActivity.adInProgress = false;
                themeShopActivity.resetSelection();
                if (!themeShopActivity.isFinishing() && !themeShopActivity.isDestroyed()) {
                    Toast.makeText(themeShopActivity, R.string.adver_trans4, 0).show();
                }
                break;
        }
    }

    /**
     * No branch shows the ad directly: each posts a runnable built from this callback and an int
     * tag to run after a delay, 500 ms for cases 0, 1, 2, 4, 5, 7 and 8 and 300 ms for cases 3, 6,
     * 9 and the default.
     */
    @Override
    public void onAdLoaded(MaxAd maxAd) {
        switch (eventType) {
            case 0:
                // new Handler() with no argument binds to the Looper of the thread calling
                // onAdLoaded, so the runnable runs on that thread, and it throws if that thread
                // has no Looper.
                new Handler().postDelayed(new AdTimeoutRunner(this, 7), 500L);
                break;
            case 1:
                new Handler().postDelayed(new io.bidmachine.nativead.utils.a_2(this, 17), 500L);
                break;
            case 2:
                new Handler().postDelayed(new AdTimeoutRunner(this, 12), 500L);
                break;
            case 3:
                LoveTreeActivity loveTreeActivity = ((RewardedAdInitListener5) this.target).activity;
                // The love tree posts on the activity's own handler field instead of a fresh
                // Handler, with the shorter 300 ms delay.
                loveTreeActivity.handler.postDelayed(new RewardedAdRunner(this, 0), 300L);
                break;
            case 4:
                new Handler().postDelayed(new io.bidmachine.nativead.utils.a_2(this, 23), 500L);
                break;
            case 5:
                new Handler().postDelayed(new AdTimeoutRunner(this, 15), 500L);
                break;
            case 6:
                new Handler().postDelayed(new AdTimeoutRunner(this, 16), 300L);
                break;
            case 7:
                new Handler().postDelayed(new AdTimeoutRunner(this, 17), 500L);
                break;
            case 8:
                new Handler().postDelayed(new DeferredUiTask(this, 4), 500L);
                break;
            case 9:
                new Handler().postDelayed(new AdTimeoutRunner(this, 25), 300L);
                break;
            default:
                new Handler().postDelayed(new ShopTask2(this, 0), 300L);
                break;
        }
    }

    /**
     * In every branch the reward work runs only when the screen's gate returns true from canShow
     * for a placement name; on false the branch ends with at most its loading state cleared. Where
     * grantReward is called its second argument is 0, except rewardCount for the couple slot,
     * savedIndex for the profile character and 1 for the tarot redraw.
     */
    @Override
    public void onUserRewarded(MaxAd maxAd, MaxReward maxReward) {
        switch (this.eventType) {
            case 0:
                BalanceActivity balanceActivity = ((RewardedAdInitializer2) this.target).activity;
                LoadingDialog loadingDialog = balanceActivity.statusBarHelper;
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                // On success balance only sets adLoaded; the item itself is drawn in onAdHidden
                // when the ad closes.
                if (balanceActivity.balanceLoader.canShow(balanceActivity, "balance_archive")) {
                    AppUtils.grantReward(balanceActivity, 0, "balance_archive");
                    balanceActivity.adLoaded = true;
                    break;
                }
                break;
            case 1:
                RewardedAdInitializer rewardedAdInitializer = (RewardedAdInitializer) this.target;
                rewardedAdInitializer.activity.releaseEdgeToEdge();
                CQMainActivity cQMainActivity = rewardedAdInitializer.activity;
                // Same deferred pattern: tabsRestored tells onAdHidden to draw a question.
                if (cQMainActivity.adLoader.canShow(cQMainActivity, "cq_archive")) {
                    AppUtils.grantReward(rewardedAdInitializer.activity, 0, "cq_archive");
                    rewardedAdInitializer.activity.tabsRestored = true;
                    break;
                }
                break;
            case 2:
                RewardedAdManager rewardedAdManager = ((RewardedAdInitListener3) this.target).manager;
                // The manager's placement name is the listener's adUnitId rather than a literal,
                // and rewardEarned tells onAdHidden to dispatch to the fortune screens.
                if (rewardedAdManager.permissionChecker.canShow(rewardedAdManager.activity, ((RewardedAdInitListener3) this.target).adUnitId)) {
                    AppUtils.grantReward(((RewardedAdInitListener3) this.target).manager.activity, 0, ((RewardedAdInitListener3) this.target).adUnitId);
                    ((RewardedAdInitListener3) this.target).manager.rewardEarned = true;
                    break;
                }
                break;
            case 3:
                LoveTreeActivity loveTreeActivity = ((RewardedAdInitListener5) this.target).activity;
                // No grantReward call is made here; the love tree's reward work is handed to a
                // RewardedAdRunner run on the UI thread.
                if (loveTreeActivity.tapGate.canShow(loveTreeActivity, "love_tree")) {
                    loveTreeActivity.runOnUiThread(new RewardedAdRunner(this, 1));
                    break;
                }
                break;
            case 4:
                MainActivity mainActivity = ((RewardedAdInitListener) this.target).activity;
                // stopOverlay runs before the gate check, so the overlay ends even when canShow
                // refuses.
                mainActivity.stopOverlay();
                // Unlike most cases this applies the reward immediately: it selects slot
                // rewardCount, stores it under key 5004, opens LoadingActivity and refreshes
                // widgets.
                if (mainActivity.adGate.canShow(mainActivity, "couple_slot")) {
                    AppUtils.grantReward(mainActivity, mainActivity.rewardCount, "couple_slot");
                    int i = mainActivity.rewardCount;
                    AppUtils.selectedSlot = i;
                    CoupleDatabase database = mainActivity.database;
                    String[] strArr = CoupleDatabase.LANGUAGE_CODES;
                    database.setFlag(5004, i);
                    Intent intent = new Intent(mainActivity, (Class<?>) LoadingActivity.class);
                    AppUtils.launchActivity(mainActivity, intent);
                    AppUtils.refreshWidgets(mainActivity);
                    break;
                }
                break;
            case 5:
                RewardedAdInitListener2 rewardedAdInitListener2 = (RewardedAdInitListener2) this.target;
                RewardedAdLoader rewardedAdLoader = rewardedAdInitListener2.host;
                if (rewardedAdLoader.retryPolicy.canShow(rewardedAdLoader.activity, rewardedAdLoader.adUnitId)) {
                    RewardedAdLoader rewardedAdLoader2 = rewardedAdInitListener2.host;
                    // loaded makes onAdHidden's case 5 call callback.onError once the ad closes.
                    rewardedAdLoader2.loaded = true;
                    AppUtils.grantReward(rewardedAdLoader2.activity, 0, rewardedAdLoader2.adUnitId);
                    break;
                }
                break;
            case 6:
                RewardAdInitListener rewardAdInitListener = (RewardAdInitListener) this.target;
                PremiumGalleryActivity premiumGalleryActivity = rewardAdInitListener.activity;
                if (premiumGalleryActivity.sharedState.canShow(premiumGalleryActivity, "premium_gallery")) {
                    AppUtils.grantReward(rewardAdInitListener.activity, 0, "premium_gallery");
                    // The gallery applies its reward at once: premiumBackgroundChoice is set to 0,
                    // the activity returns RESULT_OK (-1) to its caller and finishes with a fade,
                    // which is why onAdHidden's case 6 does nothing.
                    AppUtils.premiumBackgroundChoice = 0;
                    rewardAdInitListener.activity.setResult(-1);
                    rewardAdInitListener.activity.finish();
                    rewardAdInitListener.activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    break;
                }
                break;
            case 7:
                AdInitListener2 adInitListener2 = (AdInitListener2) this.target;
                ProfileCharacterDialog profileCharacterDialog = adInitListener2.fragment;
                if (profileCharacterDialog.stateHolder.canShow(profileCharacterDialog.getActivity(), "profile_character")) {
                    ProfileCharacterDialog profileCharacterDialog2 = adInitListener2.fragment;
                    // adLoaded is set before grantReward, and the savedIndex passed to it is the
                    // index onAdHidden will unlock.
                    profileCharacterDialog2.adLoaded = true;
                    AppUtils.grantReward(profileCharacterDialog2.getActivity(), adInitListener2.fragment.savedIndex, "profile_character");
                    break;
                }
                break;
            case 8:
                RewardedAdInitListener6 rewardedAdInitListener6 = (RewardedAdInitListener6) this.target;
                // The placement name is the listener's adUnitId, used for both the gate check and
                // grantReward; adCompleted lets onAdHidden run pendingAdCallback.
                String str = rewardedAdInitListener6.adUnitId;
                SMainActivity sMainActivity = rewardedAdInitListener6.activity;
                LoadingDialog loadingDialog2 = sMainActivity.edgeToEdgeHelper;
                if (loadingDialog2 != null) {
                    loadingDialog2.dismiss();
                }
                if (sMainActivity.adGate.canShow(sMainActivity, str)) {
                    AppUtils.grantReward(sMainActivity, 0, str);
                    sMainActivity.adCompleted = true;
                    break;
                }
                break;
            case 9:
                RewardedAdInitListener4 rewardedAdInitListener4 = (RewardedAdInitListener4) this.target;
                TarotActivity tarotActivity = rewardedAdInitListener4.activity;
                if (tarotActivity.lock.canShow(tarotActivity, "tarot_redraw")) {
                    AppUtils.grantReward(rewardedAdInitListener4.activity, 1, "tarot_redraw");
                    // Tarot applies the redraw at once through a TarotTask on the UI thread, so
                    // onAdHidden's case 9 has nothing to do.
                    rewardedAdInitListener4.activity.runOnUiThread(new TarotTask(rewardedAdInitListener4.activity));
                    break;
                }
                break;
            default:
                ThemeShopActivity themeShopActivity = ((AdInitListener) this.target).activity;
                // Any shopMode other than 0 gives shop_product; with shopMode 0 a non-null
                // selectedTheme gives theme_shop, otherwise effect_shop, and the same name goes to
                // the gate check.
                String str2 = themeShopActivity.shopMode != 0 ? "shop_product" : themeShopActivity.selectedTheme != null ? "theme_shop" : "effect_shop";
                if (themeShopActivity.adGate.canShow(themeShopActivity, str2)) {
                    // The reward runs through ShopTask2 with tag 1 on the UI thread, the class
                    // onAdLoaded posts with tag 0.
                    themeShopActivity.runOnUiThread(new ShopTask2(this, 1));
                    break;
                }
                break;
        }
    }
}
