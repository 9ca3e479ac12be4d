/*
 * Builds the settings screen from the stored couple row, or from a new ThemeStyle holding only
 * AppUtils.coupleId when none is stored, and from stored flags. Each row is handed to a listener
 * class from app.couple.ui together with an action number, and those listeners work back through
 * the public fields and methods here. While the screen is alive it stays published in
 * AppUtils.settingActivity. The crop result writes an app file and a widget copy of a photo and
 * updates the couple row in memory, and pendingChange records that something changed.
 */
package princ.lifestyle.CoupleWidget;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.os.LocaleListCompat;

import com.theartofdev.edmodo.cropper.CropImage;

import java.util.ArrayList;
import java.util.Calendar;

import app.couple.ui.AppUtils;
import app.couple.ui.BackCallback;
import app.couple.ui.ColorTheme;
import app.couple.ui.CoupleDatabase;
import app.couple.ui.DateSetListener;
import app.couple.ui.IntTriple;
import app.couple.ui.PhotoPickCallback;
import app.couple.ui.SettingClickListener;
import app.couple.ui.SettingClickListener2;
import app.couple.ui.SettingClickListener3;
import app.couple.ui.SettingToggleListener;
import app.couple.ui.ThemeStyle;
import core.BitmapUtils;

/**
 * Settings of the shown profile (drawer item 4, request 11): the couple's names, start date and
 * photos, whether the first day counts as day 0 (flag 15), the widget's look and the status-bar
 * notification, breaks, the app lock, the reminders and the language. Leaving with a change saves
 * the couple and answers RESULT_OK, so the home is rebuilt.
 */
public class SettingActivity extends AppCompatActivity {

    /** Language tags offered in the language list; "" follows the phone. */
    public static final String[] LANGUAGE_TAGS = {"", "ko", "en", "ja", "zh-TW", "fr", "de", "pt", "ru", "es", "it"};

    /**
     * prefStore and database are the same CoupleDatabase, closed once in onDestroy.
     */
    public CoupleDatabase prefStore;
    public CoupleDatabase database;
    /**
     * The couple row being edited: hint and description fill the two name fields, iconSmall and
     * iconLarge the left and right photos, and name and label hold those photos' file names.
     */
    public ThemeStyle coupleData;
    /** The start date as stored when the screen opened; a save compares the edited date with it. */
    public Calendar calendar;
    /**
     * True when no stored row was found for AppUtils.coupleId.
     */
    public boolean isNewData = false;
    /**
     * Set by setSelectedStyle and by a saved photo.
     */
    public boolean pendingChange = false;
    /**
     * May be null; applyTheme then leaves the layout's own colours.
     */
    public ColorTheme theme;

    /** Flag 15 now and as it was stored: 1 counts the start day as day 0, 0 as day 1. */
    public int iconStyleValue;
    /**
     * Kept apart from iconStyleValue so the value at open is still known after a toggle.
     */
    public int iconStyleSaved;
    /**
     * Flag 3, default 0; 1 shows the breaks in the widget preview.
     */
    public int breakMode;
    /**
     * Flag 4, colouring the preview header and the break texts.
     */
    public int defaultTextColor;
    /**
     * Flag 13, default white; selectedColor starts equal to it.
     */
    public int iconTintColor;
    public int selectedColor;

    public EditText name1Input;
    public EditText name2Input;
    public TextView dateButton;
    public CircleImageView leftPhoto;
    public CircleImageView rightPhoto;

    public View previewBackground;
    public TextView headerLabel;
    public TextView previewDaysLabel;
    public TextView previewDaysCopy;
    public TextView textViewBreakTitle;
    public TextView textViewBreakValue;
    public TextView textViewBreakTitleSub;
    public TextView textViewBreakValueSub;

    public ImageView coupleIcon;
    public ImageView topLeftIcon;
    public ImageView topRightIcon;
    public ImageView bottomLeftIcon;
    public ImageView bottomRightIcon;
    public ImageView mainPhotoButton;
    public ImageView breakToggleIcon;
    public ImageView optionIcon;
    public ImageView extraIcon;

    /**
     * The gallery uses PhotoPickCallback mode 2, and the start-date picker uses DateSetListener
     * mode 0.
     */
    public ActivityResultLauncher<PickVisualMediaRequest> galleryPicker;
    public DatePickerDialog.OnDateSetListener startDateListener;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        AppUtils.applyWindowColor(this, findViewById(R.id.rootView), Color.WHITE);
        // Published until onDestroy clears it.
        AppUtils.settingActivity = this;

