package app.couple.ui;

/**
 * Static helpers for dates and their texts, the widget slot, unlock checks and balance items.
 */
public class DateFormatter {
}
