/*
 * Shows a three-column grid of gallery items through GalleryAdapter, sized from the screen width,
 * together with a parallax switch whose setting lives in flag 3215. onCreate reports RESULT_OK
 * right away and sets AppUtils.restoreScreen to -1. It then applies the dark-mode and theme tints;
 * the theme colours are skipped when no theme loads. onDestroy releases the loading helper, any
 * rewarded ad and the database.
 */
package princ.lifestyle.CoupleWidget;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.applovin.mediation.ads.MaxRewardedAd;
import com.google.android.material.datepicker.k;
import com.google.android.material.materialswitch.MaterialSwitch;

import ads.AdGate;

import app.chip.CheckedChangeListener;

import loading.LoadingDialog;

import app.couple.ui.AppUtils;
import app.couple.ui.ColorTheme;
import app.couple.ui.CoupleDatabase;
import app.couple.ui.GalleryAdapter;
import app.couple.ui.GridSpacingDecoration;

public class PremiumGalleryActivity extends AppCompatActivity {
    public CoupleDatabase prefs;

    public ImageView backButton;
    public LoadingDialog windowHelper;
    public View rootView;
    public RecyclerView recyclerView;
    public ColorTheme theme=null;
    public boolean parallaxEnabled = false;

    /**
     * Positions 0 to 8 map to the nine default images; any other value, negative ones included,
     * falls back to image 0. For example, 4 gives pm_default_img_4 and 9 gives pm_default_img_0.
     */
    public static int getDefaultImageRes(int position) {
        int[] defaultImages = {
                R.drawable.pm_default_img_0,
                R.drawable.pm_default_img_1,
                R.drawable.pm_default_img_2,
                R.drawable.pm_default_img_3,
                R.drawable.pm_default_img_4,
                R.drawable.pm_default_img_5,
                R.drawable.pm_default_img_6,
                R.drawable.pm_default_img_7,
                R.drawable.pm_default_img_8
        };
        if (position >= 0 && position < defaultImages.length)
            return defaultImages[position];
        return R.drawable.pm_default_img_0;
    }

    /**
     * Torn down in onDestroy: the listener is cleared first, then the ad is destroyed, and any
     * exception is swallowed.
     */
    public MaxRewardedAd rewardedAd;


    public final AdGate sharedState = new AdGate();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_premium_gallery);
        rootView = findViewById(R.id.rootView);
        AppUtils.setupEdgeToEdge(this, rootView, Color.WHITE);

        prefs = new CoupleDatabase(this);

        // Report success to the caller
        setResult(RESULT_OK);

        AppUtils.restoreScreen = -1;

        // Holds the dark-mode result, which decides the white back-button tint below.
        parallaxEnabled = AppUtils.isDarkMode(this);

        // Load Theme
        theme = AppUtils.loadTheme(this, prefs);

        // Setup Back Button
        backButton = findViewById(R.id.btnBack);
        if (parallaxEnabled) AppUtils.setImageTintHex(backButton, "#ffffff");
        backButton.setOnClickListener(new k(this,17));

        // Setup RecyclerView with Grid
        float density = getResources().getDisplayMetrics().density;
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        int spacingDp = 4;
        int spacingPx = (int) (spacingDp * density);
        // Three columns leave four gaps, two outer and two inner. For example, a width of 1080 px
        // at density 3 gives spacingPx 12, and (1080 - 48) / 3 = 344 px per item.
        int itemSize = (screenWidth - (spacingPx * 4)) / 3;


        recyclerView = findViewById(R.id.premiumRecycler);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.addItemDecoration(new GridSpacingDecoration(spacingPx));
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemViewCacheSize(9); // Cache recycled views

        // Gallery adapter
        GalleryAdapter adapter = new GalleryAdapter(this, prefs, itemSize,this);
        recyclerView.setAdapter(adapter);

        // Parallax switch
        MaterialSwitch switchParallax = findViewById(R.id.switchParallax);
        AppUtils.styleSwitch(this,switchParallax, theme);
        // The setting defaults to 1 (on); any value other than 1 shows as off. The checked state
        // is set before the listener is attached, so this first set does not fire it.
        int savedSetting = prefs.getFlag(3215, 1);
        switchParallax.setChecked(savedSetting == 1);

        switchParallax.setOnCheckedChangeListener(new CheckedChangeListener(this,1));
        // With no theme the layout keeps its own colours, and the rest of the method is skipped.
        if(theme==null)
            return;
        rootView.setBackgroundColor(theme.startColor);
        AppUtils.setImageTint(backButton,theme.midColor);
        ((TextView)findViewById(R.id.titleText)).setTextColor(theme.endColor);
        findViewById(R.id.parallaxOptionLayout).setBackgroundColor(theme.startColor);
        ((TextView)findViewById(R.id.tvParallaxOption)).setTextColor(theme.endColor);
    }


    @Override
    public final void onDestroy() {
        // Releases the loading helper if one was created, then always clears the field.
        if (windowHelper != null)
            windowHelper.release();
        windowHelper = null;
        if (rewardedAd != null) {
            try {
                rewardedAd.setListener(null);
                rewardedAd.destroy();
            } catch (Exception ignored) {}
            rewardedAd = null;
        }
        // Closes the database before super.onDestroy runs.
        if (prefs != null) prefs.close();
        super.onDestroy();
    }
}
