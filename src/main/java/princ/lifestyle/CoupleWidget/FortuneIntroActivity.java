/*
 * Lets the user pick one of the two sides of the couple row and edit that side's birth hour,
 * gender and birth country, then writes them back to the CoupleDate row. onCreate loads the row
 * through CoupleDatabase, seeds the country with the list entry "KR", asks ColorHelper for the
 * active side and calls loadProfile, which fills the shared fields whoSide, birthHour, gender,
 * countryIndex, birthTzMin and countryCode. Click listeners and refreshUi read and redraw those
 * fields. saveProfile stores them under the column suffix 1 or 2, sets database flags, asks
 * FortuneWidget to update and closes the screen. The country is held either as an index into
 * DateFormatter's parallel lists or, when countryIndex is -1, as a raw code plus an offset in
 * minutes.
 */
package princ.lifestyle.CoupleWidget;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.room.b_2;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import app.couple.ui.AppUtils;
import app.couple.ui.CalendarSettings;
import app.couple.ui.CoupleDatabase;
import app.couple.ui.DateFormatter;
import app.couple.ui.ColorHelper;
import app.couple.ui.FortuneIntroClickListener;
import app.couple.ui.TarotCard;

import app.ui.CountryEntry;
import app.ui.UiUtils;

/**
 * 운세 인트로 — 대상 날짜(왼쪽/오른쪽)·성별·출생지 국가·출생 시간 입력 화면.
 * 입력값은 CoupleDate 행의 birthHour/gender/birthTzMin/birthCountry(1|2) 열에 저장된다.
 */
public class FortuneIntroActivity extends AppCompatActivity {

    public static final int DEFAULT_VALUE = 0;

    public CoupleDatabase dbHelper;
    public CalendarSettings fortune;   // DB에 저장된 커플 날짜 행 (날짜 표시/기본값용)
    public boolean isEditMode = false;
    public int whoSide = 0;     // 0=왼쪽(시작일) 1=오른쪽(종료일) — 선택된 대상
    public int birthHour = -1;     // 선택된 대상의 출생 시간 코드, -1=모름
    public int gender = -1;        // 선택된 대상의 성별(0=F,1=M), -1=모름
    public int countryIndex = 0;  // 출생지 국가의 DateFormatter 목록 인덱스, -1=목록 외
    public int birthTzMin = 0;         // 목록 외 국가일 때 쓰는 출생지 오프셋(분)
    public String countryCode = null;       // 목록 외 국가의 저장 값. DB: birthCountry1/2
    // 화면 진입 시점의 값
    public int savedWho = 0;
    public int savedHour = 0;
    public int savedGender = 0;
    public int savedTzMin = 0;

