/*
 * Rules of an idle tree-growing game, kept as static helpers. Four plants level up against lazily
 * built cumulative cost tables, paid from the clockCounter balance in GameStats, while timed
 * events and daily resets adjust its counters and a tier gates rewards. loadState builds a
 * GameStats from numbered profile flags, and the other helpers read or change that object, with
 * syncTo writing it back. Game time comes from getCurrentDay, which holds an anchor of wall clock,
 * elapsed realtime and boot id in TamperGuard's static fields under the TamperGuard class lock.
 */
package app.couple.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.provider.Settings;

import java.util.Random;

/** Tree game rules: upgrade cost tables, rewards and the persisted game state. */
public abstract class TreeGame {
    /**
     * Maximum level of each of the four plants. clampToLimit caps levels with it, the cost tables
     * get one entry per level, and baseTimes[0] also sizes the delay table.
     */
    public static final int[] baseTimes = {1776, 600, 480, 240};
    /**
     * Sum of the four maxima, 3096; hasCompletedAll compares the summed levels against it.
     */
    public static final int totalBaseTime = baseTimes[0] + baseTimes[1] + baseTimes[2] + baseTimes[3];

    /**
     * countDaysReached counts how many of these day marks a total has passed; dayRewards pairs
     * with it by index.
     */
    public static final int[] dayThresholds = {3, 7, 14, 30, 60, 100, 200, 365, 500, 730};
    public static final int[] dayRewards = {1, 2, 2, 3, 3, 5, 5, 10, 10, 15};

    /**
     * Cost of each plant's first level; buildTable grows it by costGrowthBp per level.
     */
    public static final int[] startCosts = {99422, 132563, 99422, 248555};
    // Per-step cost growth factor in units of 1/10000.
    public static final int[] costGrowthBp = {10025, 10042, 10042, 10084};

    /**
     * Lazily built caches, null or zero until buildTable or getDelayTable first runs; both
     * builders are synchronized and return the cached array once it exists.
     */
    public static long[][] cumulativeTable = null;
    public static int[] delayTable = null;
    public static long cumulativeHash = 0;
    public static long delayHash = 0;

    /**
     * Per-tier tables of twelve entries, read through normalizeIndex, so a tier outside 0..11 uses
     * entry 0.
     */
    public static final int[] rateScale  = {47, 47, 54, 76, 89, 100, 100, 111, 133, 165, 226, 409};
    public static final int[] rateBonus  = {10, 10, 10,  0,  0,   0,   0,   0,   0,   0,   0,   0};
    public static final int[] weightA    = {100, 100,  95, 110, 100, 105, 100, 100, 105, 105, 100, 110};
    public static final int[] weightB    = {100, 130, 100,  80, 100, 100, 100, 100, 100, 105, 100, 130};
    public static final int[] weightC    = {100,  80, 130, 100, 100, 115, 100, 100, 110, 105, 100, 130};
    public static final int[] bonusChance= {  0,   0,   0,   0,  10,   0,   0,   0,   0,   3,   0,  10};
    public static final int[] extraMinutes={  0,   0,   0,   0,   0,   0,   0,   0,   0,   0,1440,1440};

    /**
     * One row per tier. getTierIndex finds the last column the progress score reaches, on the
     * 0..100000 scale of getProgressPercent.
     */
    public static final int[][] tierThresholds = {
        {0,237,1366,4118,11735,34240}, {0,257,1416,4255,11684,35103},
        {0,450,2001,5876,16074,43432}, {0,399,1486,4331,12401,36767},
        {0,393,1450,4181,11995,36019}, {0,404,1492,4320,12714,37585},
        {0,402,1427,4119,11867,35675}, {0,410,1433,4145,11860,35725},
        {0,416,1456,4222,12309,36636}, {0,403,1413,4099,11977,36170},
        {0,774,2481,6932,17877,44531}, {0,716,2294,6465,16964,43430}
    };

