package princ.lifestyle.CoupleWidget;

/**
 * What DataMgr.getCoupleDay hands the D-day widget: the day count and the widget's heart and day
 * colours.
 */
public class Widget1Data {
    public int nDay = 0;
    public int nWidgetHeartC = 0;
    public int nWidgetDayC = 0;
}
