package app.couple.ui;

import java.util.Calendar;

import princ.lifestyle.CoupleWidget.AnniverCongratString;
import princ.lifestyle.CoupleWidget.MainActivity;
import princ.lifestyle.CoupleWidget.R;

/**
 * The home screen's day count and the texts and animations of its love cards.
 */
public final class CardResources {

    private CardResources() {
    }

    /**
     * The love-card animation of each card number (1..6) that the home screen draws when it first
     * shows an anniversary card; entry 0 is the default card.
     */
    public static final String[] loveCardNames = {
            "LoveCard099", "LoveCard099", "LoveCard098", "LoveCard089", "LoveCard032", "LoveCard023", "LoveCard019"
    };

    /**
     * The D-day: days from the start date (month 1..12) to the day of todayMillis. countMode is
     * flag 15, "the start day is day 0" (DataMgr's FLAG_START_ZERO_DAY_ON; the tutorial sets it to 0
     * for Korean and Chinese, where the start day is day 1): with 1 the start day is day 0, with 0 it
     * is day 1. Days before the start are negative. Paused periods are left out by the caller, which
     * passes the start moved on by their days (CoupleDatabase.computeBreakSchedule).
     */
    public static int countDays(int year, int month, int day, long todayMillis, int countMode) {
        Calendar today = Calendar.getInstance();
        today.setTimeInMillis(todayMillis);
        int todayNumber = DateFormatter.dayNumber(today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1,
                today.get(Calendar.DAY_OF_MONTH));
        return DateFormatter.countDays(year, month, day, todayNumber, countMode);
    }

    /** The special day's card in the device language: {title, greeting, animation}. */
    public static String[] specialCardInfo(int index) {
        return AnniverCongratString.getString(index);
    }

    /**
     * The day memory (DateFormatter.buildCardOptions) on a love card of its own, when no new love card is left
     * for today: the card offers the memory's "see that day" button. True once the card is shown.
     */
    public static boolean showPendingCard(MainActivity activity, CoupleDateRecord card) {
        if (card == null || activity.isFinishing()) {
            return false;
        }
        AnimationItem item = new AnimationItem(activity.getString(R.string.game_got_day_memory), card.title,
                loveCardNames[0] + ".lottie", 1, false);
        item.animation = card;
        try {
            AnimationCache.newInstance(item).show(activity.getSupportFragmentManager(), "LoveCardDialog");
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
