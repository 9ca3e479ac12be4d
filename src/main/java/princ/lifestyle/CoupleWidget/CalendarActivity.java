/*
 * Draws and drives a six-week, 42-cell month grid inside a host view. sltDate holds the shown year
 * and month. setDate turns it into the start column and day count in iDate, setCalendarData loads
 * that month's diary entries, stickers, anniversaries and elapsed-day base into fields, and
 * drawCalendar paints every cell from that state, so the three must run in that order. Arrow
 * buttons, a year-month popup and vertical swipes all change month the same way, guarded by
 * isLoading. Tapping an in-month cell opens the diary entry for that day or a screen to add one.
 */
package princ.lifestyle.CoupleWidget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.safedk.android.utils.Logger;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import princ.utils.DPIUtil;

/**
 * A plain class, not an Android Activity. It keeps a host and an inflated view, wires listeners
 * onto that view's children in the constructor, and looks every cell view up again through
 * findViewById on mView each time it draws.
 */
public class CalendarActivity {

	/**
	 * getSelDay returns this marker for cells outside the shown month. Real day numbers start at
	 * 1, so -1 can never clash with one.
	 */
	private static final int INVALID_SEL = -1;
	/**
	 * These index iDate. I_SDAY holds the column of day 1 (0 for Sunday), I_CDAY the number of
	 * days in the month, and I_TODAY a copy of sltDate[2].
	 */
	private static final int I_SDAY		 = 0;
	private static final int I_CDAY		 = 1;
	private static final int I_TODAY	 = 2;

	/**
	 * today_cal is created once when the class is initialized. It is shared by all instances and
	 * is set to the current time each time checkToday runs.
	 */
	public static Calendar today_cal = Calendar.getInstance();

	/**
	 * These index sltDate in the month-step methods. sltDate[MONTH] is 0-based, like
	 * Calendar.MONTH.
	 */
	private static final int YEAR	  = 0;
	private static final int MONTH 	  = 1;
	
	/**
	 * The grid has six rows of seven cells. Six rows always suffice, because the last day lands at
	 * most at cell 6 + 31 - 1 = 36.
	 */
	private static final int SEL_MAX = 42;

	/**
	 * Two-digit labels for days 1 to 31, indexed by day minus one, so dayString[0] is day 1. The
	 * drawing code relies on every index it builds staying within 0..30.
	 */
	public static final  String dayString[] =
			{"01","02","03","04","05","06","07","08","09","10",
					"11","12","13","14","15","16","17","18","19","20",
					"21","22","23","24","25","26","27","28","29","30","31"};


	/**
	 * Memo view ids for the first 37 cells only, indexed by grid cell. Cells 37 to 41 never hold a
	 * day of the shown month (see SEL_MAX), so they need no memo view.
	 */
	public static final int[] selImageViewId = {
			R.id.TextView00, R.id.TextView01_1, R.id.TextView02_1, R.id.TextView03_1,
			R.id.TextView04_1, R.id.TextView05_1, R.id.TextView06_1, R.id.TextView07_1,
			R.id.TextView08, R.id.TextView09, R.id.TextView10,
			R.id.TextView11, R.id.TextView12, R.id.TextView13, R.id.TextView14,
			R.id.TextView15, R.id.TextView16, R.id.TextView17, R.id.TextView18,
			R.id.TextView19, R.id.TextView20, R.id.TextView21, R.id.TextView22,
			R.id.TextView23, R.id.TextView24, R.id.TextView25, R.id.TextView26,
			R.id.TextView27, R.id.TextView28, R.id.TextView29, R.id.TextView30,
			R.id.TextView31, R.id.TextView32, R.id.TextView33, R.id.TextView34,
			R.id.TextView35, R.id.TextView36
	};

	/**
	 * Day-number TextViews for all 42 cells in row-major order, Sunday first. Index i here is the
	 * same cell as index i in selLayoutId.
	 */
	public final static int[] selTextViewId = {
			R.id.selTextView1, R.id.selTextView2, R.id.selTextView3, R.id.selTextView4,
			R.id.selTextView5, R.id.selTextView6, R.id.selTextView7, R.id.selTextView8,
			R.id.selTextView9, R.id.selTextView10, R.id.selTextView11, R.id.selTextView12,
			R.id.selTextView13, R.id.selTextView14, R.id.selTextView15, R.id.selTextView16,
			R.id.selTextView17, R.id.selTextView18, R.id.selTextView19, R.id.selTextView20,
			R.id.selTextView21, R.id.selTextView22, R.id.selTextView23, R.id.selTextView24,
			R.id.selTextView25, R.id.selTextView26, R.id.selTextView27, R.id.selTextView28,
			R.id.selTextView29, R.id.selTextView30, R.id.selTextView31, R.id.selTextView32,
			R.id.selTextView33, R.id.selTextView34, R.id.selTextView35, R.id.selTextView36,
			R.id.selTextView37, R.id.selTextView38, R.id.selTextView39, R.id.selTextView40,
			R.id.selTextView41, R.id.selTextView42
	};

	/**
	 * One row per cell for the first 37 cells. [0] is the day-count or special-day label filled by
	 * setDayCal; [1] is the colour bar and [2] the anniversary label, both sized by
	 * setAnniversary.
	 */
	public final static int[][] selTextViewId2 = {
			{R.id.textView2,     R.id.textView3,    R.id.TextView07},
			{R.id.textView2_2,   R.id.textView3_2,  R.id.TextView07_2},
			{R.id.textView2_3,   R.id.textView3_3,  R.id.TextView07_3},
			{R.id.textView2_4,   R.id.textView3_4,  R.id.TextView07_4},
			{R.id.textView2_5,   R.id.textView3_5,  R.id.TextView07_5},
			{R.id.textView2_6,   R.id.textView3_6,  R.id.TextView07_6},
			{R.id.textView2_7,   R.id.textView3_7,  R.id.TextView07_7},
			{R.id.textView2_8,   R.id.textView3_8,  R.id.TextView07_8},
			{R.id.textView2_9,   R.id.textView3_9,  R.id.TextView07_9},
			{R.id.textView2_10,   R.id.textView3_10,  R.id.TextView07_10},
			{R.id.textView2_11,   R.id.textView3_11,  R.id.TextView07_11},
			{R.id.textView2_12,   R.id.textView3_12,  R.id.TextView07_12},
			{R.id.textView2_13,   R.id.textView3_13,  R.id.TextView07_13},
			{R.id.textView2_14,   R.id.textView3_14,  R.id.TextView07_14},
			{R.id.textView2_15,   R.id.textView3_15,  R.id.TextView07_15},
			{R.id.textView2_16,   R.id.textView3_16,  R.id.TextView07_16},
			{R.id.textView2_17,   R.id.textView3_17,  R.id.TextView07_17},
			{R.id.textView2_18,   R.id.textView3_18,  R.id.TextView07_18},
			{R.id.textView2_19,   R.id.textView3_19,  R.id.TextView07_19},
			{R.id.textView2_20,   R.id.textView3_20,  R.id.TextView07_20},
			{R.id.textView2_21,   R.id.textView3_21,  R.id.TextView07_21},
			{R.id.textView2_22,   R.id.textView3_22,  R.id.TextView07_22},
			{R.id.textView2_23,   R.id.textView3_23,  R.id.TextView07_23},
			{R.id.textView2_24,   R.id.textView3_24,  R.id.TextView07_24},
			{R.id.textView2_25,   R.id.textView3_25,  R.id.TextView07_25},
			{R.id.textView2_26,   R.id.textView3_26,  R.id.TextView07_26},
			{R.id.textView2_27,   R.id.textView3_27,  R.id.TextView07_27},
			{R.id.textView2_28,   R.id.textView3_28,  R.id.TextView07_28},
			{R.id.textView2_29,   R.id.textView3_29,  R.id.TextView07_29},
			{R.id.textView2_30,   R.id.textView3_30,  R.id.TextView07_30},
			{R.id.textView2_31,   R.id.textView3_31,  R.id.TextView07_31},
			{R.id.textView2_32,   R.id.textView3_32,  R.id.TextView07_32},
			{R.id.textView2_33,   R.id.textView3_33,  R.id.TextView07_33},
			{R.id.textView2_34,   R.id.textView3_34,  R.id.TextView07_34},
			{R.id.textView2_35,   R.id.textView3_35,  R.id.TextView07_35},
			{R.id.textView2_36,   R.id.textView3_36,  R.id.TextView07_36},
			{R.id.textView2_37,   R.id.textView3_37,  R.id.TextView07_37}
	};

	/**
	 * Sticker views per cell for the first 37 cells. The drawing code reads [1], the tinted
	 * background, and [2], the icon that setSticker fills.
	 */
	public final static int[][] selStickerId = {
			{R.id.stiker1, R.id.s_back1, R.id.s_icon1},{R.id.stiker2, R.id.s_back2, R.id.s_icon2},{R.id.stiker3, R.id.s_back3, R.id.s_icon3},{R.id.stiker4, R.id.s_back4, R.id.s_icon4},{R.id.stiker5, R.id.s_back5, R.id.s_icon5},{R.id.stiker6, R.id.s_back6, R.id.s_icon6},{R.id.stiker7, R.id.s_back7, R.id.s_icon7},{R.id.stiker8, R.id.s_back8, R.id.s_icon8},{R.id.stiker9, R.id.s_back9, R.id.s_icon9},
			{R.id.stiker10, R.id.s_back10, R.id.s_icon10},{R.id.stiker11, R.id.s_back11, R.id.s_icon11},{R.id.stiker12, R.id.s_back12, R.id.s_icon12},{R.id.stiker13, R.id.s_back13, R.id.s_icon13},{R.id.stiker14, R.id.s_back14, R.id.s_icon14},{R.id.stiker15, R.id.s_back15, R.id.s_icon15},{R.id.stiker16, R.id.s_back16, R.id.s_icon16},{R.id.stiker17, R.id.s_back17, R.id.s_icon17},{R.id.stiker18, R.id.s_back18, R.id.s_icon18},
			{R.id.stiker19, R.id.s_back19, R.id.s_icon19},{R.id.stiker20, R.id.s_back20, R.id.s_icon20},{R.id.stiker21, R.id.s_back21, R.id.s_icon21},{R.id.stiker22, R.id.s_back22, R.id.s_icon22},{R.id.stiker23, R.id.s_back23, R.id.s_icon23},{R.id.stiker24, R.id.s_back24, R.id.s_icon24},{R.id.stiker25, R.id.s_back25, R.id.s_icon25},{R.id.stiker26, R.id.s_back26, R.id.s_icon26},{R.id.stiker27, R.id.s_back27, R.id.s_icon27},
			{R.id.stiker28, R.id.s_back28, R.id.s_icon28},{R.id.stiker29, R.id.s_back29, R.id.s_icon29},{R.id.stiker30, R.id.s_back30, R.id.s_icon30},{R.id.stiker31, R.id.s_back31, R.id.s_icon31},{R.id.stiker32, R.id.s_back32, R.id.s_icon32},{R.id.stiker33, R.id.s_back33, R.id.s_icon33},{R.id.stiker34, R.id.s_back34, R.id.s_icon34},{R.id.stiker35, R.id.s_back35, R.id.s_icon35},{R.id.stiker36, R.id.s_back36, R.id.s_icon36},
			{R.id.stiker37, R.id.s_back37, R.id.s_icon37}
	};

	/**
	 * Clickable container of each of the 42 cells. setCalendarListener attaches both a click
	 * listener and a swipe listener to each one.
	 */
	public final static int[] selLayoutId = {
			R.id.selLayout1, R.id.selLayout2, R.id.selLayout3, R.id.selLayout4, R.id.selLayout5, R.id.selLayout6, R.id.selLayout7,
			R.id.selLayout8, R.id.selLayout9, R.id.selLayout10, R.id.selLayout11, R.id.selLayout12, R.id.selLayout13, R.id.selLayout14,
			R.id.selLayout15, R.id.selLayout16, R.id.selLayout17, R.id.selLayout18, R.id.selLayout19, R.id.selLayout20, R.id.selLayout21,
			R.id.selLayout22, R.id.selLayout23, R.id.selLayout24, R.id.selLayout25, R.id.selLayout26, R.id.selLayout27, R.id.selLayout28,
			R.id.selLayout29, R.id.selLayout30, R.id.selLayout31, R.id.selLayout32, R.id.selLayout33, R.id.selLayout34, R.id.selLayout35,
			R.id.selLayout36, R.id.selLayout37, R.id.selLayout38, R.id.selLayout39, R.id.selLayout40, R.id.selLayout41, R.id.selLayout42
	};


	/**
	 * The day-number TextView that currently carries the today highlight. The month-change paths
	 * clear its background before redrawing, because drawCalendar resets each cell's text and
	 * colour but not its background. Without that, the highlight would stay on the same grid
	 * position in another month.
	 */
	private TextView mTodayTextView = null;

	static private int nSelIdx;
	/**
	 * A scratch calendar. setDate, setCalendarData and onSelected each move it to the 1st of the
	 * shown month, and the year-month popup reads its year and month as the starting selection.
	 */
	private Calendar cur_cal = Calendar.getInstance();

