/*
 * Screen that turns on verbose AppLovin logging, then initializes the AppLovin SDK with MAX
 * mediation and the test device ids from AppUtils. Completion is handed to an SdkInitCallback that
 * holds this activity.
 */
package princ.lifestyle.CoupleWidget;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.applovin.mediation.ads.MaxAdView;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkInitializationConfiguration;

import app.couple.ui.AppUtils;
import app.couple.ui.SdkInitCallback;

public class mrecActivity extends AppCompatActivity {

    public RelativeLayout rect1Container, rect2Container;


    public MaxAdView firstAdView;
    public MaxAdView secondAdView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mrec_test);
        AppUtils.applyEdgeToEdge(mrecActivity.this, findViewById(R.id.aa), Color.WHITE);


        rect1Container = (RelativeLayout) findViewById( R.id.rect1 );
        rect2Container = (RelativeLayout) findViewById( R.id.rect2 );


        // Verbose logging is set before initialize, so the initialization itself is logged.
        AppLovinSdk.getInstance( this ).getSettings().setVerboseLogging( true );

        AppLovinSdkInitializationConfiguration initializationConfiguration = AppLovinSdkInitializationConfiguration.builder( "YOUR_APPLOVIN_SDK_KEY", this )
                .setMediationProvider( "max" )
                .setTestDeviceAdvertisingIds( AppUtils.getTestDeviceIds() )
                .build();

        // Initialization reports back through the callback, so anything that needs the ready SDK
        // has to run there.
        AppLovinSdk.getInstance( this ).initialize(initializationConfiguration, new SdkInitCallback(this));
    }

}
