/*
 * Handles the two buttons of the answer screen, chosen by mode: mode 0 closes the screen, and any
 * other mode submits the typed answer. Both paths first hide the soft keyboard from the
 * answerInput window. Submitting trims the text and converts it through DateFormatter.toSpannable.
 * It then either opens a seal confirmation dialog, whose ConfirmDialogListener receives this
 * listener, the plain text and the trimmed text, or shows a short toast asking for input.
 */
package app.couple.ui;

import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import listeners.ConfirmDialogListener;
import princ.lifestyle.CoupleWidget.CQAnswerActivity;
import princ.lifestyle.CoupleWidget.R;

public final class CQAnswerClickListener implements View.OnClickListener {
    public final int mode;
    public final CQAnswerActivity activity;

    /**
     * mode is fixed per instance: 0 means close, and every other value means submit.
     */
    public CQAnswerClickListener(CQAnswerActivity cQAnswerActivity, int mode) {
        this.mode = mode;
        this.activity = cQAnswerActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                boolean showing = CQAnswerActivity.defaultShareOn;
                CQAnswerActivity cQAnswerActivity = this.activity;
                InputMethodManager inputMethodManager = (InputMethodManager) cQAnswerActivity.getSystemService("input_method");
                View answerView;
                // The keyboard is hidden only when both the input method service and the answer
                // view exist; otherwise this step is skipped.
                if (inputMethodManager != null && (answerView = cQAnswerActivity.answerInput) != null) {
                    inputMethodManager.hideSoftInputFromWindow(answerView.getWindowToken(), 0);
                }
                cQAnswerActivity.finish();
                // Replaces the default exit animation with a fade, applied right after finish.
                cQAnswerActivity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
            default:
                boolean showingNow = CQAnswerActivity.defaultShareOn;
                CQAnswerActivity cQAnswerActivity2 = this.activity;
                InputMethodManager inputMethodManager2 = (InputMethodManager) cQAnswerActivity2.getSystemService("input_method");
                View answerView2;
                if (inputMethodManager2 != null && (answerView2 = cQAnswerActivity2.answerInput) != null) {
                    inputMethodManager2.hideSoftInputFromWindow(answerView2.getWindowToken(), 0);
                }
                CharSequence text = cQAnswerActivity2.answerInput.getText();
                CharSequence charSequence;
                if (text == null) {
                    charSequence = "";
                } else {
                    // Trims whitespace from both ends by hand and keeps the result a CharSequence
                    // rather than a String. For "  hi \n", start stops at 2 and length drops to 4,
                    // giving "hi". An all-whitespace text ends with start equal to length and
                    // yields an empty sequence.
                    int length = text.length();
                    int start = 0;
                    while (start < length && Character.isWhitespace(text.charAt(start))) {
                        start++;
                    }
                    while (length > start && Character.isWhitespace(text.charAt(length - 1))) {
                        length--;
                    }
                    charSequence = text.subSequence(start, length);
                }
                String answerText = ((SpannableStringBuilder) DateFormatter.toSpannable(charSequence).builder).toString();
                // Text that is empty as a string still counts as an answer when
                // DateFormatter.hasSpans reports spans on the trimmed text.
                if (answerText.length() > 0 || DateFormatter.hasSpans(charSequence)) {
                    ConfirmDialog2.show(cQAnswerActivity2, cQAnswerActivity2.getString(R.string.cq_seal_confirm_title), cQAnswerActivity2.getString(R.string.cq_seal_confirm_desc), cQAnswerActivity2.getString(R.string.yes), cQAnswerActivity2.getString(R.string.cancel), new ConfirmDialogListener(this, answerText, charSequence, 16), null);
                } else {
                    // 0 is Toast.LENGTH_SHORT.
                    Toast.makeText(cQAnswerActivity2, R.string.input_text, 0).show();
                }
                break;
        }
    }
}
