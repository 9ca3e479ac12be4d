/*
 * Feeds a RecyclerView with posts behind a fixed header row and an optional loading footer, using
 * view type 0 for the header, 1 for posts and 2 for the footer. Adapter positions map to list
 * indexes by subtracting one for the header, and getItemCount, getItemViewType, the bind step and
 * the attach hook all apply that shift. Post holders are built and given their listeners once in
 * onCreateViewHolder, then filled on each bind from a PostData: text, dates, author color, emotion
 * animation, a Firebase Storage image loaded through Glide, like state and counts. confirmDelete
 * runs activity, network, couple and authorship checks before showing a confirmation dialog.
 */
package app.couple.ui;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.explorestack.protobuf.n5_2;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;

import java.util.ArrayList;

import princ.lifestyle.CoupleWidget.R;
import princ.lifestyle.CoupleWidget.SMainActivity;
import android.graphics.drawable.Drawable;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.Glide;

public final class LoveStoryAdapter extends RecyclerView.Adapter {
    /**
     * Opened in the constructor and read while binding, to name the emotion animation and to fetch
     * the scale setting.
     */
    public CoupleDatabase database = null;
    /**
     * Set in the constructor and used as the fallback for the like tint when no theme colors
     * exist; the author name color re-reads dark mode on each bind instead.
     */
    public boolean darkMode = false;
    public final SMainActivity activity;
    /**
     * While true, confirmDelete returns at once without showing a dialog.
     */
    public boolean deleting = false;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Raw-typed list of PostData; entries are cast on read and may be null, which the bind and
     * attach steps skip.
     */
    public final ArrayList items;
    /**
     * Always true, so every index calculation below subtracts one for the header row at position
     * 0.
     */
    public final boolean hasHeader = true;
    /**
     * Whether the loading footer row is counted after the last post; change it only through
     * setFooterShown so the RecyclerView is notified.
     */
    public boolean footerShown = false;

    public LoveStoryAdapter(SMainActivity sMainActivity, ArrayList arrayList) {
        this.activity = sMainActivity;
        this.items = arrayList;
        this.darkMode = AppUtils.isDarkMode(sMainActivity);
        this.database = new CoupleDatabase(sMainActivity);
    }

    /**
     * False when the activity is null, finishing or destroyed; post binding and confirmDelete stop
     * in that case.
     */
    public final boolean isActivityAlive() {
        SMainActivity sMainActivity = this.activity;
        return (sMainActivity == null || sMainActivity.isFinishing() || sMainActivity.isDestroyed()) ? false : true;
    }

    public final void setFooterShown(boolean shown) {
        if (this.footerShown != shown) {
            this.footerShown = shown;
            int itemCount = getItemCount();
            // The count is read after the flag flips: with 3 posts, showing gives a count of 5 and
            // inserts at 4, the new last row; hiding gives 4 and removes at 4, where the footer
            // was. An unchanged flag sends no notice at all.
            if (shown) {
                notifyItemInserted(itemCount - 1);
            } else {
                notifyItemRemoved(itemCount);
            }
        }
    }

    @Override
    public final int getItemCount() {
        int size = this.items.size() + (this.hasHeader ? 1 : 0);
        return this.footerShown ? size + 1 : size;
    }

