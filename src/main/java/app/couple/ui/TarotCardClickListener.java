/*
 * Handles the tap on one tarot card: it locks further picks, tears down the selection-phase
 * effects held on TarotActivity, clears the result texts, and animates the tapped card onto the
 * result image. All state lives in the activity's fields, so the order matters: picking is tested
 * first and set before any animation starts. TarotRevealListener is attached as the move's
 * animator listener and receives the card index and faceUp flag.
 */
package app.couple.ui;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewPropertyAnimator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.TextView;

import princ.lifestyle.CoupleWidget.R;
import princ.lifestyle.CoupleWidget.TarotActivity;
import task.AdTimeoutRunner;

public final class TarotCardClickListener implements View.OnClickListener
{
    public final TarotActivity activity;
    public final ImageView imageView;
    public final int cardIndex;
    public final boolean faceUp;

    public TarotCardClickListener(TarotActivity activity, ImageView imageView, int cardIndex, boolean faceUp)
    {
        this.activity = activity;
        this.imageView = imageView;
        this.cardIndex = cardIndex;
        this.faceUp = faceUp;
    }

    @Override
    public final void onClick(View view)
    {
        final TarotActivity act = activity;

        // Once any card has started a pick, taps on this or any other card are ignored; nothing
        // here resets the flag.
        if (act.picking)
            return;

        act.clearCardOverlays();
        act.picking = true;
        act.pickDone = true;
        final ImageView clickedCard = imageView;
        // Also removed from the tapped card itself so it cannot restart its own animation.
        clickedCard.setOnClickListener(null);

        ValueAnimator animator = act.glowAnimator;
        if (animator != null)
        {
            animator.cancel();
            act.glowAnimator = null;
        }

        if (act.highlightDrawable != null)
        {
            act.highlightDrawable = null;
            clickedCard.setForeground(null);
        }

        act.hideTapHint();

        // The field is nulled before the fade, so the activity no longer holds the glow; the fade
        // keeps its own reference until its end action runs.
        final View savedGlow = act.glowView;
        if (savedGlow != null)
        {
            act.glowView = null;
            savedGlow.animate()
                .alpha(0f)
                .setDuration(450)
                .withEndAction(new AdTimeoutRunner(savedGlow, 23))
                .start();
        }

        // The oval guide is removed at once with no fade, and only if it is still attached to a
        // ViewGroup.
        final View savedOvalGuide = act.ovalView;
        if (savedOvalGuide != null)
        {
            act.ovalView = null;
            if (savedOvalGuide.getParent() instanceof ViewGroup)
            {
                ViewGroup parent = (ViewGroup)savedOvalGuide.getParent();
                parent.removeView(savedOvalGuide);
            }
        }

        final View savedParticle = act.particleView;
        if (savedParticle != null)
        {
            act.particleView = null;
            savedParticle.animate()
                .alpha(0f)
                .setDuration(450)
                .withEndAction(new AdTimeoutRunner(savedParticle, 24))
                .start();
        }

        // The sparkle background is restarted, with its frame timestamp reset to zero, and faded
        // up to full alpha over the same 450 ms as the other fades.
        final SparkleView savedPool = act.particleBackground;
        if (savedPool != null)
        {
            savedPool.running = true;
            savedPool.lastFrameNanos = 0L;
            savedPool.postInvalidateOnAnimation();
            act.particleBackground.animate()
                .alpha(1f)
                .setDuration(450)
                .start();
        }

        TextView warningText = (TextView)act.findViewById(R.id.resultLineTv);
        TextView cardNameTv = (TextView)act.findViewById(R.id.resultTextTv);
        int warnHeight = warningText.getHeight();
        // Pinning each text's minimum height to its current height keeps the layout from
        // collapsing when the texts are cleared below.
        warningText.setMinHeight(warnHeight);
        int nameHeight = cardNameTv.getHeight();
        cardNameTv.setMinHeight(nameHeight);
        act.requestId++;
        warningText.setText("");
        cardNameTv.setText("");

        final ImageView resultCardIv = (ImageView)act.findViewById(R.id.resultCardIv);
        ViewParent parent = resultCardIv.getParent();
        View resultOval = (View)parent;

        // Move the picked card onto the result slot's centre and scale it to its width
        int[] position = new int[2];
        // The target is the result image's centre in window coordinates: its parent's window
        // position plus its own offset. The source is the card's centre, found the same way from
        // its own parent's window position.
        resultOval.getLocationInWindow(position);
        int viewLeft = position[0];
        float destLeft = (float)(viewLeft + resultCardIv.getLeft());
        float destHalfW = (float)(resultCardIv.getWidth() / 2.0f);
        // Example: parent at x 40, result image left 20 and width 300 give a target centre x of 40
        // + 20 + 150 = 210.
        float destCenterX = destLeft + destHalfW;
        int viewTop = position[1];
        float destTop = (float)(viewTop + resultCardIv.getTop());
        float destHalfH = (float)(resultCardIv.getHeight() / 2.0f);
        float destCenterY = destTop + destHalfH;
        // The same factor is used on both axes, preserving the card's aspect ratio. Example: a 300
        // px result image and a card width of 150 give a scale of 2.0.
        float destWidth = (float)resultCardIv.getWidth() / act.cardWidth;

        int[] srcParentPos = new int[2];
        ((View)clickedCard.getParent()).getLocationInWindow(srcParentPos);
        float srcLeft = (float)(srcParentPos[0] + clickedCard.getLeft());
        // The source centre uses the activity's cardWidth and cardHeight rather than the view's
        // measured size.
        float srcHalfW = act.cardWidth / 2.0f;
        float srcCenterX = srcLeft + srcHalfW;
        float srcTop = (float)(srcParentPos[1] + clickedCard.getTop());
        float srcHalfH = act.cardHeight / 2.0f;
        float srcCenterY = srcTop + srcHalfH;

        // Scaling uses the view's pivot, which by default is its centre, so moving centre to
        // centre lands the scaled card on the target. Example: source centre x 175 and target 210
        // give deltaX 35.
        float deltaX = (float)(destCenterX - srcCenterX);
        float deltaY = (float)(destCenterY - srcCenterY);
        ViewPropertyAnimator animation = clickedCard.animate();
        animation.translationX(deltaX);
        animation.translationY(deltaY);
        animation.scaleX(destWidth);
        animation.scaleY(destWidth);

        // A decelerating curve of factor 1.2 over 500 ms, slightly stronger than the default
        // ease-out.
        Interpolator interpolator = new DecelerateInterpolator(1.2f);
        animation.setInterpolator(interpolator);
        animation.setDuration(500);
        animation.setListener(new TarotRevealListener(act, resultCardIv, clickedCard, cardIndex, faceUp));
        animation.start();
    }
}
