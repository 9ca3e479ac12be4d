/*
 * Feeds a RecyclerView with one flat list that mixes category headers (FortuneProfile, view type
 * 0) and memory rows (EmojiIcons, view type 1). rebuildList groups memories by type and places
 * each enabled category's memories right after it unless the activity is in edit mode, then
 * submits the result. getItem, getItemCount and getItemId read that list unless the items field
 * overrides it. Binding fills text, date ranges, Lottie animations and Glide thumbnails from the
 * activity's prefs and theme. Attach and detach resume and pause the Lottie views of rows whose
 * count is non-zero.
 */
package app.couple.ui;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;


import app.ui.DpUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import princ.lifestyle.CoupleWidget.OurFirstMemoriesActivity;
import princ.lifestyle.CoupleWidget.R;
import android.graphics.drawable.Drawable;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.Glide;

public final class MemoryTimelineAdapter extends ListAdapter<Object, RecyclerView.ViewHolder> {
    /**
     * One static diff callback shared by every adapter instance and passed to ListAdapter in the
     * constructor.
     */
    public static final ItemDiffCallback DIFF_CALLBACK = new ItemDiffCallback();
    /**
     * Supplies edit mode, prefs, theme, the files directory and resources during binding and list
     * building, and receives the grouped memory map.
     */
    public final OurFirstMemoriesActivity activity;
    /**
     * getItem and getItemCount read this list when it is non-null. When it is null, they fall back
     * to the submitted list and the superclass count.
     */
    public ArrayList items = null;
    /**
     * Handed to every category holder that onCreateViewHolder creates.
     */
    public final boolean showHearts;