    /**
     * Persists the selected side's profile; when talksChanged is true it first resets that side's
     * sajuAd column to 0 and sets flag 5163 to 0.
     */
    public final void saveProfile(boolean talksChanged) {
        int who = whoSide;
        if (talksChanged && dbHelper != null) {
            // 선택된 대상의 사주 광고 상태를 초기화
            int resetId = AppUtils.coupleId;
            // Both writes lock on dbHelper, so they cannot interleave with other code that
            // synchronizes on the same helper.
            synchronized (dbHelper) {
                String column = who == 0 ? "sajuAd1" : "sajuAd2";
                try {
                    SQLiteDatabase db = dbHelper.getWritableDatabase();
                    ContentValues values = new ContentValues();
                    values.put(column, Integer.valueOf(0));
                    // update returns the count of changed rows, so zero means no row has _id equal
                    // to coupleId; that case is only logged and the method carries on.
                    if (db.update("CoupleDate", values, "_id = ?", new String[]{String.valueOf(resetId)}) <= 0) {
                        Log.e("FORTUNE", "resetFortuneSajuAd \ub300\uc0c1 \ud589 \uc5c6\uc74c cId=" + resetId);
                    }
                } catch (Exception e) {
                    Log.e("FORTUNE", "resetFortuneSajuAd \uc2e4\ud328", e);
                }
            }
            dbHelper.setFlag(5163, 0);
        }
        if (dbHelper != null) {
            // Flag 5162 records the chosen side: 1 for the right side, 0 otherwise.
            dbHelper.setFlag(5162, who == 1 ? 1 : 0);
        }
        // 프로필(시간/성별/국가)을 선택된 대상의 열(…1 / …2)에 저장
        int cId = AppUtils.coupleId;
        // A list index takes priority, so a leftover countryCode or birthTzMin is ignored while
        // countryIndex is 0 or more; only -1 uses the free values.
        int countryTz = countryIndex >= 0 ? DateFormatter.countryTzMins[countryIndex] : birthTzMin;
        // This local shadows the field of the same name, and only the resolved value is written.
        String countryCode = countryIndex >= 0 ? DateFormatter.countryCodes[countryIndex] : this.countryCode;
        synchronized (dbHelper) {
            String suffix = who == 0 ? "1" : "2";
            try {
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                ContentValues values = new ContentValues();
                values.put("birthHour".concat(suffix), Integer.valueOf(birthHour));
                values.put("gender".concat(suffix), Integer.valueOf(gender));
                values.put("birthTzMin".concat(suffix), Integer.valueOf(countryTz));
                values.put("birthCountry".concat(suffix), countryCode);
                if (db.update("CoupleDate", values, "_id = ?", new String[]{String.valueOf(cId)}) <= 0) {
                    Log.e("FORTUNE", "setFortuneProfile \ub300\uc0c1 \ud589 \uc5c6\uc74c cId=" + cId);
                }
            } catch (Exception e) {
                Log.e("FORTUNE", "setFortuneProfile \uc2e4\ud328", e);
            }
        }
        if (dbHelper != null) dbHelper.setFlag(5161, 1);
        FortuneWidget.requestUpdate(this);
        finish();
    }

    /** 지정 대상(0=시작일, 1=종료일)의 출생 시간·성별·출생지 국가를 불러온다. */
    public final void loadProfile(int who) {
        // With no row loaded the fields keep their current values, so the KR default from onCreate
        // stays.
        if (fortune == null) return;
        // Side 0 reads selectedYear, selectedDay, startMinute and title; side 1 reads
        // selectedMonth, selectedIndex, endMinute and memo, and these are used as the birth hour,
        // gender, offset and country code.
        birthHour = who == 0 ? fortune.selectedYear : fortune.selectedMonth;
        gender = who == 0 ? fortune.selectedDay : fortune.selectedIndex;     // -1=모름, 0=F, 1=M
        int tzMin = who == 0 ? fortune.startMinute : fortune.endMinute;
        // Clears the country state so a value from the other side cannot carry over; countryIndex
        // stays -1 if nothing below matches, and birthTzMin then holds the stored offset.
        countryIndex = -1; birthTzMin = tzMin; countryCode = null;
        String code = who == 0 ? fortune.title : fortune.memo;
        if (code != null && code.length() > 0) {
            // '/'가 들어간 값은 목록 외 국가로 그대로 보관
            if (code.indexOf('/') >= 0) {
                countryCode = code;
                return;
            } else {
                // Only the first 68 list entries are scanned for an exact code match.
                for (int i = 0; i < 68; i++) {
                    if (code.equals(DateFormatter.countryCodes[i])) { countryIndex = i; break; }
                }
            }
        }
        // 코드로 찾지 못하면 오프셋이 같은 첫 국가를 쓴다
        if (countryIndex < 0) {
            // For example, an empty code with tzMin 540 picks the first entry whose offset is 540,
            // which may be a different country that shares that offset.
            for (int i = 0; i < 68; i++) {
                if (DateFormatter.countryTzMins[i] == tzMin) { countryIndex = i; break; }
            }
        }
    }

    /** 출생 시간 코드 -> 2시간 범위 라벨(0: 23~01, 1: 01~03, ...). */
    public static String formatHourRange(int code) {
        // Code 0 gives start 23 and end 1, so "23:00 ~ 01:00"; code 3 gives (23+6)%24 = 5 and end
        // 7, so "05:00 ~ 07:00".
        int start = (23 + code * 2) % 24;
        int end = (start + 2) % 24;
        return String.format(Locale.US, "%02d:00 ~ %02d:00", start, end);
    }

