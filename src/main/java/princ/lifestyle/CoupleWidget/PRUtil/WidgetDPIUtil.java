/*
 * Process-wide singleton that converts between dp and pixels using the display metrics of a
 * Context's resources. init must run first. Until then, dp2px and px2dp log an error and return 0,
 * getMetricsInfo returns the error text, and getMetrics returns null.
 */
package princ.lifestyle.CoupleWidget.PRUtil;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;

public class WidgetDPIUtil
{
    protected static WidgetDPIUtil instance = new WidgetDPIUtil();

    protected DisplayMetrics outMetrics = null;

    private static final String TAG = "DPIUtil";
    private static final String ERROR = "Needed to be init with Activity";

    public static WidgetDPIUtil getInstance()
    {
        return instance; // 팩토리
    }

    protected WidgetDPIUtil() {}

    public void init(Context _context)
    {
        outMetrics = _context.getResources().getDisplayMetrics();
    }

    // 화면의 밀도에 따른 픽셀 값
    public float dp2px(float dp)
    {
        if(outMetrics == null)
        {
            Log.e(TAG, ERROR);
            return 0;
        }

        // The result is rounded to the nearest whole pixel and returned as a float. For example,
        // 10 dp at density 2.625 gives 26.25 + 0.5 = 26.75, which is truncated to 26.
        return (int)(dp * outMetrics.density + 0.5); // +0.5는 반올림을 의미하기 위해
    }

    public float px2dp(float px)
    {
        if(outMetrics == null)
        {
            Log.e(TAG, ERROR);
            return 0;
        }

        // Unlike dp2px, this conversion does not round: 26 px at density 2.625 gives about 9.905
        // dp.
        return px / outMetrics.density;
    }

    public DisplayMetrics getMetrics()
    {
        return outMetrics;
    }

    public String getMetricsInfo()
    {
        if(outMetrics == null)
        {
            Log.e(TAG, ERROR);
            return ERROR;
        }

        return new StringBuffer()
                .append("densityDpi : ").append(outMetrics.densityDpi).append("\n")
                .append("density : ").append(outMetrics.density).append("\n")
                .append("W : ").append(outMetrics.widthPixels).append(", H : ").append(outMetrics.heightPixels).append("\n")
                .toString();
    }
}