    /**
     * Partial bind. An empty payload list, or a memory row, goes through the full bind. For
     * category rows, payload 2 rebinds the stored item, and any other payload only swaps the
     * more-button icon and toggles btnMoreWord for edit mode.
     */
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        if (payloads.isEmpty() || !(holder instanceof MemoryViewHolder)) {
            super.onBindViewHolder(holder, position, payloads);
            return;
        }
        MemoryViewHolder memoryViewHolder = (MemoryViewHolder) holder;
        // contains(2) autoboxes to Integer, so only an Integer payload of 2 matches; a Long or
        // String 2 does not.
        boolean contains = payloads.contains(2);
        OurFirstMemoriesActivity ourFirstMemoriesActivity = this.activity;
        if (contains) {
            memoryViewHolder.bind(ourFirstMemoriesActivity, memoryViewHolder.item);
        } else {
            // Edit mode shows the reorder handle and hides the word button with INVISIBLE, which
            // keeps its layout space so the row does not shift.
            memoryViewHolder.moreButton.setImageResource(ourFirstMemoriesActivity.editMode ? R.drawable.reorder_move : R.drawable.pr_3dot_icon);
            memoryViewHolder.itemView.findViewById(R.id.btnMoreWord).setVisibility(ourFirstMemoriesActivity.editMode ? View.INVISIBLE : View.VISIBLE);
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Any holder that is not a MemoryViewHolder is cast to MemoryViewHolder2 and its item to
        // EmojiIcons, so the list must hold only these two item types.
        Object first = getItem(position);
        if (!(holder instanceof MemoryViewHolder)) {
            MemoryViewHolder2 memoryViewHolder2 = (MemoryViewHolder2) holder;
            EmojiIcons emojiIcons = (EmojiIcons) first;
            LottieAnimationView bold_status = memoryViewHolder2.sparkAnimation;
            TextView tvLocation = memoryViewHolder2.dateView;
            ImageView ivThumb = memoryViewHolder2.photoView;
            LottieAnimationView emotionLottie = memoryViewHolder2.heartAnimation;
            memoryViewHolder2.model = emojiIcons;
            memoryViewHolder2.titleView.setText(emojiIcons.name);
            TextView textView = memoryViewHolder2.subtitleView;
            textView.setText(DateFormatter.format(textView.getContext(), emojiIcons.titles, emojiIcons.note, false));
            Calendar calendar = emojiIcons.cal;
            // Equal baseDay and dDay mean a single date followed by a day count; otherwise the row
            // shows a start ~ end range built from cal and targetCal.
            if (emojiIcons.baseDay == emojiIcons.dDay) {
                StringBuilder dateText = new StringBuilder().append(AppUtils.formatDate(calendar, true)).append("   ");
                // Calendar field 1 is YEAR, 2 is the zero-based MONTH (hence the +1) and 5 is
                // DAY_OF_MONTH. A positive count prints elapsed text, zero prints today text and a
                // negative count prints remaining text.
                int diffDays = DateFormatter.countDays(calendar.get(1), calendar.get(2) + 1, calendar.get(5), DateFormatter.today(), 1);
                tvLocation.setText(dateText.append(diffDays > 0 ? AppUtils.formatElapsed(diffDays) : diffDays == 0 ? AppUtils.formatToday() : AppUtils.formatRemaining(diffDays)).toString());
            } else {
                Calendar calendar2 = emojiIcons.targetCal;
                boolean isRtl = AppUtils.isRtl;
                String language = Locale.getDefault().getLanguage();
                int startYear = calendar.get(1);
                int startMonth = calendar.get(2);
                int startDay = calendar.get(5);
                int endYear = calendar2.get(1);
                int endMonth = calendar2.get(2);
                int endDay = calendar2.get(5);
                StringBuilder sb = new StringBuilder();
                Locale appLocale = AppUtils.appLocale();
                // In Korean the start is written as year.month.day with a one-based month; other
                // languages use the date format of the app locale.
                if (language.equals("ko")) {
                    sb.append(String.format(Locale.KOREAN, "%d.%d.%d", Integer.valueOf(startYear), Integer.valueOf(startMonth + 1), Integer.valueOf(startDay)));
                    sb.append(" ~ ");
                } else {
                    sb.append(AppUtils.dateFormat(appLocale).format(calendar.getTime()));
                    sb.append(" ~ ");
                }
                // The end keeps its full date only when the year or month differs. Within one
                // month only the end day number is appended, so a range from day 5 to day 9 ends
                // in just 9.
                if (startYear != endYear || startMonth != endMonth) {
                    if (language.equals("ko")) {
                        sb.append(String.format(Locale.KOREAN, "%d.%d.%d", Integer.valueOf(endYear), Integer.valueOf(endMonth + 1), Integer.valueOf(endDay)));
                    } else {
                        sb.append(AppUtils.dateFormat(appLocale).format(calendar2.getTime()));
                    }
                } else if (endDay < 10) {
                    AppUtils.dateFormat(appLocale);
                    // A single-digit end day gets a leading zero only when localeFlag holds TRUE,
                    // so day 7 becomes 07; a null or false flag leaves 7.
                    Boolean bool = (Boolean) AppUtils.localeFlag.get();
                    if (bool == null || !bool.booleanValue()) {
                        sb.append(endDay);
                    } else {
                        sb.append("0");
                        sb.append(endDay);
                    }
                } else {
                    sb.append(endDay);
                }
                tvLocation.setText(sb.toString());
            }
            // Heart progress defaults to the last frame (1.0) and drops to the first frame for
            // unlocked items.
            float progress = 1.0f;
            // A zero count cancels the emotion animation and hides it with INVISIBLE, so a
            // recycled row stops any animation left over from its previous item.
            if (emojiIcons.count == 0) {
                emotionLottie.cancelAnimation();
                emotionLottie.setVisibility(4);
            } else {
                emotionLottie.cancelAnimation();
                emotionLottie.setVisibility(0);
                emotionLottie.setScaleType(ImageView.ScaleType.FIT_CENTER);
                emotionLottie.setAnimation(EmojiIcons.getEmojiName(this.activity.prefs, emojiIcons.count) + ".lottie");
                // Pref 5105 picks the scale: 2 gives 1.17, 1 gives 1.15 and any other value gives
                // 1.0.
                int scaleMode = this.activity.prefs.getInt(5105, 0);
                float scale = 1.17f;
                if (scaleMode != 2) {
                    if (scaleMode == 1) {
                        scale = 1.15f;
                    } else {
                        scale = 1.0f;
                    }
                }
                emotionLottie.setScaleX(scale);
                emotionLottie.setScaleY(scale);
                // A repeat count of 5 plays the animation once and then five more times.
                emotionLottie.setRepeatCount(5);
            }
            bold_status.setAnimation("HeartLike.lottie");
            if (!emojiIcons.locked) {
                progress = 0.0f;
            }
            bold_status.setProgress(progress);
            boolean liked = emojiIcons.locked;
            LottieAnimationView heartView = memoryViewHolder2.sparkAnimation;
            // Only an unlocked heart with a theme gets the accent tint; a locked heart or a
            // missing theme calls applyTint with false and 0.
            if (heartView != null) {
                if (!liked) {
                    ColorTheme theme = memoryViewHolder2.activity.theme;
                    if (theme != null) {
                        AppUtils.applyTint(true, heartView, theme.accentColor);
                    } else {
                        AppUtils.applyTint(false, heartView, 0);
                    }
                } else {
                    AppUtils.applyTint(false, heartView, 0);
                }
            }
            String backgroundUri = emojiIcons.label;
            // With no label, the thumbnail's Glide request is cleared before the view is hidden
            // with GONE, so a recycled row cannot show the previous item's image or receive it
            // late.
            if (backgroundUri == null || backgroundUri.isEmpty()) {
                RequestManager requestManager = Glide.with(memoryViewHolder2.itemView);
                requestManager.clear(ivThumb);
                ivThumb.setVisibility(8);
                return;
            }
            ivThumb.setVisibility(0);
            // The label is resolved as a file name relative to the app's files directory.
            File file = new File(this.activity.getFilesDir(), backgroundUri);
            Resources resources = this.activity.getResources();
            // Thumbnail width is the screen width minus 28dp. For example, a 1080 px screen at 3x
            // density gives 1080 - 84 = 996. A non-positive result falls back to the full width.
            int reducedWidth = resources.getDisplayMetrics().widthPixels - ((int) AppUtils.dpToPx(this.activity, 28.0f));
            int thumbWidth = reducedWidth > 0 ? reducedWidth : resources.getDisplayMetrics().widthPixels;
            ColorTheme colorTheme = this.activity.theme;
            // Rounded drawables are cached on the holder. They are rebuilt only when none exist
            // yet, when the theme object differs by reference, or when the width changes. The
            // holder's position field holds that cached width, starting at -1 from
            // onCreateViewHolder.
            if (memoryViewHolder2.backgroundDrawable == null || memoryViewHolder2.dataHolder != colorTheme || memoryViewHolder2.position != thumbWidth) {
                memoryViewHolder2.dataHolder = colorTheme;
                memoryViewHolder2.position = thumbWidth;
                OurFirstMemoriesActivity context = this.activity;
                memoryViewHolder2.backgroundDrawable = AppUtils.createRoundedDrawable(context, colorTheme, 14.0f, 0);
                memoryViewHolder2.placeholder = AppUtils.createRoundedDrawable(context, colorTheme, 14.0f, thumbWidth);
                memoryViewHolder2.borderDrawable = AppUtils.createBorderDrawable(context, colorTheme, 14.0f, thumbWidth);
            }
            ivThumb.setBackground(memoryViewHolder2.backgroundDrawable);
            // The file loads center-cropped, shows the sized placeholder while pending and the
            // border drawable on failure, and cross-fades in on success.
            RequestBuilder<Drawable> transition = Glide.with(memoryViewHolder2.itemView).load(file).centerCrop();
            RequestBuilder<Drawable> request = transition.placeholder(memoryViewHolder2.placeholder);
            request.error(memoryViewHolder2.borderDrawable).transition(DrawableTransitionOptions.withCrossFade()).into(ivThumb);
            return;
        }
        MemoryViewHolder memoryViewHolder = (MemoryViewHolder) holder;
        FortuneProfile fortuneProfile = (FortuneProfile) first;
        LottieAnimationView categoryIcon1 = memoryViewHolder.animationView;
        memoryViewHolder.item = fortuneProfile;
        // The item is stored on the holder before bind, because the partial rebind and the attach
        // and detach callbacks read it back from there.
        memoryViewHolder.bind(this.activity, fortuneProfile);
        memoryViewHolder.titleView.setTextColor(AppUtils.textColor);
        memoryViewHolder.moreButton.setImageResource(memoryViewHolder.activity.editMode ? R.drawable.reorder_move : R.drawable.pr_3dot_icon);
        memoryViewHolder.itemView.findViewById(R.id.btnMoreWord).setVisibility(memoryViewHolder.activity.editMode ? View.INVISIBLE : View.VISIBLE);
        // A non-zero count widens the icon to 50dp and shows its animation; zero shrinks it to
        // 10dp and hides it further below.
        if (fortuneProfile.count != 0) {
            ViewGroup.LayoutParams layoutParams = categoryIcon1.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.width = DpUtil.instance.dpToPx(50);
                categoryIcon1.setLayoutParams(layoutParams);
            }
            categoryIcon1.setVisibility(0);
            categoryIcon1.setScaleType(ImageView.ScaleType.FIT_CENTER);
            int iconIndex = fortuneProfile.count;
            // Counts 1 to 54 index CATEGORY_DRAWABLES, whose entries hold an asset name and a
            // scale string; counts outside 0 to 54 fall back to blank_icon at scale 1.0.
            String[] emojiname = (iconIndex > 54 || iconIndex < 0) ? new String[]{"blank_icon", "1.0"} : FortuneProfile.CATEGORY_DRAWABLES[iconIndex];
            categoryIcon1.setAnimation(emojiname[0] + ".lottie");
            // The scale is stored as text, so a malformed entry throws NumberFormatException here.
            float iconScale = Float.parseFloat(emojiname[1]);
            categoryIcon1.setScaleX(iconScale);
            categoryIcon1.setScaleY(iconScale);
            categoryIcon1.setRepeatCount(2);
            OurFirstMemoriesActivity holderActivity = memoryViewHolder.activity;
            boolean animate = memoryViewHolder.highlighted;
            StringBuilder pathBuilder = new StringBuilder();
            // The holder's highlighted flag is passed along with the view and an asset path built
            // from the same name.
            holderActivity.startAnimation(animate, categoryIcon1, android.support.v4.media.session.f_2.o(emojiname[0], ".lottie", pathBuilder));
            return;
        }
        ViewGroup.LayoutParams layoutParams2 = categoryIcon1.getLayoutParams();
        if (layoutParams2 != null) {
            layoutParams2.width = DpUtil.instance.dpToPx(10);
            categoryIcon1.setLayoutParams(layoutParams2);
        }
        // INVISIBLE rather than GONE keeps the 10dp slot in the layout.
        categoryIcon1.setVisibility(4);
    }

    /**
     * The activity is assigned before rebuildList runs, because list building reads its edit mode
     * and stores the grouped map on it.
     */
    public MemoryTimelineAdapter(ArrayList categories, ArrayList memories, OurFirstMemoriesActivity ourFirstMemoriesActivity, boolean showHearts) {
        super(DIFF_CALLBACK);
        this.activity = ourFirstMemoriesActivity;
        this.showHearts = showHearts;
        // Stable ids let RecyclerView match rows across updates; getItemId keeps category ids and
        // memory ids apart with separate high bits.
        setHasStableIds(true);
        rebuildList(categories, memories);
    }

    /**
     * Positions index into items, or into the submitted list when items is null.
     */
    public final Object getItem(int i) {
        List items = this.items;
        return (items == null ? getCurrentList() : items).get(i);
    }

    /**
     * Builds the displayed list: memories are grouped by type, then each category is followed by
     * its group. For example, categories A (index 1, enabled) and B (index 2, disabled) with
     * memories m1 and m3 of type 1 and m2 of type 2 give A, m1, m3, B. Memories whose type matches
     * no enabled category are left out, and edit mode shows only the categories.
     */
    public final void rebuildList(ArrayList categories, ArrayList memories) {
        HashMap map = new HashMap();
        int size = memories.size();
        int i = 0;
        while (i < size) {
            Object memory = memories.get(i);
            i++;
            // Every element must be an EmojiIcons; computeIfAbsent adds one list per new type, and
            // input order is kept within each list.
            EmojiIcons emojiIcons = (EmojiIcons) memory;
            ((List) map.computeIfAbsent(emojiIcons.type, new ArrayListFactory(0))).add(emojiIcons);
        }
        OurFirstMemoriesActivity ourFirstMemoriesActivity = this.activity;
        // The whole grouping, including memories left out of the displayed list, is handed to the
        // activity.
        ourFirstMemoriesActivity.cacheMap = map;
        // The capacity covers the largest case, where every memory is shown.
        ArrayList combined = new ArrayList(categories.size() + memories.size());
        int categoryCount = categories.size();
        int j = 0;
        while (j < categoryCount) {
            Object category = categories.get(j);
            j++;
            FortuneProfile fortuneProfile = (FortuneProfile) category;
            combined.add(fortuneProfile);
            if (fortuneProfile.enabled && !ourFirstMemoriesActivity.editMode) {
                List list = (List) map.get(fortuneProfile.index);
                if (list != null && !list.isEmpty()) {
                    combined.addAll(list);
                }
            }
        }
        // The list goes to ListAdapter's differ, which getItem reads only while items is null.
        submitList(combined);
    }

    @Override
    public final int getItemCount() {
        ArrayList arrayList = this.items;
        if (arrayList != null) {
            return arrayList.size();
        }
        return super.getItemCount();
    }

    /**
     * Category ids set bit 60 and memory ids set bit 61 on top of the index or id, so a category
     * with index 3 and a memory with id 3 get different ids. Any other item type returns -1.
     */
    @Override
    public final long getItemId(int i) {
        Object item = getItem(i);
        if (item instanceof FortuneProfile) {
            return ((FortuneProfile) item).index | 1152921504606846976L;
        }
        if (!(item instanceof EmojiIcons)) {
            return -1L;
        }
        return ((EmojiIcons) item).id | 2305843009213693952L;
    }

    @Override
    public final int getItemViewType(int i) {
        // Type 0 marks category headers and type 1 everything else; onCreateViewHolder and both
        // bind paths depend on this split.
        return !(getItem(i) instanceof FortuneProfile) ? 1 : 0;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        OurFirstMemoriesActivity ourFirstMemoriesActivity = this.activity;
        // Type 0 uses the item_category layout with a MemoryViewHolder; every other type builds a
        // MemoryViewHolder2 from item_child and wires its views here.
        if (viewType == 0) {
            return new MemoryViewHolder(this, ourFirstMemoriesActivity, com.explorestack.protobuf.n5_2.g(viewGroup, R.layout.item_category, viewGroup, false), this.showHearts);
        }
        View itemView = com.explorestack.protobuf.n5_2.g(viewGroup, R.layout.item_child, viewGroup, false);
        MemoryViewHolder2 memoryViewHolder2 = new MemoryViewHolder2(itemView);
        // -1 never matches a real width, so the first bind always builds the drawable cache.
        memoryViewHolder2.position = -1;
        memoryViewHolder2.timestamp = 0L;
        memoryViewHolder2.loaded = false;
        memoryViewHolder2.activity = ourFirstMemoriesActivity;
        memoryViewHolder2.titleView = (TextView) itemView.findViewById(R.id.tvTitle);
        memoryViewHolder2.subtitleView = (TextView) itemView.findViewById(R.id.tvMemo);
        memoryViewHolder2.dateView = (TextView) itemView.findViewById(R.id.tvDate);
        memoryViewHolder2.heartAnimation = (LottieAnimationView) itemView.findViewById(R.id.emotionLottie);
        LottieAnimationView lottieAnimationView = (LottieAnimationView) itemView.findViewById(R.id.heartLottie);
        memoryViewHolder2.sparkAnimation = lottieAnimationView;
        TextView textView = (TextView) itemView.findViewById(R.id.textViewLine);
        memoryViewHolder2.photoView = (ImageView) itemView.findViewById(R.id.ivThumb);
        LottieAnimationView emotionView = memoryViewHolder2.heartAnimation;
        LottieAnimationView heartView = memoryViewHolder2.sparkAnimation;
        AppUtils.setupAnimationViews(emotionView, heartView);
        AppUtils.setRoundCorners(memoryViewHolder2.photoView, 14.0f);
        // The row and the heart share MemoriesClickListener2, told apart by the second argument, 0
        // or 1.
        itemView.setOnClickListener(new MemoriesClickListener2(memoryViewHolder2, 0));
        itemView.setOnLongClickListener(new ItemLongClickListener3(memoryViewHolder2, 0));
        heartView.setOnClickListener(new MemoriesClickListener2(memoryViewHolder2, 1));
        ColorTheme colorTheme = ourFirstMemoriesActivity.theme;
        // Without a theme the layout's own text colors stay. With one, every text view takes the
        // theme text color and the divider line is dimmed to 30% opacity.
        if (colorTheme == null) {
            return memoryViewHolder2;
        }
        int textColor = colorTheme.textColor;
        memoryViewHolder2.titleView.setTextColor(textColor);
        memoryViewHolder2.subtitleView.setTextColor(textColor);
        memoryViewHolder2.dateView.setTextColor(textColor);
        textView.setTextColor(textColor);
        textView.setAlpha(0.3f);
        return memoryViewHolder2;
    }

    /**
     * A row returning to the window resumes its Lottie view only when its item has a non-zero
     * count and the view is not already animating; detach pauses the same views under the same
     * count rule.
     */
    @Override
    public final void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        if (holder instanceof MemoryViewHolder) {
            MemoryViewHolder memoryViewHolder = (MemoryViewHolder) holder;
            LottieAnimationView lottieAnimationView = memoryViewHolder.animationView;
            FortuneProfile fortuneProfile = memoryViewHolder.item;
            if (fortuneProfile != null && fortuneProfile.count != 0 && lottieAnimationView != null && !lottieAnimationView.isAnimating()) {
                lottieAnimationView.playAnimation();
                return;
            }
            return;
        }
        if (holder instanceof MemoryViewHolder2) {
            MemoryViewHolder2 memoryViewHolder2 = (MemoryViewHolder2) holder;
            LottieAnimationView emotionView = memoryViewHolder2.heartAnimation;
            EmojiIcons emojiIcons = memoryViewHolder2.model;
            if (emojiIcons != null && emojiIcons.count != 0 && emotionView != null && !emotionView.isAnimating()) {
                emotionView.playAnimation();
            }
        }
    }

    @Override
    public final void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        if (holder instanceof MemoryViewHolder) {
            MemoryViewHolder memoryViewHolder = (MemoryViewHolder) holder;
            FortuneProfile fortuneProfile = memoryViewHolder.item;
            if (fortuneProfile != null && fortuneProfile.count != 0) {
                LottieAnimationView lottieAnimationView = memoryViewHolder.animationView;
                if (lottieAnimationView != null) {
                    lottieAnimationView.pauseAnimation();
                    return;
                }
                return;
            }
            return;
        }
        if (holder instanceof MemoryViewHolder2) {
            MemoryViewHolder2 memoryViewHolder2 = (MemoryViewHolder2) holder;
            EmojiIcons emojiIcons = memoryViewHolder2.model;
            if (emojiIcons != null && emojiIcons.count != 0) {
                LottieAnimationView emotionView = memoryViewHolder2.heartAnimation;
                if (emotionView != null) {
                    emotionView.pauseAnimation();
                }
            }
        }
    }
}
