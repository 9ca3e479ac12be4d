/*
 * Configures a dialog the moment it becomes visible, choosing one of seven branches by the kind
 * code given at construction and casting the stored owner to the class that branch expects. Five
 * branches find the Material bottom-sheet container inside a BottomSheetDialog, size it as a
 * fraction of the screen height, open it expanded and turn off dragging. The emotion-graph branch
 * restarts the idle row animations, zeroes every row, builds random start and target scores for
 * six sections and drives them with a fresh 4.5 second ValueAnimator stored back on the dialog.
 * The force-update branch installs its own handler on the positive button.
 */
package app.couple.ui;

import android.animation.ValueAnimator;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.Locale;
import java.util.Random;

import loading.LoadingDialog;

import princ.lifestyle.CoupleWidget.EmotionBarView;
import princ.lifestyle.CoupleWidget.ForceUpdateActivity;
import princ.lifestyle.CoupleWidget.R;

/**
 * One instance serves one dialog, and kind and target must be a matching pair: each branch casts
 * target, and the sheet branches also cast the dialog, without checking, so a mismatch throws
 * ClassCastException when the dialog shows.
 */
public final class DialogShowListener implements DialogInterface.OnShowListener {
    /**
     * Branch selector: 0 anniversary sheet, 1 comments sheet, 2 emotion graph, 3 force update, 4
     * fortune detail, 5 comment sheet, and any other value the comment-sheet fragment branch.
     */
    public final int kind;
    /**
     * Owner of the dialog, held under this interface type and cast to its concrete class inside
     * the branch chosen by kind.
     */
    public final View.OnCreateContextMenuListener target;

    public DialogShowListener(View.OnCreateContextMenuListener target, int kind) {
        this.kind=kind; this.target=target;
    }

