/*
 * Feeds a RecyclerView with one fixed header row followed by anniversary rows from a ListAdapter
 * list, so adapter position 0 is the header and position n maps to list index n-1. The header is
 * drawn from a HeaderData snapshot pushed in by setHeaderData, and its clicks go to MainActivity,
 * which also receives the live header holder when it is created and again when it attaches. Each
 * item row shows text from aniversaryData plus an optional Lottie icon; each icon's composition is
 * loaded from assets asynchronously and kept in a shared cache. Icon playback follows the view
 * lifecycle: binding pauses, attaching plays, detaching pauses and recycling resets. The header
 * holder also carries a MAX banner that initializes the AppLovin SDK before its first load.
 */
package princ.lifestyle.CoupleWidget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.sdk.AppLovinMediationProvider;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.applovin.sdk.AppLovinSdkInitializationConfiguration;
import com.applovin.sdk.AppLovinSdkUtils;
import com.safedk.android.utils.Logger;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import princ.utils.DPIUtil;

/**
 * Extends ListAdapter, so submitted lists are diffed with DIFF off the main thread; all position
 * math must allow for the extra header row that getItemCount adds.
 */
class MainListAdapter extends ListAdapter<aniversaryData, RecyclerView.ViewHolder> {

    /* ---------------- 클릭 콜백 ---------------- */
    public interface OnItemClickListener {
        /**
         * Receives the data-list index, which is the adapter position minus one, not the adapter
         * position.
         */
        void onItemClick(int position, aniversaryData item);
    }
    public interface OnItemLongClickListener {
        /**
         * Also receives the pressed row view; the adapter reports the long press as consumed
         * whenever this is called.
         */
        void onItemLongClick(View v, int position, aniversaryData item);
    }

    /**
     * Null until set; row taps do nothing while it is null.
     */
    private OnItemClickListener clickListener;
    /**
     * Null until set; while null, long presses are not consumed.
     */
    private OnItemLongClickListener longClickListener;

    /* ---------------- 내부 상태 ---------------- */
    private final CoupleData mData;
    /**
     * Owning activity, used as the inflation context, for system services and as the target of the
     * header callbacks.
     */
    private final MainActivity context;

    /**
     * Only position 0 is the header; every other position is an item.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;

    /**
     * Keyed by Lottie asset name and shared by all item holders; entries are only added, so each
     * asset is normally parsed once for the adapter's lifetime.
     */
    private final Map<String, LottieComposition> lottieCache = new HashMap<>();

    // 헤더 데이터
    private HeaderData headerData;
    /**
     * Replaces the header snapshot and rebinds position 0; bindHeader draws nothing until this has
     * been called with non-null data.
     */
    public void setHeaderData(HeaderData data) {
        this.headerData = data;
        notifyItemChanged(0);
    }

    /**
     * Stable ids are enabled, so getItemId must give the same id for an item across list updates.
     */
    public MainListAdapter(MainActivity ctx, CoupleData data) {
        super(DIFF);
        this.context = ctx;
        this.mData = data;
        setHasStableIds(true);
    }

    public void setOnItemClickListener(OnItemClickListener l) { this.clickListener = l; }
    public void setOnItemLongClickListener(OnItemLongClickListener l) { this.longClickListener = l; }

    /* ---------------- ListAdapter 기본 ---------------- */

    private static final DiffUtil.ItemCallback<aniversaryData> DIFF = new DiffUtil.ItemCallback<aniversaryData>() {
        // Identity is the hash of name, date and type, so renaming or re-dating an entry counts as
        // a removal plus an insertion rather than an in-place change.
        @Override
        public boolean areItemsTheSame(@NonNull aniversaryData oldItem, @NonNull aniversaryData newItem) {
            // 서로 다른 아이템은 stableId가 다르도록
            return stableIdOf(oldItem) == stableIdOf(newItem);
        }
        // Compares every aniversaryData field that bindItem reads, so a change in any of them
        // rebinds that row.
        @Override
        public boolean areContentsTheSame(@NonNull aniversaryData o, @NonNull aniversaryData n) {
            return Objects.equals(o.sName, n.sName)
                    && Objects.equals(o.sDate, n.sDate)
                    && Objects.equals(o.sDDay, n.sDDay)
                    && o.nType == n.nType
                    && o.nRepeatType == n.nRepeatType
                    && o.bPassed == n.bPassed
                    && Objects.equals(o.sLottieIcon, n.sLottieIcon);
        }
    };

