/*
 * Lists the saved love cards in a RecyclerView, shows their count as the title and hides the
 * empty-state text when there is at least one card. Colours come first from dark mode and then
 * from the stored ColorTheme. When a theme is present, its tints override the dark-mode white on
 * the close and planet icons.
 */
package princ.lifestyle.CoupleWidget;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.measurement.ActionCallback;

import app.couple.ui.ActionDispatcher;
import app.couple.ui.AppUtils;
import app.couple.ui.ColorTheme;
import app.couple.ui.CoupleDatabase;
import app.couple.ui.LoveCardAdapter;
import app.couple.ui.ScrollLockLayoutManager;

public class LoveCardListActivity extends AppCompatActivity {
    public RecyclerView ryView;
    public TextView tvTitle, textView;
    public ArrayList loveCards;
    public LoveCardAdapter mRVIatator;
    public ColorTheme colorTheme = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.love_card_list);

        AppUtils.applyWindowInsets(this, findViewById(R.id.rootView), -1);

        // initialize
        ImageView close = (ImageView)findViewById(R.id.prCloseBtn);
        close.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        tvTitle = findViewById(R.id.tvTitle);
        textView = findViewById(R.id.textView39);

        CoupleDatabase db = new CoupleDatabase(this);
        loveCards = db.loadLoveCards();
        // Concatenating with an empty string passes a String, so setText does not treat the count
        // as a resource id.
        tvTitle.setText("" + loveCards.size());
        // With no cards, the empty-state text stays visible as laid out.
        if(loveCards.size() > 0){
            textView.setVisibility(View.INVISIBLE);
        }

        ryView = (RecyclerView)findViewById(R.id.ryView);

        mRVIatator = new LoveCardAdapter(this, loveCards);
        ryView.setAdapter(mRVIatator);

        ryView.setLayoutManager(new ScrollLockLayoutManager(1, 0));

        mRVIatator.selectionListener = new ActionDispatcher(this,4);
        mRVIatator.iconLoader = new ActionCallback(13);

        if(AppUtils.isDarkMode(this)){
            AppUtils.tintImageHex(close, "#ffffff");

            ImageView planetIconIV = (ImageView)findViewById(R.id.imageView34);
            AppUtils.tintImageHex(planetIconIV, "#ffffff");
        }

        colorTheme = AppUtils.loadColorTheme(this,db);
        // Without a stored theme, the screen keeps its layout colours and any dark-mode tints.
        if(colorTheme==null) { return; }

        findViewById(R.id.rootView).setBackgroundColor(colorTheme.startColor);

        ImageView closeIV = (ImageView)findViewById(R.id.prCloseBtn);
        AppUtils.tintImage(closeIV,colorTheme.midColor);

        TextView titleTV = (TextView)findViewById(R.id.tvTitle);
        titleTV.setTextColor(colorTheme.endColor);

        ImageView planetIconIV = (ImageView)findViewById(R.id.imageView34);
        AppUtils.tintImage(planetIconIV,colorTheme.endColor);

        TextView lineTV = (TextView)findViewById(R.id.textViewLine);
        lineTV.setBackgroundColor(colorTheme.endColor);
        // The separator uses the theme's end colour at 40% opacity.
        lineTV.setAlpha(0.40f);

    }
}
