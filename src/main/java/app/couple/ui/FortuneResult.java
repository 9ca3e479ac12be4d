/*
 * Builds a daily fortune for one stored chart and a date packed as yyyymmdd, filling a
 * FortuneResult with four category scores, an overall score and localized texts. create picks a
 * path by ColorHelper.fortuneMode(): mode 1 scores the date by the longitudes of the sun, moon and
 * four planets against a zodiac chart, and any other mode calls fillSaju, which scores the date's
 * day pillar, branch relations, stars and luck pillars against a saju chart. Both paths clamp
 * scores to 35..95 and clear pending only once a chart is found. Texts come from
 * ColorHelper.lookupText keys, with a string resource used whenever the looked-up text is empty.
 * When includeDetails is false, both paths stop after the summary, intro and advice.
 */
package app.couple.ui;

import android.content.Context;
import android.support.v4.media.session.f_2;

import androidx.core.provider.b_2;

import java.util.ArrayList;
import java.util.TimeZone;

import io.bidmachine.media3.extractor.text.ssa.a_2;
import princ.lifestyle.CoupleWidget.R;
import timing.HourScores;

public final class FortuneResult {
    /**
     * Stays true when no chart is stored, because both scoring paths return before clearing it;
     * callers can use it to tell an empty result from a scored one.
     */
    public boolean pending = true;
    public LayoutState chart;
    public LayoutMetrics zodiacChart;
    public int overallScore;
    public int baseScore;
    /**
     * One score per category, in the order love, money, body, work, matching the fallback string
     * arrays used below; each is clamped to 35..95.
     */
    public final int[] categoryScores = new int[4];
    public String ganji = "";
    public String dayLine = "";
    public String dayDesc = "";
    /**
     * Holds a STEM_KIND value for the target day rather than the raw stem index, and stays -1 in
     * zodiac mode.
     */
    public int dayStem = -1;
    public int dayBranch = -1;
    public String dayElementLine = "";
    public String dayBranchLine = "";
    public String summary = "";
    public String periodText = "";
    public String intro = "";
    public String advice = "";
    public final String[] metricTexts = new String[4];
    public final String[] metricReasons = new String[4];
    public String auspicious = "";
    public String inauspicious = "";
    public String relations = "";
    public String luckDetail = "";
    public String hourText = "";
    /**
     * Set only by fillSaju when includeDetails is true; otherwise it stays null.
     */
    public HourScores hourFortune;

    /**
     * Seeds both text arrays with empty strings so that readers never meet a null, even when the
     * details section is skipped.
     */
    public FortuneResult() {
        for (int i = 0; i < 4; i++) {
            metricTexts[i] = "";
            metricReasons[i] = "";
        }
    }