    @Override
    public void onShow(DialogInterface d) {
        int k = kind;
        View.OnCreateContextMenuListener target = this.target;

        switch (k) {
            case 0: { // AnniversaryDialog
                // design_bottom_sheet 를 직접 잡아서 collapsed peek 을 화면 70%로 고정.
                AnniversaryDialog f = (AnniversaryDialog) target;
                BottomSheetDialog bsd = (BottomSheetDialog) d;
                // findViewById returns null when the container is absent, and the whole setup is
                // then skipped, leaving the sheet's default behaviour.
                View sheet = bsd.findViewById(R.id.design_bottom_sheet);
                if (sheet != null) {
                    BottomSheetBehavior<View> bhv = BottomSheetBehavior.from(sheet);
                    // Peek and maximum height are both 70% of the screen height in pixels,
                    // truncated by the int cast: 2400 px gives 1680, so the expanded sheet cannot
                    // grow past its peek size.
                    int targetH = (int) (f.getResources().getDisplayMetrics().heightPixels * 0.7);
                    bhv.setPeekHeight(targetH);
                    // Combined with skip-collapsed and dragging turned off, the sheet opens fully
                    // at once and the user cannot drag it into another state.
                    bhv.setState(BottomSheetBehavior.STATE_EXPANDED);
                    bhv.setMaxHeight(targetH);
                    bhv.setSkipCollapsed(true);
                    bhv.setHideable(true);
                    bhv.setHalfExpandedRatio(0.7f);
                    bhv.setDraggable(false);
                }
                return;
            }
            case 1: { // CommentsBottomSheet
                CommentsBottomSheet f = (CommentsBottomSheet) target;
                BottomSheetDialog dialog = (BottomSheetDialog) d;
                View bottomSheet = dialog.findViewById(R.id.design_bottom_sheet);
                if (bottomSheet != null) {
                    BottomSheetBehavior<View> behavior = BottomSheetBehavior.from(bottomSheet);
                    double screenHeight = f.getResources().getDisplayMetrics().heightPixels;
                    // Peek is 30% and the maximum height 60% of the screen height: 2400 px gives 720 and 1440.
                    int peek = (int) (screenHeight * 0.3);
                    int full = (int) (screenHeight * 0.6);
                    behavior.setPeekHeight(peek);
                    behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                    behavior.setMaxHeight(full);
                    behavior.setSkipCollapsed(true);
                    behavior.setHideable(true);
                    behavior.setHalfExpandedRatio(0.3f);
                    behavior.setDraggable(false);
                }
                return;
            }
            case 2: { // EmotionGraphDialog
                // 섹션별 랜덤 타겟 생성 → 6개 섹션 모두 적용
                EmotionGraphDialog g = (EmotionGraphDialog) target;
                final Random rand = g.random;

                // 1. 재생 중이 아닌 애니메이션 재생
                LoadingDialog[] rows = g.itemViews;
                for (final LoadingDialog row : rows) {
                    // A null row is skipped here and in the reset loop below; only animations that
                    // are not already running are started.
                    if (row != null && !((LottieAnimationView) row.animationView).isAnimating()) {
                        ((LottieAnimationView) row.animationView).playAnimation();
                    }
                }

                // 2. 이전 애니메이션 정리
                if (g.animator != null) {
                    // Listeners are removed before cancel so the old animator cannot write further
                    // frames or deliver its cancel and end callbacks into rows that are about to
                    // be reset, and the field is cleared so a new animator replaces it.
                    g.animator.removeAllUpdateListeners();
                    g.animator.removeAllListeners();
                    g.animator.cancel();
                    g.animator = null;
                }

                // 3. 즉시 0 초기화
                for (final LoadingDialog row : rows) {
                    // Bar, percent and count are zeroed first, so values from an earlier showing
                    // stay off screen until the new animation's first frame.
                    if (row != null) {
                        ((EmotionBarView) row.progressBar).setProgress(0f);
                        ((TextView) row.percentText).setText(String.format(Locale.US, "%d%%", 0));
                        ((TextView) row.countText).setText(String.valueOf(0));
                    }
                }
                // 4. 섹션별 랜덤 점수 생성
                float[][] fromValues = new float[6][3]; // [섹션0~5][0,1,2]
                float[][] toValues = new float[6][3];
                int totalCnt = 0;
                // totalCnt sums every entry of counts, and maxFill is twice that but never below
                // 30: counts summing to 40 give 80, summing to 10 give 30.
                for (int c : g.counts) totalCnt += c;
                int maxFill = Math.max(30, totalCnt * 2);

                for (int s = 0; s < 6; s++) {
                    int p1 = 30 + rand.nextInt(46); // 30~75
                    // Each later score moves from the previous one by -25..+25 (nextInt(51) minus
                    // 25) and is clamped to 15..90: p1 of 70 with a draw of 50 gives 95, clamped
                    // to 90.
                    int p2 = Math.max(15, Math.min(90, p1 + rand.nextInt(51) - 25));
                    int p3 = Math.max(15, Math.min(90, p2 + rand.nextInt(51) - 25));
                    fromValues[s][0] = p1;  fromValues[s][1] = p2;  fromValues[s][2] = p3;
                    // fromValues keeps the raw percentages and toValues scales them by maxFill/100
                    // as floats: 50 with maxFill 80 gives 40.0.
                    toValues[s][0] = p1 * maxFill / 100f;
                    toValues[s][1] = p2 * maxFill / 100f;
                    toValues[s][2] = p3 * maxFill / 100f;
                }

                // 5. 즉시 애니메이션 시작
                g.animator = ValueAnimator.ofFloat(0f, 1f);
                g.animator.setDuration(4500L);
                // A null interpolator makes ValueAnimator interpolate linearly, so the 0..1
                // fraction advances evenly over the 4500 ms.
                g.animator.setInterpolator(null);
                g.animator.addUpdateListener(new ProgressAnimationListener(
                        g, fromValues, toValues, 0));
                g.animator.start();
                return;
            }
            case 3: { // ForceUpdate
                ForceUpdateActivity f = (ForceUpdateActivity) target;
                // The positive button exists only once the dialog is shown, so its handler is
                // swapped in here; a listener set directly on the button replaces the dialog's own
                // click handling, which would otherwise dismiss the dialog.
                f.dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new DialogClickListener5(f, 3));
                return;
            }
            case 4: { // FortuneDetailSheetFragment
                FortuneDetailSheetFragment f = (FortuneDetailSheetFragment) target;
                BottomSheetDialog bsd = (BottomSheetDialog) d;
                View sheet = bsd.findViewById(R.id.design_bottom_sheet);
                if (sheet != null) {
                    BottomSheetBehavior<View> bhv = BottomSheetBehavior.from(sheet);
                    // Same 70% sizing and flags as the anniversary branch.
                    int targetH = (int) (f.getResources().getDisplayMetrics().heightPixels * 0.7);
                    bhv.setPeekHeight(targetH);
                    bhv.setState(BottomSheetBehavior.STATE_EXPANDED);
                    bhv.setMaxHeight(targetH);
                    bhv.setSkipCollapsed(true);
                    bhv.setHideable(true);
                    bhv.setHalfExpandedRatio(0.7f);
                    bhv.setDraggable(false);
                }
                return;
            }
            case 5: { // CommentBottomSheet
                CommentBottomSheet f = (CommentBottomSheet) target;
                BottomSheetDialog dialog = (BottomSheetDialog) d;
                View bottomSheet = dialog.findViewById(R.id.design_bottom_sheet);
                if (bottomSheet != null) {
                    BottomSheetBehavior<View> behavior = BottomSheetBehavior.from(bottomSheet);
                    // Peek and maximum are both 90% of the screen height: 2000 px gives 1800.
                    int heightPx = (int) (f.getResources().getDisplayMetrics().heightPixels * 0.9);
                    behavior.setPeekHeight(heightPx);
                    behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                    behavior.setMaxHeight(heightPx);
                    behavior.setSkipCollapsed(true);
                    behavior.setHideable(true);
                    behavior.setHalfExpandedRatio(0.5f);
                    behavior.setDraggable(false);
                }
                return;
            }
            default: { // CommentSheetFragment
                CommentSheetFragment f = (CommentSheetFragment) target;
                BottomSheetDialog dialog = (BottomSheetDialog) d;
                View bottomSheet = dialog.findViewById(R.id.design_bottom_sheet);
                if (bottomSheet != null) {
                    BottomSheetBehavior<View> behavior = BottomSheetBehavior.from(bottomSheet);
                    // Identical to the branch for kind 5, and reached for every kind outside 0..5.
                    int heightPx = (int) (f.getResources().getDisplayMetrics().heightPixels * 0.9);
                    behavior.setPeekHeight(heightPx);
                    behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                    behavior.setMaxHeight(heightPx);
                    behavior.setSkipCollapsed(true);
                    behavior.setHideable(true);
                    behavior.setHalfExpandedRatio(0.5f);
                    behavior.setDraggable(false);
                }
                return;
            }
        }
    }
}
