package princ.lifestyle.CoupleWidget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.applovin.mediation.ads.MaxAdView;
import com.google.firebase.Timestamp;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import app.couple.ui.AppUtils;
import app.couple.ui.CoupleDatabase;

/**
 * The shared state and helpers of the DataMgr screens (the diary, love card, profile character and
 * legacy shared-space screens). Dates, texts, counters and the signed-in user come from AppUtils,
 * so these screens count and show them as the live screens do.
 */
public class PR {

    // ---------------------------------------------------------------------------------------------
    // The screens that hosted the DataMgr screens. Nothing in this version opens such a host, so
    // these stay null and the DataMgr screens take their path without one (DiaryViewActivity
    // closes, LoveCardActivity asks for no review, ProfileCharacterPopup tells no screen).
    // ---------------------------------------------------------------------------------------------

    public static MainHost mMainAct = null;
    public static SettingHost mSettingAct = null;
    public static TutorialHost mTutorialAct = null;

    /** The main screen of the DataMgr version: its couple row, its page adapter and its menu. */
    public abstract static class MainHost extends AppCompatActivity {
        public CoupleData mData;
        public RecyclerView.Adapter<?> mPagerAdapter;

        public abstract void checkBatteryOptimization();

        public abstract void runMenuBackUp(boolean bAuto);

        /** The story page's scroll: 0 at the top, 100 scrolled away; the add button shows at the top. */
        public int page2Y;
        public View floatingBtn;

        /** Shows the floating add button if it is hidden, else hides it. */
        public abstract void plusBtnAni();

        ProgressManager progressManager;

        /** Covers the screen with the loading overlay until hideProgress. */
        public void showProgress(String sMsg) {
            if (progressManager == null) {
                progressManager = new ProgressManager(this);
            }
            progressManager.show(sMsg);
        }

        public void hideProgress() {
            if (progressManager != null) {
                progressManager.hide();
            }
        }

        /** The anniversaries (the user's, repeating, special, milestones, birthdays) in nMonth (1..12) of nYear. */
        public ArrayList<aniversaryData> getCalendarList(int nYear, int nMonth) {
            ArrayList<aniversaryData> list = new ArrayList<>();
            if (mData == null) {
                return list;
            }
            for (aniversaryData data : new DataMgr(this).getAniversary(mData.dDate, true)) {
                if (data.dDate.get(Calendar.YEAR) == nYear && data.dDate.get(Calendar.MONTH) + 1 == nMonth) {
                    list.add(data);
                }
            }
            return list;
        }
    }

    /** The settings screen of the DataMgr version, told the profile character picked for a slot. */
    public interface SettingHost {
        void returnProfileCharacterOk(int nLocation, int nPos);
    }

    /** The tutorial of the DataMgr version, told the profile character picked for a slot. */
    public interface TutorialHost {
        void returnProfileCharacter(int nLocation, int nPos);
    }

    /** Opens the cloud backup from the main screen's menu; bAuto starts it at once. */
    public static void runMenuBackUp(boolean bAuto) {
        if (mMainAct != null) {
            mMainAct.runMenuBackUp(bAuto);
        }
    }

    // ---------------------------------------------------------------------------------------------
    // State the DataMgr screens hand each other.
    // ---------------------------------------------------------------------------------------------

    /** The diary list shown; screens that change a diary update it in place. */
    public static ArrayList<Diary> diaryList = null;
    /** The sticker of the day a diary screen was opened for, or null. */
    public static StickerItem mSelectSticker = null;
    /** The profile slot a picture or character is being picked for: 1 left, 2 right, 3 couple. */
    public static int mImgLocation = 1;
    /** The picture a diary screen picked, until its crop comes back. */
    public static Uri mImageCaptureUri2 = null;
    /** Whether the last restore failed to convert the diary dates. */
    public static boolean isDiaryError = false;
    /** Plays the love-card animations fewer times, for devices short of memory. */
    public static boolean isLowRAM = false;
    /** The switch and accent colour of the DataMgr screens (primary_pink). */
    public static int mThemeColor = Color.parseColor("#FF6F91");
    /** The couple document of the shared space the legacy shared-space screens read. */
    public static SCoupleDoc sCoupleDoc = null;