    /** 국가 목록 인덱스의 표시 이름. 지역 구분 코드('_' 포함, AK/HI)는 UTC 오프셋을 덧붙인다. */
    public static String countryName(int idx) {
        String code = DateFormatter.countryCodes[idx];
        int tz = DateFormatter.countryTzMins[idx];
        int us = code.indexOf('_');
        String cc;
        boolean isLocal;
        // A code with '_' after its first character keeps only the part before it as the region
        // for Locale, and AK and HI map to US; both cases get the offset suffix.
        if (us > 0) { cc = code.substring(0, us); isLocal = true; }
        else if ("AK".equals(code) || "HI".equals(code)) { cc = "US"; isLocal = true; }
        else { cc = code; isLocal = false; }
        String displayCountry = new Locale("", cc).getDisplayCountry();
        // If Locale gives no display name, the raw list code is shown instead.
        if (displayCountry == null || displayCountry.length() == 0) displayCountry = code;
        if (!isLocal) return displayCountry;
        String offset = app.ui.UiUtils.formatUtcOffset(tz);
        return displayCountry + " (" + offset + ")";
    }

    /** 대상(0=시작일, 1=종료일)의 날짜를 yyyyMMdd 숫자로 만들어 표시 문자열로 변환. */
    public final String formatBirthDate(int side) {
        if (fortune == null) return "-";
        Calendar c = (side == 0) ? fortune.startDate : fortune.endDate;
        // The month is 0-based in Calendar, so month index 2 and day 5 give year*10000 + 305.
        int d = c.get(Calendar.YEAR) * 10000 + (c.get(Calendar.MONTH) + 1) * 100 + c.get(Calendar.DAY_OF_MONTH);
        return TarotCard.formatDate(d);
    }

    /**
     * Switches the background and text color between the selected and unselected looks; a null
     * text leaves the current label unchanged.
     */
    public final void styleButton(int rid, String text, boolean selected) {
        TextView tv = findViewById(rid);
        tv.setBackgroundResource(selected ? R.drawable.round_bg_accent_soft : R.drawable.round_bg_sunk_line);
        tv.setTextColor(getColor(selected ? R.color.saju_ink : R.color.saju_ink2));
        if (text != null) tv.setText(text);
    }

    public final void refreshUi() {
        // Both side buttons always show their dates, and only the side matching whoSide is
        // highlighted.
        styleButton(R.id.introWhoLeft, formatBirthDate(0), whoSide == 0);
        styleButton(R.id.introWhoRight, formatBirthDate(1), whoSide == 1);

        styleButton(R.id.introGenderF, null, gender == 0);
        styleButton(R.id.introGenderM, null, gender == 1);
        // A gender of -1 highlights the skip button instead of F or M.
        styleButton(R.id.introGenderSkip, null, gender == -1);

        TextView countryBtn = findViewById(R.id.introCountryBtn);
        String countryText;
        if (countryIndex >= 0) {
            countryText = countryName(countryIndex);
        } else {
            // 목록 외 국가: 저장 값으로 국가 항목 이름을 찾고, 없으면 직접 입력 라벨
            CountryEntry entry = null;
            if (countryCode != null && countryCode.length() != 0) {
                // Looks the raw code up among UiUtils.getTimeZones entries; the label is that
                // entry's name, or the custom-country string when none matches, followed by
                // birthTzMin as a UTC offset.
                ArrayList list = UiUtils.getTimeZones();
                for (int i = 0; i < list.size(); i++) {
                    CountryEntry candidate = (CountryEntry) list.get(i);
                    if (candidate.code.equals(countryCode)) { entry = candidate; break; }
                }
            }
            countryText = (entry != null ? entry.name : getString(R.string.fortune_birth_country_custom))
                    + " (" + UiUtils.formatUtcOffset(birthTzMin) + ")";
        }
        countryBtn.setText(countryText);

        TextView hourBtn = findViewById(R.id.introHourBtn);
        hourBtn.setText(birthHour >= 0 ? formatHourRange(birthHour) : getString(R.string.fortune_hour_unknown));

        // 선택된 날짜가 절기일이면 안내 표시
        View termDayTv = findViewById(R.id.introTermDayTv);
        boolean termDay = false;
        if (fortune != null) {
            Calendar dc = (whoSide == 0) ? fortune.startDate : fortune.endDate;
            try {
                // Uses the same offset resolution as saveProfile. The notice is visible only when
                // the result's valid flag is true, and any exception leaves it hidden.
                termDay = DateFormatter.checkDate(dc.get(Calendar.YEAR), dc.get(Calendar.MONTH) + 1, dc.get(Calendar.DAY_OF_MONTH), birthHour, gender, countryIndex >= 0 ? DateFormatter.countryTzMins[countryIndex] : birthTzMin).valid;
            } catch (Exception e) { /*무시*/ }
        }
        termDayTv.setVisibility(termDay ? android.view.View.VISIBLE : android.view.View.GONE);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fortune_intro);
        AppUtils.applyRootBackground(this, findViewById(R.id.rootView), getResources().getColor(R.color.saju_bg));
        // The EDIT extra switches the title and shows the reset notice below; it defaults to
        // false.
        isEditMode = getIntent().getBooleanExtra("EDIT", false);