    /** 헤더 1칸 offset */
    @Override public int getItemCount() { return super.getItemCount() + 1; }

    /**
     * Position 0 is the header even when the data list is empty, because getItemCount always adds
     * one.
     */
    @Override public int getItemViewType(int position) {
        return position == 0 ? TYPE_HEADER : TYPE_ITEM;
    }

    /**
     * Maps the adapter position to a data index and hashes that item; a position outside the
     * current list yields NO_ID instead of throwing.
     */
    @Override public long getItemId(int position) {
        // 헤더는 고정 ID
        if (position == 0) return RecyclerView.NO_ID; // 고정 헤더는 RecyclerView.NO_ID
        // 안전한 아이템 가져오기
        int idx = getDataPosition(position);
        aniversaryData it = getItemOrNull(idx);
        if (it == null) return RecyclerView.NO_ID;
        return stableIdOf(it);
    }

    /**
     * The same name, date and type always give the same id, and items that share all three share
     * an id.
     */
    private static long stableIdOf(@NonNull aniversaryData it) {
        return Objects.hash(it.sName, it.sDate, it.nType);
    }

    /**
     * Bounds-checked lookup: returns null for indices below 0 or at or past the list size, such as
     * -1 for the header position.
     */
    @Nullable
    private aniversaryData getItemOrNull(int dataPos) {
        if (dataPos < 0 || dataPos >= super.getItemCount()) return null;
        return getItem(dataPos);
    }

