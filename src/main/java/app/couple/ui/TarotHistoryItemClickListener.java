package app.couple.ui;

import android.view.View;
import android.widget.AdapterView;

import princ.lifestyle.CoupleWidget.R;
import princ.lifestyle.CoupleWidget.TarotHistoryActivity;

/**
 * Opens the memo dialog for a tapped tarot history row.
 */
public final class TarotHistoryItemClickListener implements AdapterView.OnItemClickListener {

    public final TarotHistoryActivity activity;

    public TarotHistoryItemClickListener(TarotHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        int NONE = TarotHistoryActivity.NONE;
        // Negative or past-the-end positions do nothing.
        if (i >= 0) {
            TarotHistoryActivity activity = this.activity;
            if (i < activity.history.size()) {
                // The entry's first element keys both the memo lookup and the formatted date.
                int i2 = activity.history.get(i)[0];
                String str = activity.memos.get(i2);
                String string = activity.getString(R.string.tarot_memo_title);
                String strFormatDate = TarotCard.formatDate(i2);
                String string2 = activity.getString(R.string.tarot_memo_hint);
                TarotHistoryActivity tarotHistoryActivity = this.activity;
                com.google.android.exoplayer2.r_2 callback = new com.google.android.exoplayer2.r_2(tarotHistoryActivity, i2, 9);
                MemoDialog d = new MemoDialog(tarotHistoryActivity, string, strFormatDate, string2, str, 30, 2365765, callback);
                // If show() throws, activity.dialog is set to null rather than to a dialog that
                // never appeared.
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