    /** Whether the main screen reloads when it comes back (a diary or card screen changed something). */
    public static void setIsMainUpate(boolean bUpdate) {
        AppUtils.setNeedsRefresh(bUpdate);
    }

    // ---------------------------------------------------------------------------------------------
    // Preferences ("couplewidget") and files.
    // ---------------------------------------------------------------------------------------------

    public static final String SHARED_NAME = AppUtils.PREFS;
    public static final String SHARED_REVIEW_CNT = "REVIEW_CNT";
    public static final String SHARED_STR_COUPLE_ID = AppUtils.COUPLE_ID_KEY;
    public static final String SHARED_STR_NICKNAME = AppUtils.NICKNAME_KEY;
    /** The prefix of the widget copies of the profile pictures in the files directory. */
    public static final String SPIC_FOLDER = "CoupleWidget";

    public static void setSharedString(Context context, String sKey, String sValue) {
        AppUtils.putSharedString(context, sKey, sValue);
    }

    // ---------------------------------------------------------------------------------------------
    // The shared space: the signed-in user, the link and the daily upload limit.
    // ---------------------------------------------------------------------------------------------

    /** Uploads, comments and likes a user may send in one day. */
    public static final int MAX_UPLOAD_COUNT = 100;

    public static String getUid() {
        return AppUtils.getCurrentUid();
    }

    public static boolean isConnectedCouple(boolean bUnused) {
        return AppUtils.isCoupleLinked(bUnused);
    }

    /** The name the user uid goes by in the couple. */
    public static String getSNickname(String uid) {
        return AppUtils.getDisplayName(uid);
    }

    public static int getUploadCnt(Context context) {
        return AppUtils.getDailyUploadCount(context);
    }

    /** Counts one more upload for today. */
    public static void setUploadCnt(Context context) {
        AppUtils.incrementDailyUploadCount(context);
    }

    // ---------------------------------------------------------------------------------------------
    // The MREC ads between the rows of the shared story lists: every tenth row holds one, taking
    // turns between the two views. Nothing in this version loads them, so no row shows one.
    // ---------------------------------------------------------------------------------------------

    public static final boolean IS_MREC_AD = true;
    public static MaxAdView mrecAdView1 = null;
    public static MaxAdView mrecAdView2 = null;

    public static boolean isLoadedMREC() {
        return mrecAdView1 != null && mrecAdView2 != null;
    }

    /** Whether the tens digit of nPos is odd, e.g. 10 to 19 and 30 to 39. */
    public static boolean isTensDigitOdd(int nPos) {
        return (nPos / 10) % 2 == 1;
    }

    /** Moves ad view nNum (1 or 2) into container. */
    public static void attachMRECAd(RelativeLayout container, int nNum) {
        MaxAdView adView = nNum == 1 ? mrecAdView1 : mrecAdView2;
        if (container == null || adView == null) {
            return;
        }
        if (adView.getParent() instanceof ViewGroup) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        container.removeAllViews();
        container.addView(adView);
    }

    // ---------------------------------------------------------------------------------------------
    // Dates. Dates are stored as yyyyMMdd.
    // ---------------------------------------------------------------------------------------------

    public static int getYYYYMMDDInt(Calendar cal) {
        return AppUtils.dateKey(cal);
    }

    public static String convertYYYYMMDD(Calendar cal) {
        return String.format(Locale.US, "%08d", AppUtils.dateKey(cal));
    }

    /** The day "yyyyMMdd" names, at midnight; text that is no date gives today. */
    public static Calendar getDateFromYYYYMMDDString(String sDate) {
        return AppUtils.parseDate(sDate == null ? "" : sDate);
    }

