/*
 * Shows at most one opening ad on the loading screen and then reports a result code to the
 * listener. If PR.isVailAdToday, given WAIT_HOUR, allows an ad, this starts a 4.5-second timer and
 * loads an AdMob app-open ad and an AppLovin MAX interstitial in parallel. If the app-open ad
 * loads in time it is shown. Otherwise the flow falls back to polling the MAX ad once a second,
 * for a limited number of tries. A non-null mAdmobHandler marks the AdMob attempt as still live.
 * Each result path calls setResult, then gotoNextApp, which hides the loading UI and calls the
 * listener 110 ms later.
 */
package princ.utils;

import android.os.Handler;
import android.view.View;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import princ.lifestyle.CoupleWidget.LoadingActivity;
import princ.lifestyle.CoupleWidget.PR;

public class PROpenAd
{
    LoadingActivity mAct;
    private OnResultListener mCallback;
    /**
     * Holds the code last passed to setResult; it starts as success.
     */
    private int mResultCode;

    private int mTimeCnt;
    /**
     * This is the poll limit for the MAX ad. After the 4.5-second timeout it drops from 5 to 4, so
     * that path polls 4 times; an AdMob load failure keeps it at 5.
     */
    private int MAX_TIME_CNT;

    MaxInterstitialAd maxAd = null;
    AppOpenAd.AppOpenAdLoadCallback loadCallback2 = null;
    FullScreenContentCallback fullCallback2 = null;

    public static final int RESULT_SUCCESS = 0;
    public static final int RESULT_FAIL = 1;
    public static final int RESULT_TIMEOUT = 2;
    public static final int RESULT_SKIP = 3;

    public static final int WAIT_HOUR = 5;
    private Handler mAdmobHandler = null;

    public interface OnResultListener
    {
        public void onResult(int resultCode);
    }

    public PROpenAd(LoadingActivity _act, OnResultListener _callback)
    {
        mResultCode = RESULT_SUCCESS;

        mAct = _act;
        mTimeCnt = 0;
        MAX_TIME_CNT = 5;
        mCallback = _callback;
        admobFirst();
    }

    /**
     * After 4.5 seconds, if the AdMob attempt is still unresolved, it is abandoned and MAX polling
     * starts with one fewer try. Clearing the handler also makes a late app-open ad load be
     * ignored.
     */
    public void _AdmobTimer()
    {
        mAdmobHandler = new Handler();
        mAdmobHandler.postDelayed(new Runnable()
        {

            @Override
            public void run()
            {
                // AdMob 로딩 시간 초과 시 MAX 광고로 전환
                if (mAdmobHandler != null)
                {
                    mAdmobHandler = null;

                    MAX_TIME_CNT--;
                    _MaxTimer();
                }
            }
        }, 4500);
    }

    public void _MaxTimer()
    {
        new Handler().postDelayed(new Runnable()
        {

            @Override
            public void run()
            {
                int adType = showType6();

                // STOP means maxAd is null, because the SDK has not finished initializing or
                // onAdLoadFailed cleared it. In that case the flow gives up at once.
                if (adType == ADState.STOP)
                {
                    setResult( RESULT_FAIL );
                    gotoNextApp();
                }
                else if (adType == ADState.FAIL)
                {
                    mTimeCnt++;
                    if (MAX_TIME_CNT <= mTimeCnt)
                    {
                        setResult( RESULT_TIMEOUT );
                        gotoNextApp();
                    }
                    else
                    {
                        _MaxTimer();
                    }
                }
            }
        }, 1000);
    }

    public int showType6()
    {
        int adType = ADState.SUCCESS;

        if (maxAd != null)
        {
            if (maxAd.isReady())
            {
                // Before showing, PR.loadingActivity is cleared and the show is recorded through
                // PR.setAdToday; gotoNextApp restores loadingActivity later.
                PR.loadingActivity = null;
                PR.setAdToday( PR.getDB( mAct ) );
                maxAd.showAd();
                return adType;
            }
            else
            {
                return ADState.FAIL;
            }
        }

        return ADState.STOP;
    }

