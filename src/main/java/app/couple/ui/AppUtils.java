package app.couple.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.LocaleList;
import android.os.SystemClock;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.os.LocaleListCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieProperty;
import com.airbnb.lottie.SimpleColorFilter;
import com.airbnb.lottie.model.KeyPath;
import com.airbnb.lottie.value.LottieValueCallback;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

/**
 * The app's static hub: shared state of the running app and the helpers that screens, widgets, alarms and
 * services call.
 */
public class AppUtils {

    // ---------------------------------------------------------------------------------------------
    // State of one launch. LoadingActivity resets these on every start.
    // ---------------------------------------------------------------------------------------------

    public static boolean launched = false;
    public static int errorCount = 0;
    public static Object pendingData = null;
    public static Activity loadingActivity = null;
    public static ArrayList<Object> pendingList = new ArrayList<>();
    public static ArrayList<Object> loadedList = new ArrayList<>();
    public static ArrayList<Object> cachedList = new ArrayList<>();
    public static boolean dataLoaded = false;
    public static Object selectedItem = null;
    // No Application subclass registers itself here, so the opening ad is skipped while it is null.
    public static Application myApplication = null;
    public static boolean isFirstUser = false;
    // 1 while the password screen guards this start (see setAppLockEnabled).
    public static int lockState = 1;

    // ---------------------------------------------------------------------------------------------
    // The couple profile shown (1 to 3; flag 5004 keeps it between starts).
    // ---------------------------------------------------------------------------------------------

    public static int currentCoupleId = 1;
    public static int coupleId = 1;
    public static int coupleIndex = 1;
    public static int coupleMode = 1;
    public static int coupleSlot = 1;
    public static int coupleType = 1;
    public static int coupleState = 1;
    public static int currentSlot = 1;
    public static int profileSlot = 1;
    public static int currentProfileId = 1;
    public static int currentTab = 1;
    public static int viewMode = 1;
    public static int appMode = 1;
    public static int defaultOwner = 1;
    public static int DEFAULT_CATEGORY = 1;
    public static int ORDER_KEY = 1;
    public static int BREAK_FILTER = 1;
    public static int COUPLE_ID = 1;
    public static int ACTIVE_COUPLE_ID = 1;
    // The start-date text of the couple (ChangeTextActivity) is read by couple id.
    public static int START_DATE_KEY = 1;

    // ---------------------------------------------------------------------------------------------
    // Screens, choices and hand-overs between screens.
    // ---------------------------------------------------------------------------------------------

    public static Activity currentActivity = null;
    // The side of the profile photo being picked: 1 left, 2 right.
    public static int pickMode = 1;
    public static int selectedSide = 1;
    public static int gender = 1;
    public static int cropTarget = 0;
    public static int pendingSlot = 0;
    public static int selectedSlot = 0;
    public static int selectedGalleryIndex = 0;
    public static int galleryMode = 0;
    public static int galleryRequest = 0;
    public static int galleryRequestType = 0;
    public static int premiumBackgroundChoice = -1;
    public static int premiumBackgroundIndex = 0;
    public static int defaultBackgroundChoice = -1;
    public static int themeSlotChoice = -1;
    public static int skinSlotChoice = -1;
    public static int selectionType = 0;
    public static int selectedId = 0;
    public static int selectedThemeId = 0;
    public static int resultMode = 0;
    public static int restoreState = 0;
    public static int restoreScreen = 0;
    public static int displayMode = 1;
    public static int widgetStyle = 0;
    public static int stickerMode = 1;
    public static int sendMode = 1;
    public static int eventMode = 1;
    public static int newBadgeMode = 1;
    public static int requestCount = 0;
    public static int pendingRequestCount = 0;
    public static boolean pendingTarot = false;
    public static boolean pendingFortune = false;
    public static boolean pendingTree = false;
    public static boolean welcomePending = false;
    public static boolean tutorialPending = false;
    public static boolean firstLaunch = false;
    public static boolean shopChanged = false;
    public static boolean fromCoupleBroken = false;
    public static boolean coupleConnected = false;
    public static boolean mainShown = false;
    public static boolean appFlag = false;
    public static boolean sendChecked = false;
    public static boolean defaultSwitchState = false;
    public static boolean uploadEnabled = true;
    public static boolean cloudEnabled = true;
    public static ArrayList<Object> openActivities = null;
    // Once the backup prompt has opened, it is not offered again until the next start.
    public static boolean autoBackupCheck = true;
    public static boolean skipAutoBackup = false;
    // Set when data shown on the home screen changed; MainActivity.onResume rebuilds it.
    public static boolean homeDirty = false;
    public static boolean dataChanged = false;
    public static boolean headerFirstAttach = true;
    public static boolean animationsPaused = false;
    public static boolean limitAnimationRepeat = false;
    public static boolean lowPowerMode = false;
    public static boolean nightMode = false;
    public static boolean transitionPending = false;
    public static boolean rewardUnlocked = false;
    public static boolean busy = false;
    public static boolean lightStatusBar = true;
    public static final boolean isRtl =
            TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;

