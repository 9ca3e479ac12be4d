package app.couple.ui;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;

import princ.lifestyle.CoupleWidget.AnniverString;
import princ.lifestyle.CoupleWidget.R;

/**
 * The app's SQLite database on Widget.db: couples, anniversaries, stories, memories, flags and the rest.
 * Profiles 2 and 3 keep their anniversaries, stories and memories in the tables suffixed C2 and C3.
 *
 * Dates are stored as yyyyMMdd (text in the anniversary, diary and sticker tables, integers
 * elsewhere). Settings are numbered rows of flagData and flagTextData; their values are cached for
 * the whole process, so code that changes those tables with its own SQL calls resetFlagCache().
 * Shop items keep their state in flagData too: owned at 100000 + id, rewarded views at 200000 + id
 * and switched on at 300000 + id.
 */
public class CoupleDatabase extends SQLiteOpenHelper {

    /** Languages with their own asset tables (tarot_db_xx.json, cq_db_xx.json); en is the fallback. */
    public static final String[] LANGUAGE_CODES = {"ko", "en", "ja", "zh", "fr", "de", "pt", "ru", "es", "it"};
    public static final String[] keys = LANGUAGE_CODES;
    public static final String[] settingKeys = LANGUAGE_CODES;
    public static final String[] columnNames = LANGUAGE_CODES;

    /** Archive filters of the balance game: all acquired items are 0. */
    public static final int MODE_SINGLE = 1;
    public static final int MODE_DUAL = 2;
    public static final int filterDeprioritized = MODE_SINGLE;
    public static final int filterFinished = MODE_DUAL;

    public static final int TYPE_MILESTONE = 9;
    public static final int TYPE_BIRTHDAY_LEFT = 11000000;
    public static final int TYPE_BIRTHDAY_RIGHT = 11100000;
    public static final int TYPE_SPECIAL_DAY = 12000000;

    private static final int ITEM_OWNED = 100000;
    private static final int ITEM_VIEWS = 200000;
    private static final int ITEM_ON = 300000;
    private static final int FLAG_EFFECT = 6120;
    private static final int FLAG_TITLE_LEFT = 6121;
    private static final int FLAG_TITLE_RIGHT = 6122;
    private static final int FLAG_OPEN_DAYS = 3272;
    private static final int FLAG_OPEN_DAY = 3273;

    private static final String[] CREATE = {
            "CREATE TABLE IF NOT EXISTS Couple(_id INTEGER, theme INTEGER, imgPath1 TEXT, imgPath2 TEXT, nickName1 TEXT, nickName2 TEXT, date TEXT, coupleImgPath TEXT, coupleImgOn INTEGER, zeroDayOn INTEGER, birthDayOn INTEGER, monthsOn INTEGER, specialOn INTEGER, passwordOn INTEGER, widgetHeartC INTEGER, widgetNameOn INTEGER)",
            "CREATE TABLE IF NOT EXISTS CoupleDate(_id INTEGER, dateYear1 INTEGER, dateMonth1 INTEGER, dateDay1 INTEGER, dateYear2 INTEGER, dateMonth2 INTEGER, dateDay2 INTEGER)",
            "CREATE TABLE IF NOT EXISTS aniversary(_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, date TEXT, type INTEGER)",
            "CREATE TABLE IF NOT EXISTS aniversaryC2(_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, date TEXT, type INTEGER)",
            "CREATE TABLE IF NOT EXISTS aniversaryC3(_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, date TEXT, type INTEGER)",
            "CREATE TABLE IF NOT EXISTS aniversary2(_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, date TEXT, type INTEGER)",
            "CREATE TABLE IF NOT EXISTS password(_id INTEGER , pw TEXT, email TEXT)",
            "CREATE TABLE IF NOT EXISTS flagData(_id INTEGER, val INTEGER)",
            "CREATE TABLE IF NOT EXISTS flagTextData(_id INTEGER, val TEXT)",
            "CREATE TABLE IF NOT EXISTS Diary(_id INTEGER PRIMARY KEY AUTOINCREMENT, childId INTEGER, date TEXT, body TEXT, pic TEXT)",
            "CREATE TABLE IF NOT EXISTS DiaryC2(_id INTEGER PRIMARY KEY AUTOINCREMENT, childId INTEGER, date TEXT, body TEXT, pic TEXT)",
            "CREATE TABLE IF NOT EXISTS DiaryC3(_id INTEGER PRIMARY KEY AUTOINCREMENT, childId INTEGER, date TEXT, body TEXT, pic TEXT)",
            "CREATE TABLE IF NOT EXISTS lunardate(num INTEGER, lunar_date TEXT, solar_date TEXT, yun INTEGER, ganji TEXT)",
            "CREATE TABLE IF NOT EXISTS Sticker(_id INTEGER PRIMARY KEY AUTOINCREMENT, date TEXT, backColor INTEGER, iconId INTEGER)",
            "CREATE TABLE IF NOT EXISTS LoveCard(_id INTEGER PRIMARY KEY AUTOINCREMENT, date INTEGER, cardIdx INTEGER)",
            "CREATE TABLE IF NOT EXISTS FirstMemoriesCategory(_id INTEGER PRIMARY KEY AUTOINCREMENT, lottieId INTEGER, subject TEXT, sortIdx INTEGER)",
            "CREATE TABLE IF NOT EXISTS FirstMemoriesSub(_id INTEGER PRIMARY KEY AUTOINCREMENT, nDate INTEGER, subject TEXT, memo TEXT, emotion INTEGER, isComplete INTEGER, categoryId INTEGER, sortIdx INTEGER)",
            "CREATE TABLE IF NOT EXISTS FirstMemoriesSubC2(_id INTEGER PRIMARY KEY AUTOINCREMENT, nDate INTEGER, subject TEXT, memo TEXT, emotion INTEGER, isComplete INTEGER, categoryId INTEGER, sortIdx INTEGER)",
            "CREATE TABLE IF NOT EXISTS FirstMemoriesSubC3(_id INTEGER PRIMARY KEY AUTOINCREMENT, nDate INTEGER, subject TEXT, memo TEXT, emotion INTEGER, isComplete INTEGER, categoryId INTEGER, sortIdx INTEGER)",
            "CREATE TABLE IF NOT EXISTS Balance(_id INTEGER PRIMARY KEY AUTOINCREMENT, itemId INTEGER, day INTEGER, categoryId INTEGER, acquireDate INTEGER DEFAULT 0, myChoice INTEGER DEFAULT 0, answerDate INTEGER DEFAULT 0, seal INTEGER DEFAULT 0, myGuess INTEGER DEFAULT 0, sharedDate INTEGER DEFAULT 0, partnerChoice INTEGER DEFAULT 0, partnerGuess INTEGER DEFAULT 0, memo TEXT, statA INTEGER DEFAULT 0, statB INTEGER DEFAULT 0, seq INTEGER DEFAULT 0)",
            "CREATE TABLE IF NOT EXISTS CoupleQuestion(_id INTEGER PRIMARY KEY AUTOINCREMENT, question_id INTEGER, category_id INTEGER, day INTEGER, acquire_date INTEGER DEFAULT 0, seal INTEGER DEFAULT 0, question TEXT, answer TEXT, answerRich TEXT, answerDate INTEGER DEFAULT 0)",
            "CREATE TABLE IF NOT EXISTS CoupleBreak(_id INTEGER PRIMARY KEY AUTOINCREMENT, cId INTEGER, partDate INTEGER, backDate INTEGER DEFAULT 0)",
            "CREATE TABLE IF NOT EXISTS Tarot(_id INTEGER PRIMARY KEY AUTOINCREMENT, date INTEGER UNIQUE, cardIdx INTEGER, reversed INTEGER, memo TEXT)",
            "CREATE TABLE IF NOT EXISTS Fortune(_id INTEGER PRIMARY KEY AUTOINCREMENT, cId INTEGER, who INTEGER, date INTEGER, total INTEGER, memo TEXT)",
    };

    /** Columns added after the tables DataMgr created; an older Widget.db gets them on open. */
    private static final String[][] ADDED_COLUMNS = {
            {"CoupleDate", "birthHour1 INTEGER DEFAULT -1", "birthHour2 INTEGER DEFAULT -1", "gender1 INTEGER DEFAULT -1", "gender2 INTEGER DEFAULT -1",
                    "birthTzMin1 INTEGER DEFAULT 540", "birthTzMin2 INTEGER DEFAULT 540", "birthCountry1 TEXT", "birthCountry2 TEXT",
                    "sajuAd1 INTEGER DEFAULT 0", "sajuAd2 INTEGER DEFAULT 0"},
            {"aniversary", "repeatType INTEGER DEFAULT 0", "repeatInterval INTEGER DEFAULT 1", "repeatUnit INTEGER DEFAULT 1", "repeatEndDate TEXT"},
            {"aniversaryC2", "repeatType INTEGER DEFAULT 0", "repeatInterval INTEGER DEFAULT 1", "repeatUnit INTEGER DEFAULT 1", "repeatEndDate TEXT"},
            {"aniversaryC3", "repeatType INTEGER DEFAULT 0", "repeatInterval INTEGER DEFAULT 1", "repeatUnit INTEGER DEFAULT 1", "repeatEndDate TEXT"},
            {"Diary", "bodyRich TEXT"},
            {"DiaryC2", "bodyRich TEXT", "stickerBackColor INTEGER DEFAULT -1", "stickerIconId INTEGER DEFAULT -1"},
            {"DiaryC3", "bodyRich TEXT", "stickerBackColor INTEGER DEFAULT -1", "stickerIconId INTEGER DEFAULT -1"},
            {"FirstMemoriesSub", "memoRich TEXT", "pic TEXT"},
            {"FirstMemoriesSubC2", "memoRich TEXT", "pic TEXT"},
            {"FirstMemoriesSubC3", "memoRich TEXT", "pic TEXT"},
    };

    private static final String[] INDEXES = {
            "CREATE INDEX IF NOT EXISTS idx_anniversary_date ON aniversary(date)",
            "CREATE INDEX IF NOT EXISTS idx_anniversary_type ON aniversary(type)",
            "CREATE INDEX IF NOT EXISTS idx_diary_date ON Diary(date)",
            "CREATE INDEX IF NOT EXISTS idx_sticker_date ON Sticker(date)",
            "CREATE INDEX IF NOT EXISTS idx_firstmemoriessub_date ON FirstMemoriesSub(nDate)",
    };