	/**
	 * The selected date: [0] is the year, [1] the 0-based month, [2] the day of month. Only the
	 * constructor sets [2]; the month-change paths touch [0] and [1].
	 */
	int sltDate[] = new int[3];
	/**
	 * Layout of the shown month as computed by setDate, indexed by I_SDAY, I_CDAY and I_TODAY.
	 */
	int iDate[] = new int[3];
	/**
	 * These lists hold data for the shown month and are replaced on each setCalendarData. Lookups
	 * match a cell's day against DAY_OF_MONTH of each item's date, and the first match wins.
	 */
	ArrayList<Diary> mDataList = null;
	/**
	 * getPassDay for the 1st of the shown month, set by setCalendarData. setDayCal adds the day of
	 * month to it to get the count for any other day.
	 */
	int mPassDay = 0;
	ArrayList<aniversaryData> aniList = null;
	ArrayList<StickerItem> mStickerList = null;

	
	/**
	 * The default locale's language, read once per instance. It selects the holiday list, the
	 * special-day labels, the wording of the elapsed-time texts and the order of the header
	 * fields.
	 */
	Locale lo = Locale.getDefault();
	String languages = lo.getLanguage();
	String KOREAN = "ko";
	
	private int nCalendarMode = 0;
	private int m_nChildId = 0;

	/**
	 * Created in the constructor before the first load. setCalendarData, onSelected and setDayCal
	 * read stored flags and month data through it.
	 */
	DataMgr dataMgr = null;

	private TextView yearTextView = null;
	private TextView monthTextView = null;
	RelativeLayout cal_view = null;

	/**
	 * Sticker display option, read once in the constructor. Any value other than 0 lets
	 * drawCalendar call setSticker.
	 */
	int mStickerOn = 1;

	View mView = null;


	/**
	 * Y positions of the current touch gesture on a cell: starty comes from ACTION_DOWN, endy from
	 * the latest event.
	 */
	float starty = -1;
	float endy = -1;

	/**
	 * Built once by initAniver. Unlike the per-month lists, it spans several years and is matched
	 * on year, 1-based month and day.
	 */
	ArrayList<CalendarAniverData> mAniverList = null;
	
	/**
	 * True only while setCalendarData is loading. The input handlers return early while it is set.
	 */
	boolean isLoading = false;
	PR.MainHost mAct;

	/**
	 * Pixel sizes converted once and reused as LayoutParams heights: px15 for text rows, px10 for
	 * the anniversary bar, px40 for sticker views.
	 */
	int px15 = 0;
	int px10 = 0;
	int px24 = 0;
	int px40 = 0;

	/**
	 * Set once a touch gesture has moved far enough to count as a swipe, and reset on the next
	 * ACTION_DOWN. onSelected checks it, so a click delivered at the end of a swipe gesture does
	 * not open a diary screen.
	 */
	boolean bSwiped = false;

	CoupleData cData = new CoupleData();