    /* ---------------- VH 생성 ---------------- */

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Header creation wires all header clicks to the activity and hands the new holder to it.
        if (viewType == TYPE_HEADER) {
            View v = LayoutInflater.from(context).inflate(R.layout.main_header2, parent, false);
            HeaderViewHolder hvh = new HeaderViewHolder(v);
            // Gives the activity a reference to the live header holder; onViewAttachedToWindow
            // repeats this when the header reattaches.
            context.setCurrentHeaderHolder(hvh);

            // 헤더 클릭 리스너
            hvh.person1.setOnClickListener(view -> context.selectDialogProfile(1));
            hvh.person2.setOnClickListener(view -> context.selectDialogProfile(2));
            hvh.tvBeenTogether1.setOnClickListener(view -> context.runEditPopup());
            hvh.tvMonths.setOnClickListener(view -> context.runEditPopup());
            hvh.ivCoupleImg.setOnClickListener(view -> {
                // PR.mImgLocation is set to 3 before the gallery opens, and request code 77
                // identifies the result in the activity.
                PR.mImgLocation = 3;
                Intent i = new Intent(context, DefaultGalleryActivity.class);
                safedk_MainActivity_startActivityForResult_b41c4d75d810fec6701d3e1151207171(context, i, 77);
            });
            hvh.percentLayout.setOnClickListener(view -> {
                // Only when runCongratLoveCard returns false, scrolls to five rows past the
                // progress anniversary's pos, capped at the last row; e.g. pos 10 with 8 rows
                // scrolls to 7.
                if (!context.runCongratLoveCard(context.progressAniData, true, true)) {
                    if (context.progressAniData != null && context.progressAniData.pos >= 0) {
                        int scrollPosition = Math.min(context.progressAniData.pos + 5,
                                context.mPage1Data.m_adapter.getItemCount() - 1);
                        context.mPage1Data.bt.smoothScrollToPosition(scrollPosition); // 부드럽게 스크롤
                    }
                }
            });

            // textView62 in the header layout replays the welcome animation on every tap.
            TextView addAniver = v.findViewById(R.id.textView62);
            addAniver.setOnClickListener(view -> context.playWelcomeAnimation());
            // The flag belongs to the adapter, so only the first header holder this adapter
            // creates runs _playWelcomeAnimation; later recreations skip it.
            if(isFirstCreatedHeader) {
                isFirstCreatedHeader = false;
                context._playWelcomeAnimation();
            }

            return hvh;
        } else {
            View v = LayoutInflater.from(context).inflate(R.layout.anniversary, parent, false);
            ItemViewHolder ivh = new ItemViewHolder(v);

            // 클릭 리스너
            v.setOnClickListener(view -> {
                // Reads the position at tap time because the holder may have moved since binding;
                // 0 (the header) and NO_POSITION are rejected.
                int adapterPos = ivh.getBindingAdapterPosition();
                if (adapterPos == RecyclerView.NO_POSITION || adapterPos <= 0) return;
                if (clickListener != null) {
                    int dataIndex = getDataPosition(adapterPos);
                    aniversaryData item = getItemOrNull(dataIndex);
                    if (item != null) clickListener.onItemClick(dataIndex, item);
                }
            });
            // Returns true only when a listener exists and the item lookup succeeds; otherwise the
            // long press falls through to default handling.
            v.setOnLongClickListener(view -> {
                int adapterPos = ivh.getBindingAdapterPosition();
                if (adapterPos == RecyclerView.NO_POSITION || adapterPos <= 0) return false;
                if (longClickListener != null) {
                    int dataIndex = getDataPosition(adapterPos);
                    aniversaryData item = getItemOrNull(dataIndex);
                    if (item != null) {
                        longClickListener.onItemLongClick(view, dataIndex, item);
                        return true;
                    }
                }
                return false;
            });
            return ivh;
        }
    }

    /* ---------------- 바인딩 ---------------- */

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Dispatches by holder class; items use data index position - 1 with plain getItem,
        // because RecyclerView binds only positions below getItemCount.
        if (holder instanceof HeaderViewHolder) {
            bindHeader((HeaderViewHolder) holder);
        } else if (holder instanceof ItemViewHolder) {
            aniversaryData item = getItem(getDataPosition(position));
            bindItem((ItemViewHolder) holder, item);
        }
    }

    /**
     * Read and cleared in onCreateViewHolder when the header holder is created.
     */
    boolean isFirstCreatedHeader = true;
    private void bindHeader(HeaderViewHolder holder) {
        // Without a snapshot the holder keeps whatever it showed before.
        if (headerData == null) return;

        // themeColor tints the day title and all six decorative header images.
        holder.tvDayName.setTextColor(headerData.themeColor);
        holder.imgheart.setColorFilter(headerData.themeColor);
        holder.imgBur.setColorFilter(headerData.themeColor);
        holder.imgcircle.setColorFilter(headerData.themeColor);
        holder.imgPer1.setColorFilter(headerData.themeColor);
        holder.imgPer2.setColorFilter(headerData.themeColor);
        holder.imgPer3.setColorFilter(headerData.themeColor);
        // int plus String concatenation, so passedDay is printed directly before dayString with no
        // separator.
        holder.tvDays.setText(headerData.passedDay + headerData.dayString);
        holder.tvDayName.setText(headerData.ddayName);

        // A profileIcon of -1 selects photo mode: the stored bitmap, or person_back if there is
        // none; any other value draws a preset icon in profileColor through
        // PR.setProfileCircleImage, whose last argument is 0 for the first person and 1 for the
        // second.
        if(headerData.profileIcon1 == -1) {
            if(headerData.profile1 != null) {
                holder.person1.setImageBitmap(headerData.profile1);
            } else {
                holder.person1.setImageResource(R.drawable.person_back);
            }
        } else {
            PR.setProfileCircleImage(holder.person1, headerData.profileIcon1, headerData.profileColor1, 0);
        }
        if(headerData.profileIcon2 == -1) {
            if(headerData.profile2 != null) {
                holder.person2.setImageBitmap(headerData.profile2);
            } else {
                holder.person2.setImageResource(R.drawable.person_back);
            }
        } else {
            PR.setProfileCircleImage(holder.person2, headerData.profileIcon2, headerData.profileColor2, 1);
        }
        holder.tvNick1.setText(headerData.nickname1);
        holder.tvNick2.setText(headerData.nickname2);
        holder.tvBeenTogether1.setText(headerData.beenTogether);

        // showMonths shows or hides the date line and the together label as a pair.
        if(headerData.showMonths) {
            holder.tvMonths.setVisibility(View.VISIBLE);
            holder.tvMonths.setText(headerData.ymdDisplay);
            holder.tvBeenTogether1.setVisibility(View.VISIBLE);
        } else {
            holder.tvMonths.setVisibility(View.GONE);
            holder.tvBeenTogether1.setVisibility(View.GONE);
        }

        if(headerData.showCoupleImg) {
            holder.ivCoupleImg.setVisibility(View.VISIBLE);
            if(headerData.coupleImage != null) {
                holder.ivCoupleImg.setImageBitmap(headerData.coupleImage);
            } else {
                int nId = 0;
                // coupleImgIdx 0 maps to the bundled awidgetback037; other indices are resolved by
                // DefaultGalleryActivity.
                if(headerData.coupleImgIdx == 0) {
                    nId = R.drawable.awidgetback037;
                } else {
                    nId = DefaultGalleryActivity.getDefaultImageResId(headerData.coupleImgIdx);
                }
                holder.ivCoupleImg.setImageResource(nId);
            }

            // Sizes the image as a 16:9 box of the display width; e.g. a 1080 px display gives
            // 1080*9/16 = 607 px height after integer division.
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            int width = wm.getDefaultDisplay().getWidth(); // deprecated
            int nHeight = width * 9 / 16;

            ViewGroup.LayoutParams lp = holder.ivCoupleImg.getLayoutParams();
            lp.height = nHeight;
            holder.ivCoupleImg.setLayoutParams(lp);
        } else {
            holder.ivCoupleImg.setVisibility(View.GONE);
        }

        // A negative dayPercent hides the whole progress block.
        if (headerData.dayPercent >= 0) {
            holder.percentLayout.setVisibility(View.VISIBLE);
            holder.tvPercent.setText(headerData.dayPercent + "%");
            holder.tvPerInfo.setText(headerData.aniverName);

            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            // The track is the display width minus 52dp of margins, split into 100 units; the fill
            // imgPer2 spans dayPercent units minus a 6dp gap on each side.
            int totalWidth = wm.getDefaultDisplay().getWidth() - (int) DPIUtil.getInstance().dp2px(52);
            float unitWidth = (float) totalWidth / 100;
            int leftGap = DPIUtil.getInstance().dp2px(6), rightGap = DPIUtil.getInstance().dp2px(6);
            // Example at density 3 on a 1080 px display: track 1080-156 = 924, unit 9.24, gaps 18
            // each, so 50% gives 462-36 = 426 px; small percents that come out negative clamp to
            // 0.
            int calWidth = (int) (unitWidth * headerData.dayPercent) - (leftGap + rightGap);
            if (calWidth < 0) calWidth = 0;

            ViewGroup.LayoutParams lp2 = holder.imgPer2.getLayoutParams();
            lp2.width = calWidth;
            holder.imgPer2.setLayoutParams(lp2);

            // At 0% the end piece imgPer3 is 5dp wide; otherwise it matches the 6dp right gap.
            if (headerData.dayPercent == 0) {
                ViewGroup.LayoutParams lp3 = holder.imgPer3.getLayoutParams();
                lp3.width = DPIUtil.getInstance().dp2px(5);
                holder.imgPer3.setLayoutParams(lp3);
            } else {
                ViewGroup.LayoutParams lp3 = holder.imgPer3.getLayoutParams();
                lp3.width = rightGap;
                holder.imgPer3.setLayoutParams(lp3);
            }
        } else {
            holder.percentLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Order matters: size from the resolved icon first, then texts, then the passed-state
     * overrides, then the asset load, which reads boundIcon.
     */
    private void bindItem(@NonNull ItemViewHolder holder, aniversaryData a) {
        // Records which item this holder now shows; resetLottie sets it back to NO_ID on recycle.
        holder.boundId = stableIdOf(a);

        // 아이콘 결정
        String lottieName = resolveIconName(a);

        // 사이즈 정책
        applyLottieSize(holder, lottieName);

        // 텍스트
        holder.tvTitle.setText(a.sName);
        // Default title color, overwritten below for passed entries; set on every bind because
        // holders are reused.
        holder.tvTitle.setTextColor(Color.parseColor("#2b2b2b"));

        // Types 110000 to 119999 show a nickname instead of sName: 111000 and above (e.g. 111005)
        // use sNickName2, and 110000 to 110999 use sNickName1.
        if(a.nType >= 110000 && a.nType < 120000) {
            holder.tvTitle.setText((a.nType >= 111000) ? mData.sNickName2 : mData.sNickName1);
        }

        holder.tvDate.setText(a.sDate);
        holder.tvPassDays.setText(a.sDDay);
        holder.tvPassDays.setTextColor(PR.mThemeColor);

        // nRepeatType -1 hides the repeat marker but keeps its space, since INVISIBLE still takes
        // part in layout.
        holder.tvRepeat.setVisibility(a.nRepeatType == -1 ? View.INVISIBLE : View.VISIBLE);

        // Passed entries are greyed and lose their icon; the empty lottieName makes boundIcon null
        // below.
        if (a.bPassed) {
            holder.tvTitle.setTextColor(Color.parseColor("#8d8e8e"));
            holder.tvPassDays.setTextColor(Color.parseColor("#8d8e8e"));
            setLottieWidth(holder, 0);
            lottieName = "";
        }

        // 아이콘 로딩(Lottie composition 캐시 사용)
        holder.boundIcon = TextUtils.isEmpty(lottieName) ? null : lottieName;

        // A cache hit applies synchronously; a miss starts an asynchronous asset load.
        if (holder.boundIcon != null) {
            LottieComposition cached = lottieCache.get(holder.boundIcon);
            if (cached != null) {
                holder.lottieView.setComposition(cached);
            } else {
                // expected keeps the requested name so the callback can tell whether this holder
                // was reset or rebound to another icon while loading.
                final String expected = lottieName;
                LottieCompositionFactory
                        .fromAsset(context, holder.boundIcon)
                        .addListener(result -> {
                            // The result is cached even if the holder has moved on, so the next
                            // bind of that asset hits the cache.
                            lottieCache.put(expected, result);
                            // Applies only if the holder still wants this asset; otherwise a late
                            // result would show the wrong icon in a reused row.
                            if (TextUtils.equals(holder.boundIcon, expected)) {
                                holder.lottieView.setComposition(result);
                            }
                        })
                        .addFailureListener(throwable -> Log.e("Lottie", "Failed to load Lottie", throwable));
            }
        }

        // 반복 횟수
        holder.lottieView.setRepeatCount(3);
        // 재생은 onViewAttachedToWindow에서 처리
        holder.lottieView.pauseAnimation();
    }

    /**
     * Logs a fixed message through Logger.d, returns without launching when the intent is null,
     * and otherwise calls startActivityForResult on the given activity with the given request
     * code.
     */
    public static void safedk_MainActivity_startActivityForResult_b41c4d75d810fec6701d3e1151207171(MainActivity p0,
            Intent p1, int p2) {
        Logger.d("SafeDK-Special|SafeDK: Call> Lprinc/lifestyle/CoupleWidget/MainActivity;->startActivityForResult(Landroid/content/Intent;I)V");
        if (p1 == null) {
            return;
        }
        p0.startActivityForResult(p1, p2);
    }

    /**
     * Holds the header views plus the state of one MAX banner; the activity receives this holder
     * and can drive its ad methods.
     */
    static class HeaderViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout topLayout;
        /**
         * imgPer2 is the progress fill whose width bindHeader sets from dayPercent, imgPer3 the
         * end piece after it; imgPer1 is only tinted here.
         */
        ImageView imgheart, imgBur, imgcircle, imgPer1, imgPer2, imgPer3;
        TextView tvDayName, tvDays;
        CircleImageView person1, person2;
        TextView tvPerInfo, tvNick1, tvNick2, tvMonths, tvBeenTogether1;
        ImageView ivCoupleImg;
        TextView tvPercent;

        RelativeLayout burLayout, percentLayout;

        HeaderViewHolder(@NonNull View v) {
            super(v);
            topLayout = v.findViewById(R.id.topLayout);
            imgheart = v.findViewById(R.id.imageView2);
            imgBur = v.findViewById(R.id.imageView3);
            imgcircle = v.findViewById(R.id.imageView10);
            imgPer1 = v.findViewById(R.id.imageView7);
            imgPer2 = v.findViewById(R.id.imageView8);
            imgPer3 = v.findViewById(R.id.imageView9);
            tvDayName = v.findViewById(R.id.TextView02);
            tvDays = v.findViewById(R.id.textView2);
            person1 = v.findViewById(R.id.imageView1Per);
            person2 = v.findViewById(R.id.ImageView01Per);
            tvPerInfo = v.findViewById(R.id.textView5);
            tvNick1 = v.findViewById(R.id.textView3);
            tvNick2 = v.findViewById(R.id.TextView01);
            tvMonths = v.findViewById(R.id.textView7);
            tvBeenTogether1 = v.findViewById(R.id.textView6);
            ivCoupleImg = v.findViewById(R.id.imageView11);
            tvPercent = v.findViewById(R.id.textView4);

            burLayout = v.findViewById(R.id.burLayout);
            percentLayout = v.findViewById(R.id.percentLayout);
        }

        // MAX AD
        private MaxAdView adView;
        /**
         * Set only by onAdLoaded; together with adView it stops loadAd from starting a second
         * load.
         */
        private boolean isAdLoaded = false;
        /**
         * Tracks initialization seen by this holder; initializeMaxSdk also checks the SDK's own
         * state, so a new holder skips initializing again.
         */
        private boolean isMaxSdkInitialized = false;

        /**
         * If the SDK is already up, loads at once; otherwise initializes it with MAX mediation and
         * loads from the completion callback.
         */
        private void initializeMaxSdk(Context context) {
            if (AppLovinSdk.getInstance(context).isInitialized()) {
                isMaxSdkInitialized = true;
                loadAd2(context);
                return;
            }

            AppLovinSdkInitializationConfiguration initConfig =
                    AppLovinSdkInitializationConfiguration.builder("YOUR_APPLOVIN_SDK_KEY", context)
                            .setMediationProvider(AppLovinMediationProvider.MAX)
                            .build();
            AppLovinSdk.getInstance(context).initialize(initConfig, new AppLovinSdk.SdkInitializationListener() {
                @Override
                public void onSdkInitialized(final AppLovinSdkConfiguration appLovinSdkConfiguration) {
                    // SDK 초기화 완료
                    isMaxSdkInitialized = true;
                    // 초기화 완료 후 광고 로드 시작
                    loadAd2(context);
                }
            });
        }

        /**
         * Creates at most one MaxAdView per holder, gives it MATCH_PARENT by 50dp FrameLayout
         * params and starts a load; only a successful load changes holder state, through
         * isAdLoaded.
         */
        public void loadAd2(Context context) {
            if (adView != null) {
                return;
            }
            adView = new MaxAdView("YOUR_AD_UNIT_ID");

            adView.setListener(new MaxAdViewAdListener() {
                @Override
                public void onAdLoaded(MaxAd ad) {
                    // 광고 로드 성공
                    isAdLoaded = true;
                }

                @Override
                public void onAdHidden(MaxAd ad) {
                    // 광고 닫힘
                }

                @Override
                public void onAdClicked(MaxAd ad) {
                    // 광고 클릭
                }

                @Override
                public void onAdDisplayed(MaxAd ad) {
                    // 광고 표시
                }

                @Override
                public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                    // 광고 표시 실패
                }

                @Override
                public void onAdLoadFailed(String adUnitId, MaxError error) {
                    // 광고 로드 실패
                }
                @Override
                public void onAdExpanded(MaxAd ad) {}

                @Override
                public void onAdCollapsed(MaxAd ad) {}
            });

            // 광고 높이 설정 (50dp)
            int height = AppLovinSdkUtils.dpToPx(context, 50);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,  // 전체 너비를 사용
                    height  // 50 height
            );
            adView.setLayoutParams(params);

            // 광고 로드 시작
            adView.loadAd();
        }

        /**
         * Does nothing once a view exists or an ad has loaded; otherwise loads directly or
         * initializes the SDK first.
         */
        public void loadAd(Context context) {
            if (isAdLoaded || adView != null) return;
            if(isMaxSdkInitialized) {
                loadAd2(context);
            } else {
                initializeMaxSdk(context);
            }
        }

        /**
         * Called from onViewDetachedFromWindow for the header, while resumeAd follows attach and
         * destroyAd follows recycle.
         */
        public void pauseAd() {

        }

        public void resumeAd() {

        }

        public void destroyAd() {

        }
    }

    /* ---------------- ViewHolder: Lottie ---------------- */
    static class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle, tvDate, tvPassDays;
        ImageView tvRepeat;
        LottieAnimationView lottieView;

        // 현재 바인딩 식별자(재바인딩 레이스 방지)
        long boundId = RecyclerView.NO_ID;
        /**
         * Asset name this holder expects, or null when it shows no icon; the async Lottie callback
         * and the attach and detach hooks compare against it.
         */
        String boundIcon = null;

        ItemViewHolder(@NonNull View v) {
            super(v);
            tvTitle = v.findViewById(R.id.textView3);
            tvDate = v.findViewById(R.id.textView7);
            tvPassDays = v.findViewById(R.id.TextView01);
            tvRepeat = v.findViewById(R.id.textView25);
            lottieView = v.findViewById(R.id.lottieView);
        }

        /** 안전 리셋 */
        void resetLottie() {
            // Stops playback and rewinds; clearing boundIcon makes any pending load callback skip
            // this holder.
            lottieView.cancelAnimation();
            lottieView.setFrame(0);
            boundIcon = null;
            boundId = RecyclerView.NO_ID;
        }
    }

    /**
     * Only the header at position 0 is registered and may start the first-open sequence; item rows
     * start their paused animation here.
     */
    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        if (holder instanceof HeaderViewHolder && holder.getBindingAdapterPosition() == 0) {
            HeaderViewHolder hits = (HeaderViewHolder) holder;
            context.setCurrentHeaderHolder(hits);

            // isFirstOpened is cleared before posting, so a later reattach does not rerun the
            // sequence.
            if (context.isFirstOpened) {
                context.isFirstOpened = false;

                // Posted so it runs after the current layout pass; measure(0, 0) passes
                // UNSPECIFIED specs, giving the text's natural width, and half of it goes to
                // getProfileLocationRatio.
                holder.itemView.post(() -> {
                    if (hits.tvDays != null) {
                        hits.tvDays.measure(0, 0);
                        int measuredWidth = hits.tvDays.getMeasuredWidth();
                        int centerX = measuredWidth / 2;
                        context.getProfileLocationRatio(centerX);
                    }
                    // The welcome animation runs 1 s later and the first popup 1 s after that,
                    // about 2 s after the post.
                    holder.itemView.postDelayed(() -> {
                        context.playWelcomeAnimation();

                        holder.itemView.postDelayed(() -> {
                            context.startFirstPopup();
                        }, 1000);

                    }, 1000);
                });
            }

            hits.resumeAd();
            return;
        }

        if (holder instanceof ItemViewHolder) {
            ItemViewHolder vh = (ItemViewHolder) holder;
            // Skipped on low-RAM devices and for rows without an icon, which then stay paused from
            // bindItem.
            if (!PR.isLowRAM && !TextUtils.isEmpty(vh.boundIcon)) {
                vh.lottieView.playAnimation();
            }
        }
    }

    /**
     * Pauses item animations so rows off screen stop playing; the header pauses its ad instead.
     */
    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        if (holder instanceof ItemViewHolder) {
            ItemViewHolder vh = (ItemViewHolder) holder;
            if (!TextUtils.isEmpty(vh.boundIcon)) {
                vh.lottieView.pauseAnimation();
            }
        } else if (holder instanceof HeaderViewHolder && holder.getBindingAdapterPosition() == 0) {
            HeaderViewHolder hits = (HeaderViewHolder) holder;
            hits.pauseAd();
        }
    }

    /**
     * Recycled item holders drop their binding, so late Lottie results are ignored and the next
     * bind starts from frame 0.
     */
    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        if (holder instanceof ItemViewHolder) {
            ItemViewHolder vh = (ItemViewHolder) holder;
            vh.resetLottie();
        } else if (holder instanceof HeaderViewHolder && holder.getBindingAdapterPosition() == 0) {
            HeaderViewHolder hits = (HeaderViewHolder) holder;
            hits.destroyAd();
        }
    }

    /* ---------------- 유틸 ---------------- */
    private static String resolveIconName(@NonNull aniversaryData a) {
        // Types 120000 and up look up an icon by nType - 120000 (e.g. 120007 gives 7), types
        // 110000 to 119999 use IconCake2.lottie, and others keep sLottieIcon; passed entries and
        // null names end as an empty string.
        String icon = a.sLottieIcon;
        if (a.nType >= 120000) {
            icon = AnniverString.getLottieIconName(a.nType - 120000);
            if (TextUtils.isEmpty(icon)) icon = "";
        } else if (a.nType >= 110000) {
            icon = "IconCake2.lottie";
        }
        if (a.bPassed) icon = "";
        return icon == null ? "" : icon;
    }

    /**
     * An empty name collapses the view to 0 by 0; otherwise it starts at 50 by 50dp and trims the
     * height for some assets: IconChoco 40, IconCake2 and Firework 35, IconValentine 45.
     */
    private static void applyLottieSize(@NonNull ItemViewHolder holder, String lottieName) {
        if (TextUtils.isEmpty(lottieName)) {
            setLottieWidth(holder, 0);
            return;
        }
        // 공통 크기
        setLottieSize(holder, LOTTIE_WIDTH, LOTTIE_WIDTH);

        // 파일별 미세 보정
        if ("IconChoco.lottie".equals(lottieName)) {
            setLottieSize(holder, LOTTIE_WIDTH, LOTTIE_WIDTH - 10);
        } else if ("IconCake2.lottie".equals(lottieName) || "Firework.lottie".equals(lottieName)) {
            setLottieSize(holder, LOTTIE_WIDTH, LOTTIE_WIDTH - 15);
        } else if ("IconValentine.lottie".equals(lottieName)) {
            setLottieSize(holder, LOTTIE_WIDTH, LOTTIE_WIDTH - 5);
        }
    }

    /**
     * Sets both width and height to the same dp value; 0 hides the icon without changing its
     * visibility.
     */
    private static void setLottieWidth(@NonNull ItemViewHolder holder, int dp) {
        ViewGroup.LayoutParams lp = holder.lottieView.getLayoutParams();
        lp.width = (int) DPIUtil.getInstance().dp2px(dp);
        lp.height = (int) DPIUtil.getInstance().dp2px(dp);
        holder.lottieView.setLayoutParams(lp);
    }

    /**
     * Converts each dp value through DPIUtil and writes them into the view's existing layout
     * params.
     */
    private static void setLottieSize(@NonNull ItemViewHolder holder, int wDp, int hDp) {
        ViewGroup.LayoutParams lp = holder.lottieView.getLayoutParams();
        lp.width = (int) DPIUtil.getInstance().dp2px(wDp);
        lp.height = (int) DPIUtil.getInstance().dp2px(hDp);
        holder.lottieView.setLayoutParams(lp);
    }

    /** 헤더 1칸 오프셋 매핑 */
    private int getDataPosition(int adapterPosition) {
        // Adapter position 1 gives data index 0; the header's position 0 gives -1, which
        // getItemOrNull rejects.
        return adapterPosition - 1;
    }

    /**
     * Snapshot of everything the header shows, passed in through setHeaderData and read only by
     * bindHeader.
     */
    static class HeaderData {
        String percentText;
        int dayPercent; // TV 4
        String ddayName; // TV 2

        /**
         * A profileIcon of -1 means the matching bitmap field is used; other values pick a preset
         * icon drawn in the paired color.
         */
        int profileIcon1, profileColor1, profileIcon2, profileColor2;
        Bitmap profile1, profile2;
        int passedDay;
        int themeColor;
        String nickname1, nickname2;
        String beenTogether, ymdDisplay, dayString;
        boolean showMonths;
        boolean showCoupleImg;
        Bitmap coupleImage;
        int coupleImgIdx;
        String aniverName;
    }

    /**
     * Base Lottie icon size in dp; applyLottieSize subtracts per-asset height trims from it.
     */
    private static final int LOTTIE_WIDTH = 50;
}
