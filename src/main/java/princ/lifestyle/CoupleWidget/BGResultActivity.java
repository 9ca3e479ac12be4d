/*
 * Shows the result screen for one balance-game item, loading the user's saved answer from the
 * local database and the item text from DateFormatter, and closing at once if either is missing.
 * onCreate applies the couple colour theme, then calls bindContent to fill the rows and statistics
 * from local vote counts, then asks Firestore for the item's stats document and hands the outcome
 * to a StatsListener. bindContent sets the target percentages in fields, and updateProgress scales
 * those targets, so a one-second animator can count every number up from zero. Any later call of
 * bindContent jumps to the final values unless that animation is still running.
 */
package princ.lifestyle.CoupleWidget;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import ui.animation.AnimationUpdateHandler;


import com.google.firebase.firestore.FirebaseFirestore;

import java.text.NumberFormat;

import app.couple.ui.AppUtils;
import app.couple.ui.BGResultClickListener;
import app.couple.ui.BalanceItem;
import app.couple.ui.ColorHelper;
import app.couple.ui.ColorTheme;
import app.couple.ui.CoupleDatabase;
import app.couple.ui.DateFormatter;
import app.couple.ui.FailureHandler;
import app.couple.ui.PickerItem;
import app.couple.ui.StatsListener;

import stats.StatsResult;

public class BGResultActivity extends AppCompatActivity {

    public static final int DEFAULT_ITEM_ID;

    static {
        // Zero, the same value onCreate falls back to when the itemId extra is absent.
        DEFAULT_ITEM_ID = 0;
    }

    /**
     * Opened in onCreate and closed in onDestroy. bindContent also locks on this instance while it
     * queries.
     */
    public CoupleDatabase dbHelper = null;
    public int itemId = 0;
    public BalanceItem balance = null;
    public PickerItem item = null;
    public ColorTheme theme = null;
    public boolean darkMode = false;

    public ImageView backButton, categoryIcon;
    public TextView screenTitle, categoryText, dayText;
    public TextView statTitle, statSummary, statNote, memoText, memoButton;
    public View cardBg, minorityShadow, rarityShadow, minorityBg, rarityBg;
    public TextView minorityPercent, minorityTitle, minorityDesc;
    public TextView rarityTitle, rarityPercent, rarityDesc;
    public ProgressBar rarityProgress;
    public View rowA, rowB;

    /**
     * animationStarted makes only the first bindContent call start the count-up. Later calls jump
     * to the final values instead.
     */
    public ValueAnimator countAnimator = null;
    public boolean animationStarted = false;

    /**
     * Target values written by bindContent and scaled by updateProgress. All are whole percentages
     * from 0 to 100.
     */
    public int percentA = 0;
    public int percentB = 0;
    public int myPercent = 0;
    public int rarityValue = 0;

    /**
     * A null caller is ignored. The item id travels as the "itemId" extra that onCreate reads.
     */
    public static void start(Activity from, int itemId) {
        if(from == null) return;
        Intent intent = new Intent(from, BGResultActivity.class);
        intent.putExtra("itemId", itemId);
        AppUtils.launch(from, intent);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bg_result);
        AppUtils.applyWindowInsets(this, findViewById(R.id.rootView), android.graphics.Color.WHITE);
        dbHelper = new CoupleDatabase(this);

        // Without the extra this is 0, and the database lookup below then decides whether the
        // screen can stay open.
        itemId = getIntent().getIntExtra("itemId", 0);
        DateFormatter.ensureLoaded(this);
        balance = dbHelper.getBalanceById(itemId);
        item = DateFormatter.findPickerItem(itemId);

        // Both the saved answer and the item text are needed. Returning here keeps every view
        // unbound, and the fade matches the back transition.
        if(balance == null || item == null) {
            finish();
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            return;
        }

