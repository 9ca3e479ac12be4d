/*
 * Runs the pick sequence when a tarot card is tapped. It sets picking and pickDone on the shared
 * TarotActivity so later taps return early, moves the card to targetY, and sets the luck level and
 * highlight from the chosen card. A 7.2 s linear animator then drives the flip through
 * TarotFlipListener3 and CardFlipEndListener and is kept as the activity's shareAnimator.
 */
package app.couple.ui;

import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import princ.lifestyle.CoupleWidget.TarotActivity;

// 타로 카드 클릭 시 선택/확정 애니메이션
public final class TarotCardClickListener2 implements View.OnClickListener {
	public final TarotActivity activity;
	public final ImageView cardView;

	public final float targetY;

	public final int cardIndex;
	public final boolean reversed;

	@Override
	public final void onClick(View view) {
		if (this.activity.picking) {
			return;
		}
		this.activity.picking = true;
		this.activity.pickDone = true;
		// Removes this listener so the same card cannot start a second sequence.
		this.cardView.setOnClickListener(null);
		this.activity.hideTapHint();
		if (this.activity.pulseAnimator != null) {
			this.activity.pulseAnimator.cancel();
			this.activity.pulseAnimator = null;
		}

		float f = this.targetY;
		float translationY = this.cardView.getTranslationY();
		// Within half a pixel the card snaps into place; otherwise it slides over 300 ms, and that
		// animator is kept in pulseAnimator so a later cancel can stop it.
		if (Math.abs(translationY - f) < 0.5f) {
			this.cardView.setTranslationY(f);
		} else {
			ValueAnimator ofFloat = ValueAnimator.ofFloat(translationY, f);
			ofFloat.setDuration(300L);
			ofFloat.setInterpolator(new DecelerateInterpolator());
			ofFloat.addUpdateListener(new AnimatorUpdateHandler(this.cardView, 2));
			ofFloat.start();
			this.activity.pulseAnimator = ofFloat;
		}
		this.activity.clearCardOverlays();

		int majorArcanaResId = TarotCard.getMajorArcanaResId(this.activity, this.cardIndex); // 카드(타로카드) 이미지 리소스 식별자

		TarotCard tarotCard = (TarotCard) this.activity.cards.get(this.cardIndex);
		this.activity.luckLevel = tarotCard.getLuck(this.reversed);
		TarotActivity tarotActivity = this.activity;
		// Luck 1 or below gives one fixed color at alpha 0.6, luck 4 or above another fixed color,
		// and anything else -1; alpha stays -1 except for low luck.
		tarotActivity.highlightColor = tarotActivity.luckLevel <= 1 ? -15725032 : this.activity.luckLevel >= 4 ? -1981817 : -1;
		this.activity.highlightAlpha = this.activity.luckLevel <= 1 ? 0.6f : -1.0f;

		Bitmap cardShareBitmap = null;
		// Only reversed cards with a resolved image get a rotated bitmap; otherwise null is passed
		// on.
		if (this.reversed && majorArcanaResId != 0) {
			cardShareBitmap = this.activity.loadRotatedBitmap(majorArcanaResId);
		}

		ValueAnimator ofFloat2 = ValueAnimator.ofFloat(0.0f, 1.0f);
		ofFloat2.setDuration(7200L);
		ofFloat2.setInterpolator(new LinearInterpolator());
		// One-element arrays act as mutable flags that the update listener keeps across frames.
		final boolean[] revealed = new boolean[]{false};
		final boolean[] cutStarted = new boolean[]{false};
		final boolean[] flashStarted = new boolean[]{false};
		ofFloat2.addUpdateListener(new TarotFlipListener3(this.activity, ofFloat2, flashStarted, this.cardView, cutStarted, revealed, this.reversed, cardShareBitmap, majorArcanaResId));
		ofFloat2.addListener(new CardFlipEndListener(this.activity, this.cardView, this.reversed, cardShareBitmap, majorArcanaResId, this.cardIndex));
		this.activity.shareAnimator = ofFloat2;
		ofFloat2.start();
	}

	public TarotCardClickListener2(TarotActivity tarotActivity, ImageView imageView, float targetY, int cardIndex, boolean reversed) {
		this.activity = tarotActivity;
		this.cardView = imageView;
		this.targetY = targetY;
		this.cardIndex = cardIndex;
		this.reversed = reversed;
	}
}