    public static final int[] tryLimits = {200, 150, 100};
    /**
     * Timing windows of the pet's jump game, in ms from the top of a jump: a tap within the first
     * is perfect, within the second good (PetRenderer.recordRoundResult).
     */
    public static final int[] gameRewards = {70, 160};
    public static volatile int version = 0;
    /**
     * Shared source for event rolls, bonus levels and the daily visitor choice.
     */
    public static final Random random = new Random();

    /**
     * Caps a level to the plant's maximum and maps negatives to 0; plant must be 0..3 or the array
     * index throws.
     */
    public static int clampToLimit(int plant, int amount) {
        if (amount < 0) return 0;
        return Math.min(amount, baseTimes[plant]);
    }

    /**
     * Builds a table per plant in which entry m is the total cost of the first m levels, and entry
     * 0 stays 0. Each step's cost is capped at 999999999, but the uncapped raw value keeps growing
     * with integer truncation. For plant 0, level 1 costs 99422 and the next raw cost is
     * 99422*10025/10000 = 99670, so entries 1 and 2 are 99422 and 199092.
     */
    public static synchronized long[][] buildTable() {
        if (cumulativeTable != null) return cumulativeTable;

        long[][] table = new long[4][];
        for (int plant = 0; plant < 4; plant++) {
            table[plant] = new long[baseTimes[plant] + 1];
            long rawCost = startCosts[plant];
            long total = 0;
            for (int minute = 1; minute <= baseTimes[plant]; minute++) {
                total += Math.min(rawCost, 999999999L);
                table[plant][minute] = total;
                rawCost = rawCost * costGrowthBp[plant] / 10000L;
            }
        }

        // cumulativeHash is computed only here, so it describes the table as first built.
        cumulativeTable = table;
        cumulativeHash = hashTable(table);
        return table;
    }

    /**
     * Builds a per-index base delay with baseTimes[0]+1 entries, capped at 999999999. It starts at
     * 300000 and grows 0.15% per step with truncation: 300000, then 300450, and so on.
     */
    public static synchronized int[] getDelayTable() {
        if (delayTable != null) return delayTable;

        int[] table = new int[baseTimes[0] + 1];
        long rawCost = 300000L;
        for (int i = 0; i <= baseTimes[0]; i++) {
            table[i] = (int) Math.min(rawCost, 999999999L);
            rawCost = rawCost * 10015L / 10000L;
        }

        delayTable = table;
        // FNV-1a over the table values
        long hash = 0xcbf29ce484222325L;
        for (int value : table) hash = (hash ^ value) * 0x100000001b3L;
        delayHash = hash;
        return table;
    }

    /** FNV-1a over all table values. */
    public static long hashTable(long[][] table) {
        long hash = 0xcbf29ce484222325L;
        for (long[] row : table) {
            for (long value : row) hash = (hash ^ value) * 0x100000001b3L;
        }
        return hash;
    }

    /**
     * Scales the delay entry for index (clamped to 0..1776) by (19*level + 3000)/120000, with
     * level clamped to 0..600. Index 0 at level 0 gives 3000*300000/120000 = 7500, and at level 10
     * gives 3190*300000/120000 = 7975. The result is kept in 1..999999999.
     */
    public static int computeCost(int index, int level) {
        long rawCost = getDelayTable()[clampToLimit(0, index)];
        long cost = ((long) clampToLimit(1, level) * 19L + 3000L) * rawCost / 120000L;
        return (int) Math.max(1, Math.min(cost, 999999999L));
    }

    /**
     * Tier 0 with no level has a fixed rate of 19. Otherwise the tier's scale is raised by its
     * bonus percent per level, with level clamped to 0..10. Tier 0 at level 1 gives 47*110/100 =
     * 51 and at level 10 gives 94; tiers with bonus 0 ignore the level.
     */
    public static int computeRate(int tier, int level) {
        int norm = normalizeIndex(tier);
        if (norm == 0 && level <= 0) return 19;
        long value = (long) rateScale[norm] * (100 + rateBonus[norm] * Math.max(0, Math.min(level, 10))) / 100;
        return (int) value;
    }

