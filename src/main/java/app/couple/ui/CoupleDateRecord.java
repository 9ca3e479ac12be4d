/*
 * Holds one serializable date entry with its title, note, location, link and color, and normalises
 * its optional text when built.
 */
package app.couple.ui;

import java.util.Calendar;

public final class CoupleDateRecord implements java.io.Serializable {
    public final boolean allDay;
    public final int type;
    public final Calendar date;
    public final String title;
    public final String note;
    public final String location;
    public final String url;
    public final int color;

    public CoupleDateRecord(boolean allDay, int type, Calendar date, String title, String note, String location, String url, int color) {
        this.allDay = allDay;
        this.type = type;
        this.date = date;
        this.title = title;
        // A null note becomes the empty string, so readers of note never see null.
        this.note = note == null ? "" : note;
        this.location = location;
        // An empty url is stored as null, so null is the only no-link value; location is kept
        // exactly as given.
        this.url = (url == null || url.isEmpty()) ? null : url;
        this.color = color;
    }
}
