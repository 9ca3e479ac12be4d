package couple;

import android.widget.ImageView;
import android.widget.TextView;

import app.couple.ui.TarotCard;
import princ.lifestyle.CoupleWidget.R;
import princ.lifestyle.CoupleWidget.TarotActivity;

/**
 * Shows the partner's card of the day beside the user's and how well the two go together. The
 * match grows with both cards' luck (1..5 each: 40 to 88), plus 6 when both face the same way and
 * 6 more for the same card.
 */
public final class MatchResultListener {
    public final TarotActivity activity;
    public final ImageView partnerCardIv;
    public final int myIndex;
    public final boolean myReversed;
    public final TextView percentTv;
    public final TextView bandTv;
    public final int today;

    public MatchResultListener(TarotActivity activity, ImageView partnerCardIv, int myIndex, boolean myReversed,
                               TextView percentTv, TextView bandTv, int today) {
        this.activity = activity;
        this.partnerCardIv = partnerCardIv;
        this.myIndex = myIndex;
        this.myReversed = myReversed;
        this.percentTv = percentTv;
        this.bandTv = bandTv;
        this.today = today;
    }

    /** The partner drew card (0..21) on day (yyyymmdd); a card of another day is not today's match. */
    public void onPartnerCard(int day, int card, boolean reversed) {
        if (activity.isActivityGone() || day != today || card < 0 || card >= activity.cards.size()) return;
        int res = TarotCard.getMajorArcanaResId(activity, card);
        if (res != 0) partnerCardIv.setImageResource(res);
        partnerCardIv.setRotation(reversed ? 180f : 0f);
        int percent = matchPercent(activity.cards.get(myIndex).getLuck(myReversed), activity.cards.get(card).getLuck(reversed),
                reversed == myReversed, card == myIndex);
        percentTv.setText(percent + "%");
        bandTv.setText(percent >= 80 ? R.string.tarot_match_band_high
                : percent >= 60 ? R.string.tarot_match_band_mid : R.string.tarot_match_band_low);
    }

    public static int matchPercent(int myLuck, int partnerLuck, boolean sameWay, boolean sameCard) {
        return Math.min(100, 40 + (myLuck + partnerLuck - 2) * 6 + (sameWay ? 6 : 0) + (sameCard ? 6 : 0));
    }
}