    /**
     * Computes the saju fortune into r in four stages: a day hub built from the date's stem and
     * branch, day scores blended with the month and luck pillars, the summary texts, and, when
     * includeDetails is set, the metrics, reasons, relations, luck lines and twelve hour scores.
     * The same hub, rels and stars lists are read again by the text stages, so the scoring stages
     * must run first.
     */
    public static void fillSaju(Context ctx, CoupleDatabase db, int targetDate, boolean includeDetails, FortuneResult r) {
        LayoutState ec = ColorHelper.sajuChart(db);
        // Without a chart there is nothing to score, so r is left untouched with pending still
        // true.
        if (ec == null) {
            return;
        }
        int ty = targetDate / 10000;
        int tm = (targetDate / 100) % 100;
        int td = targetDate % 100;
        // The device zone offset for the current instant, in minutes, is used only to build the
        // pillars of the target date.
        int tzMin = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 60000;
        int gender = ec.gender;

        /* ── Day hub ── */
        TouchState hub = new TouchState();
        hub.year = ty;
        hub.month = tm;
        hub.day = td;
        // Maps the day number onto the 60-day cycle, from which the stem and branch follow by mod
        // 10 and mod 12. For example, cycle 13 gives stem 3 and branch 1.
        int cycle = (DateFormatter.dayNumber(ty, tm, td) + 49) % 60;
        hub.dayStem = cycle % 10;
        hub.dayBranch = cycle % 12;
        hub.stemRelation = DateFormatter.relationOf(ec.dayStem, hub.dayStem);
        // The branch relation compares the chart's day stem with the stem stored at
        // HIDDEN_STEMS[branch][2][0], not with the branch itself.
        hub.branchRelation = DateFormatter.relationOf(ec.dayStem, DateFormatter.HIDDEN_STEMS[hub.dayBranch][2][0]);
        hub.stemAffinity = ColorHelper.affinity(ec, DateFormatter.STEM_KIND[hub.dayStem]);
        hub.branchAffinity = ColorHelper.affinity(ec, DateFormatter.BRANCH_KIND[hub.dayBranch]);

        /* ── Branch relations between the day branch and the chart branches ── */
        int[] BP = new int[]{ec.yearBranch, ec.monthBranch, ec.dayBranch, ec.hourBranch};
        // Weights for year, month, day and hour branch hits, passed with divisor 10 to b_2.b; the
        // chart's day branch gets the largest weight, 15.
        int[] BW = new int[]{10, 12, 15, 10};
        ArrayList<IntPair> rels = hub.relations;
        int bt = 0;
        for (int i = 0; i < 4; i++) {
            // A negative chart branch is skipped, so its pillar adds no relations.
            if (BP[i] < 0) continue;
            int b0 = rels.size();
            ColorHelper.collectRelations(rels, hub.dayBranch, BP[i]);
            // Starts at b0 so that only the pairs just added for this chart branch are scored with
            // that branch's weight.
            for (int j = b0; j < rels.size(); j++)
                bt = b_2.b(rels.get(j).second, BW[i], 10, bt);
        }
        // Marks where the three set checks below begin, so their pairs can be scored separately
        // with weight 12.
        int b0 = rels.size();
        int e = hub.dayBranch;
        {
            int[][] HP = DateFormatter.LUCKY_BRANCH_SETS;
            for (int i = 0; i < 4; i++) {
                int[] hp2 = HP[i];
                // A set counts only when it contains the day branch and the chart's branches
                // complete it with that day branch. Each of the three families adds at most one
                // pair, because the loop breaks on the first match.
                if (ColorHelper.containsBranch(e, hp2) && ColorHelper.chartCompletes(hp2, BP, e)) {
                    rels.add(new IntPair(7, 10));
                    break;
                }
            }
            for (int i = 0; i < 4; i++) {
                int[] hp3 = DateFormatter.MILD_BRANCH_SETS[i];
                if (ColorHelper.containsBranch(e, hp3) && ColorHelper.chartCompletes(hp3, BP, e)) {
                    rels.add(new IntPair(8, 8));
                    break;
                }
            }
            for (int i = 0; i < 2; i++) {
                int[] ms1 = DateFormatter.HARMFUL_BRANCH_SETS[i];
                if (ColorHelper.containsBranch(e, ms1) && ColorHelper.chartCompletes(ms1, BP, e)) {
                    rels.add(new IntPair(9, -8));
                    break;
                }
            }
        }
        for (int j = b0; j < rels.size(); j++)
            bt = b_2.b(rels.get(j).second, 12, 10, bt);
        // The combined relation score is held within -20..20 before it feeds every category.
        hub.relationScore = ColorHelper.clamp(bt, -20, 20);

        /* ── Stars that fall on the day branch ── */
        ArrayList<Integer> stars = hub.stars;
        int[][][] starRules = {DateFormatter.STAR0_RULES, DateFormatter.STAR4_RULES, DateFormatter.STAR5_RULES};
        int[] starIds = {0, 4, 5};
        for (int t = 0; t < 3; t++) {
            for (int[] rule : starRules[t]) {
                // A rule fires when the chart's year or day branch is one of its first three
                // entries and the target day's branch equals its fourth; the break keeps each
                // table to at most one star.
                boolean inChart = ec.yearBranch == rule[0] || ec.yearBranch == rule[1] || ec.yearBranch == rule[2]
                        || ec.dayBranch == rule[0] || ec.dayBranch == rule[1] || ec.dayBranch == rule[2];
                if (inChart && e == rule[3]) {
                    stars.add(Integer.valueOf(starIds[t]));
                    break;
                }
            }
        }
        int[][] starByStem = {DateFormatter.STAR1_BY_STEM, DateFormatter.STAR3_BY_STEM, DateFormatter.STAR6_BY_STEM};
        int[] stemStarIds = {1, 3, 6};
        for (int t = 0; t < 3; t++) {
            // A negative entry means the chart's day stem has no star in that table.
            int sb = starByStem[t][ec.dayStem];
            if (sb >= 0 && sb == e) {
                stars.add(Integer.valueOf(stemStarIds[t]));
            }
        }
        {
            // This star table gives two branches per day stem, and either one adds star 2.
            int[] mu = DateFormatter.STAR2_BY_STEM[ec.dayStem];
            if (e == mu[0] || e == mu[1]) stars.add(Integer.valueOf(2));
        }

        // Void (empty) branches of the chart's day pillar
        {
            // The void pair follows from the day pillar's position in its ten-day run. For
            // example, day stem 2 with day branch 4 gives 2, so the void branches are 0 and 1.
            int hori = (ec.dayBranch - ec.dayStem + 12) % 12;
            hub.voidBranches[0] = (hori + 10) % 12;
            hub.voidBranches[1] = (hori + 11) % 12;
        }
        hub.voidDay = (hub.dayBranch == hub.voidBranches[0] || hub.dayBranch == hub.voidBranches[1]);

        /* ── Compute ── */
        int[] raw = new int[4];
        int[] dayRel = {hub.stemRelation, hub.branchRelation};
        int[] dayAff = {hub.stemAffinity, hub.branchAffinity};
        int[] dayW = {10, 12};
        // Each of the stem and branch relations feeds two categories from its TEN_GOD_EFFECTS row.
        // The main category eff[0] gets affinity times weight. The second category eff[1] gets
        // half of that when eff[2] is 0, and minus half of its magnitude otherwise. For example,
        // affinity 2 at weight 12 with eff[2] 1 gives +24 and -12.
        for (int i = 0; i < 2; i++) {
            int[] eff = ColorHelper.TEN_GOD_EFFECTS[dayRel[i]];
            int amount = dayAff[i] * dayW[i];
            raw[eff[0]] += amount;
            raw[eff[1]] += eff[2] == 0 ? amount / 2 : -Math.abs(dayAff[i]) * dayW[i] / 2;
        }
        for (int i = 0; i < 4; i++) {
            int add = hub.relationScore;
            if (i == 0) {
                // Category 0 takes the relation score at 120%, so 10 becomes 12 there while the
                // other categories take 10.
                add = add * 12 / 10;
            }
            raw[i] += add;
        }
        for (int si = 0; si < stars.size(); si++) {
            int[] eff = ColorHelper.STAR_EFFECTS[stars.get(si)];
            for (int k = 0; k < 4; k++) {
                raw[k] += eff[k];
            }
        }
        // rawScores keeps the day-only values that are blended with the month pillar below.
        System.arraycopy(raw, 0, hub.rawScores, 0, 4);
        int[] scores = hub.categoryScores;
        int sum = 0;
        for (int i = 0; i < 4; i++) {
            // On a void day, the raw value is handed to b_2.b with 7 and 10 around 55 instead of
            // being added to 55 directly.
            int v = raw[i] + 55;
            if (hub.voidDay) {
                v = b_2.b(raw[i], 7, 10, 55);
            }
            scores[i] = ColorHelper.clamp(v, 35, 95);
            sum += scores[i] * ColorHelper.CATEGORY_WEIGHTS[i];
        }
        hub.total = ColorHelper.clamp(sum / 100, 35, 95);

        /* ── Luck pillars ── */
        LuckCycles luck = new LuckCycles();
        luck.forward = true;
        // The date's own chart, built with no hour, supplies the year and month pillars that are
        // compared against the stored chart.
        LayoutState dayPillar = DateFormatter.buildChart(ty, tm, td, -1, -1, tzMin);
        luck.year = new a_2(dayPillar.yearStem, dayPillar.yearBranch, ec);
        luck.month = new a_2(dayPillar.monthStem, dayPillar.monthBranch, ec);
        luck.hasGender = gender >= 0;
        if (luck.hasGender) {
            // The luck direction depends on whether the chart's year stem index is even and
            // whether gender equals 1; when the two match, the pillars run forward.
            boolean forward = (ec.yearStem % 2 == 0) == (gender == 1);
            luck.forward = forward;
            // An unknown birth hour counts as minute 720. Otherwise each hour index covers 120
            // minutes.
            int birthMin = ec.birthHourIndex < 0 ? 720 : ec.birthHourIndex * 120;
            // Birth becomes an absolute minute count on the dayNumber scale, shifted by the
            // chart's offsetMinutes, so it can be compared with the solar term minutes.
            int birth = DateFormatter.dayNumber(ec.birthYear, ec.birthMonth, ec.birthDay) * 1440 + birthMin - ec.offsetMinutes;
            int term = Integer.MIN_VALUE;
            if (forward) {
                // first solar term after birth
                search:
                for (int y = ec.birthYear; y <= ec.birthYear + 1 && y <= 2060; y++) {
                    for (int mo = 0; mo < 12; mo++) {
                        int t = DateFormatter.dayNumber(y, 1, 1) * 1440 + DateFormatter.SOLAR_TERM_MINUTES[y - 1899][mo];
                        if (t > birth) {
                            term = t;
                            break search;
                        }
                    }
                }
            } else {
                // last solar term not after birth
                for (int y = ec.birthYear - 1; y <= ec.birthYear; y++) {
                    if (y < 1899) continue;
                    for (int mo = 0; mo < 12; mo++) {
                        int t = DateFormatter.dayNumber(y, 1, 1) * 1440 + DateFormatter.SOLAR_TERM_MINUTES[y - 1899][mo];
                        if (t <= birth) {
                            term = t;
                        }
                    }
                }
            }
            int startAge;
            // If no term was found, the luck pillars start at age 0.
            if (term == Integer.MIN_VALUE) {
                startAge = 0;
            } else {
                // Three days count as one year, and a remainder of 2 rounds up. For example, 17
                // days gives 5 with remainder 2, so the start age is 6, while 16 days gives 5.
                int days = forward ? (term - birth) / 1440 : (birth - term) / 1440;
                startAge = days / 3;
                if (days % 3 >= 2) {
                    startAge++;
                }
            }
            int age = ty - ec.birthYear;
            // The age drops by one while the birthday has not yet come in the target year.
            if (tm < ec.birthMonth || tm == ec.birthMonth && td < ec.birthDay) {
                age--;
            }
            // Before the start age the month pillar stands in as the major pillar. After it, each
            // ten years moves one step further from the month pillar.
            int step = age < startAge ? -1 : (age - startAge) / 10;
            if (step < 0) {
                luck.major = new a_2(ec.monthStem, ec.monthBranch, ec);
            } else {
                step++;
                if (!luck.forward) {
                    step = -step;
                }
                // Both indices are wrapped into range, also for negative steps. For example, a
                // forward chart with month stem 8 and month branch 10, age 25 and start age 6
                // gives step 2, so stem 0 and branch 0.
                luck.major = new a_2(((ec.monthStem + step) % 10 + 10) % 10,
                        ((ec.monthBranch + step) % 12 + 12) % 12, ec);
            }
        }
        // Blends the year entry's e field at 60 with the major entry's at 40, the latter only when
        // gender is known. The sum goes to b_2.b with 12 and 1000 around 55.
        int luckSum = luck.year.e * 60;
        if (luck.hasGender && luck.major != null) {
            luckSum += luck.major.e * 40;
        }
        int base = b_2.b(luckSum, 12, 1000, 55);
        a_2 monthLuck = luck.month;
        // The month entry's a and b fields index TEN_GOD_EFFECTS, and its c and d fields are
        // multiplied by weights 10 and 12, following the same spreading as the day pair above.
        int[] monthRel = {monthLuck.a, monthLuck.b};
        int[] monthAff = {monthLuck.c, monthLuck.d};
        int[] monthW = {10, 12};
        int[] monthRaw = new int[4];
        for (int i = 0; i < 2; i++) {
            int[] eff = ColorHelper.TEN_GOD_EFFECTS[monthRel[i]];
            int amount = monthAff[i] * monthW[i];
            monthRaw[eff[0]] += amount;
            monthRaw[eff[1]] += eff[2] == 0 ? amount / 2 : -Math.abs(monthAff[i]) * monthW[i] / 2;
        }
        int weighted = 0;
        for (int i = 0; i < 4; i++) {
            // The final score keeps 70% of the day raw value, for example 20 becomes 14. It
            // combines that with the month values through b_2.b, holds the swing to -25..25 and
            // adds the luck base.
            int dayPart = hub.rawScores[i] * 70 / 100;
            int v = ColorHelper.clamp(b_2.b(monthRaw[i], 30, 100, dayPart), -25, 25) + base;
            if (hub.voidDay) {
                // A void day keeps only 70% of the swing around base. For example, base 55 and v
                // 75 gives 20 * 7 / 10 = 14, so 69.
                v = (v - base) * 7 / 10 + base;
            }
            scores[i] = ColorHelper.clamp(v, 35, 95);
            weighted += scores[i] * ColorHelper.CATEGORY_WEIGHTS[i];
        }
        hub.baseScore = base;
        hub.total = ColorHelper.clamp(weighted / 100, 35, 95);
        LuckCycles[] lucks = {luck};

        // From here, r holds the scores just computed; these overwrite the earlier hub.total and
        // category scores.
        r.pending = false;
        r.chart = ec;
        r.overallScore = hub.total;
        r.baseScore = hub.baseScore;
        System.arraycopy(scores, 0, r.categoryScores, 0, 4);
        String[] stemNames = ctx.getResources().getStringArray(R.array.saju_stem_names);
        String[] branchNames = ctx.getResources().getStringArray(R.array.saju_branch_names);
        // The ganji text uses the raw stem and branch indices of the target day, while the fields
        // below store kinds.
        r.ganji = ctx.getString(R.string.saju_ganji_fmt, stemNames[hub.dayStem], branchNames[hub.dayBranch]);

        // 일운 요약
        int dst = DateFormatter.STEM_KIND[hub.dayStem], dbr = DateFormatter.BRANCH_KIND[hub.dayBranch];
        String dse = ctx.getString(DateFormatter.KIND_NAMES[dst]);
        // When the day stem and branch share a kind, a single-kind line is used instead of naming
        // both kinds.
        r.dayLine = dst == dbr ? ctx.getString(R.string.fortune_day_line_same_fmt, dse) : ctx.getString(R.string.fortune_day_line_fmt, dse, ctx.getString(DateFormatter.KIND_NAMES[dbr]));
        r.dayDesc = ctx.getString(DateFormatter.STEM_KIND[hub.dayStem] == DateFormatter.BRANCH_KIND[hub.dayBranch] ? R.string.fortune_day_line_desc_same : R.string.fortune_day_line_desc);

        int elD = DateFormatter.STEM_KIND[ec.dayStem];
        r.dayStem = DateFormatter.STEM_KIND[hub.dayStem];
        r.dayBranch = DateFormatter.BRANCH_KIND[hub.dayBranch];
        int dCat = hub.stemAffinity;
        // Selects one of five lines by the element distance from the chart's day stem to the day's
        // stem, wrapped to 0..4. For example, elements 1 and 3 give 3. The sign of the affinity
        // picks the up, down or flat table.
        int dDv = (DateFormatter.elementOf(r.dayStem) - DateFormatter.elementOf(elD) + 5) % 5;
        r.dayElementLine = ctx.getString(dCat > 0 ? DateFormatter.ELEMENT_UP_LINES[dDv] : (dCat < 0 ? DateFormatter.ELEMENT_DOWN_LINES[dDv] : DateFormatter.ELEMENT_FLAT_LINES[dDv]));
        String blank = "";
        // When stem and branch share a kind, the element line is wrapped in the same-day format
        // and the branch line is left empty.
        if (r.dayStem == r.dayBranch) {
            r.dayElementLine = ctx.getString(R.string.saju_day_same_fmt, r.dayElementLine);
            r.dayBranchLine = "";
        } else {
            dCat = hub.branchAffinity;
            int eDv = (DateFormatter.elementOf(r.dayBranch) - DateFormatter.elementOf(elD) + 5) % 5;
            r.dayBranchLine = ctx.getString(dCat > 0 ? DateFormatter.ELEMENT_UP_LINES[eDv] : (dCat < 0 ? DateFormatter.ELEMENT_DOWN_LINES[eDv] : DateFormatter.ELEMENT_FLAT_LINES[eDv]));
        }
        // Summary tiers: 70 and above is 0, 55..69 is 1, 45..54 is 2, and anything lower is 3. For
        // example, a total of 62 uses the _1 key or fortune_sum_mid.
        int ly = hub.total >= 70 ? 0 : (hub.total >= 55 ? 1 : (hub.total >= 45 ? 2 : 3));
        String zs1 = ColorHelper.lookupText(ctx, ColorHelper.sajuTextGroup(hub), f_2.j(ly, "sum_"));
        r.summary = zs1.length() > 0 ? zs1 : ctx.getString((new int[]{R.string.fortune_sum_high, R.string.fortune_sum_mid,
                R.string.fortune_sum_flat, R.string.fortune_sum_low})[ly]);
        int[] useful = ec.usefulKinds;
        // The period text names the chart's first useful kind, or kind 0 when that list is empty.
        r.periodText = ctx.getString(R.string.fortune_period_fmt, ctx.getString(DateFormatter.KIND_NAMES[useful.length > 0 ? useful[0] : 0]));

        /* ── Metrics ── */
        int gi = ColorHelper.sajuTextGroup(hub);
        {
            StringBuilder ib2 = new StringBuilder();
            int li = hub.stemRelation;
            // An out-of-range relation falls back to 0, and the p, m or z suffix follows the sign
            // of the stem affinity.
            if (li < 0 || li >= 10) li = 0;
            String si = hub.stemAffinity > 0 ? "p" : (hub.stemAffinity < 0 ? "m" : "z");
            String ije = ColorHelper.lookupText(ctx, gi, "intro_" + li + "_" + si);
            if (ije.length() > 0) ib2.append(ije);
            if (ib2.length() > 0)
                ib2.append("\n\n");
            int loi = 0;
            // Finds the lowest category, and the strict comparison keeps the first one on ties.
            for (int t = 1; t < 4; t++) if (scores[t] < scores[loi]) loi = t;
            String zlow = ColorHelper.lookupText(ctx, gi, "low_" + loi);
            ib2.append(zlow.length() > 0 ? zlow : ctx.getString((new int[]{R.string.fortune_low_love, R.string.fortune_low_money,
                    R.string.fortune_low_body, R.string.fortune_low_work})[loi]));
            r.intro = ib2.toString();
        }
        int[] useful2 = ec.usefulKinds;
        // Advice keys and fallbacks are indexed by the element of the first useful kind, or of
        // kind 0 when there is none.
        int adviceElement = DateFormatter.elementOf(useful2.length > 0 ? useful2[0] : 0);
        String ao = ColorHelper.lookupText(ctx, ColorHelper.sajuTextGroup(hub), f_2.j(adviceElement, "advice_"));
        r.advice = ao.length() > 0 ? ao : ctx.getString((new int[]{R.string.fd_adv_wood, R.string.fd_adv_fire, R.string.fd_adv_earth,
                R.string.fd_adv_metal, R.string.fd_adv_water})[adviceElement]);

        // Without details, the metric texts and reasons stay empty, the relation, luck and hour
        // texts stay empty, and hourFortune stays null.
        if (!includeDetails) {
            return;
        }
        for (int mi = 0; mi < 4; mi++) {
            int ci = mi >= 0 && mi < 4 ? mi : 0;
            // Metric tiers: 65 and above is 0, 50..64 is 1, and anything lower is 2.
            int tier = (scores[ci] >= 65 ? 0 : (scores[ci] >= 50 ? 1 : 2));
            String zme = ColorHelper.lookupText(ctx, ColorHelper.sajuTextGroup(hub), f_2.h(ci, tier, "metric_", "_"));
            r.metricTexts[mi] = zme.length() > 0 ? zme : ctx.getString((new int[][]{{R.string.fd_love_h, R.string.fd_love_m, R.string.fd_love_l},
                    {R.string.fd_money_h, R.string.fd_money_m, R.string.fd_money_l},
                    {R.string.fd_body_h, R.string.fd_body_m, R.string.fd_body_l},
                    {R.string.fd_work_h, R.string.fd_work_m, R.string.fd_work_l}})[ci][tier]);
        }

        for (int mi = 0; mi < 4; mi++) {
            String zre = "";
            if (mi >= 0 && mi <= 3) {
                StringBuilder rb = new StringBuilder();
                int[] sb2 = new int[]{hub.stemRelation, hub.branchRelation};
                int[] sa = new int[]{hub.stemAffinity, hub.branchAffinity};
                for (int i = 0; i < 2; i++) {
                    // Reasons for a category come from the relations whose main or second effect
                    // lands on it, from each star with a nonzero effect on it, and, for category 0
                    // only, from a nonzero relation score.
                    if (sb2[i] < 0 || sb2[i] >= 10) continue;
                    int[] eff = ColorHelper.TEN_GOD_EFFECTS[sb2[i]];
                    if (eff[0] == mi) {
                        DateFormatter.appendReason(rb, ctx.getString(sa[i] < 0 ? R.string.fortune_why_main_down : R.string.fortune_why_main_up));
                    } else if (eff[1] == mi) {
                        DateFormatter.appendReason(rb, ctx.getString(eff[2] == 1 ? R.string.fortune_why_sub_drain : R.string.fortune_why_sub_follow));
                    }
                }
                for (int si = 0; si < stars.size(); si++) {
                    int cx2 = stars.get(si);
                    if (cx2 >= 0 && cx2 < 7 && ColorHelper.STAR_EFFECTS[cx2][mi] != 0) {
                        DateFormatter.appendReason(rb, DateFormatter.starText(ctx, cx2, ColorHelper.sajuTextGroup(hub)));
                    }
                }
                if (mi == 0 && hub.relationScore != 0 && !rels.isEmpty())
                    DateFormatter.appendReason(rb, ctx.getString(R.string.fortune_why_rel_love));
                zre = rb.toString();
            }
            r.metricReasons[mi] = zre;
        }

        int ljH = r.dayStem, si = hub.stemAffinity;
        int gh = si == 0 ? 0 : ((si > 0) ? DateFormatter.ELEMENT_UP_TIPS[(DateFormatter.elementOf(ljH) - DateFormatter.elementOf(elD) + 5) % 5] : DateFormatter.ELEMENT_DOWN_TIPS[(DateFormatter.elementOf(ljH) - DateFormatter.elementOf(elD) + 5) % 5]);
        int dBr = r.dayBranch, bi = hub.branchAffinity;
        int gb = r.dayStem == r.dayBranch ? 0 : (bi == 0 ? 0 : ((bi > 0) ? DateFormatter.ELEMENT_UP_TIPS[(DateFormatter.elementOf(dBr) - DateFormatter.elementOf(elD) + 5) % 5] : DateFormatter.ELEMENT_DOWN_TIPS[(DateFormatter.elementOf(dBr) - DateFormatter.elementOf(elD) + 5) % 5]));
        // When the stem is unfavourable and the branch favourable, the two tips trade places, so
        // the branch tip becomes the auspicious one. A tip of 0 means no string, which leaves that
        // text empty.
        if (hub.stemAffinity < 0 && hub.branchAffinity > 0) {
            int t = gb;
            gb = gh;
            gh = t;
        }
        r.auspicious = gh != 0 ? ctx.getString(gh) : "";
        r.inauspicious = gb != 0 ? ctx.getString(gb) : blank;
        // If neither tip applies, a generic flat-day line is used so the auspicious text is never
        // empty.
        if (r.auspicious.isEmpty() && r.inauspicious.isEmpty())
            r.auspicious = ctx.getString(R.string.saju_day_flat_do);

        /* ── Relations ── */
        int gi3 = ColorHelper.sajuTextGroup(hub);
        StringBuilder relSb = new StringBuilder();
        ArrayList<Integer> seenTypes = new ArrayList<>();
        // Up to three distinct relation types are shown in list order. A repeated type, or a type
        // whose lookup is empty, is skipped and does not count toward the three.
        for (int ri = 0; ri < rels.size(); ri++) {
            IntPair pair = rels.get(ri);
            if (seenTypes.size() >= 3) {
                break;
            }
            int type = pair.first;
            if (seenTypes.contains(type)) {
                continue;
            }
            String rt = ColorHelper.lookupText(ctx, gi3, "rel_" + type);
            if (rt.length() == 0) {
                continue;
            }
            seenTypes.add(Integer.valueOf(type));
            if (relSb.length() > 0) {
                relSb.append("\n\n");
            }
            relSb.append(rt);
        }
        // With no typed text, only the sign of the relation score picks a generic good or bad
        // line, and a score of 0 adds nothing.
        if (seenTypes.isEmpty()) {
            if (hub.relationScore > 0) {
                relSb.append(ctx.getString(R.string.fortune_rel_good));
            } else if (hub.relationScore < 0) {
                relSb.append(ctx.getString(R.string.fortune_rel_bad));
            }
        }
        starLoop:
        for (int sj = 0; sj < stars.size(); sj++) {
            int starId = stars.get(sj);
            int[] eff = ColorHelper.STAR_EFFECTS[starId];
            int positives = 0;
            for (int k = 0; k < 4; k++) {
                if (eff[k] > 0) positives++;
            }
            int[] positiveIdx = new int[positives];
            int pk = 0;
            for (int k = 0; k < 4; k++) {
                if (eff[k] > 0) {
                    positiveIdx[pk] = k;
                    pk++;
                }
            }
            // a star that helps some category is only shown when one of those categories scores 50 or more
            if (positives != 0) {
                int k = 0;
                while (true) {
                    if (k >= positives) {
                        continue starLoop;
                    }
                    if (scores[positiveIdx[k]] >= 50) {
                        break;
                    }
                    k++;
                }
            }
            String st = DateFormatter.starText(ctx, starId, gi3);
            if (st.length() != 0) {
                if (relSb.length() > 0) {
                    relSb.append("\n\n");
                }
                relSb.append(st);
            }
        }
        // The void-day note always comes last, with its lookup falling back to the
        // fortune_gongmang resource.
        if (hub.voidDay) {
            if (relSb.length() > 0) {
                relSb.append("\n\n");
            }
            String gm = ColorHelper.lookupText(ctx, gi3, "gongmang");
            relSb.append(gm.length() <= 0 ? ctx.getString(R.string.fortune_gongmang) : gm);
        }
        r.relations = relSb.toString();

        /* ── Luck pillars ── */
        LuckCycles lc = lucks[0];
        // lucks always holds the one entry built above. A missing major pillar, when gender is
        // unknown, prints the no-gender line instead.
        if (lc != null) {
            StringBuilder lb = new StringBuilder();
            if (lc.major != null)
                lb.append(DateFormatter.formatLuck(ctx, R.string.fortune_luck_daeun, lc.major.e));
            else
                lb.append(ctx.getString(R.string.fortune_luck_no_gender));
            if (lc.year != null) {
                lb.append("\n");
                lb.append(DateFormatter.formatLuck(ctx, R.string.fortune_luck_seun, lc.year.e));
            }
            if (lc.month != null) {
                lb.append("\n");
                lb.append(DateFormatter.formatLuck(ctx, R.string.fortune_luck_wolun, lc.month.e));
            }
            r.luckDetail = lb.toString();
        }

        /* ── hour index × hour branch ── */
        HourScores hs = new HourScores();
        int[] pValues = (int[]) hs.scores;
        int[] HB = new int[]{ec.yearBranch, ec.monthBranch, ec.dayBranch, ec.hourBranch};
        int[] HW = new int[]{10, 12, 15, 10};
        ArrayList<IntPair> hourRels = new ArrayList<>();
        // Scores each of the 12 hour branches around the day total. It adds the chart branches'
        // relation hits with the weights used for the day, kept at 80%, then the relations with
        // the day's branch, then the hour branch's kind affinity times 4 and the hour stem's kind
        // affinity times 3.
        for (int h = 0; h < 12; h++) {
            int bhn = 0;
            for (int i = 0; i < 4; i++) {
                if (HB[i] < 0) continue;
                hourRels.clear();
                ColorHelper.collectRelations(hourRels, h, HB[i]);
                for (int k = 0; k < hourRels.size(); k++) {
                    bhn = b_2.b(hourRels.get(k).second, HW[i], 10, bhn);
                }
            }
            int chartPart = bhn * 8 / 10;
            hourRels.clear();
            ColorHelper.collectRelations(hourRels, h, hub.dayBranch);
            int dayPart = 0;
            for (int k = 0; k < hourRels.size(); k++) {
                dayPart += hourRels.get(k).second;
            }
            int hv = b_2.b(dayPart, 6, 10, chartPart);
            hv = ColorHelper.affinity(ec, DateFormatter.BRANCH_KIND[h]) * 4 + hv;
            // The hour stem starts from twice the day stem mod 5. For example, day stem 7 gives 4,
            // so hour 3 takes stem 7.
            hv = ColorHelper.affinity(ec, DateFormatter.STEM_KIND[(hub.dayStem % 5 * 2 + h) % 10]) * 3 + hv;
            // Void hours keep 70% of their value, using the same void pair as the day.
            if (h == hub.voidBranches[0] || h == hub.voidBranches[1]) {
                hv = hv * 7 / 10;
            }
            // The swing is held to -12..12 and then scaled by the room left before 35 or 95. For
            // example, a total of 90 with delta +10 has room 5, so 10 * 5 / 12 = 4.
            int delta = ColorHelper.clamp(hv, -12, 12);
            // shrink the swing when the day total is near the score bounds
            int room = delta > 0 ? 95 - hub.total : hub.total - 35;
            if (room < 12) {
                delta = delta * room / 12;
            }
            pValues[h] = ColorHelper.clamp(hub.total + delta, 35, 95);
        }
        // The strict comparisons keep the earlier hour when scores tie, so equal hours never
        // replace the current best or worst.
        for (int h = 1; h < 12; h++) {
            if (pValues[h] > pValues[hs.best]) hs.best = h;
            if (pValues[h] < pValues[hs.worst]) hs.worst = h;
        }
        // When the best and worst scores are equal, every hour scores the same and one flat line
        // replaces the best and worst lines.
        hs.flat = pValues[hs.best] == pValues[hs.worst];
        r.hourFortune = hs;
        r.hourText = hs.flat ? ctx.getString(R.string.fortune_hour_flat) : (ctx.getString(R.string.fortune_hour_best_fmt, DateFormatter.hourLabel(ctx, hs.best)) + "\n\n" + ctx.getString(R.string.fortune_hour_worst_fmt, DateFormatter.hourLabel(ctx, hs.worst)));
    }