        prefStore = new CoupleDatabase(this);
        database = prefStore;
        coupleData = prefStore.findCouple(AppUtils.coupleId);
        if (coupleData == null) {
            isNewData = true;
            coupleData = new ThemeStyle();
            coupleData.id = AppUtils.coupleId;
        }
        // A clone, so edits to coupleData.date do not move this saved start date.
        calendar = (Calendar) coupleData.date.clone();
        // Flag 15 counts as 1 while unset.
        iconStyleValue = prefStore.getFlag(15, 1);
        iconStyleSaved = iconStyleValue;
        breakMode = prefStore.getFlag(3, 0);
        defaultTextColor = prefStore.getFlag(4, Color.parseColor("#ec5564"));
        iconTintColor = prefStore.getFlag(13, Color.WHITE);
        selectedColor = iconTintColor;
        theme = AppUtils.loadTheme(this, prefStore);

        galleryPicker = registerForActivityResult(new ActivityResultContracts.PickVisualMedia(), new PhotoPickCallback(this, 2));
        startDateListener = new DateSetListener(this, 0);

        name1Input = findViewById(R.id.editName1);
        name2Input = findViewById(R.id.editName2);
        name1Input.setText(coupleData.hint);
        name2Input.setText(coupleData.description);
        dateButton = findViewById(R.id.btnStartDate);
        dateButton.setText(AppUtils.formatDate(coupleData.date, false));
        leftPhoto = findViewById(R.id.settingPhotoLeft);
        rightPhoto = findViewById(R.id.settingPhotoRight);
        if (coupleData.iconSmall != null) leftPhoto.setImageBitmap(coupleData.iconSmall);
        if (coupleData.iconLarge != null) rightPhoto.setImageBitmap(coupleData.iconLarge);

        previewBackground = findViewById(R.id.previewLine);
        headerLabel = findViewById(R.id.previewHeader);
        previewDaysLabel = findViewById(R.id.previewDays);
        previewDaysCopy = findViewById(R.id.previewDaysCopy);
        // rows 0 gives the days label, anything else the years-months-days label; the copy takes
        // the same text.
        previewDaysLabel.setText(coupleData.rows == 0 ? R.string.widget_preview_days : R.string.widget_preview_ymd);
        previewDaysCopy.setText(previewDaysLabel.getText().toString());
        previewDaysLabel.setTextColor(coupleData.textColor);
        previewDaysCopy.setTextColor(coupleData.textColor);
        // The preview line uses the couple's text colour as its background.
        previewBackground.setBackgroundColor(coupleData.textColor);
        headerLabel.setBackgroundColor(defaultTextColor);
        ImageView avatarA = findViewById(R.id.previewIconLeft);
        ImageView avatarB = findViewById(R.id.previewIconRight);
        TextView iconLabel = findViewById(R.id.previewIconLabel);
        // Both preview avatars and the label take the icon tint, so the icon-colour row can
        // recolour all three.
        avatarA.setColorFilter(iconTintColor);
        avatarB.setColorFilter(iconTintColor);
        iconLabel.setBackgroundColor(iconTintColor);

        textViewBreakTitle = findViewById(R.id.textViewBreakTitle);
        textViewBreakValue = findViewById(R.id.textViewBreakValue);
        textViewBreakTitleSub = findViewById(R.id.textViewBreakTitleSub);
        textViewBreakValueSub = findViewById(R.id.textViewBreakValueSub);

        // Each icon field holds the check of the view it reads, e.g. coupleIcon the zero-day check
        // and mainPhotoButton the status-bar check; applyTheme draws them.
        coupleIcon = findViewById(R.id.checkZeroDay);
        topLeftIcon = findViewById(R.id.checkCouplePhoto);
        topRightIcon = findViewById(R.id.checkYmd);
        bottomLeftIcon = findViewById(R.id.checkMonths);
        bottomRightIcon = findViewById(R.id.checkPassword);
        mainPhotoButton = findViewById(R.id.checkStatusBar);
        breakToggleIcon = findViewById(R.id.checkBreak);
        optionIcon = findViewById(R.id.checkPastDays);

