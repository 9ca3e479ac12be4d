/*
 * Creates an AdMob banner as soon as it is constructed, adds it to the given RelativeLayout and
 * requests an ad. destroy releases the view and can be called repeatedly because it nulls the
 * field. onPause and onResume do nothing.
 */
package princ.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import princ.lifestyle.CoupleWidget.PR;

public class PRBannerAd
{
    Activity mAct;
    RelativeLayout parentLayout;
    AdView adMobView = null;

    public PRBannerAd(Activity _act, RelativeLayout _parentLayout)
    {
        mAct = _act;
        parentLayout = _parentLayout;
        admobAd();
    }

    public int getScreenWidth()
    {
        // Returns the default display's width in pixels, as filled in by Display.getSize.
        WindowManager wm = (WindowManager) mAct.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return size.x;
    }

    public void destroy()
    {
        if(adMobView != null)
        {
            adMobView.destroy();
            adMobView = null;
        }
    }

    public void onPause() {}

    public void onResume() {}

    public void admobAd()
    {
        // The banner spans the full width of its container and is 50 dp tall.
        AdSize adSize = new AdSize( AdSize.FULL_WIDTH, 50 );
        adMobView = new AdView( mAct );
        adMobView.setAdSize( adSize );
        adMobView.setAdUnitId( PR.AD_ADMOB );
        // The view is attached before loading, with no layout rules set, so RelativeLayout places
        // it at its default position.
        parentLayout.addView(adMobView);

        AdRequest adRequest = new AdRequest.Builder().build();
        adMobView.loadAd(adRequest);
    }
}
