/*
 * Holds the shop's static catalogue and its unlock rules. At class load the tab arrays are
 * filtered into filteredGroups and filteredTabTitles. The item id ranges are told apart by id /
 * 100. The 5xx ids are condition unlocks, decided by stored flags and thresholds. checkUnlock
 * decides whether an id is unlocked and can record it through markUnlocked, which also keeps a
 * bitmask for 3xx ids. refreshUnlocks scans the database contents and grants newly earned
 * condition ids in one setFlagBits call at the end. Many reads hold the CoupleDatabase instance's
 * monitor.
 */
package app.couple.ui;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;

import princ.lifestyle.CoupleWidget.R;

public abstract class ShopUnlocks {

    /**
     * Returns at the first table that has any row. No tables, or only empty or failing ones, gives
     * false. Table names are joined straight into the SQL, so only literal names are passed here.
     */
    public static boolean anyTableHasRows(CoupleDatabase db, String... tables) {
        for (String table : tables) {
            // The lock is taken once per table, so other threads can use the database between two
            // tables.
            synchronized (db) {
                Cursor c = null;
                try {
                    c = db.getReadableDatabase().rawQuery("SELECT 1 FROM " + table + " LIMIT 1", null);
                    if (c.moveToFirst()) return true;
                } catch (Exception e) {
                    // a missing or unreadable table counts as empty
                } finally {
                    // The cursor is closed on every path, including the early return at the first
                    // hit.
                    if (c != null) c.close();
                }
            }
        }
        return false;
    }

    /**
     * Maps a group number to its title string. Groups 11 and 19 share one title, and any unlisted
     * group, such as 0 or 17, falls to the character title.
     */
    public static int groupTitleRes(int group) {
        switch (group) {
            case -1: return R.string.shop_tab_theme;
            case 1:  return R.string.shop_group_card;
            case 2:  return R.string.shop_group_icon;
            case 3:  return R.string.shop_tab_effect;
            case 4:  return R.string.shop_group_frame;
            case 5:  return R.string.shop_group_title;
            case 6:  return R.string.shop_group_title_frame;
            case 7:  return R.string.shop_group_cat;
            case 8:  return R.string.shop_group_anniv;
            case 9:  return R.string.shop_group_percent;
            case 10: return R.string.shop_group_button;
            case 11: case 19: return R.string.shop_group_story;
            case 12: return R.string.plus_menu_item2;
            case 13: return R.string.shop_group_timeline;
            case 14: return R.string.shop_group_heart;
            case 15: return R.string.shop_group_shortcut;
            case 16: return R.string.shop_tab_stickers;
            case 18: return R.string.shop_group_calendar;
            default: return R.string.shop_group_character;
        }
    }

    /**
     * Each row lists the groups of one tab and lines up by index with tabTitles; for example, row
     * 1 pairs with the home tab title.
     */
    public static final int[][] tabGroups = {
        {-1, 2},
        {3, 14, 9, 10, 15, 8},
        {4, 5},
        {1, 7, 11, 12, 18},
        {16}
    };

    public static final int[] tabTitles = {
        R.string.shop_tab_theme,
        R.string.shop_tab_home,
        R.string.shop_tab_profile,
        R.string.shop_tab_content,
        R.string.shop_tab_stickers
    };

    // Groups left out of the shop tabs.
    public static final int[] allowedGroups = {16};

    public static final int[] shopItemIds = {
        1801, 1805,
        1202, 1302,
        802, 806, 1003, 1002, 905,
        421, 422, 423, 424, 425, 426, 427, 428, 429, 430, 431, 432
    };

    public static final int[] hiddenItemIds = {106, 107};

    /**
     * For each id this adds max entries, DateFormatter.H(id, 1) through H(id, max). For example,
     * expandItemIds(6, 12) gives H(6,1), H(6,2) and H(12,1).
     */
    public static ArrayList<Integer> expandItemIds(int... ids) {
        ArrayList<Integer> expanded = new ArrayList<>();
        for (int id : ids) {
            int max = 5;
            switch (id) {
                case 1: case 10: case 14: case 15: max = 4; break;
                case 2: max = 18; break;
                case 4: max = 32; break;
                case 6: max = 2; break;
                case 8: case 18: max = 6; break;
                case 11: case 13: max = 3; break;
                case 12: case 19: max = 1; break;
                case 16: max = 10; break;
                case 17: max = Math.min(78, 300); break;
                case 7:
                case 9: max = 5; break;
                // Ids with no case, such as 3 or 5, add nothing.
                default: max = 0; break;
            }
            for (int i = 1; i <= max; i++) {
                expanded.add(DateFormatter.H(id, i));
            }
        }
        return expanded;
    }

