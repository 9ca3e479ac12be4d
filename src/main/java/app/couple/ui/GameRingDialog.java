/*
 * Builds in code a dialog showing twelve tiers as a two-column grid of cards inside a
 * height-limited scroll view, under a badge with a level number. For each tier it reads GameStats
 * counters. TreeGame.isUnlocked makes a card clickable, or else locked with an overlay and
 * prerequisite text. A bit in the shop counter marks a card as purchased, and the tier counter
 * highlights the current card. Unlocked cards pass clicks to a MultiClickListener that holds the
 * callback and tier index. GlossDialogHelper wraps the content with the ThemeColors palette and
 * one cancel button, and show runs its entry animation.
 */
package app.couple.ui;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;

import princ.lifestyle.CoupleWidget.R;

public final class GameRingDialog extends Dialog {

    public final float density;
    public final ThemeColors theme;
    public final FrameLayout contentFrame;

    /**
     * Holds one drawable per tier, indexed 0 to 11.
     */
    public static final int[] thumbIds = {
            R.drawable.lt_thumb_00, R.drawable.lt_thumb_01,
            R.drawable.lt_thumb_02, R.drawable.lt_thumb_03,
            R.drawable.lt_thumb_04, R.drawable.lt_thumb_05,
            R.drawable.lt_thumb_06, R.drawable.lt_thumb_07,
            R.drawable.lt_thumb_08, R.drawable.lt_thumb_09,
            R.drawable.lt_thumb_10, R.drawable.lt_thumb_11
    };

    /**
     * The index is normalised by TreeGame.normalizeIndex, then used directly on the twelve string
     * ids, so the normalised value must lie in 0 to 11.
     */
    public static String getKindName(Activity ctx, int tier) {
        tier = TreeGame.normalizeIndex(tier);
        int[] names = {
                R.string.game_kind_0, R.string.game_kind_1, R.string.game_kind_2,
                R.string.game_kind_3, R.string.game_kind_4, R.string.game_kind_5,
                R.string.game_kind_6, R.string.game_kind_7, R.string.game_kind_8,
                R.string.game_kind_9, R.string.game_kind_10, R.string.game_kind_11
        };
        return ctx.getString(names[tier]);
    }

    public static int getThumbRes(int tier) {
        tier = TreeGame.normalizeIndex(tier);
        // The bounds check makes a tier past the table return 0, which the card builder treats as
        // no thumbnail.
        return (tier < thumbIds.length) ? thumbIds[tier] : 0;
    }

    public static String getEffectText(Activity ctx, int tier) {
        tier = TreeGame.normalizeIndex(tier);
        int[] effects = {
                R.string.game_kind_eff_0, R.string.game_kind_eff_1,
                R.string.game_kind_eff_2, R.string.game_kind_eff_3,
                R.string.game_kind_eff_4, R.string.game_kind_eff_5,
                R.string.game_kind_eff_6, R.string.game_kind_eff_7,
                R.string.game_kind_eff_8, R.string.game_kind_eff_9,
                R.string.game_kind_eff_10, R.string.game_kind_eff_11
        };
        return ctx.getString(effects[tier]);
    }

    /**
     * Tier 0 has no predecessor, so its text is empty. Tier n names tier n-1, for example tier 3
     * yields game_kind_need_prev filled with the name of tier 2.
     */
    public static String getPrereqText(Activity ctx, int tier) {
        tier = TreeGame.normalizeIndex(tier);
        if (tier == 0) {
            return "";
        }
        return ctx.getString(R.string.game_kind_need_prev, getKindName(ctx, tier - 1));
    }

