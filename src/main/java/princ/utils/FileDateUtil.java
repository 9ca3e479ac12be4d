/*
 * Formats a millisecond timestamp as a date or time string for display. Each formatter asks
 * Android for the locale's best pattern from a fixed skeleton, then formats with SimpleDateFormat;
 * the overloads without a locale pass the default locale.
 */
package princ.utils;

import android.text.format.DateFormat;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FileDateUtil {

    public static String getModifiedDate(long modified) {
        Locale locale = Locale.getDefault();
        return getModifiedDate(locale, modified);
    }

    /**
     * The locale chooses only the pattern, since a SimpleDateFormat built from a pattern alone
     * takes its symbols from the default locale. Any result longer than 15 characters is replaced
     * by the numeric day/month/year form.
     */
    public static String getModifiedDate(Locale locale, long modified) {
        SimpleDateFormat sdf = new SimpleDateFormat(getDateFormat(locale));
        String strTime = sdf.format(new Date(modified));

        // Fall back to a short fixed pattern when the localized date is too long
        if (strTime.length() > 15){
            sdf = new SimpleDateFormat("dd/MM/yyyy");
            strTime = sdf.format(new Date(modified));
        }
        return strTime;
    }

    public static String getDateFormat(Locale locale) {
        return DateFormat.getBestDateTimePattern(locale, "MM/dd/yyyy");
    }

    public static String getTimeDate(long modified) {
        Locale locale = Locale.getDefault();

        return getTimeDate(locale, modified);
    }

    public static String getTimeDate(Locale locale, long modified) {

        SimpleDateFormat sdf = new SimpleDateFormat(getTimeFormat(locale));
        String strTime = sdf.format(new Date(modified));

        return strTime;
    }

    /**
     * The skeleton asks for hour, minute and AM/PM marker, and the returned pattern follows the
     * locale's order.
     */
    public static String getTimeFormat(Locale locale) {
        return DateFormat.getBestDateTimePattern(locale, "hh:mm aa");
    }

}
