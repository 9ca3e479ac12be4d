package princ.lifestyle.CoupleWidget;

import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Calendar;

import app.couple.ui.AppUtils;
import app.couple.ui.CalendarSettings;
import app.couple.ui.ColorHelper;
import app.couple.ui.CoupleDatabase;
import app.couple.ui.FortuneNavClickListener;
import app.couple.ui.FortuneResult;
import app.couple.ui.TarotCard;
import app.couple.ui.ThemeStyle;

/**
 * Today's fortune of the person the fortune reads (ColorHelper.getActiveSlot): the day's sign or
 * pillar, the total on a ring, the summary and the four category scores, with the way to the
 * details, the chart, the history and the birth details. Each fortune shown is kept in the
 * Fortune table (one row per couple, person and day) for the history.
 */
public class FortuneActivity extends AppCompatActivity {

    public CoupleDatabase dbHelper;
    public FortuneResult fortune;
    /** The intro was opened once for a profile never saved; closing it without saving closes this screen too. */
    public boolean introShown = false;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fortune_main);
        AppUtils.setupEdgeToEdge(this, findViewById(R.id.rootView), getResources().getColor(R.color.saju_bg));
        dbHelper = new CoupleDatabase(this);

        findViewById(R.id.fortuneDetailBtn).setOnClickListener(new FortuneNavClickListener(this, 0));
        findViewById(R.id.fortuneBackBtn).setOnClickListener(new FortuneNavClickListener(this, 1));
        findViewById(R.id.fortuneDateTv).setOnClickListener(new FortuneNavClickListener(this, 2));
        findViewById(R.id.fortuneBirthBtn).setOnClickListener(new FortuneNavClickListener(this, 3));
        findViewById(R.id.fortuneSajuBtn).setOnClickListener(new FortuneNavClickListener(this, 4));
        findViewById(R.id.fortuneHistoryBtn).setOnClickListener(new FortuneNavClickListener(this, 5));
        findViewById(R.id.fortuneCategoryBox).setOnClickListener(new FortuneNavClickListener(this, 6));
        findViewById(R.id.fortuneEditBtn).setOnClickListener(new FortuneNavClickListener(this, 7));
        ((TextView) findViewById(R.id.fortuneSajuBtn)).setText(
                ColorHelper.getMode() == 1 ? R.string.zodiac_my_chart : R.string.fortune_my_saju);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The birth details (hour, gender, place) are asked once before the first fortune.
        boolean hasBirthdays = dbHelper.getCoupleDate(AppUtils.coupleId) != null;
        if (hasBirthdays && !ColorHelper.hasSavedProfile(dbHelper)) {
            if (introShown) {
                finish();
                return;
            }
            introShown = true;
            startActivity(new Intent(this, FortuneIntroActivity.class));
            return;
        }
        refreshFortune();
    }

    @Override
    public final void onDestroy() {
        if (dbHelper != null) dbHelper.close();
        super.onDestroy();
    }

    /** Builds today's fortune again (the day may have turned, the profile changed) and shows it. */
    public final void refreshFortune() {
        int today = ColorHelper.getTodayDate();
        fortune = FortuneResult.create(this, dbHelper, today, false);
        findViewById(R.id.fortuneNeedBox).setVisibility(fortune.pending ? View.VISIBLE : View.GONE);
        findViewById(R.id.fortuneBodyBox).setVisibility(fortune.pending ? View.GONE : View.VISIBLE);
        findViewById(R.id.fortuneEditBtn).setVisibility(fortune.pending ? View.GONE : View.VISIBLE);
        if (fortune.pending) return;

        int who = ColorHelper.getActiveSlot(dbHelper);
        ((TextView) findViewById(R.id.fortuneWhoTv)).setText(personLabel(who));
        ((TextView) findViewById(R.id.fortuneDateTv)).setText(TarotCard.formatDate(today));
        ((TextView) findViewById(R.id.fortuneGanjiTv)).setText(fortune.ganji);
        FortuneRingView ring = findViewById(R.id.fortuneRing);
        ring.setBase(fortune.baseScore);
        ring.setScore(fortune.overallScore, getString(R.string.fortune_total), true);
        ((TextView) findViewById(R.id.fortuneSummaryTv)).setText(fortune.summary);
        ((TextView) findViewById(R.id.fortuneDayLineTv)).setText(fortune.dayLine);
        bindCategories();

        saveToday(who, today, fortune.overallScore);
        // Opening the fortune takes the "new" mark off the menu for today (ColorHelper.hasNewFortune).
        dbHelper.setFlag(5160, AppUtils.todayKey());
    }

    /** One row per category: its name, a bar of its score (0..100) and the score. */
    public final void bindCategories() {
        LinearLayout box = findViewById(R.id.fortuneCategoryBox);
        box.removeAllViews();
        float d = getResources().getDisplayMetrics().density;
        int[] names = {R.string.fortune_love, R.string.fortune_money, R.string.fortune_body, R.string.fortune_work};
        for (int i = 0; i < 4; i++) {
            int score = fortune.categoryScores[i];
            LinearLayout row = new LinearLayout(this);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(0, (int) (5 * d), 0, (int) (5 * d));
            TextView name = new TextView(this);
            name.setText(names[i]);
            name.setTextSize(13f);
            name.setTextColor(getColor(R.color.saju_ink2));
            name.setWidth((int) (64 * d));
            row.addView(name);
            LinearLayout bar = new LinearLayout(this);
            bar.setBackgroundResource(R.drawable.round_bg_sunk);
            bar.setLayoutParams(new LinearLayout.LayoutParams(0, (int) (8 * d), 1));
            View fill = new View(this);
            fill.setBackgroundResource(R.drawable.round_bg_accent);
            fill.setLayoutParams(new LinearLayout.LayoutParams(0, -1, Math.max(1, score)));
            bar.addView(fill);
            View rest = new View(this);
            rest.setLayoutParams(new LinearLayout.LayoutParams(0, -1, Math.max(1, 100 - score)));
            bar.addView(rest);
            row.addView(bar);
            TextView value = new TextView(this);
            value.setText(String.valueOf(score));
            value.setTextSize(13f);
            value.setTextColor(getColor(R.color.saju_ink));
            value.setGravity(Gravity.END);
            value.setWidth((int) (36 * d));
            row.addView(value);
            box.addView(row);
        }
    }

    /** The name and birthday of the person read (0 the left one, 1 the right one). */
    public final String personLabel(int who) {
        ThemeStyle couple = dbHelper.getThemeStyle(AppUtils.coupleId);
        CalendarSettings dates = dbHelper.getCoupleDate(AppUtils.coupleId);
        String name = couple == null ? "" : (who == 0 ? couple.hint : couple.description);
        if (dates == null) return name;
        Calendar birth = who == 0 ? dates.startDate : dates.endDate;
        String day = TarotCard.formatDate(birth.get(Calendar.YEAR) * 10000 + (birth.get(Calendar.MONTH) + 1) * 100
                + birth.get(Calendar.DAY_OF_MONTH));
        return name.isEmpty() ? day : name + " · " + day;
    }

    /** Keeps the day's total in the Fortune table: a new row for the day, or the row updated. */
    public final void saveToday(int who, int date, int total) {
        int coupleId = AppUtils.COUPLE_ID;
        String[] key = {String.valueOf(coupleId), String.valueOf(who), String.valueOf(date)};
        synchronized (dbHelper) {
            try {
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                ContentValues values = new ContentValues();
                values.put("total", total);
                if (db.update("Fortune", values, "cId = ? AND who = ? AND date = ?", key) <= 0) {
                    values.put("cId", coupleId);
                    values.put("who", who);
                    values.put("date", date);
                    db.insert("Fortune", null, values);
                }
            } catch (Exception e) {
                Log.e("FORTUNE", "saveFortune failed", e);
            }
        }
    }
}
