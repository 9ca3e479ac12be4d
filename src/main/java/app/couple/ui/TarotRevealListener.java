/*
 * Runs when a card's reveal animation ends. It swaps the pick layout for the revealed card, fades
 * the top bar and the result panel in, and types out the upright or reversed headline with
 * typeText at speed 45. A TarotTextRunnable holding the body view is passed along with it.
 */
package app.couple.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import princ.lifestyle.CoupleWidget.R;
import princ.lifestyle.CoupleWidget.TarotActivity;

public final class TarotRevealListener extends AnimatorListenerAdapter {
    public final TarotActivity activity;
    public final ImageView cardView;
    public final ImageView backView;
    public final int index;
    public final boolean reversed;
    public TarotRevealListener(TarotActivity activity, ImageView cardView, ImageView backView, int index, boolean reversed) {
        super();
        this.activity = activity;
        this.cardView = cardView;
        this.backView = backView;
        this.index = index;
        this.reversed = reversed;
    }
    @Override
    public void onAnimationEnd(Animator animation) {
        TarotActivity activity = this.activity;
        // The animation can end after the activity is gone; in that case nothing is touched.
        if (activity.isActivityGone()) return;
        activity.pickDone = false;
        activity.pickLayout.setVisibility(View.GONE);
        cardView.setVisibility(View.VISIBLE);
        activity.setHeaderScrim(false);
        TarotCard card;
        activity.findViewById(R.id.topLayout).animate().alpha(1f).setDuration(250).start();
        activity.resultLayout.setAlpha(0f);
        activity.resultLayout.setVisibility(View.VISIBLE);
        activity.resultLayout.animate().alpha(1f).setDuration(200)
                .withEndAction(new ViewAnimationTask(backView, 1)).start();
        activity.picking = false;
        card = (TarotCard) activity.cards.get(index);
        TextView resultHeadline = activity.findViewById(R.id.resultLineTv);
        TextView resultBody = activity.findViewById(R.id.resultTextTv);
        // Incrementing requestId marks this reveal as the latest; typeText and TarotTextRunnable
        // both carry the new id, which tells an older typing run apart from this one.
        int requestId = ++activity.requestId;
        String msg = reversed ? card.reversedLine : card.upLine;
        TarotTextRunnable action = new TarotTextRunnable(activity, resultBody,
                card, reversed, requestId);
        long speed = 45;
        activity.typeText(resultHeadline, msg, 1, speed, requestId, action);

        // bindMatchResult gets the same index and orientation used to pick the text.
        activity.bindMatchResult(index, reversed);
        activity.revealResult();
    }
}
