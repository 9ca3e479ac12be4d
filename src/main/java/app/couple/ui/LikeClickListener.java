/*
 * Handles a tap on a post's like control by applying the like locally at once and then confirming
 * it through a Firebase callable function. The tap is ignored when the activity is gone, no couple
 * or sign-in is present, the row is detached, the post is already liked or today's like limit is
 * reached. The first qualifying like also launches the in-app review flow once, gated by a counter
 * in shared preferences.
 */
package app.couple.ui;

import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;

import java.util.ArrayList;
import java.util.HashMap;

import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.firebase.functions.FirebaseFunctions;
import princ.lifestyle.CoupleWidget.R;
import princ.lifestyle.CoupleWidget.SMainActivity;
import tasks.TaskFailureListener;

public final class LikeClickListener implements View.OnClickListener {
    public final LoveStoryAdapter adapter;
    public final ShopItemHolder holder;

    public LikeClickListener(LoveStoryAdapter adapter, ShopItemHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        final ShopItemHolder holder = this.holder;
        LottieAnimationView spark = holder.sparkAnimation;
        final LoveStoryAdapter adapter = this.adapter;
        final ArrayList<PostData> items = adapter.items;
        final SMainActivity activity = adapter.activity;

        // Bails out before any state is touched, so an early return leaves the like count and
        // daily counter unchanged.
        if (!adapter.isActivityAlive()) return;
        if (AppUtils.currentCouple == null || !AppUtils.isSignedIn(activity)) return;

        final int position = holder.getBindingAdapterPosition();
        if (position == RecyclerView.NO_POSITION) return;

        // hasHeader 반영하여 items 인덱스 변환
        int dataIndex = adapter.hasHeader ? position - 1 : position;
        // Adapter positions count a header row when hasHeader is set, so with a header, position 3
        // maps to items index 2, and position 0 (the header itself) gives -1 and is rejected here.
        PostData post = (dataIndex >= 0 && dataIndex < items.size()) ? items.get(dataIndex) : null;
        if (post == null) return;

        if (post.liked) return; // 이미 좋아요함

        // At 100 likes for the day the tap only shows a toast; the check comes before the
        // increment, so the 100th like is still allowed.
        if (AppUtils.getDailyLikeCount(activity) >= 100) {
            Toast.makeText(activity, R.string.day_upload_max, Toast.LENGTH_SHORT).show();
            return;
        }

        // The daily counter is raised before the server call, so a like whose call later fails
        // still counts toward the limit.
        AppUtils.increaseDailyLikeCount(activity);

        // Resets the spark animation before playing it so a fresh run starts from the beginning.
        AppUtils.setAnimationState(false, spark, 0);

        spark.playAnimation();

        // 낙관적 업데이트
        post.liked = true;
        post.likeCount += 1;
        holder.description.setText("" + post.likeCount);

        final String coupleId = AppUtils.currentCouple.id;
        String docId = post.docId;

        // Cloud Function 호출
        FirebaseFunctions cloudFunctions = FirebaseFunctions.getInstance();
        HashMap<String, Object> data = new HashMap<>();
        data.put("coupleId", coupleId);
        data.put("docId", docId);
        // The success listener's mode 1 does nothing, so only the failure path reacts to the
        // call's result.
        cloudFunctions.getHttpsCallable("likeOFMOnce").call(data)
                .addOnSuccessListener(new ResultSuccessListener(1))
                .addOnFailureListener(new TaskFailureListener(this, 2));

        // 리뷰 요청 — 한 번만
        android.content.SharedPreferences sp = activity.getSharedPreferences("couplewidget", android.content.Context.MODE_PRIVATE);
        int reviewCnt = sp.getInt("REVIEW_CNT", 0);
        // A stored value of 0 or 1 triggers the review flow; writing 2 with a synchronous commit
        // means later likes skip this block.
        if (reviewCnt <= 1) {
            android.content.SharedPreferences.Editor e = sp.edit();
            e.putInt("REVIEW_CNT", 2);
            e.commit();
            ReviewManager rm = ReviewManagerFactory.create(activity);
            rm.requestReviewFlow().addOnCompleteListener(new ReviewCompleteListener(rm, activity, 1));
        }
    }
}