	/**
	 * Wires the view and shows the current month, and the order matters. initAniver and the pixel
	 * sizes come before the first drawCalendar, which reads mAniverList and px15. dataMgr is
	 * created before setCalendarData, which loads through it. setCalendarData calls its callback
	 * synchronously, so the grid is drawn before setMonthText runs and before any listener exists.
	 */
	CalendarActivity(PR.MainHost act, View v) {
			mAct = act;
			mView  = v;
		setYoilText();
		initAniver();
		px15 = DPIUtil.getInstance().dp2px(15);
		px10 = DPIUtil.getInstance().dp2px(10);
		px24 = DPIUtil.getInstance().dp2px(30);
		px40 = DPIUtil.getInstance().dp2px(40);

		// Sets a white background on this view; drawCalendar repeats the same setting every time
		// it draws.
		TextView layout0 = (TextView) mView.findViewById(R.id.TextView1);
		layout0.setBackgroundColor(Color.parseColor("#ffffff"));
		
		Button btLeft = (Button) mView.findViewById(R.id.leftBtn);
		Button btRight = (Button) mView.findViewById(R.id.rightBtn);

		yearTextView = (TextView) mView.findViewById(R.id.textView1);
		monthTextView = (TextView) mView.findViewById(R.id.TextView01);
		cal_view = (RelativeLayout) mView.findViewById(R.id.cal_view);

		Button btYearMonth = (Button)mView.findViewById(R.id.button6);
		
		
		btYearMonth.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {

				if(isLoading)return;

				// The popup takes a 1-based month, while cur_cal and sltDate use 0-based months.
				// onResult converts back by subtracting one, so a pick of 3 becomes month index 2.
				new PRSelectMonthPopup(mAct, cur_cal.get(Calendar.YEAR), cur_cal.get(Calendar.MONTH) + 1, new PRSelectMonthPopup.OnPRSelectMonthListener() {
					@Override
					public void onResult(Dialog dialog, int year, int month) {
						if(isLoading)return;

						// This path moves cur_cal and sltDate to the picked month, recomputes
						// iDate with setDate, then loads and redraws. Unlike the arrow buttons, it
						// refreshes the header inside the load callback, so the header changes
						// only if the load actually ran.
						if (mTodayTextView != null) mTodayTextView.setBackgroundDrawable(null);
						cur_cal.set(Calendar.YEAR, year);
						cur_cal.set(Calendar.MONTH, month - 1);
						cur_cal.set(Calendar.DAY_OF_MONTH, 1);

						sltDate[0] = year;
						sltDate[1] = month - 1;
						setDate();
						setCalendarData(new OnLoadPageCallback() {
							@Override
							public void onLoaded(int page) {
								drawCalendar();
								setMonthText();
							}
						});
						// The dialog closes after the redraw. When isLoading makes onResult return
						// early, the dialog stays open.
						dialog.dismiss();
					}
				});
			}
		});

		/* 스티커 설정 */
		dataMgr = new DataMgr(mAct);
		// 1 is passed as the default, so stickers show unless the option has been stored as 0.
		mStickerOn = dataMgr.getFlagData(dataMgr.FLAG_OPTION_STICKER, 1);

		WindowManager wm = (WindowManager) mAct.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();

		/* 설정된 달력 불러오기 */
		sltDate[0] = cur_cal.get(Calendar.YEAR);
		// sltDate starts at the year, month and day of cur_cal, which holds the time of
		// construction. [2] keeps this day for the life of the object.
		sltDate[1] = cur_cal.get(Calendar.MONTH);
		sltDate[2] = cur_cal.get(Calendar.DAY_OF_MONTH);

		// setDate must run before the first load, so that iDate matches sltDate when drawCalendar
		// maps cells to days.
		setDate();
		setCalendarData(new OnLoadPageCallback() {
			@Override
			public void onLoaded(int page) {
				drawCalendar();
			}
		});
		setMonthText();

		// The cell listeners are attached once. They read iDate at click time, so they stay
		// correct as the month changes.
		setCalendarListener();

		/* 이전 달 이벤트 */
		btLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Ignored while a load runs. Otherwise it clears the today highlight, steps
				// sltDate back a month (setPreviousMonth also refreshes iDate), updates the
				// header, then loads and redraws.
				if(isLoading)return;

				if (mTodayTextView != null) mTodayTextView.setBackgroundDrawable(null);
				setPreviousMonth();
				setMonthText();
				setCalendarData(new OnLoadPageCallback() {
					@Override
					public void onLoaded(int page) {
						drawCalendar();
					}
				});
			}
		});

		/* 다음 달 이벤트 */
		btRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Mirror of the previous-month handler using setNextMonth; month 11 rolls over to
				// month 0 of the next year.
				if(isLoading)return;

				if (mTodayTextView != null) mTodayTextView.setBackgroundDrawable(null);
				setNextMonth();
				setMonthText();
				setCalendarData(new OnLoadPageCallback() {
					@Override
					public void onLoaded(int page) {
						drawCalendar();
					}
				});
			}
		});

	}

	/**
	 * Fills mAniverList with fixed entries holding year, 1-based month, day, a label or null, and
	 * a holiday flag; setDayCalAniversary reads them. The list is filled only when the language is
	 * Korean; otherwise it stays empty and no cell gets a label or holiday colour from it. Dates
	 * outside the listed years simply match nothing.
	 */
	private void initAniver(){
		mAniverList = new ArrayList<CalendarAniverData>();
		// languages is read when the object is created, so a later locale change does not refill
		// this list.
		if(languages.equals(KOREAN)) {
			CalendarAniverData cData2017120700 = new CalendarAniverData(2017, 12, 7, "대설", false);
			mAniverList.add(cData2017120700);
			CalendarAniverData cData2017122201 = new CalendarAniverData(2017, 12, 22, "동지", false);
			mAniverList.add(cData2017122201);
			CalendarAniverData cData2017122500 = new CalendarAniverData(2017, 12, 25, "성탄절", true);
			mAniverList.add(cData2017122500);
			CalendarAniverData cData2018010101 = new CalendarAniverData(2018, 1, 1, "새해 첫날", true);
			mAniverList.add(cData2018010101);
			CalendarAniverData cData2018020401 = new CalendarAniverData(2018, 2, 4, "입춘", false);
			mAniverList.add(cData2018020401);
			// An entry with a null label still colours the day number as a holiday.
			// setDayCalAniversary then returns false, so setDayCal goes on to show its own text
			// for that cell.
			CalendarAniverData cData2018021501 = new CalendarAniverData(2018, 2, 15, null, true); // 설날
			mAniverList.add(cData2018021501);
			CalendarAniverData cData2018021601 = new CalendarAniverData(2018, 2, 16, "설날", true);
			mAniverList.add(cData2018021601);
			CalendarAniverData cData2018021701 = new CalendarAniverData(2018, 2, 17, null, true); // 설날
			mAniverList.add(cData2018021701);
			CalendarAniverData cData2018021801 = new CalendarAniverData(2018, 2, 18, null, true); // 설날
			mAniverList.add(cData2018021801);
			CalendarAniverData cData2018030101 = new CalendarAniverData(2018, 3, 1, "삼일절", true);
			mAniverList.add(cData2018030101);
			CalendarAniverData cData2018030201 = new CalendarAniverData(2018, 3, 2, "대보름", false);
			mAniverList.add(cData2018030201);
			CalendarAniverData cData2018040501 = new CalendarAniverData(2018, 4, 5, "식목일", false);
			mAniverList.add(cData2018040501);
			CalendarAniverData cData2018050101 = new CalendarAniverData(2018, 5, 1, "근로자의날", false);
			mAniverList.add(cData2018050101);
			CalendarAniverData cData2018050501 = new CalendarAniverData(2018, 5, 5, "어린이날", true);
			mAniverList.add(cData2018050501);
			CalendarAniverData cData2018050701 = new CalendarAniverData(2018, 5, 7, "대체공휴일", true);
			mAniverList.add(cData2018050701);
			CalendarAniverData cData2018050801 = new CalendarAniverData(2018, 5, 8, "어버이날", false);
			mAniverList.add(cData2018050801);
			CalendarAniverData cData2018051001 = new CalendarAniverData(2018, 5, 10, "유권자의날", false);
			mAniverList.add(cData2018051001);
			CalendarAniverData cData2018051501 = new CalendarAniverData(2018, 5, 15, "스승의날", false);
			mAniverList.add(cData2018051501);
			CalendarAniverData cData2018052201 = new CalendarAniverData(2018, 5, 22, "석가탄신일", true);
			mAniverList.add(cData2018052201);
			CalendarAniverData cData2018060601 = new CalendarAniverData(2018, 6, 6, "현충일", true);
			mAniverList.add(cData2018060601);
			CalendarAniverData cData2018061301 = new CalendarAniverData(2018, 6, 13, "지방선거", true);
			mAniverList.add(cData2018061301);
			CalendarAniverData cData2018061801 = new CalendarAniverData(2018, 6, 18, "단오", false);
			mAniverList.add(cData2018061801);
			CalendarAniverData cData2018062501 = new CalendarAniverData(2018, 6, 25, "한국전쟁", false);
			mAniverList.add(cData2018062501);
			CalendarAniverData cData2018071701 = new CalendarAniverData(2018, 7, 17, "제헌절", false);
			mAniverList.add(cData2018071701);
			CalendarAniverData cData2018072701 = new CalendarAniverData(2018, 7, 27, "중복", false);
			mAniverList.add(cData2018072701);
			CalendarAniverData cData2018080701 = new CalendarAniverData(2018, 8, 7, "입추", false);
			mAniverList.add(cData2018080701);
			CalendarAniverData cData2018081501 = new CalendarAniverData(2018, 8, 15, "광복절", true);
			mAniverList.add(cData2018081501);
			CalendarAniverData cData2018081601 = new CalendarAniverData(2018, 8, 16, "말복", false);
			mAniverList.add(cData2018081601);
			CalendarAniverData cData2018092401 = new CalendarAniverData(2018, 9, 24, "추석", true);
			mAniverList.add(cData2018092401);
			CalendarAniverData cData2018092501 = new CalendarAniverData(2018, 9, 25, null, true); // 추석
			mAniverList.add(cData2018092501);
			CalendarAniverData cData2018092601 = new CalendarAniverData(2018, 9, 26, "대체공휴일", true);
			mAniverList.add(cData2018092601);
			CalendarAniverData cData2018100301 = new CalendarAniverData(2018, 10, 3, "개천절", true);
			mAniverList.add(cData2018100301);
			CalendarAniverData cData2018100901 = new CalendarAniverData(2018, 10, 9, "한글날", true);
			mAniverList.add(cData2018100901);
			CalendarAniverData cData2018110701 = new CalendarAniverData(2018, 11, 7, "입동", false);
			mAniverList.add(cData2018110701);
			CalendarAniverData cData2018120700 = new CalendarAniverData(2018, 12, 7, "대설", false);
			mAniverList.add(cData2018120700);
			CalendarAniverData cData2018122201 = new CalendarAniverData(2018, 12, 22, "동지", false);
			mAniverList.add(cData2018122201);
			CalendarAniverData cData2018122501 = new CalendarAniverData(2018, 12, 25, "성탄절", true);
			mAniverList.add(cData2018122501);
			CalendarAniverData cData2019010101 = new CalendarAniverData(2019, 1, 1, "새해 첫날", true);
			mAniverList.add(cData2019010101);
			CalendarAniverData cData2019020401 = new CalendarAniverData(2019, 2, 4, null, true); // 설날
			mAniverList.add(cData2019020401);
			CalendarAniverData cData2019020501 = new CalendarAniverData(2019, 2, 5, "설날", true);
			mAniverList.add(cData2019020501);
			CalendarAniverData cData2019020601 = new CalendarAniverData(2019, 2, 6, null, true); // 설날
			mAniverList.add(cData2019020601);
			CalendarAniverData cData2019030101 = new CalendarAniverData(2019, 3, 1, "삼일절", true);
			mAniverList.add(cData2019030101);
			CalendarAniverData cData2019030601 = new CalendarAniverData(2019, 3, 6, "조합장선거", false);
			mAniverList.add(cData2019030601);
			CalendarAniverData cData2019032101 = new CalendarAniverData(2019, 3, 21, "춘분", false);
			mAniverList.add(cData2019032101);
			CalendarAniverData cData2019040501 = new CalendarAniverData(2019, 4, 5, "식목일", false);
			mAniverList.add(cData2019040501);
			CalendarAniverData cData2019040601 = new CalendarAniverData(2019, 4, 6, "한식", false);
			mAniverList.add(cData2019040601);
			CalendarAniverData cData2019042001 = new CalendarAniverData(2019, 4, 20, "곡우", false);
			mAniverList.add(cData2019042001);
			CalendarAniverData cData2019050101 = new CalendarAniverData(2019, 5, 1, "근로자의날", false);
			mAniverList.add(cData2019050101);
			CalendarAniverData cData2019050501 = new CalendarAniverData(2019, 5, 5, "어린이날", true);
			mAniverList.add(cData2019050501);
			CalendarAniverData cData2019050601 = new CalendarAniverData(2019, 5, 6, "대체공휴일", true);
			mAniverList.add(cData2019050601);
			CalendarAniverData cData2019050801 = new CalendarAniverData(2019, 5, 8, "어버이날", false);
			mAniverList.add(cData2019050801);
			CalendarAniverData cData2019051001 = new CalendarAniverData(2019, 5, 10, "유권자의날", false);
			mAniverList.add(cData2019051001);
			CalendarAniverData cData2019051201 = new CalendarAniverData(2019, 5, 12, "부처님오신날", true);
			mAniverList.add(cData2019051201);
			CalendarAniverData cData2019051501 = new CalendarAniverData(2019, 5, 15, "스승의날", false);
			mAniverList.add(cData2019051501);
			CalendarAniverData cData2019052101 = new CalendarAniverData(2019, 5, 21, "소만", false);
			mAniverList.add(cData2019052101);
			CalendarAniverData cData2019060601 = new CalendarAniverData(2019, 6, 6, "현충일", true);
			mAniverList.add(cData2019060601);
			CalendarAniverData cData2019060701 = new CalendarAniverData(2019, 6, 7, "단오", false);
			mAniverList.add(cData2019060701);
			CalendarAniverData cData2019062501 = new CalendarAniverData(2019, 6, 25, "한국전쟁", false);
			mAniverList.add(cData2019062501);
			CalendarAniverData cData2019070701 = new CalendarAniverData(2019, 7, 7, "소서", false);
			mAniverList.add(cData2019070701);
			CalendarAniverData cData2019071701 = new CalendarAniverData(2019, 7, 17, "제헌절", false);
			mAniverList.add(cData2019071701);
			CalendarAniverData cData2019072301 = new CalendarAniverData(2019, 7, 23, "대서", false);
			mAniverList.add(cData2019072301);
			CalendarAniverData cData2019080801 = new CalendarAniverData(2019, 8, 8, "입추", false);
			mAniverList.add(cData2019080801);
			CalendarAniverData cData2019081501 = new CalendarAniverData(2019, 8, 15, "광복절", true);
			mAniverList.add(cData2019081501);
			CalendarAniverData cData2019082301 = new CalendarAniverData(2019, 8, 23, "처서", false);
			mAniverList.add(cData2019082301);
			CalendarAniverData cData2019090801 = new CalendarAniverData(2019, 9, 8, "백로", false);
			mAniverList.add(cData2019090801);
			CalendarAniverData cData2019091201 = new CalendarAniverData(2019, 9, 12, null, true);
			mAniverList.add(cData2019091201);
			CalendarAniverData cData2019091301 = new CalendarAniverData(2019, 9, 13, "추석", true);
			mAniverList.add(cData2019091301);
			CalendarAniverData cData2019091401 = new CalendarAniverData(2019, 9, 14, null, true);
			mAniverList.add(cData2019091401);
			CalendarAniverData cData2019092301 = new CalendarAniverData(2019, 9, 23, "추분", false);
			mAniverList.add(cData2019092301);
			CalendarAniverData cData2019100301 = new CalendarAniverData(2019, 10, 3, "개천절", true);
			mAniverList.add(cData2019100301);
			CalendarAniverData cData2019100801 = new CalendarAniverData(2019, 10, 8, "한로", false);
			mAniverList.add(cData2019100801);
			CalendarAniverData cData2019100901 = new CalendarAniverData(2019, 10, 9, "한글날", true);
			mAniverList.add(cData2019100901);
			CalendarAniverData cData2019102401 = new CalendarAniverData(2019, 10, 24, "상강", false);
			mAniverList.add(cData2019102401);
			CalendarAniverData cData2019110801 = new CalendarAniverData(2019, 11, 8, "입동", false);
			mAniverList.add(cData2019110801);
			CalendarAniverData cData2019112201 = new CalendarAniverData(2019, 11, 22, "소설", false);
			mAniverList.add(cData2019112201);
			CalendarAniverData cData2019120700 = new CalendarAniverData(2019, 12, 7, "대설", false);
			mAniverList.add(cData2019120700);
			CalendarAniverData cData2019122201 = new CalendarAniverData(2019, 12, 22, "동지", false);
			mAniverList.add(cData2019122201);
			CalendarAniverData cData2019122501 = new CalendarAniverData(2019, 12, 25, "성탄절", true);
			mAniverList.add(cData2019122501);
			CalendarAniverData cData2020010101 = new CalendarAniverData(2020, 1, 1, "새해 첫날", true);
			mAniverList.add(cData2020010101);
			CalendarAniverData cData2020012401 = new CalendarAniverData(2020, 1, 24, null, true);
			mAniverList.add(cData2020012401);
			CalendarAniverData cData2020012501 = new CalendarAniverData(2020, 1, 25, "설날", true);
			mAniverList.add(cData2020012501);
			CalendarAniverData cData2020012701 = new CalendarAniverData(2020, 1, 27, "대체 휴일", true);
			mAniverList.add(cData2020012701);
			CalendarAniverData cData2020030101 = new CalendarAniverData(2020, 3, 1, "삼일절", true);
			mAniverList.add(cData2020030101);
			CalendarAniverData cData2020041501 = new CalendarAniverData(2020, 4, 15, "21대총선", true);
			mAniverList.add(cData2020041501);
			CalendarAniverData cData2020043001 = new CalendarAniverData(2020, 4, 30, "석가탄신일", true);
			mAniverList.add(cData2020043001);
			CalendarAniverData cData2020050501 = new CalendarAniverData(2020, 5, 5, "어린이날", true);
			mAniverList.add(cData2020050501);
			CalendarAniverData cData2020060601 = new CalendarAniverData(2020, 6, 6, "현충일", true);
			mAniverList.add(cData2020060601);
			CalendarAniverData cData2020081501 = new CalendarAniverData(2020, 8, 15, "광복절", true);
			mAniverList.add(cData2020081501);
			CalendarAniverData cData2020093001 = new CalendarAniverData(2020, 9, 30, null, true);
			mAniverList.add(cData2020093001);
			CalendarAniverData cData2020100101 = new CalendarAniverData(2020, 10, 1, "추석", true);
			mAniverList.add(cData2020100101);
			CalendarAniverData cData2020100201 = new CalendarAniverData(2020, 10, 2, null, true);
			mAniverList.add(cData2020100201);
			CalendarAniverData cData2020100301 = new CalendarAniverData(2020, 10, 3, "개천절", true);
			mAniverList.add(cData2020100301);
			CalendarAniverData cData2020100901 = new CalendarAniverData(2020, 10, 9, "한글날", true);
			mAniverList.add(cData2020100901);
			CalendarAniverData cData2020122501 = new CalendarAniverData(2020, 12, 25, "성탄절", true);
			mAniverList.add(cData2020122501);
			CalendarAniverData cData2021010101 = new CalendarAniverData(2021, 1, 1, "새해 첫날", true);
			mAniverList.add(cData2021010101);
			CalendarAniverData cData2021021101 = new CalendarAniverData(2021, 2, 11, null, true);
			mAniverList.add(cData2021021101);
			CalendarAniverData cData2021021201 = new CalendarAniverData(2021, 2, 12, "설날", true);
			mAniverList.add(cData2021021201);
			CalendarAniverData cData2021021301 = new CalendarAniverData(2021, 2, 13, null, true);
			mAniverList.add(cData2021021301);
			CalendarAniverData cData2021030101 = new CalendarAniverData(2021, 3, 1, "삼일절", true);
			mAniverList.add(cData2021030101);
			CalendarAniverData cData2021050501 = new CalendarAniverData(2021, 5, 5, "어린이날", true);
			mAniverList.add(cData2021050501);
			CalendarAniverData cData2021051901 = new CalendarAniverData(2021, 5, 19, "석가탄신일", true);
			mAniverList.add(cData2021051901);
			CalendarAniverData cData2021060601 = new CalendarAniverData(2021, 6, 6, "현충일", true);
			mAniverList.add(cData2021060601);
			CalendarAniverData cData2021081501 = new CalendarAniverData(2021, 8, 15, "광복절", true);
			mAniverList.add(cData2021081501);
			CalendarAniverData cData2021092001 = new CalendarAniverData(2021, 9, 20, null, true);
			mAniverList.add(cData2021092001);
			CalendarAniverData cData2021092101 = new CalendarAniverData(2021, 9, 21, "추석", true);
			mAniverList.add(cData2021092101);
			CalendarAniverData cData2021092201 = new CalendarAniverData(2021, 9, 22, null, true);
			mAniverList.add(cData2021092201);
			CalendarAniverData cData2021100301 = new CalendarAniverData(2021, 10, 3, "개천절", true);
			mAniverList.add(cData2021100301);
			CalendarAniverData cData2021100901 = new CalendarAniverData(2021, 10, 9, "한글날", true);
			mAniverList.add(cData2021100901);
			CalendarAniverData cData2021122501 = new CalendarAniverData(2021, 12, 25, "성탄절", true);
			mAniverList.add(cData2021122501);
			CalendarAniverData cData2022010101 = new CalendarAniverData(2022, 1, 1, "새해 첫날", true);
			mAniverList.add(cData2022010101);
			CalendarAniverData cData2022013101 = new CalendarAniverData(2022, 1, 31, null, true); // 설날
			mAniverList.add(cData2022013101);
			CalendarAniverData cData2022020101 = new CalendarAniverData(2022, 2, 1, "설날", true);
			mAniverList.add(cData2022020101);
			CalendarAniverData cData2022020201 = new CalendarAniverData(2022, 2, 2, null, true);
			mAniverList.add(cData2022020201);
			CalendarAniverData cData2022030101 = new CalendarAniverData(2022, 3, 1, "삼일절", true);
			mAniverList.add(cData2022030101);
			CalendarAniverData cData2022050501 = new CalendarAniverData(2022, 5, 5, "어린이날", true);
			mAniverList.add(cData2022050501);
			CalendarAniverData cData2022050801 = new CalendarAniverData(2022, 5, 8, "석가탄신일", true);
			mAniverList.add(cData2022050801);
			CalendarAniverData cData2022060101 = new CalendarAniverData(2022, 6, 1, "지방선거", true);
			mAniverList.add(cData2022060101);
			CalendarAniverData cData2022060601 = new CalendarAniverData(2022, 6, 6, "현충일", true);
			mAniverList.add(cData2022060601);
			CalendarAniverData cData2022081501 = new CalendarAniverData(2022, 8, 15, "광복절", true);
			mAniverList.add(cData2022081501);
			CalendarAniverData cData2022090901 = new CalendarAniverData(2022, 9, 9, null, true);
			mAniverList.add(cData2022090901);
			CalendarAniverData cData2022091001 = new CalendarAniverData(2022, 9, 10, "추석", true);
			mAniverList.add(cData2022091001);
			CalendarAniverData cData2022100301 = new CalendarAniverData(2022, 10, 3, "개천절", true);
			mAniverList.add(cData2022100301);
			CalendarAniverData cData2022100901 = new CalendarAniverData(2022, 10, 9, "한글날", true);
			mAniverList.add(cData2022100901);
			CalendarAniverData cData2022122501 = new CalendarAniverData(2022, 12, 25, "성탄절", true);
			mAniverList.add(cData2022122501);
			CalendarAniverData cData2023010101 = new CalendarAniverData(2023, 1, 1, "새해 첫날", true);
			mAniverList.add(cData2023010101);
			CalendarAniverData cData2023012101 = new CalendarAniverData(2023, 1, 21, null, true);
			mAniverList.add(cData2023012101);
			CalendarAniverData cData2023012201 = new CalendarAniverData(2023, 1, 22, "설날", true);
			mAniverList.add(cData2023012201);
			CalendarAniverData cData2023012301 = new CalendarAniverData(2023, 1, 23, null, true);
			mAniverList.add(cData2023012301);
			CalendarAniverData cData2023030101 = new CalendarAniverData(2023, 3, 1, "삼일절", true);
			mAniverList.add(cData2023030101);
			CalendarAniverData cData2023050501 = new CalendarAniverData(2023, 5, 5, "어린이날", true);
			mAniverList.add(cData2023050501);
			CalendarAniverData cData2023052701 = new CalendarAniverData(2023, 5, 27, "석가탄신일", true);
			mAniverList.add(cData2023052701);
			CalendarAniverData cData2023060601 = new CalendarAniverData(2023, 6, 6, "현충일", true);
			mAniverList.add(cData2023060601);
			CalendarAniverData cData2023081501 = new CalendarAniverData(2023, 8, 15, "광복절", true);
			mAniverList.add(cData2023081501);
			CalendarAniverData cData2023092801 = new CalendarAniverData(2023, 9, 28, null, true);
			mAniverList.add(cData2023092801);
			CalendarAniverData cData2023092901 = new CalendarAniverData(2023, 9, 29, "추석", true);
			mAniverList.add(cData2023092901);
			CalendarAniverData cData2023093001 = new CalendarAniverData(2023, 9, 30, null, true);
			mAniverList.add(cData2023093001);
			CalendarAniverData cData2023100301 = new CalendarAniverData(2023, 10, 3, "개천절", true);
			mAniverList.add(cData2023100301);
			CalendarAniverData cData2023100901 = new CalendarAniverData(2023, 10, 9, "한글날", true);
			mAniverList.add(cData2023100901);
			CalendarAniverData cData2023122501 = new CalendarAniverData(2023, 12, 25, "성탄절", true);
			mAniverList.add(cData2023122501);
			CalendarAniverData cData2024010101 = new CalendarAniverData(2024, 1, 1, "새해 첫날", true);
			mAniverList.add(cData2024010101);
			CalendarAniverData cData2024020901 = new CalendarAniverData(2024, 2, 9, null, true);
			mAniverList.add(cData2024020901);
			CalendarAniverData cData2024021001 = new CalendarAniverData(2024, 2, 10, "설날", true);
			mAniverList.add(cData2024021001);
			CalendarAniverData cData2024030101 = new CalendarAniverData(2024, 3, 1, "삼일절", true);
			mAniverList.add(cData2024030101);
			CalendarAniverData cData2024041001 = new CalendarAniverData(2024, 4, 10, "국회선거", true);
			mAniverList.add(cData2024041001);
			CalendarAniverData cData2024050501 = new CalendarAniverData(2024, 5, 5, "어린이날", true);
			mAniverList.add(cData2024050501);
			CalendarAniverData cData2024051501 = new CalendarAniverData(2024, 5, 15, "석가탄신일", true);
			mAniverList.add(cData2024051501);
			CalendarAniverData cData2024060601= new CalendarAniverData(2024, 6, 6, "현충일", true);
			mAniverList.add(cData2024060601);
			CalendarAniverData cData2024081501 = new CalendarAniverData(2024, 8, 15, "광복절", true);
			mAniverList.add(cData2024081501);
			CalendarAniverData cData2024091601 = new CalendarAniverData(2024, 9, 16, null, true);
			mAniverList.add(cData2024091601);
			CalendarAniverData cData2024091701 = new CalendarAniverData(2024, 9, 17, "추석", true);
			mAniverList.add(cData2024091701);
			CalendarAniverData cData2024091801 = new CalendarAniverData(2024, 9, 18, null, true);
			mAniverList.add(cData2024091801);
			CalendarAniverData cData2024100301 = new CalendarAniverData(2024, 10, 3, "개천절", true);
			mAniverList.add(cData2024100301);
			CalendarAniverData cData2024100901 = new CalendarAniverData(2024, 10, 9, "한글날", true);
			mAniverList.add(cData2024100901);
			CalendarAniverData cData2024122501 = new CalendarAniverData(2024, 12, 25, "성탄절", true);
			mAniverList.add(cData2024122501);
			CalendarAniverData cData2025010101 = new CalendarAniverData(2025, 1, 1, "새해 첫날", true);
			mAniverList.add(cData2025010101);
			CalendarAniverData cData2025012801 = new CalendarAniverData(2025, 1, 28, null, true);
			mAniverList.add(cData2025012801);
			CalendarAniverData cData2025012901 = new CalendarAniverData(2025, 1, 29, "설날", true);
			mAniverList.add(cData2025012901);
			CalendarAniverData cData2025013001 = new CalendarAniverData(2025, 1, 30, null, true);
			mAniverList.add(cData2025013001);
			CalendarAniverData cData2025030101 = new CalendarAniverData(2025, 3, 1, "삼일절", true);
			mAniverList.add(cData2025030101);
			CalendarAniverData cData2025050501 = new CalendarAniverData(2025, 5, 5, "어린이날", true);
			mAniverList.add(cData2025050501);
			CalendarAniverData cData2025060601= new CalendarAniverData(2025, 6, 6, "현충일", true);
			mAniverList.add(cData2025060601);
			CalendarAniverData cData2025081501 = new CalendarAniverData(2025, 8, 15, "광복절", true);
			mAniverList.add(cData2025081501);
			CalendarAniverData cData2025100301 = new CalendarAniverData(2025, 10, 3, "개천절", true);
			mAniverList.add(cData2025100301);
			CalendarAniverData cData2025100601 = new CalendarAniverData(2025, 10, 6, "추석", true);
			mAniverList.add(cData2025100601);
			CalendarAniverData cData2025100701 = new CalendarAniverData(2025, 10, 7, null, true);
			mAniverList.add(cData2025100701);
			CalendarAniverData cData2025100901 = new CalendarAniverData(2025, 10, 9, "한글날", true);
			mAniverList.add(cData2025100901);
			CalendarAniverData cData2025122501 = new CalendarAniverData(2025, 12, 25, "성탄절", true);
			mAniverList.add(cData2025122501);
			CalendarAniverData cData2026010101 = new CalendarAniverData(2026, 1, 1, "새해 첫날", true);
			mAniverList.add(cData2026010101);
			CalendarAniverData cData2026021601 = new CalendarAniverData(2026, 2, 16, null, true);
			mAniverList.add(cData2026021601);
			CalendarAniverData cData2026021701 = new CalendarAniverData(2026, 2, 17, "설날", true);
			mAniverList.add(cData2026021701);
			CalendarAniverData cData2026021801 = new CalendarAniverData(2026, 2, 18, null, true);
			mAniverList.add(cData2026021801);
			CalendarAniverData cData2026030101 = new CalendarAniverData(2026, 3, 1, "삼일절", true);
			mAniverList.add(cData2026030101);
			CalendarAniverData cData2026050501 = new CalendarAniverData(2026, 5, 5, "어린이날", true);
			mAniverList.add(cData2026050501);
			CalendarAniverData cData2026060601= new CalendarAniverData(2026, 6, 6, "현충일", true);
			mAniverList.add(cData2026060601);
			CalendarAniverData cData2026081501 = new CalendarAniverData(2026, 8, 15, "광복절", true);
			mAniverList.add(cData2026081501);
			CalendarAniverData cData2026092401 = new CalendarAniverData(2026, 9, 24, null, true);
			mAniverList.add(cData2026092401);
			CalendarAniverData cData2026092501 = new CalendarAniverData(2026, 9, 25, "추석", true);
			mAniverList.add(cData2026092501);
			CalendarAniverData cData2026092601 = new CalendarAniverData(2026, 9, 26, null, true);
			mAniverList.add(cData2026092601);
			CalendarAniverData cData2026100301 = new CalendarAniverData(2026, 10, 3, "개천절", true);
			mAniverList.add(cData2026100301);
			CalendarAniverData cData2026100901 = new CalendarAniverData(2026, 10, 9, "한글날", true);
			mAniverList.add(cData2026100901);
			CalendarAniverData cData2026122501 = new CalendarAniverData(2026, 12, 25, "성탄절", true);
			mAniverList.add(cData2026122501);
			CalendarAniverData cData2027010101 = new CalendarAniverData(2027, 1, 1, "새해 첫날", true);
			mAniverList.add(cData2027010101);
			CalendarAniverData cData2027020601 = new CalendarAniverData(2027, 2, 6, null, true);
			mAniverList.add(cData2027020601);
			CalendarAniverData cData2027020701 = new CalendarAniverData(2027, 2, 7, "설날", true);
			mAniverList.add(cData2027020701);
			CalendarAniverData cData2027020801 = new CalendarAniverData(2027, 2, 8, null, true);
			mAniverList.add(cData2027020801);
			CalendarAniverData cData2027030101 = new CalendarAniverData(2027, 3, 1, "삼일절", true);
			mAniverList.add(cData2027030101);
			CalendarAniverData cData2027050501 = new CalendarAniverData(2027, 5, 5, "어린이날", true);
			mAniverList.add(cData2027050501);
			CalendarAniverData cData2027051301 = new CalendarAniverData(2027, 5, 13, "석가탄신일", true);
			mAniverList.add(cData2027051301);
			CalendarAniverData cData2027060601= new CalendarAniverData(2027, 6, 6, "현충일", true);
			mAniverList.add(cData2027060601);
			CalendarAniverData cData2027081501 = new CalendarAniverData(2027, 8, 15, "광복절", true);
			mAniverList.add(cData2027081501);
			CalendarAniverData cData2027091401 = new CalendarAniverData(2027, 9, 14, null, true);
			mAniverList.add(cData2027091401);
			CalendarAniverData cData2027091501 = new CalendarAniverData(2027, 9, 15, "추석", true);
			mAniverList.add(cData2027091501);
			CalendarAniverData cData2027091601 = new CalendarAniverData(2027, 9, 16, null, true);
			mAniverList.add(cData2027091601);
			CalendarAniverData cData2027100301 = new CalendarAniverData(2027, 10, 3, "개천절", true);
			mAniverList.add(cData2027100301);
			CalendarAniverData cData2027100901 = new CalendarAniverData(2027, 10, 9, "한글날", true);
			mAniverList.add(cData2027100901);
			CalendarAniverData cData2027122501 = new CalendarAniverData(2027, 12, 25, "성탄절", true);
			mAniverList.add(cData2027122501);
			CalendarAniverData cData2028010101 = new CalendarAniverData(2028, 1, 1, "새해 첫날", true);
			mAniverList.add(cData2028010101);
			CalendarAniverData cData2028012601 = new CalendarAniverData(2028, 1, 26, null, true);
			mAniverList.add(cData2028012601);
			CalendarAniverData cData2028012701 = new CalendarAniverData(2028, 1, 27, "설날", true);
			mAniverList.add(cData2028012701);
			CalendarAniverData cData2028012801 = new CalendarAniverData(2028, 1, 28, null, true);
			mAniverList.add(cData2028012801);
			CalendarAniverData cData2028030101 = new CalendarAniverData(2028, 3, 1, "삼일절", true);
			mAniverList.add(cData2028030101);
			CalendarAniverData cData2028050201 = new CalendarAniverData(2028, 5, 2, "석가탄신일", true);
			mAniverList.add(cData2028050201);
			CalendarAniverData cData2028050501 = new CalendarAniverData(2028, 5, 5, "어린이날", true);
			mAniverList.add(cData2028050501);
			CalendarAniverData cData2028060601= new CalendarAniverData(2028, 6, 6, "현충일", true);
			mAniverList.add(cData2028060601);
			CalendarAniverData cData2028081501 = new CalendarAniverData(2028, 8, 15, "광복절", true);
			mAniverList.add(cData2028081501);
			CalendarAniverData cData2028100201 = new CalendarAniverData(2028, 10, 2, null, true);
			mAniverList.add(cData2028100201);
			CalendarAniverData cData2028100301 = new CalendarAniverData(2028, 10, 3, "추석", true);
			mAniverList.add(cData2028100301);
			CalendarAniverData cData2028100401 = new CalendarAniverData(2028, 10, 4, null, true);
			mAniverList.add(cData2028100401);
			CalendarAniverData cData2028100901 = new CalendarAniverData(2028, 10, 9, "한글날", true);
			mAniverList.add(cData2028100901);
			CalendarAniverData cData2028122501 = new CalendarAniverData(2028, 12, 25, "성탄절", true);
			mAniverList.add(cData2028122501);
			CalendarAniverData cData2029010101 = new CalendarAniverData(2029, 1, 1, "새해 첫날", true);
			mAniverList.add(cData2029010101);
			CalendarAniverData cData2029011201 = new CalendarAniverData(2029, 1, 12, null, true);
			mAniverList.add(cData2029011201);
			CalendarAniverData cData2029011301 = new CalendarAniverData(2029, 1, 13, "설날", true);
			mAniverList.add(cData2029011301);
			CalendarAniverData cData2029011401 = new CalendarAniverData(2029, 1, 14, null, true);
			mAniverList.add(cData2029011401);
			CalendarAniverData cData2029030101 = new CalendarAniverData(2029, 3, 1, "삼일절", true);
			mAniverList.add(cData2029030101);
			CalendarAniverData cData2029050501 = new CalendarAniverData(2029, 5, 5, "어린이날", true);
			mAniverList.add(cData2029050501);
			CalendarAniverData cData2029060601= new CalendarAniverData(2029, 6, 6, "현충일", true);
			mAniverList.add(cData2029060601);
			CalendarAniverData cData2029081501 = new CalendarAniverData(2029, 8, 15, "광복절", true);
			mAniverList.add(cData2029081501);
			CalendarAniverData cData2029092101 = new CalendarAniverData(2029, 9, 21, null, true);
			mAniverList.add(cData2029092101);
			CalendarAniverData cData2029092201 = new CalendarAniverData(2029, 9, 22, "추석", true);
			mAniverList.add(cData2029092201);
			CalendarAniverData cData2029100301 = new CalendarAniverData(2029, 10, 3, "개천절", true);
			mAniverList.add(cData2029100301);
			CalendarAniverData cData2029100901 = new CalendarAniverData(2029, 10, 9, "한글날", true);
			mAniverList.add(cData2029100901);
			CalendarAniverData cData2029122501 = new CalendarAniverData(2029, 12, 25, "성탄절", true);
			mAniverList.add(cData2029122501);
			CalendarAniverData cData2030010101 = new CalendarAniverData(2030, 1, 1, "새해 첫날", true);
			mAniverList.add(cData2030010101);
			CalendarAniverData cData2030020201 = new CalendarAniverData(2030, 2, 2, null, true);
			mAniverList.add(cData2030020201);
			CalendarAniverData cData2030020301 = new CalendarAniverData(2030, 2, 3, "설날", true);
			mAniverList.add(cData2030020301);
			CalendarAniverData cData2030020401 = new CalendarAniverData(2030, 2, 4, null, true);
			mAniverList.add(cData2030020401);
			CalendarAniverData cData2030030101 = new CalendarAniverData(2030, 3, 1, "삼일절", true);
			mAniverList.add(cData2030030101);
			CalendarAniverData cData2030050501 = new CalendarAniverData(2030, 5, 5, "어린이날", true);
			mAniverList.add(cData2030050501);
			CalendarAniverData cData2030050901 = new CalendarAniverData(2030, 5, 9, "석가탄신일", true);
			mAniverList.add(cData2030050901);
			CalendarAniverData cData2030060601= new CalendarAniverData(2030, 6, 6, "현충일", true);
			mAniverList.add(cData2030060601);
			CalendarAniverData cData2030081501 = new CalendarAniverData(2030, 8, 15, "광복절", true);
			mAniverList.add(cData2030081501);
			CalendarAniverData cData2030091101 = new CalendarAniverData(2030, 9, 11, null, true);
			mAniverList.add(cData2030091101);
			CalendarAniverData cData2030091201 = new CalendarAniverData(2030, 9, 12, "추석", true);
			mAniverList.add(cData2030091201);
			CalendarAniverData cData2030091301 = new CalendarAniverData(2030, 9, 13, null, true);
			mAniverList.add(cData2030091301);
			CalendarAniverData cData2030100301 = new CalendarAniverData(2030, 10, 3, "개천절", true);
			mAniverList.add(cData2030100301);
			CalendarAniverData cData2030100901 = new CalendarAniverData(2030, 10, 9, "한글날", true);
			mAniverList.add(cData2030100901);
			CalendarAniverData cData2030122501 = new CalendarAniverData(2030, 12, 25, "성탄절", true);
			mAniverList.add(cData2030122501);
		}
	}

	/**
	 * Scans mAniverList for the first entry with the given year, 1-based month and day. It returns
	 * true only if that entry has a label, which it writes into sDay at px15 height: red for
	 * holidays, grey otherwise. A holiday entry also turns the day number tv red, labelled or not.
	 * One draw can scan the list up to 31 times, once per in-month cell.
	 */
	private Boolean setDayCalAniversary(TextView sDay, int nYear, int nMonth, int nDay, TextView tv){
		Boolean bRet = false;
		for(int i=0; i<mAniverList.size(); i++){
			CalendarAniverData cData = mAniverList.get(i);
			if(nYear== cData.year && nMonth== cData.month && nDay == cData.day){
				if(cData.sDes != null) {
					sDay.setText(cData.sDes);
					ViewGroup.LayoutParams params = sDay.getLayoutParams();
					params.height = px15;
					sDay.setLayoutParams(params);

					if(cData.bHoliday)sDay.setTextColor(Color.parseColor("#ec5564"));
					else sDay.setTextColor(Color.parseColor("#757575"));
					bRet = true;
				}
				if(cData.bHoliday){
					tv.setTextColor(Color.parseColor("#f65d68"));
				}
				break;
			}
		}
		return bRet;
	}




	/**
	 * Public entry that reloads the shown month and redraws it without changing sltDate or the
	 * header. It does nothing while a load is already running.
	 */
	public void refreshData(){
		setCalendarData(new OnLoadPageCallback() {
			@Override
			public void onLoaded(int page) {
				drawCalendar();
			}
		});
	}



	/**
	 * Loads all per-month data for sltDate into fields, then calls the callback. The load is
	 * synchronous, so isLoading is true only inside this call. If mAct is null or a load is
	 * running, it returns without calling the callback, and the caller's redraw does not happen.
	 */
	private void setCalendarData(OnLoadPageCallback callback){
		if (mAct == null)return;
		if (isLoading)return;
		isLoading = true;
		// cur_cal is set to day 1 because the DataMgr queries and mPassDay are taken from it, and
		// setDayCal later adds the day of month to that base.
		cur_cal.set(sltDate[0], sltDate[1], 1);
		mDataList = dataMgr.getDiaryData(cur_cal);
		mStickerList = dataMgr.getStickerData(cur_cal);
		// getPassDay expects a 1-based month, hence MONTH + 1.
		mPassDay = getPassDay(cur_cal.get(Calendar.YEAR),cur_cal.get(Calendar.MONTH)+1,cur_cal.get(Calendar.DAY_OF_MONTH));
		aniList = mAct.getCalendarList(cur_cal.get(Calendar.YEAR), cur_cal.get(Calendar.MONTH)+1);
		// The flag is cleared before the callback, so the redraw is not blocked by the guard it
		// passes through.
		isLoading = false;
		if(callback!=null)callback.onLoaded(0);

	}

	/**
	 * Handles a tap on a cell that getSelDay has already mapped to a day, 1..31. It returns at
	 * once when PR.mMainAct is null, because the elapsed-time text reads its start date. It does
	 * nothing after a swipe. Otherwise it stores the day's sticker in PR.mSelectSticker, builds
	 * the elapsed-time text, and opens either the viewer for that day's diary entry or the add
	 * screen.
	 */
	private void onSelected(int sel_pos){
		boolean bFound = false;

		if (PR.mMainAct == null)return;
		// bSwiped stays set until the next ACTION_DOWN, so a click that ends a swipe gesture is
		// ignored here.
		if(bSwiped);
		else {
			cur_cal.set(sltDate[0], sltDate[1], 1);

			int year = sltDate[0];
			int month = sltDate[1];
			int i = 0;
			StickerItem sItem = null;
			// sItem stays null when no sticker falls on sel_pos. That null is stored too,
			// replacing any earlier selection.
			for (i = 0; i < mStickerList.size(); i++) {
				sItem = mStickerList.get(i);
				if (sel_pos == sItem.dDate.get(Calendar.DAY_OF_MONTH)) {
					break;
				}
				sItem = null;
			}
			PR.mSelectSticker = sItem;

			SharedPreferences pref = mAct.getSharedPreferences("babywidget", mAct.MODE_PRIVATE);
			// CalMethod defaults to 1 when unset. The value 1 takes the branch that calls
			// PR.getMonths and PR.getMonthDays; any other value takes the fixed 30-day split
			// below.
			int nCalMethod = pref.getInt("CalMethod", 1);
			// This is the count for the tapped date itself, so no day of month is added as
			// setDayCal does. With the zero-day flag it drops by one, the same shift setDayCal
			// applies.
			int nPassDiDay = getPassDay(cur_cal.get(Calendar.YEAR), cur_cal.get(Calendar.MONTH) + 1, sel_pos);

			if (dataMgr.getFlagData(dataMgr.FLAG_START_ZERO_DAY_ON, 0) == 1) {
				nPassDiDay = nPassDiDay - 1;
			}

			String sMonth = "";
			// If the start date is on or after the tapped day, the count is 0 or less and sMonth
			// stays empty.
			if (nPassDiDay > 0) {
				if (nCalMethod == 1) {
					Calendar selectedDay = Calendar.getInstance();
					Calendar startDay = Calendar.getInstance();
					selectedDay.set(year, month, sel_pos);
					startDay.set(PR.mMainAct.mData.dDate.get(Calendar.YEAR), PR.mMainAct.mData.dDate.get(Calendar.MONTH), PR.mMainAct.mData.dDate.get(Calendar.DAY_OF_MONTH));
					// When months is 0, the day part is the whole count. Otherwise PR.getMonthDays
					// supplies the day part from a second calendar set to the same start date.
					int months =PR.getMonths(selectedDay, startDay);
					int day = nPassDiDay;

					Calendar startDayCopy = Calendar.getInstance();
					startDayCopy.set(PR.mMainAct.mData.dDate.get(Calendar.YEAR), PR.mMainAct.mData.dDate.get(Calendar.MONTH), PR.mMainAct.mData.dDate.get(Calendar.DAY_OF_MONTH));

					if(months!=0)day = PR.getMonthDays(selectedDay, startDayCopy, months);

					if (day==0)sMonth = ""+months + PR.getMonthString(mAct,months);
					else {
						// Korean, Japanese and Chinese get both a month part and a day part; other
						// languages get the month part only.
						if (languages.equals(KOREAN) ||languages.equals("ja") || languages.equals("zh") || languages.equals("zh-rTW"))sMonth = ""+ months + PR.getMonthString(mAct,months) + day+PR.getDayString(mAct,day);
						else sMonth = ""+ months + PR.getMonthString(mAct,months);
						}
				}
				else {
					// Fixed 30-day months: a count of 75 gives m = 2 and d = 15. Counts from 1 to
					// 29 show zero months and no day part.
					if (nPassDiDay >= 30) {
						int m = nPassDiDay / 30;
						int d = nPassDiDay % 30;
						sMonth = "" + m + PR.getMonthString(mAct,m) + d + PR.getDayString(mAct,d);
					}
					else {
						sMonth = "0" + PR.getMonthString(mAct,0);
					}

				} // total 일 count
			}


			// The first diary entry dated on sel_pos wins, and its id and the elapsed-time text go
			// to the viewer.
			for (i = 0; i < mDataList.size(); i++) {
				Diary lData = mDataList.get(i);
				if (sel_pos == lData.dDate.get(Calendar.DAY_OF_MONTH)) {
					bFound = true;
					Intent intent = new Intent(mAct, LoveStoryViewActivity.class);
					intent.putExtra("ID", lData.nId);
					intent.putExtra("MONTHS", sMonth);

					safedk_MainActivity_startActivity_08236783a4b627ce984d1ad4fdb23533(mAct, intent);

					// 종료 애니메이션 효과 설정
					mAct.overridePendingTransition(android.R.anim.fade_in, R.anim.hold);
					break;
				}
			}

			// No entry exists for this day, so the add screen opens. Month stays 0-based as in
			// sltDate, and ID 0 is passed along.
			if (bFound == false) {
				Intent intent = new Intent(mAct, AddLoveStoryActivity.class);
				intent.putExtra("Year", year);
				intent.putExtra("Month", month);
				intent.putExtra("Day", sel_pos);
				intent.putExtra("ID", 0);
				intent.putExtra("MONTHS", sMonth);
				safedk_MainActivity_startActivity_08236783a4b627ce984d1ad4fdb23533(mAct, intent);
				// 종료 애니메이션 효과 설정
				mAct.overridePendingTransition(android.R.anim.fade_in, R.anim.hold);
			}
		}
	}



	/**
	 * Paints the grid with day numbers and weekday colours only, hides every overlay view and
	 * reads no loaded data. Cells map to days exactly as in drawCalendar, and today is still
	 * highlighted through checkToday.
	 */
	private void drawBlankCalendar(){
		TextView layout0 = (TextView) mView.findViewById(R.id.TextView1);
		layout0.setBackgroundColor(Color.parseColor("#ffffff"));

		Calendar cal = Calendar.getInstance();
		int year = sltDate[0];
		// The previous month supplies the grey leading cells; month 0 steps back to month 11 of
		// the year before.
		int month = sltDate[1] - 1;
		if (month == -1) {

			year = year - 1;
			month = 11;
		}
		cal.set(year, month, 1);
		int prevMaxDay = cal.getActualMaximum(Calendar.DAY_OF_MONTH);

		for(int i=0; i<SEL_MAX; i++) {
			TextView tv = (TextView) mView.findViewById(selTextViewId[i]);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);

			RelativeLayout ll = (RelativeLayout) mView.findViewById(selLayoutId[i]);

			TextView tvImg0 = null;
			TextView tvImg1 = null;
			TextView tvImg2 = null;
			TextView tvImg3 = null;
			ImageView stickerBack = null;
			ImageView stickerIcon = null;

			// Only cells 0..36 have overlay views. In-month days never reach cell 37, so the
			// in-month branch below can use them without a null check.
			if (i < 37) {
				tvImg0 = (TextView) mView.findViewById(selImageViewId[i]);
				tvImg1 = (TextView) mView.findViewById(selTextViewId2[i][0]);
				tvImg2 = (TextView) mView.findViewById(selTextViewId2[i][1]);
				tvImg3 = (TextView) mView.findViewById(selTextViewId2[i][2]);
				stickerBack = (ImageView) mView.findViewById(selStickerId[i][1]);
				stickerIcon = (ImageView) mView.findViewById(selStickerId[i][2]);
			}
			// Leading cells count back from the previous month's last day. With a 30-day previous
			// month and start column 3, cells 0..2 use indexes 27..29, labels 28 to 30.
			int sel_day = getSelDay(i);
			if (sel_day == INVALID_SEL) {
				if (i < iDate[I_SDAY]) // 첫 주 처리
					tv.setText(dayString[prevMaxDay - iDate[I_SDAY] + i]);
				else {
					// Trailing cells restart at 1. With 31 days starting at column 3, cell 34
					// gives d = 0, label 01; the largest possible value is 41 - 28 = 13.
					int d = i - (iDate[I_CDAY] + iDate[I_SDAY]);
					tv.setText(dayString[d]);
				}

				tv.setTextColor(Color.parseColor("#dddddd"));
				if (tvImg0 != null) {
					tvImg0.setVisibility(View.INVISIBLE);
					tvImg1.setVisibility(View.INVISIBLE);
					tvImg2.setVisibility(View.INVISIBLE);
					tvImg3.setVisibility(View.INVISIBLE);
					stickerBack.setVisibility(View.INVISIBLE);
					stickerIcon.setVisibility(View.INVISIBLE);
				}
			}
			else {
				tv.setText(dayString[sel_day - 1]);
				if ((i % 7) == 0) { // 일요일
					tv.setTextColor(Color.parseColor("#f65d68"));
				} else if ((i % 7) == 6) { // 토요일
					tv.setTextColor(Color.parseColor("#4dc2d6"));
				} else {
					tv.setTextColor(Color.parseColor("#474747"));
				}
				// checkToday comes after the weekday colour, so today's white text replaces it.
				checkToday(tv, sel_day);
				// Overlays are hidden even on in-month days, so no memo, label or sticker from an
				// earlier draw stays visible.
				tvImg0.setVisibility(View.INVISIBLE);
				tvImg1.setVisibility(View.INVISIBLE);
				tvImg2.setVisibility(View.INVISIBLE);
				tvImg3.setVisibility(View.INVISIBLE);
				stickerBack.setVisibility(View.INVISIBLE);
				stickerIcon.setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * Repaints all 42 cells from sltDate, iDate and the lists loaded by setCalendarData, so it
	 * must follow setDate and a load for the same month. In-month cells get the day number,
	 * weekday colour, memo, day-count or anniversary label, today highlight, anniversary bar and
	 * sticker. Cells from neighbouring months get a grey number and hidden overlays.
	 */
	private void drawCalendar(){
		TextView layout0 = (TextView) mView.findViewById(R.id.TextView1);
		layout0.setBackgroundColor(Color.parseColor("#ffffff"));
		
		Calendar cal = Calendar.getInstance();
		int year = sltDate[0];
		// This is the same previous-month step as in drawBlankCalendar; only prevMaxDay is taken
		// from it.
		int month = sltDate[1] - 1;
		if (month == -1) {

			year = year - 1;
			month = 11;
		}
		cal.set(year, month, 1);
		int prevMaxDay = cal.getActualMaximum(Calendar.DAY_OF_MONTH);

		for(int i=0; i<SEL_MAX; i++) {
			TextView tv = (TextView) mView.findViewById(selTextViewId[i]);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);

			RelativeLayout ll = (RelativeLayout) mView.findViewById(selLayoutId[i]);

			TextView tvImg0 = null;
			TextView tvImg1 = null;
			TextView tvImg2 = null;
			TextView tvImg3 = null;
			ImageView stickerBack = null;
			ImageView stickerIcon = null;

			// Overlay views exist only for cells 0..36 and stay null for the rest, which always
			// fall outside the month.
			if (i < 37) {
				tvImg0 = (TextView) mView.findViewById(selImageViewId[i]);
				tvImg1 = (TextView) mView.findViewById(selTextViewId2[i][0]);
				tvImg2 = (TextView) mView.findViewById(selTextViewId2[i][1]);
				tvImg3 = (TextView) mView.findViewById(selTextViewId2[i][2]);
				stickerBack = (ImageView) mView.findViewById(selStickerId[i][1]);
				stickerIcon = (ImageView) mView.findViewById(selStickerId[i][2]);
			}
			int sel_day = getSelDay(i);
			// Out-of-month cell: a grey label from the previous or next month, with every overlay
			// hidden.
			if (sel_day == INVALID_SEL) {
				if (i < iDate[I_SDAY]) // 첫 주 처리
					tv.setText(dayString[prevMaxDay - iDate[I_SDAY] + i]);
				else {
					int d = i - (iDate[I_CDAY] + iDate[I_SDAY]);
					tv.setText(dayString[d]);
				}

				tv.setTextColor(Color.parseColor("#dddddd"));
				if (tvImg0 != null) {
					tvImg0.setVisibility(View.INVISIBLE);
					tvImg1.setVisibility(View.INVISIBLE);
					tvImg2.setVisibility(View.INVISIBLE);
					tvImg3.setVisibility(View.INVISIBLE);
					stickerBack.setVisibility(View.INVISIBLE);
					stickerIcon.setVisibility(View.INVISIBLE);
				}
			}
			else {
				tv.setText(dayString[sel_day - 1]);
			// Column 0 is Sunday and column 6 is Saturday, following the start-column rule in
			// setDate. checkToday runs after setDayCal below and overrides the colour for today.
			if ((i % 7) == 0) { // 일요일
				tv.setTextColor(Color.parseColor("#f65d68"));
			} else if ((i % 7) == 6) { // 토요일
				tv.setTextColor(Color.parseColor("#4dc2d6"));
			} else {
				tv.setTextColor(Color.parseColor("#474747"));
			}
				// Overlays are made visible first and the sticker views hidden, then the calls
				// below size and fill them. setAnniversary collapses the sticker views to zero
				// height, so it must come before setSticker, which gives them px40 height when a
				// sticker exists.
				tvImg0.setVisibility(View.VISIBLE);
				tvImg1.setVisibility(View.VISIBLE);
				tvImg2.setVisibility(View.VISIBLE);
				tvImg3.setVisibility(View.VISIBLE);
				stickerBack.setVisibility(View.INVISIBLE);
				stickerIcon.setVisibility(View.INVISIBLE);
				// setMemo always writes text, either the first diary body for the day or an empty
				// string, so a reused cell never keeps the previous month's memo.
				setMemo(tvImg0, sel_day);
				setDayCal(tvImg1, sel_day, tv);
				checkToday(tv, sel_day);
				setAnniversary(tvImg2, tvImg3, stickerBack, stickerIcon, mStickerOn, sel_day);
				if (mStickerOn != 0) setSticker(stickerBack, stickerIcon, sel_day);
			}
		}
	}

	/**
	 * Finds the first sticker dated on sel_day and shows it. With none, both views stay as
	 * drawCalendar and setAnniversary left them: invisible and at zero height. Ids below 10000 are
	 * a plain sticker, tinted with nColor on the icon view. Ids from 10000 up draw a tinted
	 * background plus an icon whose id is the remainder, so 10005 gives icon 5 through
	 * PR.getIconResId(false, 5).
	 */
	public void setSticker(ImageView iback, ImageView iicon, int sel_day){
		StickerItem sItem = null;
		for(int i=0; i<mStickerList.size(); i++){
			sItem = mStickerList.get(i);
			if(sel_day==sItem.dDate.get(Calendar.DAY_OF_MONTH)){
				break;
			}
			sItem = null;
		}

		if(sItem != null) {
			if(sItem.nIconId < 10000) {
				iback.setVisibility(View.INVISIBLE);
				iicon.setVisibility(View.VISIBLE);
				iicon.setImageResource(PR.getStikerResId(sItem.nIconId));
				PR.setImageColorFilter(iicon, sItem.nColor);
			}
			else {
				iback.setVisibility(View.VISIBLE);
				iback.setImageResource(R.drawable.stiker_back);
				PR.setImageColorFilter(iback, sItem.nColor);
				// The icon's filter is removed because the same ImageView may have been tinted for
				// a plain sticker in an earlier draw.
				PR.setImageColorFilterDelete(iicon);
				iicon.setVisibility(View.VISIBLE);
				iicon.setImageResource(PR.getIconResId(false, sItem.nIconId - 10000));
			}
			ViewGroup.LayoutParams params1 = iback.getLayoutParams();
			params1.height = px40;
			iback.setLayoutParams(params1);

			ViewGroup.LayoutParams params2 = iicon.getLayoutParams();
			params2.height = px40;
			iicon.setLayoutParams(params2);
		}
	}

	/**
	 * First collapses the bar, the label and both sticker views to zero height. Then, if aniList
	 * has an entry on sel_day, it shows a px10 red bar and a px15 red label. Types from 110000 up
	 * to 119999 show the birthday string instead of the entry's name. Only the first matching
	 * entry is used, and a null aniList leaves all four views collapsed.
	 */
	private void setAnniversary(TextView tv1, TextView tv2, ImageView iback, ImageView iicon, int nSticker, int sel_day){
		ViewGroup.LayoutParams params1 = tv1.getLayoutParams();
		params1.height=0;
		tv1.setLayoutParams(params1);

		ViewGroup.LayoutParams params2 = tv2.getLayoutParams();
		params2.height=0;
		tv2.setLayoutParams(params2);

		ViewGroup.LayoutParams params3 = iback.getLayoutParams();
		params3.height=0;
		iback.setLayoutParams(params3);

		ViewGroup.LayoutParams params4 = iicon.getLayoutParams();
		params4.height=0;
		iicon.setLayoutParams(params4);

		if(aniList == null)return;
		aniversaryData aData = null;
		for(int i=0; i<aniList.size(); i++){
			aData = aniList.get(i);
			if(sel_day==aData.dDate.get(Calendar.DAY_OF_MONTH)){
				break;
			}
			aData = null;
		}
		if(aData != null) {
			tv2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
			tv2.setTextColor(Color.parseColor("#f65d68"));
			if(aData.nType >= 110000 && aData.nType < 120000){
				tv2.setText(mAct.getString(R.string.birthday));
			}
			else {
				tv2.setText(aData.sName);
			}

			tv1.setBackgroundColor(Color.parseColor("#ec5564"));

			ViewGroup.LayoutParams params = tv1.getLayoutParams();
			params.height=px10;
			tv1.setLayoutParams(params);

			ViewGroup.LayoutParams params5 = tv2.getLayoutParams();
			params5.height=px15;
			tv2.setLayoutParams(params5);

			ViewGroup.LayoutParams params6 = iback.getLayoutParams();
			params6.height=0;
			iback.setLayoutParams(params6);

			ViewGroup.LayoutParams params7 = iicon.getLayoutParams();
			params7.height=0;
			iicon.setLayoutParams(params7);
		}
	}


	/**
	 * Fills the label above the day number. The count is mPassDay + sel_day - 1, or - 2 with the
	 * zero-day option. With the start date on the 1st of the shown month, mPassDay is 1 and the
	 * 10th gives 10, or 9 with the option. Priority order: a labelled mAniverList entry, then a
	 * collapsed empty label for counts of 0 or less, then the fixed Korean date labels, then the
	 * count itself on odd counts only.
	 */
	private void setDayCal(TextView v, int sel_day, TextView tv){

		// month is 0-based and the special dates below compare against it directly, so month == 11
		// means December.
		int month = sltDate[1];

		int dayCount = mPassDay + sel_day;
		if(dataMgr.getFlagData(dataMgr.FLAG_START_ZERO_DAY_ON, 0)==1)dayCount = dayCount - 2;
		else dayCount = dayCount - 1;

		v.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
		v.setTextColor(Color.parseColor("#676767"));
		// Size, colour and background are reset on every draw because the same TextView serves
		// every month.
		v.setBackgroundColor(Color.parseColor("#ffffff"));

		// Passes a 1-based month, matching the entries built in initAniver.
		if(setDayCalAniversary(v, sltDate[0], month+1, sel_day, tv))return;

		// Dates before the start show no label. So does the start date itself with the zero-day
		// option, since its count is 0.
		if (dayCount<=0) {
			v.setText("");
			ViewGroup.LayoutParams params = v.getLayoutParams();
			params.height=0;
			v.setLayoutParams(params);
			return;
		}


		// Korean only. Fixed-date labels in the theme colour take priority over the count, and
		// each returns after sizing the label to px15. A special date with an odd count therefore
		// shows only its special label.
		if(languages.equals(KOREAN)) {
			if (month == 11 && sel_day == 14) {
				v.setTextColor(PR.mThemeColor);
				v.setText("허그데이");
				ViewGroup.LayoutParams params = v.getLayoutParams();
				params.height = px15;
				v.setLayoutParams(params);
				return;
			}
			if (month == 0 && sel_day == 14) {
				v.setTextColor(PR.mThemeColor);
				v.setText("일기장데이");
				ViewGroup.LayoutParams params = v.getLayoutParams();
				params.height = px15;
				v.setLayoutParams(params);
				return;
			}

			if (month == 11 && sel_day == 25) {
				v.setTextColor(PR.mThemeColor);
				v.setText("크리스마스");
				ViewGroup.LayoutParams params = v.getLayoutParams();
				params.height = px15;
				v.setLayoutParams(params);
				return;
			}

			if (month == 10 && sel_day == 11) {
				v.setTextColor(PR.mThemeColor);
				v.setText("빼빼로데이");
				ViewGroup.LayoutParams params = v.getLayoutParams();
				params.height = px15;
				v.setLayoutParams(params);
				return;
			}
			if (month == 5 && sel_day == 14) {
				v.setTextColor(PR.mThemeColor);
				v.setText("키스데이");
				ViewGroup.LayoutParams params = v.getLayoutParams();
				params.height = px15;
				v.setLayoutParams(params);
				return;
			}
			if (month == 10 && sel_day == 14) {
				v.setTextColor(PR.mThemeColor);
				v.setText("무비데이");
				ViewGroup.LayoutParams params = v.getLayoutParams();
				params.height = px15;
				v.setLayoutParams(params);
				return;
			}
			if (month == 9 && sel_day == 14) {
				v.setTextColor(PR.mThemeColor);
				v.setText("와인데이");
				ViewGroup.LayoutParams params = v.getLayoutParams();
				params.height = px15;
				v.setLayoutParams(params);
				return;
			}

			if (month == 6 && sel_day == 14) {
				v.setTextColor(PR.mThemeColor);
				v.setText("실버데이");
				ViewGroup.LayoutParams params = v.getLayoutParams();
				params.height = px15;
				v.setLayoutParams(params);
				return;
			}

			if (month == 4 && sel_day == 14) {
				v.setTextColor(PR.mThemeColor);
				v.setText("로즈데이");
				ViewGroup.LayoutParams params = v.getLayoutParams();
				params.height = px15;
				v.setLayoutParams(params);
				return;
			}
			if (month == 2 && sel_day == 14) {
				v.setTextColor(PR.mThemeColor);
				v.setText("화이트데이");
				ViewGroup.LayoutParams params = v.getLayoutParams();
				params.height = px15;
				v.setLayoutParams(params);
				return;
			}
			if (month == 1 && sel_day == 14) {
				v.setTextColor(PR.mThemeColor);
				v.setText("발렌타인");
				ViewGroup.LayoutParams params = v.getLayoutParams();
				params.height = px15;
				v.setLayoutParams(params);
				return;
			}


		// Only odd counts are shown, so 9 and 11 appear but 10 does not. For even counts the label
		// collapses to zero height.
		if(dayCount%2==1) {
			v.setText(dayCount + "일");
			ViewGroup.LayoutParams params = v.getLayoutParams();
			params.height=px15;
			v.setLayoutParams(params);
			v.setTextColor(PR.mThemeColor);
		}
		else {
			v.setText("");
			ViewGroup.LayoutParams params = v.getLayoutParams();
			params.height=0;
			v.setLayoutParams(params);
		}

		return;
		} else if( languages.equals("ja")){
			if(dayCount%2==1) {
				v.setText(dayCount + PR.getDayString(mAct,dayCount));
				ViewGroup.LayoutParams params = v.getLayoutParams();
				params.height=px15;
				v.setLayoutParams(params);
				v.setTextColor(PR.mThemeColor);
			}
			else {
				v.setText("");
				ViewGroup.LayoutParams params = v.getLayoutParams();
				params.height=0;
				v.setLayoutParams(params);
			}
		}
		else {
			if(dayCount%2==1) {
				v.setText(dayCount + PR.getDayString(mAct,dayCount));
				ViewGroup.LayoutParams params = v.getLayoutParams();
				params.height=px15;
				v.setLayoutParams(params);
				v.setTextColor(PR.mThemeColor);
			}
			else {
				v.setText("");
				ViewGroup.LayoutParams params = v.getLayoutParams();
				params.height=0;
				v.setLayoutParams(params);
			}
		}
	}


	/**
	 * Clears a memo view to empty text, with the same size and colour that setMemo uses.
	 */
	private void setBlankMemo(TextView v, int sel_day){
		v.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
		v.setTextColor(Color.parseColor("#676767"));
		v.setText("");
	}

	/**
	 * Shows the body of the first diary entry dated on sel_day, or empty text when there is none.
	 */
	private void setMemo(TextView v, int sel_day){

		String sBody = "";
		Diary lData = null;
		for(int i=0; i<mDataList.size(); i++){
			lData = mDataList.get(i);
			if(sel_day==lData.dDate.get(Calendar.DAY_OF_MONTH)){
				sBody = lData.sBody;
				break;
			}
			lData = null;
		}
		v.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
		v.setTextColor(Color.parseColor("#676767"));
		v.setText(sBody);
	}


	/**
	 * Highlights tv_cur when the shown year, 0-based month and sel_day match the current date. The
	 * date is read afresh through the shared today_cal on every call, so a draw after midnight
	 * picks up the new day. This method only sets the highlight; clearing the old one is left to
	 * the month-change paths.
	 */
	private void checkToday(TextView tv_cur, int sel_day){
		int year = sltDate[0];
		int month = sltDate[1];

		today_cal.setTimeInMillis(System.currentTimeMillis());
		int y = today_cal.get(Calendar.YEAR);
		int m = today_cal.get(Calendar.MONTH);
		int d = today_cal.get(Calendar.DAY_OF_MONTH);
		if( (year == y) && (month == m) && (d == sel_day)) {
			mTodayTextView = tv_cur;
			mTodayTextView.setTextColor(Color.parseColor("#ffffff"));
			mTodayTextView.setBackgroundResource(R.drawable.body_high3_shape);
		}
	}


	/**
	 * Korean, Japanese and Chinese put the year in yearTextView and the 1-based month in
	 * monthTextView. Other languages swap them, showing the month large (22sp) and the year small
	 * (14sp) with extra padding. sltDate {Y, 0} shows Y and 1, or 1 and Y.
	 */
	private void setMonthText(){
		if(languages.equals(KOREAN) ||languages.equals("ja") ||languages.equals("zh") ||languages.equals("zh-rTW") ||languages.equals("zh-tTW")) {
			yearTextView.setText(""+sltDate[0]);
			monthTextView.setText(""+(sltDate[1]+1));
		}
		else {
			yearTextView.setText("" + (sltDate[1] + 1));
			monthTextView.setText("" + sltDate[0]);
			yearTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
			monthTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			yearTextView.setPadding(0,0, DPIUtil.getInstance().dp2px(4),0);
			monthTextView.setPadding(0,DPIUtil.getInstance().dp2px(6),0,0);
		}

	}

	/**
	 * Maps a grid cell to a day using iDate from setDate. For a month starting on Wednesday the
	 * start column is 3, so cell 3 is day 1 and, with 31 days, cell 33 is day 31. Cells 0..2 and
	 * 34..41 return INVALID_SEL.
	 */
	private int getSelDay(int cell){

		int nMaxDate= iDate[I_CDAY];
		int nStartDay = iDate[I_SDAY];
		if ( (cell >= nStartDay)  && (cell <nMaxDate + nStartDay) ) {
			return cell + 1 - nStartDay;
		}
		else {
			return INVALID_SEL ;
		}
	}

	/**
	 * Recomputes iDate for sltDate and moves cur_cal to the 1st. DAY_OF_WEEK counts from Sunday =
	 * 1, so subtracting one gives the column 0..6 in a Sunday-first grid.
	 */
	private void setDate() {
		cur_cal.set(sltDate[0], sltDate[1], 1);
		int total_day = 0;

		// The loop only counts up to the month's actual maximum, so total_day equals that maximum:
		// 28 or 29 for February, 30 or 31 otherwise.
		for (int day = 1; day <= cur_cal.getActualMaximum(Calendar.DATE); day++) {
			total_day++;
		}

		iDate[I_CDAY] = total_day;
		iDate[I_SDAY] = cur_cal.get(Calendar.DAY_OF_WEEK) - 1 ;

		iDate[I_TODAY] = sltDate[2];

	}


	/**
	 * Advances sltDate one month and then refreshes iDate. Month 11 rolls over to 0 of the next
	 * year, so {Y, 11} becomes {Y + 1, 0}. Loading and drawing are left to the caller.
	 */
	public void setNextMonth() {
		if (++sltDate[MONTH] == 12) {
			sltDate[MONTH] = 0;
			sltDate[YEAR]++;
		}
		setDate();
	}

	/**
	 * Steps back one month; month 0 rolls back to 11 of the previous year, and iDate is refreshed.
	 */
	public void setPreviousMonth() {
		if (--sltDate[MONTH] == -1) {
			sltDate[MONTH] = 11;
			sltDate[YEAR]--;
		}
		setDate();
	}

	/**
	 * Sets the year and 0-based month directly and refreshes iDate. It does not check the range,
	 * reload the data or redraw.
	 */
	public void setMonth(int div, int m) {
		sltDate[YEAR]=div;
		sltDate[MONTH]=m;
		setDate();
	}


	/**
	 * Gives each of the 42 cells a click listener bound to its cell index, plus a touch listener
	 * for vertical swipes. The click listeners call getSelDay at tap time, so taps on grey cells
	 * from neighbouring months are ignored, and one listener serves every month.
	 */
	private void setCalendarListener(){

		// Cell 0 holds a day only when the month starts on Sunday.
		RelativeLayout ll = (RelativeLayout) mView.findViewById(selLayoutId[0]);
		ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int idx_sel = getSelDay(0);
				if (idx_sel != INVALID_SEL) onSelected(idx_sel);
			}
		});

		ll = (RelativeLayout) mView.findViewById(selLayoutId[1]);
		ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int idx_sel = getSelDay(1);
				if (idx_sel != INVALID_SEL) onSelected(idx_sel);
			}
		});

		ll = (RelativeLayout) mView.findViewById(selLayoutId[2]);
		ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int idx_sel = getSelDay(2);
				if (idx_sel != INVALID_SEL) onSelected(idx_sel);
			}
		});

		ll = (RelativeLayout) mView.findViewById(selLayoutId[3]);
		ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int idx_sel = getSelDay(3);
				if (idx_sel != INVALID_SEL) onSelected(idx_sel);
			}
		});

		ll = (RelativeLayout) mView.findViewById(selLayoutId[4]);
		ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int idx_sel = getSelDay(4);
				if (idx_sel != INVALID_SEL) onSelected(idx_sel);
			}
		});


		ll = (RelativeLayout) mView.findViewById(selLayoutId[5]);
		ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int idx_sel = getSelDay(5);
				if (idx_sel != INVALID_SEL) onSelected(idx_sel);
			}
		});
		ll = (RelativeLayout) mView.findViewById(selLayoutId[6]);
		ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int idx_sel = getSelDay(6);
				if (idx_sel != INVALID_SEL) onSelected(idx_sel);
			}
		});

		ll = (RelativeLayout) mView.findViewById(selLayoutId[7]);
		ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int idx_sel = getSelDay(7);
				if (idx_sel != INVALID_SEL) onSelected(idx_sel);
			}
		});
		ll = (RelativeLayout) mView.findViewById(selLayoutId[8]);
		ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int idx_sel = getSelDay(8);
				if (idx_sel != INVALID_SEL) onSelected(idx_sel);
			}
		});
		ll = (RelativeLayout) mView.findViewById(selLayoutId[9]);
		ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int idx_sel = getSelDay(9);
				if (idx_sel != INVALID_SEL) onSelected(idx_sel);
			}
		});

		ll = (RelativeLayout) mView.findViewById(selLayoutId[10]);
		ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int idx_sel = getSelDay(10);
				if (idx_sel != INVALID_SEL) onSelected(idx_sel);
			}
		});

		ll = (RelativeLayout) mView.findViewById(selLayoutId[11]);
		ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int idx_sel = getSelDay(11);
				if (idx_sel != INVALID_SEL) onSelected(idx_sel);
			}
		});

		ll = (RelativeLayout) mView.findViewById(selLayoutId[12]);
		ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int idx_sel = getSelDay(12);
				if (idx_sel != INVALID_SEL) onSelected(idx_sel);
			}
		});

		ll = (RelativeLayout) mView.findViewById(selLayoutId[13]);
		ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int idx_sel = getSelDay(13);
				if (idx_sel != INVALID_SEL) onSelected(idx_sel);
			}
		});
		ll = (RelativeLayout) mView.findViewById(selLayoutId[14]);
		ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int idx_sel = getSelDay(14);
				if (idx_sel != INVALID_SEL) onSelected(idx_sel);
			}
		});
		
		ll = (RelativeLayout) mView.findViewById(selLayoutId[15]);
		ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int idx_sel = getSelDay(15);
				if (idx_sel != INVALID_SEL) onSelected(idx_sel);
			}
		});

		ll = (RelativeLayout) mView.findViewById(selLayoutId[16]);
		ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int idx_sel = getSelDay(16);
				if (idx_sel != INVALID_SEL) onSelected(idx_sel);
			}
		});


		ll = (RelativeLayout) mView.findViewById(selLayoutId[17]);
		ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int idx_sel = getSelDay(17);
				if (idx_sel != INVALID_SEL) onSelected(idx_sel);
			}
		});
		ll = (RelativeLayout) mView.findViewById(selLayoutId[18]);
		ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int idx_sel = getSelDay(18);
				if (idx_sel != INVALID_SEL) onSelected(idx_sel);
			}
		});

		ll = (RelativeLayout) mView.findViewById(selLayoutId[19]);
		ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int idx_sel = getSelDay(19);
				if (idx_sel != INVALID_SEL) onSelected(idx_sel);
			}
		});
		ll = (RelativeLayout) mView.findViewById(selLayoutId[20]);
		ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int idx_sel = getSelDay(20);
				if (idx_sel != INVALID_SEL) onSelected(idx_sel);
			}
		});
		ll = (RelativeLayout) mView.findViewById(selLayoutId[21]);
		ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int idx_sel = getSelDay(21);
				if (idx_sel != INVALID_SEL) onSelected(idx_sel);
			}
		});

		ll = (RelativeLayout) mView.findViewById(selLayoutId[22]);
		ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int idx_sel = getSelDay(22);
				if (idx_sel != INVALID_SEL) onSelected(idx_sel);
			}
		});

		ll = (RelativeLayout) mView.findViewById(selLayoutId[23]);
		ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int idx_sel = getSelDay(23);
				if (idx_sel != INVALID_SEL) onSelected(idx_sel);
			}
		});

		ll = (RelativeLayout) mView.findViewById(selLayoutId[24]);
		ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int idx_sel = getSelDay(24);
				if (idx_sel != INVALID_SEL) onSelected(idx_sel);
			}
		});
		ll = (RelativeLayout) mView.findViewById(selLayoutId[25]);
		ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int idx_sel = getSelDay(25);
				if (idx_sel != INVALID_SEL) onSelected(idx_sel);
			}
		});
		ll = (RelativeLayout) mView.findViewById(selLayoutId[26]);
		ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int idx_sel = getSelDay(26);
				if (idx_sel != INVALID_SEL) onSelected(idx_sel);
			}
		});

		ll = (RelativeLayout) mView.findViewById(selLayoutId[27]);
		ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int idx_sel = getSelDay(27);
				if (idx_sel != INVALID_SEL) onSelected(idx_sel);
			}
		});

		ll = (RelativeLayout) mView.findViewById(selLayoutId[28]);
		ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int idx_sel = getSelDay(28);
				if (idx_sel != INVALID_SEL) onSelected(idx_sel);
			}
		});

		ll = (RelativeLayout) mView.findViewById(selLayoutId[29]);
		ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int idx_sel = getSelDay(29);
				if (idx_sel != INVALID_SEL) onSelected(idx_sel);
			}
		});
		ll = (RelativeLayout) mView.findViewById(selLayoutId[30]);
		ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int idx_sel = getSelDay(30);
				if (idx_sel != INVALID_SEL) onSelected(idx_sel);
			}
		});
		ll = (RelativeLayout) mView.findViewById(selLayoutId[31]);
		ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int idx_sel = getSelDay(31);
				if (idx_sel != INVALID_SEL) onSelected(idx_sel);
			}
		});

		ll = (RelativeLayout) mView.findViewById(selLayoutId[32]);
		ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int idx_sel = getSelDay(32);
				if (idx_sel != INVALID_SEL) onSelected(idx_sel);
			}
		});

		ll = (RelativeLayout) mView.findViewById(selLayoutId[33]);
		ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int idx_sel = getSelDay(33);
				if (idx_sel != INVALID_SEL) onSelected(idx_sel);
			}
		});

		ll = (RelativeLayout) mView.findViewById(selLayoutId[34]);
		ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int idx_sel = getSelDay(34);
				if (idx_sel != INVALID_SEL) onSelected(idx_sel);
			}
		});

		// Cell 35 holds a day only for a 31-day month starting on Friday or Saturday, or a 30-day
		// month starting on Saturday.
		ll = (RelativeLayout) mView.findViewById(selLayoutId[35]);
		ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int idx_sel = getSelDay(35);
				if (idx_sel != INVALID_SEL) onSelected(idx_sel);
			}
		});
		// Cell 36 holds a day only for a 31-day month starting on Saturday: 36 + 1 - 6 = 31.
		ll = (RelativeLayout) mView.findViewById(selLayoutId[36]);
		ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int idx_sel = getSelDay(36);
				if (idx_sel != INVALID_SEL) onSelected(idx_sel);
			}
		});
		ll = (RelativeLayout) mView.findViewById(selLayoutId[37]);
		ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int idx_sel = getSelDay(37);
				if (idx_sel != INVALID_SEL) onSelected(idx_sel);
			}
		});
		ll = (RelativeLayout) mView.findViewById(selLayoutId[38]);
		ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int idx_sel = getSelDay(38);
				if (idx_sel != INVALID_SEL) onSelected(idx_sel);
			}
		});
		ll = (RelativeLayout) mView.findViewById(selLayoutId[39]);
		ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int idx_sel = getSelDay(39);
				if (idx_sel != INVALID_SEL) onSelected(idx_sel);
			}
		});
		ll = (RelativeLayout) mView.findViewById(selLayoutId[40]);
		ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int idx_sel = getSelDay(40);
				if (idx_sel != INVALID_SEL) onSelected(idx_sel);
			}
		});
		// Cell 41 can never hold a day of the month, since the last day falls at most on cell 36,
		// so this listener always ignores the tap.
		ll = (RelativeLayout) mView.findViewById(selLayoutId[41]);
		ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int idx_sel = getSelDay(41);
				if (idx_sel != INVALID_SEL) onSelected(idx_sel);
			}
		});

		// The same 42 containers are looked up again to attach the swipe listeners.
		RelativeLayout[] layouts = {
							mView.findViewById(selLayoutId[0]) , mView.findViewById(selLayoutId[1]), mView.findViewById(selLayoutId[2]), mView.findViewById(selLayoutId[3]), mView.findViewById(selLayoutId[4]),
							mView.findViewById(selLayoutId[5]) , mView.findViewById(selLayoutId[6]), mView.findViewById(selLayoutId[7]), mView.findViewById(selLayoutId[8]), mView.findViewById(selLayoutId[9]),
							mView.findViewById(selLayoutId[10]), mView.findViewById(selLayoutId[11]), mView.findViewById(selLayoutId[12]), mView.findViewById(selLayoutId[13]), mView.findViewById(selLayoutId[14]),
							mView.findViewById(selLayoutId[15]), mView.findViewById(selLayoutId[16]), mView.findViewById(selLayoutId[17]), mView.findViewById(selLayoutId[18]), mView.findViewById(selLayoutId[19]),
							mView.findViewById(selLayoutId[20]), mView.findViewById(selLayoutId[21]), mView.findViewById(selLayoutId[22]), mView.findViewById(selLayoutId[23]), mView.findViewById(selLayoutId[24]),
							mView.findViewById(selLayoutId[25]), mView.findViewById(selLayoutId[26]), mView.findViewById(selLayoutId[27]), mView.findViewById(selLayoutId[28]), mView.findViewById(selLayoutId[29]),
							mView.findViewById(selLayoutId[30]), mView.findViewById(selLayoutId[31]), mView.findViewById(selLayoutId[32]), mView.findViewById(selLayoutId[33]), mView.findViewById(selLayoutId[34]),
							mView.findViewById(selLayoutId[35]), mView.findViewById(selLayoutId[36]), mView.findViewById(selLayoutId[37]), mView.findViewById(selLayoutId[38]), mView.findViewById(selLayoutId[39]),
							mView.findViewById(selLayoutId[40]), mView.findViewById(selLayoutId[41]),
					};

		for(int i=0; i<layouts.length; i++) {
			// Returns false on every event so the layout's own touch handling still runs. Because
			// the layout is clickable, it takes the gesture after ACTION_DOWN, this listener keeps
			// seeing the moves, and the click fires on release.
			layouts[i].setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// endy follows every event, so on ACTION_DOWN starty and endy are equal.
					endy = event.getY();
					Log.v("layout","onTouch");
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						bSwiped = false;
						starty = event.getY();
					}
					else if (event.getAction() == MotionEvent.ACTION_MOVE) {
						if(bSwiped)return false;
						// More than 60 pixels of vertical travel counts as a swipe. bSwiped makes
						// it act once per gesture, so a long drag changes the month by exactly
						// one.
						if (Math.abs(starty-endy) > 60) {
							bSwiped = true;
							Log.v("layout", "slide success");
							// Moving the finger down steps back a month and moving it up steps
							// forward. Starting at y = 200 and reaching 270 gives 200 - 270 = -70,
							// so the previous month shows.
							if (starty - endy < 0) {
								if(isLoading)return false;

								if (mTodayTextView != null) mTodayTextView.setBackgroundDrawable(null);
								setPreviousMonth();
								setMonthText();
								setCalendarData(new OnLoadPageCallback() {
									@Override
									public void onLoaded(int page) {
										drawCalendar();
									}
								});
							} else {
								if(isLoading)return false;

								if (mTodayTextView != null) mTodayTextView.setBackgroundDrawable(null);
								setNextMonth();
								setMonthText();
								setCalendarData(new OnLoadPageCallback() {
									@Override
									public void onLoaded(int page) {
										drawCalendar();
									}
								});
							}
						} else
							Log.v("layout", "slide fail");
					}
					return false;
				}
			});
		}

	}

	/**
	 * Counts days from the start date in mAct.mData.dDate to the given year, 1-based month and
	 * day. The start is set to 00:00:00 and the target to 23:59:59, so a target on or after the
	 * start day gets whole days plus one: the start day gives 1, nine days later gives 10. Earlier
	 * targets truncate toward zero: the day before gives 0, two days before gives -1.
	 */
	public int getPassDay(int year, int month, int day){
		if(mAct == null)return 0;
		// When the host has no couple data yet, it is loaded through a new DataMgr and stored on
		// the host for later calls. If it is still null, the count is 0.
		if(mAct.mData==null){
			DataMgr mgr = new DataMgr(mAct);
			mAct.mData = mgr.getCoupleData();
			if(mAct.mData==null)return 0;
		}

		Calendar now_cal1 = Calendar.getInstance();
		Calendar now_cal2 = Calendar.getInstance();
		now_cal2.set(mAct.mData.dDate.get(Calendar.YEAR), mAct.mData.dDate.get(Calendar.MONTH), mAct.mData.dDate.get(Calendar.DAY_OF_MONTH));
		now_cal2.set(Calendar.HOUR_OF_DAY, 0);
		now_cal2.set(Calendar.MINUTE, 0);
		now_cal2.set(Calendar.SECOND, 0);
		long today = now_cal2.getTimeInMillis();

		long selday;
		now_cal1.set(year,  month-1, day);
		now_cal1.set(Calendar.HOUR_OF_DAY, 23);
		now_cal1.set(Calendar.MINUTE, 59);
		now_cal1.set(Calendar.SECOND, 59);
		selday = now_cal1.getTimeInMillis();
		// Adds the target's zone and DST offsets minus the start's, so a daylight-saving change
		// between the two dates is cancelled. For example, when the target is in summer time and
		// the start is not, the lost hour is added back before dividing.
		selday += (now_cal1.get(Calendar.ZONE_OFFSET) + now_cal1.get(Calendar.DST_OFFSET))
				- (now_cal2.get(Calendar.ZONE_OFFSET) + now_cal2.get(Calendar.DST_OFFSET));
		if(today < selday) {
			// 1000 * 60 * 60 * 24 is 86,400,000 ms, well within int range.
			return (int) ((selday - today) / (1000 * 60 * 60 * 24))+1;
		}
		return (int) ((selday - today) / (1000 * 60 * 60 * 24));

	}

	/**
	 * Logs the call through the imported Logger and starts the activity on the host, skipping a
	 * null intent. Both screen-opening paths in onSelected go through it.
	 */
	public static void safedk_MainActivity_startActivity_08236783a4b627ce984d1ad4fdb23533(PR.MainHost p0, Intent p1) {
		Logger.d("SafeDK-Special|SafeDK: Call> Lprinc/lifestyle/CoupleWidget/MainActivity;->startActivity(Landroid/content/Intent;)V");
		if (p1 == null) return;
		p0.startActivity(p1);
	}

	public void setYoilText(){
	}
}