    public void admobFirst()
    {
        boolean isVailable = PR.isVailAdToday( PR.getDB( mAct ), WAIT_HOUR );
        if( isVailable )
        {
            // The timer starts before both loads, so the 4.5 seconds cover the AdMob load.
            _AdmobTimer();
            loadMax();

            loadCallback2 = new AppOpenAd.AppOpenAdLoadCallback()
            {
                @Override
                public void onAdLoaded(AppOpenAd appOpenAd)
                {
                    // A loaded app-open ad is shown only if the timer has not fired yet; otherwise
                    // it is dropped because MAX polling has already taken over.
                    fullCallback2 = new FullScreenContentCallback()
                    {
                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError)
                        {
                            // If the app-open ad fails to show, the flow falls back to MAX polling
                            // with the limit unchanged.
                            mAdmobHandler = null;
                            _MaxTimer();
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {}

                        @Override
                        public void onAdDismissedFullScreenContent()
                        {
                            mAdmobHandler = null;
                            setResult( RESULT_SUCCESS );
                            gotoNextApp();
                        }
                    };

                    //로딩 성공입니다.
                    if (mAdmobHandler != null)
                    {
                        //확실하게 하기 위해서 한번더 지워 줍니다.
                        mAdmobHandler.removeCallbacksAndMessages(null);
                        mAdmobHandler = null;
                        PR.loadingActivity = null;
                        PR.setAdToday(PR.getDB( mAct ));
                        appOpenAd.setFullScreenContentCallback(fullCallback2);
                        appOpenAd.show(mAct);
                    }
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError)
                {
                    //MAX 전면 광고 시도
                    if (mAdmobHandler != null)
                    {
                        // A load failure before the timeout cancels the timer and starts MAX
                        // polling at once with the full limit of 5; a failure after the timeout is
                        // ignored.
                        mAdmobHandler.removeCallbacksAndMessages(null);
                        mAdmobHandler = null;
                        _MaxTimer();
                    }
                }
            };

            AdRequest request = new AdRequest.Builder().build();
            AppOpenAd.load( PR.myApplication,
                    PR.ADMOB_OPENING,
                    request,
                    AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT,
                    loadCallback2);
        }
        else
        {
            // When the gate is closed, no ad is loaded and the skip is reported straight away.
            setResult( RESULT_SKIP );
            gotoNextApp();
        }
    }

    public void loadMax()
    {
        // The MAX interstitial is created only inside the SDK initialization callback. Until then
        // maxAd stays null, which showType6 reports as STOP.
        AppLovinSdk.getInstance( mAct ).setMediationProvider( "max" );
        AppLovinSdk.initializeSdk( mAct, new AppLovinSdk.SdkInitializationListener()
        {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration)
            {
                maxAd = new MaxInterstitialAd( PR.MAX_OPENING, mAct );
                maxAd.setListener( new MaxAdListener()
                {
                    @Override
                    public void onAdHidden(MaxAd ad)
                    {
                        setResult( RESULT_SUCCESS );
                        gotoNextApp();
                    }

                    @Override
                    public void onAdClicked(MaxAd ad) {}

                    @Override
                    public void onAdDisplayed(final MaxAd ad) {}

                    @Override
                    public void onAdLoaded(final MaxAd ad) {}

                    @Override
                    public void onAdLoadFailed(final String adUnitId, final MaxError error)
                    {
                        // Clearing maxAd makes the next poll return STOP, which ends the flow with
                        // RESULT_FAIL.
                        maxAd = null;
                    }

                    @Override
                    public void onAdDisplayFailed(final MaxAd ad, final MaxError error)
                    {
                        maxAd = null;
                        setResult( RESULT_FAIL );
                        gotoNextApp();
                    }
                });
                maxAd.loadAd();
            }
        });
    }

    private void gotoNextApp()
    {
        // Hides the activity's next button and progress bar and restores the status bar color
        // before handing back control. The listener receives the stored code after a 110 ms delay.
        mAct.isNextBtnVisible = false;
        mAct.getNextBtn().setVisibility( View.INVISIBLE );

        PR.setReturnStatusBarColor( mAct );
        mAct.pb.setVisibility( View.INVISIBLE );

        PR.loadingActivity = mAct;
        new Handler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                mCallback.onResult( mResultCode );
            }
        },110);
    }

    private void setResult(int _code)
    {
        mResultCode = _code;
    }
}
