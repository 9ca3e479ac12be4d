/*
 * Stores the app's data in one SQLite file and turns rows into model objects for the couple
 * profile, anniversaries, diary entries, stickers, love cards, lunar birthdays and categorized
 * memory items. Most methods get a connection from the helper, run their statements and close it
 * before returning, so a method that calls another method of this class, such as getAniversary or
 * addCoupleData, finishes with one connection before the next is opened. Settings live in two
 * key-value tables, flagData for ints and flagTextData for strings, keyed by the FLAG_ and
 * TEXTFLAG_ constants. Dates are kept as text in more than one form: zero-padded year.month.day
 * with dots in the anniversary tables, eight digits without separators for the couple start date
 * and stickers, and slash-separated year/month/day in lunardate, and each reader is paired with
 * the parser for its form. The password table holds rows with different uses: _id 1 is the
 * password, and _id 2 holds the two date strings written by addCoupleDate.
 */
package princ.lifestyle.CoupleWidget;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import princ.utils.FileDateUtil;

/**
 * Opens the file Widget.db at DB_VERSION through SQLiteOpenHelper: the first open runs onCreate,
 * and an open with a DB_VERSION higher than the one stored in the file runs onUpgrade. Many
 * methods are synchronized on this instance, so two such calls on the same DataMgr do not
 * interleave their statements.
 */
public class DataMgr extends SQLiteOpenHelper{
    /**
     * Returned by getContext when mContext is null; nothing in this class assigns it.
     */
    public static Context       mStaticContext;
    /**
     * Set once by the constructor and used for string resources, display formatting, openFileInput
     * and LunarDataMgr, so the methods that build display text or open picture files need it to be
     * non-null.
     */
    Context                     mContext=null;
    /**
     * Raising this number makes the helper call onUpgrade with the version stored in the file;
     * onUpgrade then creates any missing tables and indexes and, only when that stored version is
     * below 180, runs iosSync.
     */
    public static int           DB_VERSION               = 212;
    /**
     * The FLAG_ numbers name rows of flagData by _id and are handed to setFlagData and
     * getFlagData; the TEXTFLAG_ numbers name rows of flagTextData. A row is found by its _id
     * alone, so two keys of the same table must never share a value, or they would read and write
     * one row.
     */
    public static int           FLAG_APP_OPEN_CNT        = 89;
    public static int           FLAG_LAST_START_POPUP_DATE  = 1011;
    public static int           FLAG_CACHE_CONGRAT_BODY_IDX  = 1012;
    public static int           FLAG_CACHE_CONGRAT_LOTTIE_IDX  = 1013;

    // 전광판 설정
    public static int           FLAG_WIDGETS_STYLE  = 26;
    public static int           FLAG_WIDGETS_BORDER_COLOR  = 23;
    public static int           FLAG_WIDGETS_DAY_COLOR = 21;
    public static int           FLAG_WIDGETS_BACK_COLOR = 22;
    public static int           FLAG_WIDGETS_HEART_COLOR = 20;
    public static int           FLAG_WIDGETS_NICKNAME_ON = 24;
    public static int           FLAG_WIDGETS_NICKNAME_COLOR = 25;

    // 옵션설정
    public static int           FLAG_OPTION_STICKER  = 70;

    public static int           FLAG_BIRTH_ANIVERSARY  = 6;
    public static int           FLAG_SPECIAL_ANIVERSARY_ON  = 10;
    public static int           FLAG_START_ZERO_DAY_ON  = 15;
    public static int           FLAG_PASS_DAY_ON  = 31;
    public static int           FLAG_LUNAR1_ON  = 32;
    public static int           FLAG_LUNAR2_ON  = 33;
    public static int           FLAG_LUNAR_INIT  = 34;
    public static int           FLAG_LUNAR_SOLAR  = 101;
    public static int           FLAG_NOTIBAR_ANNIVERSARY_ON  = 12;
    public static int           FLAG_NOTI_ANIVER_ON  = 90;
    public static int           FLAG_TAP_BAR  = 28;

    public static int           FLAG_COUPLE_IMG_IDX  = 37;
    public static int           FLAG_COUPLE_HEART_C = 800;
    public static int           FLAG_COUPLE_DAY_C = 801;

    /**
     * The lock keys run without a gap from 500 to 544, so the key of lock n is 499 + n; for
     * example lock 12 is 511.
     */
    public static int           FLAG_ICON_LOCK1  = 500;
    public static int           FLAG_ICON_LOCK2  = 501;
    public static int           FLAG_ICON_LOCK3  = 502;
    public static int           FLAG_ICON_LOCK4  = 503;
    public static int           FLAG_ICON_LOCK5  = 504;
    public static int           FLAG_ICON_LOCK6  = 505;
    public static int           FLAG_ICON_LOCK7  = 506;
    public static int           FLAG_ICON_LOCK8  = 507;
    public static int           FLAG_ICON_LOCK9  = 508;
    public static int           FLAG_ICON_LOCK10  = 509;
    public static int           FLAG_ICON_LOCK11  = 510;
    public static int           FLAG_ICON_LOCK12  = 511;
    public static int           FLAG_ICON_LOCK13  = 512;
    public static int           FLAG_ICON_LOCK14  = 513;
    public static int           FLAG_ICON_LOCK15  = 514;
    public static int           FLAG_ICON_LOCK16  = 515;
    public static int           FLAG_ICON_LOCK17  = 516;
    public static int           FLAG_ICON_LOCK18  = 517;
    public static int           FLAG_ICON_LOCK19  = 518;
    public static int           FLAG_ICON_LOCK20  = 519;
    public static int           FLAG_ICON_LOCK21  = 520;
    public static int           FLAG_ICON_LOCK22  = 521;
    public static int           FLAG_ICON_LOCK23  = 522;
    public static int           FLAG_ICON_LOCK24  = 523;
    public static int           FLAG_ICON_LOCK25  = 524;
    public static int           FLAG_ICON_LOCK26  = 525;
    public static int           FLAG_ICON_LOCK27  = 526;
    public static int           FLAG_ICON_LOCK28  = 527;
    public static int           FLAG_ICON_LOCK29  = 528;
    public static int           FLAG_ICON_LOCK30  = 529;
    public static int           FLAG_ICON_LOCK31  = 530;
    public static int           FLAG_ICON_LOCK32  = 531;
    public static int           FLAG_ICON_LOCK33  = 532;
    public static int           FLAG_ICON_LOCK34  = 533;
    public static int           FLAG_ICON_LOCK35  = 534;
    public static int           FLAG_ICON_LOCK36  = 535;
    public static int           FLAG_ICON_LOCK37  = 536;
    public static int           FLAG_ICON_LOCK38  = 537;
    public static int           FLAG_ICON_LOCK39  = 538;
    public static int           FLAG_ICON_LOCK40  = 539;
    public static int           FLAG_ICON_LOCK41 = 540;
    public static int           FLAG_ICON_LOCK42 = 541;
    public static int           FLAG_ICON_LOCK43 = 542;
    public static int           FLAG_ICON_LOCK44 = 543;
    public static int           FLAG_ICON_LOCK45  = 544;

    public static int           FLAG_ICON_COLOR_INIT  = 39;
    /**
     * resetIconColors treats COLOR1 through COLOR6 (keys 40 to 45) as a most-recent-first list of
     * picked colors; COLOR_INIT is not touched by it.
     */
    public static int           FLAG_ICON_COLOR1  = 40;
    public static int           FLAG_ICON_COLOR2  = 41;
    public static int           FLAG_ICON_COLOR3  = 42;
    public static int           FLAG_ICON_COLOR4  = 43;
    public static int           FLAG_ICON_COLOR5  = 44;
    public static int           FLAG_ICON_COLOR6  = 45;

    // 스티커.
    public static int           FLAG_STICKER_COLOR1  = 80;
    public static int           FLAG_STICKER_COLOR2  = 81;
    public static int           FLAG_STICKER_COLOR3  = 82;
    public static int           FLAG_STICKER_COLOR4  = 83;
    public static int           FLAG_STICKER_COLOR5  = 84;
    public static int           FLAG_STICKER_COLOR6  = 85;

    public static int           FLAG_CUR_YEAR  = 5;
    public static int           FLAG_WHITE_BORDER  = 2;
    public static int           FLAG_NICKNAME_COLOR  = 4;
    public static int           FLAG_NICKNAME  = 3;
    public static int           FLAG_BACKUP_CHECK_DATE  = 48;
    public static int           FLAG_LAST_BACKUP  = 16;
    public static int           FLAG_LAST_RESTORE  = 17;
    public static int           FLAG_PASSWORD_RESET  = 18;
    public static int           FLAG_REVIEW_MAGIN  = 110;
    public static int           FLAG_REVIEW_END  = 111;

    public static int           FLAG_BETTERY_NOTI  = 11;
    public static int           FLAG_WIDGET_BACK_COLOR = 13;
    public static int           FLAG_WIDGET_STYLE = 14;
    /**
     * Keys of flagTextData rather than flagData; migrateDiaryImagePath writes an empty string to
     * both before it saves the checked couple picture paths.
     */
    public static int           TEXTFLAG_WGS_BK_PATH = 1001;
    public static int           TEXTFLAG_WGS_IL_PATH = 1002;
    public static int           FLAG_INIT_FM_CATEGORY = 1018;

    public static int           FLAG_LAST_AD_TYPE  = 8;
    public static int           FLAG_LAST_AD_BANNER  = 51;
    public static int           FLAG_LAST_AD_BANNER2  = 52;
    public static int           FLAG_LAST_AD  = 50;
    public static int           FLAG_AGREE_FIRST               = 46;
    public static int           FLAG_AGREE                     = 47;
    public static int           FLAG_OS_TYPE                   = 55;

    // 프로필 기본값
    public static int           FLAG_PROFILE1_ICON_IDX  = 1014;
    public static int           FLAG_PROFILE1_COLOR_IDX  = 1015;
    public static int           FLAG_PROFILE2_ICON_IDX  = 1016;
    public static int           FLAG_PROFILE2_COLOR_IDX  = 1017;

    public static int           FLAG_PDFBOOK_USED  = 7;

    public static int           TEXTFLAG_BEEN_TOGETHER = 100;
    public static int           FLAG_ALRAM  = 1;
    public static int           FLAG_ALARM_TYPE  = 27;
    public static int          CALENDAR_WIDGET_YEAR                          = 102;
    public static int          CALENDAR_WIDGET_MONTH                          = 103;

