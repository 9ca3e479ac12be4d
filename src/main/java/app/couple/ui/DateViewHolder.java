/*
 * Caches the date text of a date-separator row and tints it and its line view with the activity's
 * theme endColor, drawing the line at 40 percent opacity.
 */
package app.couple.ui;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import princ.lifestyle.CoupleWidget.R;
import princ.lifestyle.CoupleWidget.SMainActivity;

/**
 * 日期分隔行 ViewHolder
 */
public final class DateViewHolder extends RecyclerView.ViewHolder {

    public final TextView dateText;

    public DateViewHolder(SMainActivity activity, View view) {
        super(view);
        dateText = view.findViewById(R.id.tvDate);
        TextView dateLine = view.findViewById(R.id.textViewLine);
        SMainActivity.setupHeaderCloseButton(activity, view);

        // 应用主题结束色
        if (activity != null && activity.themeColors != null) {
            dateText.setTextColor(activity.themeColors.endColor);
            dateLine.setBackgroundColor(activity.themeColors.endColor);
            dateLine.setAlpha(0.4f);
        }
    }
}