        backButton = findViewById(R.id.backBtn);
        categoryIcon = findViewById(R.id.ivCategory);
        screenTitle = findViewById(R.id.tvScreenTitle);
        categoryText = findViewById(R.id.tvCategory);
        dayText = findViewById(R.id.tvDay);
        statTitle = findViewById(R.id.tvStatTitle);
        statSummary = findViewById(R.id.tvStatSummary);
        statNote = findViewById(R.id.tvStatNote);
        memoText = findViewById(R.id.tvMemo);
        memoButton = findViewById(R.id.btnMemo);
        cardBg = findViewById(R.id.cardBg);
        minorityShadow = findViewById(R.id.minorityShadow);
        rarityShadow = findViewById(R.id.rarityShadow);
        minorityBg = findViewById(R.id.minorityBg);
        rarityBg = findViewById(R.id.rarityBg);
        minorityPercent = findViewById(R.id.tvMinorityPercent);
        minorityTitle = findViewById(R.id.tvMinorityTitle);
        minorityDesc = findViewById(R.id.tvMinorityDesc);
        rarityTitle = findViewById(R.id.tvRarityTitle);
        rarityPercent = findViewById(R.id.tvRarityPercent);
        rarityDesc = findViewById(R.id.tvRarityDesc);
        rarityProgress = findViewById(R.id.pbRarity);
        rowA = findViewById(R.id.rowA);
        rowB = findViewById(R.id.rowB);

        // Two listener instances, tagged 0 and 1, serve the back and memo buttons.
        backButton.setOnClickListener(new BGResultClickListener(this, 0));
        memoButton.setOnClickListener(new BGResultClickListener(this, 1));

        darkMode = AppUtils.isDarkMode(this);
        theme = AppUtils.loadCoupleTheme(this, dbHelper);
        View rootView = findViewById(R.id.rootView);
        // A loaded theme colours the background with its start colour. Without a theme, mode 3
        // forces black, and any other mode keeps the layout's own background.
        if(theme != null) {
            rootView.setBackgroundColor(theme.startColor);
        } else if(AppUtils.getThemeMode(this) == 3) {
            rootView.setBackgroundColor(Color.BLACK);
        }
        if(ColorHelper.hasTheme(theme, darkMode)) {
            ColorHelper.applyTextColors(theme, darkMode, screenTitle, statTitle, memoText, minorityPercent, minorityTitle, rarityTitle);
            ColorHelper.applySecondaryText(theme, darkMode, dayText, statSummary, statNote, minorityDesc, rarityDesc);
            ColorHelper.applyBackIcon(theme, darkMode, backButton);
            ColorHelper.applyCardBackground(cardBg, theme, darkMode);
            ColorHelper.applyCardBackground(minorityBg, theme, darkMode);
            ColorHelper.applyCardBackground(rarityBg, theme, darkMode);
            ColorHelper.applyMemoStyle(memoText, theme, darkMode);
            // One accent serves the category text, the rarity number and the progress tints: white
            // in dark mode, otherwise the theme's middle colour.
            int accent = darkMode ? Color.WHITE : theme.midColor;
            categoryText.setTextColor(accent);
            rarityPercent.setTextColor(accent);
            ColorHelper.applyButtonStyle(memoButton, theme, darkMode);

            ColorStateList track = ColorStateList.valueOf(accent);
            // Only dark mode replaces the progress track background. In light mode it is null, so
            // the bars keep their default track.
            ColorStateList trackBg = darkMode ? ColorStateList.valueOf(0xFF1C1C1E) : null;
            if(rarityProgress != null) {
                rarityProgress.setProgressTintList(track);
                if(trackBg != null) rarityProgress.setProgressBackgroundTintList(trackBg);
            }
            // Both choice rows hold their own bar, tinted the same way as the rarity bar.
            View[] rows = { rowA, rowB };
            for(View row : rows) {
                if(row == null) continue;
                ProgressBar bar = row.findViewById(R.id.pbRow);
                if(bar != null) {
                    bar.setProgressTintList(track);
                    if(trackBg != null) bar.setProgressBackgroundTintList(trackBg);
                }
            }
        }

        // Local counts are bound first, so the screen is filled before the network reply arrives.
        bindContent();