        // Each row passes its SettingClickListener2 action: 0 flag 15, 1 years-months-days, 2 months,
        // 3 app lock, 4 couple photo, 5 widget colour, 6 widget heart, 7 day colour, 8 save, 9 and
        // 11 the photos, 10 widget settings, 12 start date, 14 status bar, 15 breaks on the widget,
        // 16 text colour, 17 past anniversaries.
        int[][] rows = {{R.id.rowZeroDay, 0}, {R.id.rowYmd, 1}, {R.id.rowMonths, 2}, {R.id.rowPassword, 3},
                {R.id.rowCouplePhoto, 4}, {R.id.rowWidgetColor, 5}, {R.id.rowWidgetHeart, 6}, {R.id.rowDayColor, 7},
                {R.id.btnSave, 8}, {R.id.settingPhotoLeft, 9}, {R.id.rowWidgetSetting, 10}, {R.id.settingPhotoRight, 11},
                {R.id.btnStartDate, 12}, {R.id.rowStatusBar, 14}, {R.id.rowBreakOnWidget, 15}, {R.id.rowTextColor, 16},
                {R.id.rowPastDays, 17}};
        // Binds every row of the table above to its action number.
        for (int[] row : rows) {
            findViewById(row[0]).setOnClickListener(new SettingClickListener2(this, row[1]));
        }
        findViewById(R.id.rowIconColor).setOnClickListener(new SettingClickListener3(this, avatarA, avatarB, iconLabel, 0));
        findViewById(R.id.rowChangeText).setOnClickListener(new SettingClickListener(this, 0));
        findViewById(R.id.rowBreaks).setOnClickListener(new SettingClickListener(this, 1));
        findViewById(R.id.rowLanguage).setOnClickListener(new SettingClickListener(this, 2));
        CompoundButton cardReminder = findViewById(R.id.switchCardReminder);
        // The card reminder (flag 88) is on while unset; the tree reminder (flag 5166) is off
        // while unset.
        cardReminder.setChecked(prefStore.getFlag(88, 1) == 1);
        cardReminder.setOnCheckedChangeListener(new SettingToggleListener(this, 1));
        CompoundButton treeReminder = findViewById(R.id.switchTreeReminder);
        treeReminder.setChecked(prefStore.getFlag(5166, 0) == 1);
        treeReminder.setOnCheckedChangeListener(new SettingToggleListener(this, 4));
        // The back button goes through the dispatcher, so BackCallback 3 handles both it and
        // system back.
        findViewById(R.id.btnBack).setOnClickListener(v -> getOnBackPressedDispatcher().onBackPressed());
        getOnBackPressedDispatcher().addCallback(this, new BackCallback(this, 3));

