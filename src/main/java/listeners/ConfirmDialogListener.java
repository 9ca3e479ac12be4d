package listeners;

import android.content.ContentValues;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.view.View;

import app.adapter.CallbackAdapter;
import app.couple.ui.AppUtils;
import app.couple.ui.BackupInfo;
import app.couple.ui.CQAnswerClickListener;
import app.couple.ui.Callback3;
import app.couple.ui.ColorHelper;
import app.couple.ui.DateFormatter;
import app.holder.CallbackArgs;
import princ.lifestyle.CoupleWidget.CQAnswerActivity;
import princ.lifestyle.CoupleWidget.R;

/**
 * The OK of one of the app's confirm dialogs; the role picks the caller. Role 16: the writer of a
 * couple-question answer confirmed sealing it (CQAnswerClickListener). The answer (plain text and
 * its formatting) is stored, sealed and dated today; with the share switch on it also goes to the
 * couple's space, and the screen closes when that share ends.
 */
public final class ConfirmDialogListener implements Callback3 {
    public final Object owner;
    public final String text;
    public final CharSequence content;
    public final int role;

    public ConfirmDialogListener(Object owner, String text, CharSequence content, int role) {
        this.owner = owner;
        this.text = text;
        this.content = content;
        this.role = role;
    }

    @Override
    public void onDone() {
        switch (role) {
            case 16:
                sealAnswer(((CQAnswerClickListener) owner).activity);
                break;
            default:
                break;
        }
    }

    private void sealAnswer(CQAnswerActivity activity) {
        // A second confirmation (a double tap) seals nothing twice.
        if (activity.answerSealed || activity.question == null) return;
        activity.answerSealed = true;
        BackupInfo question = activity.question;
        Editable editable = content instanceof Editable ? (Editable) content : new SpannableStringBuilder(content);
        String rich = DateFormatter.formatRich(editable, question.remoteUrl);
        synchronized (activity.db) {
            ContentValues values = new ContentValues();
            values.put("answer", text);
            values.put("answerRich", rich);
            values.put("seal", 1);
            values.put("answerDate", AppUtils.todayKey());
            activity.db.getWritableDatabase().update("CoupleQuestion", values, "question_id = ?",
                    new String[]{String.valueOf(question.backupType)});
        }
        boolean share = activity.coupleShareArea.getVisibility() == View.VISIBLE && activity.shareSwitch.isChecked();
        if (!share) {
            activity.showSealedAndFinish();
            return;
        }
        CallbackAdapter callback = new CallbackAdapter(new CallbackArgs(activity, String.valueOf(question.backupType),
                "q" + question.backupType), 27);
        // Shares are capped at 100 a day; the answer stays sealed on this phone either way.
        if (AppUtils.getDailyCount(activity) >= 100) {
            callback.onFailure(activity.getString(R.string.day_upload_max), null);
            return;
        }
        if (activity.edgeToEdge != null) activity.edgeToEdge.show();
        ColorHelper.uploadRecord(activity, activity.db.getQuestionById(question.backupType), callback);
    }
}