    public static final int[][] filteredGroups;
    public static final int[] filteredTabTitles;
    static {
        // With {16} in allowedGroups, row 4 ends up empty and is dropped together with its
        // stickers title, leaving 4 rows and 4 titles.
        ArrayList<int[]> gc = new ArrayList<>();
        ArrayList<Integer> tc = new ArrayList<>();
        for (int i = 0; i < tabGroups.length; i++) {
            ArrayList<Integer> filtered = new ArrayList<>();
            for (int g : tabGroups[i]) {
                boolean hidden = false;
                // A group listed in allowedGroups is treated as hidden and skipped.
                for (int a : allowedGroups) { if (a == g) { hidden = true; break; } }
                if (!hidden) filtered.add(g);
            }
            // A title is added only together with its non-empty row, which keeps both filtered
            // arrays aligned by index.
            if (!filtered.isEmpty()) {
                int[] groupIds = new int[filtered.size()];
                for (int k = 0; k < groupIds.length; k++) groupIds[k] = filtered.get(k);
                gc.add(groupIds);
                tc.add(tabTitles[i]);
            }
        }
        filteredGroups = gc.toArray(new int[0][]);
        filteredTabTitles = new int[tc.size()];
        for (int i = 0; i < filteredTabTitles.length; i++) filteredTabTitles[i] = tc.get(i);
    }

    public static final int[] themeItemIds = {
        1,
        2,
        21, 22, 23, 24, 25, 26, 27, 28, 29, 30, 31, 32, 33, 34, 35, 36, 37, 38, 39, 40, 41,
        3, 4, 5, 6, 7, 8, 9, 10,
        11, 12, 13, 14, 15, 16, 17, 18, 19, 20
    };

    /**
     * getThreshold reads this table; it has 20 entries, and an index outside them yields a
     * threshold of 0.
     */
    public static final int[] levelThresholds = {
        0, 0, 1, 2, 3, 5, 10, 15, 20, 25,
        30, 50, 70, 100, 150, 200, 250, 300, 350, 400
    };

    public static final int[] conditionTitles = {
        R.string.shop_title_cond_tree_0, R.string.shop_title_cond_tree_1, R.string.shop_title_cond_tree_2,
        R.string.shop_title_cond_tree_3, R.string.shop_title_cond_tree_4, R.string.shop_title_cond_tree_5,
        R.string.shop_title_cond_tree_6, R.string.shop_title_cond_tree_7, R.string.shop_title_cond_tree_8,
        R.string.shop_title_cond_tree_9, R.string.shop_title_cond_tree_10, R.string.shop_title_cond_tree_11
    };

    /**
     * Ids of 0 or less are never available. The check passes false, so it never records an unlock.
     */
    public static boolean isAvailable(CoupleDatabase d, int k) {
        return k > 0 && checkUnlock(d, k, false);
    }

    /**
     * Branches on g from DateFormatter.k(k). For 17 it compares looks in the saved settings, for 3
     * the mode value against 99 plus I(k), and for 15 the shortcut state. For 16 it is never met.
     * Otherwise it uses database flags when N(g) holds, and hasBalanceFlag when it does not.
     */
    public static boolean isConditionMet(CoupleDatabase d, int k) {
        int g = DateFormatter.k(k);
        if (g == 17) {
            int look = AvatarImages.h(
                    (DateFormatter.I(k) - 1) / 3,
                    (DateFormatter.I(k) - 1) % 3);
            // Both the home and the non-home setting are checked; a match in either one counts.
            for (boolean forHome : new boolean[]{true, false}) {
                int s = CharacterApplyDialog.loadSetting(d, forHome, false);
                if (AvatarImages.d0(s) && AvatarImages.w0(s) == look) return true;
            }
            return false;
        }
        if (g == 3) return d.getModeValue() == 99 + DateFormatter.I(k);
        if (g == 15) return d.getShortcutState(k) != 0;
        if (g == 16) return false;
        // Item 206 counts as met whenever its group's stored value is 0.
        if (k == 206 && d.getGroupValue(g) == 0) return true;
        if (DateFormatter.N(g)) {
            synchronized (d) {
                if (DateFormatter.k(k) == 11) {
                    if (k == 1101) {
                        synchronized (d) {
                            return d.getFlag(3240, 0) > 0;
                        }
                    }
                    return d.getStoryValue() == DateFormatter.I(k);
                }
                if (DateFormatter.k(k) == 5)
                    return d.matchesMode(k, true) || d.matchesMode(k, false);
                int flag = CoupleDatabase.resolveFlagId(g, k);
                // A resolved flag id of 0 means no backing flag, so the condition is not met.
                return flag != 0 && d.getFlag(flag, 0) == DateFormatter.I(k);
            }
        }
        return d.hasBalanceFlag(k);
    }

