/*
 * Settings screen for the couple widget. onCreate loads the stored theme from the Couple table and
 * several numbered flags from CoupleDatabase, paints the preview views with them, and attaches
 * SettingsClickListener and SettingClickListener3 instances that hold this activity. The public
 * fields are the state those listeners and the helper methods read and write. setSelectedColor
 * stores a new color index and sends an update broadcast to every BabyMCWidget instance. The
 * dark-mode tint is applied before the ColorTheme block, so a non-null theme overrides it, and the
 * database opened in onCreate is closed in onDestroy.
 */
package princ.lifestyle.CoupleWidget;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.datepicker.e;

import java.util.Locale;

import app.couple.ui.AppUtils;
import app.couple.ui.ColorHelper;
import app.couple.ui.ColorTheme;
import app.couple.ui.CoupleDatabase;
import app.couple.ui.SettingClickListener3;
import app.couple.ui.SettingsClickListener;

public class WidgetSettingActivity extends AppCompatActivity {
    /**
     * Created in onCreate and closed in onDestroy; setSelectedColor writes through it, so that
     * method needs onCreate to have run first.
     */
    public CoupleDatabase database = null;
    public ImageView imageViewThemed;
    public ImageView button1;
    public ImageView imageViewPrevious;
    public ImageView imageViewBack;
    public TextView colorPreview;
    public TextView label1;
    public TextView label2;
    public TextView label3;
    public TextView textView10Secondary;
    /**
     * Index into the 0..16 palette handled by updateColorPreview; it is persisted as flag 20 and
     * read with 9 as the second getFlag argument.
     */
    public int selectedColorIndex = 0;
    public TextView labelA;
    public TextView labelB;
    public TextView labelC;
    public int accentColor;
    public int textColor;
    /**
     * showLabels set to 0 hides the four label views in updateLabelVisibility, and any other value
     * shows them; themeIndex holds the theme column of row 1 in the Couple table.
     */
    public int overlayColor; public int showLabels; public int themeIndex = 0;
    public ImageView imageViewPicker;
    public TextView backgroundTextView;
    public ColorTheme themeConfig = null;
    public static final int DEFAULT_INT = 0;

    public WidgetSettingActivity() {
        Locale.getDefault().getLanguage();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_widget);
        AppUtils.applyEdgeToEdge(WidgetSettingActivity.this,findViewById(R.id.rootView), Color.WHITE);
        colorPreview = (TextView) findViewById(R.id.TextView08);
        imageViewBack = (ImageView) findViewById(R.id.ImageView08);
        imageViewPrevious = (ImageView) findViewById(R.id.ImageView07);
        labelA = (TextView) findViewById(R.id.textView12);
        labelB = (TextView) findViewById(R.id.textView11);
        labelC = (TextView)findViewById(R.id.textView1_s2);
        imageViewThemed = (ImageView) findViewById(R.id.ImageView099);
        button1 = (ImageView) findViewById(R.id.button1);
        label1 = (TextView)findViewById(R.id.textView13);
        label2 = (TextView)findViewById(R.id.TextView10);
        label3 = (TextView) findViewById(R.id.textView13_s2);
        textView10Secondary = (TextView) findViewById(R.id.TextView10_s2);
        imageViewPicker = (ImageView) findViewById(R.id.ImageView0777);
        backgroundTextView = (TextView) findViewById(R.id.textView122);
        database = new CoupleDatabase(WidgetSettingActivity.this);
        // Legge il tema salvato (riga _id = 1)
        int storedTheme = 0;
        // The query runs while holding this database object's monitor, so other code synchronizing
        // on the same instance cannot interleave with it.
        synchronized (database) {
            Cursor cursor = database.getReadableDatabase().rawQuery("SELECT theme FROM Couple WHERE _id = 1", null);
            // Each row overwrites storedTheme, so the last row wins; if there is no row with _id
            // 1, the theme stays 0.
            while (cursor.moveToNext()) {
                storedTheme = cursor.getInt(0);
            }
            cursor.close();
        }
        themeIndex = storedTheme;
        selectedColorIndex = database.getFlag(20, 9);

        // Flags 21, 22, 24 and 25 are read with second arguments white, #ee000000, 0 and white
        // respectively.
        accentColor = database.getFlag(21, Color.parseColor("#ffffff"));
        overlayColor = database.getFlag(22, Color.parseColor("#ee000000"));
        showLabels = database.getFlag(24, 0);
        textColor = database.getFlag(25, Color.parseColor("#ffffff"));
        // The int passed along with this activity tells the shared SettingsClickListener class
        // which control it serves: 0 is the picker, 1 is button1, 2 the theme preview, 3 and 4 the
        // two arrow images.
        imageViewPicker.setOnClickListener(new SettingsClickListener(this,0));
        button1.setOnClickListener(new SettingsClickListener(this,1));
        // textColor is used both as the swatch background and as the text color of the four label
        // views.
        backgroundTextView.setBackgroundColor(textColor);
        label1.setTextColor(textColor);
        label2.setTextColor(textColor);
        label3.setTextColor(textColor);
        textView10Secondary.setTextColor(textColor);

