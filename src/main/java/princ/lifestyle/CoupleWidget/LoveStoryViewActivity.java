/*
 * Shows one stored entry in detail. onCreate reads the "ID" extra and loads that entry from
 * CoupleDatabase for AppUtils.coupleMode. It then fills the two text views, sizes and loads a
 * cover image from app storage, and draws the sticker held in AppUtils.selectedSticker. Last, it
 * recolours the screen with a saved ColorTheme, which overrides the white tint applied under a
 * dark theme. Share, edit, delete, close and long-click actions are handed to listener objects
 * that receive this activity and an action code. The database opened here is closed in onDestroy.
 */
package princ.lifestyle.CoupleWidget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.Calendar;

import app.couple.ui.AppUtils;
import app.couple.ui.ColorTheme;
import app.couple.ui.CoupleDatabase;
import app.couple.ui.DateFormatter;
import app.couple.ui.DateSelection;
import app.couple.ui.DialogClickListener5;
import app.couple.ui.ItemLongClickListener3;
import app.couple.ui.LoveStoryClickListener;
import app.couple.ui.OrderedEntry;

import app.ui.DpUtil;

public class LoveStoryViewActivity extends AppCompatActivity
{
    public static final int INITIAL_VALUE = 0x0;
    public ImageView coverView;
    /**
     * Date parts copied from story.timestamp; month is 1..12, not Calendar's zero-based value.
     */
    public int year, month, day;
    public RelativeLayout stickerLayout;
    public ImageView stickerSmallView, stickerLargeView;
    public DateSelection sticker;
    public CoupleDatabase dataStore;
    public OrderedEntry story;
    public TextView dateView, namesView;
    /**
     * -1 when the launching intent carries no "ID" extra.
     */
    public int storyId;
    public boolean isDarkTheme;
    public ColorTheme theme;
    /**
     * 80dp in pixels; given to stickerLayout only when a sticker is shown, otherwise that layout
     * stays at height 0.
     */
    public int stickerHeightPx;
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.detail_view);

        AppUtils.styleRootView(this, findViewById(R.id.rootView), Color.WHITE);


        AppUtils.setStateFlag(false);
        // Check the Light/Dark Theme
        isDarkTheme = AppUtils.isDarkTheme(this);

        ////////////Height of the Large Sticker
        stickerHeightPx = DpUtil.instance.dpToPx(80.0F);

        Intent intent = getIntent();
        // The id is passed unchecked to getDiaryEntry, so the -1 default reaches the lookup as-is.
        storyId = intent.getIntExtra("ID", -1);


        dataStore = new CoupleDatabase(this);
        story = dataStore.getDiaryEntry(AppUtils.coupleMode, storyId);

        Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        final int deviceWidth = display.getWidth();


        dateView = findViewById(R.id.textView1);
        coverView = findViewById(R.id.imageView55);
        // textView1 gets text built from the entry's title and tag, while editText1 below gets the
        // timestamp's date.
        dateView.setText(DateFormatter.format(this, story.title, story.tag, true));
        dateView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);

        namesView = findViewById(R.id.editText1);

        year = story.timestamp.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so March comes back as 2 and is stored as 3.
        month = story.timestamp.get(Calendar.MONTH) + 1;
        day = story.timestamp.get(Calendar.DATE);

        namesView.setText(AppUtils.formatDate(story.timestamp));

        RelativeLayout share_layout = (RelativeLayout) findViewById(R.id.RelativeLayout03);
        // The three action layouts share one listener class and differ only by code: 1 here, 0 for
        // edit_layout, 2 for delete_layout.
        share_layout.setOnClickListener(new LoveStoryClickListener(this, 1));

        RelativeLayout edit_layout = (RelativeLayout) findViewById(R.id.RelativeLayout01);
        edit_layout.setOnClickListener(new LoveStoryClickListener(this, 0));

        RelativeLayout delete_layout = (RelativeLayout) findViewById(R.id.button4);
        delete_layout.setOnClickListener(new LoveStoryClickListener(this, 2));

        ImageView close = findViewById(R.id.closeBtn);
        close.setOnClickListener(new DialogClickListener5(this, 4));

        // Dark theme whitens the close button and three icons; if a theme loads further down,
        // these tints are replaced.
        if(isDarkTheme)
        {
            close.setColorFilter(Color.parseColor("#ffffff"));
            ImageView image01 = findViewById(R.id.imageView4);
            ImageView image02 = findViewById(R.id.ImageView01);
            ImageView image03 = findViewById(R.id.ImageView02);
            AppUtils.tintWithHex(image01,"#ffffff");
            AppUtils.tintWithHex(image02,"#ffffff");
            AppUtils.tintWithHex(image03,"#ffffff");
        }

        // The cover is only set up when note names a file; otherwise coverView keeps its layout
        // height and gets no long-click action.
        if (story.note != null && !story.note.isEmpty())
        {
            Display display1 =
                    ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

            int width = 0;

                Point size = new Point();
                display1.getSize(size);
                width = size.x;


            ViewGroup.LayoutParams params = coverView.getLayoutParams();
            // Height follows width by sortDirection: 1 gives 2/3 (1080 -> 720), 2 gives a square,
            // any other value 4/3 (1080 -> 1440). Multiplying before dividing keeps integer
            // division from losing more than the remainder.
            if(story.sortDirection == 1) {
                params.height = (int) (width * 2 / 3);
            }
            else if (story.sortDirection == 2) {
                params.height = width;
            }
            else
                params.height = (int) (width * 4 / 3);

            coverView.setLayoutParams(params);

            // note is a file name resolved against the app's private files directory.
            File imgFile = new File(this.getFilesDir(), story.note );

                Glide.with(this)
                        .load(imgFile).into(coverView);

                coverView .setOnLongClickListener(new ItemLongClickListener3(this, 1));
        }

        stickerLayout = (RelativeLayout)findViewById(R.id.rlSticker);
        stickerLargeView = findViewById(R.id.imageView366);
        stickerSmallView = findViewById(R.id.imageView36);

        // Collapse the sticker area and hide both views first, so nothing shows when no sticker is
        // selected.
        ViewGroup.LayoutParams sticker_params = stickerLayout.getLayoutParams();
        sticker_params.height = 0;
        stickerLayout.setLayoutParams(sticker_params);

        stickerLargeView.setVisibility(View.INVISIBLE);
        stickerSmallView.setVisibility(View.INVISIBLE);

        // sticker.month carries the sticker code and sticker.year its tint colour, as they are
        // used below.
        if(AppUtils.selectedSticker != null) //draw sticker on top
        {
            sticker = AppUtils.selectedSticker;

            // codes from 10000 up are drawn over a sticker backing
            if(sticker.month < 10000) {

                // Codes under 10000 draw a single tinted icon in the small view.
                stickerLargeView.setVisibility(View.INVISIBLE);

                stickerSmallView.setVisibility(View.VISIBLE);
                stickerSmallView.setImageResource(AppUtils.getStickerIconRes(sticker.month));
                AppUtils.tintWithColor(stickerSmallView, sticker.year);
            }
            else {

                // Codes from 10000 tint a backing image and draw the overlay at code minus 10000
                // on top, so 10003 selects overlay 3; clearing the small view's filter keeps a
                // tint from the other branch off the overlay.
                stickerLargeView.setVisibility(View.VISIBLE);
                stickerLargeView.setImageResource(R.drawable.stiker_back);

                AppUtils.tintWithColor(stickerLargeView, sticker.year);

                stickerSmallView.setColorFilter(null);
                stickerSmallView.setVisibility(View.VISIBLE);
                stickerSmallView.setImageResource(AppUtils.getStickerOverlayRes(sticker.month - 10000));
            }



            // Give the area its 80dp height back now that it has content.
            ViewGroup.LayoutParams stickerParams = stickerLayout.getLayoutParams();
            stickerParams.height = stickerHeightPx;
            stickerLayout.setLayoutParams(stickerParams);
        }

            theme = AppUtils.loadColorTheme(this, dataStore);

            // With no saved theme the screen keeps its default or dark-theme colours; this return
            // ends onCreate.
            if (theme == null) {
                return;
            }

            int colorStart = theme.startColor;
            int colorEnd = theme.endColor;
            int color = theme.midColor;

            View root = findViewById(R.id.rootView);
            // startColor fills the background, midColor tints the close button and icons, endColor
            // colours both text views.
            root.setBackgroundColor(colorStart);

            ImageView close_tag = findViewById(R.id.closeBtn);
            AppUtils.tintWithColor(close_tag, color);

            ImageView image01_tag = findViewById(R.id.imageView4);
            ImageView image02_tag = findViewById(R.id.ImageView01);
            ImageView image03_tag = findViewById(R.id.ImageView02);


            AppUtils.tintWithColor(image01_tag, color);
            AppUtils.tintWithColor(image02_tag, color);
            AppUtils.tintWithColor(image03_tag, color);

            TextView selfName_tag = findViewById(R.id.editText1);
            TextView partnerName_tag = findViewById(R.id.textView1);

            selfName_tag.setTextColor(colorEnd );
            partnerName_tag.setTextColor(colorEnd);

    }

    /**
     * Closes the database opened in onCreate; the null check covers an onCreate that failed before
     * assigning it.
     */
    @Override public final void onDestroy() { if (dataStore != null) dataStore.close(); super.onDestroy(); }
}
