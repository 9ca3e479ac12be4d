/*
 * Process-wide singleton that converts between dp and pixels using the default display metrics
 * taken from an Activity's window manager. init must run first. Until then, the conversions log an
 * error and return 0, and getMetrics returns null. Both directions round to whole numbers.
 */
package princ.utils;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.util.Log;

public class DPIUtil
{
    protected static DPIUtil instance = new DPIUtil();

    protected DisplayMetrics outMetrics = null;

    private static final String TAG = "DPIUtil";
    private static final String ERROR = "Needed to be init with Activity";

    public static DPIUtil getInstance()
    {
        return instance; // 팩토리
    }

    protected DPIUtil() {}

    public void init(Activity _activity)
    {
        // The metrics come from the window manager's default display, not from the resources'
        // display metrics that WidgetDPIUtil uses.
        outMetrics = new DisplayMetrics();
        _activity.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
    }

    // 화면의 밀도에 따른 픽셀 값
    public int dp2px(float dp)
    {
        if(outMetrics == null)
        {
            Log.e(TAG, ERROR);
            return 0;
        }

        return (int)(dp * outMetrics.density + 0.5); // +0.5는 반올림을 의미하기 위해
    }

    public int px2dp(float px)
    {
        if(outMetrics == null)
        {
            Log.e(TAG, ERROR);
            return 0;
        }

        // This direction also rounds: 100 px at density 3 gives 33.33 + 0.5 = 33.83, which is
        // truncated to 33.
        return (int)(px / outMetrics.density + 0.5); // +0.5는 반올림을 의미하기 위해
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