    /**
     * Ids that pass AvatarImages.d0 are mapped to a look id and come back as 0 unless that look is
     * available. All other ids are returned unchanged.
     */
    public static int filterAvailable(CoupleDatabase d, int id) {
        if (AvatarImages.d0(id)) {
            int lid = 0;
            if (AvatarImages.d0(id)) {
                // Example: id 1006 gives rel 6, char0 1 and look0 look[2] = 1, so idx is 4 and lid
                // is 10005. A char0 of 26 or more leaves lid at 0 and the result at 0.
                int rel = id - 1000;
                int char0 = rel / 4;
                int[] look = {0, 1, 1, 2};
                int look0 = look[rel % 4];
                if (char0 >= 0 && char0 < 26) {
                    int idx = char0 * 3 + look0;
                    lid = idx + 1 <= 300 ? 10001 + idx : 0;
                }
            }
            if (lid <= 0 || !isAvailable(d, lid)) return 0;
        }
        return id;
    }

    public static int getConditionTitle(int k) {
        // Ids 529 to 540 index the twelve tree titles by offset, so 533 gives conditionTitles[4].
        // Other unlisted ids give 0, meaning no condition title.
        if (k >= 529 && k <= 540) return conditionTitles[k - 529];
        if (k == 541) return R.string.shop_title_cond_garden_done;
        switch (k) {
            case 521: return R.string.shop_title_cond_backup;
            case 522: return R.string.shop_title_cond_lovestory;
            case 523: return R.string.shop_title_cond_fm;
            case 524: return R.string.shop_title_cond_anniversary;
            case 525: return R.string.shop_title_cond_cq;
            case 526: return R.string.shop_title_cond_tarot;
            case 527: return R.string.shop_title_cond_balance;
            case 528: return R.string.shop_title_cond_fortune;
            default: return 0;
        }
    }

    public static int getThreshold(int k) {
        // Only 5xx ids without a condition title get a level threshold; every other id gets 0.
        if (k / 100 != 5 || getConditionTitle(k) != 0) return 0;
        int idx = DateFormatter.I(k) - 1;
        return (idx < 0 || idx >= ShopUnlocks.levelThresholds.length) ? 0 : ShopUnlocks.levelThresholds[idx];
    }

    public static String describeItem(Context context, int k) {
        if (DateFormatter.k(k) == 17) {
            int[] order = {R.string.shop_look_basic, R.string.shop_look_premium, R.string.shop_look_special};
            // Look items join a character name and a look tier with a middle dot. Sticker ids 16xx
            // show their set number, so 1603 shows set 3.
            return context.getString(AvatarImages.t[(DateFormatter.I(k) - 1) / 3]) + " \u00b7 " + context.getString(order[(DateFormatter.I(k) - 1) % 3]);
        }
        if (k / 100 == 16) return context.getString(R.string.cp_sticker_set, k % 100);
        return DateFormatter.b0(context, k);
    }

    /**
     * For 5xx ids without a stored flag, an id with a condition title stays locked until its flag
     * is set. Other 5xx ids compare flag 3272 minus one, floored at 0, against their threshold.
     * For other ids, 206 or a set flag always passes. 3xx ids also pass on their bit in flag 3230.
     * Anything else needs a flag count of at least 1.
     */
    public static boolean checkUnlock(CoupleDatabase d, int k, boolean saveWhenReady) {
        if (k / 100 == 5) {
            if (!d.isFlagSet(k)) {
                int title = getConditionTitle(k);
                if (title != 0) return false;
                // Example: flag 3272 = 6 gives 5, which passes a threshold of 5 but fails one of
                // 10.
                if (Math.max(0, d.getFlag(3272, 0) - 1) < getThreshold(k)) return false;
            }
        } else if (k != 206 && !d.isFlagSet(k)) {
            if (k / 100 == 3) {
                int bit = DateFormatter.I(k) - 1;
                synchronized (d) {
                    synchronized (d) { if ((d.getFlag(3230, 0) & (1 << bit)) != 0) return true; }
                }
            }
            // When saveWhenReady is false, a passing id falls through to true without being
            // recorded.
            if (d.getFlagCount(k) < 1) return false;
            if (saveWhenReady) {
                markUnlocked(d, k);
                return true;
            }
        }
        return true;
    }

