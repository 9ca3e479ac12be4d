package app.couple.ui;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.appwidget.AppWidgetManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.LocaleList;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;
import androidx.core.graphics.Insets;
import androidx.core.os.LocaleListCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieProperty;
import com.airbnb.lottie.SimpleColorFilter;
import com.airbnb.lottie.model.KeyPath;
import com.airbnb.lottie.value.LottieValueCallback;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.material.materialswitch.MaterialSwitch;
import com.google.firebase.Timestamp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.firestore.QuerySnapshot;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

import princ.lifestyle.CoupleWidget.CircleImageView;
import princ.lifestyle.CoupleWidget.MainActivity;
import princ.lifestyle.CoupleWidget.R;
import princ.lifestyle.CoupleWidget.SettingActivity;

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
    // The app's Application, kept with its context (getAppContext); the opening ad is skipped while it is null.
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

    /** Makes id the couple profile shown and stores it in flag 5004 for the next start. */
    public static void setCoupleId(Context context, int id) {
        currentCoupleId = coupleId = coupleIndex = coupleMode = coupleSlot = coupleType = coupleState = id;
        currentSlot = profileSlot = currentProfileId = currentTab = viewMode = appMode = defaultOwner = id;
        DEFAULT_CATEGORY = ORDER_KEY = BREAK_FILTER = COUPLE_ID = ACTIVE_COUPLE_ID = START_DATE_KEY = id;
        staticStore = new CoupleDatabase(context);
        staticStore.setFlag(5004, id);
    }

    /**
     * Reads what the start needs before the first screen: the app lock is armed again, and a user who has not
     * agreed to the terms yet (flag 46) counts as first user, who gets no opening ad.
     */
    public static void loadSettings(Context context, CoupleDatabase database) {
        getAppContext(context);
        lockState = 1;
        isFirstUser = database.getFlag(46, 0) == 0;
        staticStore = database;
        watchSession();
    }

    public static void prepareDatabase(Context context, CoupleDatabase database) { loadSettings(context, database); }
    public static void initialize(Context context, CoupleDatabase database) { loadSettings(context, database); }

    /**
     * Loads the profile chosen at the start (currentCoupleId) for the screens after it: its id under every name
     * they read it by, and its birthdays.
     */
    public static void initData(Context context, CoupleDatabase database) {
        getAppContext(context);
        int id = currentCoupleId >= 1 && currentCoupleId <= 3 ? currentCoupleId : database.getFlag(5004, 1);
        setCoupleId(context, id);
        currentBirthdays = coupleDate = database.getCoupleDate(id);
    }

    // The six colours a couple can take (Couple.theme, "kind"), stored in flags 40 to 45.
    public static final String[] KIND_COLORS = {"#fdcc3b", "#ec5564", "#3bbec0", "#e16088", "#9d829a", "#a35a9b"};

    /** Takes the colour of the couple's kind as the app's theme colour. */
    public static void applyCardKind(Context context, int kind) {
        int index = kind >= 0 && kind < KIND_COLORS.length ? kind : 0;
        themeColor = new CoupleDatabase(context).getFlag(40 + index, Color.parseColor(KIND_COLORS[index]));
    }

    // The birthdays of the profile shown (CoupleDate row).
    public static CalendarSettings currentBirthdays = null;
    public static CalendarSettings coupleDate = null;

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
    // The sticker of the story opened from the list, shown and edited on the next screens.
    public static DateSelection selectedSticker = null;
    public static DateSelection pendingSticker = null;
    // The sticker of the calendar day tapped.
    public static DateSelection selectedDate = null;
    public static Object widgetRefreshListener = null;
    // The app's database, for screens that keep none; set at the start and with the profile.
    public static CoupleDatabase staticStore = null;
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
        if (COUPLE_ID_KEY.equals(key)) {
            cachedCoupleId = value;
        }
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

    /** The date and time of day. */
    public static String formatDateTime(Calendar calendar, boolean withWeekday) {
        DateFormat format = DateFormat.getDateTimeInstance(withWeekday ? DateFormat.FULL : DateFormat.MEDIUM,
                DateFormat.SHORT, getLocale());
        return format.format(calendar.getTime());
    }

    /** The moment of a Firestore time, in this device's time zone; null stays null. */
    public static Calendar toCalendar(Timestamp timestamp) {
        if (timestamp == null) {
            return null;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(timestamp.toDate());
        return calendar;
    }

    public static Calendar timestampToDate(Timestamp timestamp) { return toCalendar(timestamp); }
    public static Calendar toDateTime(Timestamp timestamp) { return toCalendar(timestamp); }
    public static Calendar convertTimestamp(Timestamp timestamp) { return toCalendar(timestamp); }

    /** Date and time of a Firestore time; an empty text without one. */
    public static String formatTime(Timestamp timestamp) {
        return timestamp == null ? "" : formatDateTime(toCalendar(timestamp), false);
    }

    public static String formatDate(Timestamp timestamp) { return formatTime(timestamp); }
    public static String formatTimestamp(Timestamp timestamp) { return formatTime(timestamp); }
    public static String formatAnswerTime(Timestamp timestamp) { return formatTime(timestamp); }

    /** The day of a Firestore time; an empty text without one. */
    public static String formatShareDate(Timestamp timestamp) {
        return timestamp == null ? "" : formatDate(toCalendar(timestamp), false);
    }

    // ---------------------------------------------------------------------------------------------
    // Day counts. D-day labels are written the same in every language: "D-Day", "D-3", "D+100".
    // ---------------------------------------------------------------------------------------------

    public static String todayLabel() {
        return "D-Day";
    }

    public static String formatToday() { return todayLabel(); }

    /** The label of an event daysLeft days ahead. */
    public static String ddayLabel(int daysLeft) {
        return "D-" + daysLeft;
    }

    /** The label of a day daysPast days ago. */
    public static String formatElapsed(int daysPast) {
        return "D+" + daysPast;
    }

    /** The label of a day still ahead; days is the negative count from today. */
    public static String formatRemaining(int days) {
        return ddayLabel(Math.abs(days));
    }

    /** What follows a number of days, e.g. " days" in "100 days". */
    public static String getDaySuffix(Context context, int days) {
        return context.getString(days == 1 ? R.string.apputils_day_suffix_one : R.string.apputils_day_suffix);
    }

    public static String getDayUnit(Context context, int days) { return getDaySuffix(context, days); }
    public static String getDayLabel(Context context, int days) { return getDaySuffix(context, days); }
    public static String countSuffix(Context context, int days) { return getDaySuffix(context, days); }

    /** The number of days with its unit, e.g. "100 days". */
    public static String formatDayCount(Context context, int days) {
        return days + getDaySuffix(context, days);
    }

    /** Whole months and the days over, e.g. "3 months 5 days"; no months gives the day count alone. */
    public static String formatPeriod(Context context, int months, int days) {
        if (months <= 0) {
            return formatDayCount(context, days);
        }
        return context.getString(R.string.apputils_period, months, days);
    }

    /** The unit a span from event to now is best told in: 2 years, 1 months, 0 days. */
    public static int getDiffUnit(Calendar now, Calendar event) {
        Calendar from = event.before(now) ? event : now;
        Calendar to = event.before(now) ? now : event;
        int months = monthsBetween(to, from);
        if (months >= 12) {
            return 2;
        }
        return months >= 1 ? 1 : 0;
    }

    /** The span between now and event in the given unit (see getDiffUnit). */
    public static int getDiffAmount(Calendar now, Calendar event, int unit) {
        Calendar from = event.before(now) ? event : now;
        Calendar to = event.before(now) ? now : event;
        switch (unit) {
            case 2: return monthsBetween(to, from) / 12;
            case 1: return monthsBetween(to, from);
            default: return Math.abs(daysBetween(from, to));
        }
    }

    /** amount in the unit of getDiffUnit, e.g. "2 years". */
    public static String formatDiff(Context context, int unit, int amount) {
        switch (unit) {
            case 2: return context.getString(R.string.apputils_years, amount);
            case 1: return context.getString(R.string.apputils_months, amount);
            default: return formatDayCount(context, amount);
        }
    }

    public static String formatDiffKorean(Context context, int unit, int amount) { return formatDiff(context, unit, amount); }

    // Repeat units of anniversaries, by the unit index 1 day, 2 week, 3 month, 4 year.
    private static final String[][] REPEAT_UNITS = {
            {"en", "day", "week", "month", "year"},
            {"zh", "天", "週", "個月", "年"},
            {"ja", "日", "週", "ヶ月", "年"},
            {"ko", "일", "주", "개월", "년"},
            {"fr", "jour", "semaine", "mois", "an"},
            {"de", "Tag", "Woche", "Monat", "Jahr"},
            {"es", "día", "semana", "mes", "año"},
            {"it", "giorno", "settimana", "mese", "anno"},
            {"ru", "день", "неделя", "месяц", "год"},
            {"uk", "день", "тиждень", "місяць", "рік"},
            {"pt", "dia", "semana", "mês", "ano"}};

    /** The word for step repeats of the unit (1 to 4) in language; English takes a plural after 1. */
    public static String intervalLabel(int step, int unit, String language) {
        String[] words = REPEAT_UNITS[0];
        for (String[] row : REPEAT_UNITS) {
            if (row[0].equals(language)) {
                words = row;
            }
        }
        String word = words[Math.max(1, Math.min(unit, 4))];
        return words == REPEAT_UNITS[0] && step != 1 ? word + "s" : word;
    }

    public static String formatRepeatUnit(int step, int unit, String language) { return intervalLabel(step, unit, language); }

    /** Title and message of a birthday card: kind 1 the title, any other kind the wish. */
    public static String birthdayText(int kind, String name) {
        Context context = appContext;
        boolean named = name != null && name.length() > 0;
        if (context == null) {
            return kind == 1 ? (named ? name : "") : "";
        }
        if (kind == 1) {
            return named ? context.getString(R.string.apputils_birthday_of, name) : context.getString(R.string.apputils_birthday);
        }
        return context.getString(R.string.apputils_birthday_wish, named ? name : "");
    }

    /** The title of the birthday on day: which birthday it is, counted from birth. */
    public static String birthdayTitle(Context context, Calendar birth, Calendar day) {
        int age = day.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
        return context.getString(R.string.apputils_birthday_nth, age);
    }

    /** Asks the user to wait before switching the partner notifications again. */
    public static String formatWaitMessage(Context context, long lastChange) {
        return context.getString(R.string.apputils_wait_retry);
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
     * The mode the screen is drawn in: 1 light, 2 dark, 3 true black; "auto" follows the context's night colours.
     * Light screens use the theme colours, the others dark backgrounds with light text and icons.
     */
    public static int getThemeMode(Context context) {
        int mode = prefs(context).getInt("darkMode", 1);
        if (mode >= 1 && mode <= 3) {
            return mode;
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
    // Windows. Screens draw edge to edge; their root view takes the system bars and the keyboard as
    // padding.
    // ---------------------------------------------------------------------------------------------

    /**
     * color is the window colour behind the bars; the bar icons are dark on a light colour unless the app draws
     * in night colours.
     */
    public static void applyWindowInsets(Activity activity, View root, int color) {
        Window window = activity.getWindow();
        WindowCompat.setDecorFitsSystemWindows(window, false);
        window.setStatusBarColor(Color.TRANSPARENT);
        window.setNavigationBarColor(Color.TRANSPARENT);
        window.getDecorView().setBackgroundColor(color);
        boolean lightBars = !isDarkMode(activity) && ColorUtils.calculateLuminance(color) > 0.5;
        WindowInsetsControllerCompat controller = WindowCompat.getInsetsController(window, window.getDecorView());
        controller.setAppearanceLightStatusBars(lightBars);
        controller.setAppearanceLightNavigationBars(lightBars);
        if (root == null) {
            return;
        }
        final int left = root.getPaddingLeft();
        final int top = root.getPaddingTop();
        final int right = root.getPaddingRight();
        final int bottom = root.getPaddingBottom();
        ViewCompat.setOnApplyWindowInsetsListener(root, (v, insets) -> {
            Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            Insets ime = insets.getInsets(WindowInsetsCompat.Type.ime());
            v.setPadding(left + bars.left, top + bars.top, right + bars.right,
                    bottom + Math.max(bars.bottom, ime.bottom));
            return WindowInsetsCompat.CONSUMED;
        });
        ViewCompat.requestApplyInsets(root);
    }

    public static void setupSystemBars(Activity activity, View root, int color) { applyWindowInsets(activity, root, color); }
    public static void setupEdgeToEdge(Activity activity, View root, int color) { applyWindowInsets(activity, root, color); }
    public static void setupRootView(Activity activity, View root, int color) { applyWindowInsets(activity, root, color); }
    public static void applyInsets(Activity activity, View root, int color) { applyWindowInsets(activity, root, color); }
    public static void applyRootStyle(Activity activity, View root, int color) { applyWindowInsets(activity, root, color); }
    public static void applyStatusBar(Activity activity, View root, int color) { applyWindowInsets(activity, root, color); }
    public static void applyWindowStyle(Activity activity, View root, int color) { applyWindowInsets(activity, root, color); }
    public static void applyWindowColor(Activity activity, View root, int color) { applyWindowInsets(activity, root, color); }
    public static void applyRootBackground(Activity activity, View root, int color) { applyWindowInsets(activity, root, color); }
    public static void applyEdgeToEdge(Activity activity, View root, int color) { applyWindowInsets(activity, root, color); }
    public static void applySystemBars(Activity activity, View root, int color) { applyWindowInsets(activity, root, color); }
    public static void prepareRootView(Activity activity, View root, int color) { applyWindowInsets(activity, root, color); }
    public static void styleRootView(Activity activity, View root, int color) { applyWindowInsets(activity, root, color); }

    /** Reports each change of the keyboard between shown (true) and hidden. */
    public static void setupKeyboardListener(View root, BooleanCallback callback) {
        root.getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardVisibilityListener(root, new boolean[1], callback));
    }

    public static void setupKeyboardDismiss(View root, BooleanCallback callback) { setupKeyboardListener(root, callback); }

    /** Pads root above the keyboard and tells listener when the keyboard shows or hides. */
    public static void setInsetsCallback(View root, VisibilityListener listener) {
        final int bottom = root.getPaddingBottom();
        final boolean[] shown = new boolean[1];
        ViewCompat.setOnApplyWindowInsetsListener(root, (v, insets) -> {
            boolean imeVisible = insets.isVisible(WindowInsetsCompat.Type.ime());
            Insets ime = insets.getInsets(WindowInsetsCompat.Type.ime());
            v.setPadding(v.getPaddingLeft(), v.getPaddingTop(), v.getPaddingRight(), bottom + ime.bottom);
            if (imeVisible != shown[0]) {
                shown[0] = imeVisible;
                if (listener != null) {
                    listener.onVisibilityChanged(imeVisible);
                }
            }
            return insets;
        });
        ViewCompat.requestApplyInsets(root);
    }

    // ---------------------------------------------------------------------------------------------
    // Dialogs.
    // ---------------------------------------------------------------------------------------------

    /** The alert theme that matches the app's day or night colours. */
    public static int alertTheme(Context context) {
        return isDarkMode(context) ? android.R.style.Theme_DeviceDefault_Dialog_Alert
                : android.R.style.Theme_DeviceDefault_Light_Dialog_Alert;
    }

    /** A titled message with an OK button; onOk, when given, runs after OK. */
    public static void showAlert(Activity activity, String title, String message, ActionCallback onOk) {
        if (!isContextAlive(activity)) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(activity, alertTheme(activity)))
                .setTitle(title)
                .setMessage(message)
                .setCancelable(onOk == null)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    if (onOk != null) {
                        onOk.onAction();
                    }
                });
        builder.show();
    }

    public static void showAlert(Activity activity, String title, String message) { showAlert(activity, title, message, null); }
    public static void showAlertDialog(Activity activity, String title, String message, ActionCallback onOk) { showAlert(activity, title, message, onOk); }
    public static void showMessageDialog(Activity activity, String title, String message, ActionCallback onOk) { showAlert(activity, title, message, onOk); }
    public static void showAlertThen(Activity activity, String title, String message, ActionCallback onOk) { showAlert(activity, title, message, onOk); }

    /** A question with a confirming and a declining button, which only they close. */
    public static void showChoice(Activity activity, String title, String message, String yes, Runnable onYes,
                                  Runnable onNo) {
        if (!isContextAlive(activity)) {
            return;
        }
        new AlertDialog.Builder(new ContextThemeWrapper(activity, alertTheme(activity)))
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(yes, (dialog, which) -> onYes.run())
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> onNo.run())
                .show();
    }

    /**
     * Asks for consent to the terms of the online features (cloud backup, shared space); the caller stores it
     * (flag 47). Agreeing gives choice.onSecondary(), declining choice.onPrimary().
     */
    public static void showConsentDialog(Activity activity, ActionCallback3 choice) {
        Dialog dialog = ConfirmDialog2.show(activity, activity.getString(R.string.apputils_consent_title),
                activity.getString(R.string.apputils_consent_message), activity.getString(R.string.apputils_agree),
                activity.getString(R.string.cancel), new DialogCallback(choice), new DialogCallback(choice));
        if (dialog != null) {
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
        }
    }

    public static void showAgeNotice(Activity activity, ActionCallback3 choice) { showConsentDialog(activity, choice); }
    public static void showPrompt(Activity activity, ActionCallback3 choice) { showConsentDialog(activity, choice); }
    public static void runAutoBackup(Activity activity, ActionCallback3 choice) { showConsentDialog(activity, choice); }

    /** Asks before a backup: going ahead gives step.onResume(), cancelling step.onPause(). */
    public static void startBackup(Activity activity, Pausable step) {
        showChoice(activity, activity.getString(R.string.apputils_backup_title),
                activity.getString(R.string.apputils_backup_message), activity.getString(android.R.string.ok),
                step::onResume, step::onPause);
    }

    /** Tells the user a list is full; a context without a screen gets a toast. */
    public static void showLimitDialog(Context context) {
        String message = context.getString(R.string.apputils_limit_reached);
        if (context instanceof Activity) {
            showAlert((Activity) context, context.getString(R.string.apputils_limit_title), message);
        } else {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }

    public static void showItemLimitDialog(Context context) { showLimitDialog(context); }
    public static void showLimitReached(Context context) { showLimitDialog(context); }
    public static void showPhotoLimitAlert(Context context) { showLimitDialog(context); }

    /** The rounded window background of the app's dialogs, white by day and dark grey by night. */
    public static void applyDefaultDialogBackground(Dialog dialog) {
        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        GradientDrawable background = new GradientDrawable();
        background.setColor(isDarkMode(dialog.getContext()) ? Color.parseColor("#2b2b2b") : Color.WHITE);
        background.setCornerRadius(dpToPx(dialog.getContext(), 30));
        window.setBackgroundDrawable(background);
    }

    public static void applyWindowStyle(Dialog dialog) { applyDefaultDialogBackground(dialog); }

    /** Clears the backgrounds of a dialog's content so the window background shows through. */
    public static void styleDialogContent(View content) {
        if (content == null) {
            return;
        }
        content.setBackgroundColor(Color.TRANSPARENT);
        if (content instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) content;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (group.getChildAt(i) instanceof ViewGroup) {
                    styleDialogContent(group.getChildAt(i));
                }
            }
        }
    }

    /** A text view of an alert dialog by its id name ("alertTitle", "message"), or null. */
    public static TextView findDialogTextView(Window window, Context context, String idName) {
        if (window == null) {
            return null;
        }
        for (String pkg : new String[]{"android", context.getPackageName()}) {
            int id = context.getResources().getIdentifier(idName, "id", pkg);
            if (id != 0) {
                View view = window.findViewById(id);
                if (view instanceof TextView) {
                    return (TextView) view;
                }
            }
        }
        return null;
    }

    /** Colours the picker's numbers (API 29 and later; older pickers keep theirs). */
    public static void styleNumberPicker(NumberPicker picker, int textColor, int dividerColor) {
        if (Build.VERSION.SDK_INT >= 29) {
            picker.setTextColor(textColor);
        }
        for (int i = 0; i < picker.getChildCount(); i++) {
            if (picker.getChildAt(i) instanceof EditText) {
                ((EditText) picker.getChildAt(i)).setTextColor(textColor);
            }
        }
    }

    public static void tintPicker(NumberPicker picker, int textColor, int dividerColor) { styleNumberPicker(picker, textColor, dividerColor); }

    // ---------------------------------------------------------------------------------------------
    // Themes (loadColorTheme below): without one (null) screens keep their own colours.
    // ---------------------------------------------------------------------------------------------

    public static ColorTheme loadColorTheme(Context context) { return loadColorTheme(context, new CoupleDatabase(context)); }
    public static ColorTheme getColorTheme(Context context) { return loadColorTheme(context); }
    public static ColorTheme getColorTheme(Context context, CoupleDatabase database) { return loadColorTheme(context, database); }
    public static ColorTheme loadTheme(Context context) { return loadColorTheme(context); }
    public static ColorTheme loadTheme(Context context, CoupleDatabase database) { return loadColorTheme(context, database); }
    public static ColorTheme loadThemeColors(Context context) { return loadColorTheme(context); }
    public static ColorTheme loadThemeColors(Context context, CoupleDatabase database) { return loadColorTheme(context, database); }
    public static ColorTheme loadCoupleTheme(Context context, CoupleDatabase database) { return loadColorTheme(context, database); }
    public static ColorTheme loadBaseTheme(Context context, CoupleDatabase database) { return loadColorTheme(context, database); }
    public static ColorTheme loadStoryTheme(Context context, CoupleDatabase database) { return loadColorTheme(context, database); }
    public static ColorTheme readColorTheme(Context context) { return loadColorTheme(context); }
    public static ColorTheme currentColorTheme(Context context) { return loadColorTheme(context); }

    /** The theme's accent for drawings, transparent without a theme. */
    public static int getThemeTint(Context context) {
        ColorTheme theme = loadColorTheme(context);
        return theme != null ? theme.midColor : Color.TRANSPARENT;
    }

    public static int resolveColor(int color) {
        return color;
    }

    // ---------------------------------------------------------------------------------------------
    // Views in the theme's colours. A null theme leaves the layout's colours.
    // ---------------------------------------------------------------------------------------------

    /** The switch in the theme: mid colour when on, grey when off. */
    public static void styleSwitch(Context context, MaterialSwitch view, ColorTheme theme) {
        if (view == null || theme == null) {
            return;
        }
        int[][] states = {{android.R.attr.state_checked}, {}};
        view.setThumbTintList(new ColorStateList(states, new int[]{Color.WHITE, Color.parseColor("#f2f2f2")}));
        view.setTrackTintList(new ColorStateList(states, new int[]{theme.midColor, Color.parseColor("#cccccc")}));
    }

    public static void setupSendSwitch(Context context, MaterialSwitch view, ColorTheme theme) { styleSwitch(context, view, theme); }

    /** A rounded background in the theme's start colour. */
    public static void applyThemeBackground(Context context, View view, ColorTheme theme) {
        if (view == null || theme == null) {
            return;
        }
        GradientDrawable background = new GradientDrawable();
        background.setColor(theme.startColor);
        background.setCornerRadius(dpToPx(context, 30));
        view.setBackground(background);
    }

    public static void applyThemeToView(Context context, View view, ColorTheme theme) { applyThemeBackground(context, view, theme); }

    /**
     * A rounded shape of radiusDp for picture slots: a light tone of the theme (grey without one). A positive size
     * makes it a size x size square, as a placeholder for a picture of that width.
     */
    public static GradientDrawable createRoundedDrawable(Context context, ColorTheme theme, float radiusDp, int size) {
        GradientDrawable drawable = new GradientDrawable();
        int base = theme != null ? theme.endColor : (isDarkMode(context) ? Color.WHITE : Color.BLACK);
        drawable.setColor(ColorUtils.setAlphaComponent(base, 0x14));
        drawable.setCornerRadius(dpToPx(context, radiusDp));
        if (size > 0) {
            drawable.setSize(size, size);
        }
        return drawable;
    }

    public static GradientDrawable createPlaceholder(Context context, ColorTheme theme, float radiusDp, int size) { return createRoundedDrawable(context, theme, radiusDp, size); }
    public static GradientDrawable createPlaceholderDrawable(Context context, ColorTheme theme, float radiusDp, int size) { return createRoundedDrawable(context, theme, radiusDp, size); }
    public static GradientDrawable createErrorDrawable(Context context, ColorTheme theme, float radiusDp, int size) { return createRoundedDrawable(context, theme, radiusDp, size); }
    public static GradientDrawable createErrorImage(Context context, ColorTheme theme, float radiusDp, int size) { return createRoundedDrawable(context, theme, radiusDp, size); }
    public static GradientDrawable createBorderDrawable(Context context, ColorTheme theme, float radiusDp, int size) { return createRoundedDrawable(context, theme, radiusDp, size); }

    /** The theme's accent, or transparent without a theme. */
    public static int getAccentColor(ColorTheme theme) {
        return theme != null ? theme.midColor : Color.TRANSPARENT;
    }

    /** The theme's text colour, or the app's without a theme. */
    public static int resolveThemeValue(ColorTheme theme) {
        return theme != null ? theme.endColor : textColor;
    }

    /** In night colours the text and its icon turn white; by day they keep the layout's colours. */
    public static void applyViewStyle(TextView text, ImageView icon) {
        if (text != null && isDarkMode(text.getContext())) {
            text.setTextColor(Color.WHITE);
            tintImage(icon, Color.WHITE);
        }
    }

    public static void updateActionButtons(TextView text, ImageView icon) { applyViewStyle(text, icon); }

    /** The button is enabled, and fully opaque, only while the input holds more than blanks. */
    public static void bindSendButton(EditText input, View button) {
        final View target = button;
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                boolean hasText = s.toString().trim().length() > 0;
                target.setEnabled(hasText);
                target.setAlpha(hasText ? 1f : 0.4f);
            }
        };
        input.addTextChangedListener(watcher);
        watcher.afterTextChanged(input.getText());
    }

    public static void setupSendButton(EditText input, View button) { bindSendButton(input, button); }

    /** A round touch ripple over the view. */
    public static void applyRipple(View view) {
        TypedValue value = new TypedValue();
        if (view.getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackgroundBorderless, value, true)) {
            view.setBackgroundResource(value.resourceId);
        }
    }

    // ---------------------------------------------------------------------------------------------
    // Network.
    // ---------------------------------------------------------------------------------------------

    // The application context, kept by the first call that had one, for the checks that get none.
    private static Context appContext = null;

    public static Context getAppContext(Context context) {
        Context app = context.getApplicationContext();
        myApplication = (Application) app;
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
    // Notification channels.
    // ---------------------------------------------------------------------------------------------

    // The ongoing D-day notification (flag 28) and the daily love-card reminder (flag 88).
    public static final String CHANNEL_DDAY = "couple_dday";
    // Anniversaries and birthdays of the day.
    public static final String CHANNEL_ANNIVERSARY = "couple_anniversary";
    // Pushes from the partner (MyFirebaseMessagingService).
    public static final String CHANNEL_PUSH = "couple_comment";

    /** Creates the app's notification channels; creating an existing channel changes nothing. */
    public static void setupNotificationChannel(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        Context texts = localizedContext(context);
        manager.createNotificationChannel(new NotificationChannel(CHANNEL_DDAY,
                texts.getString(R.string.apputils_channel_dday), NotificationManager.IMPORTANCE_LOW));
        manager.createNotificationChannel(new NotificationChannel(CHANNEL_ANNIVERSARY,
                texts.getString(R.string.apputils_channel_anniversary), NotificationManager.IMPORTANCE_DEFAULT));
        manager.createNotificationChannel(new NotificationChannel(CHANNEL_PUSH,
                "Push Notice", NotificationManager.IMPORTANCE_HIGH));
    }

    public static void prepareAlarms(Context context) { setupNotificationChannel(context); }
    public static void beginUpdate(Context context) { setupNotificationChannel(context); }

    // ---------------------------------------------------------------------------------------------
    // Home-screen widgets. The providers are named by class so that a refresh reaches each one that
    // has widgets placed.
    // ---------------------------------------------------------------------------------------------

    public static final String[] WIDGET_PROVIDERS = {
            "princ.lifestyle.CoupleWidget.BabyMCWidget",
            "princ.lifestyle.CoupleWidget.BabyMCWidget41",
            "princ.lifestyle.CoupleWidget.CalendarWidget",
            "princ.lifestyle.CoupleWidget.ProfileWidgetLeft",
            "princ.lifestyle.CoupleWidget.ProfileWidgetRight",
            "princ.lifestyle.CoupleWidget.FortuneWidget",
            "princ.lifestyle.CoupleWidget.TarotWidget",
            "princ.lifestyle.CoupleWidget.LoveTreeWidget"};

    /** Asks every provider with placed widgets to redraw them (APPWIDGET_UPDATE with their ids). */
    public static void refreshWidgets(Context context) {
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        if (manager == null) {
            return;
        }
        for (String provider : WIDGET_PROVIDERS) {
            ComponentName component = new ComponentName(context.getPackageName(), provider);
            int[] ids = manager.getAppWidgetIds(component);
            if (ids == null || ids.length == 0) {
                continue;
            }
            Intent update = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
            update.setComponent(component);
            update.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
            context.sendBroadcast(update);
        }
    }

    public static void refreshWidgets(Context context, CoupleDatabase database) { refreshWidgets(context); }
    public static void updateAllWidgets(Context context, CoupleDatabase database) { refreshWidgets(context); }
    public static void refreshWidget(Context context, CoupleDatabase database) { refreshWidgets(context); }
    public static void notifyWidgetUpdate(Context context) { refreshWidgets(context); }
    public static void updateWidgets(Context context) { refreshWidgets(context); }
    public static void finishUpdate(Context context) { refreshWidgets(context); }

    // ---------------------------------------------------------------------------------------------
    // Alarms, all delivered to AlwaysReceiver: UPDATE_ALARM every midnight (widgets, the day's
    // notifications, the next alarm) and UPDATE_ALARM2 every morning for the love-card reminder.
    // ---------------------------------------------------------------------------------------------

    public static final String ALWAYS_RECEIVER = "princ.lifestyle.CoupleWidget.AlwaysReceiver";
    public static final String ACTION_UPDATE_ALARM = "UPDATE_ALARM";
    public static final String ACTION_ALWAYS_ALARM = "UPDATE_ALARM2";
    public static final int UPDATE_ALARM_CODE = 88000;
    public static final int ALWAYS_ALARM_CODE = 88001;
    // The love-card reminder comes at 9:00.
    public static final int ALWAYS_ALARM_HOUR = 9;

    public static PendingIntent alarmIntent(Context context, String action, int requestCode) {
        Intent intent = new Intent(action);
        intent.setClassName(context.getPackageName(), ALWAYS_RECEIVER);
        return PendingIntent.getBroadcast(context, requestCode, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /** Sets the alarm at the time, exactly when the app may (Android 12 asks the user). */
    public static void setAlarm(Context context, long triggerAt, PendingIntent operation) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager == null) {
            return;
        }
        if (Build.VERSION.SDK_INT < 31 || alarmManager.canScheduleExactAlarms()) {
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerAt, operation);
        } else {
            alarmManager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerAt, operation);
        }
    }

    /** The next time the clock shows hour:00:05, today if still ahead, else tomorrow. */
    public static long nextTime(int hour) {
        Calendar at = Calendar.getInstance();
        at.set(Calendar.HOUR_OF_DAY, hour);
        at.set(Calendar.MINUTE, 0);
        at.set(Calendar.SECOND, 5);
        at.set(Calendar.MILLISECOND, 0);
        if (!at.after(Calendar.getInstance())) {
            at.add(Calendar.DAY_OF_MONTH, 1);
        }
        return at.getTimeInMillis();
    }

    /** Arms UPDATE_ALARM for the coming midnight, replacing an earlier one. */
    public static void scheduleUpdateAlarm(Context context) {
        setAlarm(context, nextTime(0), alarmIntent(context, ACTION_UPDATE_ALARM, UPDATE_ALARM_CODE));
    }

    public static void scheduleUpdates(Context context) { scheduleUpdateAlarm(context); }

    /** Arms the love-card reminder (UPDATE_ALARM2) for the coming morning, replacing an earlier one. */
    public static void scheduleAlwaysAlarm(Context context) {
        setAlarm(context, nextTime(ALWAYS_ALARM_HOUR), alarmIntent(context, ACTION_ALWAYS_ALARM, ALWAYS_ALARM_CODE));
    }

    public static void cancelAlwaysAlarm(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null) {
            alarmManager.cancel(alarmIntent(context, ACTION_ALWAYS_ALARM, ALWAYS_ALARM_CODE));
        }
    }

    /** Arms the midnight update and, while flag 88 is on, the love-card reminder. */
    public static void rescheduleAlarms(Context context) {
        scheduleUpdateAlarm(context);
        if (new CoupleDatabase(context).getFlag(88, 1) == 1) {
            scheduleAlwaysAlarm(context);
        } else {
            cancelAlwaysAlarm(context);
        }
    }

    public static void scheduleAlarms(Context context) { rescheduleAlarms(context); }
    public static void onRebootServiceDestroyed(Context context) { rescheduleAlarms(context); }

    // ---------------------------------------------------------------------------------------------
    // Notifications of the couple.
    // ---------------------------------------------------------------------------------------------

    // The ongoing D-day notification; flag 28 switches it.
    public static final int DDAY_NOTIFICATION_ID = 10000;
    // The day's anniversary notifications use ids from here, 100 per profile.
    public static final int ANNIVERSARY_NOTIFICATION_ID = 20000;
    // Widgets and notifications open the app through this screen, which passes the extras on.
    public static final String ENTRY_ACTIVITY = "princ.lifestyle.CoupleWidget.AppEntryActivity";

    /** Opens the app on the profile coupleId. */
    public static PendingIntent entryIntent(Context context, int coupleId, int requestCode) {
        Intent intent = new Intent();
        intent.setClassName(context.getPackageName(), ENTRY_ACTIVITY);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("cId", coupleId);
        return PendingIntent.getActivity(context, requestCode, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    public static boolean canNotify(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled()
                && (Build.VERSION.SDK_INT < 33 || ContextCompat.checkSelfPermission(context,
                android.Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED);
    }

    /**
     * The ongoing notification with the couple's names and day count, for the profile shown; with flag 28 off
     * (or no couple) it is taken away.
     */
    public static void showNotification(Context context, CoupleDatabase database) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        int id = database.getFlag(5004, 1);
        ThemeStyle couple = database.getThemeStyle(id);
        if (database.getFlag(28, 1) != 1 || couple == null || !canNotify(context)) {
            manager.cancel(DDAY_NOTIFICATION_ID);
            return;
        }
        setupNotificationChannel(context);
        Context texts = localizedContext(context);
        // Counted as the home counts it: the breaks left out (computeBreakSchedule).
        ReminderEntry schedule = database.computeBreakSchedule(id, couple.date);
        Calendar start = schedule.date;
        int days = CardResources.countDays(start.get(Calendar.YEAR), start.get(Calendar.MONTH) + 1,
                start.get(Calendar.DAY_OF_MONTH), schedule.timestamp, database.getFlag(15, 1));
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_DDAY)
                .setSmallIcon(R.drawable.apputils_ic_notification)
                .setContentTitle(coupleNames(couple))
                .setContentText(formatDayCount(texts, days))
                .setOngoing(true)
                .setShowWhen(false)
                .setContentIntent(entryIntent(context, id, DDAY_NOTIFICATION_ID));
        manager.notify(DDAY_NOTIFICATION_ID, builder.build());
    }

    public static void updateAlarmData(Context context, CoupleDatabase database) { showNotification(context, database); }
    public static void updateFromDatabase(Context context, CoupleDatabase database) { showNotification(context, database); }
    public static void persistCouple(Context context, CoupleDatabase database) { showNotification(context, database); }

    /** Shows the ongoing D-day notification and the day's anniversaries. */
    public static void scheduleNotifications(Context context) {
        CoupleDatabase database = new CoupleDatabase(context);
        showNotification(context, database);
        updateNotifications(context, database);
    }

    /** "Left ♡ Right", the couple's two nicknames. */
    public static String coupleNames(ThemeStyle couple) {
        return (couple.hint == null ? "" : couple.hint) + " \u2661 " + (couple.description == null ? "" : couple.description);
    }

    /** Notifies the anniversaries, milestones and birthdays that fall today, for each stored profile. */
    public static void updateNotifications(Context context, CoupleDatabase database) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null || !canNotify(context)) {
            return;
        }
        setupNotificationChannel(context);
        for (int id = 1; id <= 3; id++) {
            ThemeStyle couple = database.getThemeStyle(id);
            if (couple == null) {
                continue;
            }
            ArrayList<EventDraft> events = database.buildAnniversaryList(couple, database.getCoupleDate(id), false);
            int shown = 0;
            for (EventDraft event : events) {
                if (event.count != 0 || shown >= 100) {
                    continue;
                }
                int notificationId = ANNIVERSARY_NOTIFICATION_ID + id * 100 + shown;
                NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ANNIVERSARY)
                        .setSmallIcon(R.drawable.apputils_ic_notification)
                        .setContentTitle(event.title)
                        .setContentText(coupleNames(couple) + "  " + todayLabel())
                        .setAutoCancel(true)
                        .setContentIntent(entryIntent(context, id, notificationId));
                manager.notify(notificationId, builder.build());
                shown++;
            }
        }
    }

    public static void syncFromDatabase(Context context, CoupleDatabase database) { updateNotifications(context, database); }

    // ---------------------------------------------------------------------------------------------
    // Analytics.
    // ---------------------------------------------------------------------------------------------

    /** Logs an analytics event; logging never stops the caller. */
    public static void logEvent(Context context, String name, Bundle params) {
        try {
            FirebaseAnalytics.getInstance(context).logEvent(name, params);
        } catch (RuntimeException e) {
            Log.w("AppUtils", "event " + name + " not logged", e);
        }
    }

    // ---------------------------------------------------------------------------------------------
    // The signed-in user of the shared space.
    // ---------------------------------------------------------------------------------------------

    /** The signed-in user's id, or null while nobody is signed in. */
    public static String getCurrentUid() {
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        return user == null ? null : user.getUid();
    }

    public static String getCurrentUserId() { return getCurrentUid(); }
    public static String currentUserId() { return getCurrentUid(); }
    public static String currentUid() { return getCurrentUid(); }
    public static String getMyUid() { return getCurrentUid(); }
    public static String getUserId() { return getCurrentUid(); }
    public static String getUserKey() { return getCurrentUid(); }
    public static String getCurrentUser() { return getCurrentUid(); }

    /** The signed-in user, kept current by an auth listener from the start on. */
    public static final class Session {
        public FirebaseUser user;
    }

    public static Session session = null;

    public static void watchSession() {
        if (session != null) {
            return;
        }
        session = new Session();
        FirebaseAuth auth = FirebaseAuth.getInstance();
        session.user = auth.getCurrentUser();
        auth.addAuthStateListener(changed -> session.user = changed.getCurrentUser());
    }

    // The couple document of the shared space (Couples/{id}) the user is linked with, once loaded.
    public static CoupleData currentCouple = null;
    public static CoupleData coupleData = null;
    public static CoupleData couple = null;
    public static CoupleData coupleInfo = null;
    public static CoupleData shareStatus = null;

    /** The name the user uid goes by in the loaded couple, or null for someone else or no couple. */
    public static String getDisplayName(String uid) {
        CoupleData linked = currentCouple;
        if (uid != null && linked != null) {
            if (uid.equals(linked.user1)) {
                return linked.user1Name;
            }
            if (uid.equals(linked.user2)) {
                return linked.user2Name;
            }
        }
        return uid != null && uid.equals(getCurrentUid()) ? getNickname() : null;
    }

    public static String getNickname(String uid) { return getDisplayName(uid); }
    public static String normalizeName(String uid) { return getDisplayName(uid); }
    public static String getRankTitle(String uid) { return getDisplayName(uid); }
    public static String getRangLabel(String uid) { return getDisplayName(uid); }

    /**
     * Looks up the couple document of the signed-in user (Couples where users holds the uid) and hands it to
     * callback, or null when the user is in no couple.
     */
    public static void loadCoupleData(Activity activity, ResultCallback4 callback) {
        final String uid = getCurrentUid();
        if (uid == null) {
            callback.onSuccess2(null);
            return;
        }
        FirebaseFirestore.getInstance().collection("Couples").whereArrayContains("users", uid).limit(1).get()
                .addOnCompleteListener(task -> {
                    if (!task.isSuccessful()) {
                        callback.onError2(task.getException());
                        return;
                    }
                    QuerySnapshot result = task.getResult();
                    callback.onSuccess2(result == null || result.isEmpty() ? null
                            : CoupleData.fromSnapshot(result.getDocuments().get(0), uid));
                });
    }

    /**
     * Loads the couple of the signed-in user as the share status: a couple found is kept (and its id stored); a linked
     * one (state 1) goes on to listener.onRefresh(), any other state, no couple or a failed lookup to onDismiss().
     */
    public static void loadShareStatus(Activity activity, PageEventListener listener) {
        loadCoupleData(activity, new ResultCallback4() {
            @Override
            public void onError2(Exception e) {
                listener.onDismiss();
            }

            @Override
            public void onSuccess2(CoupleData found) {
                if (found == null || found.id == null) {
                    shareStatus = null;
                    listener.onDismiss();
                    return;
                }
                shareStatus = coupleData = currentCouple = found;
                putString(activity, COUPLE_ID_KEY, found.id);
                if (found.state == 1) {
                    listener.onRefresh();
                } else {
                    listener.onDismiss();
                }
            }
        });
    }

    // ---- Push notices from the partner: this device's FCM token under Users/{uid}/tokens/{token} ----

    public static final String NOTI_STATE_KEY = "SHARED_NOTI_STATE";

    public static DocumentReference tokenDocument(String uid, String token) {
        return FirebaseFirestore.getInstance().collection("Users").document(uid).collection("tokens").document(token);
    }

    /** Registers token for the user uid, keeps it as this device's token, then runs done (when given). */
    public static void saveSharedToken(Context context, String uid, String token, Runnable done) {
        HashMap<String, Object> data = new HashMap<>();
        data.put("token", token);
        data.put("platform", "android");
        data.put("updatedAt", FieldValue.serverTimestamp());
        tokenDocument(uid, token).set(data).addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                putString(context, tokenPrefKey, token);
            }
            if (done != null) {
                done.run();
            }
        });
    }

    public static void updatePushToken(Context context, String uid, String token, Runnable done) { saveSharedToken(context, uid, token, done); }

    /**
     * Takes this device's token off the user uid (the partner's pushes stop), forgets it, then runs done. A
     * token that cannot be had falls back to the one kept.
     */
    public static void registerPushToken(Context context, String uid, Runnable done) {
        fetchToken(token -> {
            String current = token != null && token.length() > 0 ? token : getString(context, tokenPrefKey);
            if (current == null || current.length() == 0) {
                done.run();
                return;
            }
            putString(context, tokenPrefKey, "");
            tokenDocument(uid, current).delete().addOnCompleteListener(task -> done.run());
        });
    }

    /** This device's FCM token, or null when Firebase Messaging gives none. */
    public static void fetchToken(StringCallback callback) {
        try {
            FirebaseMessaging.getInstance().getToken()
                    .addOnCompleteListener(task -> callback.onValue(task.isSuccessful() ? task.getResult() : null));
        } catch (RuntimeException e) {
            callback.onValue(null);
        }
    }

    /**
     * Turns the partner's push notices on: asks for the notification permission where needed, then registers
     * this device's token. refused gets true when they stay off (no user, no permission yet, no token), false
     * once they are on (state 1).
     */
    public static void requestNotificationPermission(Activity activity, BooleanCallback2 refused) {
        String uid = getCurrentUid();
        if (uid == null) {
            refused.onChanged(true);
            return;
        }
        if (Build.VERSION.SDK_INT >= 33 && ContextCompat.checkSelfPermission(activity,
                android.Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
            activity.requestPermissions(new String[]{android.Manifest.permission.POST_NOTIFICATIONS}, 100);
            refused.onChanged(true);
            return;
        }
        fetchToken(token -> {
            if (token == null || token.length() == 0) {
                putIntPref(activity, 2, NOTI_STATE_KEY);
                refused.onChanged(true);
                return;
            }
            saveSharedToken(activity, uid, token, () -> {
                if (!token.equals(getString(activity, tokenPrefKey))) {
                    putIntPref(activity, 2, NOTI_STATE_KEY);
                    refused.onChanged(true);
                    return;
                }
                putIntPref(activity, 1, NOTI_STATE_KEY);
                refused.onChanged(false);
            });
        });
    }

    public static void requestNotification(Activity activity, BooleanCallback2 refused) { requestNotificationPermission(activity, refused); }

    /** Forgets the linked couple on this device: its stored id and the loaded document. */
    public static void clearSession(Context context, ActionCallback done) {
        putString(context, COUPLE_ID_KEY, null);
        currentCouple = coupleData = couple = coupleInfo = shareStatus = null;
        if (done != null) {
            done.onAction();
        }
    }

    public static void DEFAULT_DEBOUNCE_MS(Context context, ActionCallback done) { clearSession(context, done); }

    /** Signs out of the shared space (Firebase and the Google account) and forgets the couple, then done. */
    public static void signOut(Activity activity, ActionCallback done) {
        clearSession(activity, null);
        FirebaseAuth.getInstance().signOut();
        try {
            GoogleSignIn.getClient(activity, GoogleSignInOptions.DEFAULT_SIGN_IN).signOut();
        } catch (RuntimeException e) {
            Log.w("AppUtils", "Google sign-out failed", e);
        }
        if (done != null) {
            done.onAction();
        }
    }

    public static void runWithCallback(Activity activity, ActionCallback done) { signOut(activity, done); }

    /** After a sign-in: with a user the next step loads the couple (onRefresh), without one it ends (onDismiss). */
    public static void onLoginSuccess(Activity activity, PageEventListener next) {
        watchSession();
        if (getCurrentUid() != null) {
            next.onRefresh();
        } else {
            next.onDismiss();
        }
    }

    // The shared couple the user is linked with: its Firestore id, kept under this key.
    public static final String COUPLE_ID_KEY = "SHARED_STR_COUPLE_ID";
    public static String cachedCoupleId = null;

    /** The id of the linked couple, or null while the user is in none. */
    public static String getCoupleId() {
        if (cachedCoupleId == null && appContext != null) {
            cachedCoupleId = getString(appContext, COUPLE_ID_KEY);
        }
        return cachedCoupleId;
    }

    /** Whether the signed-in user is linked with a partner in the shared space. */
    public static boolean isCoupleLinked(boolean unused) {
        String id = getCoupleId();
        return getCurrentUid() != null && id != null && id.length() > 0;
    }

    public static boolean isCoupled(boolean unused) { return isCoupleLinked(unused); }
    public static boolean isCoupleValid(boolean unused) { return isCoupleLinked(unused); }
    public static boolean isShareEnabled(boolean unused) { return isCoupleLinked(unused); }
    public static boolean isSendAvailable(boolean unused) { return isCoupleLinked(unused); }
    public static boolean isFeatureEnabled(boolean unused) { return isCoupleLinked(unused); }
    public static boolean isCoupleShareEnabled(boolean unused) { return isCoupleLinked(unused); }
    public static boolean isSyncReady(boolean unused) { return isCoupleLinked(unused); }
    public static boolean isSyncEnabled(boolean unused) { return isCoupleLinked(unused); }
    public static boolean isCommentAllowed(boolean unused) { return isCoupleLinked(unused); }
    public static boolean isFullMode(boolean unused) { return isCoupleLinked(unused); }
    public static boolean isReady(boolean unused) { return isCoupleLinked(unused); }
    public static boolean canPlanet(boolean unused) { return isCoupleLinked(unused); }
    public static boolean isPartnerLinked(Context context) { return isCoupleLinked(false); }
    public static boolean isPartnerMode(Context context) { return isCoupleLinked(false); }
    public static boolean canSync(Context context) { return isCoupleLinked(false); }

    // The user's nickname in the shared space.
    public static final String NICKNAME_KEY = "SHARED_STR_NICKNAME";

    /** The nickname this user chose, or null before one was chosen. */
    public static String getNickname() {
        return appContext == null ? null : getString(appContext, NICKNAME_KEY);
    }

    // A comment's title is its writer's uid, as the comments read back from the server carry it.
    public static String getDefaultTitle() { return getCurrentUid(); }
    public static String currentUserName() { return getNickname(); }

    /** A name as shown: without surrounding blanks, empty for none. */
    public static String formatName(String name) {
        return name == null ? "" : name.trim();
    }

    public static String formatUserName(String name) { return formatName(name); }
    public static String formatNickname(String name) { return formatName(name); }

    public static boolean isSignedIn(Context context) {
        return getCurrentUid() != null;
    }

    public static boolean isSignedIn(boolean unused) { return getCurrentUid() != null; }
    public static boolean isLoggedIn(boolean unused) { return getCurrentUid() != null; }

    // ---------------------------------------------------------------------------------------------
    // Ads.
    // ---------------------------------------------------------------------------------------------

    /** The advertising ids that get test ads; none in this build. */
    public static List<String> getTestDeviceIds() {
        return Collections.emptyList();
    }

    public static List<String> testDeviceIds() { return getTestDeviceIds(); }

    // ---------------------------------------------------------------------------------------------
    // Shares to the partner: the callers allow 100 a day, counted per calendar day.
    // ---------------------------------------------------------------------------------------------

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

    // ---------------------------------------------------------------------------------------------
    // Rewards and analytics of user steps. Granting itself is the caller's: these record it.
    // ---------------------------------------------------------------------------------------------

    /** Records a rewarded ad watched to the end for placement; value is what the screen grants with it. */
    public static void grantReward(Context context, int value, String placement) {
        Bundle params = new Bundle();
        params.putString("placement", placement);
        params.putInt("value", value);
        logEvent(context, "ad_rewarded", params);
    }

    public static void logReward(Context context, int value, String placement) { grantReward(context, value, placement); }
    public static void logUnlock(Context context, int value, String placement) { grantReward(context, value, placement); }

    /** Records that the reconnect confirmation of the screen opened. */
    public static void markRequestSent(Activity activity) {
        Bundle params = new Bundle();
        params.putString("screen", activity.getClass().getSimpleName());
        logEvent(activity, "reconnect_confirm", params);
    }

    // ---------------------------------------------------------------------------------------------
    // Premium. No purchase exists in this app, so nobody is premium.
    // ---------------------------------------------------------------------------------------------

    public static final boolean isPremium = false;

    public static boolean isPremium(Context context) {
        return false;
    }

    public static boolean isPremiumUser(Context context) { return isPremium(context); }

    // ---------------------------------------------------------------------------------------------
    // The close buttons and the last step of screens.
    // ---------------------------------------------------------------------------------------------

    public static void handleSecondaryAction(Activity activity) { finishWithFade(activity); }
    public static void handleUnknownAction(Activity activity) { finishWithFade(activity); }
    public static void handleAccountAction(Activity activity) { finishWithFade(activity); }
    public static void handleActivityClick(Activity activity) { finishWithFade(activity); }
    public static void handleItemAction(Activity activity) { finishWithFade(activity); }
    public static void handleAddItemAction(Activity activity) { finishWithFade(activity); }
    public static void logTap(Activity activity) { finishWithFade(activity); }

    // The sign-in screen of the shared space, which sends the user on by the state of the couple.
    public static final String LOGIN_ACTIVITY = "princ.lifestyle.CoupleWidget.SLoginActivity";

    /** Leaves a shared-space screen for the sign-in screen. */
    public static void redirectToLogin(Activity activity) {
        Intent intent = new Intent();
        intent.setClassName(activity.getPackageName(), LOGIN_ACTIVITY);
        startActivitySafely(activity, intent);
        finishWithFade(activity);
    }

    public static void handleInvalidCouple(Activity activity) { redirectToLogin(activity); }

    /** Runs action on the main thread while the screen is alive. */
    public static void postAction(Activity activity, Runnable action) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (isContextAlive(activity)) {
                action.run();
            }
        });
    }

    /** Hides the keyboard of the screen, before a dialog or an upload covers it. */
    public static void hideKeyboard(Context context) {
        if (!(context instanceof Activity)) {
            return;
        }
        View focus = ((Activity) context).getCurrentFocus();
        InputMethodManager input = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (focus != null && input != null) {
            input.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    public static void prepareDialog(Context context) { hideKeyboard(context); }
    public static void prepareUpload(Context context) { hideKeyboard(context); }

    private static ProgressDialog progressDialog = null;

    /** A waiting dialog over the screen; the back key closes it. */
    public static void showProgress(Activity activity, String message) {
        if (!isContextAlive(activity)) {
            return;
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage(message == null ? "" : message);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

    // ---------------------------------------------------------------------------------------------
    // Checks before a step of the start or of a share.
    // ---------------------------------------------------------------------------------------------

    /**
     * The user agreed to allow exact alarms: opens that setting (Android 12 and later) and answers false while
     * the user is there, so the start waits for the return; true when no setting could be opened.
     */
    public static boolean canProceed(Activity activity) {
        if (Build.VERSION.SDK_INT < 31) {
            return true;
        }
        Intent intent = new Intent(android.provider.Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM,
                Uri.parse("package:" + activity.getPackageName()));
        try {
            activity.startActivity(intent);
            return false;
        } catch (ActivityNotFoundException | SecurityException e) {
            return true;
        }
    }

    /** Whether the network is up; without one a toast tells the user. */
    public static boolean checkNetwork(Context context) {
        if (isNetworkAvailable(context)) {
            return true;
        }
        Toast.makeText(context, R.string.apputils_not_connected, Toast.LENGTH_SHORT).show();
        return false;
    }

    public static boolean canSubmitToday(Context context) { return checkNetwork(context); }

    /** A text for a failed request: the error's own message, or a general one. */
    public static String getErrorMessage(Context context, Exception error) {
        if (error != null && error.getMessage() != null && error.getMessage().length() > 0) {
            return error.getMessage();
        }
        return context.getString(R.string.apputils_error);
    }

    // ---------------------------------------------------------------------------------------------
    // Small stores in the database.
    // ---------------------------------------------------------------------------------------------

    public static int getSettingValue(Context context, int flagId, int defaultValue) {
        return new CoupleDatabase(context).getFlag(flagId, defaultValue);
    }

    /**
     * The day stamped in flag 1011, which holds the day the love card was last shown: a couple made today starts
     * without it.
     */
    public static int countPictures() {
        return todayKey();
    }

    // The balance game stores the day of a choice or guess.
    public static int getDefaultLimit() {
        return todayKey();
    }

    /** Records that the opening ad was shown today: flag 50 holds the day key times 100 plus the count. */
    public static void continueLaunch(CoupleDatabase database) {
        int stored = database.getFlag(50, 0);
        int count = stored / 100 == currentDayKey() ? stored % 100 : 0;
        database.setFlag(50, currentDayKey() * 100 + Math.min(count + 1, 99));
    }

    /** Breaks change the day count, so the widgets are drawn again. */
    public static void applyTheme(Context context) { refreshWidgets(context); }

    /** The item is already in the shared space: remembered, so it is not offered again. */
    public static void deleteEntry(String key) { markShared(key); }
    public static void deleteMemory(String key) { markShared(key); }
    public static void deleteRecord(String key) { markShared(key); }

    public static void ensureInit(Context context) { getAppContext(context); }

    /** After a restore: the stored profile becomes the one shown, and its alarms and notification are set again. */
    public static void applyRestoredData(Context context, CoupleDatabase database) {
        int id = database.getFlag(5004, 1);
        setCoupleId(context, id >= 1 && id <= 3 ? id : 1);
        currentBirthdays = coupleDate = database.getCoupleDate(coupleId);
        rescheduleAlarms(context);
        showNotification(context, database);
    }

    /** Before the app closes its task: the screen hand-overs are dropped and the widgets are brought up to date. */
    public static void clearAppState(Context context, CoupleDatabase database) {
        currentActivity = null;
        openActivities = null;
        selectedSticker = pendingSticker = selectedDate = null;
        pendingData = selectedItem = null;
        refreshWidgets(context);
    }

    /** Leaving the backup prompt with back closes it without a backup. */
    public static void confirmBackupExit(Activity activity) { finishWithFade(activity); }

    // ---------------------------------------------------------------------------------------------
    // Pictures by number. Story stickers come in two sets: a plain icon (ids below 10000, drawable
    // sticker_NNN) and a line icon drawn on a backing (ids from 10000, index id - 10000, drawable
    // sticker_line_NNN); the stored colour tints either. A number without a picture gives 0.
    // ---------------------------------------------------------------------------------------------

    public static int drawableId(Context context, String name) {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    /** The plain sticker icon of index. */
    public static int getIconRes(int index) {
        return appContext == null ? 0 : drawableId(appContext, String.format(Locale.US, "sticker_%03d", index));
    }

    public static int getIconStickerResource(int index) { return getIconRes(index); }
    public static int getStickerIconRes(int index) { return getIconRes(index); }
    public static int getStickerRes(int index) { return getIconRes(index); }
    public static int stickerResource(int index) { return getIconRes(index); }
    public static int stickerResId(int index) { return getIconRes(index); }

    /** The line sticker icon of index (the sticker id minus 10000). */
    public static int getTintableIconRes(int index) {
        return appContext == null ? 0 : drawableId(appContext, String.format(Locale.US, "sticker_line_%03d", index));
    }

    public static int getSelectedIconRes(int index) { return getTintableIconRes(index); }
    public static int getFrameStickerResource(int index) { return getTintableIconRes(index); }
    public static int getStickerOverlayRes(int index) { return getTintableIconRes(index); }
    public static int getSpecialIconRes(int index) { return getTintableIconRes(index); }
    public static int customStickerResId(int index) { return getTintableIconRes(index); }
    public static int extraStickerResource(int index) { return getTintableIconRes(index); }
    public static int getBorderStickerRes(int index) { return getTintableIconRes(index); }

    /** The icon of a couple-question category (cq_category_NN, from 1); the couple-question icon without one. */
    public static int getCategoryIcon(Context context, int categoryId) {
        int id = drawableId(context, String.format(Locale.US, "cq_category_%02d", categoryId));
        return id != 0 ? id : R.drawable.menu_cq;
    }

    public static int getCategoryIconRes(Context context, int categoryId) { return getCategoryIcon(context, categoryId); }
    public static int categoryIconRes(Context context, int categoryId) { return getCategoryIcon(context, categoryId); }
    public static int getIconRes(Context context, int categoryId) { return getCategoryIcon(context, categoryId); }

    /** The back of the tarot cards. */
    public static int getCardBackResId(Context context) {
        return R.drawable.tarot_card_back;
    }

    public static int getCardBack(Context context) { return getCardBackResId(context); }

    /** The face of today's tarot card (flag 5121), the card back before one is drawn. */
    public static int m0(Context context) {
        int card = new CoupleDatabase(context).getFlag(5121, -1);
        int face = card >= 0 ? TarotCard.getMajorArcanaResId(context, card) : 0;
        return face != 0 ? face : getCardBackResId(context);
    }

    /** Receives the position chosen in a menu. */
    public interface SelectionCallback {
        void onItemSelected(int position);
    }

    // ---------------------------------------------------------------------------------------------
    // Pictures of the couple and the widgets.
    // ---------------------------------------------------------------------------------------------

    /**
     * The file (in the files directory) of a profile's picture: kind 1 the left photo, 2 the right one, any other
     * kind the home background. Profile 1 uses "CoupleWidget", profiles 2 and 3 "CoupleWidgetC2" and "...C3".
     */
    public static String imageFileName(int coupleId, int kind) {
        String prefix = coupleId == 2 ? "CoupleWidgetC2" : coupleId == 3 ? "CoupleWidgetC3" : "CoupleWidget";
        return prefix + (kind == 1 ? "left.png" : kind == 2 ? "right.png" : "back.png");
    }

    public static String getPhotoName(int coupleId, int kind) { return imageFileName(coupleId, kind); }

    /** The bitmap cut to a circle, as the round photo slot of the widgets shows it. */
    public static Bitmap toProfileBitmap(Bitmap source) {
        if (source == null) {
            return null;
        }
        int size = Math.min(source.getWidth(), source.getHeight());
        Bitmap round = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(round);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(source, (size - source.getWidth()) / 2f, (size - source.getHeight()) / 2f, paint);
        return round;
    }

    /** The app's launcher icon. */
    public static int getAppIconResId(Context context) {
        int icon = context.getApplicationInfo().icon;
        return icon != 0 ? icon : android.R.drawable.sym_def_app_icon;
    }

    // The colours a widget's overlay can take in the widget settings, by index.
    public static final String[] WIDGET_COLORS = {"#ffffff", "#3bbec0", "#ea4c88", "#4d6db0", "#a35a9b", "#825e51",
            "#eac248", "#000000", "#bd4036", "#e16088", "#009688", "#65b068", "#ffb343", "#607d8b", "#3da1d8",
            "#dd5c5c", "#96525c"};

    /** Tints a widget preview in the overlay colour of index; an unknown index leaves the picture's own. */
    public static void applyOverlayColorIndex(ImageView view, int index) {
        if (index >= 0 && index < WIDGET_COLORS.length) {
            tintImage(view, WIDGET_COLORS[index]);
        } else {
            view.clearColorFilter();
        }
    }

    /** The labels switch of the widget settings: checked while showLabels is on, in the colour of the couple's kind. */
    public static void applyThemePreview(ImageView view, int kind, int showLabels) {
        view.setImageResource(showLabels != 0 ? R.drawable.check_enable : R.drawable.check_disable);
        tintImage(view, KIND_COLORS[kind >= 0 && kind < KIND_COLORS.length ? kind : 0]);
    }

    public static void updateThemedImage(ImageView view, int kind, int showLabels) { applyThemePreview(view, kind, showLabels); }

    /** Screens that configure a widget take the app's display mode. */
    public static void initActivity(Activity activity) {
        getAppContext(activity);
        applyDarkMode(activity, prefs(activity).getInt("darkMode", 1), false);
    }

    /** This month, as a day key, for the ring's month label. */
    public static int getStoredLanguageId() {
        return todayKey();
    }

    /**
     * The colour theme chosen in the theme shop (flag 2999), or null for none: a theme counts only while its
     * unlock counter (flag 2100 + index) reaches the theme's variant.
     */
    public static ColorTheme loadColorTheme(Context context, CoupleDatabase database) {
        int index = database.getFlag(2999, -1);
        if (index < 0 || index >= DateFormatter.getThemeCount()) return null;
        ColorTheme theme = DateFormatter.getTheme(index);
        return database.getFlag(2100 + index, 0) >= theme.variant ? theme : null;
    }

    public static ColorTheme getCustomTheme(Context context) { return loadColorTheme(context, new CoupleDatabase(context)); }
    public static ColorTheme getThemeColors(Context context) { return getCustomTheme(context); }

    /** The story editor, named by its class name like ENTRY_ACTIVITY. */
    public static final String STORY_EDITOR = "princ.lifestyle.CoupleWidget.AddLoveStoryActivity";

    /**
     * The story tab's add button: a new story on today, one a day (as in the calendar's day sheet)
     * and at most 5000 per profile.
     */
    public static void showAddMenu(Activity activity) {
        CoupleDatabase database = new CoupleDatabase(activity);
        if (database.countDiary(coupleMode) >= 5000) {
            showLimitDialog(activity);
            return;
        }
        Calendar today = Calendar.getInstance();
        int todayKey = dateKey(today);
        for (OrderedEntry story : database.getDiaryEntriesForMonth(coupleMode, today)) {
            if (story.priority == todayKey) {
                Toast.makeText(activity, R.string.one_day_only, Toast.LENGTH_SHORT).show();
                return;
            }
        }
        Intent intent = new Intent();
        intent.setClassName(activity.getPackageName(), STORY_EDITOR);
        intent.putExtra("Year", today.get(Calendar.YEAR));
        // Month is zero-based, as the editor reads it.
        intent.putExtra("Month", today.get(Calendar.MONTH));
        intent.putExtra("Day", today.get(Calendar.DAY_OF_MONTH));
        intent.putExtra("ID", 0);
        launch(activity, intent);
    }

    /** Rings a profile photo in its side's colour (left pink, right blue), as the photo highlight of flag 5112 shows it. */
    public static void applyHighlight(ImageView view, boolean left) {
        GradientDrawable ring = new GradientDrawable();
        ring.setShape(GradientDrawable.OVAL);
        ring.setStroke((int) dpToPx(view.getContext(), 3), Color.parseColor(left ? "#ea4c88" : "#3da1d8"));
        view.setBackground(ring);
    }

    public static void clearHighlight(ImageView view) {
        view.setBackground(null);
    }

    /** An answer's time given in milliseconds (CqAnswer.time); an empty text for 0, no time known. */
    public static String formatAnswerTime(long millis) {
        return millis == 0L ? "" : formatTime(new Timestamp(new java.util.Date(millis)));
    }

    /**
     * Before a new Google sign-in: the account signed in on this phone is let go, so that the chooser
     * offers every account; next runs once that is done (also when it fails).
     */
    public static void prepareSignIn(Activity activity, Runnable next) {
        GoogleSignIn.getClient(activity, GoogleSignInOptions.DEFAULT_SIGN_IN).signOut()
                .addOnCompleteListener(task -> next.run());
    }

    /**
     * The style of the home's percent bar chosen in the shop (group 9): its bits pick a gradient (1),
     * a shimmer (2, 4, 8) and the large row (16), as UiUtils.applyBackgrounds reads them.
     */
    public static int getLayoutFlags(Context context) {
        return new CoupleDatabase(context).getGroupValue(9);
    }

    /**
     * A character's picture (a profile picture setting of the shop, see ColorHelper.isShopImage) as a bitmap for a
     * widget, or null when the picture can't be decoded as one; the widget then shows the resource itself.
     */
    public static Bitmap loadShopImage(Context context, int setting) {
        return BitmapFactory.decodeResource(context.getResources(), ColorHelper.getShopImageResource(setting));
    }

    // ---------------------------------------------------------------------------------------------
    // The screens open now, for the dialogs that update them (set in onCreate, cleared in onDestroy).
    // ---------------------------------------------------------------------------------------------

    public static MainActivity mainActivity = null;
    public static SettingActivity settingActivity = null;

    /** A profile picture or character changed: the home card is built again from the database. */
    public static void refreshCouple(MainActivity activity) {
        activity.refreshHome();
    }

    public static void refreshProfileImages(MainActivity activity, CoupleDatabase database) { refreshCouple(activity); }

    /** The theme changed: the main screen's pages take it again. */
    public static void refreshMainTheme(MainActivity activity) {
        activity.refreshTheme();
    }

    // ---------------------------------------------------------------------------------------------
    // Profile pictures on the round photo views (CircleImageView).
    // ---------------------------------------------------------------------------------------------

    /**
     * A profile character on a round photo: its picture over the background colour colorIndex of
     * ProfileCharacterAdapter.colors. character is a row of ProfileCharacterAdapter.profileImages (column side: 0
     * the left picture, 1 the right one) or a shop character setting (1000 and up, see AvatarImages), which shows
     * only while it is unlocked (ShopUnlocks.filterAvailable, as the widgets show it).
     */
    public static void setPhotoResource(CircleImageView view, int character, int colorIndex, int side) {
        if (view == null) return;
        view.setPhotoProfile(false);
        int color = colorIndex >= 0 && colorIndex < ProfileCharacterAdapter.colors.length ? colorIndex : 0;
        view.setCircleBackgroundColor(Color.parseColor(ProfileCharacterAdapter.colors[color]));
        if (ColorHelper.isShopImage(character)) {
            character = ShopUnlocks.filterAvailable(new CoupleDatabase(view.getContext()), character);
        }
        if (ColorHelper.isShopImage(character)) {
            view.setImageResource(ColorHelper.getShopImageResource(character));
        } else if (!ColorHelper.isInvalidCharacterIndex(character)) {
            view.setImageResource(ProfileCharacterAdapter.profileImages[character][side == 0 ? 0 : 1]);
        }
    }

    public static void setCharacterImage(CircleImageView view, int character, int colorIndex, int side) { setPhotoResource(view, character, colorIndex, side); }
    public static void applyCardImage(CircleImageView view, int character, int colorIndex, int side) { setPhotoResource(view, character, colorIndex, side); }
    public static void bindProfileImage(CircleImageView view, int character, int colorIndex, int side) { setPhotoResource(view, character, colorIndex, side); }
    public static void applyPreviewStyle(CircleImageView view, int character, int colorIndex, int side) { setPhotoResource(view, character, colorIndex, side); }

    /** A profile's own photo on a round photo view. */
    public static void setPhotoBitmap(CircleImageView view, Bitmap photo) {
        if (view != null) view.setImageBitmap(photo);
    }

    public static void setPhoto(CircleImageView view, Bitmap photo) { setPhotoBitmap(view, photo); }
    public static void setProfileBitmap(CircleImageView view, Bitmap photo) { setPhotoBitmap(view, photo); }

    /**
     * The frame of a shown profile picture: the ring of its side while the photo highlight (flag 5112) is on, and
     * the photo effects chosen in the shop (groups 1, 2 and 4: under, over and around the picture).
     */
    public static void applyPhotoFrame(CircleImageView view, boolean left) {
        if (view == null) return;
        CoupleDatabase database = new CoupleDatabase(view.getContext());
        if (database.getFlag(5112, 0) == 1) applyHighlight(view, left);
        else clearHighlight(view);
        view.setFxState(database.getGroupValue(1), database.getGroupValue(2), database.getGroupValue(4));
    }

    public static void updatePhotoBorder(CircleImageView view, boolean left) { applyPhotoFrame(view, left); }
    public static void applyProfileStyle(CircleImageView view, boolean left) { applyPhotoFrame(view, left); }

    /** A round photo view left empty: no ring and no effects. */
    public static void resetPhoto(CircleImageView view) {
        if (view == null) return;
        clearHighlight(view);
        view.setPhotoProfile(false);
        view.setFxState(0, 0, 0);
    }

    /** The preview of a side with no character saved: the empty profile picture, without ring or effects. */
    public static void resetPreviewStyle(CircleImageView view, int side) {
        if (view == null) return;
        resetPhoto(view);
        view.setImageResource(R.drawable.person_back);
    }

    /** A profile with neither a photo nor a character: the empty picture over the colour of the couple's kind. */
    public static void setDefaultProfileImage(CircleImageView view, int kind) {
        if (view == null) return;
        resetPhoto(view);
        view.setCircleBackgroundColor(Color.parseColor(KIND_COLORS[kind >= 0 && kind < KIND_COLORS.length ? kind : 0]));
        view.setImageResource(R.drawable.person_back);
    }

    public static void applyPhotoStyle(CircleImageView view, int kind) { setDefaultProfileImage(view, kind); }
}
