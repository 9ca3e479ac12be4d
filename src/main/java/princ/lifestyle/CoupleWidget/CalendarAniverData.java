package princ.lifestyle.CoupleWidget;

/**
 * A day of CalendarActivity's holiday table: the date (month 1..12), its label or null for a day
 * only coloured, and whether it is a public holiday (drawn red).
 */
class CalendarAniverData {
    int year;
    int month;
    int day;
    String sDes;
    boolean bHoliday;

    CalendarAniverData(int year, int month, int day, String sDes, boolean bHoliday) {
        this.year = year;
        this.month = month;
        this.day = day;
        this.sDes = sDes;
        this.bHoliday = bHoliday;
    }
}