    public static Calendar timestampToCalendar(Timestamp timestamp) {
        return AppUtils.toCalendar(timestamp);
    }

    /** The date in the app's language, with the day of the week when bYoil is set. */
    public static String getDisplayYMDY(Context context, Calendar cal, boolean bYoil) {
        return AppUtils.formatDate(cal, bYoil);
    }

    /** The date of a diary: with the day of the week. */
    public static String getDisplayYMDYForDiary(Context context, Calendar cal) {
        return AppUtils.formatDate(cal, true);
    }

    /** The next day, from today on, that is cal's day after whole years; cal itself if it is still ahead. */
    public static Calendar getRepeatYearDate(Calendar cal) {
        return getRepeatMonthDate(cal, 12);
    }

    /** The next day, from today on, that is cal's day after a multiple of nMonths months. */
    public static Calendar getRepeatMonthDate(Calendar cal, int nMonths) {
        Calendar today = AppUtils.startOfDay(Calendar.getInstance());
        Calendar start = AppUtils.startOfDay(cal);
        Calendar next = (Calendar) start.clone();
        for (int step = 1; next.before(today); step++) {
            next = (Calendar) start.clone();
            next.add(Calendar.MONTH, step * nMonths);
        }
        return next;
    }

    /** Whether calCur is a monthly return of dDate: the same day of the month (the last day in shorter months), not before it. */
    public static boolean checkRepeatMonth(Calendar dDate, Calendar calCur) {
        if (AppUtils.startOfDay(calCur).before(AppUtils.startOfDay(dDate))) {
            return false;
        }
        int day = Math.min(dDate.get(Calendar.DAY_OF_MONTH), calCur.getActualMaximum(Calendar.DAY_OF_MONTH));
        return calCur.get(Calendar.DAY_OF_MONTH) == day;
    }

    /** The D-day label of an anniversary nPassDay days ago, e.g. "D+3". */
    public static String getPassedText(int nPassDay) {
        return AppUtils.formatElapsed(nPassDay);
    }

    /** The D-day label of an anniversary still ahead; nPassDay is negative, e.g. -3 gives "D-3". */
    public static String getRemainText(int nPassDay) {
        return AppUtils.formatRemaining(nPassDay);
    }

    public static String getDDayString() {
        return AppUtils.todayLabel();
    }

    /** What follows a number of days, e.g. " days" in "100 days". */
    public static String getDayString(Context context, int nDay) {
        return AppUtils.getDaySuffix(context, nDay);
    }

    /** What follows a number of years, e.g. " years" in "3 years". */
    public static String getYearString(Context context, int nYear) {
        return context.getString(nYear == 1 ? R.string.rest_year_suffix_one : R.string.rest_year_suffix);
    }

    /** The language the texts are chosen by, e.g. "ko", "zh-rTW". */
    public static String getNation() {
        return AppUtils.getLanguage();
    }

    // ---------------------------------------------------------------------------------------------
    // Views.
    // ---------------------------------------------------------------------------------------------

    /** The icon of a sticker id below 10000. */
    public static int getStikerResId(int nIconId) {
        return AppUtils.getIconStickerResource(nIconId);
    }

    /** An icon drawn over the sticker background (id minus 10000): the plain icon with bFull, else its line form. */
    public static int getIconResId(boolean bFull, int nIdx) {
        return bFull ? AppUtils.getIconRes(nIdx) : AppUtils.getFrameStickerResource(nIdx);
    }

    public static void setImageColorFilter(ImageView view, int nColor) {
        AppUtils.tintImage(view, nColor);
    }

    public static void setImageColorFilterDelete(ImageView view) {
        view.clearColorFilter();
    }

    /** Sets a view's size in dp. */
    public static void setViewWH(View view, int nWidth, int nHeight) {
        AppUtils.setViewSize(view, nWidth, nHeight);
    }

