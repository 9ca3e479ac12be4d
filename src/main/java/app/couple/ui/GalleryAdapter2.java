package app.couple.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.g0_2;

import app.tasks.TaskDispatcher;

import java.util.HashMap;
import java.util.Objects;

import princ.lifestyle.CoupleWidget.CircleImageView;
import princ.lifestyle.CoupleWidget.DefaultGalleryActivity;
import princ.lifestyle.CoupleWidget.LoveTreeView;
import princ.lifestyle.CoupleWidget.MainActivity;
import princ.lifestyle.CoupleWidget.PremiumGalleryActivity;
import princ.lifestyle.CoupleWidget.R;
import princ.utils.HeartFXView;
import princ.utils.ParallaxImageView;
import princ.utils.ParticleFXView;
import princ.utils.PercentBarHeartView;
import princ.utils.ProfilePlaceholderView;
import app.ui.DpUtil;
import app.ui.ParticleStyle;
import app.ui.UiUtils;
import task.AdTimeoutRunner;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieTask;

/**
 * ListAdapter diffs submitted lists with the shared CardDiffCallback; its own list never contains
 * the header, which exists only through the position offset applied in the overridden methods
 * below.
 */
public final class GalleryAdapter2 extends ListAdapter<EventDraft, RecyclerView.ViewHolder> {

    /**
     * Only adapter position 0 gets VIEW_TYPE_HEADER; every other position is a timeline row,
     * whatever the list holds.
     */
    static final int VIEW_TYPE_HEADER   = 0;
    static final int VIEW_TYPE_TIMELINE = 1;

    /**
     * One static instance is handed to every adapter through the super constructor.
     */
    public static final CardDiffCallback DIFF_CALLBACK = new CardDiffCallback();
    public PhotoPickerCallback headerClickListener;
    public PhotoPickerCallback footerClickListener;
    /**
     * Looked up by Lottie asset file name during row binding: a hit is set directly on the row's
     * view, a miss starts an asset load whose success listener receives this adapter, the holder
     * and the name.
     */
    public final HashMap<String, LottieComposition> compositionCache = new HashMap<>();
    /**
     * Timeline index with the header excluded; -1 matches no row because row indexes start at 0. A
     * row whose index equals it can get a selection style only if it is not allDay.
     */
    public int selectedPosition = -1;
    /**
     * Header data. While it is null the header bind does nothing, and rows fall back to the
     * non-themed colors because isCustomTheme becomes false.
     */
    @Nullable public GalleryItem currentItem = null;
    public final MainActivity activity;
    /**
     * Supplies the two titles that replace a birthday row's own title.
     */
    public final ThemeStyle labels;

    public GalleryAdapter2(MainActivity activity, ThemeStyle labels) {
        super(DIFF_CALLBACK);
        this.activity = activity;
        this.labels = labels;
        // getItemId returns content hashes, so stable ids must be on; RecyclerView rejects this
        // call once an observer is registered, which is why it is made in the constructor.
        this.setHasStableIds(true);
    }

