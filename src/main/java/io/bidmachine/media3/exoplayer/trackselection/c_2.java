package io.bidmachine.media3.exoplayer.trackselection;

import java.util.Comparator;

import app.couple.ui.DateRangeItem;
import app.couple.ui.EmojiIcons;
import app.couple.ui.ItemPosition;

/**
 * The app's orders of lists; the role picks the list. 26: first memories, the latest first day
 * first (as CoupleDatabase.getFirstMemorySubs reads them). 27: the memories spanning days in a
 * calendar week, by first day, the longer one first on the same day. 28: the chips of a calendar
 * week's row, by their first column.
 */
public final class c_2 implements Comparator<Object> {
    public final int role;

    public c_2(int role) {
        this.role = role;
    }

    @Override
    public int compare(Object a, Object b) {
        switch (role) {
            case 26:
                return Integer.compare(((EmojiIcons) b).baseDay, ((EmojiIcons) a).baseDay);
            case 27: {
                DateRangeItem x = (DateRangeItem) a;
                DateRangeItem y = (DateRangeItem) b;
                int byStart = x.startDate.compareTo(y.startDate);
                return byStart != 0 ? byStart : y.endDate.compareTo(x.endDate);
            }
            default:
                return Integer.compare(((ItemPosition) a).start, ((ItemPosition) b).start);
        }
    }
}
