/*
 * Result handed back as a Runnable, with target and payload cast according to kind. Kind 0 shows a
 * game-complete RewardDialog on a LoveTreeActivity. Any other kind stores a loaded frame Bitmap in
 * a PetRenderer.
 */
package app.couple.ui;

import android.graphics.Bitmap;

import java.util.ArrayList;

import princ.lifestyle.CoupleWidget.LoveTreeActivity;
import princ.lifestyle.CoupleWidget.R;

public final class UiTask implements Runnable {
    public final int kind;

    public final Object target;
    public final int requestId;
    public final int index;
    public final Object payload;

    public UiTask(Object target, int requestId, int index, Object payload, int kind) {
        this.kind = kind;
        this.target = target; this.requestId = requestId; this.index = index; this.payload = payload;
    }

    @Override public final void run() {
        switch (kind) {
            case 0:
                LoveTreeActivity activity = (LoveTreeActivity) target;
                ArrayList p = (ArrayList) payload;

                int finalResult = LoveTreeActivity.ZERO_VALUE;
                // Showing a dialog on a finishing or destroyed activity can fail, so the dialog is
                // skipped in that case.
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    new RewardDialog(activity, activity.getString(R.string.game_complete_title), activity.getString(R.string.game_complete_sub, GameRingDialog.getKindName(activity, requestId), activity.getStageName(index)), requestId, index, p, activity.getString(R.string.game_complete_msg), true).show();
                }
                break;
            default:
                PetRenderer renderer = (PetRenderer) target;
                // A result whose requestId no longer matches the renderer's loadToken belongs to
                // an older load and is dropped without changes.
                if (requestId == renderer.loadToken) {
                    // The index leaves pendingLoads whether or not a bitmap came back. A null
                    // payload is not cached and triggers no redraw.
                    renderer.pendingLoads.remove(index);
                    if (payload != null) {
                        renderer.frameCache.put(index, (Bitmap) payload);
                        renderer.view.invalidate(); // 뷰 다시 그리기 요청
                    }
                }
                break;
        }
    }
}
