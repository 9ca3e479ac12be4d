/*
 * Handles the send and close buttons of the comment sheet, chosen by action, and any action other
 * than 0 dismisses the sheet. Sending checks the trimmed text and counts it against the upload
 * limit. It then puts a placeholder comment at the top of the list, locks the input and calls the
 * addLoveStoryComment cloud function, and both result listeners receive the placeholder id.
 */
package app.couple.ui;

import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;

import com.google.firebase.functions.FirebaseFunctions;
import princ.lifestyle.CoupleWidget.R;
import app.couple.tasks.SuccessDispatcher;

public final class CommentSubmitListener implements View.OnClickListener {
  public final int action;
  public final CommentBottomSheet fragment;

  public CommentSubmitListener(CommentBottomSheet fragment, int action) {
    this.action = action;
    this.fragment = fragment;
  }

  @Override // android.view.View.OnClickListener
  public final void onClick(View view) {
    switch (this.action) {
      case 0:
        CommentBottomSheet fragment = this.fragment;
        // Nothing happens when the sheet's view is gone or there is no network, so the typed text
        // stays in the input.
        if (fragment.isViewAlive() && AppUtils.isNetworkAvailable(fragment.getContext())) {
          String body = fragment.commentInput.getText().toString().trim();
          if (!body.isEmpty()) {
            // Example: a 201-character comment only shows the limit toast, and the input is kept
            // so it can be edited.
            if (body.length() > 200) {
              if (fragment.isViewAlive()) {
                Toast.makeText(fragment.getContext(), fragment.getString(R.string.reply_max_200), 0).show();
              }
            } else if (AppUtils.getUploadCount(fragment.getContext()) >= 100) {
              Toast.makeText(fragment.getContext(), R.string.day_upload_max, 0).show();
            } else {
              // The count rises before the call is made, so a comment that later fails still
              // counts toward the limit of 100.
              AppUtils.incrementUploadCount(fragment.getContext());
              // Placeholder id until the server confirms the comment
              String tempId = "temp_" + System.currentTimeMillis();
              Note comment = new Note(tempId, AppUtils.getDefaultTitle(), body);
              comment.docId = tempId;
              // Inserted at index 0, which matches notifyItemInserted(0) and the scroll to the
              // top.
              fragment.comments.add(0, comment);
              if (fragment.isViewAlive()) {
                RecyclerView.Adapter adapter = fragment.commentAdapter;
                if (adapter != null) {
                  adapter.notifyItemInserted(0);
                  fragment.commentsList.scrollToPosition(0);
                }
              }
              fragment.commentInput.setText("");
              // The input and send button stay disabled after this, and nothing in this method
              // enables them again.
              fragment.commentInput.setEnabled(false);
              fragment.sendButton.setEnabled(false);
              fragment.sendButton.setAlpha(0.3f);
              fragment.sendButton.setColorFilter(fragment.getResources().getColor(R.color.gray));
              fragment.updateEmptyState();
              String coupleId = AppUtils.currentCouple.id;
              String docId = fragment.docId;
              FirebaseFunctions cloudFunctions = FirebaseFunctions.getInstance();
              HashMap map = new HashMap();
              map.put("coupleId", coupleId);
              map.put("docId", docId);
              map.put("body", body);
              // Besides the placeholder id that both listeners share, the failure listener also
              // gets the body text.
              cloudFunctions.getHttpsCallable("addLoveStoryComment").call(map).addOnSuccessListener(new SuccessDispatcher(this, tempId, 7)).addOnFailureListener(new CommentFailureListener(this, tempId, body, 1));
            }
          }
        }
        break;
      default:
        this.fragment.dismiss();
        break;
    }
  }
}
