/*
 * Feeds a RecyclerView of couple diary stories, optionally topped by a header row and ended by a
 * loading-footer row, so each adapter position maps to a list index by subtracting one when the
 * header shows. onCreateViewHolder attaches tap, like and long-press handlers once per story
 * holder, and each handler finds its item at click time from getBindingAdapterPosition.
 * onBindViewHolder fills text, counts, sticker, an optional photo loaded from Firebase Storage
 * through Glide and, on every tenth row, an ad slot. Likes and deletions share the upload counter
 * in PR and call remote services, and isDeleteLock keeps at most one deletion in flight. Callers
 * toggle the header and footer through setShowHeader and setLoading so that notifications stay in
 * step with getItemCount.
 */
package princ.lifestyle.CoupleWidget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.firebase.Timestamp;
import com.google.firebase.functions.HttpsCallableResult;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;

import java.util.ArrayList;
import java.util.Calendar;

import princ.utils.DPIUtil;

class SDiaryAdapterWithLoading extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder: header 0,
     * story 1, loading footer 2.
     */
    private static final int VIEW_TYPE_ITEM    = 1;
    private static final int VIEW_TYPE_LOADING = 2;
    private static final int VIEW_TYPE_HEADER  = 0;
    /**
     * Set while a deletion request is pending and cleared by either result callback. While it is
     * true, a long press is consumed with no action and both showDeleteStoryDialog and deleteStory
     * return at once. It is public, so code outside the adapter can read or change it.
     */
    public boolean isDeleteLock= false;

    /**
     * Backing list, held by reference and not copied, so the owner's changes show up only after it
     * notifies this adapter.
     */
    private ArrayList<SStoryItem> diaryList;
    private SMainActivity context;
    /**
     * True while the loading footer is counted as the last adapter position.
     */
    private boolean isLoading = false;
    private boolean showHeader = true; // 헤더 표시 여부

    /**
     * Screen width in pixels from the default display, used as the base for photo heights.
     */
    public int width = 0;

    /**
     * Photo height for ratio 1 items, two thirds of the width; for example, a width of 1080 gives
     * 720.
     */
    private int mMainPicHeight=0;

    /**
     * Sticker view height: 30 dp converted to pixels once.
     */
    private int px30 = 0;

    DataMgr dataMgr = null;
    /**
     * Main-thread handler used for the delayed ad attach and for the delayed deletion after
     * confirmation.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Ad slot number passed to PR.attachMRECAd; every delayed ad task overwrites it just before
     * using it.
     */
    int mrecNum = 1;
    public SDiaryAdapterWithLoading(SMainActivity context, ArrayList<SStoryItem> diaryList) {
        this.context = context;
        this.diaryList = diaryList;

        // Makes RecyclerView use getItemId to keep rows matched across updates, so every position
        // needs a steady id.
        setHasStableIds(true);

        px30 = DPIUtil.getInstance().dp2px(30);

        // Reads the display size once, at construction.
        android.view.Display display = ((android.view.WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        android.graphics.Point size = new android.graphics.Point();
        display.getSize(size);
        width = size.x;
        mMainPicHeight = width*2/3;

        dataMgr = new DataMgr(context);
    }

    /**
     * Guards UI work: the host activity must still be alive before toasts, dialogs, Glide or
     * fragment calls use it.
     */
    private boolean isContextValid() {
        return context != null && !context.isFinishing() && !context.isDestroyed();
    }

    @Override
    public long getItemId(int position) {
        // Header and loading rows take fixed ids at the top of the long range, well above any
        // value an int hashCode can produce.
        if (position == 0 && showHeader) return Long.MAX_VALUE;           // 헤더 id
        if (showHeader) position--;                                       // 헤더가 있으면 실제 데이터 인덱스 조정
        // After the header shift, index diaryList.size() is the footer slot; for example, with a
        // header and 5 items, position 6 becomes 5 and gets the loading id.
        if (position == diaryList.size() && isLoading) return Long.MAX_VALUE - 1; // 로딩 id
        if (position >= 0 && position < diaryList.size()) {
            // Story rows use the hash of the story id string, so a row's id follows the story and
            // not its position.
            return diaryList.get(position).id.hashCode();
        }
        // Positions outside the header, items and footer have no id.
        return RecyclerView.NO_ID;
    }

    /**
     * The header is always position 0, so showing or hiding it inserts or removes that position
     * and shifts every story row by one.
     */
    public void setShowHeader(boolean show) {
        if (this.showHeader != show) {
            this.showHeader = show;
            if (show) {
                notifyItemInserted(0);
            } else {
                notifyItemRemoved(0);
            }
        }
    }

    public void setLoading(boolean loading) {
        // Only a real change notifies, so repeated calls with the same value never insert or
        // remove twice.
        if (this.isLoading != loading) {
            this.isLoading = loading;
            // The footer is always last. When turned on, the count already includes it, so its
            // index is count - 1. When turned off, the count no longer includes it, so its old
            // index equals the new count. For example, with a header and 5 items, turning it on
            // gives a count of 7 and inserts at 6; turning it off gives 6 and removes at 6.
            int pos = getItemCount(); // 로딩은 항상 마지막
            if (loading) {
                notifyItemInserted(pos - 1);
            } else {
                notifyItemRemoved(pos);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0 && showHeader) return VIEW_TYPE_HEADER;
        // Every non-header position that is not the footer slot is reported as a story;
        // onBindViewHolder range-checks the index before using it.
        int pos = showHeader ? position - 1 : position;
        if (pos == diaryList.size() && isLoading) return VIEW_TYPE_LOADING;
        return VIEW_TYPE_ITEM;
    }

    /**
     * Asks the Play In-App Review API for a review flow and launches it only when that request
     * succeeds; a failed request is ignored and the launch result is not used.
     */
    public void requestReview(Activity activity) {
        final ReviewManager manager = ReviewManagerFactory.create(activity);
        Task<ReviewInfo> request = manager.requestReviewFlow();
        request.addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                ReviewInfo reviewInfo = task.getResult();
                Task<Void> flow = manager.launchReviewFlow(activity, reviewInfo);
                flow.addOnCompleteListener(task2 -> {
                    // 리뷰 완료 후 동작(없음)
                });
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        if (viewType == VIEW_TYPE_HEADER) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_s_lovestory_header, parent, false);
            return new HeaderViewHolder(view);
        } else if (viewType == VIEW_TYPE_LOADING) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_loading_footer, parent, false);
            return new LoadingViewHolder(view);
        } else {
            View view = LayoutInflater
                    .from(parent.getContext())
                    .inflate(R.layout.s_story_list_item, parent, false);

            // Listeners are attached once per holder here and not on each bind, so each one looks
            // up its item from the holder's current adapter position when it fires.
            final StoryViewHolder viewHolder = new StoryViewHolder(view);
            // Empty listener on the ad area, which makes it clickable, so taps there are taken by
            // this view and do not reach the row's comment handler.
            viewHolder.mrecLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

            // 좋아요 버튼
            viewHolder.lottieHeart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A like needs a live activity, a couple document and a connected couple.
                    if (!isContextValid()) return;
                    if (PR.sCoupleDoc == null || !PR.isConnectedCouple(false)) return;

                    int position = viewHolder.getBindingAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) return;

                    // Turns the adapter position into a diaryList index by skipping the header.
                    if (showHeader) position--;

                    // 안전하게 리스트 접근
                    SStoryItem clickedItem = null;
                    if (position >= 0 && position < diaryList.size()) {
                        clickedItem = diaryList.get(position);
                    }

                    if (clickedItem == null) return;

                    final SStoryItem item = clickedItem; // 이후 콜백에서 사용

                    // Only an unliked item reacts; tapping a heart that is already liked does
                    // nothing.
                    if (!item.likedByMe) {

                        // ===== [1] 업로드 제한 체크 =====
                        int uploadCnt = PR.getUploadCnt(context);
                        // Likes count against the same upload limit as deletions. The counter is
                        // raised before the server call, so a call that fails still uses up one
                        // attempt.
                        if (uploadCnt >= PR.MAX_UPLOAD_COUNT) {
                            Toast.makeText(context, R.string.day_upload_max, Toast.LENGTH_SHORT).show();
                            return; // 업로드 시도 차단
                        }
                        PR.setUploadCnt(context); // 업로드 시도 카운트

                        // 1. 애니메이션 및 UI 낙관적 갱신
                        viewHolder.lottieHeart.playAnimation();

                        // The flag and the count change before the server answers, so the row
                        // shows the like at once and later rebinds keep it.
                        item.likedByMe = true;
                        item.likeCount += 1;
                        viewHolder.tvHeartCount.setText("" + item.likeCount);

                        // 2. 서버 업데이트 (Firebase Functions)
                        String coupleId = PR.sCoupleDoc.coupleId;
                        String postId = item.id;

                        // The server records the like for this couple and post. Success needs no
                        // further step, and failure only shows the exception message.
                        CoupleFunctions.likeOnce(coupleId, postId)
                                .addOnSuccessListener(new OnSuccessListener<HttpsCallableResult>() {
                                    @Override
                                    public void onSuccess(HttpsCallableResult result) {
                                        // 로컬 갱신은 이미 수행됨
                                    }
                                })
                                .addOnFailureListener(new OnFailureListener() {
                                    @Override
                                    public void onFailure(@NonNull Exception e) {
                                        if (isContextValid()) {
                                            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });


                        // ===== [2] 리뷰 요청 (최초 1회) =====
                        SharedPreferences prefs = context.getSharedPreferences(PR.SHARED_NAME, Context.MODE_PRIVATE);
                        // A stored count of 0 or 1 triggers the review prompt and is then set to
                        // 2, so while the stored value stays at 2 the prompt is not requested
                        // again.
                        int reviewCnt = prefs.getInt(PR.SHARED_REVIEW_CNT, 0);
                        if (reviewCnt <= 1) {
                            SharedPreferences.Editor editor = prefs.edit();
                            editor.putInt(PR.SHARED_REVIEW_CNT, 2);
                            editor.apply();
                            // 리뷰 창 띄우기
                            requestReview(SDiaryAdapterWithLoading.this.context);
                        }
                    }
                }
            });

            // Tapping a story row opens the comment bottom sheet for it; the item is passed
            // through a static field as well as by id.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!isContextValid()) return;

                    int position = viewHolder.getBindingAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) return;

                    if (showHeader) position--;

                    // 안전하게 리스트 접근
                    SStoryItem clickedItem = null;
                    if (position >= 0 && position < diaryList.size()) {
                        clickedItem = diaryList.get(position);
                    }

                    if (clickedItem == null) return;

                    final SStoryItem item = clickedItem; // 이후 콜백에서 사용

                    // Without a couple document the sheet is not opened.
                    if (PR.sCoupleDoc == null) return;
                    SCommentBottomSheetFragment.selectItem = item;
                    SCommentBottomSheetFragment.newInstance(item.id)
                            .show(context.getSupportFragmentManager(), "CommentBottomSheet");
                }
            });


            // 롱 프레스로 삭제 처리
            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (!isContextValid()) return false;

                    // While a deletion is pending, the long press is consumed with no action.
                    if(isDeleteLock) return true;

                    // When the couple is not connected, the press is consumed silently.
                    if (!PR.isConnectedCouple(false)) return true;

                    int position = viewHolder.getBindingAdapterPosition();
                    // Returning false for a position that cannot be resolved lets the long press
                    // go on unhandled.
                    if (position == RecyclerView.NO_POSITION) return false;

                    if (showHeader) position--;

                    // 안전하게 리스트 접근
                    SStoryItem clickedItem = null;
                    if (position >= 0 && position < diaryList.size()) {
                        clickedItem = diaryList.get(position);
                    }
                    if (clickedItem == null) return false;

                    final SStoryItem item = clickedItem; // 이후 콜백에서 사용

                    // Only the story's author, matched by uid, gets the delete dialog; anyone else
                    // sees a toast. Both cases consume the press, and a missing couple document or
                    // coupleId returns false.
                    if(PR.sCoupleDoc!=null && PR.sCoupleDoc.coupleId!=null) {
                        String uid = PR.getUid();
                        if (uid != null && uid.equals(item.uid)) {
                            if (isContextValid()) {
                                showDeleteStoryDialog(item);
                            }
                            return true;
                        } else {
                            if (isContextValid()) {
                                Toast.makeText(context, context.getString(R.string.doc_only_me_delete), Toast.LENGTH_SHORT).show();
                            }
                            return true;
                        }
                    }
                    return false;
                }
            });

            return viewHolder;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // Dispatches on the holder's class, which onCreateViewHolder picked from the view type.
        if (holder instanceof HeaderViewHolder) {
            HeaderViewHolder headerHolder = (HeaderViewHolder) holder;
            String header = context.getString(R.string.plus_menu_item1);
            headerHolder.tvDate.setText(header);
        } else if (holder instanceof LoadingViewHolder) {
            LoadingViewHolder loadingHolder = (LoadingViewHolder) holder;
            // Restarts the loader animation each time the footer is bound.
            loadingHolder.loadingLottie.playAnimation();
        } else if (holder instanceof StoryViewHolder) {
            if(!isContextValid()) return;

            StoryViewHolder storyHolder = (StoryViewHolder) holder;

            // Shifts the bind position past the header; an index out of range leaves the holder
            // untouched.
            final int actualPosition = showHeader ? position-1 : position;
            // 범위 체크
            if (actualPosition >= 0 && actualPosition < diaryList.size()) {
                SStoryItem item = diaryList.get(actualPosition);

                if (item != null) {

                    // The ad slot opens only at list indexes 0, 10, 20 and so on, and only when
                    // there are more than 10 stories and an ad is loaded. Every other row sets the
                    // slot to height 0, which also clears the slot in a recycled holder.
                    if(PR.IS_MREC_AD) {
                        ViewGroup.LayoutParams layoutParams = storyHolder.mrecLayout.getLayoutParams();
                        if(actualPosition%10==0 && diaryList.size() > 10 && PR.isLoadedMREC()){
                            layoutParams.height = (int)PR.dpToPx(context, 280);
                            storyHolder.mrecLayout.setLayoutParams(layoutParams);
                            // The ad is attached 50 ms after the height change. If the holder has
                            // been rebound to another position by then, the task does nothing.
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (storyHolder.getBindingAdapterPosition() != position) return;
                                    // PR.isTensDigitOdd on the list index picks the slot: true
                                    // gives 2 and false gives 1.
                                    if(PR.isTensDigitOdd(actualPosition)){
                                        mrecNum = 2;
                                    }
                                    else{
                                        mrecNum = 1;
                                    }
                                    PR.attachMRECAd(storyHolder.adContainer, mrecNum);
                                }
                            }, 50);
                        }
                        else{
                            layoutParams.height = 0;
                            storyHolder.mrecLayout.setLayoutParams(layoutParams);
                        }
                    }

                    if (item.imgPath != null && !item.imgPath.isEmpty() && isContextValid()) {
                        // Height follows the stored ratio: 1 gives two thirds of the width, 2 a
                        // square, and any other value twice the two-thirds height. For example, a
                        // width of 1080 gives 720, 1080 or 1440.
                        ViewGroup.LayoutParams layoutParams = storyHolder.ivPicture.getLayoutParams();
                        if (item.ratio == 1) layoutParams.height = mMainPicHeight;
                        else if (item.ratio == 2) layoutParams.height = width;
                        else layoutParams.height = mMainPicHeight*2;
                        storyHolder.ivPicture.setLayoutParams(layoutParams);

                        // The storage path is the author's uid, then CoupleShare, then the stored
                        // file name.
                        StorageReference photoReference = FirebaseStorage.getInstance("gs://story-bucket.example")
                                .getReference().child(item.uid+"/CoupleShare/" + item.imgPath);
                        if (isContextValid()) { // Glide 호출 전 context 유효성 한 번 더 확인
                            // Glide shows a quarter-size thumbnail first, then the placeholder or
                            // error drawable as needed, and cross-fades the final image in. The
                            // listener only logs; returning false leaves display to Glide.
                            Glide.with(context)
                                    .load(photoReference)
                                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                                    .thumbnail(0.25f)
                                    .placeholder(R.drawable.placeholder)
                                    .error(R.drawable.error_image)
                                    .transition(DrawableTransitionOptions.withCrossFade())
                                    .listener(new RequestListener<Drawable>() {
                                        @Override
                                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                            Log.e("Glide", "Load failed", e);
                                            return false; // Return false to allow error placeholder to be shown
                                        }

                                        @Override
                                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                            Log.d("Glide", "Load success");
                                            return false; // Return false to allow resource to be set on target
                                        }
                                    })
                                    .into(storyHolder.ivPicture);
                        }
                    } else {
                        // With no picture, the view collapses to height 0 and its bitmap is
                        // cleared, so a recycled holder shows no leftover photo.
                        ViewGroup.LayoutParams layoutParams = storyHolder.ivPicture.getLayoutParams();
                        layoutParams.height = 0;
                        storyHolder.ivPicture.setLayoutParams(layoutParams);
                        storyHolder.ivPicture.setImageBitmap(null);
                    }

                    // Without createdAt, the share-date text is not set.
                    if (item.createdAt != null) {
                        String timeAgo = getTimeAgo(item.createdAt);
                        storyHolder.tvShareDate.setText(context.getString(R.string.share_day) + " " + timeAgo);
                    }

                    storyHolder.tvNickname.setText(PR.getSNickname(item.uid));
                    String uid = PR.getUid();
                    // Stories by the other partner get a red nickname, and the current user's own
                    // stories a black one.
                    if(uid != null && !item.uid.equals(uid))
                        storyHolder.tvNickname.setTextColor(Color.parseColor("#ff6a6a"));
                    else
                        storyHolder.tvNickname.setTextColor(Color.parseColor("#000000"));

                    storyHolder.tvBody.setText(item.body);

                    // dateAt is converted to text for PR's date parser, and the result is shown in
                    // the diary display format.
                    Calendar date = PR.getDateFromYYYYMMDDString("" + item.dateAt);
                    storyHolder.tvDate.setText(PR.getDisplayYMDYForDiary(context, date));

                    storyHolder.lottieHeart.setAnimation("HeartLike.lottie");
                    // Jumps the heart to its end or start frame without playing, so a bound row
                    // shows the like state without animating.
                    storyHolder.lottieHeart.setProgress(item.likedByMe?1.0f:0.0f);
                    // Both counts are cleared first and filled only when above zero, so zero shows
                    // as blank and recycled rows keep no old numbers.
                    storyHolder.tvHeartCount.setText("");
                    storyHolder.tvReplyCount.setText("");
                    if(item.commentCount>0)
                        storyHolder.tvReplyCount.setText("" + item.commentCount);
                    if(item.likeCount>0)
                        storyHolder.tvHeartCount.setText("" + item.likeCount);

                    setSticker(storyHolder.ivBack, storyHolder.ivIcon, item);
                }
            }
        }
    }

    /**
     * Produces relative text at minute granularity, with abbreviated and dated forms for older
     * times. If that call throws, it falls back to an absolute date with the year.
     */
    private String getTimeAgo(Timestamp createdAt) {
        if (createdAt == null) return "";
        try {
            long millis = createdAt.toDate().getTime();
            long now = System.currentTimeMillis();
            CharSequence relativeTime = DateUtils.getRelativeTimeSpanString(
                    millis, now, DateUtils.MINUTE_IN_MILLIS,
                    DateUtils.FORMAT_ABBREV_ALL | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR
            );
            return relativeTime.toString();
        } catch (Exception e) {
            return DateUtils.formatDateTime(context, createdAt.toDate().getTime(),
                    DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR);
        }
    }

    @Override
    public int getItemCount() {
        // A null list still yields the header row when it is shown, or no rows otherwise.
        if (diaryList == null) return showHeader ? 1 : 0;
        int count = diaryList.size();
        // The header adds one row and the footer one more; for example, 5 items with both shown
        // gives 7.
        if (showHeader) count++;   // 헤더 공간 1개
        if (isLoading) count++;
        return count;
    }

    /**
     * A stickerId of -1 means no sticker and hides both views. Ids below 10000 show one tinted
     * sticker in the icon view. Ids from 10000 up show a tinted background plus an icon whose id
     * is the value minus 10000; for example, 10005 uses icon 5.
     */
    private void setSticker(ImageView imageViewBack, ImageView imageViewIcon, SStoryItem item){
        if(item.stickerId!= -1) {
            if(item.stickerId<10000){
                imageViewBack.setVisibility(View.INVISIBLE);
                imageViewIcon.setVisibility(View.VISIBLE);
                imageViewIcon.setImageResource(PR.getStikerResId((int)item.stickerId));
                PR.setImageColorFilter(imageViewIcon, (int)item.stickerColor);
            }
            else{
                imageViewBack.setVisibility(View.VISIBLE);
                imageViewBack.setImageResource(R.drawable.stiker_back);
                PR.setImageColorFilter(imageViewBack, (int)item.stickerColor);
                // The icon's filter is removed here, since the tint in this case belongs on the
                // background.
                PR.setImageColorFilterDelete(imageViewIcon);
                imageViewIcon.setVisibility(View.VISIBLE);
                imageViewIcon.setImageResource(PR.getIconResId(false,(int)item.stickerId-10000));
            }
            // Both views are set to 30 dp height whenever a sticker is shown.
            ViewGroup.LayoutParams layoutParams = imageViewBack.getLayoutParams();
            layoutParams.height = px30;
            imageViewBack.setLayoutParams(layoutParams);
            layoutParams = imageViewIcon.getLayoutParams();
            layoutParams.height = px30;
            imageViewIcon.setLayoutParams(layoutParams);
        }
        else{
            imageViewBack.setVisibility(View.INVISIBLE);
            imageViewIcon.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Shows a confirmation dialog before deleting the story
     *
     * @param item The story to be deleted
     */
    private void showDeleteStoryDialog(SStoryItem item) {
        // Returns without a dialog while another deletion is pending.
        if(isDeleteLock) return;

        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(context.getString(R.string.doc_delete))
                .setMessage(context.getString(R.string.doc_really_delete))
                .setPositiveButton(context.getString(R.string.delete), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Deletion runs 100 ms after the confirm tap, and deleteStory checks the
                        // lock and the activity again because either may change in between.
                        handler.postDelayed(() -> deleteStory(item), 100);


                    }
                })
                .setNegativeButton(context.getString(R.string.cancel), null)
                .show();

        // Gives the shown dialog's window the rounded background.
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.rounded_dialog_bg);
    }

    /**
     * Runs after confirmation. It checks and raises the upload counter, then sets isDeleteLock
     * until SDataMgr reports a result. The callbacks only release the lock and, on error, show a
     * toast; the adapter's list is not changed here.
     */
    private void deleteStory(SStoryItem item) {
        if (isDeleteLock) return;
        if (!isContextValid()) return;

// ===== [1]  업로드 제한 (실제 삭제 시도 시에만 카운트) =====
        int uploadCnt = PR.getUploadCnt(context);

        if (uploadCnt >= PR.MAX_UPLOAD_COUNT) {
            Toast.makeText(context, R.string.day_upload_max, Toast.LENGTH_SHORT).show();
            return;
        }
        PR.setUploadCnt(context);

        // Set before the request, so a second long press or confirm is ignored until a callback
        // clears it.
        isDeleteLock = true;

        // 삭제 결과는 콜백으로 처리
        SDataMgr.deleteLoveStory(context, item, new SDataMgr.DeleteCallback() {
            @Override
            public void onSuccess(String message) {
                isDeleteLock = false;
            }

            @Override
            public void onError(String errorMessage, Exception e) {
                isDeleteLock = false;
                if (isContextValid()) {
                    // When the exception has a message, it is added after a colon. A null
                    // exception becomes an empty string, which is still appended, giving a
                    // trailing colon. A non-null exception with a null message shows only
                    // errorMessage.
                    String exceptionMsg = (e != null)?e.getMessage():"";
                    if (exceptionMsg == null)
                        Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
                    else
                        Toast.makeText(context, errorMessage+":" + exceptionMsg, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }




    /**
     * Linear search for a story by id; returns -1 when no story matches.
     */
    private int findStoryIndex(String id) {
        for (int i = 0; i < diaryList.size(); i++) {
            if (diaryList.get(i).id.equals(id)) return i;
        }
        return -1;
    }

    /**
     * Header row holding a single title text, filled from a string resource on bind.
     */
    static class HeaderViewHolder extends RecyclerView.ViewHolder {
        TextView tvDate;

        HeaderViewHolder(@NonNull View itemView) {
            super(itemView);
            tvDate = itemView.findViewById(R.id.tvDate);
        }
    }

    /**
     * Footer row holding the loader animation.
     */
    static class LoadingViewHolder extends RecyclerView.ViewHolder {
        private LottieAnimationView loadingLottie;
        LoadingViewHolder(View itemView) {
            super(itemView);
            loadingLottie = itemView.findViewById(R.id.loadingLottie);
        }
    }

    // ViewHolder for a story item
    static class StoryViewHolder extends RecyclerView.ViewHolder {

        private TextView tvBody;
        private TextView tvDate;
        private ImageView ivBack;
        private ImageView ivIcon;
        private ImageView ivPicture;
        private TextView tvNickname;
        private TextView tvReplyCount;
        private TextView tvHeartCount;
        private LottieAnimationView lottieHeart;
        private TextView tvShareDate;
        private RelativeLayout mrecLayout;
        private RelativeLayout adContainer;

        /**
         * Looks up each view once per holder. mrecLayout is the ad slot whose height bind sets,
         * and adContainer receives the attached ad.
         */
        StoryViewHolder(View itemView) {
            super(itemView);
            tvBody = itemView.findViewById(R.id.textView51);
            tvDate = itemView.findViewById(R.id.textView53);
            ivBack = itemView.findViewById(R.id.imageView355);
            ivIcon = itemView.findViewById(R.id.imageView35);
            ivPicture = itemView.findViewById(R.id.imageView48);
            tvNickname = itemView.findViewById(R.id.textView84);
            tvReplyCount = itemView.findViewById(R.id.textView88);
            tvHeartCount = itemView.findViewById(R.id.textView86);
            lottieHeart = itemView.findViewById(R.id.heartLottie);
            tvShareDate = itemView.findViewById(R.id.tvShareDate);
            mrecLayout = itemView.findViewById(R.id.mrecLayout999);
            adContainer = itemView.findViewById(R.id.ad_container);
        }
    }
}
