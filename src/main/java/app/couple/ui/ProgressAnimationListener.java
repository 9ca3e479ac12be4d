/*
 * Handles two kinds of animation updates in one listener class, chosen by kind. For kind 0 the
 * owner is an EmotionGraphDialog, the primary target holds per-row percent key frames and the
 * secondary target holds per-row count key frames; each update computes values for six rows and
 * writes them to each row's bar and texts. For any other kind the owner is an SMainActivity, and
 * the animated Integer is shown as formatted text and set on a ProgressBar. The animator's value
 * type must match the kind: a float for kind 0 and an Integer otherwise.
 */
package app.couple.ui;

import android.animation.ValueAnimator;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.Locale;

import princ.lifestyle.CoupleWidget.EmotionBarView;
import princ.lifestyle.CoupleWidget.R;
import princ.lifestyle.CoupleWidget.SMainActivity;

/**
 * Animation update listener: kind 0 animates the emotion bars, any other kind
 * updates a percentage text and a progress bar.
 */
public final class ProgressAnimationListener implements ValueAnimator.AnimatorUpdateListener {
  /**
   * Picks the branch in onAnimationUpdate; owner and both targets are typed Object and cast there,
   * so their classes must fit the kind.
   */
  public final int kind;
  public final Object owner;
  public final Object primaryTarget;
  public final Object secondaryTarget;

  public ProgressAnimationListener(Object owner, Object primaryTarget, Object secondaryTarget, int kind) {
    this.kind = kind;
    this.owner = owner;
    this.primaryTarget = primaryTarget;
    this.secondaryTarget = secondaryTarget;
  }

  @Override
  public void onAnimationUpdate(ValueAnimator animation) {

    int kind = this.kind;
    Object ad =  this.secondaryTarget;
    Object ff =this.primaryTarget;
    Object ec = this.owner;
    float fraction;
    switch (kind) {
      case 0:
        EmotionGraphDialog emotionDialog = (    EmotionGraphDialog) ec;
        float[][] em = (float[][]) ff;
        float[][] er = (float[][]) ad;

        fraction = (float) animation.getAnimatedValue();
        float percent, scale;
        // Assumes six rows: both key frame arrays, itemViews, percents and counts need at least
        // six entries, and each key frame row needs at least three.
        for (int i = 0; i < 6; i++) {
          // Phases: rise to key frame 0, move to 1 and 2, fall to zero,
          // hold at zero, then grow to the final values
          if (fraction < 0.18f) {
            float t = EmotionGraphDialog.smootherStep(EmotionGraphDialog.inverseLerp(fraction, 0f, 0.18f));
            percent = EmotionGraphDialog.lerp(0f, em[i][0], t);
            scale = EmotionGraphDialog.lerp(0f, er[i][0], t);

          } else if (fraction < 0.35f) {
            float t = EmotionGraphDialog.smootherStep(EmotionGraphDialog.inverseLerp(fraction, 0.18f, 0.35f));
            percent = EmotionGraphDialog.lerp(em[i][0], em[i][1], t);
            scale = EmotionGraphDialog.lerp(er[i][0], er[i][1], t);

          } else if (fraction < 0.52f) {
            float t = EmotionGraphDialog.smootherStep(EmotionGraphDialog.inverseLerp(fraction, 0.35f, 0.52f));
            percent = EmotionGraphDialog.lerp(em[i][1], em[i][2], t);
            scale = EmotionGraphDialog.lerp(er[i][1], er[i][2], t);

          } else if (fraction < 0.6667f) {
            float t = EmotionGraphDialog.smootherStep(EmotionGraphDialog.inverseLerp(fraction, 0.52f, 0.6667f));
            percent = EmotionGraphDialog.lerp(em[i][2], 0f, t);
            scale = EmotionGraphDialog.lerp(er[i][2], 0f, t);

          } else if (fraction < 0.7f) {
            percent = 0f;
            scale = 0f;

          } else {
            // The last phase ends on the dialog's own percents and counts, so at fraction 1 the
            // bars show the final values rather than a key frame.
            float shrinkT = EmotionGraphDialog.smootherStep(EmotionGraphDialog.inverseLerp(fraction, 0.7f, 1f));
            percent = EmotionGraphDialog.lerp(0f, emotionDialog.percents[i], shrinkT);
            scale = EmotionGraphDialog.lerp(0f, emotionDialog.counts[i], shrinkT);
          }

          // Clamp values
          percent = Math.max(0f, Math.min(100f, percent));
          scale = Math.max(0f, scale);

          ((EmotionBarView) emotionDialog.itemViews[i].progressBar).setProgress(percent / 100f);
          // Update text
          ((TextView) emotionDialog.itemViews[i].percentText).setText(String.format(Locale.US, "%d%%", (int) percent));
          ((TextView) emotionDialog.itemViews[i].countText).setText(String.valueOf((int) scale));
        }
        break;

      default:
        SMainActivity activity = (SMainActivity) ec;
        TextView textView = (TextView) ff;
        ProgressBar progressBar = (ProgressBar) ad;
        Integer value = (Integer) animation.getAnimatedValue();
        // Either view may be null and is then skipped; the value is passed as the format argument
        // of R.string.bg_percent.
        if (textView != null) {
          textView.setText(activity.getString(R.string.bg_percent, value));
        }
        if(progressBar!=null)
          progressBar.setProgress(value);

        break;
    }

  }
}