        // Must come after showLabels is read, since visibility depends on it.
        updateLabelVisibility();

        AppUtils.applyThemePreview(imageViewThemed, themeIndex, showLabels);
        imageViewThemed.setOnClickListener(new SettingsClickListener(this,2));

        TextView colorBackground = (TextView) findViewById(R.id.TextView088);
        ImageView imageForeground = (ImageView) findViewById(R.id.imageView10_back);
        ImageView imageBackground = (ImageView) findViewById(R.id.imageView_s2);

        colorBackground.setBackgroundColor(overlayColor);
        // The alpha is split off the overlay color; for example #ee000000 gives 238 (0xEE).
        int alpha = Color.alpha(overlayColor);
        // Utilizziamo float[] per lo spazio colore HSV (Hue, Saturation, Value)
        float[] hsv = new float[3];

        // Converti RGB in HSV
        Color.colorToHSV(overlayColor, hsv);

        // Riporta gli attributi	nella sovrapposizione
        imageForeground.setColorFilter(Color.HSVToColor( hsv));
        // Color.HSVToColor(float[]) returns an opaque color, so the filter above carries only the
        // RGB part, and the overlay's transparency is put back here as the image alpha.
        imageForeground.setImageAlpha(alpha);
        if (imageBackground != null) {
            Runnable task = new e(imageBackground, overlayColor, 3);
            // A view that has not been laid out reports width or height 0, so the task is posted
            // to the view's queue instead; an already measured view runs it at once.
            if (imageBackground.getWidth() > 0 && imageBackground.getHeight() > 0) {
                task.run();
            } else {
                imageBackground.post(task);
            }
        }

        ((ImageView) findViewById(R.id.ImageView09)).setOnClickListener(new SettingClickListener3(this, imageForeground, imageBackground, colorBackground,1));
        // The ImageView09 listener above receives the three overlay preview views so it can
        // repaint them.
        imageViewPrevious.setOnClickListener(new SettingsClickListener(this,3));
        imageViewBack.setOnClickListener(new SettingsClickListener(this,4));
        // accentColor fills labelA's background and colors the text of labelB and labelC.
        labelA.setBackgroundColor(accentColor);
        labelB.setTextColor(accentColor);
        labelC.setTextColor(accentColor);

        // Runs after selectedColorIndex is loaded, so the swatch and preview images show the
        // stored palette entry.
        updateColorPreview();
        // In dark mode button1 and the five icons are tinted white; the ColorTheme block below
        // retints the same views with midColor when a theme exists.
        if(AppUtils.isDarkMode(this)) {
            button1.setColorFilter(Color.parseColor("#ffffff"));
            ImageView icon1 = (ImageView) findViewById(R.id.ImageView08);
            ImageView icon2 = (ImageView) findViewById(R.id.ImageView07);
            ImageView icon3 = (ImageView) findViewById(R.id.ImageView09);
            ImageView icon4 = (ImageView) findViewById(R.id.ImageView099);
            ImageView icon5 = (ImageView) findViewById(R.id.ImageView0777);

            AppUtils.tintImage(icon1,"#ffffff");
            AppUtils.tintImage(icon2,"#ffffff");
            AppUtils.tintImage(icon3,"#ffffff");
            AppUtils.tintImage(icon4,"#ffffff");
            AppUtils.tintImage(icon5,"#ffffff");
        }

