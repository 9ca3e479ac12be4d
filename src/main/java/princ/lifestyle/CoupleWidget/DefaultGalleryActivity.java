/*
 * Shows a list of built-in background pictures on a themed screen. A static table holds 96
 * drawable ids, and getImage picks one by position, with a fixed picture for any position past the
 * end. onCreate inflates the layout and sets the item width to a third of the screen width less
 * 16dp. It then attaches a MultiScreenAdapter given this activity, and recolors the root, title
 * and divider when a saved color theme exists.
 */
package princ.lifestyle.CoupleWidget;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Locale;

import app.couple.ui.AppUtils;
import app.couple.ui.ColorTheme;
import app.couple.ui.MultiScreenAdapter;
import app.couple.ui.NoOpItemClickListener;

import app.ui.DpUtil;

public class DefaultGalleryActivity extends AppCompatActivity {

    public final int pageSize = 32;
    /**
     * Holds 18 default_img entries followed by 78 awidgetback entries, 96 ids in all, so valid
     * positions run from 0 to 95 in the order listed here.
     */
    public static final int[] galleryImages = {
            R.drawable.default_img_0,  R.drawable.default_img_1,  R.drawable.default_img_2,
            R.drawable.default_img_3, R.drawable.default_img_4, R.drawable.default_img_5,
            R.drawable.default_img_6, R.drawable.default_img_7, R.drawable.default_img_8,
            R.drawable.default_img_9, R.drawable.default_img_10, R.drawable.default_img_11,
            R.drawable.default_img_12, R.drawable.default_img_13, R.drawable.default_img_14,
            R.drawable.default_img_15, R.drawable.default_img_16, R.drawable.default_img_17,
            R.drawable.awidgetback001, R.drawable.awidgetback002, R.drawable.awidgetback003,
            R.drawable.awidgetback004, R.drawable.awidgetback005, R.drawable.awidgetback006,
            R.drawable.awidgetback007, R.drawable.awidgetback008, R.drawable.awidgetback009,
            R.drawable.awidgetback010, R.drawable.awidgetback011, R.drawable.awidgetback012,
            R.drawable.awidgetback013, R.drawable.awidgetback014, R.drawable.awidgetback015,
            R.drawable.awidgetback016, R.drawable.awidgetback017, R.drawable.awidgetback018,
            R.drawable.awidgetback019, R.drawable.awidgetback020, R.drawable.awidgetback021,
            R.drawable.awidgetback022, R.drawable.awidgetback023, R.drawable.awidgetback024,
            R.drawable.awidgetback025, R.drawable.awidgetback026, R.drawable.awidgetback027,
            R.drawable.awidgetback028, R.drawable.awidgetback029, R.drawable.awidgetback030,
            R.drawable.awidgetback031, R.drawable.awidgetback032, R.drawable.awidgetback033,
            R.drawable.awidgetback034, R.drawable.awidgetback035, R.drawable.awidgetback036,
            R.drawable.awidgetback037, R.drawable.awidgetback038, R.drawable.awidgetback039,
            R.drawable.awidgetback040, R.drawable.awidgetback041, R.drawable.awidgetback042,
            R.drawable.awidgetback043, R.drawable.awidgetback044, R.drawable.awidgetback045,
            R.drawable.awidgetback046, R.drawable.awidgetback047, R.drawable.awidgetback048,
            R.drawable.awidgetback049, R.drawable.awidgetback050, R.drawable.awidgetback051,
            R.drawable.awidgetback052, R.drawable.awidgetback053, R.drawable.awidgetback054,
            R.drawable.awidgetback055, R.drawable.awidgetback056, R.drawable.awidgetback057,
            R.drawable.awidgetback058, R.drawable.awidgetback059, R.drawable.awidgetback060,
            R.drawable.awidgetback061, R.drawable.awidgetback062, R.drawable.awidgetback063,
            R.drawable.awidgetback064, R.drawable.awidgetback065, R.drawable.awidgetback066,
            R.drawable.awidgetback067, R.drawable.awidgetback068, R.drawable.awidgetback069,
            R.drawable.awidgetback070, R.drawable.awidgetback071, R.drawable.awidgetback072,
            R.drawable.awidgetback073, R.drawable.awidgetback074, R.drawable.awidgetback075,
            R.drawable.awidgetback076, R.drawable.awidgetback077, R.drawable.awidgetback078,
    };
    /**
     * Positions up to 95 index the table directly; for example pos 20 gives awidgetback003, since
     * positions 0 to 17 are the default images and 18 is awidgetback001.
     */
    public static int getImage(int pos) {
        // Any position above 95, the last index of the 96-entry table, returns awidgetback057
        // instead of reading past the array.
        if (pos > 95) { return 	R.drawable.awidgetback057; }
        else {	return galleryImages[pos];  }
    }
    
    public ListView listView = null;
    /**
     * Pixel width of one list cell, computed in onCreate before the adapter is created.
     */
    public int itemWidth = 0;
    public TextView titleView = null;
    
    /**
     * Null when AppUtils.getColorTheme returns no theme; onCreate then keeps the default colors.
     */
    public ColorTheme theme = null;
    public View rootView = null;

    public DefaultGalleryActivity() {
        Locale.getDefault().getLanguage();
    }
    
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.default_gallery_list);
        rootView = (View)findViewById(R.id.rootView);
        AppUtils.applyRootStyle(this, rootView, Color.WHITE);
        AppUtils.setLightStatusBar(false);
        Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay(); 
        int screen_width = display.getWidth(); int screen_height = display.getHeight();	
        DpUtil dpUtil = DpUtil.instance;
        // The shared DpUtil instance gets fresh display metrics here, before dpToPx is called for
        // the item width.
        dpUtil.metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dpUtil.metrics);
        // The 16dp is subtracted before the integer division by 3: if dpToPx(16) is 48 on a
        // 1080-pixel-wide screen, (1080 - 48) / 3 gives 344.
        itemWidth = (int)((float)screen_width - dpUtil.dpToPx(16.0f)) / 3;
        titleView = (TextView) findViewById(R.id.textView1);
        theme = AppUtils.getColorTheme(this);

        listView = (ListView) findViewById(R.id.listView1);
        // A fully transparent cache hint stops the list from filling its background with a solid
        // color while scrolling, so the root color shows through.
        listView.setCacheColorHint(Color.parseColor("#00000000"));
        // Created after itemWidth and theme are assigned, so both already hold their values when
        // the adapter is attached.
        MultiScreenAdapter adapter = new MultiScreenAdapter(this, this);
        listView.setAdapter(adapter);
        
        listView.setOnItemClickListener(new NoOpItemClickListener());

        // Theme colors are applied after applyRootStyle, so the theme's start color replaces the
        // white passed for the root earlier.
        if (theme != null) {
            rootView.setBackgroundColor(theme.startColor);
            if (titleView != null) {
            	titleView.setTextColor(theme.endColor);
            }

            // The title divider takes the theme's end color at 30% opacity.
            View titleLine = findViewById(R.id.textView2);
            if (titleLine != null) {
            	titleLine.setBackgroundColor(theme.endColor);
            	titleLine.setAlpha(0.3f);
            }
            
        }
    }
}
