package princ.lifestyle.CoupleWidget;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import princ.ads.PRInAppFullAd;
import princ.utils.DPIUtil;

/**
 * Diary list adapter. Rows are loaded from the local DB in pages of PAGE_SIZE, stickers are looked
 * up by date, and each row can be uploaded as a couple story.
 */
public class DiaryAdapter extends RecyclerView.Adapter<DiaryAdapter.ViewHolder> {
    private OnItemClickListener itemClickListener;

    /**
     * Paging is derived from the list size. With 120 rows loaded, the next page is rows 121 to
     * 180; after a loaded row is deleted, 119 rows loaded give rows 120 to 179.
     */
    private int PAGE_SIZE = 60;
    public ArrayList<Diary> localDataSet = new ArrayList<>();
    public ArrayList<StickerItem> stickerItems = new ArrayList<>();
    /**
     * Keys are "%04d%02d%02d" strings. Lookups use String.valueOf(nDate), so they only match while
     * nDate is an eight-digit yyyymmdd int.
     */
    HashMap<String, StickerItem> stickerMap = new HashMap<>();

    /**
     * Both flags gate loadNextPageAsync. isLoading is cleared only on the UI thread, after the
     * page has been appended.
     */
    public boolean isLoading = false;
    public boolean isLastPage = false;

    public int width = 0;
    private int px30 = 0;

    private int mMainPicHeight;

    /**
     * Time of the last failed upload. At 0 the 30-second wait check passes immediately.
     */
    private long lastCheckedTime = 0;
    /**
     * Set at the start of uploadItem. Every return path and every callback must clear it, or
     * sharing stays blocked.
     */
    boolean isUploadLock = false;

    PR.MainHost context;
    /**
     * Initialize the dataset of the Adapter.
     */
    public DiaryAdapter(PR.MainHost context, int mMainPicHeight) {
        this.context = context;
        this.mMainPicHeight = mMainPicHeight;

        px30 = DPIUtil.getInstance().dp2px(30f);

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // Full display width in px. It becomes the picture height for ratio 2.
        width  = size.x;

        // nId가 음수일 수도 있으므로 Stable ID 기능을 켭니다.
        setHasStableIds(true);
    }

