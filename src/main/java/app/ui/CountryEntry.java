package app.ui;

/**
 * A time zone offered as a birth place that is not in the fortune's country list: its zone id
 * (kept as the country code), display name, standard offset from UTC in minutes and the
 * lower-case text the search matches.
 */
public final class CountryEntry {
    public final String code;
    public final String name;
    public final int offsetMinutes;
    public final String searchKey;

    public CountryEntry(String code, String name, int offsetMinutes, String searchKey) {
        this.code = code;
        this.name = name;
        this.offsetMinutes = offsetMinutes;
        this.searchKey = searchKey;
    }
}