    // Release build: no debug or test paths.
    public static final boolean DEBUG = false;
    public static final boolean debugMode = false;
    public static final boolean debugFlag = false;
    public static final boolean testMode = false;
    public static final boolean flag = false;
    public static final boolean enabled = true;
    public static final boolean initialized = true;
    public static final boolean adsEnabled = true;

    // ---------------------------------------------------------------------------------------------
    // Colours.
    // ---------------------------------------------------------------------------------------------

    public static final int THEME_STATUS_DARK = Color.parseColor("#000000");
    public static int themeColor = Color.parseColor("#3bbec0");
    public static int accentColor = Color.parseColor("#ec5564");
    public static int textColor = Color.parseColor("#222222");
    public static int secondaryTextColor = Color.parseColor("#8d8e8e");
    public static int defaultTextColor = Color.parseColor("#222222");
    public static int defaultColor = Color.parseColor("#222222");

    // ---------------------------------------------------------------------------------------------
    // SharedPreferences "couplewidget".
    // ---------------------------------------------------------------------------------------------

    public static final String PREFS = "couplewidget";
    // The last push token this device registered.
    public static final String tokenPrefKey = "SHARED_STR_PUSH_TOKEN";

    public static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void putIntPref(Context context, int value, String key) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static void putInt(Context context, int value, String key) { putIntPref(context, value, key); }
    public static void saveInt(Context context, int value, String key) { putIntPref(context, value, key); }
    public static void saveIntPref(Context context, int value, String key) { putIntPref(context, value, key); }
    public static void savePrefInt(Context context, int value, String key) { putIntPref(context, value, key); }
    public static void logEvent(Context context, int value, String key) { putIntPref(context, value, key); }

    /** A null value removes the key. */
    public static void putString(Context context, String key, String value) {
        SharedPreferences.Editor editor = prefs(context).edit();
        if (value == null) {
            editor.remove(key);
        } else {
            editor.putString(key, value);
        }
        editor.apply();
    }

    public static void putSharedString(Context context, String key, String value) { putString(context, key, value); }
    public static void saveString(Context context, String key, String value) { putString(context, key, value); }
    public static void putStringPref(Context context, String key, String value) { putString(context, key, value); }
    public static void putPreference(Context context, String key, String value) { putString(context, key, value); }

    /** Null when the key was never written. */
    public static String getString(Context context, String key) {
        return prefs(context).getString(key, null);
    }

    public static String getSharedString(Context context, String key) { return getString(context, key); }
    public static String getStringPref(Context context, String key) { return getString(context, key); }

    public static long readLongPref(Context context, String key) {
        return prefs(context).getLong(key, 0L);
    }

    // ---------------------------------------------------------------------------------------------
    // Day keys. A day key is the date as yyyymmdd, e.g. 20240305; comparing keys orders the days.
    // ---------------------------------------------------------------------------------------------

    public static int dateKey(Calendar calendar) {
        return calendar.get(Calendar.YEAR) * 10000 + (calendar.get(Calendar.MONTH) + 1) * 100
                + calendar.get(Calendar.DAY_OF_MONTH);
    }

    public static int dayKey(Calendar calendar) { return dateKey(calendar); }
    public static int toDateKey(Calendar calendar) { return dateKey(calendar); }
    public static int toDateNumber(Calendar calendar) { return dateKey(calendar); }
    public static int toDayNumber(Calendar calendar) { return dateKey(calendar); }
    public static int dayNumber(Calendar calendar) { return dateKey(calendar); }
    public static int dayOf(Calendar calendar) { return dateKey(calendar); }
    public static int getDayIndex(Calendar calendar) { return dateKey(calendar); }

    public static int todayKey() {
        return dateKey(Calendar.getInstance());
    }

