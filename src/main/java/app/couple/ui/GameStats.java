/*
 * Holds the tree game's counters and derives rate, income, bonus and upgrade figures from them
 * through TreeGame's tables. It then writes each counter to a CoupleDatabase profile under its own
 * flag number. The counters are h_2 objects, and a few writers also copy the value into a
 * CounterHolder. syncTo is the write path. It first compares total worth with the last sync and
 * reports a rise too large for the elapsed time. It then records every counter, skipping flags
 * whose cached value already matches.
 */
package app.couple.ui;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.TimeZone;

/** 나무 게임의 카운터들을 보관하고, 바뀐 값만 프로필에 기록한다. */
public final class GameStats {

    public final io.bidmachine.media3.container.h_2 clockCounter = new io.bidmachine.media3.container.h_2(7);

    public final io.bidmachine.media3.container.h_2 incomeCounter = new io.bidmachine.media3.container.h_2(7);

    public final io.bidmachine.media3.container.h_2 dailyCounter = new io.bidmachine.media3.container.h_2(7);

    /**
     * lastTick and lastSyncTime keep the minute tick and the TreeGame.computeTotal value from the
     * previous syncTo. While lastTick is 0 there is no baseline, so the worth check is skipped.
     */
    public int lastTick;

    public final io.bidmachine.media3.container.h_2 rateCounter = new io.bidmachine.media3.container.h_2(7);

    public long lastSyncTime;

    public final io.bidmachine.media3.container.h_2 bonusCounter = new io.bidmachine.media3.container.h_2(7);

    public final io.bidmachine.media3.container.h_2 costCounter = new io.bidmachine.media3.container.h_2(7);

    public final io.bidmachine.media3.container.h_2 gainCounter = new io.bidmachine.media3.container.h_2(7);

    public final io.bidmachine.media3.container.h_2 spendCounter = new io.bidmachine.media3.container.h_2(7);

    public final io.bidmachine.media3.container.h_2 multiplierCounter = new io.bidmachine.media3.container.h_2(7);

    public final io.bidmachine.media3.container.h_2 tierCounter = new io.bidmachine.media3.container.h_2(7);

    public final io.bidmachine.media3.container.h_2 prestigeCounter = new io.bidmachine.media3.container.h_2(7);

    public final io.bidmachine.media3.container.h_2 shopCounter = new io.bidmachine.media3.container.h_2(7);

    public final io.bidmachine.media3.container.h_2 bonusRateCounter = new io.bidmachine.media3.container.h_2(7);

    public final io.bidmachine.media3.container.h_2 eventCounter = new io.bidmachine.media3.container.h_2(7);

    public final io.bidmachine.media3.container.h_2 upgradeCounter = new io.bidmachine.media3.container.h_2(7);

    public final io.bidmachine.media3.container.h_2 luckCounter = new io.bidmachine.media3.container.h_2(7);

    public final io.bidmachine.media3.container.h_2 dayCounter = new io.bidmachine.media3.container.h_2(7);

    public final io.bidmachine.media3.container.h_2 streakCounter = new io.bidmachine.media3.container.h_2(7);

    public final io.bidmachine.media3.container.h_2 milestoneCounter = new io.bidmachine.media3.container.h_2(7);

    public final io.bidmachine.media3.container.h_2 rewardCounter = new io.bidmachine.media3.container.h_2(7);

    /**
     * clockState, tierState and levelStates keep, in their count field, the values written through
     * reserveTime, setTier and setLevel.
     */
    public final CounterHolder clockState;

    public final CounterHolder tierState;

    public final CounterHolder[] levelStates;
    public CoupleDatabase profile;
    public boolean initialized;
    public int currentDay;
    public int sessionCount;
    /**
     * Maps each flag number to the last value written to the profile without failure. tryRecord
     * reads it to skip unchanged writes, and putCache can seed it.
     */
    public final HashMap cache;

    public GameStats() {
        this.clockState = new CounterHolder();
        this.tierState = new CounterHolder();
        this.levelStates = new CounterHolder[]{new CounterHolder(), new CounterHolder(), new CounterHolder(), new CounterHolder()};
        this.levelCounters = new io.bidmachine.media3.container.h_2[4];
        this.currentDay = -1;
        this.initialized = true;
        this.cache = new HashMap<>();
        // levelCounters is declared after the constructor but assigned above. Each of its four
        // slots gets a new counter that is passed 0 through b.
        for (int i = 0; i < this.levelCounters.length; i++) {
            io.bidmachine.media3.container.h_2 counter = new io.bidmachine.media3.container.h_2();
            counter.b(0);
            this.levelCounters[i] = counter;
        }
        this.sessionCount = 0;
    }

    public final io.bidmachine.media3.container.h_2[] levelCounters;

    public static void putCache(GameStats stats, int key, int value) {
        stats.cache.put(key, value);
    }

