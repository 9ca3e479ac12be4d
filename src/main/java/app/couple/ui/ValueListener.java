package app.couple.ui;

/**
 * Receives the day picked in DatePickerPopup; month is 0-based as in Calendar.
 */
public interface ValueListener {
    void onDate(int year, int month, int day);
}