    /**
     * Returns -1 when no event is available (null stats, or rewardCounter.a() at 3 or more) and 0
     * when one can fire now. Otherwise it returns how much of the 180-unit wait after the
     * milestoneCounter value remains. A milestone of 0 or less counts as never fired, and a
     * current time earlier than the milestone gives the full 180, so stepping time back cannot
     * skip the wait.
     */
    public static int getCooldownLeft(GameStats s) {
        if (s == null) return -1;
        if (s.rewardCounter.a() >= 3) return -1;
        int last = s.milestoneCounter.a();
        if (last <= 0) return 0;
        int elapsed = s.currentMinute() - last;
        if (elapsed < 0) return 180;
        return Math.max(0, 180 - elapsed);
    }

    /**
     * Fires an event when the cooldown is 0 and returns {type, amount}; {0, 0} means nothing
     * happened. Rolls 0..69 give type 1, 70..94 type 2 and 95..99 type 3, and a full balance
     * forces type 3. Type 3 raises dailyCounter by one, up to 999, and returns the actual
     * increase. Types 1 and 2 reserve 30 or 60 minutes of calcRate(), so a rate of 120 yields 60
     * or 120.
     */
    public static int[] rollEvent(GameStats s) {
        // currentDay is cleared on every call with stats and is set to the roll only for a type 1
        // event.
        if (s != null) s.currentDay = -1;
        // A null s returns here, since getCooldownLeft gives -1 for it.
        if (getCooldownLeft(s) != 0) return new int[]{0, 0};

        // The milestone and the attempt count are recorded before the spendCounter and TamperGuard
        // check, so a blocked roll still uses up an attempt.
        s.milestoneCounter.b(s.currentMinute());
        s.rewardCounter.b(s.rewardCounter.a() + 1);
        if (s.spendCounter.a() != 0 || TamperGuard.isTripped()) return new int[]{0, 0};

        int roll = random.nextInt(100);
        int type = roll < 70 ? 1 : (roll < 95 ? 2 : 3);
        if (type != 3 && isFull(s)) type = 3;
        if (type == 3) {
            int before = s.dailyCounter.a();
            s.setTier(Math.min(before + 1, 999));
            int diff = s.dailyCounter.a() - before;
            return new int[]{type, diff};
        }

        long minutes = type == 2 ? 60L : 30L;
        if (type == 1) s.currentDay = roll;
        return new int[]{type, s.reserveTime(s.calcRate() * minutes / 60L)};
    }

    /**
     * Counts the day marks reached: 30 days passes 3, 7, 14 and 30, giving 4.
     */
    public static int countDaysReached(int totalDays) {
        int n = 0;
        for (int threshold : dayThresholds) if (totalDays >= threshold) n++;
        return n;
    }

    /**
     * Full means clockCounter.a() has reached the 999999999 cap used throughout this class.
     */
    public static boolean isFull(GameStats s) {
        return s != null && s.clockCounter.a() >= 999999999;
    }

    /**
     * Gives six consecutive item ids per tree, two types by three classes: tree 0 gets
     * 10001..10006 and tree 1 gets 10007..10012.
     */
    public static int[] getSlotIds(int tree) {
        int[] out = new int[6];
        int idx = 0;
        for (int type = 0; type < 2; type++) {
            for (int classId = 0; classId < 3; classId++) {
                out[idx++] = 10001 + (tree * 2 + type) * 3 + classId;
            }
        }
        return out;
    }

    /**
     * Counts set bits in the low 12 bits of the mask and adds a 13th when all 12 are set: 0x005
     * gives 2 and 0xfff gives 13.
     */
    public static int countBits(int mask) {
        int trees = Integer.bitCount(mask & 0xfff);
        if ((mask & 0xfff) == 0xfff) trees++;
        return Math.min(trees, 13);
    }

    /**
     * Unlocks the slot ids of the first n trees, with n taken from countBits of flag 5226, marking
     * only ids whose flag is not set yet. The count, not which bits are set, picks the trees, so a
     * mask of 0x800 unlocks tree 0. Returns whether any markUnlocked call reported a change.
     */
    public static boolean unlockNewItems(CoupleDatabase profile) {
        if (profile == null) return false;
        int mask = profile.getFlag(5226, 0);
        int trees = countBits(mask);
        boolean changed = false;
        for (int tree = 0; tree < trees; tree++) {
            for (int id : getSlotIds(tree)) {
                if (!profile.isFlagSet(id)) changed |= ShopUnlocks.markUnlocked(profile, id);
            }
        }
        return changed;
    }