    public static int getTodayKey() { return todayKey(); }
    public static int currentDayKey() { return todayKey(); }
    public static int todayDate() { return todayKey(); }
    public static int getTodayDate() { return todayKey(); }
    public static int todayIndex() { return todayKey(); }
    public static int currentDate() { return todayKey(); }
    public static int currentDateValue() { return todayKey(); }
    public static int getCurrentFlag() { return todayKey(); }

    /** Midnight at the start of the day the key names; the key is not checked. */
    public static Calendar toCalendar(int key) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(key / 10000, (key / 100) % 100 - 1, key % 100);
        return calendar;
    }

    public static Calendar toDate(int key) { return toCalendar(key); }

    /** Like toCalendar, but a key that names no real day throws IllegalArgumentException. */
    public static Calendar dateFromKey(int key) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.setLenient(false);
        calendar.set(key / 10000, (key / 100) % 100 - 1, key % 100);
        if (key < 10000101) {
            throw new IllegalArgumentException("not a day key: " + key);
        }
        calendar.getTimeInMillis();
        calendar.setLenient(true);
        return calendar;
    }

    /** Parses "yyyymmdd"; text that is not a number gives today. */
    public static Calendar parseDate(String text) {
        try {
            return toCalendar(Integer.parseInt(text.trim()));
        } catch (RuntimeException e) {
            return startOfDay(Calendar.getInstance());
        }
    }

    public static Calendar startOfDay(Calendar calendar) {
        Calendar day = Calendar.getInstance();
        day.clear();
        day.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        return day;
    }

    /** Whole calendar days from start to end, negative when end comes first. */
    public static int daysBetween(Calendar start, Calendar end) {
        long startDay = java.time.LocalDate.of(start.get(Calendar.YEAR), start.get(Calendar.MONTH) + 1,
                start.get(Calendar.DAY_OF_MONTH)).toEpochDay();
        long endDay = java.time.LocalDate.of(end.get(Calendar.YEAR), end.get(Calendar.MONTH) + 1,
                end.get(Calendar.DAY_OF_MONTH)).toEpochDay();
        return (int) (endDay - startDay);
    }

    public static int daysSince(Calendar day) {
        return daysBetween(day, Calendar.getInstance());
    }

    /** Whole months from anchor to today, counting a month only once its day is reached. */
    public static int monthsBetween(Calendar today, Calendar anchor) {
        int months = (today.get(Calendar.YEAR) - anchor.get(Calendar.YEAR)) * 12
                + today.get(Calendar.MONTH) - anchor.get(Calendar.MONTH);
        if (today.get(Calendar.DAY_OF_MONTH) < anchor.get(Calendar.DAY_OF_MONTH)) {
            months--;
        }
        return Math.max(months, 0);
    }

    /** The days left over after adding the given months to anchor. */
    public static int remainingDays(Calendar today, Calendar anchor, int months) {
        Calendar after = (Calendar) anchor.clone();
        after.add(Calendar.MONTH, months);
        return daysBetween(after, today);
    }

    /** Sets the time of day to midnight. */
    public static void adjustCalendar(Calendar calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
    }

    /** The first day of the week of the app's locale, as a Calendar constant (1 = Sunday). */
    public static int getFirstDayOfWeek() {
        return Calendar.getInstance(getLocale()).getFirstDayOfWeek();
    }

    public static int firstDayOfWeek() { return getFirstDayOfWeek(); }

    // ---------------------------------------------------------------------------------------------
    // Date texts in the app's language.
    // ---------------------------------------------------------------------------------------------

    /** The date, with the day of the week when withWeekday is set. */
    public static String formatDate(Calendar calendar, boolean withWeekday) {
        DateFormat format = DateFormat.getDateInstance(withWeekday ? DateFormat.FULL : DateFormat.MEDIUM, getLocale());
        return format.format(calendar.getTime());
    }

    public static String formatDate(Calendar calendar) { return formatDate(calendar, false); }
    public static String formatDisplayDate(Calendar calendar, boolean withWeekday) { return formatDate(calendar, withWeekday); }
    public static String formatCalendar(Calendar calendar, boolean withWeekday) { return formatDate(calendar, withWeekday); }

    /** Month and year, e.g. "March 2024". */
    public static String formatYearMonth(Calendar calendar) {
        Locale locale = getLocale();
        String pattern = android.text.format.DateFormat.getBestDateTimePattern(locale, "yMMMM");
        return new SimpleDateFormat(pattern, locale).format(calendar.getTime());
    }

    public static String formatMonthTitle(Calendar calendar) { return formatYearMonth(calendar); }

    // Whether the last pattern from dateFormat writes the day with two digits.
    public static final ThreadLocal<Boolean> localeFlag = new ThreadLocal<>();

    /** The short numeric date format of the locale; also records in localeFlag whether it pads days. */
    public static DateFormat dateFormat(Locale locale) {
        DateFormat format = DateFormat.getDateInstance(DateFormat.SHORT, locale);
        boolean padded = format instanceof SimpleDateFormat
                && ((SimpleDateFormat) format).toPattern().contains("dd");
        localeFlag.set(padded);
        return format;
    }

    // ---------------------------------------------------------------------------------------------
    // Display mode: the "darkMode" preference is 0 auto, 1 light, 2 dark, 3 true black.
    // ---------------------------------------------------------------------------------------------

    public static int nightModeFor(int mode) {
        switch (mode) {
            case 0: return AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM;
            case 1: return AppCompatDelegate.MODE_NIGHT_NO;
            default: return AppCompatDelegate.MODE_NIGHT_YES;
        }
    }

    /** Applies the mode to the app; save also stores it as the preference. */
    public static void applyDarkMode(Context context, int mode, boolean save) {
        if (save) {
            putIntPref(context, mode, "darkMode");
        }
        nightMode = mode >= 2;
        if (AppCompatDelegate.getDefaultNightMode() != nightModeFor(mode)) {
            AppCompatDelegate.setDefaultNightMode(nightModeFor(mode));
        }
    }

    public static void applyDisplayMode(Context context, int mode, boolean save) { applyDarkMode(context, mode, save); }

    /** Whether the context draws in night colours. */
    public static boolean isDarkMode(Context context) {
        return (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK)
                == Configuration.UI_MODE_NIGHT_YES;
    }

    public static boolean isDarkTheme(Context context) { return isDarkMode(context); }
    public static boolean isNightMode(Context context) { return isDarkMode(context); }

    /**
     * The mode the screen is drawn in: 1 light, 2 dark, 3 true black. Light screens use the theme colours,
     * the others dark backgrounds with light text and icons.
     */
    public static int getThemeMode(Context context) {
        if (prefs(context).getInt("darkMode", 1) == 3) {
            return 3;
        }
        return isDarkMode(context) ? 2 : 1;
    }

    public static int getDisplayMode(Context context) { return getThemeMode(context); }
    public static int getUiMode(Context context) { return getThemeMode(context); }
    public static int themeStyle(Context context) { return getThemeMode(context); }

    // ---------------------------------------------------------------------------------------------
    // Language. The app language is the per-app locale when one is set, else the device's.
    // ---------------------------------------------------------------------------------------------

    public static Locale getLocale() {
        LocaleListCompat appLocales = AppCompatDelegate.getApplicationLocales();
        if (!appLocales.isEmpty() && appLocales.get(0) != null) {
            return appLocales.get(0);
        }
        return Locale.getDefault();
    }

    public static Locale appLocale() { return getLocale(); }

    /** The language code the texts are chosen by; Chinese in Taiwan or Hong Kong is "zh-rTW". */
    public static String getLanguage() {
        Locale locale = getLocale();
        String language = locale.getLanguage();
        if ("zh".equals(language) && ("TW".equals(locale.getCountry()) || "HK".equals(locale.getCountry())
                || "Hant".equals(locale.getScript()))) {
            return "zh-rTW";
        }
        return language;
    }

    public static String getLanguageCode() { return getLanguage(); }

    /** A context whose resources use the app language. */
    public static Context localizedContext(Context base) {
        LocaleListCompat appLocales = AppCompatDelegate.getApplicationLocales();
        if (appLocales.isEmpty()) {
            return base;
        }
        Configuration configuration = new Configuration(base.getResources().getConfiguration());
        configuration.setLocales(LocaleList.forLanguageTags(appLocales.toLanguageTags()));
        return base.createConfigurationContext(configuration);
    }

    public static Context getLocalizedContext(Context base) { return localizedContext(base); }
    public static Context applyLocale(Context base) { return localizedContext(base); }

    // ---------------------------------------------------------------------------------------------
    // Sizes.
    // ---------------------------------------------------------------------------------------------

    public static float dpToPx(Context context, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public static float dp(Context context, float dp) { return dpToPx(context, dp); }
    public static float dpToPixels(Context context, float dp) { return dpToPx(context, dp); }
    public static float v(Context context, float dp) { return dpToPx(context, dp); }

    public static boolean isTablet(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    /** Sets the view's size in dp. */
    public static void setViewSize(View view, int widthDp, int heightDp) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            return;
        }
        params.width = Math.round(dpToPx(view.getContext(), widthDp));
        params.height = Math.round(dpToPx(view.getContext(), heightDp));
        view.setLayoutParams(params);
    }

    /** Sets the view's height in dp. */
    public static void setViewHeight(int heightDp, View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            return;
        }
        params.height = Math.round(dpToPx(view.getContext(), heightDp));
        view.setLayoutParams(params);
    }

    /** Sets the view's opacity in percent. */
    public static void setViewAlpha(int percent, View view) {
        view.setAlpha(percent / 100f);
    }

    public static void setAlphaPercent(int percent, View view) { setViewAlpha(percent, view); }
    public static void animateProgress(int percent, View view) { setViewAlpha(percent, view); }

    /** Clips the view to rounded corners of the given radius in dp. */
    public static void setRoundCorners(View view, float radiusDp) {
        final float radius = dpToPx(view.getContext(), radiusDp);
        view.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View v, Outline outline) {
                outline.setRoundRect(0, 0, v.getWidth(), v.getHeight(), radius);
            }
        });
        view.setClipToOutline(true);
    }

    public static void clipRoundCorners(View view, float radiusDp) { setRoundCorners(view, radiusDp); }
    public static void roundImage(View view, float radiusDp) { setRoundCorners(view, radiusDp); }
    public static void setCornerRadius(View view, float radiusDp) { setRoundCorners(view, radiusDp); }

    // ---------------------------------------------------------------------------------------------
    // Text input.
    // ---------------------------------------------------------------------------------------------

    /** Limits the text to the given number of characters, keeping the view's other filters. */
    public static void setMaxLength(TextView view, int maxLength) {
        InputFilter[] old = view.getFilters();
        ArrayList<InputFilter> filters = new ArrayList<>();
        for (InputFilter filter : old) {
            if (!(filter instanceof InputFilter.LengthFilter)) {
                filters.add(filter);
            }
        }
        filters.add(new InputFilter.LengthFilter(maxLength));
        view.setFilters(filters.toArray(new InputFilter[0]));
    }

    public static void setInputLimit(TextView view, int maxLength) { setMaxLength(view, maxLength); }
    public static void limitLength(TextView view, int maxLength) { setMaxLength(view, maxLength); }

    public static void h1(EditText input, int inputType) {
        input.setInputType(inputType);
    }

    // ---------------------------------------------------------------------------------------------
    // Tints. An icon is tinted through its colour filter, so clearColorFilter() takes the tint off.
    // ---------------------------------------------------------------------------------------------

    public static void tintImage(ImageView view, int color) {
        if (view != null) {
            view.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }
    }

    /** Tints with a colour given as "#rrggbb" or "#aarrggbb". */
    public static void tintImage(ImageView view, String hex) {
        tintImage(view, Color.parseColor(hex));
    }

    public static void tintView(ImageView view, int color) { tintImage(view, color); }
    public static void setTint(ImageView view, int color) { tintImage(view, color); }
    public static void setTint(ImageView view, String hex) { tintImage(view, hex); }
    public static void tintIcon(ImageView view, int color) { tintImage(view, color); }
    public static void tintIcon(ImageView view, String hex) { tintImage(view, hex); }
    public static void setImageTint(ImageView view, int color) { tintImage(view, color); }
    public static void setImageTint(ImageView view, String hex) { tintImage(view, hex); }
    public static void setImageTintColor(ImageView view, int color) { tintImage(view, color); }
    public static void setImageTintHex(ImageView view, String hex) { tintImage(view, hex); }
    public static void setTintColor(ImageView view, int color) { tintImage(view, color); }
    public static void setTintColor(ImageView view, String hex) { tintImage(view, hex); }
    public static void setTintHex(ImageView view, String hex) { tintImage(view, hex); }
    public static void setIconTint(ImageView view, int color) { tintImage(view, color); }
    public static void setIconTint(ImageView view, String hex) { tintImage(view, hex); }
    public static void setIconTintColor(ImageView view, int color) { tintImage(view, color); }
    public static void setIconColor(ImageView view, int color) { tintImage(view, color); }
    public static void setIconColor(ImageView view, String hex) { tintImage(view, hex); }
    public static void tintImageColor(ImageView view, int color) { tintImage(view, color); }
    public static void tintImageColor(ImageView view, String hex) { tintImage(view, hex); }
    public static void tintImageHex(ImageView view, String hex) { tintImage(view, hex); }
    public static void tintWithColor(ImageView view, int color) { tintImage(view, color); }
    public static void tintWithHex(ImageView view, String hex) { tintImage(view, hex); }
    public static void tintHex(ImageView view, String hex) { tintImage(view, hex); }
    public static void tintColor(ImageView view, int color) { tintImage(view, color); }
    public static void setViewTint(ImageView view, int color) { tintImage(view, color); }
    public static void setViewTintHex(ImageView view, String hex) { tintImage(view, hex); }
    public static void applyTint(ImageView view, int color) { tintImage(view, color); }
    public static void applyIconColor(ImageView view, int color) { tintImage(view, color); }
    public static void applyColor(ImageView view, int color) { tintImage(view, color); }
    public static void colorIcon(ImageView view, int color) { tintImage(view, color); }

    /** The mix of from and to: fraction 0 gives from, 1 gives to. */
    public static int blendColors(float fraction, int from, int to) {
        float rest = 1f - fraction;
        return Color.argb(
                Math.round(Color.alpha(from) * rest + Color.alpha(to) * fraction),
                Math.round(Color.red(from) * rest + Color.red(to) * fraction),
                Math.round(Color.green(from) * rest + Color.green(to) * fraction),
                Math.round(Color.blue(from) * rest + Color.blue(to) * fraction));
    }

    // ---------------------------------------------------------------------------------------------
    // Lottie animations.
    // ---------------------------------------------------------------------------------------------

    /** With apply set, every layer is drawn in color; without, the animation's own colours return. */
    public static void tintLottie(boolean apply, LottieAnimationView view, int color) {
        if (view == null) {
            return;
        }
        view.addValueCallback(new KeyPath("**"), LottieProperty.COLOR_FILTER,
                new LottieValueCallback<>(apply ? new SimpleColorFilter(color) : null));
    }

    public static void setLottieTint(boolean apply, LottieAnimationView view, int color) { tintLottie(apply, view, color); }
    public static void setLottieColor(boolean apply, LottieAnimationView view, int color) { tintLottie(apply, view, color); }
    public static void applyLottieTint(boolean apply, LottieAnimationView view, int color) { tintLottie(apply, view, color); }
    public static void applyTint(boolean apply, LottieAnimationView view, int color) { tintLottie(apply, view, color); }
    public static void applyAnimation(boolean apply, LottieAnimationView view, int color) { tintLottie(apply, view, color); }
    public static void applyAnimationColor(boolean apply, LottieAnimationView view, int color) { tintLottie(apply, view, color); }
    public static void applyLikeTint(boolean apply, LottieAnimationView view, int color) { tintLottie(apply, view, color); }
    public static void setHeartColor(boolean apply, LottieAnimationView view, int color) { tintLottie(apply, view, color); }
    public static void prepareAnimation(boolean apply, LottieAnimationView view, int color) { tintLottie(apply, view, color); }
    public static void setAnimationState(boolean apply, LottieAnimationView view, int color) { tintLottie(apply, view, color); }

    /**
     * Readies animation views once, when their holder or screen is built: merge paths on (the app's hearts use
     * them) and playback even when system animations are off.
     */
    public static void prepareLottieViews(LottieAnimationView... views) {
        for (LottieAnimationView view : views) {
            if (view != null) {
                view.enableMergePathsForKitKatAndAbove(true);
                view.setIgnoreDisabledSystemAnimations(true);
            }
        }
    }

    public static void setupLottieViews(LottieAnimationView... views) { prepareLottieViews(views); }
    public static void setupLottie(LottieAnimationView... views) { prepareLottieViews(views); }
    public static void setupAnimationViews(LottieAnimationView... views) { prepareLottieViews(views); }
    public static void configureLottieViews(LottieAnimationView... views) { prepareLottieViews(views); }

    // ---------------------------------------------------------------------------------------------
    // Opening and closing screens. Screens open and close with a fade.
    // ---------------------------------------------------------------------------------------------

    /** Starts the intent; a missing target throws ActivityNotFoundException to the caller. */
    public static void launch(Activity activity, Intent intent) {
        activity.startActivity(intent);
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    public static void launch(Activity activity, Class<?> screen) {
        launch(activity, new Intent(activity, screen));
    }

    public static void launchActivity(Activity activity, Intent intent) { launch(activity, intent); }
    public static void launchActivity(Activity activity, Class<?> screen) { launch(activity, screen); }
    public static void openActivity(Activity activity, Intent intent) { launch(activity, intent); }
    public static void openActivity(Activity activity, Class<?> screen) { launch(activity, screen); }
    public static void openIntent(Activity activity, Intent intent) { launch(activity, intent); }
    public static void launchIntent(Activity activity, Intent intent) { launch(activity, intent); }
    public static void launchChooser(Activity activity, Intent intent) { launch(activity, intent); }
    public static void launchClass(Activity activity, Class<?> screen) { launch(activity, screen); }
    public static void startActivity(Activity activity, Intent intent) { launch(activity, intent); }
    public static void startActivity(Activity activity, Class<?> screen) { launch(activity, screen); }
    public static void startIntent(Activity activity, Intent intent) { launch(activity, intent); }
    public static void startActivityClass(Activity activity, Class<?> screen) { launch(activity, screen); }
    public static void startActivityFade(Activity activity, Intent intent) { launch(activity, intent); }
    public static void startInternalActivity(Activity activity, Intent intent) { launch(activity, intent); }
    public static void startExternalActivity(Activity activity, Intent intent) { launch(activity, intent); }

    /** Like launch, but a missing target only logs. */
    public static void startActivitySafely(Activity activity, Intent intent) {
        try {
            launch(activity, intent);
        } catch (ActivityNotFoundException | SecurityException e) {
            Log.w("AppUtils", "no activity for " + intent, e);
        }
    }

    public static void finishWithFade(Activity activity) {
        activity.finish();
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    public static void finishActivity(Activity activity) { finishWithFade(activity); }
    public static void closeActivity(Activity activity) { finishWithFade(activity); }
    public static void closeScreen(Activity activity) { finishWithFade(activity); }
    public static void finishWithTransition(Activity activity) { finishWithFade(activity); }
    // After the daily upload limit the editor closes without uploading.
    public static void clearUploadDay(Activity activity) { finishWithFade(activity); }

    /** Whether the context is a screen that can still show a dialog. */
    public static boolean isContextAlive(Context context) {
        if (context == null) {
            return false;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        return true;
    }

    public static boolean canShowDialog(Context context) { return isContextAlive(context); }

    // ---------------------------------------------------------------------------------------------
    // Double-tap guards: a key used again within THROTTLE_MS is refused.
    // ---------------------------------------------------------------------------------------------

    public static final long THROTTLE_MS = 700L;
    private static final HashMap<String, Long> lastTaps = new HashMap<>();

    /** True when key was used less than THROTTLE_MS ago; otherwise records this use. */
    public static synchronized boolean isThrottled(String key) {
        long now = SystemClock.elapsedRealtime();
        Long last = lastTaps.get(key);
        if (last != null && now - last < THROTTLE_MS) {
            return true;
        }
        lastTaps.put(key, now);
        return false;
    }

    public static boolean hasShown(String key) { return isThrottled(key); }
    public static boolean hasSeen(String key) { return isThrottled(key); }
    public static boolean hasSeenFlag(String key) { return isThrottled(key); }
    public static boolean isFlagSet(String key) { return isThrottled(key); }
    public static boolean isFeatureLocked(String key) { return isThrottled(key); }
    public static boolean isClickBlocked(String key) { return isThrottled(key); }
    public static boolean isSheetShown(String tag) { return isThrottled(tag); }
    public static boolean isDialogShowing(String tag) { return isThrottled(tag); }
    public static boolean isFragmentShowing(String tag) { return isThrottled(tag); }

    /** False while the last click is less than THROTTLE_MS ago. */
    public static boolean canClick(boolean record) {
        return !isThrottled("click");
    }

    // ---------------------------------------------------------------------------------------------
    // Flags that hand a state to the next screen.
    // ---------------------------------------------------------------------------------------------

    public static void setNeedsRefresh(boolean changed) {
        homeDirty = changed;
    }

    public static void setDataChanged(boolean changed) { setNeedsRefresh(changed); }
    public static void setTextChanged(boolean changed) { setNeedsRefresh(changed); }

    /**
     * Arms (true) or disarms (false) the password screen for this start. Screens disarm it before they send the
     * user to a system picker, so that coming back is not taken for a new start.
     */
    public static void setAppLockEnabled(boolean enabled) {
        lockState = enabled ? 1 : 0;
    }

    public static void setPickerEnabled(boolean enabled) { setAppLockEnabled(enabled); }
    public static void setCropping(boolean enabled) { setAppLockEnabled(enabled); }
    public static void setResumeActionEnabled(boolean enabled) { setAppLockEnabled(enabled); }

    public static void setTransitionPending(boolean pending) { transitionPending = pending; }
    public static void setStateFlag(boolean pending) { transitionPending = pending; }
    public static void setLightStatusBar(boolean light) { lightStatusBar = light; }
    public static void setSystemUiMode(boolean light) { lightStatusBar = light; }
    public static void setRewardUnlocked(boolean unlocked) { rewardUnlocked = unlocked; }
    public static void setBusy(boolean isBusy) { busy = isBusy; }

    // ---------------------------------------------------------------------------------------------
    // Network.
    // ---------------------------------------------------------------------------------------------

    // The application context, kept by the first call that had one, for the checks that get none.
    private static Context appContext = null;

    public static Context getAppContext(Context context) {
        Context app = context.getApplicationContext();
        if (app == null) {
            app = context;
        }
        appContext = app;
        return app;
    }

    public static boolean isNetworkAvailable(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkCapabilities capabilities = manager.getNetworkCapabilities(manager.getActiveNetwork());
        return capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
    }

    public static boolean isOnline(Context context) { return isNetworkAvailable(context); }
    public static boolean isNetworkConnected(Context context) { return isNetworkAvailable(context); }

    /** Like isNetworkAvailable, for callers without a context. */
    public static boolean isNetworkAvailable(boolean unused) {
        return isNetworkAvailable(appContext);
    }

    public static boolean isNetworkConnected(boolean unused) { return isNetworkAvailable(unused); }
    public static boolean isConnected(boolean unused) { return isNetworkAvailable(unused); }

    // ---------------------------------------------------------------------------------------------
    // Ads.
    // ---------------------------------------------------------------------------------------------

    /** The advertising ids that get test ads; none in this build. */
    public static List<String> getTestDeviceIds() {
        return Collections.emptyList();
    }

    public static List<String> testDeviceIds() { return getTestDeviceIds(); }

    // ---------------------------------------------------------------------------------------------
    // Shares to the partner: at most DAILY_UPLOAD_LIMIT a day, counted per calendar day.
    // ---------------------------------------------------------------------------------------------

    public static final int DAILY_UPLOAD_LIMIT = 100;

    /** Today's count of uploads, shares and likes sent to the shared space. */
    public static int getDailyUploadCount(Context context) {
        SharedPreferences prefs = prefs(context);
        if (prefs.getInt("daily_upload_day", 0) != todayKey()) {
            return 0;
        }
        return prefs.getInt("daily_upload_count", 0);
    }

    public static int getUploadCount(Context context) { return getDailyUploadCount(context); }
    public static int uploadCount(Context context) { return getDailyUploadCount(context); }
    public static int countUploaded(Context context) { return getDailyUploadCount(context); }
    public static int getDailyCount(Context context) { return getDailyUploadCount(context); }
    public static int getDailyLikeCount(Context context) { return getDailyUploadCount(context); }

    /** Counts one more for today; the first count of a new day starts again from 1. */
    public static synchronized void incrementDailyUploadCount(Context context) {
        int count = getDailyUploadCount(context) + 1;
        prefs(context).edit().putInt("daily_upload_day", todayKey()).putInt("daily_upload_count", count).apply();
    }

    public static void incrementUploadCount(Context context) { incrementDailyUploadCount(context); }
    public static void increaseDailyUploadCount(Context context) { incrementDailyUploadCount(context); }
    public static void addDailyUploadCount(Context context) { incrementDailyUploadCount(context); }
    public static void incrementDailyCount(Context context) { incrementDailyUploadCount(context); }
    public static void increaseDailyLikeCount(Context context) { incrementDailyUploadCount(context); }

    // The ids of items already shared in this run; deleting a shared post takes its id out again.
    public static HashSet<String> cachedDocIds = new HashSet<>();

    public static void markShared(String id) {
        if (id != null) {
            cachedDocIds.add(id);
        }
    }

    public static boolean isUploaded(String id) {
        return id != null && cachedDocIds.contains(id);
    }

    public static boolean isDuplicate(String id) { return isUploaded(id); }
    public static boolean isUploadKeyUsed(String id) { return isUploaded(id); }
}
