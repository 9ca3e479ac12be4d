/*
 * Feeds a scrolling list of shared SOFM posts into a RecyclerView, with an optional header row on
 * top and an optional loading footer at the bottom around the data rows. getItemCount,
 * getItemViewType and each click and bind handler shift adapter positions by one when the header
 * is shown, so they all depend on the showHeader and isLoading flags together. Item rows handle a
 * one-time like, open a comment sheet on tap and start an owner-only delete on long press. Both
 * the like and the delete first check and raise the same PR upload counter, and isDeleteLock keeps
 * a second delete from starting while one is running.
 */
package princ.lifestyle.CoupleWidget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.firebase.Timestamp;
import com.google.firebase.functions.HttpsCallableResult;

import java.util.ArrayList;

/**
 * Row layout is header at position 0 when showHeader is true, then one row per ofmList entry, then
 * the loading footer when isLoading is true; for example, 3 posts with both flags on give
 * positions 0 header, 1 to 3 posts, 4 footer.
 */
class SOFMAdapterWithLoading extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
   /**
    * Held by reference, so the caller must notify the adapter after changing the list.
    */
   private ArrayList<SOFM> ofmList;
   private SMainActivity context;
   private static final int VIEW_TYPE_HEADER = 0;
   private static final int VIEW_TYPE_ITEM = 1;
   private static final int VIEW_TYPE_LOADING = 2;

   private boolean isLoading = false;

   private boolean showHeader = true;

   DataMgr dataMgr = null;

   /**
    * Posts delayed ad attachment and delete work on the main thread, where views may be touched.
    */
   private final Handler handler = new Handler(Looper.getMainLooper());

   /**
    * Set while a delete request is in flight and cleared by either callback; while set, long
    * presses and new delete dialogs do nothing.
    */
   public boolean isDeleteLock = false;

   /**
    * Shared across all rows and rewritten just before each ad attach, so it only holds the value
    * for the ad being attached at that moment.
    */
   int mrecNum = 2;

   public SOFMAdapterWithLoading(SMainActivity context, ArrayList<SOFM> ofmList) {
      this.context = context;
      this.ofmList = ofmList;
      dataMgr = new DataMgr(context);
   }


   /**
    * Guards every UI call that can run after the activity is closing, such as Toasts from server
    * callbacks.
    */
   private boolean isContextValid() {
      return context != null && !context.isFinishing() && !context.isDestroyed();
   }

   /**
    * Notifies only on a real change, so repeated calls with the same value cause no extra insert
    * or remove events.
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

   /**
    * The flag is flipped before getItemCount is read, so the count already reflects the new state.
    */
   public void setLoading(boolean loading) {
      if (this.isLoading != loading) {
         this.isLoading = loading;
         // With 5 posts and a header, turning loading on gives a count of 7, so the footer is
         // inserted at 6; turning it off gives 6, which is the old footer index that gets removed.
         int loadingPosition = getItemCount(); // 로딩 뷰는 항상 마지막에 있으므로 size 사용

         if (loading) {
            // 로딩 시작: 마지막 위치에 아이템 추가
            notifyItemInserted(loadingPosition - 1);
         } else {
            // 로딩 종료: 로딩 뷰 제거
            notifyItemRemoved(loadingPosition);
         }
      }
   }

   @Override
   public int getItemViewType(int position) {
      if (position==0 && showHeader) return VIEW_TYPE_HEADER;

      // Converts the adapter position to a data index; the index equal to ofmList.size() is the
      // slot just past the data, which is the footer only while loading.
      int actualPosition = showHeader ? position - 1 : position;
      if (actualPosition == ofmList.size() && isLoading) return VIEW_TYPE_LOADING;

      return VIEW_TYPE_ITEM;
   }

   @Override
   public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
      if (viewType == VIEW_TYPE_HEADER) {
         View headerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_s_lovestory_header, parent, false);
         return new HeaderViewHolder(headerView);
      } else if (viewType == VIEW_TYPE_LOADING) {
         View loadingView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_loading_footer, parent, false);
         return new LoadingViewHolder(loadingView);
      } else {
         View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.s_ofm_list_item, parent, false);
         OFMViewHolder viewHolder = new OFMViewHolder(view);

         // 광고 영역 클릭은 무시
         viewHolder.mrecLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
         });

         // Listeners are attached once per holder and read the holder's current position at click
         // time, because a recycled holder can show a different post later.
         viewHolder.lottieHeart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               if(isContextValid() == false)return;

               // Liking requires a loaded couple document and a connected couple; otherwise the
               // tap is ignored silently.
               if (PR.sCoupleDoc == null) return;
               if (PR.isConnectedCouple(false) == false) {
                  return; // 커넥션이 안됬으면
               }

               int position = viewHolder.getBindingAdapterPosition();
               if (position != RecyclerView.NO_POSITION) {
                  // header가 있으면 실제 데이터 인덱스는 position-1
                  if(showHeader)position--;
                  // The bounds check covers the header position, which becomes -1 after the shift,
                  // and any position past the data.
                  SOFM ofm = (position >= 0 && position < ofmList.size()) ? ofmList.get(position) : null;
                  if (ofm == null) return;

                  if(ofm.likedByMe) return; // 좋아요 1번만 - 여기서는 취소 안됨.

                  // The like counts against the same daily limit as deletes; at or above
                  // PR.MAX_UPLOAD_COUNT the tap only shows a Toast and changes nothing.
                  int dayUpCnt = PR.getUploadCnt(context);
                  if(dayUpCnt >= PR.MAX_UPLOAD_COUNT) {
                     Toast.makeText(context, R.string.day_upload_max, Toast.LENGTH_SHORT).show();
                     return;
                  }
                  PR.setUploadCnt(context);

                  // The row is updated locally before the server call returns, so the heart and
                  // count change at once; the failure listener only shows the error message.
                  viewHolder.lottieHeart.playAnimation();
                  ofm.likedByMe = true;
                  ofm.likeCount++;


                  viewHolder.tvHeartCount.setText(""+ofm.likeCount);

                  CoupleFunctions.likeOFMOnce(PR.sCoupleDoc.coupleId, ofm.docId)
                          .addOnSuccessListener(new OnSuccessListener<HttpsCallableResult>() {
                             @Override
                             public void onSuccess(HttpsCallableResult result) {

                             }
                          })
                          .addOnFailureListener(new OnFailureListener() {
                             @Override
                             public void onFailure(@NonNull Exception e) {
                                if(isContextValid()) {
                                   Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
                                }
                             }
                          });


                  SharedPreferences pref = context.getSharedPreferences(PR.SHARED_NAME, Activity.MODE_PRIVATE);
                  int reviewCnt = pref.getInt(PR.SHARED_REVIEW_CNT,0);
                  // The stored counter is set to 2 before the review request, so the in-app review
                  // is requested from here only while the stored value is 0 or 1.
                  if(reviewCnt <=1) {
                     SharedPreferences.Editor ed = pref.edit();
                     reviewCnt = 2; // 변경
                     ed.putInt(PR.SHARED_REVIEW_CNT, reviewCnt);
                     ed.apply();

                     requestReview(context);
                  }
               }
            }

         });

         //클릭으로 댓글 시트 열기.
         view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               if(isContextValid() == false)return;

               int position = viewHolder.getBindingAdapterPosition();
               if (position != RecyclerView.NO_POSITION) {
                  // header가 있으면 실제 데이터 인덱스는 position-1
                  if(showHeader)position--;
                  SOFM ofm = (position >= 0 && position < ofmList.size()) ? ofmList.get(position) : null;
                  if (ofm == null) return;
                  if(PR.sCoupleDoc == null) return;

                  // The selected post is passed through a static field on the fragment, with only
                  // the docId going through newInstance, so this assignment must come first.
                  SOFMCommentBottomSheetFragment.selectItem = ofm;
                  SOFMCommentBottomSheetFragment dlg = SOFMCommentBottomSheetFragment.newInstance(ofm.docId);
                  dlg.show(context.getSupportFragmentManager(), "OFMCommentBottomSheet");

               }
            }

         });

         //롱클릭으로 삭제하기.
         view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
               // Returning true consumes the long press so no normal click follows; false is
               // returned only when the post or couple data cannot be resolved.
               if(isContextValid() == false) return false;

               if(isDeleteLock) return true;

               if(PR.isConnectedCouple(false) == false) {
                  return true; // 커넥션이 안됬으면
               }

               int position = viewHolder.getBindingAdapterPosition();
               if (position == RecyclerView.NO_POSITION) return false;

               // header가 있으면 실제 데이터 인덱스는 position-1
               if(showHeader)position--;
               SOFM ofm = (position >= 0 && position < ofmList.size()) ? ofmList.get(position) : null;
               if (ofm == null) return false;
               if(PR.sCoupleDoc == null || PR.sCoupleDoc.coupleId == null) return false;
               String uid = PR.getUid();
               // Only the post's author can delete it; a missing uid is treated as not the author.
               if(uid == null || uid.equals(ofm.uid) == false) {
                  if(isContextValid()) {
                     Toast.makeText(context, context.getString(R.string.doc_only_me_delete), Toast.LENGTH_SHORT).show();
                  }
                  return true;
               }

               if(isContextValid()) {
                  showDeleteOFMDialog(ofm);
               }
               return true;
            }
         });
         return viewHolder;
      }
   }

   @Override
   public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
      if (holder instanceof HeaderViewHolder) {
         ((HeaderViewHolder) holder).tvDate.setText(context.getString(R.string.plus_menu_item2));
      } else if (holder instanceof LoadingViewHolder)
      {
         LoadingViewHolder vh = (LoadingViewHolder)holder;
         vh.loadingLottie.playAnimation();

      } else if (holder instanceof OFMViewHolder) {
         // Bind exits early when the activity is closing, so the row keeps whatever the recycled
         // holder last showed.
         if(isContextValid()==false)return;

         OFMViewHolder viewHolders = (OFMViewHolder) holder;

         // header가 있으면 실제 데이터 인덱스는 position - 1
         int dataPosition = showHeader ? position - 1 : position;
         if (dataPosition < 0 || dataPosition >= ofmList.size()) return;

         SOFM ofm = ofmList.get(dataPosition);
         if (ofm == null) return;

         // When the ad flag is on, every bind sets the ad slot height, either 280dp or 0, because
         // recycled holders may still hold the size of a previous ad row.
         if(PR.IS_MREC_AD) {
            ViewGroup.LayoutParams layoutParams = viewHolders.mrecLayout.getLayoutParams();

            // The ad goes on data indexes ending in 1, such as 1, 11 and 21, and only once the
            // list holds more than 10 posts and PR reports the ad as loaded.
            int tensDigit = dataPosition % 10;
            int ofmSize = ofmList.size();
            // Copied into a final local so the delayed Runnable can capture it.
            int actualPosition = dataPosition;
            // 인덱스 끝자리가 1인 항목에 광고 추가 (목록이 10개를 넘을 때만)

            if (tensDigit==1 && ofmSize > 10 && PR.isLoadedMREC()) {
               layoutParams.height = (int) PR.dpToPx(context, 280);
               viewHolders.mrecLayout.setLayoutParams(layoutParams);

               // 광고 붙이기 (지연 시간을 50ms로 설정)
               handler.postDelayed(new Runnable() {
                  @Override
                  public void run() {
                     // PR.isTensDigitOdd decides whether ad number 1 or ad number 2 is attached to
                     // this slot.
                     if (PR.isTensDigitOdd(actualPosition)) {
                        // 십의 자리가 홀수이면 mrecNum을 1로 설정
                        mrecNum = 1;
                     } else {
                        // 그 외에는 mrecNum을 2로 설정
                        mrecNum = 2;
                     }
                     PR.attachMRECAd(viewHolders.adContainer,mrecNum);
                  }
               }, 50);
            }
            else {
               layoutParams.height = 0;
               viewHolders.mrecLayout.setLayoutParams(layoutParams);
            }
         }

         // 기타 정보

         viewHolders.tvTitle.setText(ofm.subject);
         viewHolders.tvMemo.setText(ofm.memo);

         // A one-day post shows a single date; otherwise start and end are shown as a range joined
         // by a tilde.
         if(ofm.startDate==ofm.endDate)
         {
            // The numeric date is turned into a string before PR parses it into a date for
            // display.
            viewHolders.tvDate.setText( PR.getDisplayYMDYForDiary(context,PR.getDateFromYYYYMMDDString(""+ofm.startDate)));
         }
         else {
            String s = PR.getDisplayYMDYForDiary(context, PR.getDateFromYYYYMMDDString("" + ofm.startDate));
            String e = PR.getDisplayYMDYForDiary(context, PR.getDateFromYYYYMMDDString("" + ofm.endDate));
            viewHolders.tvDate.setText(s + " ~ " + e);
         }

         if(ofm.createAt != null) {
            viewHolders.tvShareDate.setText(context.getString(R.string.share_day)+" "+getTimeAgo(ofm.createAt));
         }

         viewHolders.tvNickname.setText(PR.getSNickname(ofm.uid));

         String uid = PR.getUid();
         // Posts by the partner get a red nickname; the user's own posts, and every post when no
         // uid is known, get black.
         if(uid != null && ofm.uid.equals(uid) == false) {
            // 상대

            viewHolders.tvNickname.setTextColor(Color.parseColor("#ff6a6a"));
         }
         else {
            viewHolders.tvNickname.setTextColor(Color.parseColor("#000000"));
         }

         // An emotionId of 0 or less hides the emotion animation but keeps its space, since
         // INVISIBLE still takes up layout.
         if(ofm.emotionId > 0) {
            viewHolders.emotionLottie.setVisibility(View.VISIBLE);
            viewHolders.emotionLottie.setAnimation(FMItem.getLottieEmotionString((int)ofm.emotionId) + ".lottie");
            viewHolders.emotionLottie.setRepeatCount(2);
            viewHolders.emotionLottie.playAnimation();
         }
         else {
            viewHolders.emotionLottie.setVisibility(View.INVISIBLE);
         }

         viewHolders.lottieHeart.setAnimation("HeartLike.lottie");
         // The heart is set straight to its end or start frame so a liked state shows without
         // replaying the animation on every bind.
         viewHolders.lottieHeart.setProgress(ofm.likedByMe ? 1.0f : 0.0f);

         // Both counts are cleared first because holders are reused; a count of zero is shown as
         // blank.
         viewHolders.tvHeartCount.setText("");
         viewHolders.tvReplyCount.setText("");

         if(ofm.commentCount > 0) viewHolders.tvReplyCount.setText(""+ofm.commentCount);
         if(ofm.likeCount > 0) viewHolders.tvHeartCount.setText(""+ofm.likeCount);
      }
   }
   /**
    * Starts the Play in-app review flow; if the request task fails, nothing is shown and no error
    * is reported.
    */
   public void requestReview(final Activity context) {
      ReviewManager manager = ReviewManagerFactory.create(context);
      Task<ReviewInfo> request = manager.requestReviewFlow();
      request.addOnCompleteListener(task -> {
         if (task.isSuccessful()) {
            // 인앱 리뷰 플로우 시작
            ReviewInfo reviewInfo = task.getResult();
            Task<Void> flow = manager.launchReviewFlow(context, reviewInfo);
            flow.addOnCompleteListener(task2 -> {
               // 플로우 완료 후에는 아무 작업도 하지 않음
            });
         }
      });
   }

   @Override
   public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
      super.onViewAttachedToWindow(holder);

      // 화면에 보일 때
      if (holder instanceof OFMViewHolder) {
         OFMViewHolder viewHolder = (OFMViewHolder) holder;

         // 현재 위치 확인
         int position = holder.getAdapterPosition();
         if (showHeader) position--;
         SOFM ofm = (position >= 0 && position < ofmList.size()) ? ofmList.get(position) : null;
         // The emotion animation replays each time a row scrolls back into view, and the detach
         // hook below pauses it again.
         if (ofm != null && ofm.emotionId > 0) {
            viewHolder.emotionLottie.setRepeatCount(2);
            viewHolder.emotionLottie.playAnimation();
         }
      }
   }

   @Override
   public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
      super.onViewDetachedFromWindow(holder);

      // 화면에서 사라질 때
      if (holder instanceof OFMViewHolder) {
         OFMViewHolder viewHolder = (OFMViewHolder) holder;
         viewHolder.emotionLottie.pauseAnimation();
      }
   }

   @Override
   public int getItemCount() {
      // Total is the data size plus one for the header and one for the footer, which keeps it in
      // step with getItemViewType.
      int count = ofmList.size();
      if (showHeader) count++;  // Header 추가
      if (isLoading) count++;   // 로딩 추가
      return count;
   }


   /**
    * Returns an abbreviated relative time such as minutes or days ago, with minute resolution; if
    * that throws, it falls back to a plain date with the year, and a null timestamp gives an empty
    * string.
    */
   private String getTimeAgo(Timestamp timestamp) {
      if(timestamp == null) return "";
      try {
         long millis = timestamp.toDate().getTime();

         // 축약된 상대 시간 문자열
         return android.text.format.DateUtils.getRelativeTimeSpanString(
                 millis,
                 System.currentTimeMillis(),
                 android.text.format.DateUtils.MINUTE_IN_MILLIS,
                 android.text.format.DateUtils.FORMAT_ABBREV_ALL |
                         android.text.format.DateUtils.FORMAT_SHOW_DATE |
                         android.text.format.DateUtils.FORMAT_SHOW_YEAR
         ).toString();
      } catch (Exception e) {
         // 예외 발생 시 기본 포맷 사용
         return android.text.format.DateUtils.formatDateTime(
                 context,
                 timestamp.toDate().getTime(),
                 android.text.format.DateUtils.FORMAT_SHOW_DATE |  // 날짜 표시
                         android.text.format.DateUtils.FORMAT_SHOW_YEAR  // 연도 표시
         );
      }
   }

   // OFM 아이템 ViewHolder
   static class OFMViewHolder extends RecyclerView.ViewHolder {
      /**
       * Nickname and both counters come from generically named ids in the row layout: textView84,
       * textView88 and textView86.
       */
      private TextView tvTitle, tvMemo, tvDate, tvHeartCount, tvShareDate, tvReplyCount;
      private TextView tvNickname;
      private RelativeLayout mrecLayout;
      private RelativeLayout adContainer;

      private LottieAnimationView emotionLottie, lottieHeart;

      OFMViewHolder(@NonNull View itemView) {
         super(itemView);
         tvTitle = itemView.findViewById(R.id.tvTitle);
         tvMemo = itemView.findViewById(R.id.tvMemo);
         tvDate = itemView.findViewById(R.id.tvDate);
         tvShareDate = itemView.findViewById(R.id.tvShareDate);
         tvNickname = itemView.findViewById(R.id.textView84);
         tvReplyCount = itemView.findViewById(R.id.textView88);
         tvHeartCount= itemView.findViewById(R.id.textView86);

         emotionLottie = itemView.findViewById(R.id.emotionLottie);
         lottieHeart = itemView.findViewById(R.id.heartLottie);
         mrecLayout = itemView.findViewById(R.id.mrecLayout999);
         adContainer = itemView.findViewById(R.id.ad_container);

      }
   }

   // Header용 ViewHolder
   static class HeaderViewHolder extends RecyclerView.ViewHolder {
      TextView tvDate;
      HeaderViewHolder(@NonNull View itemView) {
         super(itemView);
         tvDate = itemView.findViewById(R.id.tvDate);
      }
   }

   // 목록 하단 로딩 표시용 뷰
   static class LoadingViewHolder extends RecyclerView.ViewHolder {
      private LottieAnimationView loadingLottie;

      LoadingViewHolder(@NonNull View itemView) {
         super(itemView);
         loadingLottie = itemView.findViewById(R.id.loadingLottie);
      }
   }

   /**
    * Checks the lock again because a delete may have started since the long press.
    */
   private void showDeleteOFMDialog(SOFM ofm) {
      if(isDeleteLock) return;

      // 다이얼로그 생성
      AlertDialog.Builder builder = new AlertDialog.Builder(context);
      builder.setTitle(context.getString(R.string.doc_delete));
      builder.setMessage(context.getString(R.string.doc_really_delete));


      builder.setPositiveButton(context.getString(R.string.delete), new DialogInterface.OnClickListener() {
         public void onClick(DialogInterface dialog, int id) {
            // User clicked OK button
            handler.postDelayed(()->deleteOFM(ofm), 100);
         }
      });
      builder.setNegativeButton(context.getString(R.string.cancel), null);


      AlertDialog d = builder.show();
      // Gives the dialog window a rounded background after show, since the window is available
      // only once the dialog is shown.
      d.getWindow().setBackgroundDrawableResource(R.drawable.rounded_dialog_bg);

   }
   /**
    * The lock and context are checked again because the user may have tapped twice or the activity
    * may be closing during the delay.
    */
   private void deleteOFM(SOFM ofm) {
      if(isDeleteLock) return;

      if(isContextValid()==false)return;

      // Deleting uses the same daily counter as liking and raises it before the request is sent,
      // even if the request later fails.
      int dayUpCnt = PR.getUploadCnt(context);
      if(dayUpCnt >= PR.MAX_UPLOAD_COUNT) {
         Toast.makeText(context, R.string.day_upload_max, Toast.LENGTH_SHORT).show();

         return;
      }

      PR.setUploadCnt(context);


      // Set before the request and cleared in both callbacks, so only one delete runs at a time;
      // list removal is left to SDataMgr.deleteOFM or other code, not this adapter.
      isDeleteLock =true;
      // SDataMgr를 통해 삭제
      SDataMgr.deleteOFM(context, ofm, new SDataMgr.DeleteCallback() {
         @Override
         public void onSuccess(String msg) {
            isDeleteLock = false;
         }

         @Override
         public void onError(String msg, Exception e) {
            isDeleteLock = false;
            if(isContextValid()) {
               Toast.makeText(context, msg + ":" + e.getMessage(), Toast.LENGTH_SHORT).show();
            }
         }
      });
   }

   /**
    * Linear search by docId that returns the first matching index, or -1 when no post matches; the
    * index is into ofmList, not an adapter position, so add one when the header is shown.
    */
   private int findOFMIndex(String docId) {
      for (int i = 0; i < ofmList.size(); i++) {
         if (ofmList.get(i).docId.equals(docId)) {
            return i;
         }
      }
      return -1;
   }
}
