/*
 * Drives the daily couple-question screen. onCreateView opens a CoupleDatabase and looks up the
 * views. It also starts a sparkle layer and a once-per-day particle preset on two more layers,
 * wires the click handlers and applies the stored colour theme when it should be used.
 * refreshQuestionState reads the most recently acquired question plus the owned, sealed and
 * unacquired counts. It runs on every resume and whenever the fragment is shown again after being
 * hidden. The database lives from onCreateView until onDestroyView closes and nulls it.
 * openArchiveTab switches the host activity to the archive tab and passes it a filter.
 */
package app.couple.ui;

import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.Random;

import fx.MoneyColor;
import app.ui.ParticleConfig;
import app.ui.ParticleStyle;
import princ.lifestyle.CoupleWidget.CQCatView;
import princ.lifestyle.CoupleWidget.CQMainActivity;
import princ.lifestyle.CoupleWidget.R;
import princ.utils.ParticleFXView;

public class DailyQuestionFragment extends Fragment {

    /**
     * Null before onCreateView and after onDestroyView; refreshQuestionState and pickDailyStyle
     * both return early or fall back when it is null.
     */
    public CoupleDatabase questionDb = null;
    /**
     * Latest question from the last refresh, or null when no row has an acquire_date above zero.
     */
    public BackupInfo answeredQuestion = null;

    public TextView screenTitle, archiveTitle;
    public TextView questionText;
    public TextView ownedCountText, completedCountText;
    public TextView ownedQuestionLabel, completedQuestionLabel;
    public TextView writeAnswerButton;
    public TextView questionCategoryText;
    public CQCatView catView;
    public ImageView questionCategoryIcon;
    public ImageView backButton, infoButton;
    public TextView viewAllText;
    public ImageView arrowIcon;
    public TextView allDoneBadge;
    public ColorTheme theme = null;
    public boolean isDarkTheme = false;
    public View ownedQuestionCard;
    public View completedQuestionCard;
    public View todayCard;
    public View overlay, overlay2;
    public View bgRound1, bgRound2;
    public ImageView doneIcon1, doneIcon2;
    public View testClick1, testClick2, testClick3, testClick4;

    public ParticleFXView particleFx, particleFx2, particleFx3;

    /**
     * Configures the main and deco particle layers for a preset from 1 to 13, and any other value
     * leaves both layers untouched. Some presets drive only main (2, 9, 10, 12) and some only deco
     * (6, 7). Paired presets split one effect across both views; for example, rain (3) turns off
     * the front part on main and the back part on deco. Only preset 13 reads moneyColor.
     */
    public static void applyEffectPreset(int style, ParticleFXView main, ParticleFXView deco, MoneyColor moneyColor) {
        if (style == 1) {
            main.setEffect(ParticleStyle.HEART);
            main.setDensityFactor(0.5f);
        } else if (style == 2) {
            main.setEffect(ParticleStyle.PETAL);
        } else if (style == 3) {
            main.setEffect(ParticleStyle.RAIN);
            main.setDensityFactor(0.8f);
            main.setRainFrontEnabled(false);
            deco.setEffect(ParticleStyle.RAIN);
            deco.setDensityFactor(0.30f);
            deco.setRainBackEnabled(false);
        } else if (style == 4) {
            main.setEffect(ParticleStyle.EMBER);
            main.setDensityFactor(0.5f);
        } else if (style == 5) {
            main.setEffect(ParticleStyle.FIREFLY);
            // Only the firefly count and size range are changed. The edited config is then passed
            // back through setConfig so the view uses the new values.
            ParticleConfig cfg = main.getConfig();
            cfg.fireflyCount = 25;
            cfg.fireflyMinSize = 0.5f;
            cfg.fireflyMaxSize = 1.5f;
            main.setConfig(cfg);
            deco.setEffect(ParticleStyle.FIREFLY);
            ParticleConfig cfg2 = deco.getConfig();
            // Deco gets 4 fireflies sized 3 to 5, against main's 25 sized 0.5 to 1.5.
            cfg2.fireflyCount = 4;
            cfg2.fireflyMinSize = 3.0f;
            cfg2.fireflyMaxSize = 5.0f;
            deco.setConfig(cfg2);
        } else if (style == 6) {
            deco.setEffect(ParticleStyle.BOKEH);
        } else if (style == 7) {
            deco.setEffect(ParticleStyle.SNOW);
        } else if (style == 8) {
            main.setEffect(ParticleStyle.CONFETTI);
            ParticleConfig cfg = main.getConfig();
            cfg.confettiMinWidth = 3.0f;
            cfg.confettiMaxWidth = 6.0f;
            cfg.confettiMinHeight = 4.0f;
            cfg.confettiMaxHeight = 8.0f;
            main.setConfig(cfg);
            deco.setEffect(ParticleStyle.CONFETTI);
            ParticleConfig cfg2 = deco.getConfig();
            // Deco confetti pieces are several times larger than main's (12 to 16 wide against 3
            // to 6). Deco also runs at 0.20 density, so it shows a few big pieces over many small
            // ones.
            cfg2.confettiMinWidth = 12.0f;
            cfg2.confettiMaxWidth = 16.0f;
            cfg2.confettiMinHeight = 15.0f;
            cfg2.confettiMaxHeight = 24.0f;
            deco.setConfig(cfg2);
            deco.setDensityFactor(0.20f);
        } else if (style == 9) {
            main.setEffect(ParticleStyle.FIREWORK);
        } else if (style == 10) {
            main.setEffect(ParticleStyle.METEOR);
        } else if (style == 11) {
            main.setEffect(ParticleStyle.EMBER_DUAL);
            main.setEmberDualFrontEnabled(false);
            deco.setEffect(ParticleStyle.EMBER_DUAL);
            deco.setEmberDualBackEnabled(false);
        } else if (style == 12) {
            main.setEffect(ParticleStyle.AURORA_RIBBON);
        } else if (style == 13) {
            main.setEffect(ParticleStyle.MONEY);
            ParticleConfig cfg = main.getConfig();
            cfg.moneyMinSize = 5.0f;
            cfg.moneyMaxSize = 17.0f;
            main.setConfig(cfg);
            main.setMoneyColor(moneyColor);
            deco.setEffect(ParticleStyle.MONEY);
            ParticleConfig cfg2 = deco.getConfig();
            // As with fireflies, deco shows a handful of large notes (size 30 to 40) over main's
            // smaller ones (5 to 17). Both layers share the same money colour.
            cfg2.moneyCount = 4;
            cfg2.moneyMinSize = 30.0f;
            cfg2.moneyMaxSize = 40.0f;
            deco.setConfig(cfg2);
            deco.setMoneyColor(moneyColor);
        }
    }

