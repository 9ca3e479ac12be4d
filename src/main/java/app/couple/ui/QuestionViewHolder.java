/*
 * Holds the views of one question card row. Its click listener is attached once, when the holder
 * is created, so it stays in place across rebinds.
 */
package app.couple.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import princ.lifestyle.CoupleWidget.R;

public final class QuestionViewHolder extends RecyclerView.ViewHolder {
  public final CardAdapter callback;
  public final View cardBackground;
  public final ImageView questionIcon;
  public final TextView questionText;
  public final TextView statusText;

  public QuestionViewHolder(CardAdapter cardAdapter, View view) {
    super(view);
    this.callback = cardAdapter;
    // Each id must exist in the inflated row layout, because findViewById returns null otherwise.
    this.questionText = (TextView) view.findViewById(R.id.tvQuestion);
    this.questionIcon = (ImageView) view.findViewById(R.id.ivQuestionIcon);
    this.statusText = (TextView) view.findViewById(R.id.btnStatus);
    this.cardBackground = view.findViewById(R.id.cardBg);
    view.setOnClickListener(new com.google.android.material.datepicker.k(this, 6));
  }
}