        // When no theme is returned, the screen keeps the layout colors and any dark-mode tint set
        // above.
        themeConfig = AppUtils.getColorTheme(this);
        if (themeConfig != null) {
            // Sfondo principale
            View rootView = findViewById(R.id.rootView);
            if (rootView != null) rootView.setBackgroundColor(themeConfig.startColor);

            if (button1 != null) AppUtils.tintImageColor(button1,themeConfig.midColor);


            // Colora le label di testo (endColor)
            int[] textIds = {R.id.textView1, R.id.TextView06, R.id.TextView07,
                    R.id.TextView09, R.id.TextView099, R.id.TextView0666};
            // An id missing from the layout yields null, which fails the instanceof check, so that
            // id is skipped instead of crashing.
            for (int id : textIds) {
                int color = themeConfig.endColor;
                android.view.View v = findViewById(id);
                if (v instanceof TextView) {
                    ((TextView) v).setTextColor(color);
                }
            }

            // Colora la textView14
            int lineColor = ColorHelper.withAlpha(0.30f, themeConfig.endColor);
            // The divider gets endColor passed through ColorHelper.withAlpha with factor 0.30.
            android.view.View line = findViewById(R.id.textView14);
            if (line != null) {
                line.setBackgroundColor(lineColor);
            }

            // Colora le icone ImageView
            int[] ivIds = {R.id.ImageView08, R.id.ImageView07, R.id.ImageView09,
                    R.id.ImageView099, R.id.ImageView0777};
            for (int id : ivIds) {
                View v = findViewById(id);
                if (v instanceof ImageView) {
                    AppUtils.tintImageColor((ImageView)v, themeConfig.midColor);
                }
            }
        }

    }

    /**
     * Stores the new palette index, refreshes the previews, saves it as flag 20 and then asks
     * every placed widget to redraw; for example colorIndex 2 paints the swatch #ea4c88.
     */
    public final void setSelectedColor(int colorIndex) {
        selectedColorIndex = colorIndex;
        updateColorPreview();
        database.setFlag(20, selectedColorIndex);

        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this);
        // Setting the class makes the broadcast go only to BabyMCWidget, and the extras list every
        // widget id of that provider so all of them refresh.
        Intent updateIntent = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        updateIntent.setClass(this, BabyMCWidget.class);
        int[] widgetIds = appWidgetManager.getAppWidgetIds(
                new ComponentName(this, BabyMCWidget.class));
        updateIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, widgetIds);
        sendBroadcast(updateIntent);
    }

    /**
     * INVISIBLE rather than GONE keeps the labels' space in the layout, so toggling them does not
     * shift the preview.
     */
    public final void updateLabelVisibility(){

        if(showLabels == 0){

            label1.setVisibility(View.INVISIBLE);
            label2.setVisibility(View.INVISIBLE);
            label3.setVisibility(View.INVISIBLE);
            textView10Secondary.setVisibility(View.INVISIBLE);
        }
        else {

            label1.setVisibility(View.VISIBLE);
            label2.setVisibility(View.VISIBLE);
            label3.setVisibility(View.VISIBLE);
            textView10Secondary.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Both preview images are tinted through AppUtils.applyOverlayColorIndex, then the swatch gets
     * the hex color for the index; an index outside 0..16 matches no branch and leaves the
     * swatch's previous background.
     */
    public final void updateColorPreview() {
        ImageView backgroundImageView = (ImageView) findViewById(R.id.ImageView06);
        ImageView imageView = (ImageView) findViewById(R.id.imageView3_s2);

        AppUtils.applyOverlayColorIndex(backgroundImageView,selectedColorIndex);

        AppUtils.applyOverlayColorIndex(imageView,selectedColorIndex);

        if (selectedColorIndex == 0) {
            colorPreview.setBackgroundColor(Color.parseColor("#ffffff"));
        } else if (selectedColorIndex == 1) {
            colorPreview.setBackgroundColor(Color.parseColor("#3bbec0"));
        } else if (selectedColorIndex == 2) {
            colorPreview.setBackgroundColor(Color.parseColor("#ea4c88"));
        } else if (selectedColorIndex == 3) {
            colorPreview.setBackgroundColor(Color.parseColor("#4d6db0"));
        } else if (selectedColorIndex == 4) {
            colorPreview.setBackgroundColor(Color.parseColor("#a35a9b"));
        } else if (selectedColorIndex == 5) {
            colorPreview.setBackgroundColor(Color.parseColor("#825e51"));
        } else if (selectedColorIndex == 6) {
            colorPreview.setBackgroundColor(Color.parseColor("#eac248"));

        } else if (selectedColorIndex == 7) {
            colorPreview.setBackgroundColor(Color.parseColor("#000000"));

        } else if (selectedColorIndex == 8) {
            colorPreview.setBackgroundColor(Color.parseColor("#bd4036"));

        } else if (selectedColorIndex == 9) {
            colorPreview.setBackgroundColor(Color.parseColor("#e16088"));

        } else if(selectedColorIndex == 10){
            colorPreview.setBackgroundColor(Color.parseColor("#009688"));

        }
        else if(selectedColorIndex == 11){
            colorPreview.setBackgroundColor(Color.parseColor("#65b068"));

        }
        else if(selectedColorIndex == 12){
            colorPreview.setBackgroundColor(Color.parseColor("#ffb343"));

        }
        else if(selectedColorIndex == 13){
            colorPreview.setBackgroundColor(Color.parseColor("#607d8b"));

        }
        else if(selectedColorIndex == 14){
            colorPreview.setBackgroundColor(Color.parseColor("#3da1d8"));

        }
        else if(selectedColorIndex == 15){
            colorPreview.setBackgroundColor(Color.parseColor("#dd5c5c"));

        }
        else if(selectedColorIndex == 16){
            colorPreview.setBackgroundColor(Color.parseColor("#96525c"));

        }

    }

    /**
     * Closes the helper opened in onCreate; the null check covers a destroy that happens before
     * onCreate assigned it.
     */
    @Override public final void onDestroy() { if (database != null) database.close(); super.onDestroy(); }
}