    @Override
    public final int getItemViewType(int position) {
        boolean header = this.hasHeader;
        if (position == 0 && header) {
            return 0;
        }
        // Position 0 is the header. A position one past the last post is the footer only while
        // footerShown is set, e.g. position 4 with 3 posts. Anything else is a post row.
        if ((header ? position - 1 : position) == this.items.size() && this.footerShown) {
            return 2;
        }
        return 1;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The holder class decides the row kind: the header gets its title text, the footer
        // restarts its loading animation, and post rows are filled only while the activity is
        // alive.
        if (viewHolder instanceof ItemViewHolder2) {
            ((ItemViewHolder2) viewHolder).title.setText(this.activity.getString(R.string.plus_menu_item2));
            return;
        }
        if (viewHolder instanceof LottieViewHolder) {
            ((LottieViewHolder) viewHolder).animationView.playAnimation();
            return;
        }
        if ((viewHolder instanceof ShopItemHolder) && isActivityAlive()) {
            ShopItemHolder shopItemHolder = (ShopItemHolder) viewHolder;
            TextView textView = shopItemHolder.title;
            TextView textView2 = shopItemHolder.subtitle;
            TextView textView3 = shopItemHolder.date;
            TextView textView4 = shopItemHolder.time;
            ImageView imageView = shopItemHolder.avatar;
            ImageView imageView2 = shopItemHolder.icon;
            TextView textView5 = shopItemHolder.count;
            TextView textView6 = shopItemHolder.status;
            TextView textView7 = shopItemHolder.description;
            LottieAnimationView lottieAnimationView = shopItemHolder.sparkAnimation;
            LottieAnimationView lottieAnimationView2 = shopItemHolder.heartAnimation;

            // Converts the adapter position back to a list index; a position outside the list or a
            // null entry leaves the row as it was.
            int ePosition = hasHeader ? position - 1 : position;
            if (ePosition >= 0 && ePosition < items.size()) {
                PostData postData = (PostData) items.get(ePosition);
                if (postData != null) {
                    textView.setText(postData.subject);
                    textView2.setText(DateFormatter.formatMemo(textView2.getContext(), postData.memo, postData.memoRich, false));
                    // One date is shown when start and end are equal, otherwise start ~ end; each
                    // value is turned into a string by concatenation before parsing and
                    // formatting.
                    String firstDay = postData.startDate == postData.endDate
                            ? AppUtils.formatDate(AppUtils.parseDate("" + postData.startDate))
                            : AppUtils.formatDate(AppUtils.parseDate("" + postData.startDate)) + " ~ " + AppUtils.formatDate(AppUtils.parseDate("" + postData.endDate));
                    textView3.setText(firstDay);
                    // Without createdAt, the share-date text is cleared.
                    if (postData.createdAt != null) {
                        textView4.setText(activity.getString(R.string.share_day) + " " + AppUtils.formatShareDate(postData.createdAt));
                    } else {
                        textView4.setText("");
                    }
                    // The holder's count view holds the author's display name; status and
                    // description later hold the comment and like counts.
                    textView5.setText(AppUtils.getDisplayName(postData.uid));
                    String needToDo = AppUtils.getMyUid();
                    // Own posts, or every post when no own uid is known, get white or black by
                    // dark mode, which the theme's end color then overrides; other authors get a
                    // fixed blue. postData.uid must be non-null to reach equals.
                    if (needToDo == null || postData.uid.equals(needToDo)) {
                        if (isActivityAlive()) {
                            if (AppUtils.isDarkMode(activity)) {
                                textView5.setTextColor(Color.parseColor("#ffffff"));
                            } else {
                                textView5.setTextColor(Color.parseColor("#000000"));
                            }
                            if (activity != null && activity.themeColors != null) {
                                textView5.setTextColor(activity.themeColors.endColor);
                            }
                        }
                    } else {
                        textView5.setTextColor(Color.parseColor("#2f75c9"));
                    }
                    // A positive emotion id shows a named animation asset; zero or less hides the
                    // view as INVISIBLE, so it keeps its space.
                    if (postData.emotionId > 0L) {
                        lottieAnimationView2.setVisibility(View.VISIBLE);
                        int emotionId = (int) postData.emotionId;
                        lottieAnimationView2.setAnimation(EmojiIcons.getEmojiName(database, emotionId) + ".lottie");
                        // animation size depends on the stored setting 5105
                        int scaleMode = database.getInt(5105, 0);
                        float scale;
                        // Setting value 2 scales by 1.17, value 1 by 1.15, any other value keeps
                        // 1.0, with the same factor on both axes.
                        if (scaleMode == 2) {
                            scale = 1.17F;
                        } else if (scaleMode == 1) {
                            scale = 1.15F;
                        } else {
                            scale = 1.0F;
                        }
                        lottieAnimationView2.setScaleX(scale);
                        lottieAnimationView2.setScaleY(scale);
                        // A repeat count of 2 plays the animation three times in all;
                        // onViewAttachedToWindow replays it the same way.
                        lottieAnimationView2.setRepeatCount(2);
                        lottieAnimationView2.playAnimation();
                    } else {
                        lottieAnimationView2.setVisibility(View.INVISIBLE);
                    }
                    String imgPath = postData.imgPath;
                    if (imgPath != null && !imgPath.isEmpty()) {
                        imageView2.setVisibility(View.VISIBLE);
                        StorageReference storageRef = FirebaseStorage.getInstance().getReference().child(postData.uid + "/CoupleShare/" + postData.imgPath);
                        ColorTheme themeColors = null;
                        if (activity != null) {
                            themeColors = activity.themeColors;
                        }
                        int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
                        // Target width is the screen width less 28 dp, e.g. 1080 px at density 3
                        // gives 1080 - 84 = 996; a non-positive result falls back to the full
                        // screen width.
                        int imageWidth = screenWidth - ((int) AppUtils.dpToPx(activity, 28.0f));
                        if (imageWidth <= 0) {
                            imageWidth = screenWidth;
                        }
                        // The rounded drawables are rebuilt only when none exist yet, or when the
                        // theme object or target width differs from what the holder cached; the
                        // holder's position field doubles as that cached width.
                        if (shopItemHolder.background == null || shopItemHolder.item != themeColors || shopItemHolder.position != imageWidth) {
                            shopItemHolder.item = themeColors;
                            shopItemHolder.position = imageWidth;
                            shopItemHolder.background = AppUtils.createRoundedDrawable(activity, themeColors, 14.0f, 0);
                            shopItemHolder.border = AppUtils.createRoundedDrawable(activity, themeColors, 14.0f, imageWidth);
                            shopItemHolder.placeholder = AppUtils.createPlaceholderDrawable(activity, themeColors, 14.0f, imageWidth);
                        }
                        imageView2.setBackground(shopItemHolder.background);
                        // Glide shows the border drawable while loading and the placeholder
                        // drawable on failure, caches the decoded resource on disk and cross-fades
                        // the result in.
                        RequestBuilder<Drawable> request = Glide.with(activity).load(storageRef).diskCacheStrategy(DiskCacheStrategy.RESOURCE).placeholder(shopItemHolder.border).error(shopItemHolder.placeholder);
                        request.transition(DrawableTransitionOptions.withCrossFade()).into(imageView2);
                    } else {
                        // Clearing cancels any earlier Glide request on this recycled view, so an
                        // image from a previously bound post cannot arrive after the thumbnail is
                        // hidden.
                        RequestManager requestManager = Glide.with(activity);
                        requestManager.clear(imageView2);
                        imageView2.setVisibility(View.GONE);
                    }
                    lottieAnimationView.setAnimation("HeartLike.lottie");
                    // The like heart jumps straight to its end or start frame instead of playing,
                    // so a bind shows the stored state without animating.
                    if (postData.liked) {
                        lottieAnimationView.setProgress(1.0F);
                    } else {
                        lottieAnimationView.setProgress(0.0F);
                    }
                    // The theme end color when present, otherwise -1 or -16777216, the ARGB values
                    // of Android's Color.WHITE and Color.BLACK, chosen by the dark mode captured
                    // at construction.
                    int layoutId = activity != null && activity.themeColors != null ? activity.themeColors.endColor : this.darkMode ? -1 : -16777216;
                    AppUtils.applyLikeTint(!postData.liked, lottieAnimationView, layoutId);
                    // Both counts are cleared before being set, so a zero count shows nothing and
                    // a recycled row never keeps another post's numbers.
                    textView7.setText("");
                    textView6.setText("");
                    if (postData.commentCount > 0L) {
                        textView6.setText("" + postData.commentCount);
                    }
                    if (postData.likeCount > 0L) {
                        textView7.setText("" + postData.likeCount);
                    }
                    AppUtils.setTint(imageView, layoutId);
                }
            }
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        SMainActivity sMainActivity = this.activity;
        if (position == 0) {
            View g2 = n5_2.g(viewGroup, R.layout.item_s_lovestory_header, viewGroup, false);
            ItemViewHolder2 headerHolder = new ItemViewHolder2(g2);
            headerHolder.title = (TextView) g2.findViewById(R.id.tvDate);
            TextView lineText = (TextView) g2.findViewById(R.id.textViewLine);
            SMainActivity.setupHeaderCloseButton(sMainActivity, g2);
            if (sMainActivity != null && sMainActivity.themeColors != null) {
                headerHolder.title.setTextColor(sMainActivity.themeColors.endColor);
                lineText.setBackgroundColor(sMainActivity.themeColors.endColor);
                lineText.setAlpha(0.4F);
            }
            return headerHolder;
        } else if (position == 2) {
            View g3 = n5_2.g(viewGroup, R.layout.item_loading_footer, viewGroup, false);
            LottieViewHolder lottieHolder = new LottieViewHolder(g3);
            lottieHolder.animationView = (LottieAnimationView) g3.findViewById(R.id.loadingLottie);
            AppUtils.setupLottie(new LottieAnimationView[]{lottieHolder.animationView});
            return lottieHolder;
        } else {
            View g4 = n5_2.g(viewGroup, R.layout.s_ofm_list_item, viewGroup, false);
            ShopItemHolder shopHolder = new ShopItemHolder(g4);
            // Starting the cached width at -1 keeps it from matching any real width on the first
            // bind.
            shopHolder.position = -1;
            shopHolder.title = (TextView) g4.findViewById(R.id.tvTitle);
            shopHolder.subtitle = (TextView) g4.findViewById(R.id.tvMemo);
            shopHolder.date = (TextView) g4.findViewById(R.id.tvDate);
            shopHolder.time = (TextView) g4.findViewById(R.id.tvShareDate);
            shopHolder.count = (TextView) g4.findViewById(R.id.textView84);
            shopHolder.status = (TextView) g4.findViewById(R.id.textView88);
            shopHolder.description = (TextView) g4.findViewById(R.id.textView86);
            // The emotion view is stored as heartAnimation and the heart-like view as
            // sparkAnimation; the bind step relies on this pairing.
            shopHolder.heartAnimation = (LottieAnimationView) g4.findViewById(R.id.emotionLottie);
            shopHolder.sparkAnimation = (LottieAnimationView) g4.findViewById(R.id.heartLottie);
            shopHolder.avatar = (ImageView) g4.findViewById(R.id.imageView61);
            shopHolder.icon = (ImageView) g4.findViewById(R.id.ivThumb);
            AppUtils.setupLottie(new LottieAnimationView[]{shopHolder.heartAnimation, shopHolder.sparkAnimation});
            AppUtils.clipRoundCorners(shopHolder.icon, 14.0F);
            if (sMainActivity != null && sMainActivity.themeColors != null) {
                shopHolder.title.setTextColor(sMainActivity.themeColors.endColor);
                shopHolder.subtitle.setTextColor(sMainActivity.themeColors.endColor);
                shopHolder.date.setTextColor(sMainActivity.themeColors.endColor);
                shopHolder.time.setTextColor(sMainActivity.themeColors.endColor);
                shopHolder.time.setAlpha(0.6F);
                shopHolder.count.setTextColor(sMainActivity.themeColors.endColor);
                shopHolder.status.setTextColor(sMainActivity.themeColors.endColor);
                shopHolder.description.setTextColor(sMainActivity.themeColors.endColor);
                AppUtils.setTint(shopHolder.avatar, sMainActivity.themeColors.endColor);
                TextView textView98 = (TextView) g4.findViewById(R.id.textView98);
                textView98.setTextColor(sMainActivity.themeColors.endColor);
                textView98.setAlpha(0.3F);
            }
            // The listeners are created once per holder and receive the adapter and the holder,
            // not a post or a position; binding never replaces them.
            shopHolder.sparkAnimation.setOnClickListener(new LikeClickListener(this, shopHolder));
            g4.setOnClickListener(new CommentOpenListener(this, shopHolder));
            g4.setOnLongClickListener(new ShareLongClickListener(this, shopHolder));
            return shopHolder;
        }
    }

    @Override
    public final void onViewAttachedToWindow(RecyclerView.ViewHolder viewHolder) {
        if (viewHolder instanceof ShopItemHolder) {
            LottieAnimationView lottieAnimationView = ((ShopItemHolder) viewHolder).heartAnimation;
            // getAdapterPosition may be -1 when the holder is not bound; after the header shift
            // that is -2, which the range check rejects.
            int adapterPosition = viewHolder.getAdapterPosition();
            if (this.hasHeader) {
                adapterPosition--;
            }
            if (adapterPosition >= 0 && adapterPosition < this.items.size()) {
                PostData item = (PostData) this.items.get(adapterPosition);
                // Only rows with an emotion replay it, restarting what onViewDetachedFromWindow
                // paused.
                if (item != null && item.emotionId > 0) {
                    lottieAnimationView.setRepeatCount(2);
                    lottieAnimationView.playAnimation();
                }
            }
        }
    }

    @Override
    public final void onViewDetachedFromWindow(RecyclerView.ViewHolder viewHolder) {
        if (viewHolder instanceof ShopItemHolder) {
            ((ShopItemHolder) viewHolder).heartAnimation.pauseAnimation();
        }
    }

    /**
     * Returns false only when the activity is gone or there is no current couple with an id; every
     * other outcome returns true, whether a delete is running, the device is offline, the user is
     * not the author, or the dialog was shown.
     */
    public static boolean confirmDelete(LoveStoryAdapter adapter, PostData postData) {
        SMainActivity sMainActivity = adapter.activity;
        if (!adapter.isActivityAlive()) {
            return false;
        }
        // Offline is tested before the couple check, so an offline request returns true with no
        // message even when no couple is loaded.
        if (adapter.deleting || !AppUtils.isOnline(sMainActivity)) return true;
        CoupleData coupleData = AppUtils.currentCouple;
        if (coupleData == null || coupleData.id == null) return false;
        String myUid = AppUtils.getMyUid();
        // Only the post's author may delete; a missing own uid counts as not the author and shows
        // the same toast.
        if (myUid == null || !myUid.equals(postData.uid)) {
            Toast.makeText(sMainActivity, sMainActivity.getString(R.string.doc_only_me_delete), Toast.LENGTH_SHORT).show();
            return true;
        }
        if (!adapter.deleting) {
            AppUtils.isDarkMode(sMainActivity);
            // The confirm button gets a ShopTask built with 1, the adapter and the post; cancel
            // gets no action.
            ConfirmDialog2.show(sMainActivity, sMainActivity.getString(R.string.doc_delete), sMainActivity.getString(R.string.doc_really_delete), sMainActivity.getString(R.string.delete), sMainActivity.getString(R.string.cancel), new ShopTask(1, adapter, postData), null);
        }
        return true;
    }
}