    public GameRingDialog(Activity ctx, GameStats stats, WaterResultCallback callback) {
        super(ctx);
        // Density is read first because dp and createRoundedDrawable use it for every size below.
        density = ctx.getResources().getDisplayMetrics().density;

        // The window feature has to be requested before the dialog gets content, and the content
        // is only set at the end of this constructor.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        theme = ThemeColors.fromContext(ctx);

        int accent = resolveColor(R.color.tree_accent);
        float d = density;

        LinearLayout contentRoot = new LinearLayout(ctx);
        contentRoot.setOrientation(LinearLayout.VERTICAL);
        contentRoot.setPadding(dp(12), dp(14), dp(12), dp(12));

        LinearLayout row1 = new LinearLayout(ctx);
        row1.setGravity(Gravity.CENTER_VERTICAL);

        TextView badge = new TextView(ctx);
        // The multiplierCounter value is shown plus one, so a stored 0 displays as 1.
        int level = stats.multiplierCounter.a() + 1;
        badge.setText(ctx.getString(R.string.game_ring, level));
        badge.setTextColor(0xFFFFFFFF);
        badge.setTextSize(12);
        badge.setTypeface(null, Typeface.BOLD);
        badge.setPadding(dp(10), dp(4), dp(10), dp(4));
        badge.setBackground(createRoundedDrawable(accent, 12, 0, 0));
        row1.addView(badge);
        contentRoot.addView(row1);

        // The content width subtracts twice the theme corner radius scaled by density, the 12dp
        // left and right padding of contentRoot, and the 8dp gap between cards, and half of what
        // remains is one square thumbnail. For example, a 400px dialog at density 1 gives
        // 400-24-24-8 = 344, so each thumbnail is 172px.
        int dialogWidth = GlossDialogHelper.computeDialogWidth(ctx, 40, 420);
        int dialogPadding = Math.round(theme.cornerRadius * d) * 2;
        int contentWidth = dialogWidth - dialogPadding - dp(24) - dp(8);
        int thumbSize = contentWidth / 2;

        ScrollView scrollView = new ScrollView(ctx);
        scrollView.setVerticalScrollBarEnabled(false);
        scrollView.setOverScrollMode(ScrollView.OVER_SCROLL_NEVER);

        LinearLayout column = new LinearLayout(ctx);
        column.setOrientation(LinearLayout.VERTICAL);

        ArrayList<LinearLayout> cards = new ArrayList<>();
        // Exactly twelve cards are built, one per tier index 0 to 11, matching the sizes of the
        // thumbnail and string tables.
        for (int i = 0; i < 12; i++) {
            boolean unlocked = TreeGame.isUnlocked(stats, i);
            // Purchase is one bit per tier in the shop counter, so tier 3 counts as purchased when
            // the value 8 (1 << 3) is set.
            boolean purchased = (stats.shopCounter.a() & (1 << i)) != 0;
            // At most one card is highlighted: the one whose index equals the tier counter's
            // value.
            boolean currentTier = (stats.tierCounter.a() == i);

            MultiClickListener clickListener = null;
            // Locked tiers get no listener and are disabled below, so tapping them does nothing.
            if (unlocked) {
                clickListener = new MultiClickListener(this, callback, i, 1);
            }

            ThemeColors t = theme;

            int sunken = resolveColor(R.color.tree_sunk);
            int borderTree = resolveColor(R.color.tree_line);
            int accentTree = resolveColor(R.color.tree_accent);

            LinearLayout card = new LinearLayout(ctx);
            card.setOrientation(LinearLayout.VERTICAL);

            // The current tier gets a soft accent fill with a 2dp accent border, and every other
            // tier gets a sunken fill with a 1dp line border.
            if (currentTier) {
                int tierSoft = resolveColor(R.color.tree_accent_soft);
                card.setBackground(createRoundedDrawable(tierSoft, 16, accentTree, 2));
            } else {
                card.setBackground(createRoundedDrawable(sunken, 16, borderTree, 1));
            }

            if (clickListener != null) {
                card.setOnClickListener(clickListener);
            } else {
                card.setEnabled(false);
            }

            FrameLayout frame = new FrameLayout(ctx);
            ImageView image = new ImageView(ctx);
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);

            int thumbRes = getThumbRes(i);
            // A zero resource id gives the frame a plain rounded card colour instead, and the
            // empty image view is still added.
            if (thumbRes != 0) {
                image.setImageResource(thumbRes);
            } else {
                frame.setBackground(createRoundedDrawable(resolveColor(R.color.tree_card), 16, 0, 0));
            }
            frame.addView(image, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT));

            // Locked takes precedence: a locked card shows the overlay and lock icon and never the
            // check mark, even if its shop bit is set.
            if (!unlocked) {
                View overlay = new View(ctx);

                overlay.setBackground(createRoundedDrawable(0x99101A14, 16, 0, 0));
                frame.addView(overlay, new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT));

