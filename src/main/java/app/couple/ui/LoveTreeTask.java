/*
 * Runs one action on LoveTreeActivity chosen by value, so the activity can post different jobs to
 * its handler as Runnables. The actions cover the ring game dialog, the watering request to
 * Firestore, the rewarded-ad button, clearing the request flag, an animation tick, cloud reload,
 * refresh scheduling, saving game state and redrawing snow. Actions 1, 2 and 4 first return
 * quietly when the activity is finishing or destroyed. The watering action is guarded by the
 * activity's requestInFlight flag, and the ad action by adInProgress.
 */
package app.couple.ui;

import android.widget.Toast;

import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkInitializationConfiguration;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.SetOptions;

import java.util.HashMap;

import princ.lifestyle.CoupleWidget.LoveTreeActivity;
import princ.lifestyle.CoupleWidget.LoveTreeView;
import princ.lifestyle.CoupleWidget.R;

import loading.LoadingDialog;
import princ.utils.ParticleFXView;

public final class LoveTreeTask implements Runnable {
    public final int value;
    public final LoveTreeActivity loveTreeActivity;

    public LoveTreeTask(LoveTreeActivity loveTreeActivity, int value) {
        this.value = value;
        this.loveTreeActivity = loveTreeActivity;
    }

    @Override
    public final void run() {
        LoveTreeActivity loveTreeActivity = this.loveTreeActivity;
        switch (this.value) {
            case 0:
                // Results of the ring game go to the same WaterResultCallback type that the
                // watering request uses.
                GameRingDialog gameRingDialog = new GameRingDialog(loveTreeActivity, loveTreeActivity.gameState, new WaterResultCallback(loveTreeActivity));
                gameRingDialog.show();
                return;
            case 1:
                if (!loveTreeActivity.isFinishing() && !loveTreeActivity.isDestroyed()) {
                    // Both ColorHelper.isConnected and the network check must pass; otherwise a
                    // not_connected toast ends the tap.
                    if (!ColorHelper.isConnected() || !AppUtils.isNetworkAvailable(loveTreeActivity)) {
                        loveTreeActivity.showToastRes(R.string.not_connected);
                        return;
                    }
                    GameStats gameStats = loveTreeActivity.gameState;
                    if (gameStats != null) {
                        // Proceeds only while upgradeCounter.a() is below currentDayKey().
                        // Otherwise the tap is ignored without any message.
                        if (gameStats.upgradeCounter.a() < gameStats.currentDayKey()) {
                            // requestInFlight blocks a second request, and a LoveTreeTask with
                            // value 3 clears it after 10000 ms whether or not a result arrives, so
                            // one request holds the flag for at most that delay.
                            if (!loveTreeActivity.requestInFlight) {
                                loveTreeActivity.requestInFlight = true;
                                loveTreeActivity.handler.postDelayed(new LoveTreeTask(loveTreeActivity, 3), 10000);
                                WaterResultCallback waterResultCallback = new WaterResultCallback(loveTreeActivity);
                                CoupleData coupleData = AppUtils.currentCouple;
                                FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
                                // This early failure leaves requestInFlight set, so the delayed
                                // reset is what clears it.
                                if (user == null || !ColorHelper.isConnected()) {
                                    waterResultCallback.onWaterResult(false);
                                    return;
                                }
                                // Merging a server timestamp under "reqAt" into Couples/{couple
                                // id}/Tree/{uid} keeps the document's other fields; success and
                                // failure reach the callback through the t_2 and p_2 wrappers with
                                // role 9.
                                HashMap hashMap = new HashMap();
                                hashMap.put("reqAt", FieldValue.serverTimestamp());
                                FirebaseFirestore.getInstance().collection("Couples").document(coupleData.id).collection("Tree").document(user.getUid()).set(hashMap, SetOptions.merge()).addOnSuccessListener(new com.google.firebase.storage.t_2(waterResultCallback, 9)).addOnFailureListener(new com.google.firebase.storage.p_2(waterResultCallback, 9));
                                return;
                            }
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            case 2:
                if (!loveTreeActivity.isFinishing() && !loveTreeActivity.isDestroyed() && !loveTreeActivity.adInProgress) {
                    // Checks run in order: the try limit, then tapGate.canShow for the "love_tree"
                    // key, and each refusal shows its own toast.
                    if (!TreeGame.hasFewTries(loveTreeActivity.gameState)) {
                        loveTreeActivity.showToastRes(R.string.game_ad_capped);
                        return;
                    } else if (!loveTreeActivity.tapGate.canShow(loveTreeActivity, "love_tree")) {
                        loveTreeActivity.showToastRes(R.string.adver_trans4);
                        return;
                    } else {
                        // Setting adInProgress and disabling adBtn before loading makes repeat
                        // taps stop at the first check until the flag is cleared.
                        loveTreeActivity.adInProgress = true;
                        loveTreeActivity.adBtn.setEnabled(false);
                        if (!loveTreeActivity.isFinishing() && !loveTreeActivity.isDestroyed()) {
                            if (loveTreeActivity.harvestTimer == null) {
                                loveTreeActivity.harvestTimer = new LoadingDialog(loveTreeActivity, loveTreeActivity.getWindow(), false);
                            }
                            loveTreeActivity.harvestTimer.showLoading();
                        }
                        AppLovinSdkInitializationConfiguration configuration = AppLovinSdkInitializationConfiguration.builder("YOUR_APPLOVIN_SDK_KEY")
                                .setMediationProvider("max").setTestDeviceAdvertisingIds(AppUtils.testDeviceIds()).build();
                        // The ad flow continues in RewardedAdInitListener5 after initialization
                        // completes.
                        AppLovinSdk.getInstance(loveTreeActivity).initialize(configuration, new RewardedAdInitListener5(loveTreeActivity));
                        return;
                    }
                } else {
                    return;
                }
            case 3:
                // This is the task posted 10000 ms after a watering request.
                loveTreeActivity.requestInFlight = false;
                return;
            case 4:
                if (!loveTreeActivity.isFinishing() && !loveTreeActivity.isDestroyed()) {
                    LoveTreeView loveTreeView = loveTreeActivity.treeView;
                    // Stamps the view with the current time, starts animation 5 with argument -1
                    // unless the animator is in mode 2 or its countdown is 0, then redraws.
                    loveTreeView.elapsedTime = System.currentTimeMillis();
                    PetRenderer petRenderer = loveTreeView.animator;
                    if (petRenderer.mode != 2 && petRenderer.countdown != 0) {
                        petRenderer.startAnim(5, -1);
                    }
                    loveTreeView.invalidate();
                    return;
                }
                return;
            case 5:
                loveTreeActivity.loadTreeFromCloud(true);
                return;
            case 6:
                loveTreeActivity.scheduleRefresh();
                return;
            case 7:
                // Short-circuit: when checkTampering returns true, syncTo is not called and no
                // toast appears; save_fail shows only when the check returns false and syncTo
                // returns false.
                if (!loveTreeActivity.checkTampering() && !loveTreeActivity.gameState.syncTo(loveTreeActivity.saveStore)) {
                    Toast.makeText(loveTreeActivity.getApplicationContext(), R.string.save_fail, 0).show();
                    return;
                }
                return;
            default:
                ParticleFXView snowParticleView = loveTreeActivity.snowFx;
                // 0 is View.VISIBLE, so a hidden or gone snow view is not redrawn.
                if (snowParticleView.getVisibility() == 0) {
                    snowParticleView.invalidate();
                    return;
                }
                return;
        }
    }
}
