/*
 * Handles the comment sheet's buttons: type 0 sends a new comment and any other type dismisses the
 * sheet. Sending validates the text and counts it against a daily limit. It then inserts the
 * comment at the top of the list under a temporary id and locks the input. Finally it calls the
 * addOFMComment cloud function, whose success and failure listeners receive that same temporary id
 * so they can match the placeholder.
 */
package app.couple.ui;

import android.view.View;
import android.widget.Toast;

import com.google.firebase.functions.FirebaseFunctions;

import java.util.HashMap;

import app.couple.tasks.SuccessDispatcher;
import princ.lifestyle.CoupleWidget.R;

public final class CommentSubmitListener2 implements View.OnClickListener {

    public final CommentSheetFragment panel;
    public final int type;

    public CommentSubmitListener2(CommentSheetFragment panel, int type) {
        this.type = type;
        this.panel = panel;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                CommentSheetFragment panel = this.panel;
                // Skips when the fragment is not ready, there is no network, or the loading flag
                // shows a previous send is still pending.
                if (!panel.isReady() || !AppUtils.isNetworkConnected(panel.getContext()) || panel.loading) return;

                String text = panel.commentInput.getText().toString().trim();
                if (text.isEmpty()) return;

                // Text longer than 200 characters after trimming is rejected with a toast instead
                // of being sent.
                if (text.length() > 200) {
                    if (!panel.isReady()) return;
                    Toast.makeText(panel.getContext(), panel.getString(R.string.reply_max_200), Toast.LENGTH_SHORT).show();
                    return;
                }
                // At 100 sends for the day only a toast is shown; otherwise the counter is
                // incremented here, before the network call is made.
                if (AppUtils.getDailyUploadCount(panel.getContext()) >= 100) {
                    Toast.makeText(panel.getContext(), R.string.day_upload_max, Toast.LENGTH_SHORT).show();
                    return;
                }
                AppUtils.incrementDailyUploadCount(panel.getContext());

                // Shown immediately under a temporary id until the server call returns
                String tempId = "temp_" + System.currentTimeMillis();
                Note entry2 = new Note(tempId, AppUtils.getCurrentUserId(), text);
                entry2.docId = tempId;
                panel.comments.add(0, entry2);
                if (panel.isReady() && panel.commentAdapter != null) {
                    panel.commentAdapter.notifyItemInserted(0);
                    panel.commentsList.scrollToPosition(0);
                }

                panel.commentInput.setText("");
                panel.commentInput.setEnabled(false);
                panel.sendButton.setEnabled(false);
                panel.sendButton.setAlpha(0.3F);
                panel.sendButton.setColorFilter(panel.getResources().getColor(R.color.gray));
                panel.updateEmptyState();
                // Set after the input is locked, so the guard at the top rejects further taps
                // while this request is pending.
                panel.loading = true;

                String coupleId = AppUtils.currentCouple.id;
                String docId = panel.docId;
                HashMap<String, Object> params = new HashMap<>();
                params.put("coupleId", coupleId);
                params.put("docId", docId);
                params.put("body", text);

                FirebaseFunctions.getInstance().getHttpsCallable("addOFMComment")
                        .call(params).addOnSuccessListener(new SuccessDispatcher(this, tempId, 11)).addOnFailureListener(new CommentFailureListener(this, tempId, text, 2));
                break;
            default:
                this.panel.dismiss();
                break;
        }
    }
}