        // 서버에서 이 항목의 투표 통계를 불러온다
        StatsListener statsListener = new StatsListener(this);
        // An empty StatsResult stands in when the request fails or cannot be sent.
        StatsResult fallback = new StatsResult();
        try {
            // The stats document is looked up by the item id as text in the BalanceStats
            // collection.
            FirebaseFirestore.getInstance().collection("BalanceStats").document(String.valueOf(itemId)).get()
                .addOnSuccessListener(new com.google.firebase.storage.t_2(statsListener, 5))
                .addOnFailureListener(new FailureHandler(3, statsListener, fallback));
        } catch(Exception e) {
            // A synchronous exception still reaches the listener, with the fallback, so the same
            // path runs as for an asynchronous failure.
            Log.e("SBalance", "fetchStats error", e);
            statsListener.onStatsChanged(fallback);
        }
    }

    /**
     * Fills one choice row. A null row is skipped. The "selected" chip marks the user's pick,
     * unpicked rows are dimmed to 60% opacity, and the percent text and bar show only when
     * statistics are shown.
     */
    public final void bindRow(View row, String badge, String text, boolean selected, boolean showPercent) {
        if(row == null) return;
        TextView badgeText = row.findViewById(R.id.tvRowBadge);
        TextView choiceText = row.findViewById(R.id.tvRowText);
        TextView chip = row.findViewById(R.id.tvRowChip);
        TextView percent = row.findViewById(R.id.tvRowPercent);
        ProgressBar bar = row.findViewById(R.id.pbRow);

        badgeText.setText(badge);
        choiceText.setText(text);
        chip.setVisibility(selected ? View.VISIBLE : View.GONE);
        percent.setVisibility(showPercent ? View.VISIBLE : View.GONE);
        bar.setVisibility(showPercent ? View.VISIBLE : View.GONE);
        row.setAlpha(selected ? 1f : 0.6f);

        if(ColorHelper.hasTheme(theme, darkMode)) {
            ColorHelper.applyTextColors(theme, darkMode, choiceText, percent);
            badgeText.setTextColor(darkMode ? Color.WHITE : theme.midColor);
            ColorHelper.applyTint(badgeText, null, theme, darkMode);
            // In light mode the chip becomes a rounded pill, 20 dp converted to pixels by screen
            // density, in the theme's middle colour with start-colour text.
            if(!darkMode) {
                GradientDrawable bg = new GradientDrawable();
                bg.setShape(GradientDrawable.RECTANGLE);
                bg.setCornerRadius(20 * getResources().getDisplayMetrics().density);
                bg.setColor(theme.midColor);
                chip.setBackground(bg);
                chip.setTextColor(theme.startColor);
            }
        }
    }

    /**
     * Binds item text, round and memo, then both rows. If fewer than 100 votes exist it stops
     * after the rows; otherwise it fills the summary, the minority card, the rarity computed
     * across all answered items, and the animation targets.
     */
    public final void bindContent() {
        categoryText.setText(DateFormatter.categoryName(item.endHour));
        categoryIcon.setImageResource(DateFormatter.categoryIconRes(this, item.endHour));
        dayText.setText(getString(R.string.bg_round, balance.round));
        String memo = balance.memo != null ? balance.memo : "";
        memoText.setText(memo);
        // A null memo is treated as empty, and an empty memo hides the memo view.
        memoText.setVisibility(memo.isEmpty() ? View.GONE : View.VISIBLE);

        // Statistics count as ready only at 100 or more combined votes. Below that the title shows
        // its pending text and the summary, note and both card shadows are hidden.
        boolean hasSelection = balance.statA + balance.statB >= 100;
        statTitle.setText(hasSelection ? R.string.bg_stat_title : R.string.bg_stat_pending);
        statSummary.setVisibility(hasSelection ? View.VISIBLE : View.GONE);
        statNote.setVisibility(hasSelection ? View.VISIBLE : View.GONE);
        minorityShadow.setVisibility(hasSelection ? View.VISIBLE : View.GONE);
        rarityShadow.setVisibility(hasSelection ? View.VISIBLE : View.GONE);

        int total = balance.statA + balance.statB;
        // Only A is rounded, and B takes the remainder, so the two always add up to 100. For
        // example, 1 vote for A and 2 for B gives round(33.33) = 33 and 67.
        int aPercent = total > 0 ? (int) Math.round(balance.statA * 100.0 / total) : 0;
        int bPercent = total > 0 ? 100 - aPercent : 0;

        bindRow(rowA, "A", item.title, balance.choice == 1, hasSelection);
        bindRow(rowB, "B", item.note, balance.choice == 2, hasSelection);
        if(!hasSelection) return;

        // A tie counts A as the majority.
        boolean aIsMajority = balance.statA >= balance.statB;
        int majorityPercent = aIsMajority ? aPercent : bPercent;
        String majorityOption = aIsMajority ? item.title : item.note;
        statSummary.setText(getString(R.string.bg_stat_summary,
            NumberFormat.getInstance().format(total),
            majorityPercent,
            majorityOption));

        // Minority needs the user's side to have strictly fewer votes. A tie, or no choice (0),
        // shows the majority texts.
        boolean minority = (balance.choice == 1 && balance.statA < balance.statB)
            || (balance.choice == 2 && balance.statB < balance.statA);
        minorityTitle.setText(minority ? R.string.bg_minority_title : R.string.bg_majority_title);
        minorityDesc.setText(minority ? R.string.bg_minority_desc : R.string.bg_majority_desc);

        // 통계가 집계된 항목 중 내가 소수 쪽을 고른 횟수와 전체 횟수
        int minorityCount = 0;
        int selectedCount = 0;
        // Locking on the helper serialises this read with any other code that synchronises on the
        // same instance.
        synchronized(dbHelper) {
            Cursor cursor = null;
            try {
                // Looks only at items the user answered that have at least 100 votes. It sums the
                // ones where the pick was strictly the smaller side, and counts all of them.
                String sql = "SELECT SUM(CASE WHEN (myChoice = 1 AND statA < statB) OR (myChoice = 2 AND statB < statA) THEN 1 ELSE 0 END), COUNT(*) FROM Balance WHERE myChoice > 0 AND (statA + statB) >= 100";
                cursor = dbHelper.getReadableDatabase().rawQuery(sql, null);
                if(cursor.moveToFirst()) {
                    minorityCount = cursor.getInt(0);
                    selectedCount = cursor.getInt(1);
                }
            } finally {
                // The cursor is closed in finally, so it is released even if the query or a read
                // throws.
                if(cursor != null) cursor.close();
            }
        }

        // If no items qualify, the count is 0 and rarity is 0. Otherwise, for example, 3 minority
        // picks out of 8 gives round(37.5) = 38.
        int rarity = selectedCount > 0 ? (int) Math.round(minorityCount * 100.0 / selectedCount) : 0;
        rarityDesc.setText(getString(R.string.bg_rarity_desc, selectedCount, minorityCount));

        percentA = aPercent;
        percentB = bPercent;
        int total2 = balance.statA + balance.statB;
        // Share of votes on the user's own side. Choice 2 with 63 of 100 votes for B gives 63, and
        // no choice gives 0.
        myPercent = total2 > 0 && balance.choice > 0
            ? (int) Math.round((balance.choice == 1 ? balance.statA : balance.statB) * 100.0 / total2)
            : 0;
        rarityValue = rarity;

        // On the first call the views are reset to zero before a linear 0-to-1 animator runs for
        // 1000 ms. On a later call with no animation running, final values are shown at once.
        // While it is still running, nothing is set here.
        if(!animationStarted) {
            animationStarted = true;
            updateProgress(0f);
            countAnimator = ValueAnimator.ofFloat(0f, 1f);
            countAnimator.setDuration(1000);
            countAnimator.setInterpolator(new LinearInterpolator());
            countAnimator.addUpdateListener(new AnimationUpdateHandler(this, 6));
            countAnimator.start();
        } else if(countAnimator == null || !countAnimator.isRunning()) {
            updateProgress(1f);
        }
    }

    /**
     * Each target is multiplied by progress and rounded. For example, percentA 63 at progress 0.5
     * gives round(31.5) = 32. The rarity bar receives the same number as its text.
     */
    public final void updateProgress(float progress) {
        setRowPercent(Math.round(percentA * progress), rowA);
        setRowPercent(Math.round(percentB * progress), rowB);
        minorityPercent.setText(getString(R.string.bg_percent, Math.round(myPercent * progress)));
        int animatedRarity = Math.round(rarityValue * progress);
        rarityPercent.setText(getString(R.string.bg_percent, animatedRarity));
        rarityProgress.setProgress(animatedRarity);
    }

    /**
     * Tolerates a null row or missing child views, setting only the parts that exist.
     */
    public final void setRowPercent(int value, View row) {
        if(row == null) return;
        TextView percent = row.findViewById(R.id.tvRowPercent);
        ProgressBar bar = row.findViewById(R.id.pbRow);
        if(percent != null) percent.setText(getString(R.string.bg_percent, value));
        if(bar != null) bar.setProgress(value);
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public final void onDestroy() {
        // The animator is cancelled and dropped before the database closes, so no further updates
        // run against the finished screen.
        if(countAnimator != null) {
            countAnimator.cancel();
            countAnimator = null;
        }
        if (dbHelper != null) dbHelper.close();
        super.onDestroy();
    }
}