    /**
     * Returns a new result for the date. In zodiac mode, a missing chart or a negative zs.width
     * returns it unscored with pending still true, and fillSaju never runs on that path.
     */
    public static FortuneResult create(Context ctx, CoupleDatabase db, int targetDate, boolean includeDetails) {
        FortuneResult r = new FortuneResult();
        if (ColorHelper.fortuneMode() == 1) {
            LayoutMetrics zs = ColorHelper.zodiacChart(db);
            if (zs != null && zs.width >= 0) {
                int ty = targetDate / 10000;
                int tm = (targetDate / 100) % 100;
                int td = targetDate % 100;
                int tzMin = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 60000;
                // The sky is taken at local noon, 12 * 60 minutes, with the device offset.
                double jd = ColorHelper.julianDay(ty, tm, td, 12 * 60, tzMin);
                double[] pp = new double[6];
                pp[0] = ColorHelper.sunLongitude(jd);
                pp[1] = ColorHelper.moonLongitude(jd);
                pp[2] = ColorHelper.planetLongitude(2, jd);
                pp[3] = ColorHelper.planetLongitude(3, jd);
                pp[4] = ColorHelper.planetLongitude(4, jd);
                pp[5] = ColorHelper.planetLongitude(5, jd);
                int todaySign = ColorHelper.signOf(pp[1]);

                int[][] PBI = ColorHelper.PLANET_EFFECTS;

                /* ── Day hub ── */
                ZodiacDay hub = new ZodiacDay();
                hub.year = ty;
                hub.month = tm;
                hub.day = td;
                hub.moonSign = todaySign;
                hub.sunSign = pp[0] >= 0.0 ? ColorHelper.signOf(pp[0]) : -1;

                /* ── Aspects of the day's planets to the chart points ── */
                double[] daySigma = new double[4];
                double[] dayO = new double[]{zs.ratio, zs.scale};
                double[] dayR = new double[]{10.0, 12.0};
                double outer = 0.0;
                ArrayList<ValueHolder> dayAspList = hub.aspects;
                for (int pi = 0; pi < 6; pi++) {
                    // A negative longitude marks a body that is skipped.
                    if (pi >= 6 || pp[pi] < 0.0) continue;
                    int[] io = PBI[pi];
                    int ti = io[0], oi = io[1], dir = io[2];
                    for (int o = 0; o < 2; o++) {
                        // Folds the angle between body and chart point into 0..180. For example,
                        // 350 against 10 gives 520, which wraps to 160 - 180 = -20, so the angle
                        // is 20.
                        double app = pp[pi] - dayO[o] + 180.0;
                        app = app - Math.floor(app / 360.0) * 360.0 - 180.0;
                        if (app < 0.0) app = -app;
                        for (int ai = 0; ai < 5; ai++) {
                            int[] asp = ColorHelper.ASPECTS[ai];
                            int aa = asp[0];
                            int ao = asp[2];
                            double diff = app - aa;
                            if (diff < 0.0) diff = -diff;
                            double orb = ao;
                            if (diff > orb) continue;
                            // The weight falls linearly from full strength at the exact angle to
                            // zero at the orb edge, scaled by the point weight. For example, orb
                            // 8, miss 2, strength 7 and weight 12 give 6 * 7 / 8 * 1.2 = 6.3.
                            double strength = aa == 0 ? 7.0 : asp[1];
                            double wt = (orb - diff) * strength / orb * dayR[o] / 10.0;
                            if (aa == 0) {
                                int factor = ColorHelper.CONJUNCTION_FACTORS[pi];
                                // A conjunction factor of 0 is replaced by 0.5, so a conjunction
                                // is never dropped.
                                wt *= (factor != 0 ? factor : 0.5);
                            }
                            ValueHolder av = new ValueHolder();
                            av.first = pi;
                            av.second = o;
                            av.third = aa;
                            av.ratio = wt;
                            dayAspList.add(av);
                            // Bodies 4 and 5 feed only the outer sum, which sets the base. The
                            // other bodies spread 1.8 times the weight over two categories, with
                            // the second one negated when dir is not 0.
                            double delta = wt * 18.0 / 10.0;
                            if (pi != 4 && pi != 5) {
                                daySigma[ti] += delta;
                                daySigma[oi] += dir == 0 ? delta : -(delta < 0 ? -delta : delta);
                            } else {
                                outer += delta;
                            }
                        }
                    }
                }

                /* ── Today's moon sign against the chart signs ── */
                {
                    int[] moonIdx = PBI[1];
                    int mti = moonIdx[0], moi = moonIdx[1], mdir = moonIdx[2];
                    int[] moon = new int[]{zs.width, zs.bottom};
                    double[] mw = new double[]{16.0, 7.0};
                    for (int mi = 0; mi < 2; mi++) {
                        if (moon[mi] < 0) continue;
                        // Folds the sign distance to 0..6. For example, today 1 against chart sign
                        // 10 gives 3, and the reverse also gives 3.
                        int sd = ((todaySign - moon[mi]) % 12 + 12) % 12;
                        if (sd > 6) sd = 12 - sd;
                        double ww = ColorHelper.MOON_DISTANCE_WEIGHTS[sd] * mw[mi] / 10.0;
                        daySigma[mti] += ww;
                        daySigma[moi] += mdir == 0 ? ww : -(ww < 0 ? -ww : ww);
                        for (int oi4 = 0; oi4 < 4; oi4++) {
                            // The two categories the moon does not target each get 30% of the
                            // weight.
                            if (oi4 != mti && oi4 != moi) daySigma[oi4] = 3.0 * ww / 10.0 + daySigma[oi4];
                        }
                    }
                }

                double outerClamped = -12.0;
                if (!(outer < -12.0)) {
                    outerClamped = 12.0;
                    if (!(outer > 12.0)) {
                        outerClamped = outer;
                    }
                }
                // Holds the outer sum to -12..12 and truncates it toward zero before adding 55.
                // For example, 7.9 gives 62.
                hub.base = (int) outerClamped + 55;
                int[] zScores = hub.scores;
                int hubSum = 0;
                for (int vi = 0; vi < 4; vi++) {
                    double dv = daySigma[vi];
                    // Each category swing is held to -24..24 and truncated before the base is
                    // added.
                    if (dv < -24.0) {
                        dv = -24.0;
                    } else if (dv > 24.0) {
                        dv = 24.0;
                    }
                    int delta = (int) dv;
                    hub.deltas[vi] = delta;
                    int sv = hub.base + delta;
                    int cv = sv < 35 ? 35 : (sv <= 95 ? sv : 95);
                    zScores[vi] = cv;
                    hubSum += cv * ColorHelper.ZODIAC_WEIGHTS[vi];
                }
                // The category scores are weighted by ZODIAC_WEIGHTS, divided by 100 and then
                // clamped to 35..95.
                int avg = hubSum / 100;
                int total = avg < 35 ? 35 : (avg <= 95 ? avg : 95);
                hub.total = total;

                r.pending = false;
                r.zodiacChart = zs;
                r.overallScore = total;
                r.baseScore = hub.base;
                System.arraycopy(zScores, 0, r.categoryScores, 0, 4);

                /* ── Day interpretation ── */
                r.ganji = ColorHelper.signName(ctx, hub.moonSign);
                int sun = hub.sunSign;
                r.dayLine = sun == hub.moonSign ? ctx.getString(R.string.zodiac_sky_same_in_fmt, ColorHelper.signName(ctx, sun))
                        : ctx.getString(R.string.zodiac_sky_in_fmt, ColorHelper.signName(ctx, sun), ColorHelper.signName(ctx, hub.moonSign));
                r.dayDesc = ctx.getString(R.string.zodiac_day_line_desc);
                int lbi = hub.total >= 70 ? 0 : (hub.total >= 55 ? 1 : (hub.total >= 45 ? 2 : 3));
                String zs1 = ColorHelper.lookupText(ctx, ColorHelper.zodiacTextGroup(hub), f_2.j(lbi, "zsum_"));
                r.summary = zs1.length() > 0 ? zs1 : ctx.getString((new int[]{R.string.fortune_sum_high, R.string.fortune_sum_mid,
                        R.string.fortune_sum_flat, R.string.fortune_sum_low})[lbi]);
                // Period tiers follow the base: 60 and above is 0, 51..59 is 1, and anything lower
                // is 2. This text has no fallback, so it can stay empty.
                String zp = ColorHelper.lookupText(ctx, ColorHelper.zodiacTextGroup(hub), "zperiod_" + (hub.base >= 60 ? 0 : (hub.base >= 51 ? 1 : 2)));
                r.periodText = zp;
                int gi2 = ColorHelper.zodiacTextGroup(hub);
                StringBuilder ib2 = new StringBuilder();
                if (zs.width >= 0) {
                    // The moon paragraph uses the same folded 0..6 sign distance as the scoring
                    // above.
                    int di = ((hub.moonSign - zs.width) % 12 + 12) % 12;
                    ColorHelper.appendParagraph(ib2, ColorHelper.lookupText(ctx, gi2, "zmoon_" + (di > 6 ? 12 - di : di)));
                }
                // An out-of-range moon sign uses key 0.
                ColorHelper.appendParagraph(ib2, ColorHelper.lookupText(ctx, gi2, "zsign_" + (hub.moonSign < 0 || hub.moonSign > 11 ? 0 : hub.moonSign)));
                int loi = 0;
                for (int t = 1; t < 4; t++) if (zScores[t] < zScores[loi]) loi = t;
                String zlow = ColorHelper.lookupText(ctx, gi2, "zlow_" + loi);
                ColorHelper.appendParagraph(ib2, zlow.length() == 0 ? ctx.getString((new int[]{R.string.fortune_low_love, R.string.fortune_low_money,
                        R.string.fortune_low_body, R.string.fortune_low_work})[loi]) : zlow);
                r.intro = ib2.toString();
                String za = ColorHelper.lookupText(ctx, ColorHelper.zodiacTextGroup(hub), "zadvice_" + (zs.width < 0 || zs.width > 11 ? 0 : zs.width));
                if (za.length() <= 0) {
                    int[] adv = {R.string.fd_adv_fire, R.string.fd_adv_earth, R.string.fd_adv_metal, R.string.fd_adv_water};
                    // The fallback advice is indexed by zs.count over four resources, with any
                    // value outside 0..3 using the first.
                    int el = zs.count;
                    za = ctx.getString(adv[el >= 0 && el <= 3 ? el : 0]);
                }
                r.advice = za;
                if (!includeDetails) return r;
                for (int mi = 0; mi < 4; mi++) {
                    int ci = mi >= 0 && mi <= 3 ? mi : 0;
                    int tier = (zScores[ci] >= 65 ? 0 : (zScores[ci] >= 50 ? 1 : 2));
                    String zmet = ColorHelper.lookupText(ctx, ColorHelper.zodiacTextGroup(hub), f_2.h(ci, tier, "zmetric_", "_"));
                    if (zmet.length() <= 0) {
                        zmet = ctx.getString((new int[][]{{R.string.fd_love_h, R.string.fd_love_m, R.string.fd_love_l},
                                {R.string.fd_money_h, R.string.fd_money_m, R.string.fd_money_l},
                                {R.string.fd_body_h, R.string.fd_body_m, R.string.fd_body_l},
                                {R.string.fd_work_h, R.string.fd_work_m, R.string.fd_work_l}})[ci][tier]);
                    }
                    r.metricTexts[mi] = zmet;
                    // Zodiac mode gives no per-category reasons.
                    r.metricReasons[mi] = "";
                }
                int gi3 = ColorHelper.zodiacTextGroup(hub);
                ArrayList<String> aspKeys = new ArrayList<>();
                StringBuilder aspSb = new StringBuilder();
                {
                    // aspects ordered by descending absolute weight
                    int sz = dayAspList.size();
                    // An insertion sort orders aspect indices by descending absolute weight. It
                    // keeps equal weights in insertion order, so the first of several keyed
                    // entries is the strongest.
                    int[] ord = new int[sz];
                    for (int i = 0; i < sz; i++) ord[i] = i;
                    for (int i = 1; i < sz; i++) {
                        int key = ord[i];
                        double av = Math.abs(dayAspList.get(key).ratio);
                        int j = i - 1;
                        while (j >= 0 && Math.abs(dayAspList.get(ord[j]).ratio) < av) { ord[j + 1] = ord[j]; j--; }
                        ord[j + 1] = key;
                    }
                    for (int i = 0; i < sz; i++) {
                        ValueHolder av = dayAspList.get(ord[i]);
                        // The key joins body, angle and chart point, and a repeated key is printed
                        // only once.
                        String ak = "zasp_" + av.first + "_" + av.third + "_" + av.second;
                        if (aspKeys.contains(ak)) continue;
                        aspKeys.add(ak);
                        ColorHelper.appendParagraph(aspSb, ColorHelper.lookupText(ctx, gi3, ak));
                    }
                }
                r.relations = aspSb.toString();
                return r;
            }
            return r;
        }
        // Any mode other than 1 fills r with the saju fortune.
        fillSaju(ctx, db, targetDate, includeDetails, r);
        return r;
    }

}
