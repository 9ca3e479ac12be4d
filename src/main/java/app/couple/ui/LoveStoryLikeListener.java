/*
 * Likes a love story once when its like control is tapped. It first checks that the screen is
 * alive, that a couple is set and that the network is up. It then finds the StoryComment for the
 * row, enforces the upload limit and plays the like animation. The count rises locally before
 * likeLoveStoryOnce is called, and the failure listener gets the same StoryComment. The first like
 * on a device also starts the in-app review flow.
 */
package app.couple.ui;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;

import com.airbnb.lottie.LottieAnimationView;

import java.util.ArrayList;
import java.util.HashMap;

import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.firebase.functions.FirebaseFunctions;
import princ.lifestyle.CoupleWidget.R;
import princ.lifestyle.CoupleWidget.SMainActivity;

public final class LoveStoryLikeListener implements View.OnClickListener {
  public final StoryListAdapter owner;
  public final StoryViewHolder viewHolder;

  public LoveStoryLikeListener(StoryListAdapter storyListAdapter, StoryViewHolder storyViewHolder) {
    this.owner = storyListAdapter;
    this.viewHolder = storyViewHolder;
  }

  @Override // android.view.View.OnClickListener
  public final void onClick(View view) {
    StoryViewHolder storyViewHolder = this.viewHolder;
    LottieAnimationView lottieAnimationView = storyViewHolder.animation;
    StoryListAdapter storyListAdapter = this.owner;
    ArrayList items = storyListAdapter.items;
    SMainActivity activity = storyListAdapter.activity;
    if (storyListAdapter.isActivityAlive() && AppUtils.currentCouple != null && AppUtils.isNetworkAvailable(activity)) {
      int bindingAdapterPosition = storyViewHolder.getBindingAdapterPosition();
      // -1 is RecyclerView.NO_POSITION. A header row shifts every item down by one, so adapter
      // position 3 maps to items index 2.
      if (bindingAdapterPosition != -1) {
        if (storyListAdapter.hasHeader) {
          bindingAdapterPosition--;
        }
        StoryComment storyComment = (bindingAdapterPosition < 0 || bindingAdapterPosition >= items.size()) ? null : (StoryComment) items.get(bindingAdapterPosition);
        // The liked flag, read from the likes map on load and set again below, blocks a second
        // like on the same item.
        if (storyComment == null || storyComment.liked) {
          return;
        }
        // Comment posting reads the same upload counter, so uploads of both kinds add up toward
        // the limit of 100.
        if (AppUtils.getUploadCount(activity) >= 100) {
          Toast.makeText(activity, R.string.day_upload_max, 0).show();
          return;
        }
        AppUtils.incrementUploadCount(activity);
        AppUtils.prepareAnimation(false, lottieAnimationView, 0);
        lottieAnimationView.playAnimation();
        // Updated before the server answers so the count changes at once; for example, 4 becomes 5
        // and the label shows "5".
        storyComment.liked = true;
        storyComment.likeCount++;
        storyViewHolder.likeCount.setText("" + storyComment.likeCount);
        String coupleId = AppUtils.currentCouple.id;
        String docId = storyComment.docId;
        FirebaseFunctions cloudFunctions = FirebaseFunctions.getInstance();
        HashMap map = new HashMap();
        map.put("coupleId", coupleId);
        map.put("docId", docId);
        cloudFunctions.getHttpsCallable("likeLoveStoryOnce").call(map).addOnSuccessListener(new ResultSuccessListener(0)).addOnFailureListener(new CoupleFailureListener(11, this, storyComment));
        SharedPreferences sharedPreferences = activity.getSharedPreferences("couplewidget", 0);
        // Ask for an in-app review only once
        if (sharedPreferences.getInt("REVIEW_CNT", 0) <= 1) {
          SharedPreferences.Editor editor = sharedPreferences.edit();
          editor.putInt("REVIEW_CNT", 2);
          // commit() writes synchronously, so the counter is already 2 when the review flow starts
          // and later likes skip this block.
          editor.commit();
          ReviewManager reviewManager = ReviewManagerFactory.create(activity);
          reviewManager.requestReviewFlow().addOnCompleteListener(new ReviewCompleteListener(reviewManager, activity, 0));
        }
      }
    }
  }
}
