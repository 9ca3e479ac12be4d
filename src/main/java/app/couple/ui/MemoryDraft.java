/*
 * Mutable holder for one memory's editable fields: it starts with empty strings, the current date
 * and time, and dirty set to false.
 */
package app.couple.ui;

import java.util.Calendar;

public final class MemoryDraft {
    public String title = "";
    public String memo = "";
    public String location = "";
    public Calendar date = java.util.Calendar.getInstance();
    public String tag = "";
    public boolean dirty = false;
}
