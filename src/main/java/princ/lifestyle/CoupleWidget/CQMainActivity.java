/*
 * Hosts the daily question and the archive as two tagged fragments in one container, switched by
 * tab taps. onCreate exits unless AppUtils.coupleState is 1. It then opens the database, resets
 * the daily state when the stored day key differs from today's, binds the tabs and shows Today on
 * a fresh start. selectTab pairs showTab, which adds a fragment on first use and hides the other,
 * with updateTabColors, which colours both tabs from the theme or from fixed colours.
 */
package princ.lifestyle.CoupleWidget;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.applovin.mediation.ads.MaxRewardedAd;

import ads.AdGate;

import loading.LoadingDialog;

import app.couple.ui.AppUtils;
import app.couple.ui.ColorHelper;
import app.couple.ui.ColorTheme;
import app.couple.ui.CoupleDatabase;
import app.couple.ui.CQClickListener;
import app.couple.ui.DailyQuestionFragment;
import app.couple.ui.ItemRef;
import app.couple.ui.QuestionArchiveFragment;

public class CQMainActivity extends AppCompatActivity {

    public CoupleDatabase db = null;
    public LoadingDialog edgeToEdge = null;
    public ColorTheme theme = null;
    public boolean darkMode = false;
    public ItemRef navHelper = null;
    public boolean tabsRestored = false;

    public LinearLayout todayTab, archiveTab;
    public ImageView todayIcon, archiveIcon;
    public TextView todayLabel, archiveLabel;

    public MaxRewardedAd rewardedAd = null;

    public final AdGate adLoader = new AdGate();

    /**
     * Unlike onDestroy, this leaves the field set after release.
     */
    public final void releaseEdgeToEdge() {
        if (edgeToEdge != null) edgeToEdge.release();
    }

    /** Logs a tab tap as an analytics event. */
    public final void logEvent(String name) {
        AppUtils.logEvent(this, name, null);
    }

    /** Shows the today tab (true) or the archive tab and colours the tab bar to match. */
    public final void selectTab(boolean today) {
        showTab(today ? "cq_today" : "cq_archive");
        updateTabColors(today);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When coupleState is not 1, the activity closes before any layout, dialog or database is
        // created, so onDestroy finds both fields null.
        if (AppUtils.coupleState != 1) {
            finish();
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            return;
        }

        setContentView(R.layout.activity_cq_main);

        View rootView = findViewById(R.id.rootView);
        AppUtils.setupSystemBars(this, rootView, Color.WHITE);

        edgeToEdge = new LoadingDialog(this, getWindow(), true);

        db = new CoupleDatabase(this);

        darkMode = AppUtils.isDarkMode(this);
        theme = AppUtils.loadColorTheme(this, db);

        db.initialize(this);

        // Reset the daily state once per day
        int todayBaseline = AppUtils.getTodayKey();
        // Flag 5102 holds the day key of the last reset. The first launch with a new key resets
        // and stores that key, and later launches on the same key skip the reset. A missing flag
        // reads as 0, so any nonzero key resets on the first launch.
        if (db.getFlag(5102, 0) != todayBaseline) {
            db.resetDaily(todayBaseline);
            db.setFlag(5102, todayBaseline);
        }

        // Bind tabs
        todayTab = findViewById(R.id.tabToday);
        archiveTab = findViewById(R.id.tabArchive);
        todayIcon = findViewById(R.id.ivTodayTab);
        archiveIcon = findViewById(R.id.ivArchiveTab);
        todayLabel = findViewById(R.id.tvTodayTab);
        archiveLabel = findViewById(R.id.tvArchiveTab);

        todayTab.setOnClickListener(new CQClickListener(this,0));
        archiveTab.setOnClickListener(new CQClickListener(this,1));

        // Fresh start opens the Today tab; restored state keeps its fragments.
        if (savedInstanceState == null) {
            showTab("cq_today");
            updateTabColors(true);
        }

        View bgView = findViewById(R.id.rootView);
        View tvLine = findViewById(R.id.tvLine);

        // The theme's start colour comes first. Without a theme, theme mode 3 gives black, and
        // other modes keep the layout's background.
        if (theme != null) {
            bgView.setBackgroundColor(theme.startColor);
        } else {
            // Fallback to system theme
            if (AppUtils.getThemeMode(this) == 3)
                bgView.setBackgroundColor(Color.BLACK);
        }

        ColorHelper.tintLine(theme, darkMode, tvLine);
    }

    /**
     * Fragments are found by tag and created only on first use, then shown or hidden rather than
     * replaced, so each keeps its state across switches. Any tag other than cq_today selects the
     * archive. commit schedules the transaction rather than running it at once, so the returned
     * fragment may not be attached yet.
     */
    public final Fragment showTab(String tag) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        Fragment today = fm.findFragmentByTag("cq_today");
        Fragment archive = fm.findFragmentByTag("cq_archive");

        if (tag.equals("cq_today")) {
            if (today == null) {
                today = new DailyQuestionFragment();
                transaction.add(R.id.questionFragmentContainer, today, "cq_today");
            }
            transaction.show(today);
            if (archive != null) transaction.hide(archive);
            transaction.commit();
            return today;
        } else {
            if (archive == null) {
                archive = new QuestionArchiveFragment();
                transaction.add(R.id.questionFragmentContainer, archive, "cq_archive");
            }
            transaction.show(archive);
            if (today != null) transaction.hide(today);
            transaction.commit();
            return archive;
        }
    }

    /** Tab colors follow the theme; dark mode uses white active / #737373 inactive. */
    public final void updateTabColors(boolean isToday) {
        int active;
        int inactive;
        if (theme != null) {
            active = theme.midColor;
            inactive = theme.endColor;
            // With a theme the inactive tab is also dimmed
            float actAlpha = 1.0f, inactAlpha = 0.4f;
            if (isToday) {
                todayIcon.setAlpha(actAlpha); todayLabel.setAlpha(actAlpha);
                archiveIcon.setAlpha(inactAlpha); archiveLabel.setAlpha(inactAlpha);
            } else {
                todayIcon.setAlpha(inactAlpha); todayLabel.setAlpha(inactAlpha);
                archiveIcon.setAlpha(actAlpha); archiveLabel.setAlpha(actAlpha);
            }
        } else {
            active = darkMode ? Color.WHITE : getColor(R.color.cq_pink);
            inactive = darkMode ? 0xFF737373 : getColor(R.color.cq_nav_unselected);
        }

        // On the archive tab, for example, today's icon and label get the inactive colour and the
        // archive's get the active one.
        int todayColor = isToday ? active : inactive;
        int archiveColor = isToday ? inactive : active;
        todayIcon.setColorFilter(todayColor);
        todayLabel.setTextColor(todayColor);
        archiveIcon.setColorFilter(archiveColor);
        archiveLabel.setTextColor(archiveColor);
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public final void onDestroy() {
        if (edgeToEdge != null) {
            edgeToEdge.release();
            edgeToEdge = null;
        }
        if (db != null) db.close();
        super.onDestroy();
    }

    /** Hides the waiting overlay once an archive question's share has ended. */
    public final void hideProgress() {
        // Dismisses the dialog rather than releasing it, so onDestroy still releases it later.
        if (edgeToEdge != null) edgeToEdge.dismiss();
    }
}