                ImageView lockIcon = new ImageView(ctx);
                lockIcon.setImageResource(R.drawable.love_tree_lock);
                lockIcon.setAlpha(0.92f);
                frame.addView(lockIcon, new FrameLayout.LayoutParams(dp(30), dp(30), Gravity.CENTER));

            } else if (purchased) {
                TextView checkMark = new TextView(ctx);
                checkMark.setText("✓");
                checkMark.setTextColor(0xFFFFFFFF);
                checkMark.setTextSize(12);
                checkMark.setTypeface(null, Typeface.BOLD);
                checkMark.setGravity(Gravity.CENTER);
                checkMark.setBackground(createRoundedDrawable(accentTree, 11, 0, 0));
                // A 22dp badge with an 11dp corner draws as a circle, placed 6dp from the top and
                // end of the thumbnail.
                FrameLayout.LayoutParams checkParams = new FrameLayout.LayoutParams(dp(22), dp(22), Gravity.TOP | Gravity.END);
                checkParams.topMargin = dp(6);
                checkParams.rightMargin = dp(6);
                frame.addView(checkMark, checkParams);
            }

            card.addView(frame, new LinearLayout.LayoutParams(thumbSize, thumbSize));

            TextView nameView = new TextView(ctx);
            nameView.setText(getKindName(ctx, i));
            // The name colour depends on the lock state: unlocked cards use the theme ink, and
            // locked cards use tree_ink3.
            int nameColor = unlocked ? t.ink : resolveColor(R.color.tree_ink3);
            nameView.setTextColor(nameColor);
            nameView.setTextSize(12.5f);
            nameView.setTypeface(null, Typeface.BOLD);
            nameView.setSingleLine(true);
            nameView.setEllipsize(TextUtils.TruncateAt.END);
            nameView.setGravity(Gravity.CENTER);
            nameView.setPadding(dp(4), dp(5), dp(4), 0);
            card.addView(nameView);

            TextView effectView = new TextView(ctx);
            effectView.setText(getEffectText(ctx, i));
            effectView.setTextColor(resolveColor(unlocked ? R.color.tree_accent : R.color.tree_ink3));
            effectView.setTextSize(10.5f);
            effectView.setMaxLines(2);
            effectView.setEllipsize(TextUtils.TruncateAt.END);
            effectView.setGravity(Gravity.CENTER);
            // Bottom padding is 8dp when nothing follows. Locked cards use 2dp because the
            // prerequisite line below adds its own 8dp.
            effectView.setPadding(dp(6), dp(2), dp(6), unlocked ? dp(8) : dp(2));
            card.addView(effectView);

            if (!unlocked) {
                TextView prereqView = new TextView(ctx);
                prereqView.setText(getPrereqText(ctx, i));
                prereqView.setTextColor(t.ink2);
                prereqView.setTextSize(10.5f);
                prereqView.setTypeface(null, Typeface.BOLD);
                prereqView.setMaxLines(2);
                prereqView.setEllipsize(TextUtils.TruncateAt.END);
                prereqView.setGravity(Gravity.CENTER);
                prereqView.setPadding(dp(6), dp(1), dp(6), dp(8));
                card.addView(prereqView);
            }

            cards.add(card);
        }

        // Cards are paired into rows. An even index starts a new row, with an 8dp top margin after
        // the first, and an odd index joins it with an 8dp left gap. Twelve cards give six full
        // rows.
        LinearLayout currentRow = null;
        for (int i = 0; i < cards.size(); i++) {
            if (i % 2 == 0) {
                currentRow = new LinearLayout(ctx);
                LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                if (i > 0) {
                    rowParams.topMargin = dp(8);
                }
                column.addView(currentRow, rowParams);
            }
            LinearLayout.LayoutParams cardParams = new LinearLayout.LayoutParams(
                    thumbSize, LinearLayout.LayoutParams.WRAP_CONTENT);
            if (i % 2 > 0) {
                cardParams.leftMargin = dp(8);
            }
            currentRow.addView(cards.get(i), cardParams);
        }

        scrollView.addView(column);

        // The scroll height is fixed at 58% of the screen height in pixels, for example 2000px
        // gives 1160px, however tall the grid is.
        int screenHeight = ctx.getResources().getDisplayMetrics().heightPixels;
        int maxHeight = (int) (screenHeight * 0.58f);
        LinearLayout.LayoutParams scrollParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, maxHeight);
        scrollParams.topMargin = dp(12);
        contentRoot.addView(scrollView, scrollParams);

        String title = ctx.getString(R.string.game_kind_pick);
        String cancelText = ctx.getString(R.string.cancel);
        // The content goes into the helper's dialog frame with the pick title and one p1_2 button
        // built from the cancel text, and contentFrame is kept for the animation in show.
        contentFrame = GlossDialogHelper.buildDialogLayout(this, theme, title, contentRoot,
                null, new com.google.android.exoplayer2.p1_2[]{
                        new com.google.android.exoplayer2.p1_2(cancelText, false, null)
                });

        GlossDialogHelper.setDialogContent(this, contentFrame, dialogWidth);
    }

    /**
     * Colours resolve through the helper's configuration context rather than the dialog's own, the
     * same lookup that ThemeColors uses.
     */
    public final int resolveColor(int colorRes) {
        return GlossDialogHelper.getConfigContext(getContext()).getColor(colorRes);
    }

    /**
     * Rounds instead of truncating, so at density 2.625, 12dp gives 31.5, which rounds to 32px.
     */
    public final int dp(int value) {
        return Math.round(value * density);
    }

    /**
     * A strokeColor of 0 skips the border and ignores strokeDp, so callers pass 0, 0 for a plain
     * fill.
     */
    public final GradientDrawable createRoundedDrawable(int fillColor, int cornerDp, int strokeColor, int strokeDp) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(fillColor);
        drawable.setCornerRadius(dp(cornerDp));
        if (strokeColor != 0) {
            drawable.setStroke(dp(strokeDp), strokeColor);
        }
        return drawable;
    }

    @Override
    public final void show() {
        // The helper's entry animation runs on the frame stored by the constructor, after the
        // dialog has been shown.
        super.show();
        GlossDialogHelper.animateIn(contentFrame);
    }
}
