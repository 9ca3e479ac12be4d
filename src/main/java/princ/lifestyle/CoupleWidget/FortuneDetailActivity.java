/*
 * Builds the detail screen for one day's fortune entirely in code. onCreate reads a yyyymmdd
 * `date` extra (defaulting to today) and builds a FortuneResult for it, finishing at once when
 * that result is pending. Otherwise it wires the back and ad buttons and calls bindContent.
 * bindContent shows either the lock box or the body box depending on couple access, and fills the
 * body with sections from createSectionView and lucky tiles from createLuckyItem. The database
 * helper and rewarded-ad manager are created in onCreate and released in onDestroy.
 */
package princ.lifestyle.CoupleWidget;

import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.ColorUtils;

import timing.HourScores;

import java.util.Calendar;
import java.util.GregorianCalendar;

import app.couple.ui.AppUtils;
import app.couple.ui.ColorHelper;
import app.couple.ui.CoupleDatabase;
import app.couple.ui.DateFormatter;
import app.couple.ui.FortuneDetailClickListener;
import app.couple.ui.FortuneResult;
import app.couple.ui.RewardedAdManager;

/** 운세 상세 — 카테고리별 풀이 + 시간대 바차트 + 행운 정보 */
public class FortuneDetailActivity extends AppCompatActivity {

    public CoupleDatabase dbHelper;
    public FortuneResult fortune;
    public RewardedAdManager adLoader;

    public static final int ZERO = 0;
    /**
     * Date being shown, packed as year*10000 + month*100 + day; bindContent unpacks it this way
     * when computing tomorrow.
     */
    public int date;

    /** 기본 점수 대비 총점 변화 설명 */
    public final String getBaseSummary() {
        // Chooses one of three format strings by the sign of overall minus base. For example, base
        // 60 and overall 72 give diff 12, so the "up" format receives 60, 12 and 72. A negative
        // diff is passed as its absolute value, and the "same" format gets only the base.
        int diff = fortune.overallScore - fortune.baseScore;
        if (diff > 0) return getString(R.string.fortune_base_up_fmt, fortune.baseScore, diff, fortune.overallScore);
        if (diff < 0) return getString(R.string.fortune_base_down_fmt, fortune.baseScore, -diff, fortune.overallScore);
        return getString(R.string.fortune_base_same_fmt, fortune.baseScore);
    }

    /**
     * Returns one vertical section: a title row, an optional custom view, the body text and a 1dp
     * divider. All dp sizes are multiplied by screen density to get pixels. An empty score string
     * leaves the title alone in its row; score must not be null because its length is read.
     */
    public final LinearLayout createSectionView(String title, String score, String content, LinearLayout customView) {
        float d = getResources().getDisplayMetrics().density;
        LinearLayout sectionContainer = new LinearLayout(this);
        sectionContainer.setOrientation(LinearLayout.VERTICAL);

        sectionContainer.setPadding(0, (int) (18 * d), 0, 0);

        LinearLayout titleLayout = new LinearLayout(this);
        titleLayout.setOrientation(LinearLayout.HORIZONTAL);
        titleLayout.setGravity(Gravity.CENTER_VERTICAL);
        TextView titleTv = new TextView(this);
        titleTv.setText(title);
        titleTv.setTextSize(13f);
        titleTv.setTypeface(null, Typeface.BOLD);
        titleTv.setTextColor(getColor(R.color.saju_ink));
        // Width 0 with weight 1 lets the title take all leftover width, which pushes the optional
        // score to the trailing edge.
        LinearLayout.LayoutParams titlePrams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        titleTv.setLayoutParams(titlePrams);
        titleLayout.addView(titleTv);

        if (score.length() > 0) {
            TextView scoreTv = new TextView(this);
            scoreTv.setText(score);
            scoreTv.setTextSize(13f);
            scoreTv.setTextColor(getColor(R.color.saju_ink3));
            titleLayout.addView(scoreTv);
        }

        sectionContainer.addView(titleLayout);

        if (customView != null) {
            sectionContainer.addView(customView);
        }

        TextView contentTv = new TextView(this);
        contentTv.setText(content);
        contentTv.setTextSize(14f);
        contentTv.setLineSpacing((int) (6 * d), 1f);
        contentTv.setTextColor(getColor(R.color.saju_ink2));
        contentTv.setPadding(0, (int) (8 * d), 0, (int) (14 * d));
        sectionContainer.addView(contentTv);

        View divider = new View(this);
        divider.setBackgroundColor(getColor(R.color.saju_line_soft));
        LinearLayout.LayoutParams divPrams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (1 * d));
        divider.setLayoutParams(divPrams);
        sectionContainer.addView(divider);