        dbHelper = new CoupleDatabase(this);
        fortune = dbHelper.getCoupleDate(AppUtils.coupleId);
        // 출생지 기본값: 국가 목록의 "KR"
        for (int i = 0; i < 68; i++) {
            // The default is set before loadProfile, which overwrites it whenever a row exists.
            if ("KR".equals(DateFormatter.countryCodes[i])) { countryIndex = i; break; }
        }
        whoSide = ColorHelper.getActiveSlot(dbHelper);
        loadProfile(whoSide);
        // Snapshots the values at entry, resolving the offset the same way saveProfile does.
        savedWho = whoSide; savedHour = birthHour; savedGender = gender; savedTzMin = countryIndex >= 0 ? DateFormatter.countryTzMins[countryIndex] : birthTzMin;

        if (isEditMode) {
            ((TextView) findViewById(R.id.introTitleTv)).setText(R.string.fortune_edit_profile);
            // 수정 진입 시 초기화 안내 표시
            findViewById(R.id.introResetNoticeTv).setVisibility(TextView.VISIBLE);
        }

        // Each control gets its own FortuneIntroClickListener with a distinct index from 0 to 8,
        // and each listener holds this activity.
        findViewById(R.id.introBackBtn).setOnClickListener(new FortuneIntroClickListener(this, 0));
        findViewById(R.id.introWhoLeft).setOnClickListener(new FortuneIntroClickListener(this, 1));
        findViewById(R.id.introWhoRight).setOnClickListener(new FortuneIntroClickListener(this, 2));
        findViewById(R.id.introGenderF).setOnClickListener(new FortuneIntroClickListener(this, 3));
        findViewById(R.id.introGenderM).setOnClickListener(new FortuneIntroClickListener(this, 4));
        findViewById(R.id.introGenderSkip).setOnClickListener(new FortuneIntroClickListener(this, 5));
        findViewById(R.id.introCountryBtn).setOnClickListener(new FortuneIntroClickListener(this, 6));
        findViewById(R.id.introHourBtn).setOnClickListener(new FortuneIntroClickListener(this, 7));
        findViewById(R.id.introStartBtn).setOnClickListener(new FortuneIntroClickListener(this, 8));

        // The first paint runs only after the row, the side and the profile have been loaded.
        refreshUi();
        new Handler(Looper.getMainLooper()).post(new b_2(14));
    }

    /**
     * Closes the helper opened in onCreate before the activity goes away.
     */
    @Override public final void onDestroy() { if (dbHelper != null) dbHelper.close(); super.onDestroy(); }
}
