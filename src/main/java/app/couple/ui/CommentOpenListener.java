/*
 * Opens the comment bottom sheet for the post whose row was tapped in the love story list. The row
 * is mapped back to a PostData item by the holder's adapter position, minus one when a header is
 * present. A permission check then either shows a toast or hands the post to the sheet through a
 * static field and its id through the fragment arguments.
 */
package app.couple.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;

import princ.lifestyle.CoupleWidget.R;

public final class CommentOpenListener implements View.OnClickListener {
  public final LoveStoryAdapter owner;
  public final ShopItemHolder viewHolder;

  public CommentOpenListener(LoveStoryAdapter loveStoryAdapter, ShopItemHolder shopItemHolder) {
    this.owner = loveStoryAdapter;
    this.viewHolder = shopItemHolder;
  }

  @Override // android.view.View.OnClickListener
  public final void onClick(View view) {
    PostData postData;
    LoveStoryAdapter loveStoryAdapter = this.owner;
    FragmentActivity fragmentActivity = loveStoryAdapter.activity;
    ArrayList items = loveStoryAdapter.items;
    if (loveStoryAdapter.isActivityAlive()) {
      int bindingAdapterPosition = this.viewHolder.getBindingAdapterPosition();
      // -1 is RecyclerView.NO_POSITION, reported while a row is being removed or rebound; that
      // value and any index outside items yield no post, and the click is ignored.
      if (bindingAdapterPosition != -1) {
        if (loveStoryAdapter.hasHeader) {
          bindingAdapterPosition--;
        }
        postData = (bindingAdapterPosition < 0 || bindingAdapterPosition >= items.size()) ? null : (PostData) items.get(bindingAdapterPosition);
      } else {
        postData = null;
      }
      if (postData == null || AppUtils.currentCouple == null) {
        return;
      }
      if (!AppUtils.isCommentAllowed(false)) {
        if (fragmentActivity != null) {
          Toast.makeText(fragmentActivity, R.string.preview_comment_disabled, 0).show();
        }
      } else {
        // show() below uses the same tag, so a second tap while the sheet is open does not stack
        // another sheet.
        if (AppUtils.isSheetShown("OFMCommentBottomSheet")) {
          return;
        }
        // The field is static, so it holds the tapped post until the next open overwrites it.
        CommentSheetFragment.sharedSession = postData;
        String docId = postData.docId;
        CommentSheetFragment commentSheetFragment = new CommentSheetFragment();
        Bundle bundle = new Bundle();
        bundle.putString("docId", docId);
        commentSheetFragment.setArguments(bundle);
        commentSheetFragment.show(fragmentActivity.getSupportFragmentManager(), "OFMCommentBottomSheet");
      }
    }
  }
}
