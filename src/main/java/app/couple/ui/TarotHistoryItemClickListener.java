/*
 * Opens a memo dialog for a tapped row of a TarotHistoryActivity's history list. The row's first
 * int is the day value, used to look up the existing memo, to format the dialog's date line and to
 * build the callback handed to the dialog. The dialog is stored in activity.dialog, or null when
 * showing it threw.
 */
package app.couple.ui;

import android.view.View;
import android.widget.AdapterView;

import princ.lifestyle.CoupleWidget.R;
import princ.lifestyle.CoupleWidget.TarotHistoryActivity;

public final class TarotHistoryItemClickListener implements AdapterView.OnItemClickListener {

    public final TarotHistoryActivity activity;

    public TarotHistoryItemClickListener(TarotHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Positions outside 0 to history.size() - 1 fall through both checks and do nothing.
        if (position >= 0) {
            TarotHistoryActivity activity = this.activity;
            if (position < activity.history.size()) {
                // The memo lookup may yield null when no memo exists for that day; it is passed to
                // the dialog as is.
                int day = activity.history.get(position)[0];
                String memo = activity.memos.get(day);
                String title = activity.getString(R.string.tarot_memo_title);
                String date = TarotCard.formatDate(day);
                String hint = activity.getString(R.string.tarot_memo_hint);
                TarotHistoryActivity tarotHistoryActivity = this.activity;
                com.google.android.exoplayer2.r_2 callback = new com.google.android.exoplayer2.r_2(tarotHistoryActivity, day, 9);
                MemoDialog d = new MemoDialog(tarotHistoryActivity, title, date, hint, memo, 30, 2365765, callback);
                // Any exception from show() is swallowed; activity.dialog then becomes null rather
                // than holding an unshown dialog.
                try {
                    d.show();
                } catch (Exception e) {
                    d = null;
                }
                activity.dialog = d;
                return;
            }
        }
    }
}