    /**
     * Treats currentMinute as minutes since the epoch, converts that to milliseconds and reads the
     * calendar date in fixed Seoul time. The date is packed as year*10000 + month*100 + day, so
     * the 5th of March gives year*10000 + 305.
     */
    public final int currentDayKey() {
        long day = currentMinute();
        int base = TamperGuard.sessionKey;
        Calendar cal = new GregorianCalendar(TimeZone.getTimeZone("Asia/Seoul"));
        cal.setTimeInMillis(day * 60L * 1000L);
        return cal.get(1) * 10000 + (cal.get(2) + 1) * 100 + cal.get(5);
    }

    /**
     * Writes both the counter and its levelStates mirror. idx must be 0 to 3, or the array access
     * throws.
     */
    public final void setLevel(int idx, int value) {
        this.levelCounters[idx].b(value);
        this.levelStates[idx].count = value;
    }

    public final int getLevel(int index) {
        return this.levelCounters[index].a();
    }

    public final int currentMinute() {
        return TreeGame.getCurrentDay(this.profile, this.initialized);
    }

    /**
     * The delay-table entry for clamped level 0 is raised 5% per multiplier point, with the
     * multiplier capped at 10 (at most +50%). It is then scaled by the tier's weightA percent,
     * given +10% on a day with the daily reward, and held to 1..999999999. Example: entry 200,
     * multiplier 4 and weight 100 give 200*120/100 = 240, or 264 with the reward.
     */
    public final int calcRate() {
        int v = getLevel(0);
        int ti = TreeGame.clampToLimit(0, v);
        int boost = Math.max(0, Math.min(this.multiplierCounter.a(), 10)) * 5;
        long val = ((long) TreeGame.getDelayTable()[ti] * (100 + boost)) / 100 * TreeGame.weightA[TreeGame.normalizeIndex(this.tierCounter.a())] / 100;
        if (hasDailyReward()) {
            val = val * 110 / 100;
        }
        return (int) Math.max(1, Math.min(val, 999999999));
    }

    /**
     * Clamped level 2 plus 240 is scaled by the tier's weightC percent, but the result is never
     * below that tier's extraMinutes entry or 1. If the clamp yields 60 and the weight is 150:
     * 300*150/100 = 450.
     */
    public final int calcIncome() {
        long maxTime = TreeGame.clampToLimit(2, getLevel(2)) + 240;
        long t = (maxTime * TreeGame.weightC[TreeGame.normalizeIndex(this.tierCounter.a())]) / 100;
        long extra = TreeGame.extraMinutes[TreeGame.normalizeIndex(this.tierCounter.a())];
        return (int) Math.max(1, Math.max(t, extra));
    }

    /**
     * Clamped level 1 gives maxTime = 3000 + 19*ti. Then maxTime*rate/120000 is scaled by the
     * tier's weightB percent and held to 1..999999999. With ti 0, rate 240 and weight 100:
     * 3000*240/120000 = 6.
     */
    public final int calcBonus() {
        long rate = calcRate();
        int v = getLevel(1);
        int ti = TreeGame.clampToLimit(1, v);
        long maxTime = (3000L + ti * 19L);
        long purchases = (maxTime * rate) / 120000 * TreeGame.weightB[TreeGame.normalizeIndex(this.tierCounter.a())] / 100;
        return (int) Math.max(1, Math.min(purchases, 999999999));
    }

    public final int calcGain(int type) {
        int level = getLevel(type);
        int max = TreeGame.baseTimes[type];
        int next = level + 1;
        long raw;
        // When type is out of range or the next level passes baseTimes[type], raw is 0, which is
        // also the result at the max level. Otherwise raw is the table step from the current level
        // to the next, then scaled by computeRate percent and capped at 999999999.
        if ((type < 0) || (type >= 4) || (next <= 0) || (next > max)) {
            raw = 0;
        } else {
            long[] table = TreeGame.buildTable()[type];
            raw = table[next] - table[level];
        }
        int gain = (int) raw;
        long adjusted = (long) gain * TreeGame.computeRate(this.tierCounter.a(), this.multiplierCounter.a()) / 100;
        int cap = 999999999;
        return (int) Math.min(adjusted, cap);
    }

    public final boolean isMaxed(int type) {
        int cur = getLevel(type);
        int max = TreeGame.baseTimes[type];
        return cur >= max;
    }

    /**
     * Table value at the current level times computeRate percent. This is computed in long with no
     * cap, unlike calcGain.
     */
    public final long calcPayout(int type) {
        return TreeGame.getTableValue(type, getLevel(type))
                * TreeGame.computeRate(this.tierCounter.a(), this.multiplierCounter.a()) / 100L;
    }

    /**
     * Adds minutes to clockCounter, capped at 999999999, and returns how many were actually added.
     * Zero or negative input changes nothing. Example: 999999990 plus 20 stores 999999999 and
     * returns 9.
     */
    public final int reserveTime(long minutesToAdd) {
        if (minutesToAdd <= 0) return 0;
        int oldVal = this.clockCounter.a();
        long sum = ((long) oldVal + minutesToAdd);
        sum = Math.min(sum, 999999999);
        int finalVal = (int) sum;
        this.clockCounter.b(finalVal);
        this.clockState.count = finalVal;
        return (int) (sum - oldVal);
    }