    // Picks one of the 13 presets once per day; flag 5110 holds the day, 5111 the chosen preset.
    public static int pickDailyStyle(CoupleDatabase db) {
        // With no database there is nowhere to remember the choice, so preset 1 is returned
        // without drawing.
        if (db == null) return 1;
        int todayKey = AppUtils.currentDayKey();
        int lastDay = db.getFlag(5110, 0);
        // A saved preset is reused only when the stored day equals today and the value lies in
        // 1..13. The default of 0, or any out-of-range value, falls through to a fresh draw.
        if (lastDay == todayKey) {
            int saved = db.getFlag(5111, 0);
            if (saved >= 1 && saved <= 13) return saved;
        }
        // nextInt(13) yields 0..12, so next is 1..13. Both flags are written before returning, so
        // later calls on the same day get the same preset back.
        int next = 1 + new Random().nextInt(13);
        db.setFlag(5110, todayKey);
        db.setFlag(5111, next);
        return next;
    }

    /**
     * Does nothing unless hosted by CQMainActivity. The tab colours are updated right after
     * showTab, before the filter is handed to the archive fragment.
     */
    public final void openArchiveTab(int filter) {
        if (!(getActivity() instanceof CQMainActivity)) return;
        CQMainActivity main = (CQMainActivity) getActivity();
        Fragment f = main.showTab("cq_archive");
        main.updateTabColors(false);
        if (f instanceof QuestionArchiveFragment) {
            QuestionArchiveFragment archive = (QuestionArchiveFragment) f;
            if (archive.tabAll == null) {
                // Views not created yet: the filter is applied once they are.
                archive.filter = filter;
            } else if (archive.filter == filter) {
                // The requested filter is already active, so the tabs and the question list are
                // just rebuilt from current data.
                archive.updateTabs();
                archive.refreshQuestions();
            } else {
                // A different filter goes through setFilter instead of the plain field, since the
                // archive's views already exist.
                archive.setFilter(filter);
            }
        }
    }

