/*
 * Plain holder pairing a date range item with start and end integers.
 */
package app.couple.ui;

public final class ItemPosition {

    public DateRangeItem item;
    public int end;
    public int start;
}