    /**
     * Tier 0 is always open; tier n needs bit n-1 of shopCounter.a(), so tier 3 needs the bit of
     * value 4.
     */
    public static boolean isUnlocked(GameStats s, int tier) {
        int norm = normalizeIndex(tier);
        if (norm == 0) return true;
        if (s == null) return false;
        return (s.shopCounter.a() & (1 << (norm - 1))) != 0;
    }

    /**
     * Fixed reward item ids per normalized tier; tiers 0, 1, 2 and 10 give none.
     */
    public static int[] getRewardIds(int tier) {
        switch (normalizeIndex(tier)) {
            case 3: return new int[]{1003};
            case 4: return new int[]{802};
            case 5: return new int[]{905};
            case 6: return new int[]{DateFormatter.itemId(3, 7)};
            case 7: return new int[]{1002};
            case 8: return new int[]{806, 1202, 1801};
            case 9: return new int[]{1805};
            case 11: return new int[]{DateFormatter.itemId(3, 8), 1302};
            default: return new int[0];
        }
    }

    /**
     * Prestige reset in two phases. With bonusRateCounter.a() at 0, the first phase requires every
     * plant maxed and the new tier unlocked, raises the multiplier (up to 9999), sets the tier,
     * sets the mark to 1 and saves; a failed save returns -1. The second phase clears the balance,
     * levels and income, restarts rateCounter at the current time, clears the mark and saves
     * again. When the mark is already nonzero, only the second phase runs, so the multiplier is
     * not raised twice.
     */
    public static int resetWithBonus(GameStats s, CoupleDatabase profile, int newTier) {
        if (s == null || profile == null) return -1;
        int norm = normalizeIndex(newTier);
        if (s.bonusRateCounter.a() == 0) {
            if (!hasCompletedAll(s) || !isUnlocked(s, norm)) return -1;
            s.multiplierCounter.b(Math.min(s.multiplierCounter.a() + 1, 9999));
            s.eventCounter.b(0);
            s.tierCounter.b(norm);
            s.bonusRateCounter.b(1);
            s.lastSyncTime = computeTotal(s);
            if (!s.syncTo(profile)) return -1;
        }
        s.clockCounter.b(0);
        s.clockState.count = 0;
        s.setLevel(0, 0);
        s.setLevel(1, 0);
        s.setLevel(2, 0);
        s.setLevel(3, 0);
        s.incomeCounter.b(0);
        s.rateCounter.b(s.currentMinute());
        s.bonusRateCounter.b(0);
        s.lastSyncTime = computeTotal(s);
        s.lastTick = s.currentMinute();
        // The result of this second save is not checked; the tier is returned either way.
        s.syncTo(profile);
        return s.tierCounter.a();
    }

    /**
     * Buys one level of a plant for calcGain() from the clockCounter balance. The returned object
     * gets a set when the level is bought and b when a free extra level follows. Both stay at
     * their defaults for an invalid plant, a maxed plant, a non-positive price or too small a
     * balance.
     */
    public static io.bidmachine.iab.vast.processor.b_2 trySpend(GameStats s, int plant) {
        io.bidmachine.iab.vast.processor.b_2 result = new io.bidmachine.iab.vast.processor.b_2();
        if (s == null || plant < 0 || plant >= 4 || s.isMaxed(plant)) return result;

        int payment = s.calcGain(plant);
        int available = s.clockCounter.a();
        if (payment <= 0 || available < payment) return result;

        available -= payment;
        s.clockCounter.b(available);
        // clockState always mirrors clockCounter after a change.
        s.clockState.count = available;
        s.setLevel(plant, s.getLevel(plant) + 1);
        result.a = true;
        // The extra level's chance is the tier's bonusChance plus 10 percent: 10% for tier 0 and
        // 20% for tier 4. There is no extra level if the paid level maxed the plant.
        if (!s.isMaxed(plant) && random.nextInt(100) < bonusChance[normalizeIndex(s.tierCounter.a())] + 10) {
            s.setLevel(plant, s.getLevel(plant) + 1);
            result.b = true;
        }
        return result;
    }