    /**
     * Fills one name badge: the chip text comes from the answer flag chosen by useStart, formatted
     * with DateFormatter using style 5. Nothing happens unless both chip and rightLabel are
     * non-null; heart, crown and layout may be null and are passed on or skipped.
     */
    public static void bindBadge(MainActivity activity, TextView chip, ImageView heart, ImageView crown,
                                 View layout, TextView rightLabel, boolean useStart,
                                 int chipColor, int textColor, int backgroundColor) {
        if (chip != null && rightLabel != null) {
            UiUtils.bindBadge(chip, heart, crown, DateFormatter.chipText(activity,
                            DateFormatter.format(5, activity.database.getAnswerFlag(useStart))),
                    chipColor, textColor, backgroundColor);
            // UiUtils.bindBadge decides whether the chip is shown, so its visibility is read back
            // here instead of being recomputed.
            boolean hasContent = chip.getVisibility() == View.VISIBLE;
            if (layout != null) layout.setVisibility(hasContent ? View.VISIBLE : View.GONE);
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) rightLabel.getLayoutParams();
            // The name label below moves down to 12dp when the chip is shown and sits at 2dp when
            // it is hidden, so the two never overlap.
            int marginTop = DpUtil.instance.dpToPx(hasContent ? 12f : 2f);
            // Params are only written when the margin changes, so rebinding in the same state does
            // not request another layout pass.
            if (lp.topMargin != marginTop) {
                lp.topMargin = marginTop;
                rightLabel.setLayoutParams(lp);
            }
        }
    }

    /** Image height for the header: 4:5 for square content, 9:16 otherwise. */
    public static int computeItemHeight(int width, GalleryItem item) {
        // Checks run in priority order: a widget theme or skin index always wins, then media, then
        // theme, then the placeholder. Integer math truncates, e.g. width 1080 gives 1080*4/5 =
        // 864 or 1080*9/16 = 607.
        if (item.widgetThemeIndex >= 0) return width * 4 / 5;
        if (item.widgetSkinIndex >= 0) return width * 4 / 5;
        if (hasMedia(item)) {
            boolean square;
            // An own bitmap uses its largeBackground flag. Without one, hasMedia means a premium
            // or google background, and only the premium one counts as square.
            if (item.background != null) {
                square = item.largeBackground == 1;
            } else {
                square = item.premiumBackgroundOn;
            }
            if (square) return width * 4 / 5;
            return width * 9 / 16;
        }
        if (item.themeIndex >= 0) return width * 4 / 5;
        // Same placeholder test as bindParallaxImage: no bitmap, no premium or google background
        // and defaultBackground equal to 54.
        if (item.background == null && !item.premiumBackgroundOn && !item.googleBackground && item.defaultBackground == 54) {
            return width * 4 / 5;
        }
        return width * 9 / 16;
    }

    /**
     * Width is always fixed at 50dp and only the height varies, so callers set 50 first and then
     * override the height for particular assets.
     */
    public static void setLottieSize(CardViewHolder6 holder, int dpSize) {
        ViewGroup.LayoutParams lp = holder.animationView.getLayoutParams();
        DpUtil dp = DpUtil.instance;
        lp.width = dp.dpToPx(50);
        lp.height = dp.dpToPx(dpSize);
        holder.animationView.setLayoutParams(lp);
    }

    /**
     * Anchors the date label below the view bound as heartIcon (R.id.imageView10) when below is
     * true and drops that rule otherwise. It is a no-op for a null holder, a null label or params
     * that are not RelativeLayout ones.
     */
    public static void setBelowImageRule(HomeCardViewHolder vh, boolean below) {
        if (vh == null) return;
        View dateLabel = vh.dateLabel;
        if (dateLabel == null) return;
        ViewGroup.LayoutParams lp = dateLabel.getLayoutParams();
        if (lp instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams rp = (RelativeLayout.LayoutParams) lp;
            if (below) rp.addRule(RelativeLayout.BELOW, R.id.imageView10);
            else rp.removeRule(RelativeLayout.BELOW);
            dateLabel.setLayoutParams(rp);
        }
    }

    /** True when the header shows a picture (own bitmap, premium or default gallery image). */
    public static boolean hasMedia(GalleryItem item) {
        // Widget theme and skin items have their own branches in onBindViewHolder, so they never
        // count as media here.
        if (item.widgetThemeIndex >= 0 || item.widgetSkinIndex >= 0) return false;
        if (item.background != null) return true;
        if (!item.premiumBackgroundOn && !item.googleBackground) return false;
        // With a premium or google background set, a theme item counts only when customBackground
        // is set. E.g. themeIndex 2 with customBackground false gives false, and the header then
        // takes the bindThemeMedia path.
        return item.themeIndex < 0 || item.customBackground;
    }

    /**
     * The id depends only on title, memo and colorIndex, so editing any of these gives the row a
     * new id, and drafts equal in all three share one. Objects.hash accepts null fields.
     */
    public static long hashItemId(EventDraft item) {
        return Objects.hash(item.title, item.memo, item.colorIndex);
    }

    /** position is exclusive of the header (timeline index). */
    @Nullable
    public final EventDraft itemAt(int position) {
        // Out-of-range or negative positions give null.
        return position >= 0 && position < super.getItemCount() ? getCurrentList().get(position) : null;
    }

    /**
     * Theme mode 1 selects the second color of each pair and any other mode the first. Under a
     * custom theme the accent color is returned whether dimmed or not; callers derive
     * isCustomTheme from currentItem being non-null, which keeps the currentItem access valid.
     */
    public final int textColorFor(Context ctx, boolean dimmed, boolean isCustomTheme) {
        int mode = AppUtils.getThemeMode(ctx);
        boolean usesDarkTextPalette = mode != 1;
        if (isCustomTheme) { return dimmed ? currentItem.accentColor : currentItem.accentColor; }
        if (dimmed) { return usesDarkTextPalette ? Color.parseColor("#777777") : Color.parseColor("#8d8e8e"); }
        else { return usesDarkTextPalette ? Color.parseColor("#ffffff") : Color.parseColor("#2b2b2b"); }
    }

    /**
     * The extra slot is the header, so an empty list still shows one header row.
     */
    @Override
    public final int getItemCount() { return super.getItemCount() + 1; }

    /** item 0 = header(card) → -1 */
    @Override
    public final long getItemId(int position) {
        if (position == 0) return -1L;
        // Positions past the end of the list also give -1, through itemAt returning null.
        EventDraft item = itemAt(position - 1);
        return item == null ? -1L : hashItemId(item);
    }

    /**
     * Must agree with onCreateViewHolder, which builds a header holder only for VIEW_TYPE_HEADER
     * and a row holder for anything else.
     */
    @Override
    public final int getItemViewType(int position) { return position == 0 ? VIEW_TYPE_HEADER : VIEW_TYPE_TIMELINE; }

    /**
     * Shows the header's still background in the parallax image view; callers make the view
     * visible and set its height first. The 4:5 decision below mirrors computeItemHeight for the
     * items that reach this method.
     */
    public final void bindParallaxImage(HomeCardViewHolder vh, GalleryItem item) {
        ParallaxImageView img = vh.backgroundImage;
        Bitmap bitmap = item.background;
        boolean isDefaultPlaceholder = bitmap == null && !item.premiumBackgroundOn && !item.googleBackground && item.defaultBackground == 54;
        boolean oneByOneImage;
        if (isDefaultPlaceholder) {
            oneByOneImage = true;
        } else if (hasMedia(item)) {
            oneByOneImage = item.background != null ? item.largeBackground == 1 : item.premiumBackgroundOn;
        } else {
            oneByOneImage = false;
        }
        boolean parallaxOn;
        // Parallax is only considered for 4:5 images. It then needs database flag 3215 read with 1
        // to equal 1, and it stays on when the activity has no database.
        if (oneByOneImage) {
            CoupleDatabase db = activity.database;
            if (db != null) {
                String[] languageCodes = CoupleDatabase.LANGUAGE_CODES;
                parallaxOn = db.getFlag(3215, 1) == 1;
            } else {
                parallaxOn = true;
            }
        } else {
            parallaxOn = false;
        }
        img.setParallaxEnabled(parallaxOn);
        // Source priority: own bitmap, then premium image, then google gallery image, then the
        // placeholder drawable, then the default gallery where index 0 maps to awidgetback037.
        // Clearing the background color removes a color that bindThemeMedia may have left on this
        // same view.
        if (item.background != null) {
            img.setImageBitmap(item.background);
        } else if (item.premiumBackgroundOn) {
            img.setBackgroundColor(0);
            img.setImageResource(PremiumGalleryActivity.getDefaultImageRes(item.premiumBackground));
        } else if (item.googleBackground) {
            img.setBackgroundColor(0);
            img.setImageResource(DefaultGalleryActivity.getImage(item.defaultBackground));
        } else if (item.defaultBackground == 54) {
            img.setBackgroundColor(0);
            img.setImageResource(R.drawable.pm_default_img_1);
        } else {
            img.setImageResource(item.defaultBackground == 0 ? R.drawable.awidgetback037 : DefaultGalleryActivity.getImage(item.defaultBackground));
        }
    }

    /**
     * Fills the header media slot from a widget theme or a theme: a non-null lottie name plays
     * that asset in heartAnim, otherwise drawableName is looked up as a drawable for the parallax
     * image. Either way the unused view is hidden and the shown one gets height h.
     */
    public final void bindThemeMedia(HomeCardViewHolder vh, int h, String lottie, String drawableName, int bgColor) {
        MainActivity activity = this.activity;
        if (lottie != null) {
            ParallaxImageView cardImage1 = vh.backgroundImage;
            LottieAnimationView anim = vh.heartAnim;
            cardImage1.setVisibility(View.GONE);
            cardImage1.setParallaxEnabled(false);
            ViewGroup.LayoutParams lp = anim.getLayoutParams();
            lp.height = h;
            anim.setLayoutParams(lp);
            anim.setBackgroundColor(bgColor);
            anim.setVisibility(View.VISIBLE);
            // The asset name is kept as the view's tag, so rebinding with the same file only
            // resumes playback instead of reloading. A new file cancels the old one, loops forever
            // (repeat -1) and loads asynchronously, with one LottieResultHandler for success and
            // one for failure.
            if (!lottie.equals(anim.getTag())) {
                anim.setTag(lottie);
                anim.cancelAnimation();
                anim.setRepeatCount(-1);
                LottieTask t = LottieCompositionFactory.fromAsset(activity, lottie);
                t.addListener(new LottieResultHandler(vh, 1));
                t.addFailureListener(new LottieResultHandler(lottie, 2));
            } else {
                if (!anim.isAnimating()) anim.playAnimation();
            }
        } else {
            LottieAnimationView anim = vh.heartAnim;
            ParallaxImageView img = vh.backgroundImage;
            anim.setVisibility(View.GONE);
            anim.cancelAnimation();
            img.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams lp = img.getLayoutParams();
            lp.height = h;
            img.setLayoutParams(lp);
            // getIdentifier returns 0 for an unknown name, and a null name is mapped to 0
            // directly, so both end in the plain color branch.
            int resId = drawableName == null ? 0 : activity.getResources().getIdentifier(drawableName, "drawable", activity.getPackageName());
            if (resId != 0) {
                boolean parallaxOn = true;
                CoupleDatabase db = activity.database;
                if (db != null) {
                    String[] languageCodes = CoupleDatabase.LANGUAGE_CODES;
                    // Same parallax rule as bindParallaxImage: flag 3215 read with 1 must equal 1,
                    // and parallax stays on without a database.
                    if (db.getFlag(3215, 1) != 1) parallaxOn = false;
                }
                img.setParallaxEnabled(parallaxOn);
                img.setBackgroundColor(0);
                img.setImageResource(resId);
            } else {
                img.setParallaxEnabled(false);
                img.setImageDrawable(null);
                img.setBackgroundColor(bgColor);
            }
        }
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MainActivity activity = this.activity;
        // Header branch. All of its work depends on currentItem; while that is null the holder
        // keeps whatever it showed before.
        if (holder instanceof HomeCardViewHolder) {
            HomeCardViewHolder vh = (HomeCardViewHolder) holder;
            PercentBarHeartView percentHeart = vh.percentBar;
            View leftPanel = vh.leftPanel;
            ParticleFXView particleView = vh.particleView;
            ImageView avatarRight = vh.avatarRight;
            ImageView avatarLeft = vh.avatarLeft;
            View centerLayout = vh.rightPanel;
            LottieAnimationView sparkleAnim = vh.sparkleAnim;
            TextView titleText = vh.titleText;
            TextView rightLabel = vh.timeLabel;
            TextView leftLabel = vh.dayLabel;
            View mainLayout = vh.cardContainer;
            if (currentItem != null) {
                int backgroundColor;
                // A theme's own background wins, then theme mode 3 gives black, else the app
                // background color. Row binding repeats the same choice for bgColor.
                if (currentItem.themeIndex >= 0) {
                    backgroundColor = currentItem.themeBackgroundColor;
                    mainLayout.setBackgroundColor(backgroundColor);
                } else if (AppUtils.getThemeMode(activity) == 3) {
                    backgroundColor = Color.parseColor("#000000");
                    mainLayout.setBackgroundColor(backgroundColor);
                } else {
                    backgroundColor = activity.getColor(R.color.colorBackground);
                    mainLayout.setBackgroundColor(backgroundColor);
                }
                CircleImageView photoLeft = vh.photoLeft;
                TextView badgeLabel = vh.badgeLabel;
                TextView footerText = vh.footerText;
                View perFill = vh.perFill;
                View perTrack = vh.perTrack;
                ParallaxImageView cardImage = vh.backgroundImage;
                LoveTreeView loveTree = vh.treeView;
                TextView centerDetail = vh.dateLabel;
                ImageView heartIcon = vh.heartIcon;
                TextView subTitle = vh.subtitleText;
                TextView subHeader = vh.countText;
                ProfilePlaceholderView heartPlaceB = vh.placeholderRight;
                ProfilePlaceholderView heartPlaceA = vh.placeholderLeft;
                LottieAnimationView heartAnim = vh.heartAnim;
                CircleImageView photoRight = vh.photoRight;
                // The photo frames take the card's background color as their backdrop color.
                photoLeft.setCircleFXBackdrop(backgroundColor);
                photoRight.setCircleFXBackdrop(backgroundColor);
                // Themes tint with their line color, everything else with the accent color; the
                // value feeds the avatars, heart icon, placeholders, badge and heart effect.
                int themeColor = currentItem.themeIndex >= 0 ? currentItem.themeLineColor : currentItem.accentColor;
                avatarLeft.setColorFilter(themeColor);
                boolean showPendingLoad = activity.database.isFlagEnabled(1401);
                boolean heartFxOn = activity.database.isFlagEnabled(1402);
                // The anniversary state needs flag 1403 and also an event today with a non-null
                // nextEvent on the activity.
                boolean anniversaryOn = activity.database.isFlagEnabled(1403) && activity.isEventToday && activity.nextEvent != null;
                boolean pulseOn = activity.database.isFlagEnabled(1404);
                HeartFXView heartFx = vh.heartFx;
                if (heartFx != null) heartFx.setColorAndState(themeColor, heartFxOn, anniversaryOn);
                // Written on every header bind, so the activity follows flag 1401 as of the last
                // bind.
                activity.pendingLoad = showPendingLoad;
                // pulse animation — repeats with a 2.4s period while on, stopped when off
                ValueAnimator pulseAn = vh.pulseAnimator;
                // Any running pulse is cancelled and avatarLeft's scale reset before deciding
                // again; without this a rebound header would stack animators or keep a mid-pulse
                // scale.
                if (pulseAn != null) {
                    pulseAn.cancel();
                    vh.pulseAnimator = null;
                    avatarLeft.setScaleX(1.0f);
                    avatarLeft.setScaleY(1.0f);
                }
                if (pulseOn) {
                    // The value runs 0 to 2.4 over 2400 ms, so it advances 1.0 per second with
                    // linear timing; AnimatorUpdateHandler receives each value together with
                    // avatarLeft. The animator is stored on the holder so the next bind can cancel
                    // it.
                    ValueAnimator anim = ValueAnimator.ofFloat(0.0f, 2.4f);
                    anim.setDuration(2400L);
                    anim.setRepeatCount(-1);
                    anim.setInterpolator(new LinearInterpolator());
                    anim.addUpdateListener(new AnimatorUpdateHandler(avatarLeft, 0));
                    anim.start();
                    vh.pulseAnimator = anim;
                }
                avatarRight.setColorFilter(themeColor);
                heartIcon.setColorFilter(themeColor);
                heartPlaceA.setThemeColor(themeColor);
                heartPlaceB.setThemeColor(themeColor);
                boolean darkMode = AppUtils.isDarkMode(activity);
                int barColor;
                // Dark mode without a theme uses fixed light gray for the badge text and
                // avatarRight, and a lighter gray for the progress bar, instead of themeColor.
                if (darkMode && currentItem.themeIndex < 0) {
                    badgeLabel.setTextColor(Color.parseColor("#dddddd"));
                    barColor = Color.parseColor("#aaaaaa");
                    avatarRight.setColorFilter(Color.parseColor("#dddddd"));
                } else {
                    badgeLabel.setTextColor(themeColor);
                    barColor = themeColor;
                }
                int subColor = (darkMode && currentItem.themeIndex < 0) ? Color.parseColor("#dddddd") : themeColor;
                // Both badges share one chip color taken from usable flag 6 and the same text and
                // background colors.
                int chipColor = DateFormatter.toColor(activity.database.getUsableFlag(6));
                // The left badge uses the start answer flag and shifts timeLabel; the right one
                // uses the other flag and shifts titleText.
                bindBadge(this.activity, vh.titleChip, vh.titleChipHeart, vh.titleChipCrown, vh.leftBar, vh.timeLabel, true, chipColor, subColor, backgroundColor);
                bindBadge(this.activity, vh.titleChip2, vh.titleChipHeart2, vh.titleChipCrown2, vh.rightBar, vh.titleText, false, chipColor, subColor, backgroundColor);
                leftLabel.setText(currentItem.dayCountText);
                badgeLabel.setText(currentItem.finished ? activity.getString(R.string.break_badge) : currentItem.nextEventLabel);
                // A side with character -1 and no image shows its placeholder at the photo's x.
                // The photo is made INVISIBLE rather than GONE, so it keeps its layout slot and
                // its x stays usable for placing the placeholder.
                if (currentItem.leftCharacter == -1 && currentItem.leftImage == null) {
                    photoLeft.setImageBitmap(null);
                    photoLeft.setVisibility(View.INVISIBLE);
                    AppUtils.resetPhoto(photoLeft);
                    heartPlaceA.setVisibility(View.VISIBLE);
                    heartPlaceA.setX(photoLeft.getX());
                } else {
                    photoLeft.setVisibility(View.VISIBLE);
                    heartPlaceA.setVisibility(View.GONE);
                    // Character -1 with an image means a user bitmap; otherwise the character
                    // resource and style are used, with the last argument 0 for the left side and
                    // 1 for the right.
                    if (currentItem.leftCharacter == -1) AppUtils.setPhotoBitmap(photoLeft, currentItem.leftImage);
                    else AppUtils.setPhotoResource(photoLeft, currentItem.leftCharacter, currentItem.leftCharacterStyle, 0);
                    AppUtils.applyPhotoFrame(photoLeft, true);
                }
                if (currentItem.rightCharacter == -1 && currentItem.rightImage == null) {
                    photoRight.setImageBitmap(null);
                    photoRight.setVisibility(View.INVISIBLE);
                    AppUtils.resetPhoto(photoRight);
                    heartPlaceB.setVisibility(View.VISIBLE);
                    heartPlaceB.setX(photoRight.getX());
                } else {
                    photoRight.setVisibility(View.VISIBLE);
                    heartPlaceB.setVisibility(View.GONE);
                    if (currentItem.rightCharacter == -1) AppUtils.setPhotoBitmap(photoRight, currentItem.rightImage);
                    else AppUtils.setPhotoResource(photoRight, currentItem.rightCharacter, currentItem.rightCharacterStyle, 1);
                    AppUtils.applyPhotoFrame(photoRight, false);
                }
                // timeLabel shows leftName and titleText shows rightName; the badges above were
                // bound against these same two views.
                rightLabel.setText(currentItem.leftName);
                titleText.setText(currentItem.rightName);
                subHeader.setText(currentItem.loveLabel);
                // extraOption shows the period text and the love label together and hides both
                // when it is off.
                if (currentItem.extraOption) {
                    subTitle.setVisibility(View.VISIBLE);
                    subTitle.setText(currentItem.periodText);
                    subHeader.setVisibility(View.VISIBLE);
                } else {
                    subTitle.setVisibility(View.GONE);
                    subHeader.setVisibility(View.GONE);
                }
                GalleryItem item = currentItem;
                int imageHeight = computeItemHeight(activity.getPaneWidth(), item);
                boolean hasMedia2 = hasMedia(item);
                // The tree is shut down (paused, hidden, layer type none, reset) whenever the item
                // is not an altLayout skin; the visibility check keeps this from running on every
                // bind.
                if ((!item.altLayout || item.widgetSkinIndex < 0) && loveTree.getVisibility() != View.GONE) {
                    loveTree.setPaused(true);
                    loveTree.setVisibility(View.GONE);
                    loveTree.setLayerType(View.LAYER_TYPE_NONE, null);
                    loveTree.reset();
                }
                // Media branches in order: no altLayout hides all media; a skin shows the tree; a
                // widget theme uses bindThemeMedia; no theme uses the parallax image; a theme with
                // media uses the parallax image; any other theme uses its fallback Lottie or
                // image.
                if (!item.altLayout) {
                    heartAnim.setVisibility(View.GONE);
                    heartAnim.cancelAnimation();
                    cardImage.setVisibility(View.GONE);
                    cardImage.setParallaxEnabled(false);
                } else if (item.widgetSkinIndex >= 0) {
                    heartAnim.setVisibility(View.GONE);
                    heartAnim.cancelAnimation();
                    cardImage.setVisibility(View.VISIBLE);
                    cardImage.setParallaxEnabled(false);
                    // The image view stays visible but empty at the image height, keeping the
                    // layout space the tree is drawn in.
                    cardImage.setImageDrawable(null);
                    ViewGroup.LayoutParams lp = cardImage.getLayoutParams();
                    lp.height = imageHeight;
                    cardImage.setLayoutParams(lp);
                    ViewGroup.LayoutParams lp2 = loveTree.getLayoutParams();
                    lp2.height = imageHeight;
                    loveTree.setLayoutParams(lp2);
                    // The tree shows the skin's kind at stage 5 with no flowers. The hardware
                    // layer is only set when missing, and the tree runs only while the activity is
                    // active, on page 1 and not effect-blocked.
                    loveTree.setKind(item.widgetSkinIndex);
                    loveTree.setStage(5);
                    loveTree.setTogetherFlowers(0);
                    if (loveTree.getLayerType() != View.LAYER_TYPE_HARDWARE) loveTree.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                    loveTree.setVisibility(View.VISIBLE);
                    loveTree.setPaused(!(activity.isActive && activity.currentPage == 1 && !activity.effectBlocked));
                } else if (item.widgetThemeIndex >= 0) {
                    bindThemeMedia(vh, imageHeight, item.lottieFile, item.widgetThemeImage, item.widgetThemeColor);
                } else if (item.themeIndex < 0) {
                    heartAnim.setVisibility(View.GONE);
                    heartAnim.cancelAnimation();
                    if (item.altLayout) {
                        cardImage.setVisibility(View.VISIBLE);
                        ViewGroup.LayoutParams lp = cardImage.getLayoutParams();
                        lp.height = imageHeight;
                        cardImage.setLayoutParams(lp);
                        this.bindParallaxImage(vh, item);
                    } else {
                        cardImage.setVisibility(View.GONE);
                        cardImage.setParallaxEnabled(false);
                    }
                } else if (hasMedia2) {
                    heartAnim.setVisibility(View.GONE);
                    heartAnim.cancelAnimation();
                    cardImage.setVisibility(View.VISIBLE);
                    ViewGroup.LayoutParams lp = cardImage.getLayoutParams();
                    lp.height = imageHeight;
                    cardImage.setLayoutParams(lp);
                    this.bindParallaxImage(vh, item);
                } else {
                    bindThemeMedia(vh, imageHeight, item.fallbackLottie, item.themeImage, item.themeBackgroundColor);
                }
                // Effect layer on top of the media. For a skin, the Lottie effect is off,
                // particleView is set driven and the tree gets a frame listener holding
                // particleView; the else branch undoes both.
                if (item.altLayout && item.widgetSkinIndex >= 0) {
                    sparkleAnim.setVisibility(View.GONE);
                    sparkleAnim.cancelAnimation();
                    particleView.setDriven(true);
                    if (loveTree != null) loveTree.setFrameListener(new AdTimeoutRunner(particleView, 13));
                    if (item.widgetSkinIndex != 4 && item.widgetSkinIndex != 6) {
                        particleView.setVisibility(View.GONE);
                    } else {
                        // tree kinds 4 and 6 show falling snow over the tree
                        ViewGroup.LayoutParams lp = particleView.getLayoutParams();
                        // Matches the image height, so the snow covers exactly the tree area.
                        lp.height = computeItemHeight(activity.getPaneWidth(), item);
                        particleView.setLayoutParams(lp);
                        // Effect and density are only reset when the effect changes, so rebinding
                        // does not restart snow that is already running.
                        if (particleView.getEffect() != ParticleStyle.SNOW) {
                            particleView.setEffect(ParticleStyle.SNOW);
                            particleView.setDensityFactor(1.0f);
                        }
                        // Over the tree particleView stops taking clicks; setOnClickListener in
                        // onCreateViewHolder had made it clickable, and the else branch turns
                        // clicking back on.
                        particleView.setClickable(false);
                        particleView.setLongClickable(false);
                        particleView.setVisibility(View.VISIBLE);
                    }
                } else {
                    particleView.setClickable(true);
                    particleView.setDriven(false);
                    if (loveTree != null) loveTree.setFrameListener(null);
                    // An effect needs altLayout and effectKind >= 0. effectMode 0 plays effectFile
                    // in sparkleAnim, any other mode uses the built-in particle style.
                    if (item.altLayout && item.effectKind >= 0) {
                        int imageHeight2 = computeItemHeight(activity.getPaneWidth(), item);
                        if (item.effectMode == 0) {
                            particleView.setVisibility(View.GONE);
                            ViewGroup.LayoutParams lp = sparkleAnim.getLayoutParams();
                            LottieAnimationView editor = sparkleAnim;
                            lp.height = imageHeight2;
                            sparkleAnim.setLayoutParams(lp);
                            sparkleAnim.setVisibility(View.VISIBLE);
                            String drawableName = item.effectFile;
                            // Money and liquid effects play once at reduced speed and fade out
                            // through a FadeOutAnimatorListener; every other file loops forever,
                            // rain at double speed and line2 at half alpha.
                            if (!drawableName.equals("shop_effect_money.lottie") && !drawableName.equals("shop_effect_liquid.lottie")) {
                                // Same tag scheme as bindThemeMedia: a new file reloads, the same
                                // file only restarts if it stopped.
                                if (!drawableName.equals(sparkleAnim.getTag())) {
                                    sparkleAnim.setTag(drawableName);
                                    sparkleAnim.cancelAnimation();
                                    sparkleAnim.setRepeatCount(-1);
                                    if (drawableName.equals("shop_effect_rain.lottie")) sparkleAnim.setSpeed(2.0f);
                                    else sparkleAnim.setSpeed(1.0f);
                                    if (drawableName.equals("shop_effect_line2.lottie")) sparkleAnim.setAlpha(0.5f);
                                    else sparkleAnim.setAlpha(1.0f);
                                    // Clears any fade-out listener left from a one-shot effect
                                    // before a looping effect starts on this view.
                                    editor.removeAllAnimatorListeners();
                                    LottieTask task2 = LottieCompositionFactory.fromAsset(activity, drawableName);
                                    task2.addListener(new LottieResultListener(sparkleAnim, 2));
                                    task2.addFailureListener(new LottieErrorLogger(5));
                                } else if (!editor.isAnimating()) {
                                    sparkleAnim.cancelAnimation();
                                    sparkleAnim.setRepeatCount(-1);
                                    if (drawableName.equals("shop_effect_rain.lottie")) {
                                        sparkleAnim.setSpeed(2.0f);
                                    } else {
                                        sparkleAnim.setSpeed(1.0f);
                                    }
                                    if (drawableName.equals("shop_effect_line2.lottie")) sparkleAnim.setAlpha(0.5f);
                                    else sparkleAnim.setAlpha(1.0f);
                                    editor.removeAllAnimatorListeners();
                                    sparkleAnim.playAnimation();
                                }
                            } else if (!drawableName.equals(sparkleAnim.getTag())) {
                                sparkleAnim.setTag(drawableName);
                                sparkleAnim.cancelAnimation();
                                sparkleAnim.setRepeatCount(0);
                                if (drawableName.equals("shop_effect_money.lottie")) {
                                    sparkleAnim.setSpeed(0.6f);
                                } else if (drawableName.equals("shop_effect_liquid.lottie")) {
                                    sparkleAnim.setSpeed(0.8f);
                                }
                                sparkleAnim.setAlpha(0.9f);
                                editor.removeAllAnimatorListeners();
                                LottieTask task = LottieCompositionFactory.fromAsset(activity, drawableName);
                                task.addListener(new LottieResultListener(this, sparkleAnim));
                                task.addFailureListener(new LottieErrorLogger(4));
                            } else if (!editor.isAnimating()) {
                                sparkleAnim.cancelAnimation();
                                sparkleAnim.setRepeatCount(0);
                                if (drawableName.equals("shop_effect_money.lottie")) {
                                    sparkleAnim.setSpeed(0.6f);
                                } else if (drawableName.equals("shop_effect_liquid.lottie")) {
                                    sparkleAnim.setSpeed(0.8f);
                                }
                                sparkleAnim.setAlpha(0.9f);
                                editor.removeAllAnimatorListeners();
                                FadeOutAnimatorListener fadeOut = new FadeOutAnimatorListener(sparkleAnim, 1);
                                editor.addAnimatorListener(fadeOut);
                                sparkleAnim.playAnimation();
                            }
                        } else {
                            // Particle mode hides the Lottie effect and sizes particleView to the
                            // image height.
                            sparkleAnim.setVisibility(View.GONE);
                            sparkleAnim.cancelAnimation();
                            ViewGroup.LayoutParams lp = particleView.getLayoutParams();
                            lp.height = imageHeight2;
                            particleView.setLayoutParams(lp);
                            particleView.setVisibility(View.VISIBLE);
                            // The style is only reset on change. PETAL and CONFETTI get density
                            // 1.0, and MONEY takes its color on every bind so color changes apply
                            // without a style change.
                            if (particleView.getEffect() != item.particleStyle) {
                                particleView.setEffect(item.particleStyle);
                                if (item.particleStyle == ParticleStyle.PETAL) particleView.setDensityFactor(1.0f);
                                else if (item.particleStyle == ParticleStyle.CONFETTI) particleView.setDensityFactor(1.0f);
                            }
                            if (item.particleStyle == ParticleStyle.MONEY) particleView.setMoneyColor(item.moneyColor);
                        }
                    } else {
                        // No effect for this item: both effect views are hidden and the Lottie one
                        // stops.
                        sparkleAnim.setVisibility(View.GONE);
                        sparkleAnim.cancelAnimation();
                        particleView.setVisibility(View.GONE);
                    }
                }
                // Progress >= 0 shows the full progress block; a finished item keeps the center
                // layout with cleared texts and no bar; anything else hides the center layout.
                if (currentItem.nextEventProgress >= 0) {
                    centerLayout.setVisibility(View.VISIBLE);
                    perTrack.setVisibility(View.VISIBLE);
                    perFill.setVisibility(View.VISIBLE);
                    leftPanel.setVisibility(View.VISIBLE);
                    heartIcon.setVisibility(View.VISIBLE);
                    setBelowImageRule(vh, true);
                    // E.g. progress 75 shows "75%".
                    footerText.setText(currentItem.nextEventProgress + "%");
                    footerText.setTextColor(AppUtils.getThemeMode(activity) == 1 || currentItem.themeIndex >= 0
                            ? Color.parseColor("#ffffff") : Color.parseColor("#000000"));
                    // Under a theme the theme background color replaces the white chosen on the
                    // line above.
                    if (currentItem.themeIndex >= 0) footerText.setTextColor(currentItem.themeBackgroundColor);
                    centerDetail.setText(currentItem.nextEventTitle);
                    int pagerWidth = activity.getPaneWidth();
                    DpUtil dp = DpUtil.instance;
                    // Each percent is 1/100 of the pane width minus 52dp. E.g. with 1080 px and
                    // 1dp = 3px: step = (1080 - 156) / 100 = 9.24, so 75% gives 693 px, while 1%
                    // gives 9 px and is raised to the 12dp minimum of 36 px.
                    float step = (pagerWidth - dp.dpToPx(52.0f)) / 100.0f;
                    int minWidth = dp.dpToPx(12.0f);
                    int fillWidth = (int) (step * currentItem.nextEventProgress);
                    if (fillWidth < minWidth) fillWidth = minWidth;
                    ViewGroup.LayoutParams lp = perFill.getLayoutParams();
                    lp.width = fillWidth;
                    perFill.setLayoutParams(lp);
                    int layoutFlags = AppUtils.getLayoutFlags(activity);
                    // Bit 0x10 of the normalized layout flags selects big rows: a 12dp instead of
                    // 4dp top margin on the track, and a 26dp instead of 18dp heart icon.
                    boolean isBigRow = (UiUtils.normalizeFlags(layoutFlags) & 0x10) != 0;
                    RelativeLayout.LayoutParams trackParams = (RelativeLayout.LayoutParams) perTrack.getLayoutParams();
                    trackParams.topMargin = dp.dpToPx(isBigRow ? 12.0f : 4.0f);
                    perTrack.setLayoutParams(trackParams);
                    // with big rows the % bar heart icon is enlarged
                    ViewGroup.LayoutParams lp1 = heartIcon.getLayoutParams();
                    lp1.height = dp.dpToPx(isBigRow ? 26.0f : 18.0f);
                    heartIcon.setLayoutParams(lp1);
                    UiUtils.applyBackgrounds(vh.perTrack, vh.perFill, barColor, darkMode, layoutFlags, true);
                    percentHeart.bind(barColor, isBigRow, true);
                } else if (currentItem.finished) {
                    // The date label is no longer anchored below the heart icon, which is hidden
                    // here along with the bar.
                    centerLayout.setVisibility(View.VISIBLE);
                    footerText.setText("");
                    centerDetail.setText("");
                    perTrack.setVisibility(View.GONE);
                    perFill.setVisibility(View.GONE);
                    percentHeart.setVisibility(View.GONE);
                    leftPanel.setVisibility(View.GONE);
                    heartIcon.setVisibility(View.GONE);
                    setBelowImageRule(vh, false);
                } else {
                    centerLayout.setVisibility(View.GONE);
                }
                // Without a theme, or in dark mode, the texts use fixed resource colors. Otherwise
                // they take the accent color, and the optional texts are colored only while
                // visible.
                if (currentItem.themeIndex < 0 || darkMode) {
                    rightLabel.setTextColor(activity.getColor(R.color.text_6767));
                    titleText.setTextColor(activity.getColor(R.color.text_6767));
                    leftLabel.setTextColor(activity.getColor(R.color.text_4747));
                    heartPlaceA.setOutlineColor(activity.getColor(R.color.text_4747));
                    heartPlaceB.setOutlineColor(activity.getColor(R.color.text_4747));
                    subHeader.setTextColor(activity.getColor(R.color.text_6767));
                    subTitle.setTextColor(activity.getColor(R.color.text_4747));
                    centerDetail.setTextColor(activity.getColor(R.color.text_black));
                } else {
                    int accent = currentItem.accentColor;
                    rightLabel.setTextColor(accent);
                    titleText.setTextColor(accent);
                    leftLabel.setTextColor(accent);
                    heartPlaceA.setOutlineColor(accent);
                    heartPlaceB.setOutlineColor(accent);
                    if (subHeader.getVisibility() == View.VISIBLE) { subHeader.setTextColor(currentItem.themeLineColor); }
                    if (subTitle.getVisibility() == View.VISIBLE) { subTitle.setTextColor(accent); }
                    if (centerDetail.getVisibility() == View.VISIBLE) { centerDetail.setTextColor(accent); }
                }
            }
        } else if (holder instanceof CardViewHolder6) {
            int index = position - 1;
            // Adapter position minus the header gives the index into the current list.
            EventDraft item = getCurrentList().get(index);
            CardViewHolder6 xc = (CardViewHolder6) holder;
            LottieAnimationView lottieView = xc.animationView;
            // selectedPosition is compared with the timeline index, not the adapter position.
            boolean presel = index == selectedPosition;
            hashItemId(item);
            ImageView iconView = xc.iconView;
            View divider = xc.statusView;
            TextView memoView = xc.descView;
            TextView locationView = xc.versusView;
            TextView titleView = xc.titleView;
            // The icon starts as the draft's own tag asset; seasonal and birthday types replace it
            // and allDay clears it.
            String anim = item.tag;
            // Types from TYPE_SPECIAL_DAY up map their offset to a per-language asset, and an
            // unmatched offset leaves the icon empty. E.g. ja with offset 2 gives Firework.lottie,
            // while ko with offset 0 gives no icon.
            if (item.colorIndex >= CoupleDatabase.TYPE_SPECIAL_DAY) {
                int seasonalOffset = item.colorIndex - CoupleDatabase.TYPE_SPECIAL_DAY;
                String lang = AppUtils.getLanguage();
                anim = "";
                if (lang.equals("ko")) {
                    if (seasonalOffset == 1) anim = "IconChoco.lottie";
                    else if (seasonalOffset == 2) anim = "IconValentine.lottie";
                    else if (seasonalOffset == 5) anim = "IconRing.lottie";
                    else if (seasonalOffset == 10) anim = "IconXmas.lottie";
                    else if (seasonalOffset == 11) anim = "IconHalloween.lottie";
                } else if (lang.equals("zh") || lang.equals("zh-rTW")) {
                    if (seasonalOffset == 0) anim = "IconChoco.lottie";
                    else if (seasonalOffset == 1) anim = "IconValentine.lottie";
                    else if (seasonalOffset == 2) anim = "ChildDay.lottie";
                    else if (seasonalOffset == 3) anim = "IconFlower.lottie";
                    else if (seasonalOffset == 4) anim = "IconXmas.lottie";
                } else if (lang.equals("ja")) {
                    if (seasonalOffset == 0) anim = "IconChoco.lottie";
                    else if (seasonalOffset == 1) anim = "IconValentine.lottie";
                    else if (seasonalOffset == 2) anim = "Firework.lottie";
                    else if (seasonalOffset == 3) anim = "IconXmas.lottie";
                    else if (seasonalOffset == 4) anim = "IconHalloween.lottie";
                } else if (lang.equals("de")) {
                    if (seasonalOffset == 0) anim = "IconValentine.lottie";
                    else if (seasonalOffset == 1) anim = "WomenDay.lottie";
                    else if (seasonalOffset == 2) anim = "ChildDay.lottie";
                    else if (seasonalOffset == 3) anim = "IconXmas.lottie";
                } else if (lang.equals("uk")) {
                    if (seasonalOffset == 0) anim = "IconChoco.lottie";
                    else if (seasonalOffset == 1) anim = "IconHalloween.lottie";
                    else if (seasonalOffset == 2) anim = "IconXmas.lottie";
                    else if (seasonalOffset == 3) anim = "IconFlower.lottie";
                    else if (seasonalOffset == 4) anim = "";
                    else if (seasonalOffset == 5) anim = "Firework.lottie";
                } else if (lang.equals("ru")) {
                    if (seasonalOffset == 0) anim = "IconXmas.lottie";
                    else if (seasonalOffset == 1) anim = "IconValentine.lottie";
                    else if (seasonalOffset == 2) anim = "Star.lottie";
                    else if (seasonalOffset == 3) anim = "IconFlower.lottie";
                    else if (seasonalOffset == 4) anim = "ChildDay.lottie";
                    else if (seasonalOffset == 5) anim = "Firework.lottie";
                } else if (lang.equals("fr")) {
                    if (seasonalOffset == 0) anim = "IconValentine.lottie";
                    else if (seasonalOffset == 1) anim = "Firework.lottie";
                    else if (seasonalOffset == 2) anim = "IconXmas.lottie";
                } else if (lang.equals("it")) {
                    anim = (seasonalOffset == 0) ? "IconValentine.lottie" : ((seasonalOffset == 1) ? "IconXmas.lottie" : anim);
                } else if (lang.equals("es")) {
                    anim = (seasonalOffset == 0) ? "IconValentine.lottie" : (seasonalOffset == 1) ? "IconXmas.lottie" : anim;
                } else if (lang.equals("pt")) {
                    if (seasonalOffset == 0) anim = "WomenDay.lottie";
                    else if (seasonalOffset == 1) anim = "IconFlower.lottie";
                    else if (seasonalOffset == 2) anim = "ChildDay.lottie";
                    else if (seasonalOffset == 3) anim = "IconXmas.lottie";
                    else if (seasonalOffset == 4) anim = "Firework.lottie";
                } else {
                    if (seasonalOffset == 0) anim = "IconValentine.lottie";
                    else if (seasonalOffset == 1) anim = "IconHalloween.lottie";
                    else if (seasonalOffset == 2) anim = "IconXmas.lottie";
                }
                if (TextUtils.isEmpty(anim)) anim = "";
            } else if (item.colorIndex >= CoupleDatabase.TYPE_BIRTHDAY_LEFT) {
                anim = "IconCake2.lottie";
            }
            if (item.allDay) {
                anim = "";
            }
            if (anim == null) anim = "";
            // With no icon the Lottie view collapses to 0x0, so it takes no room in the row.
            if (TextUtils.isEmpty(anim)) {
                ViewGroup.LayoutParams lp = lottieView.getLayoutParams();
                DpUtil dp = DpUtil.instance;
                lp.width = dp.dpToPx(0f);
                lp.height = dp.dpToPx(0f);
                lottieView.setLayoutParams(lp);
            } else {
                // Base size 50x50dp, after which some assets get a shorter height while the width
                // stays 50dp, e.g. Firework.lottie ends at 50x35dp.
                setLottieSize(xc, 50);
                if ("IconChoco.lottie".equals(anim)) setLottieSize(xc, 40);
                else if ("Firework.lottie".equals(anim)) setLottieSize(xc, 35);
                else if ("IconValentine.lottie".equals(anim)) setLottieSize(xc, 45);
                else if ("Star.lottie".equals(anim)) setLottieSize(xc, 45);
                else if ("WomenDay.lottie".equals(anim)) setLottieSize(xc, 45);
            }
            // Same background choice as the header, so row chips and selections blend with the
            // card.
            boolean isCustomTheme = (currentItem != null && currentItem.themeIndex >= 0);
            int bgColor;
            if (isCustomTheme) {
                bgColor = currentItem.themeBackgroundColor;
            } else if (AppUtils.getThemeMode(activity) == 3) {
                bgColor = Color.BLACK;
            } else {
                bgColor = activity.getColor(R.color.colorBackground);
            }
            titleView.setText(item.title);
            titleView.setTextColor(textColorFor(activity, false, isCustomTheme));
            // Birthday rows show a fixed label instead of their title: labels.description from
            // TYPE_BIRTHDAY_RIGHT on, labels.hint below it.
            if (item.colorIndex >= CoupleDatabase.TYPE_BIRTHDAY_LEFT && item.colorIndex < CoupleDatabase.TYPE_SPECIAL_DAY) {
                titleView.setText(item.colorIndex >= CoupleDatabase.TYPE_BIRTHDAY_RIGHT ? labels.description : labels.hint);
            }
            memoView.setText(item.memo);
            memoView.setTextColor(textColorFor(activity, false, isCustomTheme));
            locationView.setText(item.location);
            locationView.setTextColor(isCustomTheme ? currentItem.themeLineColor : AppUtils.secondaryTextColor);
            // Default tint from the activity, replaced by the holder activity's theme midColor
            // when that theme exists.
            iconView.setColorFilter(activity.getIconColor());
            MainActivity holderActivity = xc.activity;
            if (holderActivity != null) {
                ColorTheme settings = holderActivity.theme;
                if (settings != null) iconView.setColorFilter(settings.midColor);
            }
            // INVISIBLE rather than GONE keeps the icon's space, so rows with and without priority
            // line up.
            iconView.setVisibility(item.priority <= 0 ? View.INVISIBLE : View.VISIBLE);
            // Alphas are reset because an earlier allDay bind of this recycled holder may have set
            // them to 0.5.
            titleView.setAlpha(1.0f);
            locationView.setAlpha(1.0f);
            memoView.setAlpha(1.0f);
            int dividerColor = activity.getColor(R.color.dividerColor);
            divider.setAlpha(1.0f);
            // Under a theme the divider takes the accent color at half alpha; otherwise it gets
            // the default divider color at full alpha.
            if (isCustomTheme) {
                dividerColor = currentItem.accentColor;
                divider.setAlpha(0.5f);
            }
            // Flag 804 gives divider style 4 and wins over 801, which gives 1; neither gives 0.
            // Chip styles work the same way with 803 over 802, but only for rows that are not
            // allDay.
            int dividerStyle = activity.database.isFlagEnabled(804) ? 4 : activity.database.isFlagEnabled(801) ? 1 : 0;
            int chipStyle = 0;
            if (!item.allDay) {
                chipStyle = activity.database.isFlagEnabled(803) ? 3 : activity.database.isFlagEnabled(802) ? 2 : 0;
            }
            int secondaryColor = isCustomTheme ? currentItem.themeLineColor : AppUtils.secondaryTextColor;
            UiUtils.styleDivider(divider, dividerStyle, dividerColor, secondaryColor);
            UiUtils.styleChip(locationView, chipStyle, secondaryColor, bgColor);
            int selectionStyle;
            // Only the selected, non-allDay row gets a selection style: 6 for flag 806, else 5 for
            // 805. A highlighted row hides its divider.
            if (item.allDay || !presel) {
                selectionStyle = 0;
            } else {
                selectionStyle = activity.database.isFlagEnabled(806) ? 6 : activity.database.isFlagEnabled(805) ? 5 : 0;
            }
            boolean highlighted = selectionStyle != 0;
            UiUtils.setGroupBackground(xc.background, selectionStyle, secondaryColor, bgColor);
            if (highlighted) divider.setVisibility(View.INVISIBLE); else divider.setVisibility(View.VISIBLE);
            // allDay rows use the dimmed colors, drop to half alpha under a theme, collapse the
            // icon and clear anim, so they end with no key.
            if (item.allDay) {
                titleView.setTextColor(textColorFor(activity, true, isCustomTheme));
                locationView.setTextColor(textColorFor(activity, true, isCustomTheme));
                memoView.setTextColor(textColorFor(activity, true, isCustomTheme));
                if (isCustomTheme) {
                    titleView.setAlpha(0.5f);
                    locationView.setAlpha(0.5f);
                    memoView.setAlpha(0.5f);
                }
                ViewGroup.LayoutParams lp = lottieView.getLayoutParams();
                DpUtil dp = DpUtil.instance;
                lp.width = dp.dpToPx(0.0f);
                lp.height = dp.dpToPx(0.0f);
                lottieView.setLayoutParams(lp);
                anim = "";
            }
            // The key is null when there is no icon; the attach and detach callbacks skip playback
            // for such rows.
            String key = TextUtils.isEmpty(anim) ? null : anim;
            xc.key = key;
            if (key != null) {
                // A cached composition is set at once; otherwise the asset loads asynchronously,
                // and a LottieCacheCallback receives the result with the adapter, holder and asset
                // name.
                LottieComposition cached = compositionCache.get(key);
                if (cached != null) {
                    lottieView.setComposition(cached);
                } else {
                    LottieTask task = LottieCompositionFactory.fromAsset(activity, xc.key);
                    task.addListener(new LottieCacheCallback(this, xc, anim));
                    task.addFailureListener(new LottieErrorLogger(3));
                }
            }
            // A repeat count of 3 gives up to four plays per start. The view is left paused here,
            // and playback starts when the row is attached.
            lottieView.setRepeatCount(3);
            lottieView.pauseAnimation();
            new CoupleDatabase(activity);
            // Themed rows tint the icon with the accent color; otherwise the activity's premium
            // state and -1 are passed on.
            if (isCustomTheme) {
                AppUtils.tintLottie(true, lottieView, currentItem.accentColor);
            } else {
                AppUtils.tintLottie(activity.premium, lottieView, -1);
            }
        }
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup group, int viewType) {
        MainActivity activity = this.activity;
        // Header holder: inflated from main_header2, every view cached on the holder, and the
        // listeners set once here rather than on each bind.
        if (viewType == VIEW_TYPE_HEADER) {
            View view = LayoutInflater.from(activity).inflate(R.layout.main_header2, group, false);
            HomeCardViewHolder vh = new HomeCardViewHolder(view);
            vh.cardContainer = (RelativeLayout) view.findViewById(R.id.rootView);
            view.findViewById(R.id.topLayout);
            vh.avatarLeft = (ImageView) view.findViewById(R.id.imageView2);
            vh.heartFx = (HeartFXView) view.findViewById(R.id.heartFX);
            vh.titleChip = (TextView) view.findViewById(R.id.titleChip);
            vh.leftBar = view.findViewById(R.id.titleChipBox);
            vh.titleChipHeart = (ImageView) view.findViewById(R.id.titleChipHeart);
            vh.titleChipCrown = (ImageView) view.findViewById(R.id.titleChipCrown);
            vh.titleChip2 = (TextView) view.findViewById(R.id.titleChip2);
            vh.rightBar = view.findViewById(R.id.titleChipBox2);
            vh.titleChipHeart2 = (ImageView) view.findViewById(R.id.titleChipHeart2);
            vh.titleChipCrown2 = (ImageView) view.findViewById(R.id.titleChipCrown2);
            vh.avatarRight = (ImageView) view.findViewById(R.id.imageView3);
            vh.heartIcon = (ImageView) view.findViewById(R.id.imageView10);
            vh.perTrack = view.findViewById(R.id.perTrack);
            vh.perFill = view.findViewById(R.id.perFill);
            vh.percentBar = (PercentBarHeartView) view.findViewById(R.id.perHeart);
            vh.badgeLabel = (TextView) view.findViewById(R.id.TextView02);
            vh.dayLabel = (TextView) view.findViewById(R.id.textView2);
            vh.photoLeft = (CircleImageView) view.findViewById(R.id.imageView1Per);
            vh.photoRight = (CircleImageView) view.findViewById(R.id.ImageView01Per);
            vh.placeholderLeft = (ProfilePlaceholderView) view.findViewById(R.id.placeholder1Per);
            vh.placeholderRight = (ProfilePlaceholderView) view.findViewById(R.id.placeholder01Per);
            vh.dateLabel = (TextView) view.findViewById(R.id.textView5);
            vh.timeLabel = (TextView) view.findViewById(R.id.textView3);
            vh.titleText = (TextView) view.findViewById(R.id.TextView01);
            vh.subtitleText = (TextView) view.findViewById(R.id.textView7);
            vh.countText = (TextView) view.findViewById(R.id.textView6);
            vh.backgroundImage = (ParallaxImageView) view.findViewById(R.id.imageView11);
            LottieAnimationView themeAnim = vh.heartAnim = (LottieAnimationView) view.findViewById(R.id.lottieTheme);
            LottieAnimationView effectAnim = vh.sparkleAnim = (LottieAnimationView) view.findViewById(R.id.lottieEffect);
            ParticleFXView fxView = vh.particleView = (ParticleFXView) view.findViewById(R.id.fxEffect);
            LoveTreeView treeView = (LoveTreeView) view.findViewById(R.id.mainTreeView);
            vh.treeView = treeView;
            treeView.setShowcase(true);
            // The same kind of layout change listener goes on each of the four effect views.
            View[] effectViews = {themeAnim, effectAnim, fxView, treeView};
            for (int i = 0; i < 4; i++) {
                effectViews[i].addOnLayoutChangeListener(new EffectLayoutListener());
            }
            AppUtils.prepareLottieViews(vh.heartAnim, vh.sparkleAnim);
            vh.footerText = (TextView) view.findViewById(R.id.textView4);
            vh.leftPanel = (RelativeLayout) view.findViewById(R.id.burLayout);
            RelativeLayout percentLayout = vh.rightPanel = (RelativeLayout) view.findViewById(R.id.percentLayout);
            // The activity keeps a reference to the header holder; onViewAttachedToWindow sets it
            // again whenever position 0 is attached.
            activity.headerHolder = vh;
            // Each MenuClickHandler carries an action code; the photos, placeholders, labels,
            // progress layout and the more view each get their own code.
            vh.photoLeft.setOnClickListener(new MenuClickHandler(this, 5));
            vh.photoRight.setOnClickListener(new MenuClickHandler(this, 8));
            vh.placeholderLeft.setOnClickListener(new MenuClickHandler(this, 0));
            vh.placeholderRight.setOnClickListener(new MenuClickHandler(this, 1));
            vh.photoLeft.setOnLongClickListener(new HeaderLongClickListener(this, 0));
            vh.photoRight.setOnLongClickListener(new HeaderLongClickListener(this, 1));
            vh.countText.setOnClickListener(new MenuClickHandler(this, 2));
            vh.subtitleText.setOnClickListener(new MenuClickHandler(this, 3));
            // One listener is shared by all five media views, so a tap on whichever layer is
            // showing gives the same action.
            MenuClickHandler imageClickListener = new MenuClickHandler(this, 4);
            vh.backgroundImage.setOnClickListener(imageClickListener);
            vh.heartAnim.setOnClickListener(imageClickListener);
            vh.sparkleAnim.setOnClickListener(imageClickListener);
            vh.particleView.setOnClickListener(imageClickListener);
            vh.treeView.setOnClickListener(imageClickListener);
            vh.treeView.setOnLongClickListener(new TreeLongPressListener());
            percentLayout.setOnClickListener(new MenuClickHandler(this, 6));
            View moreView = (TextView) view.findViewById(R.id.textView62);
            moreView.setOnClickListener(new MenuClickHandler(this, 7));
            moreView.setOnLongClickListener(new HeaderLongClickListener(this, 2));
            return vh;
        }
        // The row's single Lottie view goes to prepareLottieViews as an array, just as the header
        // passes its two views.
        LottieAnimationView[] lottieViews = new LottieAnimationView[1];
        View view = LayoutInflater.from(activity).inflate(R.layout.anniversary, group, false);
        CardViewHolder6 xc = new CardViewHolder6(view);
        // No animation key until the row is bound.
        xc.key = null;
        xc.activity = activity;
        xc.background = (RelativeLayout) view.findViewById(R.id.relativeLayout1);
        xc.titleView = (TextView) view.findViewById(R.id.textView3);
        xc.descView = (TextView) view.findViewById(R.id.textView7);
        xc.versusView = (TextView) view.findViewById(R.id.TextView01);
        xc.iconView = (ImageView) view.findViewById(R.id.textView25);
        lottieViews[0] = xc.animationView = (LottieAnimationView) view.findViewById(R.id.lottieView);
        xc.statusView = (TextView) view.findViewById(R.id.textViewLine);
        AppUtils.prepareLottieViews(lottieViews);
        // Click and long-click listeners get both the adapter and the holder.
        view.setOnClickListener(new g0_2(10, this, xc));
        view.setOnLongClickListener(new LongClickHandler2(2, this, xc));
        return xc;
    }

    @Override
    public final void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        // Checking the binding position keeps the header handling limited to a header holder at
        // position 0.
        if (holder instanceof HomeCardViewHolder && holder.getBindingAdapterPosition() == 0) {
            HomeCardViewHolder header = (HomeCardViewHolder) holder;
            activity.headerHolder = header;
            // headerFirstAttach is a static flag on AppUtils, so the posted TaskDispatcher runs
            // once for the first header attach and never again while the flag stays false. Posting
            // runs it after the current work on the view's message queue.
            if (!AppUtils.headerFirstAttach) return;
            AppUtils.headerFirstAttach = false;
            holder.itemView.post(new TaskDispatcher(17, GalleryAdapter2.this, holder));
        } else if (holder instanceof CardViewHolder6) {
            CardViewHolder6 xc = (CardViewHolder6) holder;
            // Rows play only when animations are not globally paused and the row has an icon key.
            if (AppUtils.animationsPaused || TextUtils.isEmpty(xc.key)) return;
            xc.animationView.playAnimation();
        }
    }

    @Override
    public final void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        if (holder instanceof CardViewHolder6) {
            CardViewHolder6 xc = (CardViewHolder6) holder;
            // Pausing, unlike cancelling, keeps the frame, so a reattached row resumes where it
            // stopped.
            if (!TextUtils.isEmpty(xc.key)) xc.animationView.pauseAnimation();
        }
    }

    @Override
    public final void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        if (holder instanceof CardViewHolder6) {
            CardViewHolder6 xc = (CardViewHolder6) holder;
            LottieAnimationView anim = xc.animationView;
            // A recycled row's animation is stopped and rewound, and its key cleared, so the
            // holder starts clean before its next bind.
            anim.cancelAnimation();
            anim.setFrame(0);
            xc.key = null;
        } else if (holder instanceof CalendarViewHolder) {
            ((CalendarViewHolder) holder).release();
        }
    }
}
