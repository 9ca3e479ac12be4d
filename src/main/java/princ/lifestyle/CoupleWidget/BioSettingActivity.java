package princ.lifestyle.CoupleWidget;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Calendar;

import app.couple.ui.AppUtils;
import app.couple.ui.BioDateSetListener;
import app.couple.ui.BioSettingClickListener;
import app.couple.ui.CalendarSettings;
import app.couple.ui.ColorTheme;
import app.couple.ui.CoupleDatabase;
import app.couple.ui.ThemeStyle;

/**
 * The couple's two birthdays (the CoupleDate row of the shown profile), which the biorhythm and
 * the fortune read, and whether the home list shows them as anniversaries (flag 6). Opened with
 * IsBio from the biorhythm, it opens the biorhythm after saving.
 */
public class BioSettingActivity extends AppCompatActivity {

    public CoupleDatabase database;
    public final Calendar firstDate = Calendar.getInstance();
    public final Calendar secondDate = Calendar.getInstance();
    public TextView startText;
    public TextView endText;
    public BioDateSetListener startDateListener;
    public BioDateSetListener endDateListener;
    public boolean openBioAfterSave = false;
    /** The birthdays are shown on the home list (flag 6). */
    public boolean toggled = true;
    public View panel;
    /** The switch's colour while on. */
    public int accentColor;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bio_setting);
        AppUtils.applyInsets(this, findViewById(R.id.rootView), -1);
        database = new CoupleDatabase(this);
        openBioAfterSave = getIntent().getBooleanExtra("IsBio", false);

        ColorTheme theme = AppUtils.loadThemeColors(this, database);
        accentColor = theme != null ? theme.midColor : getColor(R.color.saju_accent);

        // Without a row yet, both pickers start at 1 January 2000.
        CalendarSettings dates = database.getCoupleDate(AppUtils.coupleId);
        if (dates != null) {
            firstDate.setTimeInMillis(dates.startDate.getTimeInMillis());
            secondDate.setTimeInMillis(dates.endDate.getTimeInMillis());
        } else {
            firstDate.set(2000, Calendar.JANUARY, 1);
            secondDate.set(2000, Calendar.JANUARY, 1);
        }
        ThemeStyle couple = database.getThemeStyle(AppUtils.coupleId);
        if (couple != null) {
            ((TextView) findViewById(R.id.leftNameTv)).setText(couple.hint);
            ((TextView) findViewById(R.id.rightNameTv)).setText(couple.description);
        }

        startText = findViewById(R.id.startDateTv);
        endText = findViewById(R.id.endDateTv);
        startText.setText(AppUtils.formatDate(firstDate, false));
        endText.setText(AppUtils.formatDate(secondDate, false));
        startDateListener = new BioDateSetListener(this, 0);
        endDateListener = new BioDateSetListener(this, 1);

        panel = findViewById(R.id.birthdayTogglePanel);
        toggled = database.getFlag(6, 1) == 1;
        updatePanel(panel, accentColor, toggled ? 1 : 0);

        findViewById(R.id.closeBtn).setOnClickListener(v -> finish());
        findViewById(R.id.birthdayToggleRow).setOnClickListener(new BioSettingClickListener(this, 0));
        findViewById(R.id.saveBtn).setOnClickListener(new BioSettingClickListener(this, 1));
        startText.setOnClickListener(new BioSettingClickListener(this, 2));
        endText.setOnClickListener(new BioSettingClickListener(this, 3));
    }

    /** Keeps the birthday switch (flag 6: 1 shown on the home list, 0 not). */
    public final void applyToggle(int state) {
        database.setFlag(6, state);
        AppUtils.setNeedsRefresh(true);
    }

    /** Draws the switch: the colour and "ON" while on (state 1), grey and "OFF" while off. */
    public final void updatePanel(View panel, int color, int state) {
        panel.setBackgroundTintList(ColorStateList.valueOf(state == 1 ? color : Color.parseColor("#BBBBBB")));
        ((TextView) panel).setText(state == 1 ? R.string.bio_setting_on : R.string.bio_setting_off);
    }

    @Override public final void onDestroy() { if (database != null) database.close(); super.onDestroy(); }
}