    /**
     * The adapter of BabyDiaryListActivity, on the main screen PR holds (that screen opens only
     * while there is one): the diaries of list as they are, without paging, pictures cellWidth
     * high, and the stickers of PR.stickerList, taken again each time the list is told it changed.
     */
    public DiaryAdapter(ArrayList<Diary> list, int cellWidth) {
        this(PR.mMainAct, cellWidth);
        localDataSet = list;
        isLastPage = true;
        RecyclerView.AdapterDataObserver stickers = new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                stickerMap.clear();
                for (StickerItem item : PR.stickerList) {
                    stickerMap.put(PR.convertYYYYMMDD(item.dDate), item);
                }
            }
        };
        registerAdapterDataObserver(stickers);
        stickers.onChanged();
    }
    @Override
    public long getItemId(int position) {
        // Stable ids must be unique across the list. nId and nDate values share one id space here.
        Diary item = localDataSet.get(position);
        // 양수 ID(nId)가 있으면 사용하고, 없으면 날짜(nDate)를 ID로 사용
        return (item.nId >= 0) ? item.nId : item.nDate;
    }

    // 초기 상태 설정 (검색 시 호출)
    public void resetAndLoadFirstPage(OnLoadPageCallback callback) {
        // Clearing while a page is in flight would let the pending results append onto the emptied
        // list.
        if (isLoading) {
            Log.d("DiaryAdapter", "Already loading, skip resetAndLoadFirstPage");
            return;
        }

        // Also resets isLastPage, without which loadNextPageAsync would return at once.
        clearAllData();
        loadNextPageAsync(callback);
    }

    public void clearAllData()
    {
        localDataSet.clear();
        stickerItems.clear();
        stickerMap.clear();
        isLoading = false;
        isLastPage = false;

        notifyDataSetChanged();
    }

    // ================================================================
    // [핵심] 로컬 DB에서 페이징 로딩
    // ================================================================
    public void loadNextPageAsync(OnLoadPageCallback callback) {
        // 중복 호출 방지 및 마지막 페이지 체크
        if (isLoading || isLastPage) return;

        isLoading = true;

        // 현재 리스트 사이즈를 기반으로 페이지 계산
        int loadPageNo = (localDataSet.size()) / PAGE_SIZE;

        // UI 쓰레드 핸들러
        Handler mainHandler = new Handler(Looper.getMainLooper());

        // DB 작업을 위한 백그라운드 스레드
        new Thread(new Runnable() {
            @Override
            public void run() {
                // 1. 데이터 로드
                // 최신 데이터 가져오기
                int loadOffset = localDataSet.size();

                DataMgr dataMgr = new DataMgr(context);
                ArrayList<Diary> newItems = dataMgr.getDiaryPage(loadOffset, PAGE_SIZE);

                final int finalLoadCnt = newItems.size();

                ArrayList<String> loadKeys = new ArrayList<>();
                for(Diary item : newItems) {
                    loadKeys.add(item.nDate+"");
                }
                ArrayList<StickerItem> newStickerItems = dataMgr.getStickerDataForDates(loadKeys);

                for(StickerItem item : newStickerItems) {
                    String sDate = String.format("%04d%02d%02d", item.dDate.get(Calendar.YEAR), item.dDate.get(Calendar.MONTH)+1, item.dDate.get(Calendar.DATE));

                    // The map is filled before the UI post, so the rows inserted below find their
                    // sticker on first bind.
                    stickerMap.put(sDate, item);
                }

                // 2. 마지막 페이지 판별 (데이터가 페이지 사이즈보다 적으면 마지막임)
                if (newItems.size() < PAGE_SIZE) {
                    // A short page ends paging. If the total is an exact multiple of 60, one extra
                    // load returns 0 rows and sets this flag.
                    isLastPage = true;
                }

                // 3. UI 업데이트 (메인 스레드)
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Captured before addAll so the inserted range starts at the old end.
                        int startPos = localDataSet.size();
                        // 데이터 추가
                        localDataSet.addAll(newItems);

                        stickerItems.addAll(newStickerItems);

                        // The first page, or the first page after a clear, needs a full refresh.
                        if(startPos==0) {
                            notifyDataSetChanged();
                        }
                        else
                            notifyItemRangeInserted(startPos, newItems.size());

                        // Cleared only after the list grows, so the next load starts after the
                        // new size.
                        isLoading = false; // 로딩 종료 처리

                        if(callback!=null) {
                            // Receives this page's row count. 0 means nothing more was found.
                            callback.onLoaded(finalLoadCnt);
                        }
                    }
                });
            }
        }).start(); // 스레드 시작
    }


    // 특정 ID의 아이템을 찾아서 리스트에서 제거
    public void deleteDiaryById(int idToDelete) {
        // Removes only the first row whose nId matches. Does nothing when the id is absent (-1).
        int indexToRemove = indexOfId(idToDelete);

        if (indexToRemove >= 0) {
            Diary removedItem = localDataSet.remove(indexToRemove);

            // 리스트 업데이트 알림 (애니메이션 적용되어 삭제됨)
            notifyItemRemoved(indexToRemove);

            // StickerMap 등 캐시된 데이터가 있다면 함께 제거해주는 것이 좋습니다.
            stickerMap.remove(String.valueOf(removedItem.nDate));
        }
    }

    // 안전한 삭제를 위한 인덱스 찾기 메서드
    public int indexOfId(int id) {
        // Linear scan over loaded rows only. Returns the first match or -1.
        for (int i = 0; i < localDataSet.size(); i++) {
            if (localDataSet.get(i).nId == id) {
                return i;
            }
        }
        return -1;
    }

    // 전달받은 데이터로 전체 목록을 교체 (DB 로딩 없음)
    public void refreshAll(List<Diary> newDiaries, List<StickerItem> newStickerItems) {
        // Replaces everything without touching the DB. isLoading is left as it is.
        localDataSet.clear();
        stickerItems.clear();
        stickerMap.clear();

        localDataSet.addAll(newDiaries);
        stickerItems.addAll(newStickerItems);

        // 스티커 맵 재구성
        for(StickerItem item : newStickerItems) {
            String sDate = String.format("%04d%02d%02d",
                    item.dDate.get(Calendar.YEAR),
                    item.dDate.get(Calendar.MONTH)+1,
                    item.dDate.get(Calendar.DATE));
            stickerMap.put(sDate, item);
        }

        // With 45 entries paging stops. With exactly 60, one more load is allowed.
        isLastPage = (newDiaries.size() < PAGE_SIZE);

        notifyDataSetChanged();
    }


    /**
     * Interface for the item click listener.
     */
    public interface OnItemClickListener {
        void onItemClicked(int position, Diary data);
    }

    /**
     * Set the item click listener for the adapter.
     *
     * @param listener The listener to set.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    // 마지막 업로드 실패 후 30초가 지났는지 확인한다.
    public boolean isOneMinutePassed() {
        long currentTime = System.currentTimeMillis(); // 현재 시간 (ms)
        // The window is 30 seconds, counted from the last setOneMinutePassed call.
        return currentTime - lastCheckedTime >= 30*1000; // 0.5분
    }

    public void setOneMinutePassed() {
        // Called only from an upload error, so only a failed upload starts the wait.
        lastCheckedTime = System.currentTimeMillis(); // 현재 시간 갱신
    }

    void coupleShare(Diary data)
    {
        // The upload runs only from the positive button. Cancel just closes the dialog.
        new AlertDialog.Builder(context)
                .setTitle(context.getString(R.string.plus_menu_item3))
                .setMessage(context.getString(R.string.upload_couple_share))
                .setNegativeButton(context.getString(R.string.cancel), (dialog, which) -> {
                    dialog.dismiss();
                })
                .setPositiveButton(context.getString(R.string.yes), (dialog, which) -> {

                    uploadItem(data);
                    dialog.dismiss();
                }).setCancelable(true).show().getWindow().setBackgroundDrawableResource(R.drawable.rounded_dialog_bg);
    }

    /**
     * Order: lock, account and couple check, local duplicate cache, daily count, server duplicate
     * check, 30-second wait, upload. Every exit must release isUploadLock.
     */
    private void uploadItem(final Diary itemToUpload) {
        // 중복 업로드 방지
        if(isUploadLock)
            return;

        // One story id per uid per diary date, so a day can be shared once.
        isUploadLock = true;
        // 1. 필수 데이터 확인 (유저 아이디, 커플 여부)
        String myUid = PR.getUid();
        boolean isCouple = PR.isConnectedCouple(false);

        if (myUid == null || !isCouple) {
            isUploadLock = false;
            PR.noticePopup(context, context.getString(R.string.alert), context.getString(R.string.not_connected));
            return;
        }

        // 스토리 ID 생성 (UID + 날짜)
        String storyId = myUid + "_" + itemToUpload.nDate;

        // 2. 로컬 캐시 확인 (이미 서버에서 확인해서 저장해둔 목록)
        // 캐시에 있다 = 내 스토리에 있는게 확실하기 때문에 바로 차단합니다.
        if(PR.isCacheStoryId(storyId)) {
            isUploadLock = false;
            PR.noticePopup(context, context.getString(R.string.alert), context.getString(R.string.error_already_exists));
            return;
        }

        // 서버등록제한 횟수를 초과하였습니다.
        final int uploadCnt = PR.getUploadCnt(context);
        if (uploadCnt >= PR.MAX_UPLOAD_COUNT) {
            isUploadLock = false;
            Toast.makeText(context, R.string.day_upload_max, Toast.LENGTH_SHORT).show();
            return;
        }
        // The count is raised before the server check. A duplicate or a failed upload still uses
        // one of MAX_UPLOAD_COUNT.
        PR.setUploadCnt(context);

        // 3. UI 로딩 표시 (사용자 대기 시작)
        ((PR.MainHost) context).showProgress("");

        // 4. [서버 확인] 내 스토리에 이미 있는지 확인
        SDataMgr.checkLoveStoryExistsFromCache(storyId, new SDataMgr.OnDocCheckListener() {
            @Override
            public void onResult(boolean exists) {
                if (exists) {
                    // [알림] 서버에 이미 존재함 (중복 방지 성공)

                    isUploadLock = false;

                    // 팝업 띄우기 전 프로그레스 바 제거
                    ((PR.MainHost) context).hideProgress();
                    // Caches the hit so the next attempt stops before any network call.
                    PR.addCacheStoryId(storyId); // 찾았으니 캐시에 즉시 등록
                    PR.noticePopup(context, context.getString(R.string.alert), context.getString(R.string.error_already_exists));
                } else {

                    // The wait is checked only once the server reports no duplicate.
                    if(isOneMinutePassed() == false) {
                        isUploadLock = false;
                        ((PR.MainHost) context).hideProgress();
                        PR.noticePopup(context, context.getString(R.string.alert), context.getString(R.string.see_you_later));
                        return;
                    }

                    // [작업 시작] 서버에 없는 게 확인됨 -> 스티커 정보와 함께 업로드 시도
                    StickerItem stickerItem = stickerMap.get(String.valueOf(itemToUpload.nDate));

                    // stickerItem is null when that date has no sticker.
                    SDataMgr.uploadLoveStory(context, itemToUpload, stickerItem, new SDataMgr.UploadCallback() {
                        @Override
                        public void onSuccess(String resultStoryId, String url) {
                            isUploadLock = false;

                            // [완료] 업로드 성공
                            ((PR.MainHost) context).hideProgress(); // 로딩 끄기
                            PR.addCacheStoryId(resultStoryId);

                            // uploadCnt is the value read before setUploadCnt, so the first
                            // counted upload (0) never shows an ad. The success toast appears on
                            // every path.
                            if(uploadCnt>=1 && PR.getSharedInt(context, PR.SHARED_ISTODAY_FULLAD_VIEWED)==0)
                                PRInAppFullAd.getInstance().showAd(context, new PRInAppFullAd.AdCallback() {
                                    @Override
                                    public void onAdClosed() {
                                        // The flag is set only when the ad closes, so a failed ad
                                        // is tried again on the next upload.
                                        PR.setSharedInt(context, PR.SHARED_ISTODAY_FULLAD_VIEWED, 1);
                                        Toast.makeText(context, context.getString(R.string.added_couple_share), Toast.LENGTH_SHORT).show();
                                    }

                                    @Override
                                    public void onAdFailed() {
                                        Toast.makeText(context, context.getString(R.string.added_couple_share), Toast.LENGTH_SHORT).show();
                                    }
                                });
                            else
                                Toast.makeText(context, context.getString(R.string.added_couple_share), Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onError(String errorCode, Exception e) {
                            // [실패] 권한 없음, 네트워크 오류 등
                            isUploadLock = false;
                            ((PR.MainHost) context).hideProgress(); // 로딩 끄기
                            // Starts the 30-second wait. A failed duplicate check does not start
                            // it.
                            setOneMinutePassed();

                            // errorCode must not be null here.
                            if (errorCode.equals("ALREADY_EXISTS")) {
                                PR.addCacheStoryId(storyId); // 에러 메시지에 중복이라 뜨면 캐시 보정
                            }

                            // The message prefers the exception text. The title is errorCode when
                            // that text exists, "ERROR" for an exception without text, and the
                            // alert string when there is no exception.
                            String message = (e != null && e.getMessage() != null) ? e.getMessage() : errorCode;
                            String title = context.getString(R.string.alert);
                            if (e != null) title = (e.getMessage() != null) ? errorCode : "ERROR";

                            PR.noticePopup(context, title, message);
                        }
                    });
                }
            }

            @Override
            public void onError(String msg) {
                // 서버 확인조차 실패함 (네트워크 불안정 등)
                isUploadLock = false;
                ((PR.MainHost) context).hideProgress(); // 로딩 끄기
                // Leaves the wait timer and the duplicate cache unchanged.
                PR.noticePopup(context, "ERROR", msg);
            }
        });
    }
    /**
     * Provide a reference to the type of views that you are using
     * (custom ViewHolder).
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivBack;
        private ImageView ivIcon;
        private TextView tvBody;
        private TextView tvDate;
        private ImageView ivPicture;
        private ImageView btnCoupleShare;

        /**
         * Initialize the view references.
         *
         * @param view The view of the item.
         */
        public ViewHolder(View view) {
            super(view);
            tvBody = (TextView) view.findViewById(R.id.textView51);
            tvDate = (TextView) view.findViewById(R.id.textView53);
            ivBack = (ImageView) view.findViewById(R.id.imageView355);
            ivIcon = (ImageView) view.findViewById(R.id.imageView35);
            ivPicture = (ImageView) view.findViewById(R.id.imageView48);
            btnCoupleShare = (ImageView) view.findViewById(R.id.btnCoupleShare);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Create a new view.

        View view =  LayoutInflater.from(parent.getContext()).inflate(R.layout.diary_list_item, parent, false);
        ViewHolder holder = new ViewHolder(view);
        // Listeners are attached once per holder. The position is resolved at click time, so
        // recycled rows act on their current item. NO_POSITION does nothing.
        holder.btnCoupleShare.setOnClickListener(v -> {
            int position = holder.getBindingAdapterPosition();
            Diary data = null;
            if(position != RecyclerView.NO_POSITION) {
                data = localDataSet.get(position);
            }

            if(data==null) return;

            coupleShare(data);
        });
        // itemClickListener must be set before any click. A row that is no longer bound reports
        // position -1 with a null item.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 클릭된 뷰의 현재 위치 가져오기 (Best Practice: AdapterPosition/BindingAdapterPosition 사용)
                int position = holder.getBindingAdapterPosition();

                // RecyclerView.NO_POSITION(-1)은 아이템이 이미 삭제되었거나 유효하지 않을 때 반환됨
                Diary item = null;
                if(position != RecyclerView.NO_POSITION) {
                    item = localDataSet.get(position);
                }

                // 최종적으로 콜백 호출
                itemClickListener.onItemClicked(position, item);
            }
        });

        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Diary item = localDataSet.get(position);

        if(item.sImgPath!=null&&!item.sImgPath.isEmpty()) {
            ViewGroup.LayoutParams params = holder.ivPicture.getLayoutParams();
            // Heights: ratio 1 gives mMainPicHeight and 10 lines, ratio 2 gives the screen width
            // and 8 lines, any other value gives twice mMainPicHeight and 6 lines.
            if(item.ratio==1) {
                params.height = mMainPicHeight;
                holder.tvBody.setMaxLines(10);
            }
            else if(item.ratio==2) {
                params.height = width;
                holder.tvBody.setMaxLines(8);
            }
            else {
                params.height = mMainPicHeight*2;
                holder.tvBody.setMaxLines(6);
            }
            holder.ivPicture.setLayoutParams(params);

            // sImgPath is relative to the app files directory.
            File imgFile = new File(context.getFilesDir(), item.sImgPath);

            // placeholder와 error 이미지 지정
            Glide.with(holder.itemView)
                    .load(imgFile)
                    .placeholder(R.drawable.placeholder) // ⭐️ 로딩 중일 때 이미지
                    .error(R.drawable.error_image) // ⭐️ 로드 실패 시(파일 없음 등) 이미지
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(holder.ivPicture);

        }
        else
        {
            // Every branch sets both the height and the line limit, because views are recycled.
            holder.tvBody.setMaxLines(22);
            ViewGroup.LayoutParams params = holder.ivPicture.getLayoutParams();
            params.height = 0;
            holder.ivPicture.setLayoutParams(params);

            // Clears a picture left over from a recycled row.
            holder.ivPicture.setImageBitmap(null);
        }

        if(PR.isConnectedCouple(false)) {
            holder.btnCoupleShare.setVisibility(ImageView.VISIBLE);
        }
        else {
            // INVISIBLE keeps the button's layout space, so rows do not shift.
            holder.btnCoupleShare.setVisibility(ImageView.INVISIBLE);
        }

        holder.tvBody.setText(item.sBody);

        holder.tvDate.setText(PR.getDisplayYMDYForDiary(context, item.dDate));
        setSticker(holder.ivBack, holder.ivIcon, item.nDate);
    }

    /**
     * nIconId below 10000 is a sticker drawn tinted on the icon view. From 10000 up it is a set
     * icon on a tinted back, e.g. 10005 gives icon 5.
     */
    public void setSticker(ImageView ivBack, ImageView ivIcon, int date) {
        StickerItem stickerItem = stickerMap.get(String.valueOf(date));

        if(stickerItem!=null) {
            if (stickerItem.nIconId < 10000) {
                ivBack.setVisibility(ImageView.INVISIBLE);
                ivIcon.setVisibility(ImageView.VISIBLE);
                ivIcon.setImageResource(PR.getStikerResId(stickerItem.nIconId));

                PR.setImageColorFilter(ivIcon, stickerItem.nColor);
            } else {
                ivBack.setVisibility(ImageView.VISIBLE);
                ivBack.setImageResource(R.drawable.stiker_back);
                PR.setImageColorFilter(ivBack, stickerItem.nColor);
                // Removes a tint the recycled icon view may still carry from the first branch.
                PR.setImageColorFilterDelete(ivIcon);
                ivIcon.setVisibility(ImageView.VISIBLE);
                ivIcon.setImageResource(PR.getIconResId(false, stickerItem.nIconId - 10000));
            }

            ViewGroup.LayoutParams params = ivBack.getLayoutParams();
            params.height = px30;
            ivBack.setLayoutParams(params);

            params = ivIcon.getLayoutParams();
            params.height = px30;
            ivIcon.setLayoutParams(params);
        }
        else
        {
            // Both views are hidden so a recycled row shows no sticker from an earlier date.
            ivBack.setVisibility(ImageView.INVISIBLE);
            ivIcon.setVisibility(ImageView.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return localDataSet.size();
    }
}