    /** Sets a view's height in dp. */
    public static void setViewHeight(View view, int nHeight) {
        AppUtils.setViewHeight(nHeight, view);
    }

    public static float dpToPx(Context context, float dp) {
        return AppUtils.dpToPx(context, dp);
    }

    /** Gives a dialog the app's rounded background. */
    public static void dialogRounded(Dialog dialog) {
        AppUtils.applyDefaultDialogBackground(dialog);
    }

    public static void finish(Activity activity) {
        AppUtils.finishWithFade(activity);
    }

    // ---------------------------------------------------------------------------------------------
    // Widgets and the status-bar notification.
    // ---------------------------------------------------------------------------------------------

    public static void updateWidget(Context context) {
        AppUtils.refreshWidgets(context);
    }

    /** Shows or takes away the ongoing D-day notification, as flag 28 says. */
    public static void barAlarm(Activity activity, DataMgr dataMgr) {
        AppUtils.showNotification(activity, new CoupleDatabase(activity));
    }

    // ---------------------------------------------------------------------------------------------
    // The diary list, the calendar page and the diary share.
    // ---------------------------------------------------------------------------------------------

    /** The stickers of the diary list (BabyDiaryListActivity), reloaded when it comes back. */
    public static ArrayList<StickerItem> stickerList = null;

    /** A titled message with an OK button. */
    public static void noticePopup(Activity activity, String sTitle, String sMsg) {
        AppUtils.showAlert(activity, sTitle, sMsg);
    }

    /** Opens the diary editor on a new entry for today. */
    public static void runAddLoveStory(Activity act) {
        Calendar c = Calendar.getInstance();
        Intent intent = new Intent(act, AddLoveStoryActivity.class);
        intent.putExtra("Year", c.get(Calendar.YEAR));
        intent.putExtra("Month", c.get(Calendar.MONTH));
        intent.putExtra("Day", c.get(Calendar.DAY_OF_MONTH));
        intent.putExtra("ID", 0);
        act.startActivity(intent);
        act.overridePendingTransition(android.R.anim.fade_in, R.anim.hold);
    }

    /** Whole months from cStart to cDay, a month counting once its day is reached. */
    public static int getMonths(Calendar cDay, Calendar cStart) {
        return AppUtils.monthsBetween(cDay, cStart);
    }

    /** The days from cStart plus nMonths months to cDay. */
    public static int getMonthDays(Calendar cDay, Calendar cStart, int nMonths) {
        return AppUtils.remainingDays(cDay, cStart, nMonths);
    }

    /** What follows a number of months, e.g. " months" in "3 months". */
    public static String getMonthString(Context context, int nMonth) {
        return context.getString(nMonth == 1 ? R.string.legacy_month_suffix_one : R.string.legacy_month_suffix);
    }

    /** Whether the story id is known to be in the couple's story already (shared or found in this run). */
    public static boolean isCacheStoryId(String sId) {
        return AppUtils.isUploaded(sId);
    }

    public static void addCacheStoryId(String sId) {
        AppUtils.markShared(sId);
    }

    /** 1 once the full-screen ad after a shared diary was seen today. */
    public static final String SHARED_ISTODAY_FULLAD_VIEWED = "ISTODAY_FULLAD_VIEWED";

    /** An int preference, 0 if unset; a key starting with "ISTODAY" holds today's value only. */
    public static int getSharedInt(Context context, String sKey) {
        SharedPreferences pref = AppUtils.prefs(context);
        if (sKey.startsWith("ISTODAY") && pref.getInt(sKey + "_DAY", 0) != AppUtils.todayKey()) {
            return 0;
        }
        return pref.getInt(sKey, 0);
    }

    public static void setSharedInt(Context context, String sKey, int nValue) {
        AppUtils.prefs(context).edit().putInt(sKey, nValue).putInt(sKey + "_DAY", AppUtils.todayKey()).apply();
    }
}