    /**
     * Cumulative cost up to the given level, clamped to the plant's maximum; 0 for a plant outside
     * 0..3.
     */
    public static long getTableValue(int plant, int level) {
        if (plant < 0 || plant >= 4) return 0;
        return buildTable()[plant][clampToLimit(plant, level)];
    }

    /**
     * Share of the whole upgrade cost already spent, on a 0..100000 scale: the summed cumulative
     * cost of the current levels over the summed cost of all maxima. Early levels are cheap, so
     * the score grows more slowly than the level count.
     */
    public static int getProgressPercent(GameStats s) {
        if (s == null) return 0;
        long done = 0;
        long total = 0;
        for (int plant = 0; plant < 4; plant++) {
            done += getTableValue(plant, s.getLevel(plant));
            total += getTableValue(plant, baseTimes[plant]);
        }
        return total > 0 ? (int) (done * 100000L / total) : 0;
    }

    /**
     * Returns the highest of tiers 1..5 whose threshold the progress score reaches, else 0. With
     * the tier 0 row, a score of 5000 passes 237, 1366 and 4118, giving 3.
     */
    public static int getTierIndex(GameStats s) {
        if (s == null) return 0;
        int[] table = tierThresholds[normalizeIndex(s.tierCounter.a())];
        int progress = getProgressPercent(s);
        int tier = 0;
        for (int i = 1; i <= 5; i++) {
            if (progress >= table[i]) tier = i;
        }
        return tier;
    }

    public static int normalizeIndex(int value) {
        return value >= 0 && value < 12 ? value : 0;
    }

    /**
     * Sum of the four plants' calcPayout values and the current balance, stored as lastSyncTime
     * after loads and resets.
     */
    public static long computeTotal(GameStats s) {
        if (s == null) return 0;
        return s.calcPayout(0)
                + s.calcPayout(1)
                + s.calcPayout(2)
                + s.calcPayout(3)
                + s.clockCounter.a();
    }

    /**
     * With each level at most its maximum, as loadState clamps them, a sum of 3096 means every
     * plant is maxed.
     */
    public static boolean hasCompletedAll(GameStats s) {
        return s != null && s.getLevel(0) + s.getLevel(1)
                + s.getLevel(2) + s.getLevel(3) >= totalBaseTime;
    }

    public static boolean hasFewTries(GameStats s) {
        return s != null && s.gainCounter.a() < 5;
    }

    /**
     * Units of currentMinute() since rateCounter started, capped at calcIncome(). It is 0 before
     * the counter starts (a value of 0 or less) or when time has not advanced.
     */
    public static int getPendingCount(GameStats s) {
        if (s == null || s.rateCounter.a() <= 0) return 0;
        int pending = s.currentMinute() - s.rateCounter.a();
        return pending <= 0 ? 0 : Math.min(pending, s.calcIncome());
    }

    public static boolean isCapReached(GameStats s) {
        return s.rateCounter.a() > 0 && getPendingCount(s) >= s.calcIncome();
    }

    /**
     * Converts pending units at calcRate() per 60 units, capped at 999999999: 90 pending at a rate
     * of 40 gives 60.
     */
    public static int getEarnedAmount(GameStats s) {
        if (s == null) return 0;
        return (int) Math.min((long) getPendingCount(s) * s.calcRate() / 60L, 999999999L);
    }

    /**
     * Only in tree mode 1, it loads a fresh state with initialized false. It reports true when
     * income has not started, the pending cap is reached, or the day key has moved past
     * bonusCounter.
     */
    public static boolean needsSync(CoupleDatabase profile) {
        if (profile == null || AppSettings.treeMode != 1) return false;
        GameStats s = loadState(profile, false);
        if (s.rateCounter.a() <= 0) return true;
        return isCapReached(s) || s.bonusCounter.a() < TamperGuard.dayKey(s.currentMinute());
    }