        return sectionContainer;
    }

    /** 잠금 상태에 맞춰 본문 채우기 */
    public final void bindContent() {
        // When access is missing, only the lock box is visible and no body views are built.
        boolean unlocked = ColorHelper.hasCoupleAccess(dbHelper);
        findViewById(R.id.detailLockBox).setVisibility(unlocked ? View.GONE : View.VISIBLE);
        findViewById(R.id.detailBodyBox).setVisibility(unlocked ? View.VISIBLE : View.GONE);
        if (!unlocked) return;

        LinearLayout box = findViewById(R.id.detailBodyBox);
        // Clearing first means a repeated call rebuilds the sections instead of appending a second
        // copy.
        box.removeAllViews();

        if (fortune.intro.length() > 0) {
            // 도입 문단 — 제목 없이 본문과 구분선만
            float introDp = getResources().getDisplayMetrics().density;
            LinearLayout introBox = new LinearLayout(this);
            introBox.setOrientation(LinearLayout.VERTICAL);
            introBox.setPadding(0, (int) (4 * introDp), 0, 0);
            TextView introTv = new TextView(this);
            introTv.setText(fortune.intro);
            introTv.setTextSize(15f);
            introTv.setLineSpacing((int) (7 * introDp), 1f);
            introTv.setTextColor(getColor(R.color.saju_ink));
            introTv.setPadding(0, 0, 0, (int) (16 * introDp));
            introBox.addView(introTv);
            View introDivider = new View(this);
            introDivider.setBackgroundColor(getColor(R.color.saju_line_soft));
            introDivider.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (1 * introDp)));
            introBox.addView(introDivider);
            box.addView(introBox);
        }

        // Title order must match the index order of metricTexts, metricReasons and categoryScores;
        // the tomorrow comparison below reuses this array.
        int[] titleIds = {R.string.fortune_love, R.string.fortune_money, R.string.fortune_body, R.string.fortune_work};
        for (int i = 0; i < 4; i++) {
            // 카테고리별 요점을 본문 뒤에 붙임
            String content = fortune.metricTexts[i];
            // The reason text, when present, follows the main text after a blank line.
            if (fortune.metricReasons[i].length() > 0) content += "\n\n" + fortune.metricReasons[i];

            // The score is turned into a string by concatenation, so it is never empty and always
            // shows in the title row.
            box.addView(createSectionView(getString(titleIds[i]), fortune.categoryScores[i] + "", content, null));
        }

        // The day section appears only when auspicious text exists; inauspicious text is appended
        // only in that case and otherwise is not shown.
        if (fortune.auspicious.length() > 0) {
            String content = fortune.auspicious;
            if (fortune.inauspicious.length() > 0) content += "\n\n" + fortune.inauspicious;

            box.addView(createSectionView(fortune.dayLine, "", content, null));
        }

        if (fortune.relations.length() > 0) {
            box.addView(createSectionView(getString(R.string.fortune_today_hits), "", fortune.relations, null));
        }

        String title = getString(R.string.fortune_luck_title);
        // Content always starts with the base-versus-total summary; luck detail is appended after
        // a blank line when present.
        String content = fortune.luckDetail.length() > 0 ? getBaseSummary() + "\n\n" + fortune.luckDetail : getBaseSummary();

        float dp = getResources().getDisplayMetrics().density;
        // An 88dp square ring, centered with a 12dp top margin, showing the overall score against
        // the base score.
        FortuneRingView ringView = new FortuneRingView(this);
        ringView.setBase(fortune.baseScore);
        ringView.setScore(fortune.overallScore, getString(R.string.fortune_total), false);
        int size = (int) (88 * dp);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        lp.topMargin = (int) (12 * dp);
        ringView.setLayoutParams(lp);

        // The ring is wrapped in a LinearLayout so it can go in as createSectionView's custom
        // view, which places it between the title row and the text.
        LinearLayout customView = new LinearLayout(this);
        customView.setOrientation(LinearLayout.VERTICAL);
        customView.addView(ringView);

        box.addView(createSectionView(title, "", content, customView));

        if (fortune.hourFortune != null) {
            String hContent = fortune.hourText;

            // The "current slot" line is added only when the shown date is today.
            if (date == ColorHelper.getTodayDate()) {
                String nowLabel = "";
                HourScores hf = fortune.hourFortune;
                // Maps the hour to one of 12 two-hour slots, with slot 0 starting at 23:00. Hour
                // 23 gives 24/2 % 12 = 0, hour 0 gives 0, hour 1 gives 1, and hour 14 gives 15/2 =
                // 7.
                int nowIdx = (Calendar.getInstance().get(Calendar.HOUR_OF_DAY) + 1) / 2 % 12;
                if (hf != null && !hf.flat) {
                    int[] scores = (int[]) hf.scores;
                    int nowScore = scores[nowIdx], rank = 1;
                    // Rank is 1 plus the number of slots scoring strictly higher, so tied slots
                    // share a rank. If two slots beat the current one, the rank is 3.
                    for (int i = 0; i < 12; i++) if (scores[i] > nowScore) rank++;
                    nowLabel = getString(R.string.fortune_hour_now_fmt, DateFormatter.formatHour(this, nowIdx), rank);
                }
                if (nowLabel.length() > 0) hContent = nowLabel + "\n\n" + hContent;
            }

            box.addView(createSectionView(getString(R.string.fortune_hourly), "", hContent, null));

            LinearLayout chartLayout;
            {
                // A flat day still adds chartLayout, but with no columns it contributes only its
                // bottom padding.
                HourScores hf = fortune.hourFortune;
                float density = getResources().getDisplayMetrics().density;
                // 12시진 막대 차트
                chartLayout = new LinearLayout(this);
                chartLayout.setOrientation(LinearLayout.HORIZONTAL);
                chartLayout.setGravity(Gravity.BOTTOM);
                chartLayout.setPadding(0, 0, 0, (int) (14 * density));
                chartLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                if (hf != null && !hf.flat) {
                    int[] scores = (int[]) hf.scores;
                    // The bar scale is taken from the worst and best slot scores. nowIndex is -1
                    // on other days, so no bar gets the current-slot colour.
                    int mn = scores[hf.worst], mx = scores[hf.best], nowIndex = date == ColorHelper.getTodayDate() ? (Calendar.getInstance().get(Calendar.HOUR_OF_DAY) + 1) / 2 % 12 : -1;
                    for (int i = 0; i < 12; i++) {
                        LinearLayout colView = new LinearLayout(this);
                        colView.setOrientation(LinearLayout.VERTICAL);
                        colView.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);

                        LinearLayout.LayoutParams colPrams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
                        // Every column except the first has a 3dp start gap; equal weights split
                        // the width twelve ways.
                        if (i > 0) colPrams.setMarginStart((int) (3 * density));
                        colView.setLayoutParams(colPrams);

                        // Heights map linearly from 8dp at the worst score to 46dp at the best,
                        // using integer division before the density factor. For example, with mn
                        // 40, mx 80 and a score of 60: 20*38/40 = 19, plus 8 gives 27dp. The
                        // formula depends on the non-flat check above.
                        int hPx = (int) (((scores[i] - mn) * 38 / (mx - mn) + 8) * density);

                        View v = new View(this);
                        // Colour priority is current slot, then best, then worst, then neutral, so
                        // the current slot keeps its colour even when it is also best or worst.
                        v.setBackgroundColor(getColor( i == nowIndex ? R.color.saju_love : i == hf.best ? R.color.saju_accent : i == hf.worst ? R.color.saju_line : R.color.saju_sunk));
                        v.setLayoutParams(new LinearLayout.LayoutParams(-1, hPx));
                        colView.addView(v);

                        TextView tv = new TextView(this);
                        // Every third slot is labelled with its starting hour: i = 0, 3, 6 and 9
                        // give 23, 5, 11 and 17.
                        tv.setText(i % 3 == 0 ? String.valueOf((i * 2 + 23) % 24) : "");
                        tv.setTextSize(9f);
                        tv.setGravity(Gravity.CENTER);
                        tv.setTextColor(getColor(R.color.saju_ink3));
                        tv.setPadding(0, (int) (4 * density), 0, 0);
                        colView.addView(tv);

                        chartLayout.addView(colView);
                    }
                }
            }

            box.addView(chartLayout);
        }

        box.addView(createSectionView(getString(R.string.fortune_advice), "", fortune.advice, null));

        float d = getResources().getDisplayMetrics().density;
        LinearLayout lucky = new LinearLayout(this);
        lucky.setOrientation(LinearLayout.VERTICAL);
        lucky.setPadding(0, (int) (18 * d), 0, (int) (10 * d));
        TextView luckyLabel = new TextView(this);
        luckyLabel.setText(R.string.fortune_lucky_title);
        luckyLabel.setTextSize(13f);
        luckyLabel.setTypeface(null, Typeface.BOLD);
        luckyLabel.setTextColor(getColor(R.color.saju_ink));
        luckyLabel.setPadding(0, 0, 0, (int) (10 * d));
        lucky.addView(luckyLabel);

        LinearLayout row = new LinearLayout(this);
        row.setOrientation(LinearLayout.HORIZONTAL);
        lucky.addView(row);
        // With a zodiac chart, a single colour tile is shown, indexed by its count. Otherwise
        // three tiles (colour, direction, number) all use the first favorable element.
        if (fortune.zodiacChart != null) {
            // 범위를 벗어난 색 인덱스는 0으로
            int colorIdx = fortune.zodiacChart.count;
            // Indexes outside 0 to 3 fall back to 0; for example, a count of 5 selects the first
            // name and the first colour.
            int safeIdx = colorIdx < 0 || colorIdx > 3 ? 0 : colorIdx;
            row.addView(createLuckyItem(row, getString(R.string.fortune_lucky_color), getString(ColorHelper.zodiacColorNames[safeIdx]), getColor(new int[]{R.color.fortune_luck_red, R.color.fortune_luck_green, R.color.fortune_luck_yellow, R.color.fortune_luck_blue}[safeIdx])));
        } else {
            int clrIdx = 0;
            // Index 0 is used when there is no chart or the favorable list is empty. Every lookup
            // goes through clampIndex before indexing the five-entry tables.
            if (fortune.chart != null && fortune.chart.favorableElements.length > 0) clrIdx = fortune.chart.favorableElements[0];
            row.addView(createLuckyItem(row, getString(R.string.fortune_lucky_color), getString(DateFormatter.luckColorNames[DateFormatter.clampIndex(clrIdx)]), getColor(new int[]{R.color.fortune_luck_green, R.color.fortune_luck_red, R.color.fortune_luck_yellow, R.color.fortune_luck_white, R.color.fortune_luck_black}[DateFormatter.clampIndex(clrIdx)])));
            // A colour of 0 tells createLuckyItem to use the default ink colour with no chip.
            row.addView(createLuckyItem(row, getString(R.string.fortune_lucky_dir), getString(DateFormatter.luckDirections[DateFormatter.clampIndex(clrIdx)]), 0));
            row.addView(createLuckyItem(row, getString(R.string.fortune_lucky_num), DateFormatter.luckNumbers[DateFormatter.clampIndex(clrIdx)], 0));
        }
        box.addView(lucky);

        // 내일의 운세 — 오늘→내일 비교 (오늘 운세일 때만)
        if (date == ColorHelper.getTodayDate()) {
            // Clearing the calendar zeroes the time fields. Adding one day through Calendar rolls
            // month and year ends over correctly, and the result is packed back into the yyyymmdd
            // form.
            Calendar ct = new GregorianCalendar();
            ct.clear(); ct.set(date / 10000, date / 100 % 100 - 1, date % 100); ct.add(Calendar.DATE, 1);
            int tomorrow = ct.get(Calendar.YEAR) * 10000 + (ct.get(Calendar.MONTH) + 1) * 100 + ct.get(Calendar.DAY_OF_MONTH);
            FortuneResult tf = FortuneResult.create(this, dbHelper, tomorrow, false);
            String tContent = "";
            // A pending result for tomorrow leaves tContent empty, so the section is skipped.
            if (!tf.pending) {
                int diff = tf.overallScore - fortune.overallScore, ti = 0, tb = 0;
                if (diff == 0) tContent = getString(R.string.fortune_tomorrow_same_fmt, tf.overallScore);
                else {
                    // Picks the category whose change is largest in the same direction as the
                    // total. For example, with diff +5 and category changes +3, -2, +7, 0, index 2
                    // wins. Because tb starts at 0, index 0 stays selected when no category moves
                    // that way.
                    for (int i = 0; i < 4; i++) { int d2 = tf.categoryScores[i] - fortune.categoryScores[i]; if ((diff > 0 && d2 > tb) || (diff < 0 && d2 < tb)) { tb = d2; ti = i; } }
                    tContent = getString(diff > 0 ? R.string.fortune_tomorrow_up_fmt : R.string.fortune_tomorrow_down_fmt, tf.overallScore, Math.abs(diff), getString(titleIds[ti]));
                }
            }
            if (tContent.length() > 0) box.addView(createSectionView(getString(R.string.fortune_tomorrow_title), "", tContent, null));
        }
    }

    /**
     * Builds one equal-width tile with a small label over a value. parent is used only to count
     * existing children, so the first tile gets no start margin and later ones get 9dp. The caller
     * must add the tile to parent itself.
     */
    public final LinearLayout createLuckyItem(LinearLayout parent, String label, String value, int color) {
        float dp = getResources().getDisplayMetrics().density;
        LinearLayout item = new LinearLayout(this);
        item.setOrientation(LinearLayout.VERTICAL);
        item.setGravity(Gravity.CENTER);
        item.setBackgroundResource(R.drawable.round_bg_sunk_line);
        item.setPadding((int) (8 * dp), (int) (10 * dp), (int) (8 * dp), (int) (10 * dp));
        LinearLayout.LayoutParams ip = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
        if (parent.getChildCount() > 0) ip.setMarginStart((int) (9 * dp));
        item.setLayoutParams(ip);
        TextView tvLabel = new TextView(this);
        tvLabel.setText(label);
        tvLabel.setTextSize(10.5f);
        tvLabel.setTextColor(getColor(R.color.saju_ink3));
        item.addView(tvLabel);
        TextView tvValue = new TextView(this);
        tvValue.setText(value);
        tvValue.setTextSize(14f);
        tvValue.setTextColor(color != 0 ? color : getColor(R.color.saju_ink));
        tvValue.setPadding(0, (int) (3 * dp), 0, 0);
        // 행운색일 때만 텍스트 색으로 채색 + 색 면 칩
        if (color != 0) {
            // Colours with luminance above 0.5 get the dark chip background, and darker colours
            // get the light one, so the coloured text stays readable.
            boolean dark = ColorUtils.calculateLuminance(color) > 0.5;
            GradientDrawable chip = new GradientDrawable();
            chip.setColor(getColor(dark ? R.color.fortune_luck_bg_dark : R.color.fortune_luck_bg_light));
            chip.setCornerRadius(4 * dp);
            tvValue.setBackground(chip);
            tvValue.setTypeface(null, Typeface.BOLD);
            tvValue.setPadding((int) (8 * dp), (int) (4 * dp), (int) (8 * dp), (int) (4 * dp));
            // WRAP_CONTENT makes the chip hug the text instead of stretching across the tile.
            LinearLayout.LayoutParams vp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            vp.topMargin = (int) (3 * dp);
            tvValue.setLayoutParams(vp);
        }
        item.addView(tvValue);
        return item;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fortune_detail);
        AppUtils.setupEdgeToEdge(this, findViewById(R.id.rootView), getResources().getColor(R.color.saju_bg));

        dbHelper = new CoupleDatabase(this);
        adLoader = new RewardedAdManager(this);

        date = getIntent().getIntExtra("date", ColorHelper.getTodayDate());

        fortune = FortuneResult.create(this, dbHelper, date, true);

        // 풀이를 만들 수 없으면 바로 닫음
        if (fortune.pending) {
            finish();
            return;
        }

        // The same listener class serves both buttons and is told apart by the integer code, 0 or
        // 1.
        findViewById(R.id.detailBackBtn).setOnClickListener(new FortuneDetailClickListener(this, ZERO));

        findViewById(R.id.detailAdBtn).setOnClickListener(new FortuneDetailClickListener(this, 1));

        bindContent();
    }

    @Override
    public final void onDestroy() {
        // Null checks guard each release, so a helper that was never assigned is simply skipped.
        if (adLoader != null) adLoader.release();
        if (dbHelper != null) dbHelper.close();
        super.onDestroy();
    }
}
