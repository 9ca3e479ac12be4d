/*
 * Feeds the love-story feed RecyclerView with an optional header row, one row per StoryComment and
 * an optional loading footer. When the header is present, a position maps to a data index by
 * subtracting one, and the footer sits at data index items.size(). getItemCount, getItemId,
 * getItemViewType and onBindViewHolder all apply that same mapping, so hasHeader and loadingFooter
 * must change together with the matching notify calls. Rows load their photo from Firebase Storage
 * through Glide. They tint their text and heart animation with the activity's color theme, falling
 * back to night-mode colors.
 */
package app.couple.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;

import java.util.ArrayList;

import app.ui.DpUtil;
import princ.lifestyle.CoupleWidget.R;
import princ.lifestyle.CoupleWidget.SMainActivity;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.Glide;

/**
 * 恋愛期RecyclerViewアダプター
 */
public final class StoryListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View types are 0 for the header, 1 for a story row and 2 for the loading footer.
     * onCreateViewHolder falls back to a story row for any other value.
     */
    private static final int VIEW_TYPE_ITEM = 1;
    private static final int VIEW_TYPE_HEADER = 0;
    private static final int VIEW_TYPE_LOADING = 2;
    /**
     * Story row ids are int hashes, so these two long ids can never clash with a story row.
     */
    private static final long LOADING_DATA_ID = Long.MAX_VALUE - 1; // Integer.MAX_VALUE より大きい、一意の値
    private static final long HEADER_GOAL_ID = Long.MAX_VALUE; // ヘッダーを表す一意のID
    /**
     * The list is the caller's own object, not a copy, so whoever changes it must notify the
     * adapter.
     */
    public final ArrayList<StoryComment> items;
    public final SMainActivity activity;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * While busy is true, confirmDelete shows no dialog.
     */
    public boolean busy = false;
    public boolean loadingFooter = false;
    public boolean hasHeader = true; // ヘッダーを含むかどうか
    public final ColorTheme theme;
    /**
     * Sizes are computed once in the constructor: screenWidth in pixels, imageHeight as two thirds
     * of it, and itemSpacing as 30 dp, used for sticker height.
     */
    public int screenWidth = 0;
    public int imageHeight = 0;
    public int itemSpacing = 0;
    /**
     * Captured once at construction. Bind uses it for the heart's fallback color, while the
     * author-name color rechecks night mode on each bind.
     */
    public boolean nightMode = false;


    public StoryListAdapter(SMainActivity act, ArrayList<StoryComment> arr) {
        this.activity = act;
        theme = activity.themeColors;
        this.items = arr;
        nightMode = AppUtils.isNightMode(activity);
        // Stable ids let RecyclerView match views across data changes through getItemId.
        setHasStableIds(true);
        itemSpacing = DpUtil.instance.dpToPx(30);
        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        Display defaultDisplay = wm.getDefaultDisplay();
        Point point = new Point();
        defaultDisplay.getSize(point);
        screenWidth = point.x;
        // For example, a 1080-pixel-wide screen gives imageHeight 720 pixels.
        imageHeight = screenWidth * 2 / 3;
        new CoupleDatabase(activity);
    }

    // 自分の投稿であれば削除確認ダイアログを表示する
    public static boolean confirmDelete(StoryListAdapter adapter, StoryComment comment) {
        Context context = adapter.activity;
        // Returns false only when the activity is gone or there is no session user. Every other
        // path returns true, even when busy or offline and nothing is shown.
        if (adapter.isActivityAlive()) {
            if (!adapter.busy && AppUtils.isNetworkAvailable(context)) {
                if (AppUtils.session == null || AppUtils.session.user == null) {
                    return false;
                }
                // Only the author may delete. A null uid or another user's uid gets a toast
                // instead of the dialog.
                String uid = AppUtils.getCurrentUid();
                if (uid == null || !uid.equals(comment.uid)) {
                    Toast.makeText(context, context.getString(R.string.doc_only_me_delete), Toast.LENGTH_SHORT).show();
                    return true;
                }
                if (!adapter.busy) {
                    AppUtils.isNightMode(context);
                    // Confirming runs ShopTask with action 0 on this adapter and comment, and the
                    // cancel button gets no action.
                    ConfirmDialog2.show(context, context.getString(R.string.doc_delete), context.getString(R.string.doc_really_delete),
                            context.getString(R.string.delete), context.getString(R.string.cancel), new ShopTask(0, adapter, comment), null);
                    return true;
                }
            }
            return true;
        }
        return false;
    }

    public boolean isActivityAlive() {
        // A null activity counts as not alive.
        return !(activity == null || activity.isFinishing() || activity.isDestroyed());
    }

    public void setLoadingFooter(boolean show) {
        // 状態が変わる場合のみ、常に末尾の位置を操作する
        if (loadingFooter != show) {
            loadingFooter = show;
            // When showing, getItemCount already counts the new footer, so count minus 1 is its
            // position. For example, a header plus 5 items gives count 7 and footer position 6.
            int footerPosition = getItemCount() - 1; // 末尾の位置

            if (show) {
                // フッターを「挿入」
                notifyItemInserted(footerPosition);
            } else {
                // フッターを「削除」
                // (削除後の件数が、削除前の末尾の位置になる)
                notifyItemRemoved(getItemCount());
            }
        }
    }

    @Override
    public int getItemCount() {
        // With a null list, the footer flag is ignored and only the header is counted.
        if (items == null) {
            return hasHeader ? 1 : 0; // itemsがnullでもヘッダーだけは表示
        }
        // For example, 5 items with a header and a footer give 7 rows: the header at 0, items at 1
        // to 5, and the footer at 6.
        int count = items.size();
        if (hasHeader) count++; // ヘッダーが存在する場合
        if (loadingFooter) count++; // ローディング中ならフッターを追加
        return count;
    }

    @Override
    public long getItemId(int position) {
        // 1. ヘッダーの場合の固定IDを返す
        if (position == 0 && hasHeader) {
            return HEADER_GOAL_ID;
        }
        // 実データ用のインデックス
        int dataPosition = hasHeader ? position - 1 : position;
        // 2. フッター（ローディング）の場合の固定IDを返す
        if (dataPosition == items.size() && loadingFooter) {
            return LOADING_DATA_ID;
        }
        // 3. 実データの場合のIDを返す
        if (dataPosition >= 0 && dataPosition < items.size()) {
            return items.get(dataPosition).docId.hashCode();
        }
        // Any position outside these ranges gets NO_ID.
        return RecyclerView.NO_ID;
    }

    @Override
    public int getItemViewType(int position) {
        // This uses the same mapping as getItemId, so a row's type and id agree.
        if (position == 0 && hasHeader) {
            return VIEW_TYPE_HEADER;
        }

        int dataPosition = hasHeader ? position - 1 : position;
        if (dataPosition == items.size() && loadingFooter) {
            return VIEW_TYPE_LOADING;
        }

        // Every other position, including any past the footer, is treated as a story row.
        return VIEW_TYPE_ITEM;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The holder class, which onCreateViewHolder chose by view type, decides what gets bound.
        if(holder instanceof TextViewHolder) {
            ((TextViewHolder)holder).label.setText(activity.getString(R.string.plus_menu_item1));
        } else if(holder instanceof AnimationViewHolder) {
            AnimationViewHolder avh = (AnimationViewHolder)holder;
            // The footer's Lottie animation restarts on every bind.
            avh.animationView.playAnimation();
        } else if(holder instanceof StoryViewHolder) {
            // Story rows skip binding entirely once the activity is finishing or destroyed,
            // leaving the recycled view's old content.
            if(!isActivityAlive()) return;
            // 投稿アイテムのバインド
            final StoryViewHolder pvh = (StoryViewHolder)holder;
            TextView replyCount = pvh.replyCount;
            TextView reportText = pvh.reportText;
            LottieAnimationView animationView = pvh.animation;
            TextView likeCountText = pvh.likeCount;
            ImageView menuIcon = pvh.menuIcon;

            int topicPosition = hasHeader ? (position - 1) : position; // ヘッダーがある場合は、表示するデータの位置は「1つ前」にずれる
            if (topicPosition >= 0 && topicPosition < items.size()) {
                final StoryComment comment = items.get(topicPosition);
                if(comment == null) return;
                // Rows with an image path get a sized image view and a Glide load. Rows without
                // one collapse the view to height 0 and clear its bitmap, so a recycled image
                // doesn't show.
                if (comment.imgPath != null && !comment.imgPath.isEmpty() && isActivityAlive()) {
                    final ViewGroup.LayoutParams lp = menuIcon.getLayoutParams();
                    // Ratio 1 gives imageHeight, ratio 2 gives a square of screen width, and
                    // anything else gives twice imageHeight. On a 1080-pixel screen that is 720,
                    // 1080 or 1440 pixels.
                    if(comment.ratio == 1L){
                        lp.height = imageHeight;
                    } else {
                        if(comment.ratio == 2L) {
                            lp.height = screenWidth;
                        } else {
                            lp.height = imageHeight * 2;
                        }
                    }
                    menuIcon.setLayoutParams(lp);
                    // The image is stored under the author's uid, in the CoupleShare folder, named
                    // by imgPath.
                    StorageReference refImagePath = FirebaseStorage.getInstance().getReference().child(comment.uid + "/CoupleShare/" + comment.imgPath);
                    if(isActivityAlive()) {
                        final ColorTheme colorTheme = activity != null ? activity.themeColors : null;
                        // Placeholder and error drawables are built once per holder and rebuilt
                        // only when the theme object changes, so rebinding reuses them.
                        if(!pvh.selected || pvh.theme != colorTheme) {
                            pvh.selected = true;
                            pvh.theme = colorTheme;
                            pvh.placeholder = AppUtils.createPlaceholder(activity, colorTheme, 0.0f, 0);
                            pvh.background = AppUtils.createErrorDrawable(activity, colorTheme, 0.0f, 0);
                        }
                        // DiskCacheStrategy.RESOURCE caches the decoded image on disk rather than
                        // the original download.
                        Glide.with(activity)
                                .load(refImagePath).diskCacheStrategy(DiskCacheStrategy.RESOURCE).placeholder(pvh.placeholder).error(pvh.background)
                                .transition(DrawableTransitionOptions.withCrossFade()).listener(new GlideLoadListener()).into(menuIcon);
                    }
                } else {
                    ViewGroup.LayoutParams lp = menuIcon.getLayoutParams();
                    lp.height = 0;
                    menuIcon.setLayoutParams(lp);
                    menuIcon.setImageBitmap(null);
                }
                // Without a creation time, the share-date text keeps whatever a recycled view
                // showed.
                if (comment.createdAt != null) {
                    pvh.bodyText.setText(activity.getString(R.string.share_day) + " " + AppUtils.formatShareDate(comment.createdAt));
                }
                // likeCountText shows the author's display name.
                likeCountText.setText(AppUtils.getDisplayName(comment.uid));
                String uid = AppUtils.getCurrentUid();
                ColorTheme colorTheme = theme;
                // The viewer's own posts, or every post when no one is signed in, use the theme
                // end color, falling back to white at night or black by day. Other authors are
                // shown in blue.
                if (uid == null || comment.uid.equals(uid)) {
                    if (isActivityAlive()) {
                        if (AppUtils.isNightMode(activity)) {
                            likeCountText.setTextColor(Color.parseColor("#ffffff"));
                        } else {
                            likeCountText.setTextColor(Color.parseColor("#000000"));
                        }
                        if (colorTheme != null) {
                            likeCountText.setTextColor(colorTheme.endColor);
                        }
                    }
                } else {
                    likeCountText.setTextColor(Color.parseColor("#2f75c9"));
                }
                final TextView nameText = pvh.nameText;
                nameText.setText(DateFormatter.formatBody(nameText.getContext(), comment.body, comment.bodyRich, false));
                // dateAt is turned into a string, parsed, and then reformatted for display.
                pvh.dateText.setText(AppUtils.formatDate(AppUtils.parseDate("" + comment.dateAt)));
                animationView.setAnimation("HeartLike.lottie");
                // The heart shows its final frame for liked posts and its first frame otherwise.
                animationView.setProgress(comment.liked ? 1.0f : 0.0f);
                // Heart Lottieの色をテーマ色（なければ夜間モードに応じて白/黒）で上書きします
                int nightColor = Color.parseColor("#000000");
                if(nightMode) {
                    nightColor = Color.parseColor("#ffffff");
                }
                // The theme end color wins. The fallback relies on the nightMode value captured at
                // construction.
                final int lotColor = colorTheme != null ? colorTheme.endColor : nightColor;
                AppUtils.setHeartColor(!comment.liked, animationView, lotColor);
                // Both counts are cleared first, so a recycled row shows nothing for zero.
                // reportText shows the like count and replyCount shows the comment count.
                reportText.setText("");
                replyCount.setText("");
                if(comment.commentCount > 0) {
                    replyCount.setText("" + comment.commentCount);
                }
                if(comment.likeCount > 0) {
                    reportText.setText("" + comment.likeCount);
                }
                AppUtils.setTint(pvh.icon, lotColor);
                final ImageView avatar = pvh.avatar;
                final ImageView badge = pvh.badge;
                // A stickerId of -1 means no sticker. Ids below 10000 are plain stickers drawn in
                // the badge and tinted with the sticker color. Ids from 10000 up show a tinted
                // back image under a bordered sticker whose index is the id minus 10000, so 10003
                // gives border sticker 3.
                if(comment.stickerId != -1) {
                    if(comment.stickerId < 10000){
                        avatar.setVisibility(View.INVISIBLE);
                        badge.setVisibility(View.VISIBLE);
                        badge.setImageResource(AppUtils.getStickerRes((int) comment.stickerId));
                        AppUtils.setTint(badge, (int) comment.stickerColor);
                    } else {
                        avatar.setVisibility(View.VISIBLE);
                        avatar.setImageResource(R.drawable.stiker_back);
                        AppUtils.setTint(avatar, (int) comment.stickerColor);
                        // The badge tint is cleared because a recycled badge may still carry a
                        // plain sticker's tint.
                        badge.setColorFilter(null);
                        badge.setVisibility(View.VISIBLE);
                        badge.setImageResource(AppUtils.getBorderStickerRes((int) comment.stickerId - 10000));
                    }
                    ViewGroup.LayoutParams lp = avatar.getLayoutParams();
                    // Both sticker views take itemSpacing, 30 dp, as their height.
                    lp.height = itemSpacing;
                    avatar.setLayoutParams(lp);
                    ViewGroup.LayoutParams lpbadge = badge.getLayoutParams();
                    lpbadge.height = itemSpacing;
                    badge.setLayoutParams(lpbadge);
                } else {
                    avatar.setVisibility(View.INVISIBLE);
                    badge.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final SMainActivity act = activity;
        View itemView;
        switch (viewType) {
            case VIEW_TYPE_HEADER:
                itemView = com.explorestack.protobuf.n5_2.g(parent, R.layout.item_s_lovestory_header, parent, false);
                final TextViewHolder headerViewHolder = new TextViewHolder(itemView);
                final TextView label = headerViewHolder.label = itemView.findViewById(R.id.tvDate);
                final TextView line = itemView.findViewById(R.id.textViewLine);
                SMainActivity.setupHeaderCloseButton(act, itemView);
                if(act != null && act.themeColors != null){
                    label.setTextColor(act.themeColors.endColor);
                    line.setBackgroundColor(act.themeColors.endColor);
                    line.setAlpha(0.4f);
                };
                return headerViewHolder;
            case VIEW_TYPE_LOADING:
                itemView = com.explorestack.protobuf.n5_2.g(parent, R.layout.item_loading_footer, parent, false);
                final AnimationViewHolder footerViewHolder = new AnimationViewHolder(itemView);
                footerViewHolder.animationView = itemView.findViewById(R.id.loadingLottie);
                AppUtils.setupLottie(footerViewHolder.animationView);
                return footerViewHolder;
            case VIEW_TYPE_ITEM:
            default:
                itemView = com.explorestack.protobuf.n5_2.g(parent, R.layout.s_story_list_item, parent, false);
                StoryViewHolder pvh = new StoryViewHolder(itemView);
                // Starting with selected false makes the first bind build the placeholder and
                // error drawables.
                pvh.selected = false;
                TextView nameTextView = pvh.nameText = itemView.findViewById(R.id.textView51);
                final TextView dateTextView = pvh.dateText = itemView.findViewById(R.id.textView53);
                pvh.avatar = itemView.findViewById(R.id.imageView355);
                pvh.badge = itemView.findViewById(R.id.imageView35);
                pvh.menuIcon = itemView.findViewById(R.id.imageView48);
                final TextView likeText = pvh.likeCount = itemView.findViewById(R.id.textView84);
                final TextView replyText = pvh.replyCount = itemView.findViewById(R.id.textView88);
                pvh.reportText = itemView.findViewById(R.id.textView86);
                pvh.animation = itemView.findViewById(R.id.heartLottie);
                AppUtils.setupLottie(pvh.animation);
                pvh.bodyText = itemView.findViewById(R.id.tvShareDate);
                final ImageView icon = pvh.icon = itemView.findViewById(R.id.imageView61);
                if(act != null && act.themeColors != null){
                    nameTextView.setTextColor(act.themeColors.endColor);
                    dateTextView.setTextColor(act.themeColors.startColor);
                    likeText.setTextColor(act.themeColors.endColor);
                    pvh.bodyText.setTextColor(act.themeColors.endColor);
                    pvh.bodyText.setAlpha(0.6f);
                    replyText.setTextColor(act.themeColors.endColor);
                    pvh.reportText.setTextColor(act.themeColors.endColor);
                    AppUtils.setTint(icon, act.themeColors.endColor);
                    final TextView line0 = itemView.findViewById(R.id.textView98);
                    line0.setBackgroundColor(act.themeColors.endColor);
                    line0.setAlpha(0.3f);
                };
                // Listeners are created once per holder rather than on each bind, and each one
                // receives the holder itself.
                pvh.animation.setOnClickListener(new LoveStoryLikeListener(this, pvh));
                itemView.setOnClickListener(new CommentClickListener(this, pvh));
                itemView.setOnLongClickListener(new ItemLongClickListener(this, pvh));
                return  pvh;
        }
    }

}