    /** flagData and flagTextData values by id; a null value records that the row is absent. */
    private static final HashMap<Integer, Integer> FLAGS = new HashMap<>();
    private static final HashMap<Integer, String> TEXTS = new HashMap<>();
    /** Database files whose schema was checked in this process. */
    private static final HashSet<String> CHECKED = new HashSet<>();
    private static JSONObject questionCatalog;
    private static String questionCatalogLanguage;

    public final Context context;

    public CoupleDatabase(Context context) {
        super(context, "Widget.db", null, 212);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        ensureSchema(db);
        Cursor c = db.rawQuery("SELECT COUNT(*) FROM password WHERE _id = 1", null);
        boolean hasPassword = c.moveToFirst() && c.getInt(0) > 0;
        c.close();
        if (!hasPassword) {
            ContentValues values = new ContentValues();
            values.put("_id", 1);
            values.put("pw", "0");
            values.put("email", "");
            db.insert("password", null, values);
        }
        // A new file: values cached for a file that was there before no longer apply.
        resetCache();
        synchronized (CHECKED) {
            CHECKED.add(db.getPath());
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        ensureSchema(db);
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        if (db.isReadOnly()) return;
        synchronized (CHECKED) {
            if (!CHECKED.add(db.getPath())) return;
        }
        ensureSchema(db);
    }

    /** Creates missing tables, columns and indexes; existing data stays as it is. */
    private static void ensureSchema(SQLiteDatabase db) {
        for (String sql : CREATE) db.execSQL(sql);
        for (String[] table : ADDED_COLUMNS) {
            HashSet<String> present = new HashSet<>();
            Cursor c = db.rawQuery("PRAGMA table_info(" + table[0] + ")", null);
            while (c.moveToNext()) present.add(c.getString(1));
            c.close();
            for (int i = 1; i < table.length; i++) {
                String column = table[i].substring(0, table[i].indexOf(' '));
                if (!present.contains(column)) db.execSQL("ALTER TABLE " + table[0] + " ADD COLUMN " + table[i]);
            }
        }
        for (String sql : INDEXES) db.execSQL(sql);
    }

    /** Forgets every cached value, for a Widget.db that was replaced by a restore. */
    public static void resetCache() {
        resetFlagCache();
        synchronized (CHECKED) {
            CHECKED.clear();
        }
    }

    public static void resetFlagCache() {
        synchronized (FLAGS) {
            FLAGS.clear();
            TEXTS.clear();
        }
    }

    // ---------------------------------------------------------------- flags

    /** Value of flagData row id, or def when the row is absent; with several rows the last wins. */
    public synchronized int getFlag(int id, int def) {
        synchronized (FLAGS) {
            if (FLAGS.containsKey(id)) {
                Integer v = FLAGS.get(id);
                return v == null ? def : v;
            }
        }
        Integer value = null;
        Cursor c = getReadableDatabase().rawQuery("SELECT val FROM flagData WHERE _id = ?", args(id));
        while (c.moveToNext()) value = c.getInt(0);
        c.close();
        synchronized (FLAGS) {
            FLAGS.put(id, value);
        }
        return value == null ? def : value;
    }

    public synchronized boolean setFlag(int id, int value) {
        try {
            SQLiteDatabase db = getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("val", value);
            if (db.update("flagData", values, "_id = ?", args(id)) == 0) {
                values.put("_id", id);
                if (db.insert("flagData", null, values) == -1) return false;
            }
        } catch (SQLException e) {
            return false;
        }
        synchronized (FLAGS) {
            FLAGS.put(id, value);
        }
        return true;
    }

    public int getIntSetting(int id, int def) {
        return getFlag(id, def);
    }

    public int getSavedColor(int id, int def) {
        return getFlag(id, def);
    }

    public int getFlagInt(int id, int def) {
        return getFlag(id, def);
    }

    public int getInt(int id, int def) {
        return getFlag(id, def);
    }

    public boolean putInt(int id, int value) {
        return setFlag(id, value);
    }

    /** Text of flagTextData row id, or def when the row is absent; a stored NULL comes back as null. */
    public synchronized String getFlagText(int id, String def) {
        synchronized (FLAGS) {
            if (TEXTS.containsKey(id)) return TEXTS.get(id);
        }
        boolean found = false;
        String value = null;
        Cursor c = getReadableDatabase().rawQuery("SELECT val FROM flagTextData WHERE _id = ?", args(id));
        while (c.moveToNext()) {
            found = true;
            value = c.getString(0);
        }
        c.close();
        if (!found) return def;
        synchronized (FLAGS) {
            TEXTS.put(id, value);
        }
        return value;
    }

    public synchronized boolean setFlagText(int id, String value) {
        try {
            SQLiteDatabase db = getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("val", value);
            if (db.update("flagTextData", values, "_id = ?", args(id)) == 0) {
                values.put("_id", id);
                if (db.insert("flagTextData", null, values) == -1) return false;
            }
        } catch (SQLException e) {
            return false;
        }
        synchronized (FLAGS) {
            TEXTS.put(id, value);
        }
        return true;
    }

    /** The love label of the current profile, kept in text flags 1101 to 1103. */
    public String getLoveLabel() {
        int slot = AppUtils.coupleId < 1 || AppUtils.coupleId > 3 ? 1 : AppUtils.coupleId;
        return getFlagText(1100 + slot, context.getString(R.string.db_love_label));
    }

    public String getStartDateText(int key) {
        return getFlagText(key, context.getString(R.string.db_start_date_label));
    }

    /** Counts the days the shop was opened in flag 3272, once per calendar day. */
    public synchronized void updateDayCounter() {
        int today = dateKey(Calendar.getInstance());
        if (getFlag(FLAG_OPEN_DAY, 0) == today) return;
        setFlag(FLAG_OPEN_DAYS, getFlag(FLAG_OPEN_DAYS, 0) + 1);
        setFlag(FLAG_OPEN_DAY, today);
    }

    // ---------------------------------------------------------------- couples

    /**
     * One Couple row: id _id, kind theme, hint and description the two nicknames, name and label
     * the two photo files, tag the couple photo file, date the start date, columns coupleImgOn,
     * rows zeroDayOn, scale monthsOn, offset passwordOn. size and textColor are the old widget
     * heart and day colours of flags 800 and 801. The photos are decoded from the files directory.
     */
    public ThemeStyle findCouple(int id) {
        return readCouple(id, true);
    }

    public ThemeStyle getProfile(int id) {
        return readCouple(id, true);
    }

    /** Same row as findCouple, without decoding the photos. */
    public ThemeStyle getThemeStyle(int id) {
        return readCouple(id, false);
    }

    public ThemeStyle findCoupleByIdSql(int id) {
        return readCouple(id, false);
    }

    public ThemeStyle loadCouple(int id) {
        return readCouple(id, false);
    }

    private synchronized ThemeStyle readCouple(int id, boolean withPhotos) {
        ThemeStyle couple = null;
        Cursor c = getReadableDatabase().rawQuery("SELECT * FROM Couple WHERE _id = ?", args(id));
        while (c.moveToNext()) {
            couple = new ThemeStyle();
            // visible stays set only on a ThemeStyle that no row filled; the widget configure screens refuse those.
            couple.visible = false;
            couple.id = c.getInt(c.getColumnIndexOrThrow("_id"));
            couple.kind = intColumn(c, "theme", 0);
            couple.name = c.getString(c.getColumnIndexOrThrow("imgPath1"));
            couple.label = c.getString(c.getColumnIndexOrThrow("imgPath2"));
            couple.hint = c.getString(c.getColumnIndexOrThrow("nickName1"));
            couple.description = c.getString(c.getColumnIndexOrThrow("nickName2"));
            couple.date = keyToCalendar(parseKey(c.getString(c.getColumnIndexOrThrow("date"))));
            couple.tag = c.getString(c.getColumnIndexOrThrow("coupleImgPath"));
            couple.columns = intColumn(c, "coupleImgOn", 0);
            couple.rows = intColumn(c, "zeroDayOn", 0);
            couple.scale = intColumn(c, "monthsOn", 0);
            couple.offset = intColumn(c, "passwordOn", 0);
        }
        c.close();
        if (couple == null) return null;
        couple.size = getFlag(800, 49);
        couple.textColor = getFlag(801, Color.parseColor("#777777"));
        if (withPhotos) {
            couple.name = decodePhoto(couple.name);
            couple.iconSmall = couple.name == null ? null : BitmapFactory.decodeFile(new File(context.getFilesDir(), couple.name).getPath());
            couple.label = decodePhoto(couple.label);
            couple.iconLarge = couple.label == null ? null : BitmapFactory.decodeFile(new File(context.getFilesDir(), couple.label).getPath());
            couple.tag = decodePhoto(couple.tag);
            couple.iconFull = couple.tag == null ? null : BitmapFactory.decodeFile(new File(context.getFilesDir(), couple.tag).getPath());
        }
        return couple;
    }

    /** A photo name of 5 characters or fewer, or one whose file is gone, reads as no photo. */
    private String decodePhoto(String name) {
        if (name == null || name.length() <= 5) return null;
        return new File(context.getFilesDir(), name).exists() ? name : null;
    }

    /** Writes couple.id's row; an id below 1 is stored as 1. */
    public synchronized boolean insertCouple(ThemeStyle couple) {
        if (couple.id < 1) couple.id = 1;
        ContentValues values = coupleValues(couple);
        values.put("_id", couple.id);
        values.put("birthDayOn", 0);
        values.put("specialOn", 1);
        values.put("widgetHeartC", 1);
        values.put("widgetNameOn", 1);
        boolean ok = getWritableDatabase().insert("Couple", null, values) != -1;
        setFlag(800, couple.size);
        setFlag(801, couple.textColor);
        return ok;
    }

    public synchronized boolean updateCouple(ThemeStyle couple) {
        boolean ok = getWritableDatabase().update("Couple", coupleValues(couple), "_id = ?", args(couple.id)) > 0;
        setFlag(800, couple.size);
        setFlag(801, couple.textColor);
        return ok;
    }

    public boolean saveCoupleData(ThemeStyle couple) {
        return updateCouple(couple);
    }

    private static ContentValues coupleValues(ThemeStyle couple) {
        ContentValues values = new ContentValues();
        values.put("theme", couple.kind);
        values.put("imgPath1", couple.name);
        values.put("imgPath2", couple.label);
        values.put("nickName1", couple.hint);
        values.put("nickName2", couple.description);
        values.put("date", String.valueOf(dateKey(couple.date)));
        values.put("coupleImgPath", couple.tag);
        values.put("coupleImgOn", couple.columns);
        values.put("zeroDayOn", couple.rows);
        values.put("monthsOn", couple.scale);
        values.put("passwordOn", couple.offset);
        return values;
    }

    /**
     * Loads the widget copy of a profile photo: side 1 the left one into iconSmall, any other side
     * the right one into iconLarge (CoupleWidget[C2|C3]leftw.png / rightw.png).
     */
    public void loadWidgetImages(ThemeStyle couple, int side) {
        String prefix = couple.id == 2 ? "CoupleWidgetC2" : couple.id == 3 ? "CoupleWidgetC3" : "CoupleWidget";
        File file = new File(context.getFilesDir(), prefix + (side == 1 ? "leftw.png" : "rightw.png"));
        Bitmap bitmap = file.exists() ? BitmapFactory.decodeFile(file.getPath()) : null;
        if (side == 1) couple.iconSmall = bitmap;
        else couple.iconLarge = bitmap;
    }

    // ---------------------------------------------------------------- birthdays and fortune profile

    /**
     * The CoupleDate row of a profile, or null without one. startDate and endDate are the two
     * birthdays; selectedYear/selectedMonth the birth hours, selectedDay/selectedIndex the genders,
     * startMinute/endMinute the birth time zones in minutes, title/memo the birth countries,
     * startHour/endHour the saju ad counters (sajuAd1/2) and startYear/startMonth the days each has
     * lived until today.
     */
    public synchronized CalendarSettings getCoupleDate(int id) {
        CalendarSettings dates = null;
        Cursor c = getReadableDatabase().rawQuery("SELECT * FROM CoupleDate WHERE _id = ?", args(id));
        if (c.moveToFirst()) {
            dates = new CalendarSettings();
            // allDay stays set only without a stored row: the profile widgets then ask for the birthdays.
            dates.allDay = false;
            dates.startDate = dateOf(intColumn(c, "dateYear1", 2000), intColumn(c, "dateMonth1", 1), intColumn(c, "dateDay1", 1));
            dates.endDate = dateOf(intColumn(c, "dateYear2", 2000), intColumn(c, "dateMonth2", 1), intColumn(c, "dateDay2", 1));
            dates.selectedYear = intColumn(c, "birthHour1", -1);
            dates.selectedMonth = intColumn(c, "birthHour2", -1);
            dates.selectedDay = intColumn(c, "gender1", -1);
            dates.selectedIndex = intColumn(c, "gender2", -1);
            dates.startMinute = intColumn(c, "birthTzMin1", 540);
            dates.endMinute = intColumn(c, "birthTzMin2", 540);
            dates.title = c.getString(c.getColumnIndexOrThrow("birthCountry1"));
            dates.memo = c.getString(c.getColumnIndexOrThrow("birthCountry2"));
            dates.startHour = intColumn(c, "sajuAd1", 0);
            dates.endHour = intColumn(c, "sajuAd2", 0);
            Calendar today = Calendar.getInstance();
            dates.startYear = daysBetween(dates.startDate, today);
            dates.startMonth = daysBetween(dates.endDate, today);
        }
        c.close();
        return dates;
    }

    public CalendarSettings getCalendarSettings(int id) {
        return getCoupleDate(id);
    }

    public CalendarSettings getPartnerProfile(int id) {
        return getCoupleDate(id);
    }

    // ---------------------------------------------------------------- breaks

    /** The breaks of a profile in start order: first _id, second partDate, third backDate (0 while open). */
    public synchronized ArrayList<IntTriple> getCoupleBreaks(int coupleId) {
        ArrayList<IntTriple> breaks = new ArrayList<>();
        Cursor c = getReadableDatabase().rawQuery("SELECT _id, partDate, backDate FROM CoupleBreak WHERE cId = ? ORDER BY partDate ASC, _id ASC", args(coupleId));
        while (c.moveToNext()) {
            IntTriple b = new IntTriple();
            b.first = c.getInt(0);
            b.second = c.getInt(1);
            b.third = c.getInt(2);
            breaks.add(b);
        }
        c.close();
        return breaks;
    }

    /** Opens a break that started on partDate (yyyyMMdd). */
    public synchronized boolean addCoupleBreak(int coupleId, int partDate) {
        ContentValues values = new ContentValues();
        values.put("cId", coupleId);
        values.put("partDate", partDate);
        values.put("backDate", 0);
        return getWritableDatabase().insert("CoupleBreak", null, values) != -1;
    }

    public synchronized boolean updateCoupleBreak(int id, int partDate, int backDate) {
        ContentValues values = new ContentValues();
        values.put("partDate", partDate);
        values.put("backDate", backDate);
        return getWritableDatabase().update("CoupleBreak", values, "_id = ?", args(id)) > 0;
    }

    /** The open break (backDate 0) in the list, or null. */
    public static IntTriple findActiveBreak(ArrayList breaks) {
        IntTriple active = null;
        for (Object o : breaks) {
            IntTriple b = (IntTriple) o;
            if (b.third == 0) active = b;
        }
        return active;
    }

    /** Days a break takes out of the count, both ends included; an open break runs until today. */
    public static int breakDays(IntTriple b) {
        Calendar end = b.third == 0 ? Calendar.getInstance() : keyToCalendar(b.third);
        return Math.max(0, daysBetween(keyToCalendar(b.second), end) + 1);
    }

    /**
     * The day count of a profile with its breaks left out. date is the start date moved on by the
     * days of every ended break, timestamp the day the count runs to (now, or the day before an
     * open break began) and enabled tells that a break is open, so the count is frozen.
     */
    public ReminderEntry computeBreakSchedule(int coupleId, Calendar startDate) {
        Calendar start = startDate == null ? Calendar.getInstance() : startDate;
        ReminderEntry entry = new ReminderEntry();
        entry.date = dateOf(start.get(Calendar.YEAR), start.get(Calendar.MONTH) + 1, start.get(Calendar.DAY_OF_MONTH));
        entry.timestamp = System.currentTimeMillis();
        entry.enabled = false;
        for (IntTriple b : getCoupleBreaks(coupleId)) {
            if (b.third == 0) {
                Calendar frozen = keyToCalendar(b.second);
                frozen.add(Calendar.DAY_OF_MONTH, -1);
                entry.timestamp = frozen.getTimeInMillis();
                entry.enabled = true;
            } else {
                entry.date.add(Calendar.DAY_OF_MONTH, breakDays(b));
            }
        }
        return entry;
    }

    // ---------------------------------------------------------------- anniversaries

    /**
     * The anniversary rows of a profile (aniversary, aniversaryC2, aniversaryC3) in date order: id
     * _id, title name, startTime date, colorIndex type, priority repeatType, startHour
     * repeatInterval, startMinute repeatUnit (1 day, 2 week, 3 month, 4 year), url repeatEndDate
     * (yyyyMMdd) and endTime that date.
     */
    public synchronized ArrayList<EventDraft> getScheduleList(int slot) {
        ArrayList<EventDraft> list = new ArrayList<>();
        Cursor c = getReadableDatabase().rawQuery("SELECT * FROM " + anniversaryTable(slot) + " ORDER BY date ASC", null);
        while (c.moveToNext()) {
            EventDraft e = new EventDraft();
            e.id = c.getInt(c.getColumnIndexOrThrow("_id"));
            e.title = c.getString(c.getColumnIndexOrThrow("name"));
            e.startTime = keyToCalendar(parseKey(c.getString(c.getColumnIndexOrThrow("date"))));
            e.colorIndex = intColumn(c, "type", 0);
            e.priority = intColumn(c, "repeatType", 0);
            e.startHour = Math.max(1, intColumn(c, "repeatInterval", 1));
            e.startMinute = intColumn(c, "repeatUnit", 1);
            e.url = c.getString(c.getColumnIndexOrThrow("repeatEndDate"));
            int end = parseKey(e.url);
            e.endTime = end > 0 ? keyToCalendar(end) : null;
            describe(e, (Calendar) e.startTime.clone(), Calendar.getInstance());
            list.add(e);
        }
        c.close();
        return list;
    }

    public ArrayList<EventDraft> loadAniversaries(int slot) {
        return getScheduleList(slot);
    }

    public synchronized void deleteAnniversary(int slot, EventDraft event) {
        getWritableDatabase().delete(anniversaryTable(slot), "_id = ?", args(event.id));
    }

    /** Writes a stored anniversary back (name, date and repeat); generated entries have no row. */
    public synchronized boolean updateEvent(EventDraft event) {
        if (event.id < 0 || event.colorIndex >= TYPE_MILESTONE) return false;
        ContentValues values = new ContentValues();
        values.put("name", event.title);
        values.put("date", String.valueOf(dateKey(event.startTime)));
        values.put("type", event.colorIndex);
        values.put("repeatType", event.priority);
        values.put("repeatInterval", event.startHour);
        values.put("repeatUnit", event.startMinute);
        values.put("repeatEndDate", event.url);
        return getWritableDatabase().update(anniversaryTable(AppUtils.coupleId), values, "_id = ?", args(event.id)) > 0;
    }

    /**
     * The start day, the day counts (10, 30, 50, every 100 to 4000, every 1000 from 5000 to 40000)
     * and the yearly anniversaries of a couple that started on startDate. Day counts skip the
     * profile's breaks; with flag 15 at 1 the first day is day 0, at 0 it is day 1. Passed entries
     * are left out unless showPast.
     */
    public MilestoneList computeMilestones(Calendar startDate, boolean showPast, int slot) {
        ArrayList<EventDraft> list = new ArrayList<>();
        Calendar today = Calendar.getInstance();
        Calendar start = dateOf(startDate.get(Calendar.YEAR), startDate.get(Calendar.MONTH) + 1, startDate.get(Calendar.DAY_OF_MONTH));
        Calendar counted = computeBreakSchedule(slot, start).date;
        int shift = getFlag(15, 1) == 1 ? 0 : -1;
        addMilestone(list, context.getString(R.string.db_start_day), start, today, showPast);
        ArrayList<Integer> days = new ArrayList<>();
        days.add(10);
        days.add(30);
        days.add(50);
        for (int n = 100; n <= 4000; n += 100) days.add(n);
        for (int n = 5000; n <= 40000; n += 1000) days.add(n);
        for (int n : days) {
            Calendar date = (Calendar) counted.clone();
            date.add(Calendar.DAY_OF_MONTH, n + shift);
            addMilestone(list, context.getString(R.string.db_days, n), date, today, showPast);
        }
        for (int year = 1; year <= 100; year++) {
            Calendar date = (Calendar) start.clone();
            date.add(Calendar.YEAR, year);
            addMilestone(list, context.getString(R.string.db_years, year), date, today, showPast);
        }
        Calendar date = (Calendar) start.clone();
        date.add(Calendar.YEAR, 1000);
        addMilestone(list, context.getString(R.string.db_years, 1000), date, today, showPast);
        return new MilestoneList(list);
    }

    public MilestoneList getAnniversaries(Calendar startDate, boolean showPast, int slot) {
        return computeMilestones(startDate, showPast, slot);
    }

    private static void addMilestone(ArrayList<EventDraft> list, String title, Calendar date, Calendar today, boolean showPast) {
        EventDraft e = new EventDraft();
        e.title = title;
        e.colorIndex = TYPE_MILESTONE;
        e.startTime = (Calendar) date.clone();
        describe(e, date, today);
        if (showPast || e.count <= 0) list.add(e);
    }

    /**
     * The next birthdays of both partners from a CoupleDate row, while flag 6 is on: the left one
     * typed 11000000 and the right one 11100000, startTime the birth date.
     */
    public ArrayList<EventDraft> buildBirthdayEvents(ThemeStyle couple, CalendarSettings dates) {
        ArrayList<EventDraft> list = new ArrayList<>();
        if (dates == null || getFlag(6, 1) != 1) return list;
        Calendar today = Calendar.getInstance();
        list.add(birthday(TYPE_BIRTHDAY_LEFT, dates.startDate, today));
        list.add(birthday(TYPE_BIRTHDAY_RIGHT, dates.endDate, today));
        return list;
    }

    public ArrayList<EventDraft> getYearlyEvents(ThemeStyle couple, CalendarSettings dates) {
        return buildBirthdayEvents(couple, dates);
    }

    private EventDraft birthday(int type, Calendar birth, Calendar today) {
        EventDraft e = new EventDraft();
        e.title = context.getString(R.string.db_birthday);
        e.colorIndex = type;
        e.startTime = (Calendar) birth.clone();
        Calendar next = getEventDate(today.get(Calendar.YEAR), birth.get(Calendar.MONTH) + 1, e);
        if (daysBetween(next, today) > 0) next = getEventDate(today.get(Calendar.YEAR) + 1, birth.get(Calendar.MONTH) + 1, e);
        describe(e, next, today);
        return e;
    }

    /**
     * The home list of a profile, in date order: its anniversaries at their next occurrence, the
     * generated milestones, the special days of the device language (unless flag 10 turns them off
     * in Korean) and the birthdays. Passed entries are listed only when showPast.
     */
    public ArrayList<EventDraft> buildAnniversaryList(ThemeStyle couple, CalendarSettings dates, boolean showPast) {
        ArrayList<EventDraft> list = new ArrayList<>();
        if (couple == null) return list;
        Calendar today = Calendar.getInstance();
        for (EventDraft e : getScheduleList(couple.id)) {
            describe(e, nextOccurrence(e, today), today);
            if (showPast || e.count <= 0) list.add(e);
        }
        list.addAll(computeMilestones(couple.date, showPast, couple.id).events);
        if (!"ko".equals(Locale.getDefault().getLanguage()) || getFlag(10, 1) == 1) {
            for (int i = 0; i < AnniverString.getCount(); i++) {
                String[] row = AnniverString.getString(i);
                EventDraft e = new EventDraft();
                e.title = row[0];
                e.colorIndex = TYPE_SPECIAL_DAY + i;
                e.tag = row[4];
                e.startTime = dateOf(today.get(Calendar.YEAR), Integer.parseInt(row[1]), Integer.parseInt(row[2]));
                // A special day rolls over to next year the day after it passed.
                if (daysBetween(e.startTime, today) > 0) e.startTime.add(Calendar.YEAR, 1);
                describe(e, (Calendar) e.startTime.clone(), today);
                list.add(e);
            }
        }
        for (EventDraft e : buildBirthdayEvents(couple, dates)) {
            if (showPast || e.count <= 0) list.add(e);
        }
        Collections.sort(list, (a, b) -> Integer.compare(a.dateKey, b.dateKey));
        return list;
    }

    /**
     * The month's events of the calendar: stored anniversaries (one copy per repeat), the
     * milestones falling in it and the birthdays moved to this month.
     */
    public ArrayList<EventDraft> buildMonthEvents(Calendar month, ArrayList events, ArrayList milestones, ArrayList birthdays) {
        ArrayList<EventDraft> list = new ArrayList<>();
        Calendar start = dateOf(month.get(Calendar.YEAR), month.get(Calendar.MONTH) + 1, 1);
        Calendar end = (Calendar) start.clone();
        end.add(Calendar.MONTH, 1);
        end.add(Calendar.MILLISECOND, -1);
        Calendar today = Calendar.getInstance();
        if (events != null) {
            for (Object o : events) {
                EventDraft e = (EventDraft) o;
                for (Calendar when : getOccurrences(e, start, end)) {
                    EventDraft copy = e.copy();
                    describe(copy, when, today);
                    list.add(copy);
                }
            }
        }
        if (milestones != null) {
            for (Object o : milestones) {
                EventDraft e = (EventDraft) o;
                if (!e.remindTime.before(start) && !e.remindTime.after(end)) list.add(e);
            }
        }
        if (birthdays != null) {
            for (Object o : birthdays) {
                EventDraft e = (EventDraft) o;
                if (e.startTime.get(Calendar.MONTH) != month.get(Calendar.MONTH)) continue;
                EventDraft copy = e.copy();
                describe(copy, getEventDate(month.get(Calendar.YEAR), month.get(Calendar.MONTH) + 1, e), today);
                list.add(copy);
            }
        }
        return list;
    }

    /** The dates an event falls on from start to end; a repeating one until its end date. */
    public static ArrayList<Calendar> getOccurrences(EventDraft event, Calendar start, Calendar end) {
        ArrayList<Calendar> list = new ArrayList<>();
        Calendar first = dateOf(event.startTime.get(Calendar.YEAR), event.startTime.get(Calendar.MONTH) + 1, event.startTime.get(Calendar.DAY_OF_MONTH));
        if (event.priority <= 0) {
            if (!first.before(dateOf(start.get(Calendar.YEAR), start.get(Calendar.MONTH) + 1, start.get(Calendar.DAY_OF_MONTH))) && !first.after(end)) list.add(first);
            return list;
        }
        Calendar until = event.endTime;
        for (int k = firstRepeatAtOrAfter(event, start); ; k++) {
            Calendar when = occurrence(event, k);
            if (when.after(end) || (until != null && daysBetween(when, until) < 0)) break;
            list.add(when);
        }
        return list;
    }

    /** The event's day of month in the given month (1-12), on the last day when the month is shorter. */
    public static Calendar getEventDate(int year, int month, EventDraft event) {
        Calendar date = dateOf(year, month, 1);
        int day = Math.min(event.startTime.get(Calendar.DAY_OF_MONTH), date.getActualMaximum(Calendar.DAY_OF_MONTH));
        date.set(Calendar.DAY_OF_MONTH, day);
        return date;
    }

    /** A repeating event's first occurrence from today on, or its last one when it ended before. */
    private static Calendar nextOccurrence(EventDraft event, Calendar today) {
        Calendar first = occurrence(event, 0);
        if (event.priority <= 0 || daysBetween(first, today) <= 0) return first;
        int k = firstRepeatAtOrAfter(event, today);
        Calendar when = occurrence(event, k);
        Calendar until = event.endTime;
        while (k > 0 && until != null && daysBetween(when, until) < 0) when = occurrence(event, --k);
        return when;
    }

    /** The smallest k whose occurrence falls on or after day. */
    private static int firstRepeatAtOrAfter(EventDraft event, Calendar day) {
        Calendar first = occurrence(event, 0);
        int passed = daysBetween(first, day);
        if (passed <= 0) return 0;
        int step = Math.max(1, event.startHour);
        int k;
        switch (event.startMinute) {
            case 1: k = passed / step; break;
            case 2: k = passed / (7 * step); break;
            case 3: k = ((day.get(Calendar.YEAR) - first.get(Calendar.YEAR)) * 12 + day.get(Calendar.MONTH) - first.get(Calendar.MONTH)) / step - 1; break;
            default: k = (day.get(Calendar.YEAR) - first.get(Calendar.YEAR)) / step - 1; break;
        }
        k = Math.max(0, k);
        while (daysBetween(occurrence(event, k), day) > 0) k++;
        return k;
    }

    /** Occurrence k of a repeating event, counted from its start date (k = 0). */
    private static Calendar occurrence(EventDraft event, int k) {
        Calendar when = dateOf(event.startTime.get(Calendar.YEAR), event.startTime.get(Calendar.MONTH) + 1, event.startTime.get(Calendar.DAY_OF_MONTH));
        int steps = k * Math.max(1, event.startHour);
        if (event.priority <= 0 || steps == 0) return when;
        switch (event.startMinute) {
            case 1: when.add(Calendar.DAY_OF_MONTH, steps); break;
            case 2: when.add(Calendar.DAY_OF_MONTH, 7 * steps); break;
            case 3: when.add(Calendar.MONTH, steps); break;
            default: when.add(Calendar.YEAR, steps); break;
        }
        return when;
    }

    /**
     * Dates an entry at when: remindTime and dateKey, count the days since then (0 today, negative
     * ahead), allDay for a passed entry, memo the date and location its D-day text.
     */
    private static void describe(EventDraft e, Calendar when, Calendar today) {
        e.remindTime = when;
        e.dateKey = dateKey(when);
        e.count = daysBetween(when, today);
        e.allDay = e.count > 0;
        e.memo = DateFormat.getDateInstance(DateFormat.MEDIUM).format(when.getTime());
        e.location = e.count == 0 ? "D-day" : e.count > 0 ? "D+" + e.count : "D" + e.count;
    }

    // ---------------------------------------------------------------- stories, stickers and pictures

    /**
     * One story of a profile's Diary table: state _id, sortDirection childId (the crop mode),
     * priority and timestamp the date, title body, tag bodyRich, note pic. In DiaryC2 and DiaryC3
     * owner is the story's sticker. A missing row gives an empty entry with state -1.
     */
    public synchronized OrderedEntry getDiaryEntry(int mode, int id) {
        OrderedEntry entry = new OrderedEntry();
        Cursor c = getReadableDatabase().rawQuery("SELECT * FROM " + diaryTable(mode) + " WHERE _id = ?", args(id));
        if (c.moveToFirst()) entry = readEntry(c);
        c.close();
        return entry;
    }

    public synchronized ArrayList<OrderedEntry> getDiaryEntriesForMonth(int mode, Calendar month) {
        ArrayList<OrderedEntry> list = new ArrayList<>();
        Cursor c = getReadableDatabase().rawQuery("SELECT * FROM " + diaryTable(mode) + " WHERE date >= ? AND date < ? ORDER BY date ASC",
                new String[]{getMonthBound(0, month), getMonthBound(1, month)});
        while (c.moveToNext()) list.add(readEntry(c));
        c.close();
        return list;
    }

    private static OrderedEntry readEntry(Cursor c) {
        OrderedEntry entry = new OrderedEntry();
        entry.state = c.getInt(c.getColumnIndexOrThrow("_id"));
        entry.sortDirection = intColumn(c, "childId", 0);
        entry.priority = parseKey(c.getString(c.getColumnIndexOrThrow("date")));
        entry.timestamp = keyToCalendar(entry.priority);
        entry.title = c.getString(c.getColumnIndexOrThrow("body"));
        entry.tag = getColumnString(c, "bodyRich");
        String pic = c.getString(c.getColumnIndexOrThrow("pic"));
        entry.note = pic == null ? "" : pic;
        if (c.getColumnIndex("stickerIconId") >= 0 && intColumn(c, "stickerIconId", -1) != -1) {
            DateSelection sticker = new DateSelection();
            sticker.calendar = (Calendar) entry.timestamp.clone();
            sticker.dateValue = entry.priority;
            sticker.year = intColumn(c, "stickerBackColor", -1);
            sticker.month = intColumn(c, "stickerIconId", -1);
            entry.owner = sticker;
        }
        return entry;
    }

    public synchronized int countDiary(int mode) {
        return queryCount("SELECT COUNT(*) FROM " + diaryTable(mode));
    }

    /** Pictures stored with stories and memories of all profiles; the callers cap them at 1000. */
    public synchronized int countPictures() {
        int count = 0;
        for (int slot = 1; slot <= 3; slot++) {
            count += queryCount("SELECT COUNT(*) FROM " + diaryTable(slot) + " WHERE length(pic) > 3");
            count += queryCount("SELECT COUNT(*) FROM " + memoryTable(slot) + " WHERE length(pic) > 3");
        }
        return count;
    }

    public ArrayList<String> getDiaryPicPaths(int slot) {
        return picPaths(diaryTable(slot));
    }

    public ArrayList<String> getFirstMemoryPicPaths(int slot) {
        return picPaths(memoryTable(slot));
    }

    private synchronized ArrayList<String> picPaths(String table) {
        ArrayList<String> list = new ArrayList<>();
        Cursor c = getReadableDatabase().rawQuery("SELECT pic FROM " + table + " WHERE length(pic) > 3", null);
        while (c.moveToNext()) list.add(c.getString(0));
        c.close();
        return list;
    }

    public boolean containsPath(String path, ArrayList list) {
        return list.contains(path);
    }

    public boolean listContains(String path, ArrayList<String> list) {
        return list.contains(path);
    }

    /** Deletes a picture from the app's files directory; a missing name or file is ignored. */
    public void deleteFileByName(String name) {
        if (name == null || name.isEmpty()) return;
        File file = new File(context.getFilesDir(), name);
        if (file.exists()) file.delete();
    }

    public void deleteImage(String name) {
        deleteFileByName(name);
    }

    /** The stickers of a month: id _id, calendar and dateValue the day, year the back colour, month the icon. */
    public synchronized ArrayList<DateSelection> loadStickers(Calendar month) {
        ArrayList<DateSelection> list = new ArrayList<>();
        Cursor c = getReadableDatabase().rawQuery("SELECT * FROM Sticker WHERE date >= ? AND date < ? ORDER BY date DESC",
                new String[]{getMonthBound(0, month), getMonthBound(1, month)});
        while (c.moveToNext()) {
            int key = parseKey(c.getString(1));
            if (key <= 0) continue;
            DateSelection sticker = new DateSelection();
            sticker.id = c.getInt(0);
            sticker.calendar = keyToCalendar(key);
            sticker.dateValue = key;
            sticker.year = c.getInt(2);
            sticker.month = c.getInt(3);
            list.add(sticker);
        }
        c.close();
        return list;
    }

    /** Inserts the sticker, or updates its row when id names one; a new row's id goes to id. */
    public synchronized boolean saveSticker(DateSelection sticker) {
        if (sticker == null) return false;
        ContentValues values = new ContentValues();
        values.put("date", String.valueOf(dateKey(sticker.calendar)));
        values.put("backColor", sticker.year);
        values.put("iconId", sticker.month);
        SQLiteDatabase db = getWritableDatabase();
        if (sticker.id > 0 && db.update("Sticker", values, "_id = ?", args(sticker.id)) > 0) return true;
        long id = db.insert("Sticker", null, values);
        if (id == -1) return false;
        sticker.id = (int) id;
        return true;
    }

    public synchronized void deleteSticker(int id) {
        getWritableDatabase().delete("Sticker", "_id = ?", args(id));
    }

    // ---------------------------------------------------------------- love cards

    /** The love cards shown so far, newest first: time the day, hour _id, minute cardIdx, label the date, repeatRule the card. */
    public synchronized ArrayList<ScheduleItem> loadLoveCards() {
        ArrayList<ScheduleItem> list = new ArrayList<>();
        Cursor c = getReadableDatabase().rawQuery("SELECT _id, date, cardIdx FROM LoveCard ORDER BY date DESC, _id DESC", null);
        while (c.moveToNext()) {
            ScheduleItem card = new ScheduleItem();
            card.hour = c.getInt(0);
            card.time = keyToCalendar(c.getInt(1));
            card.minute = c.getInt(2);
            card.label = DateFormat.getDateInstance(DateFormat.MEDIUM).format(card.time.getTime());
            // The card itself {quote, author, card name}, as the list row and its replay show it.
            String[] parts = DateFormatter.cardAssetParts(card.minute);
            card.repeatRule = new AnimationItem(parts[1], parts[0], parts[2], 1, false);
            list.add(card);
        }
        c.close();
        return list;
    }

    public synchronized int countLoveCards() {
        return queryCount("SELECT COUNT(*) FROM LoveCard");
    }

    // ---------------------------------------------------------------- first memories

    /**
     * The memory categories, shared by the profiles, in their saved order: index _id, label
     * subject, count the icon and enabled the open state (both packed in lottieId as DataMgr does:
     * a leading 2 for open, 1 for closed), score sortIdx.
     */
    public synchronized ArrayList<FortuneProfile> getFirstMemoryCategories(int slot) {
        ArrayList<FortuneProfile> list = new ArrayList<>();
        Cursor c = getReadableDatabase().rawQuery("SELECT _id, lottieId, subject, sortIdx FROM FirstMemoriesCategory ORDER BY sortIdx ASC, _id ASC", null);
        while (c.moveToNext()) {
            FortuneProfile category = new FortuneProfile();
            category.index = c.getInt(0);
            String packed = String.valueOf(c.getInt(1));
            if (packed.length() > 1) {
                category.enabled = packed.charAt(0) == '2';
                category.count = Integer.parseInt(packed.substring(1));
            } else {
                category.enabled = false;
                category.count = c.getInt(1);
            }
            category.label = c.getString(2);
            category.score = c.getInt(3);
            list.add(category);
        }
        c.close();
        return list;
    }

    /** Adds a category after the last one; its new id and position go into index and score. */
    public synchronized boolean insertCategory(int slot, FortuneProfile category) {
        SQLiteDatabase db = getWritableDatabase();
        category.score = queryCount("SELECT IFNULL(MAX(sortIdx), 0) FROM FirstMemoriesCategory") + 1;
        long id = db.insert("FirstMemoriesCategory", null, categoryValues(category));
        if (id == -1) return false;
        category.index = (int) id;
        return true;
    }

    public boolean insert(int slot, FortuneProfile category) {
        return insertCategory(slot, category);
    }

    public synchronized boolean updateCategory(int slot, FortuneProfile category) {
        return getWritableDatabase().update("FirstMemoriesCategory", categoryValues(category), "_id = ?", args(category.index)) > 0;
    }

    public boolean update(int slot, FortuneProfile category) {
        return updateCategory(slot, category);
    }

    private static ContentValues categoryValues(FortuneProfile category) {
        ContentValues values = new ContentValues();
        values.put("lottieId", Integer.parseInt((category.enabled ? "2" : "1") + category.count));
        values.put("subject", category.label);
        values.put("sortIdx", category.score);
        return values;
    }

    /** Saves the list order as the categories' sortIdx. */
    public synchronized void updateCategoryOrder(int slot, ArrayList categories) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            for (int i = 0; i < categories.size(); i++) {
                FortuneProfile category = (FortuneProfile) categories.get(i);
                category.score = i;
                ContentValues values = new ContentValues();
                values.put("sortIdx", i);
                db.update("FirstMemoriesCategory", values, "_id = ?", args(category.index));
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public void putList(int key, ArrayList categories) {
        updateCategoryOrder(key, categories);
    }

    /**
     * The memories of a profile, newest first: id _id, baseDay and cal the first day (nDate),
     * dDay and targetCal the last day (sortIdx, 0 for a one-day memory), name subject, titles memo,
     * note memoRich, count the emotion, locked isComplete, type categoryId, label pic.
     */
    public synchronized ArrayList<EmojiIcons> getFirstMemorySubs(int slot) {
        return readMemories(getReadableDatabase().rawQuery("SELECT * FROM " + memoryTable(slot) + " ORDER BY nDate DESC", null));
    }

    /** The memories of a profile that start, end or run through the month. */
    public synchronized ArrayList<EmojiIcons> getFirstMemorySubsForMonth(int slot, Calendar month) {
        String from = getMonthBound(0, month);
        String to = String.valueOf(Integer.parseInt(getMonthBound(1, month)) - 1);
        return readMemories(getReadableDatabase().rawQuery("SELECT * FROM " + memoryTable(slot)
                + " WHERE (nDate >= ? AND nDate <= ?) OR (sortIdx >= ? AND sortIdx <= ?) OR (nDate <= ? AND sortIdx >= ?) ORDER BY nDate ASC",
                new String[]{from, to, from, to, from, to}));
    }

    private static ArrayList<EmojiIcons> readMemories(Cursor c) {
        ArrayList<EmojiIcons> list = new ArrayList<>();
        while (c.moveToNext()) {
            EmojiIcons item = new EmojiIcons(intColumn(c, "categoryId", 0));
            item.id = c.getInt(c.getColumnIndexOrThrow("_id"));
            item.baseDay = intColumn(c, "nDate", 0);
            item.dDay = intColumn(c, "sortIdx", 0);
            if (item.dDay == 0) item.dDay = item.baseDay;
            item.cal = keyToCalendar(item.baseDay);
            item.targetCal = keyToCalendar(item.dDay);
            item.name = c.getString(c.getColumnIndexOrThrow("subject"));
            item.titles = c.getString(c.getColumnIndexOrThrow("memo"));
            item.note = getColumnString(c, "memoRich");
            item.count = intColumn(c, "emotion", 0);
            item.locked = intColumn(c, "isComplete", 0) == 1;
            String pic = getColumnString(c, "pic");
            item.label = pic == null ? "" : pic;
            list.add(item);
        }
        c.close();
        return list;
    }

    public synchronized boolean updateFirstMemorySub(int slot, EmojiIcons item) {
        ContentValues values = new ContentValues();
        values.put("nDate", item.baseDay);
        values.put("subject", item.name);
        values.put("memo", item.titles);
        values.put("memoRich", item.note);
        values.put("emotion", item.count);
        values.put("isComplete", item.locked ? 1 : 0);
        values.put("categoryId", item.type);
        values.put("sortIdx", item.dDay);
        values.put("pic", item.label);
        return getWritableDatabase().update(memoryTable(slot), values, "_id = ?", args(item.id)) > 0;
    }

    /** Reads the rows of table matching where, before the caller deletes them. */
    public static ArrayList<ContentValues> selectRows(SQLiteDatabase db, String table, String where) {
        ArrayList<ContentValues> rows = new ArrayList<>();
        Cursor c = db.query(table, null, where, null, null, null, null);
        while (c.moveToNext()) {
            ContentValues row = new ContentValues();
            for (int i = 0; i < c.getColumnCount(); i++) {
                if (c.getType(i) == Cursor.FIELD_TYPE_STRING) row.put(c.getColumnName(i), c.getString(i));
            }
            rows.add(row);
        }
        c.close();
        return rows;
    }

    /** Deletes the picture files of rows read by selectRows. */
    public void cleanupRows(ArrayList rows) {
        for (Object o : rows) {
            String pic = ((ContentValues) o).getAsString("pic");
            if (pic != null && pic.length() > 3) deleteFileByName(pic);
        }
    }

    // ---------------------------------------------------------------- balance game

    /** The first number of the query's first row, 0 without rows. */
    public synchronized int queryCount(String sql) {
        Cursor c = getReadableDatabase().rawQuery(sql, null);
        int count = c.moveToFirst() ? c.getInt(0) : 0;
        c.close();
        return count;
    }

    public static BalanceItem balanceFromCursor(Cursor c) {
        BalanceItem item = new BalanceItem();
        item.itemId = intColumn(c, "itemId", 0);
        item.round = intColumn(c, "day", 0);
        item.categoryId = intColumn(c, "categoryId", 0);
        item.acquireDate = intColumn(c, "acquireDate", 0);
        item.choice = intColumn(c, "myChoice", 0);
        item.answerDate = intColumn(c, "answerDate", 0);
        item.seal = intColumn(c, "seal", 0);
        item.guess = intColumn(c, "myGuess", 0);
        item.sharedDate = intColumn(c, "sharedDate", 0);
        item.partnerChoice = intColumn(c, "partnerChoice", 0);
        item.partnerGuess = intColumn(c, "partnerGuess", 0);
        item.memo = c.getString(c.getColumnIndexOrThrow("memo"));
        item.statA = intColumn(c, "statA", 0);
        item.statB = intColumn(c, "statB", 0);
        item.seq = intColumn(c, "seq", 0);
        return item;
    }

    public static BalanceItem readBalance(Cursor c) {
        return balanceFromCursor(c);
    }

    public synchronized BalanceItem getBalanceById(int itemId) {
        BalanceItem item = null;
        Cursor c = getReadableDatabase().rawQuery("SELECT * FROM Balance WHERE itemId = ?", args(itemId));
        if (c.moveToFirst()) item = balanceFromCursor(c);
        c.close();
        return item;
    }

    public BalanceItem findItem(int itemId) {
        return getBalanceById(itemId);
    }

    public BalanceItem findBalanceItem(int itemId) {
        return getBalanceById(itemId);
    }

    /** Hands out a random item not acquired yet, dated dayKey; null when none is left. */
    public synchronized BalanceItem drawRandomBalance(int dayKey) {
        ArrayList<Integer> open = new ArrayList<>();
        Cursor c = getReadableDatabase().rawQuery("SELECT itemId FROM Balance WHERE acquireDate = 0", null);
        while (c.moveToNext()) open.add(c.getInt(0));
        c.close();
        if (open.isEmpty()) return null;
        int itemId = open.get(new Random().nextInt(open.size()));
        ContentValues values = new ContentValues();
        values.put("acquireDate", dayKey);
        values.put("seq", queryCount("SELECT IFNULL(MAX(seq), 0) FROM Balance") + 1);
        getWritableDatabase().update("Balance", values, "itemId = ?", args(itemId));
        return getBalanceById(itemId);
    }

    /** Stores the user's pick and completes the item. */
    public synchronized boolean submitAnswer(int itemId, int choice, String userId) {
        ContentValues values = new ContentValues();
        values.put("myChoice", choice);
        values.put("answerDate", dateKey(Calendar.getInstance()));
        values.put("seal", 1);
        return getWritableDatabase().update("Balance", values, "itemId = ?", args(itemId)) > 0;
    }

    public synchronized boolean updateBalanceChoice(int itemId, int choice, int date) {
        ContentValues values = new ContentValues();
        values.put("myChoice", choice);
        values.put("answerDate", date);
        return getWritableDatabase().update("Balance", values, "itemId = ?", args(itemId)) > 0;
    }

    public synchronized boolean updateBalanceGuess(int itemId, int guess, int date) {
        ContentValues values = new ContentValues();
        values.put("myGuess", guess);
        values.put("sharedDate", date);
        return getWritableDatabase().update("Balance", values, "itemId = ?", args(itemId)) > 0;
    }

    // ---------------------------------------------------------------- couple questions

    /**
     * One CoupleQuestion row: backupType question_id, backupVersion category_id, count day,
     * status seal, fileName the question, filePath and remoteUrl the answer (plain and rich).
     */
    public static BackupInfo readQuestion(Cursor c) {
        BackupInfo q = new BackupInfo();
        q.backupType = intColumn(c, "question_id", 0);
        q.backupVersion = intColumn(c, "category_id", 0);
        q.count = intColumn(c, "day", 0);
        q.status = intColumn(c, "seal", 0);
        q.fileName = c.getString(c.getColumnIndexOrThrow("question"));
        q.filePath = c.getString(c.getColumnIndexOrThrow("answer"));
        q.remoteUrl = c.getString(c.getColumnIndexOrThrow("answerRich"));
        return q;
    }

    public static BackupInfo questionFromCursor(Cursor c) {
        return readQuestion(c);
    }

    public synchronized BackupInfo getQuestionById(int questionId) {
        BackupInfo q = null;
        Cursor c = getReadableDatabase().rawQuery("SELECT * FROM CoupleQuestion WHERE question_id = ?", args(questionId));
        if (c.moveToFirst()) q = readQuestion(c);
        c.close();
        return q;
    }

    public BackupInfo findBackupInfo(int questionId) {
        return getQuestionById(questionId);
    }

    public synchronized int countSealedQuestions() {
        return queryCount("SELECT COUNT(*) FROM CoupleQuestion WHERE acquire_date > 0 AND seal = 1");
    }

    public synchronized int countUnacquiredQuestions() {
        return queryCount("SELECT COUNT(*) FROM CoupleQuestion WHERE acquire_date = 0");
    }

    /** Hands out a random question not acquired yet, dated dayKey; null when none is left. */
    public synchronized BackupInfo drawUnansweredQuestion(int dayKey) {
        ArrayList<Integer> open = new ArrayList<>();
        Cursor c = getReadableDatabase().rawQuery("SELECT question_id FROM CoupleQuestion WHERE acquire_date = 0", null);
        while (c.moveToNext()) open.add(c.getInt(0));
        c.close();
        if (open.isEmpty()) return null;
        int questionId = open.get(new Random().nextInt(open.size()));
        ContentValues values = new ContentValues();
        values.put("acquire_date", dayKey);
        getWritableDatabase().update("CoupleQuestion", values, "question_id = ?", args(questionId));
        return getQuestionById(questionId);
    }

    /** The question of the day, drawn once a day by CQMainActivity. */
    public void resetDaily(int dayKey) {
        drawUnansweredQuestion(dayKey);
    }

    /**
     * Adds the questions of the catalogue (assets cq_db_xx.json:
     * {"categories":[name...],"questions":[{"id":int,"category":int,"text":str}...]}, day = list
     * position) that have no row yet, and refreshes the texts of the others in the device language.
     */
    public synchronized void initialize(Context ctx) {
        JSONObject catalog = questionCatalog(ctx);
        if (catalog == null) return;
        JSONArray questions = catalog.optJSONArray("questions");
        if (questions == null) return;
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            for (int i = 0; i < questions.length(); i++) {
                JSONObject q = questions.optJSONObject(i);
                if (q == null) continue;
                int id = q.optInt("id");
                ContentValues values = new ContentValues();
                values.put("category_id", q.optInt("category"));
                values.put("day", i + 1);
                values.put("question", q.optString("text"));
                if (db.update("CoupleQuestion", values, "question_id = ?", args(id)) == 0) {
                    values.put("question_id", id);
                    db.insert("CoupleQuestion", null, values);
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public void init(Context ctx) {
        initialize(ctx);
    }

    /** The name of a question category, "" when the catalogue has none. */
    public String getCategoryName(int categoryId) {
        JSONObject catalog = questionCatalog(context);
        JSONArray names = catalog == null ? null : catalog.optJSONArray("categories");
        return names == null ? "" : names.optString(categoryId - 1, "");
    }

    /** The catalogue text of a question, null when it is not there. */
    public static String loadQuestionText(Context ctx, int questionId) {
        JSONObject catalog = questionCatalog(ctx);
        JSONArray questions = catalog == null ? null : catalog.optJSONArray("questions");
        if (questions == null) return null;
        for (int i = 0; i < questions.length(); i++) {
            JSONObject q = questions.optJSONObject(i);
            if (q != null && q.optInt("id") == questionId) return q.optString("text", null);
        }
        return null;
    }

    private static synchronized JSONObject questionCatalog(Context ctx) {
        String language = getSupportedLanguage();
        if (language.equals(questionCatalogLanguage)) return questionCatalog;
        JSONObject catalog = readJsonAsset(ctx, "cq_db_" + language + ".json");
        if (catalog == null) catalog = readJsonAsset(ctx, "cq_db_en.json");
        questionCatalog = catalog;
        questionCatalogLanguage = language;
        return catalog;
    }

    private static JSONObject readJsonAsset(Context ctx, String name) {
        try (InputStream in = ctx.getAssets().open(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            return new JSONObject(new String(out.toByteArray(), StandardCharsets.UTF_8));
        } catch (Exception e) {
            return null;
        }
    }

    /** The device language when it has its own asset tables, else "en". */
    public static String getSupportedLanguage() {
        String language = Locale.getDefault().getLanguage();
        for (String code : LANGUAGE_CODES) {
            if (code.equals(language)) return code;
        }
        return "en";
    }

    // ---------------------------------------------------------------- tarot

    /** Records the day's card; false when the day already has a row. */
    public synchronized boolean insertTarot(int dayKey, int cardIdx, int reversed) {
        ContentValues values = new ContentValues();
        values.put("date", dayKey);
        values.put("cardIdx", cardIdx);
        values.put("reversed", reversed);
        return getWritableDatabase().insert("Tarot", null, values) != -1;
    }

    public synchronized boolean updateTarot(int dayKey, int cardIdx, int reversed) {
        ContentValues values = new ContentValues();
        values.put("cardIdx", cardIdx);
        values.put("reversed", reversed);
        return getWritableDatabase().update("Tarot", values, "date = ?", args(dayKey)) > 0;
    }

    /** Flag 5120 gets the day, 5121 the card packed as index * 2 + reversed. */
    public synchronized boolean saveTarotFlag(int dayKey, int cardIdx, int reversed) {
        return setFlag(5120, dayKey) & setFlag(5121, cardIdx * 2 + reversed);
    }

    // ---------------------------------------------------------------- shop, themes and backgrounds

    /** Item id k is owned (shop item, achievement or tree reward). */
    public boolean isFlagSet(int k) {
        return getFlag(ITEM_OWNED + k, 0) != 0;
    }

    public boolean checkFlag(int k) {
        return isFlagSet(k);
    }

    public boolean addFlag(int k) {
        return setFlag(ITEM_OWNED + k, 1);
    }

    /** Marks several items owned in one transaction. */
    public synchronized boolean setFlagBits(int[] ids) {
        SQLiteDatabase db = getWritableDatabase();
        boolean ok = true;
        db.beginTransaction();
        try {
            for (int k : ids) ok &= addFlag(k);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return ok;
    }

    /** Rewarded ads watched toward item k. */
    public int getFlagCount(int k) {
        return getFlag(ITEM_VIEWS + k, 0);
    }

    /** Item k is switched on (shortcuts, hearts, dividers, cat clothes and other on/off items). */
    public boolean hasBalanceFlag(int k) {
        return getFlag(ITEM_ON + k, 0) != 0;
    }

    public boolean isFlagEnabled(int k) {
        return hasBalanceFlag(k);
    }

    public boolean hasItem(int k) {
        return hasBalanceFlag(k);
    }

    public int getShortcutState(int k) {
        return getFlag(ITEM_ON + k, 0);
    }

    /** The flag holding the chosen item (its index, 0 for the default) of shop group g. */
    private static int groupFlag(int g) {
        switch (g) {
            case 1: return 3262;
            case 2: return 3232;
            case 4: return 3265;
            case 12: return 3236;
            case 13: return 3238;
            case 19: return 3267;
            default: return 6100 + g;
        }
    }

    /** The flag whose value selects item k of group g; the calendar group 18 uses one flag per style. */
    public static int resolveFlagId(int g, int k) {
        if (g == 18) {
            int index = k % 100;
            return index <= 3 ? 3266 : index == 4 ? 3269 : index == 5 ? 3270 : 3271;
        }
        return groupFlag(g);
    }

    public int getGroupValue(int g) {
        return getFlag(groupFlag(g), 0);
    }

    public int getUsableFlag(int g) {
        return getGroupValue(g);
    }

    public int getStoryValue() {
        return getGroupValue(11);
    }

    /** The home effect chosen in the shop, -1 for none. */
    public int getSelectedEffect() {
        return getFlag(FLAG_EFFECT, -1);
    }

    public boolean setSelectedEffect(int effectId) {
        return setFlag(FLAG_EFFECT, effectId);
    }

    public int getModeValue() {
        return getSelectedEffect();
    }

    public int getModeFlagValue() {
        return getSelectedEffect();
    }

    /** Rewarded ads watched toward an effect: ids 100 to 107 count in 3254 to 3261, others in 3000 + id. */
    public int getUnlockProgress(int effectId) {
        return getFlag(effectId >= 100 && effectId < 108 ? effectId + 3154 : 3000 + effectId, 0);
    }

    public int getSettingValue(int effectId) {
        return getUnlockProgress(effectId);
    }

    /** The chosen title (shop group 5) of the left or the right partner. */
    public int getAnswerFlag(boolean left) {
        return getFlag(left ? FLAG_TITLE_LEFT : FLAG_TITLE_RIGHT, 0);
    }

    public boolean setDualFlag(int index, boolean left) {
        return setFlag(left ? FLAG_TITLE_LEFT : FLAG_TITLE_RIGHT, index);
    }

    public boolean matchesMode(int k, boolean left) {
        return getAnswerFlag(left) == k % 100;
    }

    /** The app icon is the chosen item of shop group 2; switching the flag off goes back to the default icon. */
    public void setIconFlag(boolean on) {
        if (!on) setFlag(groupFlag(2), 0);
    }

    public boolean setAppIconIndex(int index) {
        return setFlag(groupFlag(2), index);
    }

    /** The flag of the shop group an icon code stands for, 0 when there is none. */
    public static int flagForIcon(int code) {
        return code >= 1 && code <= 19 ? groupFlag(code) : 0;
    }

    /** Theme unlock counter of theme id (flag 2100 + id). */
    public int getCounterFlag(int themeId) {
        return getFlag(2100 + themeId, 0);
    }

    /** The theme chosen in the shop (flag 2999), -1 for none. */
    public int getNextSlot() {
        return getFlag(2999, -1);
    }

    public static int premiumBackgroundKey(int coupleId) {
        return 6000 + coupleId;
    }

    public static int premiumBackgroundOnKey(int coupleId) {
        return 6010 + coupleId;
    }

    public static int largeBackgroundKey(int coupleId) {
        return 6020 + coupleId;
    }

    public static int customBackgroundKey(int coupleId) {
        return 6030 + coupleId;
    }

    public static int getThemeFlagId(int coupleId) {
        return 6040 + coupleId;
    }

    /** The theme slot a profile's home card uses, -1 for none. */
    public int getWidgetSlotValue(int coupleId) {
        return getFlag(6050 + coupleId, -1);
    }

    public boolean setWidgetSlotValue(int coupleId, int value) {
        return setFlag(6050 + coupleId, value);
    }

    /** The widget skin slot of a profile, -1 for none. */
    public int getSlotValueChecked(int coupleId) {
        return getFlag(6060 + coupleId, -1);
    }

    public boolean setSlotValueChecked(int coupleId, int value) {
        return setFlag(6060 + coupleId, value);
    }

    public boolean setSlotValue2(int coupleId, int value) {
        return setSlotValueChecked(coupleId, value);
    }

    // ---------------------------------------------------------------- start-up work

    /**
     * Rewrites story dates kept in an older form ("2019/7/4") as yyyyMMdd on a worker thread, then
     * tells the listener on the main thread whether that succeeded.
     */
    public void refreshAsync(VisibilityListener listener) {
        new Thread(() -> {
            boolean ok = true;
            try {
                synchronized (this) {
                    SQLiteDatabase db = getWritableDatabase();
                    db.beginTransaction();
                    try {
                        for (int slot = 1; slot <= 3; slot++) {
                            String table = diaryTable(slot);
                            ArrayList<String[]> rows = new ArrayList<>();
                            Cursor c = db.rawQuery("SELECT _id, date FROM " + table + " WHERE length(date) != 8", null);
                            while (c.moveToNext()) rows.add(new String[]{c.getString(0), c.getString(1)});
                            c.close();
                            for (String[] row : rows) {
                                int key = parseKey(row[1]);
                                if (key <= 0) continue;
                                ContentValues values = new ContentValues();
                                values.put("date", String.valueOf(key));
                                db.update(table, values, "_id = ?", new String[]{row[0]});
                            }
                        }
                        db.setTransactionSuccessful();
                    } finally {
                        db.endTransaction();
                    }
                }
            } catch (Exception e) {
                ok = false;
            }
            final boolean result = ok;
            new Handler(Looper.getMainLooper()).post(() -> listener.onVisibilityChanged(result));
        }).start();
    }

    /**
     * Brings dates of older versions into the current form: anniversary dates "yyyy.MM.dd" become
     * yyyyMMdd, and the birthdays DataMgr kept (aniversary types 110000 and 111000, or password
     * row 2) move to profile 1's CoupleDate row when it has none.
     */
    public synchronized void migrateLegacyDateFlags() {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            for (int slot = 1; slot <= 3; slot++) {
                String table = anniversaryTable(slot);
                Cursor c = db.rawQuery("SELECT _id, date FROM " + table + " WHERE length(date) != 8", null);
                ArrayList<String[]> rows = new ArrayList<>();
                while (c.moveToNext()) rows.add(new String[]{c.getString(0), c.getString(1)});
                c.close();
                for (String[] row : rows) {
                    int key = parseKey(row[1]);
                    if (key <= 0) continue;
                    ContentValues values = new ContentValues();
                    values.put("date", String.valueOf(key));
                    db.update(table, values, "_id = ?", new String[]{row[0]});
                }
            }
            Cursor c = db.rawQuery("SELECT COUNT(*) FROM CoupleDate WHERE _id = 1", null);
            boolean hasDates = c.moveToFirst() && c.getInt(0) > 0;
            c.close();
            if (!hasDates) {
                int left = legacyBirthday(db, "SELECT date FROM aniversary WHERE type = 110000 ORDER BY date ASC LIMIT 1");
                int right = legacyBirthday(db, "SELECT date FROM aniversary WHERE type = 111000 ORDER BY date ASC LIMIT 1");
                if (left <= 0) left = legacyBirthday(db, "SELECT pw FROM password WHERE _id = 2");
                if (right <= 0) right = legacyBirthday(db, "SELECT email FROM password WHERE _id = 2");
                if (left > 0 && right > 0) {
                    ContentValues values = new ContentValues();
                    values.put("_id", 1);
                    values.put("dateYear1", left / 10000);
                    values.put("dateMonth1", left / 100 % 100);
                    values.put("dateDay1", left % 100);
                    values.put("dateYear2", right / 10000);
                    values.put("dateMonth2", right / 100 % 100);
                    values.put("dateDay2", right % 100);
                    hasDates = db.insert("CoupleDate", null, values) != -1;
                }
            }
            if (hasDates) db.execSQL("DELETE FROM aniversary WHERE type >= 110000 AND type < 112000");
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    private static int legacyBirthday(SQLiteDatabase db, String sql) {
        Cursor c = db.rawQuery(sql, null);
        int key = c.moveToFirst() ? parseKey(c.getString(0)) : 0;
        c.close();
        return key;
    }

    // ---------------------------------------------------------------- helpers

    private static String[] args(int value) {
        return new String[]{String.valueOf(value)};
    }

    static String anniversaryTable(int slot) {
        return slot == 2 ? "aniversaryC2" : slot == 3 ? "aniversaryC3" : "aniversary";
    }

    private static String diaryTable(int slot) {
        return slot == 2 ? "DiaryC2" : slot == 3 ? "DiaryC3" : "Diary";
    }

    private static String memoryTable(int slot) {
        return slot == 2 ? "FirstMemoriesSubC2" : slot == 3 ? "FirstMemoriesSubC3" : "FirstMemoriesSub";
    }

    private static int intColumn(Cursor c, String column, int def) {
        int i = c.getColumnIndex(column);
        return i < 0 || c.isNull(i) ? def : c.getInt(i);
    }

    /** The text of a column, or null when the cursor has no such column. */
    public static String getColumnString(Cursor c, String column) {
        int i = c.getColumnIndex(column);
        return i < 0 ? null : c.getString(i);
    }

    /**
     * Sets the year, month and day of a date written as yyyyMMdd or with separators ("2019/7/4",
     * "2019.07.04", "2019-7-4"); the time of day is kept. Anything else throws.
     */
    public static void parseDateInto(String text, Calendar calendar) {
        String s = text.trim();
        int y, m, d;
        if (s.matches("\\d{8}")) {
            y = Integer.parseInt(s.substring(0, 4));
            m = Integer.parseInt(s.substring(4, 6));
            d = Integer.parseInt(s.substring(6, 8));
        } else {
            String[] parts = s.split("[./-]");
            if (parts.length != 3) throw new NumberFormatException("Not a date: " + text);
            y = Integer.parseInt(parts[0].trim());
            m = Integer.parseInt(parts[1].trim());
            d = Integer.parseInt(parts[2].trim());
        }
        calendar.set(Calendar.YEAR, y);
        calendar.set(Calendar.MONTH, m - 1);
        calendar.set(Calendar.DAY_OF_MONTH, d);
    }

    /** yyyyMMdd of a stored date in any of the forms parseDateInto reads, 0 when it reads none. */
    private static int parseKey(String text) {
        if (text == null) return 0;
        try {
            Calendar c = Calendar.getInstance();
            parseDateInto(text, c);
            return dateKey(c);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** The yyyyMMdd strings of the first day of month (which 0) and of the month after (which 1). */
    public static String getMonthBound(int which, Calendar month) {
        Calendar first = dateOf(month.get(Calendar.YEAR), month.get(Calendar.MONTH) + 1, 1);
        if (which == 1) first.add(Calendar.MONTH, 1);
        return String.valueOf(dateKey(first));
    }

    private static int dateKey(Calendar c) {
        return c.get(Calendar.YEAR) * 10000 + (c.get(Calendar.MONTH) + 1) * 100 + c.get(Calendar.DAY_OF_MONTH);
    }

    /** Midnight of a yyyyMMdd day; 0 and other non-dates give today. */
    private static Calendar keyToCalendar(int key) {
        if (key <= 0) {
            Calendar today = Calendar.getInstance();
            return dateOf(today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1, today.get(Calendar.DAY_OF_MONTH));
        }
        return dateOf(key / 10000, key / 100 % 100, key % 100);
    }

    /** Midnight of a day; month 1 to 12. */
    private static Calendar dateOf(int year, int month, int day) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, day, 0, 0, 0);
        return c;
    }

    /** Calendar days from a to b, whatever their times of day and daylight saving. */
    private static int daysBetween(Calendar a, Calendar b) {
        return (int) (epochDay(b) - epochDay(a));
    }

    private static long epochDay(Calendar c) {
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        utc.clear();
        utc.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        return Math.floorDiv(utc.getTimeInMillis(), 86400000L);
    }

    // ---------------------------------------------------------------- app lock

    /** The app lock's password (row 1 of the password table), or null when none was ever set. */
    public synchronized String getPassword() {
        Cursor c = getReadableDatabase().rawQuery("SELECT pw FROM password WHERE _id = 1", null);
        String password = c.moveToFirst() ? c.getString(0) : null;
        c.close();
        return password;
    }

    public synchronized void setPassword(String password) {
        ContentValues values = new ContentValues();
        values.put("pw", password);
        values.put("email", "");
        if (getWritableDatabase().update("password", values, "_id = 1", null) == 0) {
            values.put("_id", 1);
            getWritableDatabase().insert("password", null, values);
        }
    }

    // ---------------------------------------------------------------- texts of the home header

    /** Stores the love label of the current profile (text flags 1101 to 1103, as getLoveLabel reads them). */
    public boolean setLoveLabel(String label) {
        int slot = AppUtils.coupleId < 1 || AppUtils.coupleId > 3 ? 1 : AppUtils.coupleId;
        return setFlagText(1100 + slot, label);
    }

    /** Counts one more rewarded ad watched toward item k; the new count, or -1 when it was not stored. */
    public synchronized int addFlagCount(int k) {
        int next = getFlagCount(k) + 1;
        return setFlag(ITEM_VIEWS + k, next) ? next : -1;
    }

    // ---------------------------------------------------------------- story list pages

    /** A page of a profile's stories, newest day first (rows as in getDiaryEntry); page 0 is the first. */
    public synchronized ArrayList<OrderedEntry> getDiaryPage(int mode, int page, int size) {
        ArrayList<OrderedEntry> list = new ArrayList<>();
        Cursor c = getReadableDatabase().rawQuery("SELECT * FROM " + diaryTable(mode) + " ORDER BY date DESC, _id DESC LIMIT ? OFFSET ?",
                new String[]{String.valueOf(size), String.valueOf(page * size)});
        while (c.moveToNext()) list.add(readEntry(c));
        c.close();
        return list;
    }

    /** The stickers put on the given days (yyyyMMdd), one per day (the newest row), as loadStickers reads them. */
    public synchronized ArrayList<DateSelection> getStickersForDays(ArrayList<String> dayKeys) {
        ArrayList<DateSelection> list = new ArrayList<>();
        HashSet<Integer> seen = new HashSet<>();
        for (String key : dayKeys) {
            int day = parseKey(key);
            if (day <= 0 || !seen.add(day)) continue;
            Cursor c = getReadableDatabase().rawQuery("SELECT _id, backColor, iconId FROM Sticker WHERE date = ? ORDER BY _id DESC LIMIT 1",
                    new String[]{String.valueOf(day)});
            if (c.moveToFirst()) {
                DateSelection sticker = new DateSelection();
                sticker.id = c.getInt(0);
                sticker.calendar = keyToCalendar(day);
                sticker.dateValue = day;
                sticker.year = c.getInt(1);
                sticker.month = c.getInt(2);
                list.add(sticker);
            }
            c.close();
        }
        return list;
    }

    /** Deletes a memory category with the memories of all profiles filed under it, and their pictures. */
    public synchronized void deleteCategory(FortuneProfile category) {
        SQLiteDatabase db = getWritableDatabase();
        String[] id = args(category.index);
        for (int slot = 1; slot <= 3; slot++) {
            Cursor c = db.rawQuery("SELECT pic FROM " + memoryTable(slot) + " WHERE categoryId = ? AND length(pic) > 3", id);
            while (c.moveToNext()) deleteFileByName(c.getString(0));
            c.close();
            db.delete(memoryTable(slot), "categoryId = ?", id);
        }
        db.delete("FirstMemoriesCategory", "_id = ?", id);
    }

    /** Deletes a break of the history by its _id. */
    public synchronized boolean deleteCoupleBreak(int id) {
        return getWritableDatabase().delete("CoupleBreak", "_id = ?", args(id)) > 0;
    }

    /** Switches item k on or off (shortcuts, hearts and the other items that are on one by one). */
    public boolean setItemOn(int k, boolean on) {
        return setFlag(ITEM_ON + k, on ? 1 : 0);
    }

    /**
     * Deletes profile n: its Couple and CoupleDate rows, its breaks and fortunes, its anniversaries, stories and
     * memories with their pictures, and its profile photos.
     */
    public synchronized void deleteCouple(int n) {
        SQLiteDatabase db = getWritableDatabase();
        for (String table : new String[]{diaryTable(n), memoryTable(n)}) {
            Cursor c = db.rawQuery("SELECT pic FROM " + table + " WHERE length(pic) > 3", null);
            while (c.moveToNext()) deleteFileByName(c.getString(0));
            c.close();
            db.delete(table, null, null);
        }
        db.delete(anniversaryTable(n), null, null);
        String[] id = args(n);
        db.delete("Couple", "_id = ?", id);
        db.delete("CoupleDate", "_id = ?", id);
        db.delete("CoupleBreak", "cId = ?", id);
        db.delete("Fortune", "cId = ?", id);
        for (int kind = 0; kind <= 2; kind++) deleteFileByName(AppUtils.imageFileName(n, kind));
    }
}
