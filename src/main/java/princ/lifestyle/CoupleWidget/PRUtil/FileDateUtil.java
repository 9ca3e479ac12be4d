/*
 * Formats a millisecond timestamp as a date or time string suited to a locale. Each formatter has
 * an overload that uses the default locale. Both turn a fixed skeleton into a pattern with
 * DateFormat.getBestDateTimePattern and then format the timestamp with SimpleDateFormat.
 */
package princ.lifestyle.CoupleWidget.PRUtil;

import android.text.format.DateFormat;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FileDateUtil
{
    public static String getModifiedDate( long lastModified )
    {
        return getModifiedDate( Locale.getDefault(), lastModified );
    }
    public static String getModifiedDate( Locale locale, long lastModified )
    {
        String dateFormat = getDateFormat( locale );
        SimpleDateFormat dateFormatter = new SimpleDateFormat( dateFormat );
        String dateString = dateFormatter.format( new Date(lastModified) );
        // A localized date longer than 15 characters is replaced by a fixed day/month/year form,
        // so the result has ten characters and suits narrow layouts.
        if ( dateString.length() > 15 )
        {
            dateString = new SimpleDateFormat("dd/MM/yyyy").format( new Date( lastModified ) );
        }
        return dateString;
    }
    public static String getDateFormat( Locale locale )
    {
        // The skeleton only names the fields wanted; getBestDateTimePattern picks their order and
        // separators for the locale, so the result may not be this literal.
        String datePattern = "MM/dd/yyyy";
        return DateFormat.getBestDateTimePattern( locale, datePattern );
    }

    public static String getTimeDate( long lastModified )
    {
        return getTimeDate( Locale.getDefault(), lastModified );
    }
    public static String getTimeDate( Locale locale, long lastModified )
    {
        String dateFormat = getTimeFormat( locale );
        SimpleDateFormat dateFormatter = new SimpleDateFormat( dateFormat );
        String dateString = dateFormatter.format( new Date(lastModified) );
        return dateString;
    }
    public static String getTimeFormat( Locale locale )
    {
        // The skeleton asks for 12-hour time with an AM/PM marker; the locale may still reorder or
        // reshape it.
        String datePattern = "hh:mm aa";
        return DateFormat.getBestDateTimePattern( locale, datePattern );
    }
}
