/*
 * One click listener whose mode chooses both the action and the casts applied to target and
 * payload. Mode 0 closes an amount dialog and selects an amount on a fortune sheet. Mode 1 closes
 * a ring dialog and replants the tree with a bonus. Any other mode may open a tree detail dialog.
 * Passing objects of the wrong type for a mode throws ClassCastException at click time.
 */
package app.couple.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;

import princ.lifestyle.CoupleWidget.LoveTreeActivity;
import princ.lifestyle.CoupleWidget.R;
import princ.lifestyle.CoupleWidget.TreeRewardInfoActivity;

public final class MultiClickListener implements View.OnClickListener {
    public final int mode;
    public final int index;
    public final View.OnCreateContextMenuListener target;
    public final Object payload;

    /**
     * The constructor takes target, payload, index and then mode, which differs from the order the
     * fields are declared in.
     */
    public MultiClickListener(View.OnCreateContextMenuListener waterResultCallback, Object dialog, int index, int mode) {
        this.mode = mode;
        this.target = waterResultCallback;
        this.payload = dialog;
        this.index = index;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        int index = this.index;
        Object payload = this.payload;
        View.OnCreateContextMenuListener dialog = this.target;
        switch (this.mode) {
            case 0:
                FortuneDetailSheetFragment sheet = (FortuneDetailSheetFragment) dialog;
                AlertDialog moneyDialog = (AlertDialog) payload;

                moneyDialog.dismiss();
                sheet.selectAmount(index);

                return;

            case 1:
                Dialog ringDialog = (GameRingDialog) dialog;
                WaterResultCallback callback = (WaterResultCallback) payload;
                ringDialog.dismiss();
                LoveTreeActivity activity = callback.activity;
                // When checkTampering returns true, only the dialog dismissal happens.
                if (!activity.checkTampering()) {
                    int kindIndex = TreeGame.resetWithBonus(activity.gameState, activity.saveStore, index);

                    // A negative result from resetWithBonus is treated as failure and only shows
                    // the need-heart toast.
                    if (kindIndex < 0) {
                        activity.showToastRes(R.string.game_need_heart);

                    } else {
                        // On success, the tree view is marked animating and its spawn time reset
                        // to now before the UI refresh.
                        activity.treeView.animating = true;
                        activity.treeView.lastSpawnTime = System.currentTimeMillis();
                        activity.refreshUi();
                        String kindName = GameRingDialog.getKindName(activity, kindIndex);
                        activity.showToast(activity.getString(R.string.game_replant_done, new Object[]{kindName, Integer.valueOf(activity.gameState.multiplierCounter.a())}));
                        activity.scrollThenRun(new androidx.room.b_2(15));

                    }
                }
                return;
            default:
                TreeRewardInfoActivity treeRewardInfoActivity = (TreeRewardInfoActivity) dialog;
                GameStats gameStats = (GameStats) payload;

                // The detail dialog opens only while "TreeKindDetail" has not been seen. Otherwise
                // the click does nothing.
                if (!AppUtils.hasSeen("TreeKindDetail")) {
                    new TreeDetailDialog(treeRewardInfoActivity, gameStats, index).show();

                    return;
                }

                return;
        }

    }
}