    /**
     * Needs both the database and an attached context. Before onCreateView, after onDestroyView or
     * while detached, it returns without touching any view.
     */
    public final void refreshQuestionState() {
        if (questionDb == null || getContext() == null) return;
        BackupInfo latest;
        // Each query runs while holding the CoupleDatabase instance's monitor and closes its
        // cursor inside the block, so code that synchronizes on the same instance cannot
        // interleave with it.
        synchronized (questionDb) {
            // The newest acquisition wins, and ties on acquire_date go to the higher day. For
            // example, two rows acquired at the same moment with day 4 and day 5 yield the day-5
            // row.
            Cursor cursor = questionDb.getReadableDatabase()
                    .rawQuery("SELECT * FROM CoupleQuestion WHERE acquire_date > 0 ORDER BY acquire_date DESC, day DESC LIMIT 1",
                    null);
            if (cursor.moveToFirst()) {
                latest = CoupleDatabase.readQuestion(cursor);
            } else {
                latest = null;
            }
            cursor.close();
        }
        answeredQuestion = latest;
        boolean v = false;
        if (latest != null) {
            questionText.setText(latest.fileName);
            // Category name and icon are both looked up by the question's backupVersion value.
            questionCategoryText.setText(questionDb.getCategoryName(answeredQuestion.backupVersion));
            questionCategoryIcon.setImageResource(AppUtils.categoryIconRes(getContext(), answeredQuestion.backupVersion));
            // Status 1 counts as answered. The button then shows the completed text at 45% opacity
            // and the cat gets hand 1; any other status restores the write-answer state.
            v = (answeredQuestion.status == 1);
            writeAnswerButton.setText(v ? R.string.cq_tap_completed : R.string.cq_write_answer);
            writeAnswerButton.setAlpha(v ? 0.45f : 1.0f);
            if (catView != null) catView.setHand(v ? 1 : 0);
        } else {
            // With no acquired question, every question view is cleared and the button reset, so
            // nothing from an earlier refresh stays on screen.
            questionText.setText("");
            questionCategoryText.setText("");
            questionCategoryIcon.setImageDrawable(null);
            writeAnswerButton.setText(R.string.cq_write_answer);
            writeAnswerButton.setAlpha(1.0f);
            if (catView != null) catView.setHand(0);
        }
        int cardsCount;
        synchronized (questionDb) {
            Cursor cursor = questionDb.getReadableDatabase()
                    .rawQuery("SELECT COUNT(*) FROM CoupleQuestion WHERE acquire_date > 0 AND seal = 0", null);
            if (cursor.moveToFirst()) {
                cardsCount = cursor.getInt(0);
            } else {
                cardsCount = 0;
            }
            cursor.close();
        }
        int sealedCount = questionDb.countSealedQuestions();
        ownedCountText.setText(String.valueOf(cardsCount));
        completedCountText.setText(String.valueOf(sealedCount));
        // storeCount is owned plus sealed; for example, 7 owned and 3 sealed give 10 in the badge
        // text.
        int storeCount = cardsCount + sealedCount;
        int remainingCount = questionDb.countUnacquiredQuestions();
        if (allDoneBadge != null) {
            // The badge appears only when nothing is left to acquire and at least one question has
            // been collected. An empty table (0 remaining, 0 stored) keeps it hidden.
            if (remainingCount <= 0 && storeCount > 0) {
                allDoneBadge.setText(getString(R.string.cq_all_acquired_badge, storeCount));
                allDoneBadge.setVisibility(View.VISIBLE);
            } else {
                allDoneBadge.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.cq_fragment_today, container, false);
        // Each created view gets its own database instance, which onDestroyView closes.
        questionDb = new CoupleDatabase(getContext());
        catView = v.findViewById(R.id.catView);
        questionCategoryIcon = v.findViewById(R.id.ivQuestionCategory);
        questionCategoryText = v.findViewById(R.id.tvQuestionCategory);
        questionText = v.findViewById(R.id.tvQuestion);
        writeAnswerButton = v.findViewById(R.id.btnWriteAnswer);
        ownedCountText = v.findViewById(R.id.tvOwnedQuestionCount);
        completedCountText = v.findViewById(R.id.tvCompletedQuestionCount);
        testClick1 = v.findViewById(R.id.testClick1);
        testClick2 = v.findViewById(R.id.testClick2);
        testClick3 = v.findViewById(R.id.testClick3);
        testClick4 = v.findViewById(R.id.testClick4);
        backButton = v.findViewById(R.id.backBtn);
        infoButton = v.findViewById(R.id.infoBtn);
        screenTitle = v.findViewById(R.id.tvScreenTitle);
        archiveTitle = v.findViewById(R.id.tvArchiveTitle);
        viewAllText = v.findViewById(R.id.tvAll);
        arrowIcon = v.findViewById(R.id.ivArrow);
        allDoneBadge = v.findViewById(R.id.tvAllDoneBadge);
        particleFx = v.findViewById(R.id.fx);
        particleFx2 = v.findViewById(R.id.fx2);
        particleFx3 = v.findViewById(R.id.fx3);
        todayCard = v.findViewById(R.id.todayCard);
        overlay = v.findViewById(R.id.overlay);
        overlay2 = v.findViewById(R.id.overlay2);
        bgRound1 = v.findViewById(R.id.bgRound1);
        bgRound2 = v.findViewById(R.id.bgRound2);
        doneIcon1 = v.findViewById(R.id.ivDone1);
        doneIcon2 = v.findViewById(R.id.ivDone2);
        ownedQuestionCard = v.findViewById(R.id.ownedQuestionCard);
        completedQuestionCard = v.findViewById(R.id.completedQuestionCard);
        ownedQuestionLabel = v.findViewById(R.id.tvOwnedQuestionLabel);
        completedQuestionLabel = v.findViewById(R.id.tvCompletedQuestionLabel);
        // The first layer always sparkles at full density, whatever the day's preset. The daily
        // preset drives only the second and third layers.
        particleFx.setEffect(ParticleStyle.SPARKLE);
        particleFx.setDensityFactor(1.0f);
        int todayStyle = pickDailyStyle(questionDb);
        // Money particles always use pink on this screen.
        applyEffectPreset(todayStyle, particleFx2, particleFx3, MoneyColor.PINK);
        // One listener class serves four controls, told apart by the index passed in (0 to 3).
        backButton.setOnClickListener(new FragmentClickListener(this, 0));
        infoButton.setOnClickListener(new FragmentClickListener(this, 1));
        writeAnswerButton.setOnClickListener(new FragmentClickListener(this, 2));
        ((LinearLayout) v.findViewById(R.id.btnViewAll)).setOnClickListener(new FragmentClickListener(this, 3));
        // The stat-card handlers are attached only when the views were found. ModeClickListener
        // gets 0 for the owned card and 1 for the completed card.
        if (ownedQuestionCard != null) ownedQuestionCard.setOnClickListener(new ModeClickListener(this, 0));
        if (completedQuestionCard != null) completedQuestionCard.setOnClickListener(new ModeClickListener(this, 1));
        isDarkTheme = AppUtils.isDarkMode(getContext());
        theme = AppUtils.loadColorTheme(getActivity(), questionDb);
        // Theme colours are applied only when shouldApplyTheme allows it; otherwise views keep
        // their layout styling. In dark mode, the explicit colours below use white instead of the
        // theme colour.
        if (ColorHelper.shouldApplyTheme(theme, isDarkTheme)) {
            ColorHelper.applyTextColor(theme, isDarkTheme, screenTitle, archiveTitle, questionText, ownedCountText, completedCountText, ownedQuestionLabel, completedQuestionLabel);
            ColorHelper.applyLinkColor(theme, isDarkTheme, viewAllText);
            ColorHelper.applyIconTint(theme, isDarkTheme, backButton, infoButton);
            if (arrowIcon != null) AppUtils.setImageTint(arrowIcon, isDarkTheme ? Color.WHITE : theme.iconColor);
            if (questionCategoryText != null) questionCategoryText.setTextColor(isDarkTheme ? Color.WHITE : theme.textColor);
            if (allDoneBadge != null) allDoneBadge.setTextColor(isDarkTheme ? Color.WHITE : theme.textColor);
            ColorHelper.styleMainCard(todayCard, theme, isDarkTheme);
            ColorHelper.styleOverlays(theme, isDarkTheme, overlay, overlay2);
            // In dark mode the answer button keeps its layout style.
            if (!isDarkTheme) {
                ColorHelper.styleActionButton(writeAnswerButton, theme, isDarkTheme);
            }
            ColorHelper.styleStatCard(ownedQuestionCard, theme, isDarkTheme);
            ColorHelper.styleStatCard(completedQuestionCard, theme, isDarkTheme);
            ColorHelper.styleDoneIcon(bgRound1, doneIcon1, theme, isDarkTheme);
            ColorHelper.styleDoneIcon(bgRound2, doneIcon2, theme, isDarkTheme);
        }
        return v;
    }

    @Override
    public final void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing a hidden fragment does not run onResume, so the question data is reloaded here
        // to keep counts and text current.
        if (!hidden) refreshQuestionState();
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Cat animations run only between onResume and onPause, matching when the screen is in the
        // foreground.
        if (catView != null) catView.stopAnimations();
    }

    @Override
    public final void onResume() {
        super.onResume();
        refreshQuestionState();
        if (catView != null) catView.startAnimations();
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // The database opened in onCreateView is closed together with its view.
        if (questionDb != null) {
            questionDb.close();
            // Nulling the field makes refreshQuestionState return early if it is called after the
            // view is gone.
            questionDb = null;
        }
    }
}