    /**
     * Runs at most once per day key. It records the day in bonusCounter, clears costCounter,
     * gainCounter and rewardCounter (giving rollEvent fresh attempts) and raises dailyCounter by
     * one, up to 999, then returns 1; it returns 0 when the day is already done.
     */
    public static int checkLevelUp(GameStats s) {
        if (s == null) return 0;
        int today = TamperGuard.dayKey(s.currentMinute());
        if (s.bonusCounter.a() >= today) return 0;
        s.bonusCounter.b(today);
        s.costCounter.b(0);
        s.gainCounter.b(0);
        s.rewardCounter.b(0);
        s.setTier(Math.min(s.dailyCounter.a() + 1, 999));
        return 1;
    }

    /**
     * Builds a GameStats from profile flags in order: all flags are read first, then an old-format
     * save zeroes the local core values, then each value is clamped or normalized and applied, and
     * finally putCache records it under its flag id. A null profile yields an empty state with
     * only profile and initialized set.
     */
    public static GameStats loadState(CoupleDatabase profile, boolean initialized) {
        GameStats s = new GameStats();
        final io.bidmachine.media3.container.h_2 costCounter = s.costCounter;
        final io.bidmachine.media3.container.h_2 bonusCounter = s.bonusCounter;
        s.profile = profile;
        s.initialized = initialized;
        if (profile == null) return s;

        int clock   = profile.getFlag(5200, 0);
        int tree0   = profile.getFlag(5201, 0);
        int tree1   = profile.getFlag(5202, 0);
        int tree2   = profile.getFlag(5203, 0);
        int tree3   = profile.getFlag(5223, 0);
        int income  = profile.getFlag(5204, 0);
        int daily   = profile.getFlag(5209, 0);
        int rate    = profile.getFlag(5205, 0);
        int mult    = profile.getFlag(5222, 0);
        int total   = profile.getFlag(5225, 0);
        int shop    = profile.getFlag(5226, 0);
        int bonusR  = profile.getFlag(5229, 0);
        int events  = profile.getFlag(5276, 0);
        int reset   = profile.getFlag(5232, 0);

        bonusCounter.b(profile.getFlag(5206, 0));
        int legacyCost = profile.getFlag(5208, 0);
        // Old cost values of 1..100 are scaled by 10000 and larger ones capped at 1000000: 5
        // becomes 50000, 2000000 becomes 1000000, and 0 or less becomes 0.
        costCounter.b(legacyCost <= 0 ? 0 : (legacyCost <= 100 ? legacyCost * 10000 : Math.min(legacyCost, 1000000)));
        s.gainCounter.b(profile.getFlag(5207, 0));
        s.prestigeCounter.b(profile.getFlag(5224, 0));
        s.upgradeCounter.b(Math.max(0, profile.getFlag(5247, 0)));
        s.luckCounter.b(Math.max(0, profile.getFlag(5248, 0)));
        s.dayCounter.b(Math.max(0, profile.getFlag(5249, 0)));
        s.streakCounter.b(Math.max(0, profile.getFlag(5275, 0)));
        // A saved milestone later than the current time is pulled back to it, so getCooldownLeft
        // does not keep returning the full wait for a future value.
        s.milestoneCounter.b(Math.max(0, Math.min(s.currentMinute(),
                profile.getFlag(5277, 0))));
        s.rewardCounter.b(Math.max(0, profile.getFlag(5278, 0)));

        // Saves older than format 2 start over
        if (profile.getFlag(5233, 0) < 2) {
            // Only the locals are zeroed; the format flag is written at once, while the other
            // stored flags are left as they are here.
            profile.setFlag(5233, 2);
            clock = tree0 = tree1 = tree2 = tree3 = 0;
            income = rate = shop = bonusR = total = mult = reset = 0;
        }

        int clockValue = Math.max(0, clock);
        s.clockCounter.b(clockValue);
        s.clockState.count = clockValue;
        s.setLevel(0, clampToLimit(0, tree0));
        s.setLevel(1, clampToLimit(1, tree1));
        s.setLevel(2, clampToLimit(2, tree2));
        s.setLevel(3, clampToLimit(3, tree3));
        // Income is kept in 0..5 and the tier in 0..11, and a negative balance, level or count
        // becomes 0.
        s.incomeCounter.b(Math.max(0, Math.min(5, income)));
        s.setTier(Math.max(0, daily));
        s.rateCounter.b(rate);
        s.spendCounter.b(0);
        s.multiplierCounter.b(Math.max(0, mult));
        s.tierCounter.b(normalizeIndex(total));
        s.shopCounter.b(shop);
        s.bonusRateCounter.b(bonusR);
        s.eventCounter.b(events);

        // The cached values are the applied ones, except 5277, which is cached from the raw flag
        // rather than the clamped milestone, and 5232, which is cached but applied to no counter.
        GameStats.putCache(s, 5200, s.clockCounter.a());
        GameStats.putCache(s, 5201, s.getLevel(0));
        GameStats.putCache(s, 5202, s.getLevel(1));
        GameStats.putCache(s, 5203, s.getLevel(2));
        GameStats.putCache(s, 5223, s.getLevel(3));
        GameStats.putCache(s, 5204, s.incomeCounter.a());
        GameStats.putCache(s, 5209, s.dailyCounter.a());
        GameStats.putCache(s, 5205, s.rateCounter.a());
        GameStats.putCache(s, 5206, bonusCounter.a());
        GameStats.putCache(s, 5208, costCounter.a());
        GameStats.putCache(s, 5207, s.gainCounter.a());
        GameStats.putCache(s, 5232, reset);
        GameStats.putCache(s, 5222, s.multiplierCounter.a());
        GameStats.putCache(s, 5225, s.tierCounter.a());
        GameStats.putCache(s, 5224, s.prestigeCounter.a());
        GameStats.putCache(s, 5226, s.shopCounter.a());
        GameStats.putCache(s, 5229, s.bonusRateCounter.a());
        GameStats.putCache(s, 5276, s.eventCounter.a());
        GameStats.putCache(s, 5247, s.upgradeCounter.a());
        GameStats.putCache(s, 5248, s.luckCounter.a());
        GameStats.putCache(s, 5249, s.dayCounter.a());
        GameStats.putCache(s, 5275, s.streakCounter.a());
        GameStats.putCache(s, 5277, profile.getFlag(5277, 0));
        GameStats.putCache(s, 5278, s.rewardCounter.a());

        s.lastSyncTime = computeTotal(s);
        s.lastTick = s.currentMinute();
        return s;
    }

