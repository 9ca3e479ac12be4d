/*
 * When run, types one side of a tarot card's text into a TextView. It uses reversedText if
 * useSecond is set and upText otherwise, passing the text to the activity's typeText with the
 * chosen style and fixed arguments 1 and 22.
 */
package app.couple.ui;

import android.widget.TextView;

import princ.lifestyle.CoupleWidget.TarotActivity;

public final class TarotTextRunnable implements Runnable {
  public final TarotActivity activity;
  public final TarotCard textPair;
  public final TextView textView;
  public final int style;
  public final boolean useSecond;

  public TarotTextRunnable(TarotActivity tarotActivity, TextView textView, TarotCard tarotCard, boolean useSecond, int style) {
    this.activity = tarotActivity;
    this.textView = textView;
    this.textPair = tarotCard;
    this.useSecond = useSecond;
    this.style = style;
  }

  @Override // java.lang.Runnable
  public final void run() {
    TarotCard tarotCard = this.textPair;
    String text = this.useSecond ? tarotCard.reversedText : tarotCard.upText;
    this.activity.typeText(this.textView, text, 1, 22L, this.style, null);
  }
}