        // Both calls need the views found above, so they run last.
        applyTheme();
        setBreakVisibility();
    }

    /** Draws a check icon of a setting: checked while value is 1, in the colour of the couple's kind. */
    public final void setCheckIcon(ImageView icon, int kind, int value) {
        AppUtils.applyThemePreview(icon, kind, value);
    }

    /** Draws every check icon again, after the couple's colour kind changed. */
    public final void applyTheme() {
        // The checks read coupleData.columns for the couple photo, rows for years-months-days,
        // scale for months, offset for the app lock, flag 28 for the status bar and flag 31 for
        // past anniversaries.
        int kind = coupleData.kind;
        setCheckIcon(coupleIcon, kind, iconStyleValue);
        setCheckIcon(topLeftIcon, kind, coupleData.columns);
        setCheckIcon(topRightIcon, kind, coupleData.rows);
        setCheckIcon(bottomLeftIcon, kind, coupleData.scale);
        setCheckIcon(bottomRightIcon, kind, coupleData.offset);
        setCheckIcon(mainPhotoButton, kind, prefStore.getFlag(28, 1));
        setCheckIcon(breakToggleIcon, kind, breakMode);
        setCheckIcon(optionIcon, kind, prefStore.getFlag(31, 1));
        if (theme != null) {
            findViewById(R.id.rootView).setBackgroundColor(theme.startColor);
            AppUtils.tintImage((ImageView) findViewById(R.id.btnBack), theme.midColor);
        }
    }

    /** The heart of the widget chosen in the heart dialog (0 .. 71), kept as the couple's size (flag 800). */
    public final void setSelectedStyle(int style) {
        // Only records the change; the screen is not redrawn here.
        pendingChange = true;
        coupleData.size = style;
    }

    /** The widget preview shows the breaks (flag 3 on): their days and the open one. */
    public final void setBreakVisibility() {
        // Hidden texts still take the colour, so they show in it once visible.
        int visibility = breakMode == 1 ? View.VISIBLE : View.GONE;
        TextView[] texts = {textViewBreakTitle, textViewBreakValue, textViewBreakTitleSub, textViewBreakValueSub};
        for (TextView text : texts) {
            text.setVisibility(visibility);
            text.setTextColor(defaultTextColor);
        }
        // With breaks off, the stored breaks are never read.
        if (breakMode != 1) return;
        ArrayList<IntTriple> breaks = prefStore.getCoupleBreaks(AppUtils.coupleId);
        int days = 0;
        // Sums every break, e.g. breaks of 3 and 4 days show "-7" followed by the day unit.
        for (IntTriple b : breaks) days += CoupleDatabase.breakDays(b);
        textViewBreakTitle.setText(R.string.break_history_title);
        textViewBreakValue.setText("-" + days + AppUtils.getDayUnit(this, days));
        // The open break's badge and date (from its second value); with no open break both texts
        // are blank.
        IntTriple open = CoupleDatabase.findActiveBreak(breaks);
        textViewBreakTitleSub.setText(open != null ? getString(R.string.break_badge) : "");
        textViewBreakValueSub.setText(open != null ? AppUtils.formatDate(AppUtils.toCalendar(open.second), false) : "");
    }

    /** The place of the app's language in LANGUAGE_TAGS, 0 when it follows the phone. */
    public static int getLanguageIndex() {
        LocaleListCompat locales = AppCompatDelegate.getApplicationLocales();
        // No app locale set means the phone's language, index 0.
        if (locales.isEmpty()) return 0;
        String tag = locales.toLanguageTags();
        // Starts at 1 because every tag starts with the empty tag. The match is by prefix, so
        // "en-US" gives "en" and a tag matching none gives 0.
        for (int i = 1; i < LANGUAGE_TAGS.length; i++) {
            if (tag.startsWith(LANGUAGE_TAGS[i])) return i;
        }
        return 0;
    }

    public final String[] getLanguageNames() {
        String[] names = new String[LANGUAGE_TAGS.length];
        // Index 0 comes from a string resource; the others are named in their own language, e.g.
        // "de" as "Deutsch".
        names[0] = getString(R.string.setting_language_system);
        for (int i = 1; i < LANGUAGE_TAGS.length; i++) {
            java.util.Locale locale = java.util.Locale.forLanguageTag(LANGUAGE_TAGS[i]);
            names[i] = locale.getDisplayName(locale);
        }
        return names;
    }

    /** A cropped profile photo (request 203) becomes the left (pickMode 1) or the right (2) photo. */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only a successful crop (request 203) is handled; a cancel or another request changes
        // nothing.
        if (requestCode != 203 || resultCode != RESULT_OK) return;
        Uri uri = CropImage.getActivityResult(intent).getUri();
        // A missing uri or an image that fails to decode or resize stops here, before
        // pendingChange is set.
        Bitmap bitmap = uri == null ? null : BitmapUtils.resizeProfile(BitmapFactory.decodeFile(uri.getPath()));
        if (bitmap == null) return;
        pendingChange = true;
        // AppUtils.pickMode 1 means the left photo; any other value means the right.
        boolean left = AppUtils.pickMode == 1;
        String name = AppUtils.imageFileName(coupleData.id, left ? 1 : 2);
        // Saved at quality 90 under the couple's image name for that side.
        BitmapUtils.saveToFile(this, bitmap, name, 90);
        // The widget copy's prefix depends on the couple id, e.g. id 3 and the left photo give
        // "CoupleWidgetC3leftw.png", and id 1 and the right photo give "CoupleWidgetrightw.png".
        String prefix = coupleData.id == 2 ? "CoupleWidgetC2" : coupleData.id == 3 ? "CoupleWidgetC3" : "CoupleWidget";
        BitmapUtils.saveWidgetFile(this, bitmap, prefix + (left ? "leftw.png" : "rightw.png"));
        if (left) {
            coupleData.name = name;
            coupleData.iconSmall = bitmap;
            leftPhoto.setImageBitmap(bitmap);
        } else {
            coupleData.label = name;
            coupleData.iconLarge = bitmap;
            rightPhoto.setImageBitmap(bitmap);
        }
    }

    @Override
    public final void onDestroy() {
        // Cleared only while it still points here, so a newer screen's entry is kept.
        if (AppUtils.settingActivity == this) AppUtils.settingActivity = null;
        // Closes the one database behind both prefStore and database.
        if (prefStore != null) prefStore.close();
        super.onDestroy();
    }
}