    /**
     * Read once when this DataMgr is built; getSpecialAnniversaries and _getAniversaryDataByYear
     * compare it with KOREAN, so they do not see a language change made later, while
     * getSpecialAniversaryLastPassedData asks Locale.getDefault() on every call.
     */
    Locale locale = Locale.getDefault();
    String languages = locale.getLanguage();
    String KOREAN = "ko";
    /**
     * SQLiteOpenHelper opens the file on the first getReadableDatabase or getWritableDatabase
     * call, so building a DataMgr does no disk work; onCreate or onUpgrade run during that first
     * call.
     */
    public DataMgr(Context context) {
        super(context, "Widget.db", null, DB_VERSION);
        mContext = context;
    }
    /**
     * Collects the picture names of every diary row whose pic text is longer than three
     * characters, in the order SQLite returns the rows.
     */
    public synchronized ArrayList<String> getDiaryPicList(){
        ArrayList<String> list = new ArrayList<>();
        SQLiteDatabase sqldb = getReadableDatabase();

        Cursor cursor = sqldb.rawQuery("SELECT * FROM Diary WHERE length(pic) > 3", null);
        while(cursor.moveToNext()) {
            // Index 4 is pic in the Diary column order _id, childId, date, body, pic; the Java
            // check repeats the SQL length filter, and length(NULL) is NULL, so NULL pictures are
            // already excluded by the query.
            String sPath = cursor.getString(4);
            if(sPath!=null && sPath.length()>3)
                list.add(sPath);
        }
        if(null != cursor)
            cursor.close();
        sqldb.close();
        return list;
    }
    /**
     * Returns the names in listSrc that listDest lacks, keeping listSrc order and any duplicates.
     * Example: listSrc [a, b, c] and listDest [b, c, d] give [a]. Each lookup scans listDest, so
     * the cost grows with the product of the two sizes.
     */
    public synchronized ArrayList<String> getDeleteDiaryPic(ArrayList<String> listSrc, ArrayList<String> listDest){
        ArrayList<String> list = new ArrayList<>();
        for(int x1=0; x1<listSrc.size(); x1++){
            String sSrc = listSrc.get(x1);
            if(!searchPath(sSrc, listDest))
                list.add(sSrc);
        }
        return list;
    }
    /**
     * Mirror of getDeleteDiaryPic: the names in listDest that listSrc lacks. With the same lists
     * [a, b, c] and [b, c, d] the result is [d].
     */
    public synchronized ArrayList<String> getUploadDiaryPic(ArrayList<String> listSrc, ArrayList<String> listDest){
        ArrayList<String> list = new ArrayList<>();
        for(int x1=0; x1<listDest.size(); x1++){
            String sSrc = listDest.get(x1);
            if(!searchPath(sSrc, listSrc))
                list.add(sSrc);
        }
        return list;
    }
    /**
     * Linear search by equals; a null sPath is found in no list of non-null names, while a null
     * entry in list throws NullPointerException when the loop reaches it.
     */
    public synchronized boolean searchPath(String sPath, ArrayList<String> list){
        for(int x1=0; x1<list.size(); x1++){
            if(list.get(x1).equals(sPath))
                return true;
        }
        return false;
    }
    /**
     * Pushes color onto the front of the six-slot recent-color list kept under flagData keys 40 to
     * 45 and drops the oldest. Example: slots [A, B, C, D, E, F] with color X become [X, A, B, C,
     * D, E], and F is lost. All five reads finish before the first write, so no slot is
     * overwritten before its value has been copied.
     */
    public synchronized void resetIconColors(int color){
        SQLiteDatabase sqldb = getWritableDatabase();

        // A slot with no row reads as 0, and that 0 is shifted down into the next slot like any
        // stored color.
        int res[] = new int[5];
        res[0]=0;
        res[1]=0;
        res[2]=0;
        res[3]=0;
        res[4]=0;
        // If several rows share one _id, the loop keeps the value of the last row returned.
        Cursor cursor = sqldb.rawQuery("SELECT * FROM flagData WHERE _id = '"+FLAG_ICON_COLOR1+"'", null);
        while(cursor.moveToNext()) {
            res[0]  = cursor.getInt(1);
        }
        cursor.close();
        cursor = sqldb.rawQuery("SELECT * FROM flagData WHERE _id = '"+FLAG_ICON_COLOR2+"'", null);
        while(cursor.moveToNext()) {
            res[1]  = cursor.getInt(1);
        }
        cursor.close();
        cursor = sqldb.rawQuery("SELECT * FROM flagData WHERE _id = '"+FLAG_ICON_COLOR3+"'", null);
        while(cursor.moveToNext()) {
            res[2]  = cursor.getInt(1);
        }
        cursor.close();
        cursor = sqldb.rawQuery("SELECT * FROM flagData WHERE _id = '"+FLAG_ICON_COLOR4+"'", null);
        while(cursor.moveToNext()) {
            res[3]  = cursor.getInt(1);
        }
        cursor.close();
        cursor = sqldb.rawQuery("SELECT * FROM flagData WHERE _id = '"+FLAG_ICON_COLOR5+"'", null);
        while(cursor.moveToNext()) {
            res[4]  = cursor.getInt(1);
        }
        cursor.close();
        // 최근에 선택한 색깔.
        ContentValues values = new ContentValues();
        values.put("val", color);
        // update only changes rows that already exist; a slot whose row was never inserted through
        // setFlagData stays absent, so this method cannot create the list on its own.
        sqldb.update("flagData", values, "_id =" + FLAG_ICON_COLOR1, null);
        // 이전 선택한 색깔.
        values = new ContentValues();
        values.put("val", res[0]);
        sqldb.update("flagData", values, "_id =" + FLAG_ICON_COLOR2, null);
        // 이전 선택한 색깔.
        values = new ContentValues();
        values.put("val", res[1]);
        sqldb.update("flagData", values, "_id =" + FLAG_ICON_COLOR3, null);
        // 이전 선택한 색깔.
        values = new ContentValues();
        values.put("val", res[2]);
        sqldb.update("flagData", values, "_id =" + FLAG_ICON_COLOR4, null);
        // 이전 선택한 색깔.
        values = new ContentValues();
        values.put("val", res[3]);
        sqldb.update("flagData", values, "_id =" + FLAG_ICON_COLOR5, null);

        // 이전 선택한 색깔.
        values = new ContentValues();
        values.put("val", res[4]);
        sqldb.update("flagData", values, "_id =" + FLAG_ICON_COLOR6, null);
        sqldb.close();
    }
    /**
     * Removes the sticker row with this _id; an id that matches no row changes nothing.
     */
    public synchronized void deleteSticker(int nId){
        SQLiteDatabase sqldb = getWritableDatabase();
        sqldb.execSQL("DELETE FROM Sticker WHERE _id='"+nId+"';");
        sqldb.close();
    }
    /**
     * Saves one sticker: an id whose row still exists is updated in place, and anything else
     * becomes a new row. A null item is ignored.
     */
    public synchronized void setStickerData(StickerItem data){
        if(data==null)
            return;

        SQLiteDatabase sqldb = getWritableDatabase();
        boolean bNew = false;
        // nId -1 marks an item that was never stored, so the lookup is skipped and the insert
        // branch runs.
        if(data.nId != -1){
            Cursor cursor = sqldb.rawQuery("SELECT * FROM Sticker WHERE _id = '"+data.nId+"'", null);
            // bNew ends true when a row with this id already exists, which sends control to the
            // update branch below.
            while(cursor.moveToNext()) {
                bNew = true;
            }
            cursor.close();
        }
        String sDateValue = PR.convertYYYYMMDD(data.dDate);
        // A new row takes a fresh AUTOINCREMENT _id, also when nId named a row that has since been
        // deleted; data.nId is left as it was, so the item does not learn its new id here.
        if(!bNew){
            ContentValues values = new ContentValues();
            values.put("date", sDateValue);
            values.put("backColor", data.nColor);
            values.put("iconId", data.nIconId);
            sqldb.insert("Sticker", null, values);
        }else{
            ContentValues values = new ContentValues();

            values.put("date", sDateValue);
            values.put("backColor", data.nColor);
            values.put("iconId", data.nIconId);
            sqldb.update("Sticker", values, "_id =" + data.nId, null);
        }
        sqldb.close();
    }
    /**
     * Returns the stickers whose stored date text equals one of sDates, newest first, with one
     * bound parameter per date so the list may have any length; null or empty input returns an
     * empty list without opening the database.
     */
    public synchronized ArrayList<StickerItem> getStickerDataForDates(ArrayList<String> sDates) {
        ArrayList<StickerItem> list = new ArrayList<>();
        // sDates가 null이거나 빈 리스트인 경우 빈 리스트 반환
        if (sDates == null || sDates.isEmpty()) {
            return list;
        }

        SQLiteDatabase sqldb = getReadableDatabase();

        // One placeholder per date with commas between them; three dates give "?,?,?".
        StringBuilder inClause = new StringBuilder();
        for (int i = 0; i < sDates.size(); i++) {
            inClause.append("?");
            if (i < sDates.size() - 1) {
                inClause.append(",");
            }
        }

        // The dates are bound to the placeholders in list order and compared as text exactly as
        // passed.
        Cursor cursor = sqldb.rawQuery(
                "SELECT * FROM Sticker WHERE date IN (" + inClause.toString() + ") ORDER BY date DESC",
                sDates.toArray(new String[0])
        );

        while (cursor.moveToNext()) {
            StickerItem data = new StickerItem();
            // Columns are read by position in the Sticker order _id, date, backColor, iconId.
            data.nId = cursor.getInt(0);
            String sDate = cursor.getString(1);
            data.nColor = cursor.getInt(2);
            data.nIconId = cursor.getInt(3);

            // The date is read as fixed-width yyyyMMdd: "20240305" gives 2024, 3 and 5. Text
            // shorter than eight characters throws StringIndexOutOfBoundsException and non-digits
            // throw NumberFormatException, and either ends the whole call.
            int nYear = Integer.parseInt(sDate.substring(0, 4));
            int nMonth = Integer.parseInt(sDate.substring(4, 6));
            int nDay = Integer.parseInt(sDate.substring(6, 8));

            Calendar cal = Calendar.getInstance();
            // Calendar months count from 0, so March is set as 2. The time is set to midnight, but
            // MILLISECOND keeps the value it had when getInstance ran, so two stickers of the same
            // day can hold different millisecond fields.
            cal.set(nYear, nMonth - 1, nDay, 0, 0, 0);
            data.dDate = cal;
            list.add(data);
        }

        if (null != cursor)
            cursor.close();
        sqldb.close();
        return list;
    }
    /**
     * Returns the stickers of the month calendar falls in, newest first.
     */
    public synchronized ArrayList<StickerItem> getStickerData(Calendar calendar) {
        ArrayList<StickerItem> list = new ArrayList<>();
        SQLiteDatabase sqldb = getReadableDatabase();

        // Month prefix of the stored date: any day of March 2024 gives "202403", and with the
        // appended % the LIKE matches every date text that starts with it.
        String sSrc = String.format("%04d%02d", calendar.get(Calendar.YEAR), (calendar.get(Calendar.MONTH) + 1));
        Cursor cursor = sqldb.rawQuery("SELECT * FROM Sticker WHERE date LIKE ? ORDER BY date DESC", new String[]{sSrc + "%"});
        while (cursor.moveToNext()) {
            StickerItem data = new StickerItem();
            data.nId = cursor.getInt(0);
            String sDate = cursor.getString(1);
            data.nColor = cursor.getInt(2);
            data.nIconId = cursor.getInt(3);

            int nYear = Integer.parseInt(sDate.substring(0, 4));
            int nMonth = Integer.parseInt(sDate.substring(4, 6));
            int nDay = Integer.parseInt(sDate.substring(6, 8));

            Calendar cal = Calendar.getInstance();
            cal.set(nYear, nMonth - 1, nDay, 0, 0, 0);
            data.dDate = cal;
            list.add(data);
        }
        if (null != cursor)
            cursor.close();
        sqldb.close();
        return list;
    }
    /**
     * Returns the stickers of the month before, the month of and the month after calendar in one
     * query, newest first.
     */
    public synchronized ArrayList<StickerItem> getStickerData3Months(Calendar calendar) {
        ArrayList<StickerItem> list = new ArrayList<>();
        SQLiteDatabase sqldb = getReadableDatabase();

        // Working on a clone leaves the caller's calendar unchanged; setting day 1 first makes
        // each add start from the first of a month.
        Calendar tempCal = (Calendar) calendar.clone();
        tempCal.set(Calendar.DAY_OF_MONTH, 1);

        ArrayList<String> arrDateStrings = new ArrayList<>();

        // i runs -1, 0, 1; for January 2024 this gives "202312", "202401" and "202402", because
        // Calendar.add carries into the year.
        for (int i = -1; i <= 1; i++) {
            Calendar month = (Calendar) tempCal.clone();
            month.add(Calendar.MONTH, i);
            arrDateStrings.add(String.format("%04d%02d", month.get(Calendar.YEAR), (month.get(Calendar.MONTH) + 1)));
        }

        // WHERE 절 동적 생성
        StringBuilder where = new StringBuilder();
        // Produces "date LIKE ? OR date LIKE ? OR date LIKE ?" for the three prefixes.
        for (int i = 0; i < arrDateStrings.size(); i++) {
            where.append("date LIKE ?");
            if (i < arrDateStrings.size() - 1) {
                where.append(" OR ");
            }
        }

        String query = "SELECT * FROM Sticker WHERE " + where.toString() + " ORDER BY date DESC";

        // Sized for exactly the three months built above; a wider month loop would need a larger
        // array here as well.
        String[] whereArgs = new String[3];
        for (int i = 0; i < arrDateStrings.size(); i++) {
            whereArgs[i] = arrDateStrings.get(i) + "%";
        }

        Cursor cursor = sqldb.rawQuery(query, whereArgs);

        while (cursor.moveToNext()) {
            StickerItem data = new StickerItem();
            data.nId = cursor.getInt(0);
            String sDate = cursor.getString(1);
            data.nColor = cursor.getInt(2);
            data.nIconId = cursor.getInt(3);

            int nYear = Integer.parseInt(sDate.substring(0, 4));
            int nMonth = Integer.parseInt(sDate.substring(4, 6));
            int nDay = Integer.parseInt(sDate.substring(6, 8));

            Calendar cal = Calendar.getInstance();
            cal.set(nYear, nMonth - 1, nDay, 0, 0, 0);
            data.dDate = cal;
            list.add(data);
        }

        if (null != cursor)
            cursor.close();
        sqldb.close();
        return list;
    }
    /**
     * Creates every table and index and the first password row in one transaction.
     * SQLiteOpenHelper already runs onCreate inside its own transaction, so this one is nested,
     * and Android rolls the outer transaction back, version number included, when a nested one
     * ends without setTransactionSuccessful.
     */
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.beginTransaction();
        try {
            // 모든 테이블 생성
            createAllTables(sqLiteDatabase);
            // 모든 인덱스 생성
            createAllIndexes(sqLiteDatabase);
            // 초기 데이터 삽입
            insertInitialData(sqLiteDatabase);
            // 모든 작업이 성공했으므로 트랜잭션 완료
            sqLiteDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            // The exception is dropped, so the caller never sees it; endTransaction in finally
            // still runs and, lacking the success mark, rolls back everything done above.
            return;
        } finally {
            // 트랜잭션 종료
            sqLiteDatabase.endTransaction();
        }
    }
    // 모든 테이블 생성 메서드
    private void createAllTables(SQLiteDatabase db) {
        // Every statement has IF NOT EXISTS, so onUpgrade can run the whole list again on an
        // existing file: missing tables are created, and existing ones keep their columns and
        // rows, so a column added here would not reach a table that already exists.
        db.execSQL("CREATE TABLE IF NOT EXISTS Couple(_id INTEGER, theme INTEGER, imgPath1 TEXT, imgPath2 TEXT, nickName1 TEXT, nickName2 TEXT, date TEXT, coupleImgPath TEXT, coupleImgOn INTEGER, zeroDayOn INTEGER, birthDayOn INTEGER, monthsOn INTEGER, specialOn INTEGER, passwordOn INTEGER, widgetHeartC INTEGER, widgetNameOn INTEGER)");
        db.execSQL("CREATE TABLE IF NOT EXISTS CoupleDate(_id INTEGER, dateYear1 INTEGER, dateMonth1 INTEGER, dateDay1 INTEGER, dateYear2 INTEGER, dateMonth2 INTEGER, dateDay2 INTEGER)");
        db.execSQL("CREATE TABLE IF NOT EXISTS aniversary(_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, date TEXT, type INTEGER)");
        // Two rows are used: _id 1 holds the password in pw, and _id 2 holds the two date strings
        // written by addCoupleDate in pw and email.
        db.execSQL("CREATE TABLE IF NOT EXISTS password(_id INTEGER , pw TEXT, email TEXT)");
        // Neither key-value table has a primary key, so one row per _id is kept only because
        // setFlagData and setFlagTextData look for the row before inserting.
        db.execSQL("CREATE TABLE IF NOT EXISTS flagData(_id INTEGER, val INTEGER)");
        db.execSQL("CREATE TABLE IF NOT EXISTS Diary(_id INTEGER PRIMARY KEY AUTOINCREMENT, childId INTEGER, date TEXT, body TEXT, pic TEXT)");
        // Rows are addressed by num 1 and 2; _initLunarData creates them and _setLunarData only
        // updates them.
        db.execSQL("CREATE TABLE IF NOT EXISTS lunardate(num INTEGER, lunar_date TEXT, solar_date TEXT, yun INTEGER, ganji TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS flagTextData(_id INTEGER, val TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS aniversary2(_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, date TEXT, type INTEGER)");
        db.execSQL("CREATE TABLE IF NOT EXISTS Sticker(_id INTEGER PRIMARY KEY AUTOINCREMENT, date TEXT, backColor INTEGER, iconId INTEGER)");
        db.execSQL("CREATE TABLE IF NOT EXISTS LoveCard(_id INTEGER PRIMARY KEY AUTOINCREMENT, date INTEGER, cardIdx INTEGER)");
        db.execSQL("CREATE TABLE IF NOT EXISTS FirstMemoriesCategory(_id INTEGER PRIMARY KEY AUTOINCREMENT, lottieId INTEGER, subject TEXT, sortIdx INTEGER)");
        // The readers treat sortIdx of this table as an end date in the same number form as nDate,
        // with 0 meaning the item ends on its start day.
        db.execSQL("CREATE TABLE IF NOT EXISTS FirstMemoriesSub(_id INTEGER PRIMARY KEY AUTOINCREMENT, nDate INTEGER, subject TEXT, memo TEXT, emotion INTEGER, isComplete INTEGER, categoryId INTEGER, sortIdx INTEGER)");
    }
    // 모든 인덱스 생성 메서드
    private void createAllIndexes(SQLiteDatabase db) {
        // Drops indexes named date and date2 if present, then creates the indexes used by the date
        // and picture queries. Any failure is caught and ignored so table creation can still
        // commit, but the statements after the failing one are then not run.
        try {
            // 기존 인덱스 삭제
            db.execSQL("DROP INDEX IF EXISTS date");
            db.execSQL("DROP INDEX IF EXISTS date2");
            // 기본적인 인덱스만 생성 (기존 데이터에 영향 없이)
            db.execSQL("CREATE INDEX IF NOT EXISTS idx_anniversary_date ON aniversary(date)");
            db.execSQL("CREATE INDEX IF NOT EXISTS idx_anniversary_type ON aniversary(type)");
            // Matches the column behind ORDER BY date and the equality test in
            // existTodayLoveStory.
            db.execSQL("CREATE INDEX IF NOT EXISTS idx_diary_date ON Diary(date)");
            db.execSQL("CREATE INDEX IF NOT EXISTS idx_sticker_date ON Sticker(date)");
            db.execSQL("CREATE INDEX IF NOT EXISTS idx_firstmemoriessub_date ON FirstMemoriesSub(nDate)");
            // 자주 사용되는 조건에 대한 인덱스 추가
            db.execSQL("CREATE INDEX IF NOT EXISTS idx_diary_pic_len ON Diary(length(pic))");
            // Expression indexes on the same expressions, length(pic) and length(date), that
            // getDiaryPicList, getDiaryPicCnt and both migrations place in their WHERE clauses.
            db.execSQL("CREATE INDEX IF NOT EXISTS idx_diary_date_len ON Diary(length(date))");
        } catch (Exception e) {
            // 인덱스 생성 오류 무시
        }
    }
    // 초기 데이터 삽입 메서드
    private void insertInitialData(SQLiteDatabase db) {
        // 안전한 트랜잭션 시작 (중첩 트랜잭션 방지)
        db.execSQL("SAVEPOINT initial_data");
        // The savepoint lets this step undo its own work inside the enclosing transaction without
        // ending it, since SQLite does not nest a plain BEGIN.
        try {
            // 이미 존재하는지 확인
            Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM password WHERE _id = 1", null);
            // Inserts the row only when no row with _id 1 exists, so running this again adds no
            // second row.
            if (cursor.moveToFirst() && cursor.getInt(0) == 0) {
                ContentValues values = new ContentValues();
                values.put("_id", 1);
                // pw is a TEXT column, so SQLite's type affinity stores this integer as text, and
                // getPassword reads it back as a string.
                values.put("pw", 0);
                values.put("email", "");
                db.insert("password", null, values);
            }
            cursor.close();

            db.execSQL("RELEASE SAVEPOINT initial_data");
        } catch (Exception e) {
            // Rolls back to the savepoint and swallows the error, so the surrounding onCreate
            // transaction still commits the tables without the password row.
            db.execSQL("ROLLBACK TO SAVEPOINT initial_data");
        }
    }
    /**
     * Counts the rows getDiaryPicList would return without reading them; an empty table gives 0.
     */
    public synchronized int getDiaryPicCnt(){

        SQLiteDatabase sqldb = getReadableDatabase();
        int nRes = 0;
        Cursor cursor = sqldb.rawQuery("SELECT COUNT(*) FROM Diary WHERE length(pic) > 3", null);
        if (cursor != null && cursor.moveToFirst()) {
            nRes = cursor.getInt(0);
        }
        if(null != cursor)
            cursor.close();
        sqldb.close();
        return nRes;
    }
    /**
     * Upsert into flagData on one connection: looks for the row first, then inserts a new row or
     * updates the existing one.
     */
    public synchronized void setFlagData(int nId, int nVal){
        SQLiteDatabase sqldb = getWritableDatabase();
        boolean bNew = false;
        // The id is quoted, but SQLite converts the text to an integer before comparing it with
        // the INTEGER _id column, so the match still works.
        Cursor cursor = sqldb.rawQuery("SELECT * FROM flagData WHERE _id = '"+nId+"'", null);
        while(cursor.moveToNext()) {
            bNew = true;
        }
        cursor.close();
        if(!bNew){
            ContentValues values = new ContentValues();
            values.put("_id", nId);
            values.put("val", nVal);
            sqldb.insert("flagData", null, values);
        }else{
            ContentValues values = new ContentValues();

            values.put("val", nVal);
            sqldb.update("flagData", values, "_id =" + nId, null);
        }
        sqldb.close();
    }
    /**
     * Returns nDefault when no row exists; when several rows share the id, the last one the cursor
     * returns wins.
     */
    public synchronized int getFlagData(int nId, int nDefault){
        int nRes = nDefault;
        SQLiteDatabase sqldb = getReadableDatabase();
        Cursor cursor = sqldb.rawQuery("SELECT * FROM flagData WHERE _id = '"+nId+"'", null);
        while(cursor.moveToNext()) {
            nRes = cursor.getInt(1);
        }

        cursor.close();
        sqldb.close();
        return nRes;
    }
    // 누적된 개수
    public int getLoveCardCount() {
        SQLiteDatabase sqldb = null;
        Cursor cursor = null;
        try {
            sqldb = getReadableDatabase();
            String sql = "SELECT COUNT(*) AS count FROM LoveCard";
            cursor = sqldb.rawQuery(sql, null);
            if (cursor.moveToFirst()) {
                // Read through the alias named in the SQL; COUNT without GROUP BY always yields
                // one row, so an empty table gives 0.
                return cursor.getInt(cursor.getColumnIndexOrThrow("count"));
            }
            return 0;
        } finally {
            if (cursor != null) cursor.close();
            if (sqldb != null) sqldb.close();
        }
    }
    /**
     * Appends a received card; its _id comes from AUTOINCREMENT and is not written back to item.
     */
    public void addReceivedLoveCard(ReceivedLoveCardData item) {
        SQLiteDatabase sqldb = null;
        try {
            sqldb = getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("date", item.date);
            values.put("cardIdx", item.cardIdx);

            sqldb.insert("LoveCard", null, values);
        } finally {
            if (sqldb != null) sqldb.close();
        }
    }
    /**
     * Loads every received card, latest date first, and builds the display date and a LoveCardData
     * for each.
     */
    public ArrayList<ReceivedLoveCardData> getReceivedLoveCard() {
        ArrayList<ReceivedLoveCardData> list = new ArrayList<>();
        SQLiteDatabase sqldb = null;
        Cursor cursor = null;

        try {
            sqldb = getReadableDatabase();
            String sql = "SELECT * FROM LoveCard ORDER BY date DESC";
            cursor = sqldb.rawQuery(sql, null);

            while (cursor.moveToNext()) {
                ReceivedLoveCardData item = new ReceivedLoveCardData();
                item.id = cursor.getInt(0);
                // date is an INTEGER column, so the ORDER BY date DESC above is numeric.
                item.date = cursor.getInt(1);
                item.cardIdx = cursor.getInt(2);

                item.dDate = PR.getDateFromYYYYMMDDString(String.valueOf(item.date));
                int year = item.dDate.get(Calendar.YEAR);
                int month = item.dDate.get(Calendar.MONTH) + 1;
                int day = item.dDate.get(Calendar.DAY_OF_MONTH);

                String sMonth = (month < 10 ? "0" : "") + month;
                String sDay = (day < 10 ? "0" : "") + day;
                item.sDate = PR.getDisplayYMDY(mContext, item.dDate, true);

                // The array from LoveCardString.getString is used by position: element 1 goes
                // first to the constructor, then element 0, then element 2 with ".lottie"
                // appended.
                String[] arrCard = LoveCardString.getString(item.cardIdx);
                LoveCardData data = new LoveCardData(arrCard[1], arrCard[0], arrCard[2]+".lottie", LoveCardType.LOVECARD);
                item.data = data;

                list.add(item);
            }
        } finally {
            if (cursor != null) cursor.close();
            if (sqldb != null) sqldb.close();
        }
        return list;
    }
    /**
     * Same read-then-insert-or-update pattern as setFlagData, for string values in flagTextData.
     */
    public synchronized void setFlagTextData(int nId, String sVal){
        SQLiteDatabase sqldb = getWritableDatabase();
        boolean bNew = false;
        Cursor cursor = sqldb.rawQuery("SELECT * FROM flagTextData WHERE _id = '"+nId+"'", null);
        while(cursor.moveToNext()) {
            bNew = true;
        }
        cursor.close();
        if(!bNew){
            ContentValues values = new ContentValues();
            values.put("_id", nId);
            values.put("val", sVal);
            sqldb.insert("flagTextData", null, values);
        }else{
            ContentValues values = new ContentValues();

            values.put("val", sVal);
            sqldb.update("flagTextData", values, "_id =" + nId, null);
        }
        sqldb.close();
    }
    /**
     * nDefault is returned only when no row exists; a row whose val is NULL returns null instead.
     */
    public synchronized String getFlagTextData(int nId, String nDefault){
        String nRes = nDefault;
        SQLiteDatabase sqldb = getReadableDatabase();
        Cursor cursor = sqldb.rawQuery("SELECT * FROM flagTextData WHERE _id = '"+nId+"'", null);
        while(cursor.moveToNext()) {
            nRes = cursor.getString(1);
        }
        cursor.close();
        sqldb.close();
        return nRes;
    }
    /**
     * Stores two date strings in row 2 of the password table, pw taking sLeft and email taking
     * sRight, inserting the row the first time and updating it afterwards; the connection is
     * closed in each branch.
     */
    public synchronized void addCoupleDate(String sLeft, String sRight){
        SQLiteDatabase sqldb = getWritableDatabase();
        Cursor cursor = sqldb.rawQuery("SELECT * FROM password WHERE _id = 2", null);
        boolean bExist = cursor.moveToNext();
        cursor.close();
        if(!bExist) {
            ContentValues values = new ContentValues();
            values.put("_id", 2);
            values.put("pw", sLeft);
            values.put("email", sRight);
            sqldb.insert("password", null, values);

            sqldb.close();
        }else{
            ContentValues values = new ContentValues();

            values.put("pw", sLeft);
            values.put("email", sRight);

            sqldb.update("password", values, "_id = 2", null);
            sqldb.close();
        }
    }
    /**
     * Reads row 2 written by addCoupleDate; returns null when that row is absent or when the
     * database cannot be opened.
     */
    public synchronized coupleDate getCoupleDate(){
        SQLiteDatabase sqldb = null;
        try {
            sqldb = getReadableDatabase();
        }catch(Exception ee){
            return null;
        }

        coupleDate res = null;

        Cursor cursor = sqldb.rawQuery("SELECT * FROM password WHERE _id = 2", null);

        while(cursor.moveToNext()) {
            res = new coupleDate();
            res.slDate  = cursor.getString(1);
            res.srDate  = cursor.getString(2);
            // Both strings are parsed as dotted year.month.day text into the calendars the
            // coupleDate already holds, so text in another form makes setDateFromDB throw.
            setDateFromDB(res.slDate, res.calLeft);
            setDateFromDB(res.srDate, res.calRight);

            // 표시용.
            res.nLeftPassDay = BabyMCCalculator.getPassDay(res.calLeft.get(Calendar.YEAR), res.calLeft.get(Calendar.MONTH)+1, res.calLeft.get(Calendar.DAY_OF_MONTH), 0);
            res.nRightPassDay = BabyMCCalculator.getPassDay(res.calRight.get(Calendar.YEAR), res.calRight.get(Calendar.MONTH)+1, res.calRight.get(Calendar.DAY_OF_MONTH), 0);
            // Only the first row is used.
            break;
        }


        cursor.close();
        sqldb.close();
        return res;
    }
    /**
     * Returns pw of row 1, or null if that row is missing; onCreate and resetDB insert the row
     * with pw 0.
     */
    public synchronized String getPassword(){
        SQLiteDatabase sqldb = getReadableDatabase();

        String res = null;

        Cursor cursor = sqldb.rawQuery("SELECT * FROM password WHERE _id = 1", null);

        while(cursor.moveToNext()) {
            res = cursor.getString(1);
        }

        cursor.close();
        sqldb.close();
        return res;
    }
    /**
     * Writes the password into row 1, creating the row if needed, and always sets email to an
     * empty string.
     */
    public synchronized void setPassword(String sPw){
        SQLiteDatabase sqldb = getWritableDatabase();
        boolean bNew = false;
        Cursor cursor = sqldb.rawQuery("SELECT * FROM password WHERE _id = 1", null);
        while(cursor.moveToNext()) {
            bNew = true;
        }
        cursor.close();
        if(!bNew) {
            ContentValues values = new ContentValues();
            values.put("_id", 1);
            values.put("pw", sPw);
            values.put("email", "");
            sqldb.insert("password", null, values);
        }else{ContentValues values = new ContentValues();

            values.put("pw", sPw);
            values.put("email", "");

            sqldb.update("password", values, "_id = 1", null);
        }
        sqldb.close();
    }
    /**
     * Deletes every anniversary row of this type on a connection of its own.
     */
    public synchronized void deleteAniversaryByType(int nType){
        SQLiteDatabase sqldb = getWritableDatabase();
        sqldb.execSQL("DELETE FROM aniversary WHERE type='"+nType+"';");
        sqldb.close();
    }
    /**
     * Variant that runs on the caller's open connection and leaves it open, so
     * deleteAllBirthdayAniversary can issue many deletes inside one transaction.
     */
    public synchronized void _deleteAniversaryByType(SQLiteDatabase sqldb, int nType){
        sqldb.execSQL("DELETE FROM aniversary WHERE type='"+nType+"';");
    }
    /**
     * A null or empty name returns at once, so nothing on disk is touched.
     */
    public synchronized void deletePic(String sFileName){
        if(sFileName==null || sFileName.length()<=0)
            return;

        // The name is resolved against a fixed absolute path for the package's files folder.
        String sPath = "/data/data/princ.lifestyle.CoupleWidget/files/"+sFileName;
        File imgFile = new File(sPath);
        if(imgFile.exists()){
            imgFile.delete();
        }
    }
    /**
     * Inserts the list's type-0 entries into aniversary within one transaction and skips all
     * others; name and date text are stored as given, and finally closes the connection even if an
     * insert throws.
     */
    public synchronized void addAniversaryIOSSync(ArrayList<aniversaryData> data){

        SQLiteDatabase sqldb = getWritableDatabase();
        sqldb.beginTransaction();
        try {

            for (int x1=0; x1<data.size(); x1++) {

                aniversaryData d = data.get(x1);
                if(d.nType != 0)
                    continue;
                ContentValues values = new ContentValues();

                values.put("name", d.sName);
                values.put("date", d.sDate);
                values.put("type", d.nType);
                sqldb.insert("aniversary", null, values);
            }
            sqldb.setTransactionSuccessful();

        }
        finally {
            sqldb.endTransaction();
            sqldb.close();
        }
    }
    /**
     * Inserts 3000 identical rows for one anniversary inside one transaction, so the batch is
     * committed once rather than row by row.
     */
    public synchronized void _addAniversary3000(aniversaryData data){

        int month = data.dDate.get(Calendar.MONTH) + 1;
        String sMonth = "" + month;
        if (month < 10)
            sMonth = "0" + month;

        int day = data.dDate.get(Calendar.DAY_OF_MONTH);
        String sDay = "" + day;
        if (day < 10)
            sDay = "0" + day;

        // Zero-padded dotted form: 5 March 2024 becomes "2024.03.05", and the text is written back
        // into data.sDate as well.
        data.sDate = "" + data.dDate.get(Calendar.YEAR) + "." + sMonth + "." + sDay;
        SQLiteDatabase sqldb = getWritableDatabase();
        sqldb.beginTransaction();
        try {
            for (int x1=0; x1<3000; x1++) {
                ContentValues values = new ContentValues();
                values.put("name", data.sName);
                values.put("date", data.sDate);
                values.put("type", data.nType);
                sqldb.insert("aniversary", null, values);
            }
            sqldb.setTransactionSuccessful();

        }
        finally {
            sqldb.endTransaction();
            sqldb.close();
        }
    }
    // 기념일 추가
    public synchronized void addAniversary(aniversaryData data) {

        // A non-zero type allows only one row: the earlier rows of that type are deleted first, on
        // a connection that is closed before the insert below opens its own.
        if (data.nType != 0) {
            // 같은 타입의 기념일이 있으면 삭제하고 등록.
            deleteAniversaryByType(data.nType);
        }

        SQLiteDatabase sqldb = getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put("name", data.sName);

        int month = data.dDate.get(Calendar.MONTH) + 1;
        String sMonth = "" + month;
        if (month < 10)
            sMonth = "0" + month;

        int day = data.dDate.get(Calendar.DAY_OF_MONTH);
        String sDay = "" + day;
        if (day < 10)
            sDay = "0" + day;

        data.sDate = "" + data.dDate.get(Calendar.YEAR) + "." + sMonth + "." + sDay;
        values.put("date", data.sDate);
        values.put("type", data.nType);
        sqldb.insert("aniversary", null, values);

        // The new _id is taken from the last row of an unordered SELECT over the whole table and
        // written to data.nId.
        Cursor cursor = sqldb.rawQuery("SELECT * FROM aniversary", null);
        cursor.moveToLast();

        data.nId = cursor.getInt(0);

        cursor.close();
        sqldb.close();
    }
    /**
     * Rewrites name, date and type of the row with data.nId, formatting the date into the dotted
     * zero-padded form as addAniversary does; an id with no row changes nothing.
     */
    public synchronized void modifyAniversary(aniversaryData data) {

        SQLiteDatabase sqldb = getReadableDatabase();
        ContentValues values = new ContentValues();

        values.put("name", data.sName);

        int month = data.dDate.get(Calendar.MONTH) + 1;
        String sMonth = "" + month;
        if (month < 10)
            sMonth = "0" + month;

        int day = data.dDate.get(Calendar.DAY_OF_MONTH);
        String sDay = "" + day;
        if (day < 10)
            sDay = "0" + day;

        data.sDate = "" + data.dDate.get(Calendar.YEAR) + "." + sMonth + "." + sDay;
        values.put("date", data.sDate);
        values.put("type", data.nType);
        sqldb.update("aniversary", values, "_id =" + data.nId, null);

        sqldb.close();
    }

    // 기념일 삭제
    public synchronized void deleteAniversary(aniversaryData data) {

        // Deletes by data.nId; the other fields of data are not read.
        SQLiteDatabase sqldb = getWritableDatabase();
        sqldb.execSQL("DELETE FROM aniversary WHERE _id='" + data.nId + "';");
        sqldb.close();
    }
    // 기념일 데이터 한개
    public synchronized aniversaryData getAniversary(String sDate){


        SQLiteDatabase sqldb = getReadableDatabase();

        aniversaryData data = null;

        // An exact text match, so sDate must be in the stored dotted zero-padded form such as
        // "2024.03.05"; only the first matching row is returned, and null when none matches.
        Cursor cursor = sqldb.rawQuery("SELECT * FROM aniversary WHERE date = ?", new String[]{sDate});

        while(cursor.moveToNext()) {
            data = new aniversaryData();
            data.nId = cursor.getInt(0);
            data.sName = cursor.getString(1);
            data.sDate = cursor.getString(2);
            data.nType = cursor.getInt(3);
            break;
        }
        cursor.close();
        sqldb.close();
        return data;
    }
    // 기념일 데이터
    public synchronized ArrayList<aniversaryData> getAniversaryIOSSync(){
        // Returns the type-0 anniversaries with their dates passed through convertIOSaniverString,
        // then empties the whole aniversary table, every type included, before closing.
        ArrayList<aniversaryData> data = new ArrayList<aniversaryData>();

        SQLiteDatabase sqldb = getWritableDatabase();

        Cursor cursor = sqldb.rawQuery("SELECT * FROM aniversary WHERE type = 0", null);

        while(cursor.moveToNext()) {
            aniversaryData res = new aniversaryData();
            res.nId = cursor.getInt(0);
            res.sName = cursor.getString(1);
            res.sDate = cursor.getString(2);
            // convertIOSaniverString reads the first eight characters as yyyyMMdd, so the stored
            // text must begin in that form.
            res.sDate = convertIOSaniverString(res.sDate);
            res.nType = cursor.getInt(3);
            data.add(res);

        }
        cursor.close();
        sqldb.execSQL("DELETE FROM aniversary;");
        sqldb.close();
        return data;
    }
    /**
     * With a Korean locale the list depends on FLAG_SPECIAL_ANIVERSARY_ON, which counts as on when
     * unset (default 1); in any other language it is always built.
     */
    public ArrayList<aniversaryData> getSpecialAnniversaries(){
        ArrayList<aniversaryData> data = new ArrayList<aniversaryData>();
        if(languages.equals(KOREAN)) {
            if (getFlagData(FLAG_SPECIAL_ANIVERSARY_ON, 1) == 1)
                data = getSpecialAniversaryData();
        }
        else
            data = getSpecialAniversaryData();

        return data;
    }

    // 특별 기념일 목록
    public ArrayList<aniversaryData> getSpecialAniversaryData(){
        // Builds one entry per AnniverString record, dated on its next occurrence counted from
        // today, with display date, sort key and day-count text; the nType of each is 120000 plus
        // its index.
        ArrayList<aniversaryData> data = new ArrayList<aniversaryData>();

        Calendar currentCal = Calendar.getInstance();
        int year = currentCal.get(Calendar.YEAR);
        int month = currentCal.get(Calendar.MONTH);
        int day = currentCal.get(Calendar.DAY_OF_MONTH);

        // Each AnniverString record is read by position: 0 name, 1 month, 2 day of month, 3 body,
        // 4 lottie; month and day must parse as integers.
        for(int x1=0; x1<AnniverString.getCount(); x1++) {
            aniversaryData res = new aniversaryData();
            res.nType =120000+x1;
            res.sName = AnniverString.getString(x1)[0];
            res.sBody = AnniverString.getString(x1)[3];
            res.sLottie = AnniverString.getString(x1)[4];
            int nMonth = Integer.parseInt(AnniverString.getString(x1)[1]);
            int nDay = Integer.parseInt(AnniverString.getString(x1)[2]);
            // 오늘 00:00:00 설정
            Calendar today = Calendar.getInstance();
            today.set(year, month, day, 0, 0, 0);
            today.set(Calendar.MILLISECOND, 0);

            // 기념일 설정
            Calendar anniverDay = Calendar.getInstance();
            // The anniversary is placed at 01:00 and today at 00:00, so on the day itself today is
            // not after it and the date stays in this year; only a day already gone moves it on.
            anniverDay.set(year, nMonth - 1, nDay, 1, 0, 0);
            anniverDay.set(Calendar.MILLISECOND, 0);
            res.dDate = (Calendar)anniverDay.clone();

            // 오늘이 기념일보다 이후인 경우 다음 해로 설정
            if(today.after(res.dDate)) {
                // Example: today 2024-03-01 and a record for 14 February: 2024-02-14 01:00 lies
                // before today, so the date becomes 2025-02-14.
                res.dDate.add(Calendar.YEAR, 1);
            }

            String sMonth = (nMonth < 10 ? "0" : "") + nMonth;
            String sDay = (nDay < 10 ? "0" : "") + nDay;
            // Joins the year with the padded month and day, so 2025, "02" and "14" give 20250214,
            // a number that sorts in date order.
            res.nSortDate = Integer.parseInt(res.dDate.get(Calendar.YEAR) + sMonth + sDay);

            res.sDate = PR.getDisplayYMDY(mContext, res.dDate, true);
            // 남은 일수 계산
            int nPassDay = (BabyMCCalculator.getPassDay(res.dDate.get(Calendar.YEAR), res.dDate.get(Calendar.MONTH) + 1, res.dDate.get(Calendar.DAY_OF_MONTH), 0) - 1);
            // getPassDay less one is read by its sign: above 0 the day has passed, 0 is the day
            // itself, below 0 it lies ahead; getPassedText, getDDayString or getRemainText supply
            // the matching text, and only the passed case sets bPassed.
            res.nPassDay = nPassDay;

            if (nPassDay > 0) {
                res.sDDay = PR.getPassedText(res.nPassDay);
                res.bPassed = true;
            } else if (nPassDay == 0) {
                res.sDDay = PR.getDDayString();
            } else {
                res.sDDay = PR.getRemainText(res.nPassDay);
            }
            data.add(res);
        }
        return data;
    }
    /**
     * Fills sort key, display date and day-count fields from res.dDate as it stands, without
     * moving it to another year; the sign rule is the one used in getSpecialAniversaryData.
     */
    public void setSpecialAniversaryData(aniversaryData res){
        Calendar date = res.dDate;
        int year = date.get(Calendar.YEAR);
        int nMonth = date.get(Calendar.MONTH)+1;
        int nDay = date.get(Calendar.DAY_OF_MONTH);
        String sMonth = (nMonth < 10 ? "0" : "") + nMonth;
        String sDay = (nDay < 10 ? "0" : "") + nDay;
        // Example: 14 February 2024 gives year 2024 with "02" and "14", so nSortDate becomes
        // 20240214.
        res.nSortDate = Integer.parseInt(year+sMonth+sDay);

        res.sDate = PR.getDisplayYMDY(mContext, res.dDate, true);
        // 남은 일수 계산
        int nPassDay = (BabyMCCalculator.getPassDay(res.dDate.get(Calendar.YEAR), res.dDate.get(Calendar.MONTH) + 1, res.dDate.get(Calendar.DAY_OF_MONTH), 0) - 1);
        res.nPassDay = nPassDay;

        if (nPassDay > 0) {
            res.sDDay = PR.getPassedText(res.nPassDay);
            res.bPassed = true;
        } else if (nPassDay == 0) {
            res.sDDay = PR.getDDayString();
        } else {
            res.sDDay = PR.getRemainText(res.nPassDay);
        }
    }
    // 특별 기념일 중 가장 최근에 지난 것 하나만 리턴
    public aniversaryData getSpecialAniversaryLastPassedData(){
        // Returns an empty aniversaryData when the device language is Korean and the
        // special-anniversary flag is 0; in any other language the search always runs.
        if(Locale.getDefault().getLanguage().equals("ko")) {
            if(getFlagData(FLAG_SPECIAL_ANIVERSARY_ON, 1)==0) {

                return new aniversaryData();
            }
        }


        // Collects candidates from this year and last year; the newest by nSortDate is returned.
        ArrayList<aniversaryData> listAll = new ArrayList<aniversaryData>();
        Calendar currentCal = Calendar.getInstance();
        int year = currentCal.get(Calendar.YEAR);
        int month = currentCal.get(Calendar.MONTH);
        int day = currentCal.get(Calendar.DAY_OF_MONTH);
        for (int x1 = 0; x1 < AnniverString.getCount(); x1++) {
            aniversaryData res = new aniversaryData();
            int nType = 120000 + x1;
            res.nType =nType;
            res.sName = AnniverString.getString(x1)[0];
            res.sBody = AnniverString.getString(x1)[3];
            res.sLottie = AnniverString.getString(x1)[4];
            int nMonth = Integer.parseInt(AnniverString.getString(x1)[1]);
            int nDay = Integer.parseInt(AnniverString.getString(x1)[2]);

            // 오늘 00:00:00 설정
            currentCal.set(year, month, day, 0, 0, 0);
            // Reset to today at midnight on every pass; the values never change, since year, month
            // and day were captured before the loop.
            currentCal.set(Calendar.MILLISECOND, 0);

            // 기념일 설정
            Calendar anniverDay = Calendar.getInstance();
            anniverDay.set(year, nMonth - 1, nDay, 1, 0, 0);
            anniverDay.set(Calendar.MILLISECOND, 0);
            res.dDate = (Calendar)anniverDay.clone();

            // 올해 기념일이 이미 지났으면 추가
            if(currentCal.after(res.dDate)) {
                // This year's date is added only when it lies strictly before today, because of
                // the 01:00 against 00:00 times.
                setSpecialAniversaryData(res);
                listAll.add(res);
            }
            // 작년 기념일도 추가
            res = new aniversaryData();
            res.nType =nType;
            res.sName = AnniverString.getString(x1)[0];
            res.sBody = AnniverString.getString(x1)[3];
            res.sLottie = AnniverString.getString(x1)[4];
            // Last year's date is always a past candidate, so a record whose date has not come yet
            // this year still has an entry.
            Calendar calRotate = (Calendar) anniverDay.clone();
            calRotate.add(Calendar.YEAR, -1);
            res.dDate = calRotate;
            setSpecialAniversaryData(res);
            listAll.add(res);
        }
        // Descending by nSortDate. Example: today 2024-03-01 with records on 14 February and 25
        // December yields 20240214, 20231225 and 20230214, so 14 February 2024 is returned.
        listAll.sort((o1, o2) -> Integer.compare(o2.nSortDate, o1.nSortDate));
        // Reached only when AnniverString.getCount() is 0; an empty object is returned rather than
        // null.
        if(listAll.isEmpty())
            return new aniversaryData();
        return listAll.get(0);

    }

    /**
     * Common last step for an anniversary whose dDate is set: fills the display date, the sort key
     * from PR.getYYYYMMDDInt and the day-count text by the same sign rule as
     * getSpecialAniversaryData.
     */
    public void _setAniverData(aniversaryData res) {

        res.sDate = PR.getDisplayYMDY(mContext, res.dDate, true);
        res.nSortDate = PR.getYYYYMMDDInt(res.dDate);
        int nPassDay = (BabyMCCalculator.getPassDay(res.dDate.get(Calendar.YEAR), res.dDate.get(Calendar.MONTH) + 1, res.dDate.get(Calendar.DAY_OF_MONTH), 0) - 1);
        res.nPassDay = nPassDay;
        if (nPassDay > 0) {
            res.sDDay = PR.getPassedText(res.nPassDay);
            res.bPassed = true;
        } else if (nPassDay == 0) {
            res.sDDay = PR.getDDayString();
        } else {
            res.sDDay = PR.getRemainText(res.nPassDay);
        }
    }

    // 기본 기념일 리턴
    public AniverDefaultResult getDefaultAniversary(Calendar calCur, boolean bShowOld){
        // FLAG_START_ZERO_DAY_ON is read with default 0; _getAniversaryData moves each day-count
        // milestone one day later when it is 1.
        int nRes = getFlagData(FLAG_START_ZERO_DAY_ON, 0);
        ArrayList<aniversaryData> data = new ArrayList<aniversaryData>();
        aniversaryData todayAnniver = null;

        // 시작일
        aniversaryData aniverDay = _getAniversaryData(calCur, 0, nRes);
        // With bShowOld false, a milestone already passed is kept out of the list and stored in
        // todayAnniver; each later passed one replaces it, so todayAnniver ends as the last passed
        // milestone in processing order. With bShowOld true every milestone is listed and
        // todayAnniver stays null.
        if (aniverDay.nPassDay > 0 && !bShowOld)
            todayAnniver = aniverDay;
        else
            data.add(aniverDay);

        // 10일 기념일
        aniverDay = _getAniversaryData(calCur, 10, nRes);
        if (aniverDay.nPassDay > 0 && !bShowOld)
            todayAnniver = aniverDay;
        else
            data.add(aniverDay);

        // 30일 기념일
        aniverDay = _getAniversaryData(calCur, 30, nRes);
        if (aniverDay.nPassDay > 0 && !bShowOld)
            todayAnniver = aniverDay;
        else
            data.add(aniverDay);

        // 50일 기념일
        aniverDay = _getAniversaryData(calCur, 50, nRes);
        if (aniverDay.nPassDay > 0 && !bShowOld)
            todayAnniver = aniverDay;
        else
            data.add(aniverDay);

        // 100일 단위 40개
        int nDay = 100;
        // Forty steps from 100: milestones at 100, 200 and so on up to 4000 days.
        for (int x1 = 0; x1 < 40; x1++) {

            aniverDay = _getAniversaryData(calCur, nDay, nRes);
            if (aniverDay.nPassDay > 0 && !bShowOld)
                todayAnniver = aniverDay;
            else
                data.add(aniverDay);

            nDay += 100;
        }
        // 5000일부터 1000일 단위 36개
        nDay = 5000;
        // Thirty-six steps from 5000: milestones at 5000, 6000 and so on up to 40000 days.
        for (int x1 = 0; x1 < 36; x1++) {

            aniverDay = _getAniversaryData(calCur, nDay, nRes);
            if (aniverDay.nPassDay > 0 && !bShowOld)
                todayAnniver = aniverDay;
            else
                data.add(aniverDay);

            nDay += 1000;
        }
        // The year milestones 1 to 100 follow, then the 1000th year, so the method builds 4 + 40 +
        // 36 + 100 + 1 = 181 entries in all.
        int nYear = 1;
        // 1~100주년 추가
        for (int x1 = 0; x1 < 100; x1++) {
            aniverDay = _getAniversaryDataByYear(calCur, nYear);
            if (aniverDay.nPassDay > 0 && !bShowOld)
                todayAnniver = aniverDay;
            else
                data.add(aniverDay);

            nYear++;
        }
        // 1000주년 추가
        aniverDay = _getAniversaryDataByYear(calCur, 1000);
        if (aniverDay.nPassDay > 0 && !bShowOld)
            todayAnniver = aniverDay;
        else
            data.add(aniverDay);

        // The list stays in processing order; getAniversary sorts the combined list afterwards.
        AniverDefaultResult res =new AniverDefaultResult(data, todayAnniver);
        return res;

    }

    // 기념일 데이터
    public synchronized ArrayList<aniversaryData> getAniversary(Calendar calCur, boolean bShowOld){
        // Merges user anniversaries, at most one stored birthday per side, default milestones,
        // aniversary2 entries and special days into one list sorted by nSortDate ascending.
        ArrayList<aniversaryData> data = new ArrayList<aniversaryData>();

        aniversaryData aniverBirthLeft=null;
        aniversaryData aniverBirthRight=null;

        SQLiteDatabase sqldb = getReadableDatabase();


        // Type 0 rows are the user-entered anniversaries, stored in dotted form; each is parsed
        // into its dDate and finished by _setAniverData.
        Cursor cursor = sqldb.rawQuery("SELECT * FROM aniversary WHERE type = 0 ORDER BY date ASC", null);

        while(cursor.moveToNext()) {
            aniversaryData res = new aniversaryData();
            res.nId = cursor.getInt(0);
            res.sName = cursor.getString(1);
            res.sDate = cursor.getString(2);
            res.nType = cursor.getInt(3);
            setDateFromDB(res.sDate, res.dDate);
            _setAniverData(res);

            // A passed entry is dropped unless bShowOld is set.
            if(res.nPassDay > 0 && !bShowOld)
                continue;

            data.add(res);
        }
        cursor.close();

        // Types 110000 and 111000 hold the two sides' birthdays from addBirthAniversary; ORDER BY
        // date with LIMIT 1 picks the smallest date text if there are several.
        cursor = sqldb.rawQuery("SELECT * FROM aniversary WHERE type = 110000 ORDER BY date ASC LIMIT 1", null);
        if(cursor.moveToFirst()) {
            aniverBirthLeft = new aniversaryData();
            aniverBirthLeft.nId = cursor.getInt(0);
            aniverBirthLeft.sName = cursor.getString(1);
            aniverBirthLeft.sDate = cursor.getString(2);
            aniverBirthLeft.nType = cursor.getInt(3);
            setDateFromDB(aniverBirthLeft.sDate, aniverBirthLeft.dDate);
        }
        cursor.close();
        cursor = sqldb.rawQuery("SELECT * FROM aniversary WHERE type = 111000 ORDER BY date ASC LIMIT 1", null);
        // moveToFirst with a break at the end of the body runs it at most once, the same as the if
        // above.
        while(cursor.moveToFirst()) {
            aniverBirthRight = new aniversaryData();
            aniverBirthRight.nId = cursor.getInt(0);
            aniverBirthRight.sName = cursor.getString(1);
            aniverBirthRight.sDate = cursor.getString(2);
            aniverBirthRight.nType = cursor.getInt(3);
            setDateFromDB(aniverBirthRight.sDate, aniverBirthRight.dDate);
            break;
        }
        cursor.close();
        // The connection is closed before getDefaultAniversary and the other helpers run, since
        // each of them opens its own.
        sqldb.close();

        // Only the list part is used; the todayAnniver it returns is not added here.
        AniverDefaultResult dataDef = getDefaultAniversary(calCur, bShowOld);


        ArrayList<aniversaryData>dataRetreat = getAniversary2();

        ArrayList<aniversaryData>listSpecial = getSpecialAnniversaries();

        ArrayList<aniversaryData>listAll = new ArrayList<aniversaryData>();
        listAll.addAll(data);
        listAll.addAll(dataRetreat);
        listAll.addAll(listSpecial);
        listAll.addAll(dataDef.list);
        // 생일 데이터 추가.
        BirthResultData aniverBirth = getBirthAniversary(aniverBirthLeft, aniverBirthRight);
        if(aniverBirth.left!=null)
            listAll.add(aniverBirth.left);
        if(aniverBirth.right!=null)
            listAll.add(aniverBirth.right);

        // Ascending nSortDate, earliest first; List.sort is stable, so entries with equal keys
        // keep the order in which they were added.
        listAll.sort((o1, o2) -> Integer.compare(o1.nSortDate, o2.nSortDate));
        return listAll;
    }
    /**
     * Builds the birthday entry for each side: from lunar data when that side's lunar flag is 1,
     * otherwise from the stored solar birthday moved by PR.getRepeatYearDate. Both fields stay
     * null when FLAG_BIRTH_ANIVERSARY is 0 (default 1), and either side stays null when its data
     * is missing.
     */
    public BirthResultData getBirthAniversary(aniversaryData aniverBirthLeft, aniversaryData aniverBirthRight) {
        BirthResultData res = new BirthResultData();

        if(getFlagData(FLAG_BIRTH_ANIVERSARY, 1)==1) {


            if (getFlagData(FLAG_LUNAR1_ON, 0) == 1) {
                // 음력생일
                LunarDataMgr _lunarDate = new LunarDataMgr(mContext);

                // LunarDataMgr.getLunarData receives this DataMgr and side number 1;
                // getCurLunarData then takes that stored lunar month, day and nYun.
                LunarData lunarData = _lunarDate.getLunarData(this, 1);
                if (lunarData != null) {
                    LunarData curLunarData = _lunarDate.getCurLunarData(lunarData.nLunarMonth, lunarData.nLunarDay, lunarData.nYun);
                    if (curLunarData != null) {
                        curLunarData.calSolar.getTimeInMillis();
                        aniversaryData data = new aniversaryData();
                        data.sName = "생일";

                        // The index is DAY_OF_WEEK minus one, since Calendar counts Sunday as 1; a
                        // Tuesday (3) picks index 2.
                        String[] sArrayYoil = {"(일)", "(월)", "(화)", "(수)", "(목)", "(금)", "(토)"};
                        String sResult = sArrayYoil[curLunarData.calSolar.get(Calendar.DAY_OF_WEEK) - 1];
                        // Month and day are not zero-padded here, so 5 March 2024 shows as
                        // "2024.3.5(화)", unlike the padded dotted form stored in the table.
                        data.sDate = curLunarData.calSolar.get(Calendar.YEAR) + "." + (curLunarData.calSolar.get(Calendar.MONTH) + 1) + "." + curLunarData.calSolar.get(Calendar.DAY_OF_MONTH);
                        data.sDate += sResult;
                        data.sDDay = "음 " + curLunarData.sLunar + " " + curLunarData.sGanji;//음력 2010.4.30(음)
                        // Uses the same type numbers as the stored solar birthdays: 110000 for the
                        // left side and 111000 for the right.
                        data.nType = 110000;

                        data.dDate = curLunarData.calSolar;
                        data.nSortDate = PR.getYYYYMMDDInt(curLunarData.calSolar);
                        // Same minus-one day count as _setAniverData, but no day-count text is
                        // derived from it; sDDay holds the lunar date and its label instead.
                        data.nPassDay = BabyMCCalculator.getPassDay(curLunarData.calSolar.get(Calendar.YEAR), curLunarData.calSolar.get(Calendar.MONTH) + 1, curLunarData.calSolar.get(Calendar.DAY_OF_MONTH), 0) - 1;
                        res.left = data;
                    }
                }
            } else {
                if (aniverBirthLeft != null) {
                    // The stored date is replaced by the result of PR.getRepeatYearDate before the
                    // display fields are derived from it.
                    aniverBirthLeft.dDate = PR.getRepeatYearDate(aniverBirthLeft.dDate);
                    _setAniverData(aniverBirthLeft);
                    res.left = aniverBirthLeft;
                }
            }
            if (getFlagData(FLAG_LUNAR2_ON, 0) == 1) {
                LunarDataMgr _lunarDate = new LunarDataMgr(mContext);

                LunarData lunarData = _lunarDate.getLunarData(this, 2);
                if (lunarData != null) {
                    LunarData curLunarData = _lunarDate.getCurLunarData(lunarData.nLunarMonth, lunarData.nLunarDay, lunarData.nYun);
                    if (curLunarData != null) {
                        curLunarData.calSolar.getTimeInMillis();

                        aniversaryData data = new aniversaryData();
                        data.sName = "생일";

                        String[] sArrayYoil = {"(일)", "(월)", "(화)", "(수)", "(목)", "(금)", "(토)"};
                        String sResult = sArrayYoil[curLunarData.calSolar.get(Calendar.DAY_OF_WEEK) - 1];
                        data.sDate = curLunarData.calSolar.get(Calendar.YEAR) + "." + (curLunarData.calSolar.get(Calendar.MONTH) + 1) + "." + curLunarData.calSolar.get(Calendar.DAY_OF_MONTH);
                        data.sDate += sResult;
                        data.sDDay = "음 " + curLunarData.sLunar + " " + curLunarData.sGanji;//음력 2010.4.30(음)
                        data.nType = 111000;
                        data.dDate = curLunarData.calSolar;
                        data.nSortDate = PR.getYYYYMMDDInt(curLunarData.calSolar);
                        data.nPassDay = BabyMCCalculator.getPassDay(curLunarData.calSolar.get(Calendar.YEAR), curLunarData.calSolar.get(Calendar.MONTH) + 1, curLunarData.calSolar.get(Calendar.DAY_OF_MONTH), 0) - 1;
                        res.right = data;
                        // Returning here gives the same result as reaching the end of the method,
                        // since nothing follows for this side.
                        return res;
                    }
                }
            }else{
                if (aniverBirthRight != null) {
                    aniverBirthRight.dDate = PR.getRepeatYearDate(aniverBirthRight.dDate);
                    _setAniverData(aniverBirthRight);
                    res.right = aniverBirthRight;
                }
            }
        }
        return res;
    }
    /**
     * Seeds rows num 1 and 2 of lunardate; _setLunarData only updates, so it changes nothing until
     * these rows exist. A second call adds a second pair, since the table has no key.
     */
    public void _initLunarData(){
        SQLiteDatabase sqldb = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("num", 1);
        values.put("lunar_date", "2017/5/2");
        values.put("solar_date", "2017/5/2");
        values.put("yun", 0);
        values.put("ganji", "간지");
        sqldb.insert("lunardate", null, values);

        values = new ContentValues();
        values.put("num", 2);
        values.put("lunar_date", "2017/5/2");
        values.put("solar_date", "2017/5/2");
        values.put("yun", 0);
        values.put("ganji", "간지");
        sqldb.insert("lunardate", null, values);
        sqldb.close();
    }
    /**
     * Rewrites the row with this num; when no such row exists nothing changes and no error is
     * raised.
     */
    public void _setLunarData(String sLunarDate, String sSolarDate, int nYun, String sGanji, int nNum){
        SQLiteDatabase sqldb = getReadableDatabase();

        ContentValues values = new ContentValues();
        values.put("lunar_date", sLunarDate);
        values.put("solar_date", sSolarDate);
        values.put("yun", nYun);
        values.put("ganji", sGanji);
        sqldb.update("lunardate", values, "num = "+nNum, null);
        sqldb.close();
    }
    /**
     * Returns the lunardate row with this num as LunarData, or null if none; solar_date becomes
     * calSolar and lunar_date is split by changeLunarDote into year, month and day. With several
     * rows of one num the last wins.
     */
    public LunarData getLunarData(int nNum){


        SQLiteDatabase sqldb = getReadableDatabase();

        LunarData res = null;

        Cursor cursor = sqldb.rawQuery("SELECT * FROM lunardate WHERE num = '"+nNum+"'", null);

        while(cursor.moveToNext()) {
            String sLunarDate = cursor.getString(1);
            String sSolarDate = cursor.getString(2);
            int nYun = cursor.getInt(3);

            res = new LunarData();

            Calendar calendar = Calendar.getInstance();
            // solar_date is read as slash-separated year/month/day; only those three fields of the
            // new calendar change, so its time of day stays at the moment getInstance ran.
            setDateFromDB_lunar(sSolarDate, calendar);
            res.calSolar = calendar;
            res.nYun = nYun;
            res.sGanji = cursor.getString(4);
            res.sLunar = changeLunarDote(sLunarDate, res);
        }
        cursor.close();

        sqldb.close();
        return res;
    }
    /**
     * Splits slash-separated lunar text into data's nLunarYear, nLunarMonth and nLunarDay and
     * returns it with dots. Trace for "2017/5/2": the first loop stops at index 4 with nPos 4,
     * giving year 2017; nPos becomes 5 and the second loop stops at the slash at index 6 with nPos
     * 6, giving month 5; the day starts at 7 with length 8 - 6 - 1 = 1, giving 2. The result is
     * "2017.5.2". Text without two slashes makes a length or parse step fail and throws.
     */
    public static String changeLunarDote(String sLunar, LunarData data) {
        String sRes = "";
        int nSize = sLunar.length();
        char[] buffer = new char[nSize];

        int nPos = 0;
        for (int x1 = 0; x1 < nSize; x1++) {
            buffer[x1] = sLunar.charAt(x1);

            if (buffer[x1] == '/') {
                // 년도 설정
                sRes = String.valueOf(buffer, 0, x1);
                data.nLunarYear = Integer.parseInt(sRes);
                break;
            }
            nPos++;
        }
        // Steps over the first slash so the month scan starts on its first digit.
        nPos++;
        int n1 = nPos;

        for (int x1 = n1; x1 < nSize; x1++) {

            buffer[x1] = sLunar.charAt(x1);
            if (buffer[x1] == '/') {

                String sMonth = String.valueOf(buffer, n1, x1 - n1);
                sRes += "." + sMonth + ".";
                data.nLunarMonth = Integer.parseInt(sMonth);
                break;
            }
            nPos++;

        }

        // n2 is one past the second slash; the loop below only copies the remaining characters
        // into buffer so the day can be cut from it.
        int n2 = nPos + 1;
        for (int x1 = n2; x1 < nSize; x1++) {
            buffer[x1] = sLunar.charAt(x1);
        }
        String sDay = String.valueOf(buffer, n2, nSize - nPos - 1);

        data.nLunarDay = Integer.parseInt(sDay);
        sRes += sDay;
        return sRes;
    }
    /**
     * Same three-loop parse as changeLunarDote, writing year, 0-based month and day straight into
     * calendar: "2017/5/2" sets YEAR 2017, MONTH 4 and DAY_OF_MONTH 2.
     */
    public void setDateFromDB_lunar(String s, Calendar calendar) {
        int nSize = s.length();
        char[] buffer = new char[nSize];

        int nPos = 0;
        for (int x1 = 0; x1 < nSize; x1++) {
            buffer[x1] = s.charAt(x1);

            if (buffer[x1] == '/') {
                String su = String.valueOf(buffer, 0, x1);
                calendar.set(Calendar.YEAR, Integer.parseInt(su));
                break;
            }
            nPos++;
        }
        nPos++;
        int n1 = nPos;

        for (int x1 = n1; x1 < nSize; x1++) {

            buffer[x1] = s.charAt(x1);
            if (buffer[x1] == '/') {

                String sMonth = String.valueOf(buffer, n1, x1 - n1);
                calendar.set(Calendar.MONTH, Integer.parseInt(sMonth) - 1);
                break;
            }
            nPos++;

        }

        int n2 = nPos + 1;
        for (int x1 = n2; x1 < nSize; x1++) {
            buffer[x1] = s.charAt(x1);
        }
        String sDay = String.valueOf(buffer, n2, nSize - nPos - 1);

        calendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(sDay));
    }
    /**
     * Number of rows in Couple; 0 means no profile row has been added.
     */
    public int getCoupleCnt(){


        SQLiteDatabase sqldb = getReadableDatabase();

        int nRes = 0;
        Cursor cursor = sqldb.rawQuery("SELECT * FROM Couple", null);
        nRes = cursor.getCount();


        cursor.close();

        sqldb.close();
        return nRes;
    }
    /**
     * Inserts the couple profile as row 1, then stores the two widget colors as flags. An existing
     * row is not replaced: a second call adds another row with _id 1, since the table has no key,
     * and the readers below keep the last row they see. Always returns true.
     */
    public boolean addCoupleData(CoupleData data) {
        data.nId = 1;
        SQLiteDatabase sqldb = getWritableDatabase();
        sqldb.beginTransaction();
        try {
            ContentValues values = new ContentValues();

            values.put("_id", data.nId);
            values.put("theme", data.nTheme);
            values.put("imgPath1", data.sImgPath1);
            values.put("imgPath2", data.sImgPath2);
            values.put("nickName1", data.sNickName1);
            values.put("nickName2", data.sNickName2);

            int month = data.dDate.get(Calendar.MONTH) + 1;
            String sMonth = "" + month;
            if (month < 10)
                sMonth = "0" + month;

            int day = data.dDate.get(Calendar.DAY_OF_MONTH);
            String sDay = "" + day;
            if (day < 10)
                sDay = "0" + day;

            // Stored as eight digits without separators, so 5 March 2024 becomes "20240305",
            // unlike the dotted form of the anniversary tables.
            values.put("date", data.dDate.get(Calendar.YEAR) + sMonth + sDay);
            values.put("coupleImgPath", data.sCoupleImgPath);
            values.put("coupleImgOn", data.nCoupleImgOn);
            values.put("zeroDayOn", data.nZeroDayOn);
            values.put("monthsOn", data.nMonthsOn);
            values.put("passwordOn", data.nPasswordOn);
            sqldb.insert("Couple", null, values);
            sqldb.setTransactionSuccessful();

        }
        finally {
            sqldb.endTransaction();
            sqldb.close();
        }
        // Written after the profile transaction has ended and its connection has closed, because
        // setFlagData opens its own connection; a failure there does not undo the profile row.
        setFlagData(FLAG_COUPLE_HEART_C, data.nWidgetHeartC);
        setFlagData(FLAG_COUPLE_DAY_C, data.nWidgetDayC);
        return true;
    }

    // 기본 기념일
    public aniversaryData _getAniversaryData(Calendar cal, int nDay, int nStartDayOn){
        // Builds the default milestone nDay days in. Day 0 is the start date itself; any other day
        // counts the start date as day 1, so the 100th day is 99 days later.
        aniversaryData data = new aniversaryData();
        data.nType = 9;
        // 처음이면 시작일자 표시
        if (nDay == 0) {
            data.sName = mContext.getString(R.string.start_date); // 시작일

            data.dDate = (Calendar)cal.clone();
        } else {
            data.sName = nDay + PR.getDayString(mContext, nDay);
            Calendar calAnniver = Calendar.getInstance();
            // Example: start 2024-01-01 and nDay 100 give 99 days later, 2024-04-09. The L suffix
            // keeps the product in long; in int, 86400000 times any factor above 24 would
            // overflow. Adding milliseconds counts fixed 24-hour days, so a daylight-saving change
            // shifts the hour of the result.
            calAnniver.setTimeInMillis(cal.getTimeInMillis() + (nDay - 1) * 86400000L);
            // 시작일 자 포함.
            data.dDate = calAnniver;
            // When the zero-day flag is 1 the milestone moves one day later, so the 100th day
            // above becomes 2024-04-10.
            if (nStartDayOn == 1)
                data.dDate.add(Calendar.DAY_OF_MONTH, 1);
        }
        _setAniverData(data);
        return data;
    }
    // 기본 기념일
    public aniversaryData _getAniversaryDataByYear(Calendar cal, int nYear){
        // Builds the nYear-th yearly milestone; the Korean label is the number followed by "주년",
        // while other languages take the suffix from PR.getYearString.
        aniversaryData data = new aniversaryData();
        data.nType = 9;

        if(languages.equals(KOREAN))
            data.sName = nYear+"주년";
        else
            data.sName = nYear+PR.getYearString(mContext, nYear);
        Calendar calAnniver = Calendar.getInstance();
        // Copies only the date, at 00:00:00; MILLISECOND keeps its value from getInstance.
        calAnniver.set(cal.get(cal.YEAR), cal.get(cal.MONTH), cal.get(cal.DAY_OF_MONTH),0, 0, 0);
        // Adds nYear * 12 months, so the 1000th year lies 12000 months on; Calendar.add keeps
        // month and day and moves 29 February to 28 February in a common year.
        calAnniver.add(Calendar.MONTH, nYear*12);

        data.dDate = calAnniver;
        _setAniverData(data);
        return data;
    }
    // 생일 값 추가
    public synchronized aniversaryData addBirthAniversary(Calendar cal, int nType){

        // Stores a birthday for one side: nType 0 gives type 110000 and any other value 111000.
        // The name is empty and the date is kept at midnight in dotted form; the returned object
        // has no nId, since the new row's id is not read back.
        aniversaryData aniverData = new aniversaryData();
        if(nType == 0)
            aniverData.nType = 110000;
        else
            aniverData.nType = 111000;
        aniverData.sName = "";
        Calendar calTemp = Calendar.getInstance();
        calTemp.set(cal.get(cal.YEAR), cal.get(cal.MONTH), cal.get(cal.DAY_OF_MONTH), 0, 0, 0);
        aniverData.dDate = calTemp;

        SQLiteDatabase sqldb = getWritableDatabase();

        ContentValues values = new ContentValues();

        values.put("name", aniverData.sName);

        int month = aniverData.dDate.get(Calendar.MONTH) + 1;
        String sMonth = "" + month;
        if (month < 10)
            sMonth = "0" + month;

        int day = aniverData.dDate.get(Calendar.DAY_OF_MONTH);
        String sDay = "" + day;
        if (day < 10)
            sDay = "0" + day;

        aniverData.sDate = "" + aniverData.dDate.get(Calendar.YEAR) + "." + sMonth + "." + sDay;
        values.put("date", aniverData.sDate);
        values.put("type", aniverData.nType);
        sqldb.insert("aniversary", null, values);
        sqldb.close();

        return aniverData;
    }

    // 생일 기념일 모두 삭제
    public void deleteAllBirthdayAniversary(int nType){
        // Deletes one block of 27 birthday types in a single transaction on one connection: nType
        // 1 selects 110000 to 110026, any other value 111000 to 111026.
        SQLiteDatabase sqldb = getWritableDatabase();
        sqldb.beginTransaction();
        try {
            for (int x1 = 0; x1 < 27; x1++) {
                if(nType ==1)
                    _deleteAniversaryByType(sqldb, 110000+x1);
                else
                    _deleteAniversaryByType(sqldb, 111000+x1);
            }
            sqldb.setTransactionSuccessful();

        }finally {
            sqldb.endTransaction();
            sqldb.close();
        }
    }
    // 생일 기념일 모두 삭제
    public void deleteAllBirthdayAniversary(){
        // Deletes both blocks, 110000 to 110026 and 111000 to 111026, in a single transaction.
        SQLiteDatabase sqldb = getWritableDatabase();
        sqldb.beginTransaction();
        try {
            for (int x1 = 0; x1 < 27; x1++) {
                _deleteAniversaryByType(sqldb, 110000+x1);
                _deleteAniversaryByType(sqldb, 111000+x1);
            }
            sqldb.setTransactionSuccessful();
        }finally {
            sqldb.endTransaction();
            sqldb.close();
        }
    }
    /**
     * Sets the profile row to passwordOn 0, zeroDayOn 1 and monthsOn 1, then deletes password row
     * 1 and leaves row 2 from addCoupleDate in place. Only data.nId is read from data, and true is
     * always returned.
     */
    public boolean modifyCoupleDataIOSSync(CoupleData data){

        SQLiteDatabase sqldb = getReadableDatabase();

        ContentValues values = new ContentValues();

        values.put("passwordOn", 0);
        values.put("zeroDayOn", 1);
        values.put("monthsOn", 1);

        sqldb.update("Couple", values, "_id =" + data.nId, null);

        sqldb.execSQL("DELETE FROM password WHERE _id='1';");
        sqldb.close();

        return true;
    }
    /**
     * Rewrites every profile column except birthDayOn, specialOn, widgetHeartC and widgetNameOn on
     * the row with data.nId, then stores the two widget colors through setFlagData once this
     * connection is closed. Always returns true.
     */
    public boolean modifyCoupleData(CoupleData data, boolean bModifyTheme){
        SQLiteDatabase sqldb = getReadableDatabase();
        ContentValues values = new ContentValues();
        values.put("theme", data.nTheme);

        values.put("imgPath1", data.sImgPath1);
        values.put("imgPath2", data.sImgPath2);
        values.put("nickName1", data.sNickName1);
        values.put("nickName2", data.sNickName2);


        int month = data.dDate.get(Calendar.MONTH) + 1;
        String sMonth = "" + month;
        if (month < 10)
            sMonth = "0" + month;

        int day = data.dDate.get(Calendar.DAY_OF_MONTH);
        String sDay = "" + day;
        if (day < 10)
            sDay = "0" + day;

        // Same undotted eight-digit text as addCoupleData.
        values.put("date", data.dDate.get(Calendar.YEAR) + sMonth + sDay);
        values.put("coupleImgPath", data.sCoupleImgPath);
        values.put("coupleImgOn", data.nCoupleImgOn);
        values.put("zeroDayOn", data.nZeroDayOn);
        values.put("monthsOn", data.nMonthsOn);

        values.put("passwordOn", data.nPasswordOn);
        sqldb.update("Couple", values, "_id =" + data.nId, null);

        sqldb.close();
        setFlagData(FLAG_COUPLE_HEART_C, data.nWidgetHeartC);
        setFlagData(FLAG_COUPLE_DAY_C, data.nWidgetDayC);
        return true;
    }
    /**
     * Parses dotted year.month.day text into calendar's YEAR, 0-based MONTH and DAY_OF_MONTH,
     * leaving other fields as they were. Example: "2024.03.05" stops at the dot at index 4 (year
     * 2024), then at the dot at index 7 (month "03", set as 2), and the day is the rest, "05", of
     * length 10 - 7 - 1 = 2. Text lacking two dots, or holding non-digits, throws.
     */
    public void setDateFromDB(String s, Calendar calendar){
        int nSize = s.length();
        char[] buffer = new char[nSize];

        int nPos = 0;
        for(int x1=0; x1<nSize; x1++){
            buffer[x1] = s.charAt(x1);

            if(buffer[x1] == '.'){
                String su = String.valueOf(buffer, 0, x1);
                calendar.set(Calendar.YEAR, Integer.parseInt(su));
                break;
            }
            nPos ++;
        }
        nPos ++;
        int n1 = nPos;

        for(int x1=n1; x1<nSize; x1++){

            buffer[x1] = s.charAt(x1);
            if(buffer[x1] == '.'){

                String sMonth = String.valueOf(buffer, n1, x1-n1);
                calendar.set(Calendar.MONTH, Integer.parseInt(sMonth)-1);
                break;
            }
            nPos++;

        }

        int n2=nPos+1;
        for(int x1=n2; x1<nSize; x1++){
            buffer[x1] = s.charAt(x1);
        }
        String sDay = String.valueOf(buffer, n2, nSize-nPos-1);

        calendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(sDay));
    }
    // 그림 총 삭제
    public void deleteAllPicture(CoupleData data){

        // Deletes the three stored profile pictures named in data, then the two widget copies
        // leftw.png and rightw.png in PR.SPIC_FOLDER; a file that is not there is skipped.
        String sPath = "/data/data/princ.lifestyle.CoupleWidget/files/"+data.sImgPath1;
        File imgFile = new File(sPath);
        if(imgFile.exists()){
            imgFile.delete();
        }

        sPath = "/data/data/princ.lifestyle.CoupleWidget/files/"+data.sImgPath2;
        imgFile = new File(sPath);
        if(imgFile.exists()){
            imgFile.delete();
        }

        sPath = "/data/data/princ.lifestyle.CoupleWidget/files/"+data.sCoupleImgPath;
        imgFile = new File(sPath);
        if(imgFile.exists()){
            imgFile.delete();
        }

        sPath = "/data/data/princ.lifestyle.CoupleWidget/files/"+PR.SPIC_FOLDER+"leftw.png";
        imgFile = new File(sPath);
        if(imgFile.exists()){
            imgFile.delete();
        }

        sPath = "/data/data/princ.lifestyle.CoupleWidget/files/"+PR.SPIC_FOLDER+"rightw.png";
        imgFile = new File(sPath);
        if(imgFile.exists()){
            imgFile.delete();
        }

    }
    // 모든 정보를 지움.
    public void resetDB(){
        // Empties the profile, both anniversary tables, password, flagData, Diary, lunardate and
        // Sticker, then re-creates password row 1 as onCreate does. flagTextData, LoveCard and the
        // two FirstMemories tables are not cleared, and picture files on disk are left in place.
        SQLiteDatabase sqldb = getWritableDatabase();

        sqldb.execSQL("DELETE FROM Couple;");
        sqldb.execSQL("DELETE FROM aniversary;");
        sqldb.execSQL("DELETE FROM aniversary2;");
        sqldb.execSQL("DELETE FROM password;");
        sqldb.execSQL("DELETE FROM flagData;");
        sqldb.execSQL("DELETE FROM Diary;");
        sqldb.execSQL("DELETE FROM lunardate;");
        sqldb.execSQL("DELETE FROM Sticker;");
        ContentValues values = new ContentValues();
        values.put("_id", 1);
        values.put("pw", 0);
        values.put("email", "");

        sqldb.insert("password", null, values);
        sqldb.close();

    }
    /**
     * A null stream is skipped, and an IOException on close is dropped.
     */
    private void closeStream(FileInputStream inputStream) {
        if (inputStream == null)
            return;
        try {
            inputStream.close();
        } catch (IOException e) {
        }
    }
    // 현재 위젯에 사용할 비트맵 얻기
    private void setImgBitmapWidget(CoupleData data){

        // For the widget, a path of five characters or fewer counts as no picture and clears both
        // path and bitmap. For a longer path the bitmap is decoded from the fixed widget copy
        // leftw.png in PR.SPIC_FOLDER, not from the stored name; the right side below does the
        // same with rightw.png.
        if(data.sImgPath1 == null || data.sImgPath1.length()<=5){
            data.sImgPath1 = null;
            data.bmPicture1 = null;
        }
        else {
            FileDescriptor fd = null;
            FileInputStream inputStream = null;

            try {
                inputStream = mContext.openFileInput(PR.SPIC_FOLDER+"leftw.png");
                if (inputStream != null)
                    fd = inputStream.getFD();
            } catch (IOException e) {

                e.printStackTrace();
                data.sImgPath1 = null;
                data.bmPicture1 = null;
                fd = null;
            }

            if (fd != null) {
                try {
                    data.bmPicture1 = BitmapFactory.decodeFileDescriptor(fd);
                } catch(Exception e){
                    // Any decode exception clears path and bitmap, so callers see the picture as
                    // absent instead of receiving the error.
                    data.sImgPath1 = null;
                    data.bmPicture1 = null;
                }
            } else {
                data.sImgPath1 = null;
                data.bmPicture1 = null;
            }
            // Closed only after decoding, because decodeFileDescriptor reads through the
            // descriptor the stream owns.
            closeStream(inputStream);
        }
        if(data.sImgPath2 == null || data.sImgPath2.length()<=5){
            data.sImgPath2 = null;
            data.bmPicture2 = null;
        }
        else {
            FileDescriptor fd = null;
            FileInputStream inputStream = null;

            try {
                inputStream = mContext.openFileInput(PR.SPIC_FOLDER+"rightw.png");
                if (inputStream != null)
                    fd = inputStream.getFD();
            } catch (IOException e) {

                e.printStackTrace();
                data.sImgPath2 = null;
                data.bmPicture2 = null;
                fd = null;
            }

            if (fd != null) {
                try {
                    data.bmPicture2 = BitmapFactory.decodeFileDescriptor(fd);
                } catch(Exception e){
                    data.sImgPath2 = null;
                    data.bmPicture2 = null;
                }
            } else {
                data.sImgPath2 = null;
                data.bmPicture2 = null;
            }
            closeStream(inputStream);
        }

        // The widget never receives the couple picture: its path and bitmap are always cleared
        // here.
        data.sCoupleImgPath = null;
        data.bmPicture3 = null;

    }
    // 앱에서 사용할 비트맵 얻기
    private void setImgBitmap(CoupleData data){


        // For the app, each of the three pictures is decoded from the file name stored in the row,
        // opened in the app's files folder by openFileInput. As in setImgBitmapWidget, five
        // characters or fewer count as no picture, and a file that cannot be opened clears both
        // path and bitmap.
        if(data.sImgPath1 == null || data.sImgPath1.length()<=5){
            data.sImgPath1=null;
            data.bmPicture1 = null;
        }
        else {
            FileDescriptor fd = null;
            FileInputStream inputStream = null;

            try {
                inputStream = mContext.openFileInput(data.sImgPath1);
                if (inputStream != null)
                    fd = inputStream.getFD();
            } catch (IOException e) {

                e.printStackTrace();
                data.sImgPath1=null;
                data.bmPicture1 = null;
                fd = null;
            }

            if (fd != null) {
                // decodeFileDescriptor returns null when the data cannot be decoded; in that case
                // the path is kept while the bitmap stays null.
                data.bmPicture1 = BitmapFactory.decodeFileDescriptor(fd);
            } else {
                data.sImgPath1=null;
                data.bmPicture1 = null;
            }
            closeStream(inputStream);
        }
        if(data.sImgPath2 == null || data.sImgPath2.length()<=5){
            data.sImgPath2=null;
            data.bmPicture2 = null;
        }
        else {
            FileDescriptor pfd = null;
            FileInputStream inputStream = null;

            try {
                inputStream = mContext.openFileInput(data.sImgPath2);
                if (inputStream != null)
                    pfd = inputStream.getFD();
            } catch (IOException e) {

                e.printStackTrace();
                data.sImgPath2=null;
                data.bmPicture2 = null;
                pfd = null;
            }

            if (pfd != null) {
                data.bmPicture2 = BitmapFactory.decodeFileDescriptor(pfd);
            } else {
                data.sImgPath2=null;
                data.bmPicture2 = null;
            }
            closeStream(inputStream);
        }
        if(data.sCoupleImgPath == null || data.sCoupleImgPath.length()<=5){
            data.sCoupleImgPath=null;
            data.bmPicture3 = null;
        }
        else {
            FileDescriptor cfd = null;
            FileInputStream inputStream = null;

            try {
                inputStream = mContext.openFileInput(data.sCoupleImgPath);
                if(inputStream != null)
                    cfd = inputStream.getFD();
            } catch (IOException e) {

                e.printStackTrace();
                data.sCoupleImgPath=null;
                data.bmPicture3 = null;
                cfd = null;
            }

            if (cfd != null) {
                data.bmPicture3 = BitmapFactory.decodeFileDescriptor(cfd);
            } else {
                data.sCoupleImgPath=null;
                data.bmPicture3 = null;
            }
            closeStream(inputStream);
        }
    }
    /**
     * Returns sPath when a file of that name exists in context's files folder, and an empty string
     * otherwise; null or text of three characters or fewer also gives an empty string.
     */
    public String magrateImagePath(Context context, String sPath){
        String res = "";
        // ✅ 내부 저장소 파일 경로
        if(sPath!=null && sPath.length()>3) {
            File dir = context.getFilesDir();
            File file = new File(dir, sPath);
            if (!file.exists()) return "";
            res = sPath;
        }
        return res;
    }
    /**
     * Runs on a new thread: checks the three profile picture paths and every diary picture path
     * against files in the files folder, blanks those whose file is missing, and reports the
     * outcome to callback on the main thread.
     */
    public void migrateDiaryImagePath(Context context, MigrateCallback callback) {
        new Thread(() -> {
            boolean bError = false;
            SQLiteDatabase sqldb = null;
            Cursor cursor = null;

            // ✅ 내부 저장소 파일 경로
            File dir = context.getFilesDir();

            // ✅ 이미지 3장 마이그레이션 (magrateImagePath 사용)
            CoupleData data = getCoupleData();
            // getCoupleData also decodes the pictures; with no profile row nothing is migrated and
            // success is reported.
            if(data==null){
                new Handler(Looper.getMainLooper()).post(() -> {
                    callback.onResult(true);
                });
                return;
            }
            data.sImgPath1 = magrateImagePath(context, data.sImgPath1);
            data.sImgPath2 = magrateImagePath(context, data.sImgPath2);
            data.sCoupleImgPath = magrateImagePath(context, data.sCoupleImgPath);

            // Both widget picture paths are cleared whatever the checks found.
            setFlagTextData(TEXTFLAG_WGS_IL_PATH, "");
            setFlagTextData(TEXTFLAG_WGS_BK_PATH, "");
            // The profile update runs on its own connection before the diary transaction starts,
            // so it is kept even when the diary step below fails.
            modifyCoupleData(data, false);

            try {
                sqldb = getWritableDatabase();
                sqldb.beginTransaction();

                // 👉 일기 마이그레이션 시작
                cursor = sqldb.rawQuery(
                        "SELECT _id, pic FROM Diary WHERE length(pic) > 3", null
                );
                while(cursor.moveToNext()) {
                    int id = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
                    String pic = cursor.getString(cursor.getColumnIndexOrThrow("pic"));
                    if (pic == null || pic.isEmpty()) continue;

                    // ✅ 파일 없으면 DB에서 빈 값 처리
                    File f = new File(dir, pic);
                    // Only rows whose file is missing are changed; a row whose file exists stays
                    // as it is.
                    if (!f.exists()) {
                        ContentValues values = new ContentValues();
                        values.put("pic", "");
                        int ret = sqldb.update("Diary", values, "_id=?", new String[]{String.valueOf(id)});
                        // An update that touched no row counts as an error: the loop stops and,
                        // without the success mark, all diary changes roll back.
                        if (ret <= 0) {
                            bError = true;
                            break;
                        }
                    }
                }

                if (!bError) {
                    sqldb.setTransactionSuccessful();
                }
            } catch (Exception e) {
                bError = true;
            } finally {
                // endTransaction runs only while a transaction is open, so not when
                // getWritableDatabase itself threw; the cursor is closed before the connection.
                if (sqldb != null && sqldb.inTransaction()) {
                    sqldb.endTransaction();
                }
                if (cursor != null) {
                    cursor.close();
                }
                if (sqldb != null) {
                    sqldb.close();
                }
            }

            final boolean resultSuccess = !bError;
            // Posted through a Handler on the main Looper, so callback runs on the main thread
            // whatever the outcome.
            new Handler(Looper.getMainLooper()).post(() -> {
                callback.onResult(resultSuccess);
            });
        }).start();
    }
    /**
     * Rewrites every diary date that is not 8 characters long, read as "yyyy/M/d", into yyyyMMdd,
     * e.g. "2019/7/4" becomes "20190704". A row in any other form is skipped and left as it is,
     * so the other rows are still converted. A failed update rolls the whole batch back and false
     * is reported. length(NULL) is NULL, so rows with a NULL date are not selected.
     */
    public void migrateDiaryDate(MigrateCallback callback) {
        new Thread(() -> {
            boolean bError = false;
            SQLiteDatabase sqldb = null;
            Cursor cursor = null;

            try {
                sqldb = getWritableDatabase();
                sqldb.beginTransaction();

                // 👉 날짜 형식이 잘못된 데이터 변환
                cursor = sqldb.rawQuery(
                        "SELECT _id, date FROM Diary WHERE length(date) != 8",
                        null
                );
                while(cursor.moveToNext()) {
                    // A fresh calendar for each row, since setDateFromDB2 sets only year, month
                    // and day and would otherwise leave the previous row's values behind on a
                    // partial parse.
                    Calendar parsed = Calendar.getInstance();
                    int id = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
                    String date = cursor.getString(cursor.getColumnIndexOrThrow("date"));

                    // 날짜를 yyyyMMdd 형식으로 변환
                    try {
                        setDateFromDB2(date, parsed);
                    } catch (RuntimeException e) {
                        continue;
                    }
                    String sDate = "" + PR.getYYYYMMDDInt(parsed);

                    ContentValues values = new ContentValues();
                    values.put("date", sDate);
                    int ret = sqldb.update("Diary", values, "_id=?", new String[]{String.valueOf(id)});
                    if (ret <= 0) {
                        bError = true;
                        break;
                    }
                }

                if (!bError) {
                    sqldb.setTransactionSuccessful();
                }
            } catch (Exception e) {
                bError = true;
            } finally {
                // Same cleanup order as migrateDiaryImagePath: end the transaction if one is open,
                // then close the cursor, then the connection.
                if (sqldb != null && sqldb.inTransaction()) {
                    sqldb.endTransaction();
                }
                if (cursor != null) {
                    cursor.close();
                }
                if (sqldb != null) {
                    sqldb.close();
                }
            }

            final boolean resultSuccess = !bError;
            new Handler(Looper.getMainLooper()).post(() -> {
                callback.onResult(resultSuccess);
            });
        }).start();
    }
    // 커플 데이터가 없으면 null 리턴
    public Widget1Data getCoupleDay(int nValue){
        // Returns the profile's day count for the widget, or null when Couple has no row; the
        // start date comes from column 6, and with several rows the last one wins.
        Widget1Data res = null;
        Calendar calDate = Calendar.getInstance();
        boolean bError = true;
        SQLiteDatabase sqldb = getReadableDatabase();
        Cursor cursor = sqldb.rawQuery("SELECT * FROM Couple", null);
        while(cursor.moveToNext()) {

            res = new Widget1Data();

            String sDate = cursor.getString(6);
            calDate = PR.getDateFromYYYYMMDDString(sDate);
            bError = false;
        }
        cursor.close();
        sqldb.close();
        if(bError)
            return null;

        if(res!=null) {
            // When the flags were never written, the defaults are 49 for the heart value and gray
            // #777777 for the day color.
            res.nWidgetHeartC = getFlagData(DataMgr.FLAG_COUPLE_HEART_C, 49);
            res.nWidgetDayC = getFlagData(DataMgr.FLAG_COUPLE_DAY_C, Color.parseColor("#777777"));
            // nValue is passed through as the fourth argument of getPassDay; the other calls in
            // this class pass 0.
            res.nDay = BabyMCCalculator.getPassDay(calDate.get(Calendar.YEAR), calDate.get(Calendar.MONTH) + 1, calDate.get(Calendar.DAY_OF_MONTH), nValue);
        }
        return res;
    }
    /**
     * Reads the profile row like getCoupleData but loads pictures through setImgBitmapWidget,
     * which uses the fixed widget copies and never the couple picture; null when Couple is empty.
     */
    public CoupleData getCoupleWidgetData(){
        CoupleData res = null;

        SQLiteDatabase sqldb = getReadableDatabase();

        Cursor cursor = sqldb.rawQuery("SELECT * FROM Couple", null);
        while(cursor.moveToNext()) {

            res = new CoupleData();
            res.nId = cursor.getInt(0);
            res.nTheme = cursor.getInt(1);
            res.sImgPath1= cursor.getString(2);
            res.sImgPath2= cursor.getString(3);
            res.sNickName1 = cursor.getString(4);
            res.sNickName2 = cursor.getString(5);
            String sDate = cursor.getString(6);
            res.dDate = PR.getDateFromYYYYMMDDString(sDate);
            res.sCoupleImgPath= cursor.getString(7);
            res.nCoupleImgOn = cursor.getInt(8);
            res.nZeroDayOn = cursor.getInt(9);
            // Column 10 (birthDayOn) and column 12 (specialOn) are not read; the widget colors
            // come from flagData below, not from columns 14 and 15.
            res.nMonthsOn = cursor.getInt(11);
            res.nPasswordOn =cursor.getInt(13);
            setImgBitmapWidget(res);
        }
        cursor.close();
        sqldb.close();
        if(res!=null) {
            res.nWidgetHeartC = getFlagData(DataMgr.FLAG_COUPLE_HEART_C, 49);
            res.nWidgetDayC = getFlagData(DataMgr.FLAG_COUPLE_DAY_C, Color.parseColor("#777777"));
        }
        return res;
    }

    /**
     * theme of the last Couple row, or 0 when the table is empty.
     */
    public int getTheme() {
        int nMax = 0;

        SQLiteDatabase sqldb = getReadableDatabase();

        Cursor cursor = sqldb.rawQuery("SELECT * FROM Couple", null);
        while(cursor.moveToNext()) {

            nMax = cursor.getInt(1);
        }
        cursor.close();
        sqldb.close();

        return nMax;
    }
    /**
     * The profile row with all three pictures decoded from their stored names by setImgBitmap,
     * plus the two widget colors from flagData; null when Couple is empty.
     */
    public CoupleData getCoupleData(){

        CoupleData res = null;

        SQLiteDatabase sqldb = getReadableDatabase();

        Cursor cursor = sqldb.rawQuery("SELECT * FROM Couple", null);
        while(cursor.moveToNext()) {

            res = new CoupleData();
            res.nId = cursor.getInt(0);
            res.nTheme = cursor.getInt(1);
            res.sImgPath1= cursor.getString(2);
            res.sImgPath2= cursor.getString(3);
            res.sNickName1 = cursor.getString(4);
            res.sNickName2 = cursor.getString(5);
            String sDate = cursor.getString(6);
            res.dDate = PR.getDateFromYYYYMMDDString(sDate);
            res.sCoupleImgPath= cursor.getString(7);
            res.nCoupleImgOn = cursor.getInt(8);
            res.nZeroDayOn = cursor.getInt(9);
            res.nMonthsOn = cursor.getInt(11);
            res.nPasswordOn =cursor.getInt(13);

            setImgBitmap(res);
        }
        cursor.close();

        sqldb.close();
        if(res!=null) {
            res.nWidgetHeartC = getFlagData(DataMgr.FLAG_COUPLE_HEART_C, 49);
            res.nWidgetDayC = getFlagData(DataMgr.FLAG_COUPLE_DAY_C, Color.parseColor("#777777"));
        }
        return res;
    }
    /**
     * Same fields as getCoupleData without opening any picture file, so the bitmaps stay as a new
     * CoupleData has them.
     */
    public CoupleData getCoupleDataNoBitmap(){

        CoupleData res = null;

        SQLiteDatabase sqldb = getReadableDatabase();

        Cursor cursor = sqldb.rawQuery("SELECT * FROM Couple", null);
        while(cursor.moveToNext()) {

            res = new CoupleData();
            res.nId = cursor.getInt(0);
            res.nTheme = cursor.getInt(1);
            res.sImgPath1= cursor.getString(2);
            res.sImgPath2= cursor.getString(3);
            res.sNickName1 = cursor.getString(4);
            res.sNickName2 = cursor.getString(5);
            String sDate = cursor.getString(6);
            res.dDate = PR.getDateFromYYYYMMDDString(sDate);
            res.sCoupleImgPath= cursor.getString(7);
            res.nCoupleImgOn = cursor.getInt(8);
            res.nZeroDayOn = cursor.getInt(9);
            res.nMonthsOn = cursor.getInt(11);
            res.nPasswordOn =cursor.getInt(13);
        }
        cursor.close();

        sqldb.close();
        if(res!=null) {
            res.nWidgetHeartC = getFlagData(DataMgr.FLAG_COUPLE_HEART_C, 49);
            res.nWidgetDayC = getFlagData(DataMgr.FLAG_COUPLE_DAY_C, Color.parseColor("#777777"));
        }
        return res;
    }
    /**
     * Prefers the instance context and falls back to mStaticContext; both may be null.
     */
    public Context getContext() {
        if (mContext == null)
            return mStaticContext;
        else
            return mContext;
    }

    /**
     * Upgrade step run from onUpgrade on the helper's open connection, which it leaves open: reads
     * the old profile row with its dotted date and pictures, drops and re-creates Couple, and
     * writes the row back through __IOSSyncAddCoupleData. When the old table is empty the new one
     * stays empty.
     */
    public void iosSync(SQLiteDatabase sqldb){

        CoupleData data = null;
        Cursor cursor = sqldb.rawQuery("SELECT * FROM Couple", null);
        while(cursor.moveToNext()) {

            data = new CoupleData();
            data.nId = cursor.getInt(0);
            data.nTheme = cursor.getInt(1);
            data.sImgPath1 = cursor.getString(2);
            data.sImgPath2 = cursor.getString(3);
            data.sNickName1 = cursor.getString(4);
            data.sNickName2 = cursor.getString(5);
            String sDate = cursor.getString(6);

            // The old row held its date in dotted form, unlike the undotted form written by
            // addCoupleData.
            setDateFromDB(sDate, data.dDate);
            data.sCoupleImgPath = cursor.getString(7);
            data.nCoupleImgOn = cursor.getInt(8);
            data.nZeroDayOn = cursor.getInt(9);
            data.nMonthsOn = cursor.getInt(11);
            data.nPasswordOn = cursor.getInt(13);
            // Columns 14 and 15 are read as the two widget color values and moved into flagData by
            // the helper below.
            data.nWidgetHeartC = cursor.getInt(14);
            data.nWidgetDayC = cursor.getInt(15);

            // Pictures are decoded before the drop, because their file names come from the old
            // row.
            setImgBitmap(data);
        }
        cursor.close();
        sqldb.execSQL("DROP TABLE IF EXISTS 'Couple';");

		sqldb.execSQL("CREATE TABLE if not exists Couple(_id INTEGER, theme INTEGER, imgPath1 TEXT, imgPath2 TEXT, nickName1 TEXT, nickName2 TEXT, date TEXT, coupleImgPath TEXT, coupleImgOn INTEGER, zeroDayOn INTEGER, birthDayOn INTEGER, monthsOn INTEGER, specialOn INTEGER, passwordOn INTEGER, widgetHeartC INTEGER, widgetNameOn INTEGER);");

        if(data!=null)
            __IOSSyncAddCoupleData(sqldb, data);
    }
    /**
     * Writes the migrated profile as row 1. With a context, each decoded picture is saved under a
     * fixed name and that name stored; without a context, or for a picture that did not decode,
     * the path becomes empty.
     */
    public void __IOSSyncAddCoupleData(SQLiteDatabase sqldb, CoupleData data) {
        Context context = getContext();
        if (context == null) {
            data.sImgPath1 = "";
            data.sImgPath2 = "";
            data.sCoupleImgPath = "";

        } else {

            // 왼쪽이미지
            if (data.bmPicture1 != null) {
                data.sImgPath1 = "couple_profile1.png";
                MyBabyBitmap.copyProfileFileToPeakage(context, data.bmPicture1, data.sImgPath1);

            } else {
                data.sImgPath1 = "";
            }
            // 오른쪽이미지
            if (data.bmPicture2 != null) {
                data.sImgPath2 = "couple_profile2.png";
                MyBabyBitmap.copyProfileFileToPeakage(context, data.bmPicture2, data.sImgPath2);
            } else {
                data.sImgPath2 = "";
            }
            // 커플이미지
            if (data.bmPicture3 != null) {
                data.sCoupleImgPath = "couple_img.png";
                // The couple picture is written with saveWebpToPeakage, while the two profile
                // pictures above use copyProfileFileToPeakage.
                MyBabyBitmap.saveWebpToPeakage(context, data.bmPicture3, data.sCoupleImgPath);
            } else {
                data.sCoupleImgPath = "";
            }
        }

        ContentValues values = new ContentValues();

        values.put("_id", 1);
        values.put("theme", data.nTheme);
        values.put("imgPath1", data.sImgPath1);
        values.put("imgPath2", data.sImgPath2);
        values.put("nickName1", data.sNickName1);
        values.put("nickName2", data.sNickName2);

        int month = data.dDate.get(Calendar.MONTH) + 1;
        String sMonth = "" + month;
        if (month < 10)
            sMonth = "0" + month;

        int day = data.dDate.get(Calendar.DAY_OF_MONTH);
        String sDay = "" + day;
        if (day < 10)
            sDay = "0" + day;

        // Converted from the dotted form read in iosSync to the undotted eight-digit text the
        // other readers parse.
        values.put("date", data.dDate.get(Calendar.YEAR) + sMonth + sDay);
        values.put("coupleImgPath", data.sCoupleImgPath);
        values.put("coupleImgOn", data.nCoupleImgOn);
        values.put("zeroDayOn", data.nZeroDayOn);
        values.put("monthsOn", data.nMonthsOn);
        values.put("passwordOn", data.nPasswordOn);
        // Columns that the other writers leave out get fixed values here.
        values.put("birthDayOn", 0);
        values.put("specialOn", 1);
        values.put("widgetHeartC", 1);
        values.put("widgetNameOn", 1);

        sqldb.insert("Couple", null, values);
        ContentValues values2 = new ContentValues();
        // The two colors are inserted directly rather than through setFlagData; if flagData
        // already has rows with these ids, both copies remain and getFlagData returns whichever
        // the cursor yields last.
        values2.put("_id", FLAG_COUPLE_HEART_C);
        values2.put("val", data.nWidgetHeartC);
        sqldb.insert("flagData", null, values2);
        ContentValues values3 = new ContentValues();
        values3.put("_id", FLAG_COUPLE_DAY_C);
        values3.put("val", data.nWidgetDayC);
        sqldb.insert("flagData", null, values3);

    }

    /**
     * Creates any missing tables and indexes without touching existing rows and then, for files
     * older than version 180, rebuilds the profile table through iosSync. Like onCreate this runs
     * inside SQLiteOpenHelper's own transaction, so a failure that ends the inner transaction
     * unmarked also rolls back iosSync and the version change.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

        sqLiteDatabase.beginTransaction();
        try {
            // 모든 테이블 생성
            createAllTables(sqLiteDatabase);
            // 모든 인덱스 생성
            createAllIndexes(sqLiteDatabase);

            // 모든 작업이 성공했으므로 트랜잭션 완료
            sqLiteDatabase.setTransactionSuccessful();
        } catch (Exception e) {
        } finally {
            // 트랜잭션 종료
            sqLiteDatabase.endTransaction();
        }

        // Runs after the local transaction has ended but still inside the helper's transaction.
        if(oldVersion<180)
            iosSync(sqLiteDatabase);

    }

    /**
     * Loads one diary by _id; with no match a new, empty Diary is returned rather than null.
     */
    public Diary getDiaryDataAll(int nId){
        Diary data = new Diary();

        SQLiteDatabase sqldb = getReadableDatabase();
        Cursor cursor = sqldb.rawQuery("SELECT * FROM Diary WHERE _id = "+nId, null);
        while(cursor.moveToNext()) {
            data.nId = cursor.getInt(0);
            // The childId column is carried in ratio.
            data.ratio = cursor.getInt(1);

            String sDate = cursor.getString(2);
            data.dDate = PR.getDateFromYYYYMMDDString(sDate);
            // Integer.parseInt needs the date text to be all digits; a slash form that
            // migrateDiaryDate has not yet converted throws NumberFormatException.
            data.nDate = Integer.parseInt(sDate);

            data.sBody = cursor.getString(3);
            data.sImgPath = cursor.getString(4);
            // Picture text shorter than three characters counts as no picture and becomes null;
            // the other diary readers below apply the same rule.
            if(data.sImgPath == null || data.sImgPath.length()<3)
                data.sImgPath = null;


        }
        cursor.close();
        sqldb.close();
        return data;
    }
    /**
     * True when some diary row's date text equals today's number written as text; LIMIT 1 stops at
     * the first hit.
     */
    public boolean existTodayLoveStory() {
        int today = PR.getYYYYMMDDInt(Calendar.getInstance());

        SQLiteDatabase sqldb = getReadableDatabase();
        Cursor cursor = sqldb.rawQuery(
                "SELECT 1 FROM Diary WHERE date = ? LIMIT 1",
                new String[]{String.valueOf(today)}
        );

        boolean hasToday = cursor.moveToFirst(); // true면 데이터 있음
        if (cursor != null) cursor.close();
        sqldb.close();

        return hasToday;
    }
    /**
     * offset is a row count: offset 40 with size 20 skips 40 rows and returns rows 41 to 60,
     * newest first. Text order on fixed-width yyyyMMdd is chronological; rows on the same date have no
     * set order.
     */
    public synchronized ArrayList<Diary> getDiaryPage(int offset, int size) {
        ArrayList<Diary> list = new ArrayList<>();
        SQLiteDatabase sqldb = getReadableDatabase();

        String sql = "SELECT * FROM Diary ORDER BY date DESC LIMIT ? OFFSET ?";
        // Bound in placeholder order: size for LIMIT, then offset for OFFSET.
        Cursor cursor = sqldb.rawQuery(sql, new String[]{String.valueOf(size), String.valueOf(offset)});

        while (cursor.moveToNext()) {
            Diary data = new Diary();
            data.nId = cursor.getInt(0);
            data.ratio = cursor.getInt(1);

            String sDate = cursor.getString(2);
            data.dDate = PR.getDateFromYYYYMMDDString(sDate);
            data.nDate = Integer.parseInt(sDate);

            data.sBody = cursor.getString(3);
            data.sImgPath = cursor.getString(4);
            if(data.sImgPath == null || data.sImgPath.length()<3)
                data.sImgPath = null;

            list.add(data);
        }

        if (cursor != null) cursor.close();
        sqldb.close();

        return list;
    }
    /**
     * Every diary whose date text begins with calendar's month prefix, oldest first; March 2024
     * matches "202403%".
     */
    public ArrayList<Diary> getDiaryData(Calendar calendar) {
        ArrayList<Diary> list = new ArrayList<>();
        SQLiteDatabase sqldb = getReadableDatabase();

        String sSrc = String.format("%04d%02d", calendar.get(Calendar.YEAR), (calendar.get(Calendar.MONTH) + 1));
        Cursor cursor = sqldb.rawQuery("SELECT * FROM Diary WHERE date LIKE ? ORDER BY date ASC", new String[]{sSrc + "%"});

        while(cursor.moveToNext()) {
            Diary data = new Diary();
            data.nId = cursor.getInt(0);
            data.ratio = cursor.getInt(1);

            String sDate = cursor.getString(2);
            data.dDate = PR.getDateFromYYYYMMDDString(sDate);
            data.nDate = Integer.parseInt(sDate);

            data.sBody = cursor.getString(3);
            data.sImgPath = cursor.getString(4);
            if(data.sImgPath == null || data.sImgPath.length()<3)
                data.sImgPath = null;
            list.add(data);
        }
        if(null != cursor)
            cursor.close();

        sqldb.close();

        return list;
    }
    /**
     * The three-month window of getStickerData3Months applied to Diary, in ascending date order.
     */
    public ArrayList<Diary> getDiaryData3Months(Calendar calendar) {
        ArrayList<Diary> list = new ArrayList<>();
        SQLiteDatabase sqldb = getReadableDatabase();

        Calendar tempCal = (Calendar) calendar.clone();
        tempCal.set(Calendar.DAY_OF_MONTH, 1);

        ArrayList<String> arrDateStrings = new ArrayList<>();

        for (int i = -1; i <= 1; i++) {
            Calendar month = (Calendar) tempCal.clone();
            month.add(Calendar.MONTH, i);
            arrDateStrings.add(String.format("%04d%02d", month.get(Calendar.YEAR), (month.get(Calendar.MONTH) + 1)));
        }

        // WHERE 절 동적 생성
        StringBuilder where = new StringBuilder();
        for (int i = 0; i < arrDateStrings.size(); i++) {
            where.append("date LIKE ?");
            if (i < arrDateStrings.size() - 1) {
                where.append(" OR ");
            }
        }

        String query = "SELECT * FROM Diary WHERE " + where.toString() + " ORDER BY date ASC";

        String[] whereArgs = new String[3];
        for (int i = 0; i < arrDateStrings.size(); i++) {
            whereArgs[i] = arrDateStrings.get(i) + "%";
        }

        Cursor cursor = sqldb.rawQuery(query, whereArgs);

        while(cursor.moveToNext()) {
            Diary data = new Diary();
            data.nId = cursor.getInt(0);
            data.ratio = cursor.getInt(1);

            String sDate = cursor.getString(2);
            data.dDate = PR.getDateFromYYYYMMDDString(sDate);
            data.nDate = Integer.parseInt(sDate);

            data.sBody = cursor.getString(3);
            data.sImgPath = cursor.getString(4);
            if(data.sImgPath == null || data.sImgPath.length()<3)
                data.sImgPath = null;
            list.add(data);
        }

        if (null != cursor)
            cursor.close();

        sqldb.close();
        return list;
    }
    /**
     * Inserts a diary and sets data.nId from the last row of an unordered SELECT over the table;
     * always returns true.
     */
    public boolean addDiary(Diary data){

        SQLiteDatabase sqldb = getWritableDatabase();

        ContentValues values = new ContentValues();
        int nDate = PR.getYYYYMMDDInt(data.dDate);

        // ratio goes into childId, the column the readers copy back into ratio.
        values.put("childId", data.ratio);

        values.put("date", ""+nDate);

        values.put("body", data.sBody);
        values.put("pic", data.sImgPath);
        sqldb.insert("Diary", null, values);

        Cursor cursor = sqldb.rawQuery("SELECT * FROM Diary", null);
        cursor.moveToLast();

        data.nId = cursor.getInt(0);

        cursor.close();
        sqldb.close();
        return true;
    }
    /**
     * Rewrites the row with data.nId and, as a side effect, refreshes data.nDate from data.dDate;
     * true even when no row matched.
     */
    public boolean modifyDiary(Diary data){
        SQLiteDatabase sqldb = getReadableDatabase();

        ContentValues values = new ContentValues();

        data.nDate = PR.getYYYYMMDDInt(data.dDate);

        values.put("childId", data.ratio);
        values.put("date", ""+data.nDate);
        values.put("body", data.sBody);
        values.put("pic", data.sImgPath);
        sqldb.update("Diary", values, "_id =" + data.nId, null);

        sqldb.close();

        return true;
    }
    /**
     * Deletes by data.nId and returns true whether or not a row existed.
     */
    public boolean deleteDiary(Diary data){

        SQLiteDatabase sqldb = getWritableDatabase();
        sqldb.execSQL("DELETE FROM Diary WHERE _id='" + data.nId + "';");
        sqldb.close();

        return true;
    }
    /**
     * Reads characters 0 to 3, 4 to 5 and 6 to 7 as year, month and day and returns the dotted
     * zero-padded form, so "20240305" gives "2024.03.05". Shorter text throws, as do non-digits in
     * those positions.
     */
    public String convertIOSaniverString(String s){
        int nYear = Integer.parseInt(String.valueOf(s.toCharArray(), 0,4));
        int nMonth = Integer.parseInt(String.valueOf(s.toCharArray(), 4,2));
        int nDay = Integer.parseInt(String.valueOf(s.toCharArray(), 6,2));
        String sMonth = (nMonth < 10 ? "0" : "") + nMonth;
        String sDay = (nDay < 10 ? "0" : "") + nDay;

        return nYear+"."+sMonth+"."+sDay;
    }
    /**
     * The three-loop parse of setDateFromDB with '/' as separator, used by migrateDiaryDate;
     * "2019/7/4" sets YEAR 2019, MONTH 6 and DAY_OF_MONTH 4.
     */
    public void setDateFromDB2(String s, Calendar calendar){
        int nSize = s.length();
        char[] buffer = new char[nSize];

        int nPos = 0;
        for(int x1=0; x1<nSize; x1++){
            buffer[x1] = s.charAt(x1);

            if(buffer[x1] == '/'){
                String su = String.valueOf(buffer, 0, x1);
                calendar.set(Calendar.YEAR, Integer.parseInt(su));
                break;
            }
            nPos ++;
        }
        nPos ++;
        int n1 = nPos;

        for(int x1=n1; x1<nSize; x1++){

            buffer[x1] = s.charAt(x1);
            if(buffer[x1] == '/'){

                String sMonth = String.valueOf(buffer, n1, x1-n1);
                calendar.set(Calendar.MONTH, Integer.parseInt(sMonth)-1);
                break;
            }
            nPos++;

        }

        int n2=nPos+1;
        for(int x1=n2; x1<nSize; x1++){
            buffer[x1] = s.charAt(x1);
        }
        String sDay = String.valueOf(buffer, n2, nSize-nPos-1);

        calendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(sDay));
    }
    // 기념일 추가
    public void addAniversary2(aniversaryData data){

        // Inserts into aniversary2 with the date in dotted zero-padded form and data.nRepeatType
        // in the type column; the new _id is taken from the last row of an unordered SELECT.
        SQLiteDatabase sqldb = getWritableDatabase();

        ContentValues values = new ContentValues();

        values.put("name", data.sName);

        int month = data.dDate.get(Calendar.MONTH) + 1;
        String sMonth = "" + month;
        if (month < 10)
            sMonth = "0" + month;

        int day = data.dDate.get(Calendar.DAY_OF_MONTH);
        String sDay = "" + day;
        if (day < 10)
            sDay = "0" + day;

        data.sDate = "" + data.dDate.get(Calendar.YEAR) + "." + sMonth + "." + sDay;
        values.put("date", data.sDate);
        // getAniversary2Year and getAniversary2Month query this column for 0 and 1, and
        // setDateFromDBToBigToday treats 0 as a yearly and any other value as a monthly repeat.
        values.put("type", data.nRepeatType);
        sqldb.insert("aniversary2", null, values);

        Cursor cursor = sqldb.rawQuery("SELECT * FROM aniversary2", null);
        cursor.moveToLast();

        data.nId = cursor.getInt(0);

        cursor.close();
        sqldb.close();
    }
    public void modifyAniversary2(aniversaryData data){

        // Updates the aniversary2 row with data.nId, formatting the date as addAniversary2 does.
        SQLiteDatabase sqldb = getReadableDatabase();

        ContentValues values = new ContentValues();

        values.put("name", data.sName);

        int month = data.dDate.get(Calendar.MONTH) + 1;
        String sMonth = "" + month;
        if (month < 10)
            sMonth = "0" + month;

        int day = data.dDate.get(Calendar.DAY_OF_MONTH);
        String sDay = "" + day;
        if (day < 10)
            sDay = "0" + day;

        data.sDate = "" + data.dDate.get(Calendar.YEAR) + "." + sMonth + "." + sDay;
        values.put("date", data.sDate);
        values.put("type", data.nRepeatType);
        sqldb.update("aniversary2", values, "_id =" + data.nId, null);

        sqldb.close();
    }

    // 기념일 삭제
    public void deleteAniversary2(aniversaryData data) {

        // Removes by data.nId only.
        SQLiteDatabase sqldb = getWritableDatabase();
        sqldb.execSQL("DELETE FROM aniversary2 WHERE _id='" + data.nId + "';");
        sqldb.close();
    }

    /**
     * Every memory item, latest start first; each row becomes an FMItem whose end is sortIdx, or
     * the start when sortIdx is 0.
     */
    public synchronized ArrayList<FMItem> getFMItems() {
        ArrayList<FMItem> arrFMItems = new ArrayList<>();
        SQLiteDatabase sqldb = getReadableDatabase();
        String query = "SELECT * FROM FirstMemoriesSub ORDER BY nDate DESC";

        Cursor cursor = sqldb.rawQuery(query, null);
        if(cursor!=null) {
            while (cursor.moveToNext()) {
                FMItem item = new FMItem(0);
                item.id = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
                item.startDate = cursor.getInt(cursor.getColumnIndexOrThrow("nDate"));
                item.subject = cursor.getString(cursor.getColumnIndexOrThrow("subject"));
                item.memo = cursor.getString(cursor.getColumnIndexOrThrow("memo"));
                item.emotionId = cursor.getInt(cursor.getColumnIndexOrThrow("emotion"));
                item.isCompleted = cursor.getInt(cursor.getColumnIndexOrThrow("isComplete")) == 1;
                item.parentId = cursor.getInt(cursor.getColumnIndexOrThrow("categoryId"));
                item.endDate = cursor.getInt(cursor.getColumnIndexOrThrow("sortIdx"));
                if (item.endDate == 0) item.endDate = item.startDate;

                item.realStartDate = PR.getDateFromYYYYMMDDString("" + item.startDate);
                item.realEndDate = PR.getDateFromYYYYMMDDString("" + item.endDate);

                arrFMItems.add(item);
            }
            cursor.close();
        }
        sqldb.close();

        return arrFMItems;
    }
    /**
     * Items that touch the calendar month of calViewDate, ordered by start.
     */
    public synchronized ArrayList<FMItem> getFMItems(Calendar calViewDate) {
        ArrayList<FMItem> arrFMItems = new ArrayList<>();
        SQLiteDatabase sqldb = getReadableDatabase();

        Calendar calStart = (Calendar) calViewDate.clone();
        calStart.set(Calendar.DAY_OF_MONTH, 1);
        calStart.set(Calendar.HOUR_OF_DAY, 0);
        calStart.set(Calendar.MINUTE, 0);
        calStart.set(Calendar.SECOND, 0);
        int nViewStart = PR.getYYYYMMDDInt(calStart);

        Calendar calEnd = (Calendar) calViewDate.clone();
        calEnd.set(Calendar.DAY_OF_MONTH, calEnd.getActualMaximum(Calendar.DAY_OF_MONTH));
        calEnd.set(Calendar.HOUR_OF_DAY, 23);
        calEnd.set(Calendar.MINUTE, 59);
        calEnd.set(Calendar.SECOND, 59);
        int nViewEnd = PR.getYYYYMMDDInt(calEnd);

        // 겹치는 기간 + 시작 이전 + 종료 이후
        String sql =
                "SELECT * FROM FirstMemoriesSub " +
                        "WHERE (nDate >= ? AND nDate <= ?) " +
                        "OR (sortIdx >= ? AND sortIdx <= ?) " +
                        "OR (nDate <= ? AND sortIdx >= ?) " +
                        "ORDER BY nDate ASC";

        // Three ways to overlap: starting in the month, ending in the month, or starting on or
        // before its first day and ending on or after its last. Example with yyyyMMdd numbers for
        // March 2024, 20240301 to 20240331: an item from 20240215 to 20240410 matches only the
        // third test. The bound strings compare as numbers because both columns have INTEGER
        // affinity.
        Cursor cursor = sqldb.rawQuery(sql, new String[]{
                String.valueOf(nViewStart),
                String.valueOf(nViewEnd),
                String.valueOf(nViewStart),
                String.valueOf(nViewEnd),
                String.valueOf(nViewStart),
                String.valueOf(nViewEnd)
        });

        if (cursor != null) {
            while (cursor.moveToNext()) {
                FMItem item = new FMItem(0);
                item.id = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
                item.startDate = cursor.getInt(cursor.getColumnIndexOrThrow("nDate"));
                item.subject = cursor.getString(cursor.getColumnIndexOrThrow("subject"));
                item.memo = cursor.getString(cursor.getColumnIndexOrThrow("memo"));
                item.emotionId = cursor.getInt(cursor.getColumnIndexOrThrow("emotion"));
                item.isCompleted = cursor.getInt(cursor.getColumnIndexOrThrow("isComplete")) == 1;
                item.parentId = cursor.getInt(cursor.getColumnIndexOrThrow("categoryId"));

                int nEndDate = cursor.getInt(cursor.getColumnIndexOrThrow("sortIdx"));
                item.endDate = (nEndDate == 0) ? item.startDate : nEndDate;

                item.realStartDate = PR.getDateFromYYYYMMDDString(String.valueOf(item.startDate));
                item.realEndDate = PR.getDateFromYYYYMMDDString(String.valueOf(item.endDate));

                arrFMItems.add(item);
            }
            cursor.close();
        }
        sqldb.close();
        return arrFMItems;
    }
    /**
     * Same overlap test over a window running from the first day of the previous month to the last
     * day of the next.
     */
    public synchronized ArrayList<FMItem> getFMItems3Months(Calendar calTestDate) {
        ArrayList<FMItem> arrFMItems = new ArrayList<>();
        SQLiteDatabase sqldb = getReadableDatabase();

        // 전달 1일
        Calendar calPrev = (Calendar) calTestDate.clone();
        calPrev.add(Calendar.MONTH, -1);
        calPrev.set(Calendar.DAY_OF_MONTH, 1);
        // Going back a month before setting day 1 keeps month ends in range: 31 March 2024 becomes
        // 29 February and then 1 February.
        int nViewStart = PR.getYYYYMMDDInt(calPrev);

        // 다음달 말일
        Calendar calNext = (Calendar) calTestDate.clone();
        calNext.add(Calendar.MONTH, 1);
        calNext.set(Calendar.DAY_OF_MONTH, calNext.getActualMaximum(Calendar.DAY_OF_MONTH));
        // The last day comes from getActualMaximum of the moved month, so 15 March 2024 gives 30
        // April 2024.
        int nViewEnd = PR.getYYYYMMDDInt(calNext);

        // 겹치는 기간 + 시작 이전 + 종료 이후
        String sql =
                "SELECT * FROM FirstMemoriesSub " +
                        "WHERE (nDate >= ? AND nDate <= ?) " +
                        "OR (sortIdx >= ? AND sortIdx <= ?) " +
                        "OR (nDate <= ? AND sortIdx >= ?) " +
                        "ORDER BY nDate ASC";

        Cursor cursor = sqldb.rawQuery(sql, new String[]{
                String.valueOf(nViewStart),
                String.valueOf(nViewEnd),
                String.valueOf(nViewStart),
                String.valueOf(nViewEnd),
                String.valueOf(nViewStart),
                String.valueOf(nViewEnd)
        });

        if (cursor != null) {
            while (cursor.moveToNext()) {
                FMItem item = new FMItem(0);
                item.id = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
                item.startDate = cursor.getInt(cursor.getColumnIndexOrThrow("nDate"));
                item.subject = cursor.getString(cursor.getColumnIndexOrThrow("subject"));
                item.memo = cursor.getString(cursor.getColumnIndexOrThrow("memo"));
                item.emotionId = cursor.getInt(cursor.getColumnIndexOrThrow("emotion"));
                item.isCompleted = cursor.getInt(cursor.getColumnIndexOrThrow("isComplete")) == 1;
                item.parentId = cursor.getInt(cursor.getColumnIndexOrThrow("categoryId"));

                int nEndDate = cursor.getInt(cursor.getColumnIndexOrThrow("sortIdx"));
                item.endDate = (nEndDate == 0) ? item.startDate : nEndDate;

                item.realStartDate = PR.getDateFromYYYYMMDDString(String.valueOf(item.startDate));
                item.realEndDate = PR.getDateFromYYYYMMDDString(String.valueOf(item.endDate));

                arrFMItems.add(item);
            }
            cursor.close();
        }
        sqldb.close();
        return arrFMItems;
    }
    /**
     * Only items whose end is on or after the day can match. Rows with sortIdx 0 use nDate as
     * their end, so they match on their own day only.
     */
    public synchronized ArrayList<FMItem> getFMItemsForDate(int nYyyymmdd) {
        ArrayList<FMItem> arrFMItems = new ArrayList<>();
        SQLiteDatabase sqldb = getReadableDatabase();

        // 해당 날짜에 포함되는 항목만
        String sql =
                "SELECT * FROM FirstMemoriesSub " +
                        "WHERE nDate <= ? AND (CASE WHEN sortIdx = 0 THEN nDate ELSE sortIdx END) >= ? " +
                        "ORDER BY nDate ASC";

        Cursor cursor = sqldb.rawQuery(sql,
                new String[]{String.valueOf(nYyyymmdd), String.valueOf(nYyyymmdd)});

        if (cursor != null) {
            while (cursor.moveToNext()) {
                FMItem item = new FMItem(0);
                item.id = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
                item.startDate = cursor.getInt(cursor.getColumnIndexOrThrow("nDate"));
                item.subject = cursor.getString(cursor.getColumnIndexOrThrow("subject"));
                item.memo = cursor.getString(cursor.getColumnIndexOrThrow("memo"));
                item.emotionId = cursor.getInt(cursor.getColumnIndexOrThrow("emotion"));
                item.isCompleted = cursor.getInt(cursor.getColumnIndexOrThrow("isComplete")) == 1;
                item.parentId = cursor.getInt(cursor.getColumnIndexOrThrow("categoryId"));
                // sortIdx는 종료일로 쓰고, 0이면 nDate
                int nEndDate = cursor.getInt(cursor.getColumnIndexOrThrow("sortIdx"));
                item.endDate = (nEndDate == 0) ? item.startDate : nEndDate;
                // 실제 Calendar 세팅
                item.realStartDate = PR.getDateFromYYYYMMDDString(String.valueOf(item.startDate));
                item.realEndDate = PR.getDateFromYYYYMMDDString(String.valueOf(item.endDate));
                arrFMItems.add(item);
            }
            cursor.close();
        }
        sqldb.close();
        return arrFMItems;
    }
    /**
     * Inserts an item with endDate stored in sortIdx and writes the new row id to item.id; a
     * failed insert leaves -1 there and returns false.
     */
    public synchronized boolean addFMItem(FMItem item) {
        SQLiteDatabase sqldb = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("nDate", item.startDate);
        values.put("subject", item.subject);
        values.put("memo", item.memo);
        values.put("emotion", item.emotionId);
        values.put("isComplete", item.isCompleted ? 1 : 0);
        values.put("categoryId", item.parentId);
        values.put("sortIdx", item.endDate);

        long newRowId = sqldb.insert("FirstMemoriesSub", null, values);
        boolean bResult = newRowId != -1;
        item.id = (int)newRowId; // 새로 생성된 ID 세팅

        sqldb.close();
        return bResult;
    }
    /**
     * Rewrites the row with item.id; false when no row has that id.
     */
    public synchronized boolean updateFMItem(FMItem item) {
        SQLiteDatabase sqldb = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("nDate", item.startDate);
        values.put("subject", item.subject);
        values.put("memo", item.memo);
        values.put("emotion", item.emotionId);
        values.put("isComplete", item.isCompleted ? 1 : 0);
        values.put("categoryId", item.parentId);
        values.put("sortIdx", item.endDate);

        int rowsUpdated = sqldb.update("FirstMemoriesSub", values, "_id=?", new String[]{String.valueOf(item.id)});
        sqldb.close();
        return rowsUpdated > 0;
    }
    /**
     * Removes one item; its category stays.
     */
    public synchronized void deleteFMItem(int nId) {
        SQLiteDatabase sqldb = getWritableDatabase();
        sqldb.execSQL("DELETE FROM FirstMemoriesSub WHERE _id=" + nId);
        sqldb.close();
    }
    /**
     * Removes every item of one category; the category row itself is removed by deleteFMCategory.
     */
    public synchronized void deleteFMItems(int nCategoryId) {
        SQLiteDatabase sqldb = getWritableDatabase();
        sqldb.execSQL("DELETE FROM FirstMemoriesSub WHERE categoryId=" + nCategoryId);
        sqldb.close();
    }
    /**
     * Categories in ascending sortIdx, with lottieId split back into the open state and the real
     * id that encodeLottieId packed together.
     */
    public synchronized ArrayList<FMCategory> getFMCategories() {
        ArrayList<FMCategory> arrCategories = new ArrayList<>();
        SQLiteDatabase sqldb = getReadableDatabase();

        String query = "SELECT * FROM FirstMemoriesCategory ORDER BY sortIdx ASC";

        Cursor cursor = sqldb.rawQuery(query, null);

        if(cursor!=null) {
            while (cursor.moveToNext()) {
                FMCategory category = new FMCategory();
                category.id = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));

                int combinedLottieId = cursor.getInt(cursor.getColumnIndexOrThrow("lottieId"));
                String sLottieId = String.valueOf(combinedLottieId);

                // The first digit carries the state, 2 open and 1 closed, and the rest is the id:
                // 27 gives open with id 7, 15 gives closed with id 5. A single-digit value has no
                // state digit and is read as closed, with the value itself as the id.
                if (sLottieId.length() > 1) {
                    char firstChar = sLottieId.charAt(0);
                    category.isOpened = (firstChar == '2');

                    String sRealLottieId = sLottieId.substring(1);
                    category.lottieId = Integer.parseInt(sRealLottieId);
                } else {
                    category.isOpened = false;
                    category.lottieId = combinedLottieId;
                }

                category.subject = cursor.getString(cursor.getColumnIndexOrThrow("subject"));
                category.sortIdx = cursor.getInt(cursor.getColumnIndexOrThrow("sortIdx"));

                arrCategories.add(category);
            }

            cursor.close();
        }
        sqldb.close();

        return arrCategories;
    }


    // 인코딩 규칙: 펼침(Open)=2, 접음(Close)=1
    public int encodeLottieId(boolean bIsOpened, int nLottieId) {
        // Packs the open state in front of the id as a decimal digit: open 7 gives 27, closed 12
        // gives 112. A negative id yields text such as "1-5" that parseInt rejects, and an id of
        // nine or more digits can exceed the int range, which also throws.
        String sIsOpened = bIsOpened ? "2" : "1";
        String sLottieId = sIsOpened + nLottieId;
        return Integer.parseInt(sLottieId);
    }
    // 카테고리 추가
    public synchronized boolean addFMCategory(FMCategory category) {
        // Appends a category after the current highest sortIdx and stores the new id in
        // category.id; false when the insert fails.
        SQLiteDatabase sqldb = getWritableDatabase();

        // 마지막 sortIdx 구하기
        String query = "SELECT MAX(sortIdx) FROM FirstMemoriesCategory";
        Cursor cursor = sqldb.rawQuery(query, null);
        int nLastSortIdx = 0;
        if (cursor.moveToFirst()) {
            // MAX over an empty table yields NULL, which getInt reads as 0, so the first category
            // gets sortIdx 1.
            nLastSortIdx = cursor.getInt(0);
        }
        cursor.close(); // 커서 닫기

        category.sortIdx = nLastSortIdx + 1;

        ContentValues values = new ContentValues();
        int nCombinedLottieId = encodeLottieId(category.isOpened, category.lottieId);
        values.put("lottieId", nCombinedLottieId);
        values.put("subject", category.subject);
        values.put("sortIdx", category.sortIdx);

        long nNewRowId = sqldb.insert("FirstMemoriesCategory", null, values);
        category.id = (int)nNewRowId;

        sqldb.close();
        return nNewRowId != -1;
    }
    // 카테고리 수정
    public synchronized boolean updateFMCategory(FMCategory category) {
        // Writes state, subject and sortIdx of the row with category.id; false when no row has
        // that id.
        SQLiteDatabase sqldb = getWritableDatabase();

        ContentValues values = new ContentValues();
        int nCombinedLottieId = encodeLottieId(category.isOpened, category.lottieId);
        values.put("lottieId", nCombinedLottieId);
        values.put("subject", category.subject);
        values.put("sortIdx", category.sortIdx);

        int nRowsUpdated = sqldb.update("FirstMemoriesCategory", values, "_id=?",
                new String[]{String.valueOf(category.id)});

        sqldb.close();
        return nRowsUpdated > 0;
    }
    // 카테고리 삭제
    public synchronized void deleteFMCategory(int nId) {
        // Deletes the category row only; its items stay until deleteFMItems removes them.
        SQLiteDatabase sqldb = getWritableDatabase();
        sqldb.execSQL("DELETE FROM FirstMemoriesCategory WHERE _id=" + nId);
        sqldb.close();
    }
    // 카테고리 펼침 상태 저장
    public synchronized void allCloseCategory(ArrayList<FMCategory> arrCategories) {
        // Stores each listed category's isOpened as it currently stands, open or closed, inside
        // one transaction.
        SQLiteDatabase sqldb = getWritableDatabase();

        sqldb.beginTransaction();
        try {
            for (int i = 0; i < arrCategories.size(); i++) {
                FMCategory category = arrCategories.get(i);
                sqldb.execSQL("UPDATE FirstMemoriesCategory SET lottieId=? WHERE _id=?", new Object[]{encodeLottieId(category.isOpened, category.lottieId), category.id});
            }

            sqldb.setTransactionSuccessful();
        } finally {
            sqldb.endTransaction();
        }

        sqldb.close();
    }
    // 카테고리 정렬
    public synchronized void reorderFMCategories(ArrayList<FMCategory> arrCategories) {
        // Gives each listed category its list position as sortIdx, starting at 0, in one
        // transaction; categories left out of the list keep their old sortIdx.
        SQLiteDatabase sqldb = getWritableDatabase();

        sqldb.beginTransaction();
        try {
            for (int i = 0; i < arrCategories.size(); i++) {
                FMCategory category = arrCategories.get(i);
                // 인덱스 기반으로 sortIdx를 새로 부여
                sqldb.execSQL("UPDATE FirstMemoriesCategory SET sortIdx=? WHERE _id=?",
                        new Object[]{i, category.id});
            }
            sqldb.setTransactionSuccessful();
        } finally {
            sqldb.endTransaction();
        }

        sqldb.close();
    }

    /**
     * Searches the yearly (type 0) aniversary2 rows whose date text ends with sDate and returns
     * the first whose stored year is not after cal's year, or null. Example: stored "2020.03.05"
     * with sDate "03.05" matches, and with cal in 2024 it is returned since 2024 is at least 2020.
     */
    public aniversaryData getAniversary2Year(String sDate, Calendar cal){
        SQLiteDatabase sqldb = getReadableDatabase();

        aniversaryData res = null;

        Cursor cursor = sqldb.rawQuery("SELECT * FROM aniversary2 WHERE date LIKE ? AND type = '0'", new String[]{"%" + sDate});

        while(cursor.moveToNext()) {
            aniversaryData res2 = new aniversaryData();
            res2.nId = cursor.getInt(0);
            res2.sName = cursor.getString(1);
            res2.sDate = cursor.getString(2);
            res2.nRepeatType = cursor.getInt(3);
            // 저장된 날짜의 연도 추출
            int nYear =0;
            int nSize = res2.sDate.length();
            char[] buffer = new char[nSize];
            // The year is the text before the first dot; with no dot nYear stays 0 and any year
            // passes.
            for(int x1=0; x1<nSize; x1++){
                buffer[x1] = res2.sDate.charAt(x1);
                if(buffer[x1] == '.'){
                    String su = String.valueOf(buffer, 0, x1);
                    nYear = Integer.parseInt(su);
                    break;
                }
            }
            if(cal.get(Calendar.YEAR)>=nYear){
                res = res2;
                break;
            }
        }
        cursor.close();
        sqldb.close();
        return res;
    }
    /**
     * Returns the first monthly (type 1) aniversary2 row that PR.checkRepeatMonth accepts for
     * calCur, or null.
     */
    public aniversaryData getAniversary2Month(Calendar calCur){
        SQLiteDatabase sqldb = getReadableDatabase();

        aniversaryData res = null;

        Cursor cursor = sqldb.rawQuery("SELECT * FROM aniversary2 WHERE type = '1'", null);

        while(cursor.moveToNext()) {
            aniversaryData res2 = new aniversaryData();
            res2.nId = cursor.getInt(0);
            res2.sName = cursor.getString(1);
            res2.sDate = cursor.getString(2);
            res2.nRepeatType = cursor.getInt(3);
            setDateFromDB(res2.sDate, res2.dDate);
            calCur.get(Calendar.YEAR);
            if(PR.checkRepeatMonth(res2.dDate, calCur)){
                res = res2;
                break;
            }
        }
        cursor.close();
        sqldb.close();

        return res;
    }
    /**
     * Date of the aniversary2 row with nId; with no row the current time comes back, and when
     * found only year, month and day are replaced, so the time of day is still the current one.
     */
    public Calendar getAniversary2Date(int nId){

        Calendar calResult = Calendar.getInstance();
        SQLiteDatabase sqldb = getReadableDatabase();


        Cursor cursor = sqldb.rawQuery("SELECT * FROM aniversary2 WHERE _id = '"+nId+"'", null);

        while(cursor.moveToNext()) {

            String sTemp = cursor.getString(2);
            setDateFromDB(sTemp, calResult);
        }

        cursor.close();
        sqldb.close();
        return calResult;
    }

    // 기념일 데이터
    public void setAniverBigToday(aniversaryData data){
        // Moves data.dDate to its next repeat according to nRepeatType and fills the display
        // fields. Unlike getSpecialAniversaryData, nType is reused for the state, 0 passed, 1 the
        // day itself, 2 ahead, and bPassed is always false.
        int month = data.dDate.get(Calendar.MONTH) + 1;
        String sMonth = "" + month;
        if (month < 10)
            sMonth = "0" + month;

        int day = data.dDate.get(Calendar.DAY_OF_MONTH);
        String sDay = "" + day;
        if (day < 10)
            sDay = "0" + day;

        data.sDate = "" + data.dDate.get(Calendar.YEAR) + "." + sMonth + "." + sDay;

        // sDate is assigned three times and only the last, display value remains, but this middle
        // call is the one that moves dDate.
        data.sDate = setDateFromDBToBigToday(data.sDate, data.dDate, data.nRepeatType);


        data.sDate = PR.getDisplayYMDY(mContext, data.dDate, true);
        int nPassDay = (BabyMCCalculator.getPassDay(data.dDate.get(Calendar.YEAR), data.dDate.get(Calendar.MONTH) + 1, data.dDate.get(Calendar.DAY_OF_MONTH), 0) - 1);
        data.nPassDay = nPassDay;
        data.nSortDate = PR.getYYYYMMDDInt(data.dDate);
        data.bPassed = false;
        if (nPassDay > 0) {
            data.sDDay = PR.getPassedText(data.nPassDay);
            data.nType = 0;
        } else if (nPassDay == 0) {
            data.sDDay = PR.getDDayString();
            data.nType = 1;
        } else {
            data.sDDay = PR.getRemainText(data.nPassDay);
            data.nType = 2;
        }
    }

    // 기념일 데이터
    public synchronized ArrayList<aniversaryData> getAniversary2() {
        // Every aniversary2 row moved to its next repeat and classified like setAniverBigToday,
        // with nType holding 0 passed, 1 today, 2 ahead; rows come in stored date text order.
        ArrayList<aniversaryData> data = new ArrayList<aniversaryData>();
        SQLiteDatabase sqldb = getReadableDatabase();

        Cursor cursor = sqldb.rawQuery("SELECT * FROM aniversary2 ORDER BY date ASC", null);

        while (cursor.moveToNext()) {
            aniversaryData res = new aniversaryData();
            res.nId = cursor.getInt(0);
            res.sName = cursor.getString(1);
            res.sDate = cursor.getString(2);
            res.nRepeatType = cursor.getInt(3);
            res.sDate = setDateFromDBToBigToday(res.sDate, res.dDate, res.nRepeatType);
            res.sDate = PR.getDisplayYMDY(mContext, res.dDate, true);
            int nPassDay = (BabyMCCalculator.getPassDay(res.dDate.get(Calendar.YEAR), res.dDate.get(Calendar.MONTH) + 1, res.dDate.get(Calendar.DAY_OF_MONTH), 0) - 1);
            res.nPassDay = nPassDay;
            res.nSortDate = PR.getYYYYMMDDInt(res.dDate);
            if (nPassDay > 0) {
                res.sDDay = PR.getPassedText(res.nPassDay);
                res.nType = 0;
            } else if (nPassDay == 0) {
                res.sDDay = PR.getDDayString();
                res.nType = 1;
            } else {
                res.sDDay = PR.getRemainText(res.nPassDay);
                res.nType = 2;
            }

            data.add(res);
        }
        cursor.close();
        sqldb.close();
        return data;
    }
    // 반복 유형에 따라 다음 기념일 날짜로 설정
    public String setDateFromDBToBigToday(String s, Calendar calendar, int nType) {
        // Parses the dotted stored date into calendar and moves it: type 0 through
        // PR.getRepeatYearDate, any other type through PR.getRepeatMonthDate with 1. Only
        // calendar's year, month and day change. The string from FileDateUtil.getModifiedDate is
        // returned, though both callers here overwrite it at once.
        if (nType == 0) {
            // 년 월 일로 보관.
            setDateFromDB(s, calendar);
            Calendar calToday = PR.getRepeatYearDate(calendar);
            calendar.set(calToday.get(Calendar.YEAR), calToday.get(Calendar.MONTH), calToday.get(Calendar.DAY_OF_MONTH));
            return FileDateUtil.getModifiedDate(calendar.getTimeInMillis());

        } else {
            // 년 월 일로 보관.
            setDateFromDB(s, calendar);
            Calendar calToday = PR.getRepeatMonthDate(calendar, 1);
            calendar.set(calToday.get(Calendar.YEAR), calToday.get(Calendar.MONTH), calToday.get(Calendar.DAY_OF_MONTH));
            return FileDateUtil.getModifiedDate(calendar.getTimeInMillis());
        }
    }

    /**
     * Inserts data as a row with its date and no text or picture yet, and sets data.nId to the new
     * row's id; modifyDiary then stores the text and the picture under that id.
     */
    public boolean addDiaryEmpty(Diary data){
        SQLiteDatabase sqldb = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("childId", data.ratio);
        values.put("date", "" + PR.getYYYYMMDDInt(data.dDate));
        values.put("body", "");
        values.put("pic", "");
        // insert returns -1 on failure, which then becomes the id and makes the result false.
        data.nId = (int) sqldb.insert("Diary", null, values);
        sqldb.close();
        return data.nId != -1;
    }

    /** Adds every diary to list, newest first when bDesc, else oldest first. */
    public void getDiaryDataAll(boolean bDesc, ArrayList<Diary> list) {
        // getDiaryPage with offset 0 and Integer.MAX_VALUE as the limit yields every row, newest
        // first.
        ArrayList<Diary> all = getDiaryPage(0, Integer.MAX_VALUE);
        if (!bDesc) {
            // Reversing gives oldest first; rows with the same date also come out in reverse of
            // their page order.
            java.util.Collections.reverse(all);
        }
        list.addAll(all);
    }

    /** Every sticker of the Sticker table, newest first. */
    public synchronized ArrayList<StickerItem> getStickerDataAll() {
        ArrayList<StickerItem> list = new ArrayList<>();
        SQLiteDatabase sqldb = getReadableDatabase();
        Cursor cursor = sqldb.rawQuery("SELECT * FROM Sticker ORDER BY date DESC", null);
        while (cursor.moveToNext()) {
            StickerItem data = new StickerItem();
            data.nId = cursor.getInt(0);
            data.dDate = PR.getDateFromYYYYMMDDString(cursor.getString(1));
            data.nColor = cursor.getInt(2);
            data.nIconId = cursor.getInt(3);
            list.add(data);
        }
        cursor.close();
        sqldb.close();
        return list;
    }
}
