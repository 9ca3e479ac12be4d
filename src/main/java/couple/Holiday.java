package couple;

/**
 * A public holiday in the calendar widget's table: the date (month 1..12) and its name, or a null
 * name for a day that is only coloured as a holiday.
 */
public final class Holiday {
    public final int year;
    public final int month;
    public final int day;
    public final String name;

    public Holiday(int year, int month, int day, String name) {
        this.year = year;
        this.month = month;
        this.day = day;
        this.name = name;
    }
}
