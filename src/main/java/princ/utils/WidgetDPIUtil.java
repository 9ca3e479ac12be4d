/*
 * Process-wide singleton that converts between dp and pixels using display metrics captured by
 * init. init must run before any conversion; until then conversions return 0 and log an error.
 */
package princ.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;

public class WidgetDPIUtil {

    private static final String TAG = "DPIUtil";
    private static final String ERROR = "Needed to be init with Activity";

    protected static WidgetDPIUtil instance = new WidgetDPIUtil();
    protected WidgetDPIUtil() { }
    public static WidgetDPIUtil getInstance() {
        return instance;
    }

    protected DisplayMetrics outMetrics = null;

    public void init(Context context ) {
        outMetrics = context.getResources().getDisplayMetrics();

    }
    
    /**
     * Rounds to the nearest pixel by adding 0.5 and truncating to int before widening back to
     * float. Example: 10 dp at density 2.75 gives 27.5 + 0.5 = 28.
     */
    public float dp2px(float dp) {
    	if (outMetrics == null) {
    		Log.e(TAG, ERROR);
    		return 0;
    	}
        return (int) ((dp * outMetrics.density) + 0.5);
    }

    public float px2dp(float px) {
    	if (outMetrics == null) {
    		Log.e(TAG, ERROR);
    		return 0;
    	}
        return (px / outMetrics.density);
    }
    
    public DisplayMetrics getMetrics() {
    	return outMetrics;
    }
    
    /**
     * Returns the error text itself instead of metrics when init has not run.
     */
    public String getMetricsInfo() {
    	if (outMetrics == null) {
    		Log.e(TAG, ERROR);
    		return ERROR;
    	}
    	
    	StringBuffer sb = new StringBuffer("densityDpi : ");
    	
    	sb.append(outMetrics.densityDpi)
    	.append("\ndensity : ")
    	.append(outMetrics.density)
    	.append("\nW : ")
    	.append(outMetrics.widthPixels)
    	.append(", H : ")
    	.append(outMetrics.heightPixels)
    	.append("\n");
    	
    	return sb.toString();
    }

}