    /**
     * True only when dayCounter holds a positive value equal to today's currentDayKey. Zero or a
     * negative value is always false.
     */
    public final boolean hasDailyReward() {
        io.bidmachine.media3.container.h_2 val = this.dayCounter;
        int current = val.a();
        if (current <= 0) {
            return false;
        }
        io.bidmachine.media3.container.h_2 dayCounter = this.dayCounter;
        int storedDay = dayCounter.a();
        int currentDay = currentDayKey();
        return storedDay == currentDay;
    }

    public final boolean syncTo(CoupleDatabase prof) {
        int tick;
        if (prof == null) return false;

        tick = currentMinute();

        // Flags a rise in total worth since the last sync that exceeds what play could produce
        if (spendCounter.a() == 0 && lastTick > 0) {
            // grossA is the rise in total worth since the last sync. dt is the minutes elapsed,
            // floored at 0 if the tick went backwards.
            long grossA = TreeGame.computeTotal(this) - lastSyncTime;
            int dt = tick - lastTick;
            if (dt < 0) dt = 0;

            long rate = calcRate();
            // Tap earnings are the elapsed minutes, capped at calcIncome, times rate over 60.
            // grossD then adds the bonus, the daily-factor term, fixed multiples of rate and the
            // level-3 term. The ceiling allows twice grossD plus 300000 before reporting.
            long tapTime = Math.min(dt, calcIncome()) * rate / 60;
            long grossC = calcBonus() * 100L + tapTime;
            long grossB = (TreeGame.clampToLimit(3, getLevel(3)) + 240) * rate / 60;
            int dailyFactor = dailyCounter.a() + 10;
            long hourly = rate * 60 / 60;
            long grossD = rate * (TreeGame.clampToLimit(3, getLevel(3)) + 240) / 60 * 3
                    + (hourly * 2 + (hourly * 3 + (rate * 2 + (grossB * dailyFactor + grossC))));
            long ceiling = grossD * 2 + 300000;
            if (grossA > ceiling) {
                TamperGuard.report("worth");
            }
        }
        // The baseline is refreshed even after a report, so each check covers only the span since
        // the previous sync.
        lastSyncTime = TreeGame.computeTotal(this);
        lastTick = tick;

        String[] langs = CoupleDatabase.LANGUAGE_CODES;
        // ok becomes false if any write fails. Because &= still evaluates every tryRecord, one
        // failure does not stop the later flags.
        boolean ok = tryRecord(prof, 5200, clockCounter.a());
        ok &= tryRecord(prof, 5201, getLevel(0));
        ok &= tryRecord(prof, 5202, getLevel(1));
        ok &= tryRecord(prof, 5203, getLevel(2));
        ok &= tryRecord(prof, 5223, getLevel(3));
        ok &= tryRecord(prof, 5204, incomeCounter.a());
        ok &= tryRecord(prof, 5209, dailyCounter.a());
        ok &= tryRecord(prof, 5205, rateCounter.a());
        ok &= tryRecord(prof, 5206, bonusCounter.a());
        ok &= tryRecord(prof, 5208, costCounter.a());
        ok &= tryRecord(prof, 5207, gainCounter.a());
        ok &= tryRecord(prof, 5232, spendCounter.a());
        ok &= tryRecord(prof, 5222, multiplierCounter.a());
        ok &= tryRecord(prof, 5225, tierCounter.a());
        ok &= tryRecord(prof, 5224, prestigeCounter.a());
        ok &= tryRecord(prof, 5226, shopCounter.a());
        ok &= tryRecord(prof, 5229, bonusRateCounter.a());
        ok &= tryRecord(prof, 5276, eventCounter.a());
        ok &= tryRecord(prof, 5247, upgradeCounter.a());
        ok &= tryRecord(prof, 5248, luckCounter.a());
        ok &= tryRecord(prof, 5249, dayCounter.a());
        ok &= tryRecord(prof, 5275, streakCounter.a());
        ok &= tryRecord(prof, 5277, milestoneCounter.a());

        ok &= tryRecord(prof, 5278, rewardCounter.a());
        return ok;
    }

    /**
     * Writes dailyCounter and copies the value into tierState.count. tierCounter is left as it is.
     */
    public final void setTier(int v) {
        dailyCounter.b(v);
        tierState.count = v;
    }

    /**
     * Skips the profile write when the cache already holds this value for the flag. The cache is
     * updated only after setFlag succeeds, so a failed write is attempted again on the next sync.
     */
    public final boolean tryRecord(CoupleDatabase profile, int flag, int value) {
        Integer key = Integer.valueOf(flag);
        Object cached = this.cache.get(key);
        if (cached != null) {
            if (((Integer) cached).intValue() == value) {
                return true;
            }
        }
        if (!profile.setFlag(flag, value)) {
            return false;
        }
        this.cache.put(key, Integer.valueOf(value));
        return true;
    }
}
