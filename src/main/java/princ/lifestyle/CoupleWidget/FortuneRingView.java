/*
 * Draws a 0 to 100 score as a ring: a full track, a progress arc from 12 o'clock whose sweep is
 * proportional to animatedScore, an optional tick across the track at baseMarker, the rounded
 * score in the center and a label below it. setScore clamps the target and either sets
 * animatedScore at once or starts a 700 ms ValueAnimator from 0, whose updates go to an
 * AnimationUpdateHandler bound to this view. setBase and setScore both invalidate, so onDraw
 * repaints from the shared fields. initPaints sets up all paints once, with sizes scaled by
 * display density.
 */
package princ.lifestyle.CoupleWidget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import ui.animation.AnimationUpdateHandler;

/**
 * 운세 점수를 원형 링으로 표시하는 뷰.
 * 트랙 링 + 점수 비례 진행 호, 기준 점수 위치의 틱 마커, 중앙 점수 숫자, 하단 라벨.
 */
public class FortuneRingView extends View {

    public final Paint ringTrackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint ringProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint scorePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint tickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF ringBounds = new RectF();
    public int baseMarker = -1;        // 기준 점수 틱 위치 0..100, -1=없음
    public int score = 0;              // 목표 점수 0..100
    public float animatedScore = 0f;   // 애니메이션 진행 중 표시값
    public String label = "";          // 하단 라벨

    public ValueAnimator animator;

    public final void initPaints(android.content.Context ctx) {
        float d = ctx.getResources().getDisplayMetrics().density;
        ringTrackPaint.setStyle(Paint.Style.STROKE);
        // The 9dp stroke matches the stroke value onDraw uses for its inset, which keeps the ring
        // inside the view.
        ringTrackPaint.setStrokeWidth(9f * d);
        ringTrackPaint.setColor(ctx.getColor(R.color.saju_sunk));
        ringProgressPaint.setStyle(Paint.Style.STROKE);
        ringProgressPaint.setStrokeWidth(9f * d);
        ringProgressPaint.setStrokeCap(Paint.Cap.ROUND);
        ringProgressPaint.setColor(ctx.getColor(R.color.saju_accent));
        scorePaint.setColor(ctx.getColor(R.color.saju_ink));
        scorePaint.setTextAlign(Paint.Align.CENTER);
        scorePaint.setTextSize(31f * d);
        tickPaint.setStyle(Paint.Style.STROKE);
        tickPaint.setStrokeWidth(2f * d);
        tickPaint.setColor(ctx.getColor(R.color.saju_ink3));
        labelPaint.setColor(ctx.getColor(R.color.saju_ink3));
        labelPaint.setTextAlign(Paint.Align.CENTER);
        labelPaint.setTextSize(10.5f * d);
    }

    public FortuneRingView(FortuneDetailActivity ctx) { super(ctx); initPaints(ctx); }

    public FortuneRingView(android.content.Context ctx, AttributeSet attrs) { super(ctx, attrs); initPaints(ctx); }

    /** 기준 점수 틱 위치(0..100, 범위 밖이면 표시 안 함). */
    public void setBase(int idx) {
        // Out-of-range input such as 101 or -3 becomes -1, which hides the tick.
        baseMarker = (idx < 0 || idx > 100) ? -1 : idx;
        invalidate();
    }

    /** 목표 점수/라벨 설정. animate=true면 0→score 애니메이션(700ms). */
    public final void setScore(int score, String label, boolean animate) {
        // Clamps the target, so 130 becomes 100 and -4 becomes 0.
        this.score = Math.max(0, Math.min(100, score));
        this.label = label == null ? "" : label;
        // Cancels a running animation so that two animators never drive the same view at once.
        if (animator != null) { animator.cancel(); animator = null; }
        if (!animate) { this.animatedScore = this.score; invalidate(); return; }
        animator = ValueAnimator.ofFloat(0f, this.score);
        animator.setDuration(700);
        animator.addUpdateListener(new AnimationUpdateHandler(this, 7));
        animator.start();
    }

    @Override
    public final void onDetachedFromWindow() {
        // Stops the animation so it no longer feeds this view once it is detached.
        if (animator != null) { animator.cancel(); animator = null; }
        super.onDetachedFromWindow();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        float d = getResources().getDisplayMetrics().density;
        float stroke = 9f * d;
        float inset = stroke / 2f;
        // Insets by half the stroke because a stroke is centered on its path; without this the
        // outer half of the ring would be clipped.
        ringBounds.set(inset, inset, getWidth() - inset, getHeight() - inset);

        canvas.drawArc(ringBounds, 0f, 360f, false, ringTrackPaint);
        // 진행 호는 12시(-90도)에서 시작해 표시 점수에 비례
        canvas.drawArc(ringBounds, -90f, 360f * animatedScore / 100f, false, ringProgressPaint);

        // 기준 점수 위치에 트랙을 가로지르는 틱
        if (baseMarker >= 0) {
            // baseMarker 25 gives -90+90 = 0 degrees (3 o'clock), and 50 gives 90 degrees, which
            // is the bottom because screen y grows downward.
            double ang = Math.toRadians(-90.0 + 360.0 * baseMarker / 100.0);
            // r is the radius of the stroke's center line, so the tick runs from r-inset to
            // r+inset and spans exactly the stroke width.
            float r = (getWidth() - stroke) / 2f;
            float cx = getWidth() / 2f, cy = getHeight() / 2f;
            float x1 = cx + (float) Math.cos(ang) * (r - inset), y1 = cy + (float) Math.sin(ang) * (r - inset);
            float x2 = cx + (float) Math.cos(ang) * (r + inset), y2 = cy + (float) Math.sin(ang) * (r + inset);
            canvas.drawLine(x1, y1, x2, y2, tickPaint);
        }

        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        // Rounds the animated value, so 49.6 shows as 50; the text baseline sits 6dp below the
        // center.
        canvas.drawText(String.valueOf(Math.round(animatedScore)), cx, cy + 6f * d, scorePaint);
        // An empty label skips the second line of text.
        if (label.length() > 0) {
            canvas.drawText(label, cx, cy + 24f * d, labelPaint);
        }
    }
}