    /**
     * Compares the nonce stored in flag 5279 with the given one. A newer stored nonce or a null
     * profile gives 3, an older one 0, and an equal one the low two bits of flag 5280.
     */
    public static int getStatus(CoupleDatabase p, int nonce) {
        if (p == null) return 3;
        int stored = p.getFlag(5279, 0);
        if (stored > nonce) return 3;
        if (stored < nonce) return 0;
        return p.getFlag(5280, 0) & 3;
    }

    /**
     * Current time in minutes, anchored to the last saved wall clock, elapsed time and boot id
     * so that clock changes within one boot are detected and reported.
     */
    public static int getCurrentDay(CoupleDatabase profile, boolean saveProof) {
        long now;
        // The lock guards TamperGuard's static anchor (saved minute, saved elapsed minute, boot id
        // and pendingSave), which all callers share.
        synchronized (TamperGuard.class) {
            now = System.currentTimeMillis() / 60000L;
            long elapsed = SystemClock.elapsedRealtime() / 60000L;
            Context context = TamperGuard.appContext;
            int bootId;
            bootLookup: {
                if (context != null) {
                    try {
                        // boot_count+1 keeps ids from this source at 1 or more, and the fallback
                        // is made odd with |1, so neither can be 0, the value an unset flag reads
                        // as.
                        int bootCount = Settings.Global.getInt(context.getContentResolver(), "boot_count", -1);
                        if (bootCount >= 0) {
                            bootId = bootCount + 1;
                            break bootLookup;
                        }
                    } catch (Exception ignored) {}
                }
                // Without a boot counter, the boot time in minutes identifies the boot
                bootId = (int) (0x7fffffffL & System.currentTimeMillis() / 60000L - SystemClock.elapsedRealtime() / 60000L)
                        | 1;
            }
            // A negative savedMinute is treated as not loaded yet; the anchor is then read from
            // flags 5235..5237.
            if (TamperGuard.savedMinute < 0L && profile != null) {
                TamperGuard.savedMinute = profile.getFlag(5235, 0);
                TamperGuard.savedElapsed = profile.getFlag(5236, 0);
                TamperGuard.savedBootId = profile.getFlag(5237, 0);
            }
            boolean reanchor;
            // A stored minute of 0 or less counts as no anchor, and the current wall clock becomes
            // the anchor.
            if (TamperGuard.savedMinute > 0L) {
                // On the same boot with elapsed realtime not behind the anchor, game time is the
                // anchor minute plus the elapsed minutes since, whatever the wall clock says. A
                // gap of more than 10 either way is reported. Anchor 1000 at elapsed 50, now
                // elapsed 80 with a wall clock of 1100: expected is 1030, clock_forward is
                // reported and 1030 is returned.
                if (bootId == TamperGuard.savedBootId && elapsed >= TamperGuard.savedElapsed) {
                    long savedMinute = TamperGuard.savedMinute;
                    long expected = elapsed - TamperGuard.savedElapsed + savedMinute;
                    if (now > expected + 10L) {
                        TamperGuard.report("clock_forward");
                    }
                    if (now < expected - 10L) {
                        TamperGuard.report("clock_back");
                    }
                    reanchor = false;
                    now = expected;
                } else {
                    // After a reboot, or with elapsed realtime behind the anchor, time never drops
                    // below the saved minute. A wall clock more than 10 behind is reported, and
                    // the anchor moves to the result.
                    long max = Math.max(TamperGuard.savedMinute, now);
                    if (now < TamperGuard.savedMinute - 10L) {
                        TamperGuard.report("clock_back_reboot");
                    }
                    now = max;
                    reanchor = true;
                }
            } else {
                reanchor = true;
            }
            if (reanchor) {
                TamperGuard.savedMinute = now;
                TamperGuard.savedElapsed = elapsed;
                TamperGuard.savedBootId = bootId;
                TamperGuard.pendingSave = true;
            }
            // The non-short-circuit & attempts all three writes. pendingSave clears only if all
            // three succeed; otherwise a later call with saveProof retries.
            if (TamperGuard.pendingSave && saveProof && profile != null) {
                boolean saved = profile.setFlag(5235, (int) TamperGuard.savedMinute)
                        & profile.setFlag(5236, (int) TamperGuard.savedElapsed);
                if (profile.setFlag(5237, TamperGuard.savedBootId) & saved) {
                    TamperGuard.pendingSave = false;
                }
            }
        }
        return (int) now;
    }

    /**
     * Picks visitor 0 or 1 once per day key and keeps it in the couplewidget preferences. The same
     * day returns the stored value, a new day flips the previous one (1 becomes 0), and no valid
     * stored value gives a random pick. Time is read with saveProof false, so no anchor flags are
     * written here.
     */
    public static int getVisitorWho(Context ctx, CoupleDatabase profile) {
        SharedPreferences sp = ctx.getSharedPreferences("couplewidget", Context.MODE_PRIVATE);
        int dayKey = TamperGuard.dayKey(getCurrentDay(profile, false));
        int savedDay = sp.getInt("tree_visitor_day", 0);
        int savedWho = sp.getInt("tree_visitor_who", -1);
        if (savedDay == dayKey && (savedWho == 0 || savedWho == 1)) return savedWho;
        int who = savedWho == 0 ? 1 : (savedWho == 1 ? 0 : (random.nextInt(2) == 0 ? 1 : 0));
        sp.edit().putInt("tree_visitor_day", dayKey).putInt("tree_visitor_who", who).apply();
        return who;
    }
}
