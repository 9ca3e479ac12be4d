/*
 * Sortable entry holding a state, title, note, tag, timestamp, priority and owning DateSelection.
 * Only priority takes part in ordering.
 */
package app.couple.ui;

import java.util.Calendar;

public final class OrderedEntry implements Comparable<Object> {
    public int    state      = -1;
    public int    sortDirection = 1;
    public String title;
    public String note       = "";
    public String tag        = null;
    public Calendar  timestamp = Calendar.getInstance();
    public int    priority   = 0;
    public DateSelection owner = null;

    /** Orders entries by descending priority. */
    @Override
    public int compareTo(Object o) {
        // Casts without a check, so comparing with anything other than an OrderedEntry throws
        // ClassCastException.
        int otherP = ((OrderedEntry) o).priority;
        // Example: this priority 3 against another's 1 returns -1, so 3 sorts first; equal
        // priorities return 0.
        if (otherP < this.priority) return -1;
        if (otherP > this.priority) return +1;
        return 0;
    }
}
