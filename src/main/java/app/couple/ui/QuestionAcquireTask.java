/*
 * Marks one question as acquired today, but only once. The update matches only a row whose
 * acquire_date is still 0, so the count of changed rows tells a first acquisition from a repeat.
 * On a first acquisition it shows a toast and redraws the matching card in QuestionCardAdapter.
 */
package app.couple.ui;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.widget.Toast;

import java.util.ArrayList;

import princ.lifestyle.CoupleWidget.R;

// 질문의 획득 날짜를 기록하고, 새로 획득했으면 알린 뒤 해당 항목을 갱신한다.
public final class QuestionAcquireTask implements VoidCallback {
    public final QuestionCardAdapter owner;
    public final long questionId;
    public QuestionAcquireTask(QuestionCardAdapter owner, long questionId) {
        this.owner = owner;
        this.questionId = questionId;
    }

    @Override
    public final void onComplete() {
        int dateKey = AppUtils.todayKey();
        QuestionCardAdapter adapter = this.owner;
        SQLiteOpenHelper helper = adapter.database;
        // The id is narrowed to int only for the SQL text; the list search below compares the full
        // long questionId.
        int id = (int) this.questionId;
        boolean acquired;
        // Locking on the helper orders this write with any other code that synchronizes on the
        // same helper.
        synchronized (helper) {
            SQLiteDatabase db = helper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("acquire_date", Integer.valueOf(dateKey));
            int updated = db.update("CoupleQuestion", values,
                    "question_id = " + id + " AND acquire_date = 0", null);
            acquired = updated > 0;
        }
        if (acquired) {
            android.widget.Toast.makeText(adapter.activity, R.string.cq_acquired_new_question, android.widget.Toast.LENGTH_SHORT).show();
            ArrayList questions = adapter.questions;
            int position = -1;
            for (int i = 0; i < questions.size(); i++) {
                if (((Question) questions.get(i)).questionId == this.questionId) {
                    position = i;
                    break;
                }
            }
            if (position != -1) {
                // A header row shifts adapter positions by one, so list index 2 becomes adapter
                // position 3. If the question is not in the list, nothing is redrawn.
                adapter.notifyItemChanged(adapter.hasHeader ? position + 1 : position);
            }
        }
    }

}