    /**
     * Returns false only when addFlag fails. For 3xx ids it also ORs bit I(k) - 1 into the mask in
     * flag 3230.
     */
    public static boolean markUnlocked(CoupleDatabase d, int k) {
        if (!d.addFlag(k)) return false;
        if (k / 100 == 3) {
            int bit = 1 << (DateFormatter.I(k) - 1);
            synchronized (d) {
                if (bit == 0) return true;
                int cur;
                synchronized (d) {
                    cur = d.getFlag(3230, 0);
                }
                int nv = cur | bit;
                // Skips the write when the bit is already in the mask.
                if (nv == cur) return true;
                return d.setFlag(3230, nv);
            }
        }
        return true;
    }

    /**
     * Newly met condition ids are collected and written together at the end. Tree reward items, by
     * contrast, are marked right away through markUnlocked.
     */
    public static void refreshUnlocks(CoupleDatabase cdb) {
        ArrayList<Integer> nu = new ArrayList<>();

        // Flag 16 defaults to -1 when absent, so a missing value does not grant 521.
        if (!cdb.isFlagSet(521) && cdb.getFlag(16, -1) > 0)
            nu.add(521);

        // A row in any of the three variant tables is enough.
        if (!cdb.isFlagSet(522) && anyTableHasRows(cdb, "Diary", "DiaryC2", "DiaryC3"))
            nu.add(522);
        if (!cdb.isFlagSet(523) && anyTableHasRows(cdb, "FirstMemoriesSub", "FirstMemoriesSubC2", "FirstMemoriesSubC3"))
            nu.add(523);
        if (!cdb.isFlagSet(524) && anyTableHasRows(cdb, "aniversary", "aniversaryC2", "aniversaryC3"))
            nu.add(524);

        if (!cdb.isFlagSet(525) && cdb.countSealedQuestions() > 0)
            nu.add(525);

        if (!cdb.isFlagSet(526) && anyTableHasRows(cdb, "Tarot"))
            nu.add(526);

        if (!cdb.isFlagSet(527)) {
            int count;
            synchronized (cdb) {
                // Counts only Balance rows that are both acquired and sealed.
                count = cdb.queryCount("SELECT COUNT(*) FROM Balance WHERE acquireDate > 0 AND seal = 1");
            }
            if (count > 0) nu.add(527);
        }

        if (!cdb.isFlagSet(528) && cdb.getFlag(5160, 0) > 0)
            nu.add(528);

        // Bits 0 to 11 of flag 5226 each stand for one tree index i. A set bit grants 529 + i, 207
        // + i and that index's reward items, so mm = 0b101 adds 529, 207, 531 and 209.
        int mm = cdb.getFlag(5226, 0);
        for (int i = 0; i < 12; i++) {
            if ((mm & (1 << i)) != 0) {
                int treeUnlock = 529 + i;
                if (!cdb.isFlagSet(treeUnlock)) nu.add(treeUnlock);
                int treeReward = 207 + i;
                if (!cdb.isFlagSet(treeReward)) nu.add(treeReward);
                for (int itemId : TreeGame.getRewardIds(i)) {
                    // Reward ids of 0 or less are skipped.
                    if (itemId <= 0) continue;
                    if (!cdb.isFlagSet(itemId)) markUnlocked(cdb, itemId);
                }
            }
        }
        // All twelve low bits set (0x0FFF) also grants 541.
        if ((mm & 0x0FFF) == 0x0FFF && !cdb.isFlagSet(541)) {
            nu.add(541);
        }

        // This runs on every refresh, whether or not anything new was found.
        TreeGame.unlockNewItems(cdb);

        // When nothing new was found, no write is made.
        if (!nu.isEmpty()) {
            int[] a = new int[nu.size()];
            for (int i = 0; i < a.length; i++) a[i] = nu.get(i);
            cdb.setFlagBits(a);
        }
    }
}
