/*
 * Builds a non-interactive preview of a month calendar as a fixed-size view tree, then scales it
 * to fit whatever size it is laid out at. The constructor reads the theme and week start from
 * AppUtils. It adds a title, a weekday header and one row per calendar week to the vertical
 * content layout, and each row holds a disabled CalendarView fed with that week's CalendarDay
 * cells. The mode argument selects dot style, marker style, a bubble title and taller rows.
 * onLayout scales and centers the content, and dispatchTouchEvent drops every touch.
 */
package app.couple.ui;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

import princ.lifestyle.CoupleWidget.R;

public final class CalendarView2 extends FrameLayout {
    /**
     * Unscaled content size in pixels; onLayout scales content from these two values to the real
     * view size.
     */
    public final int width;
    public final int height;
    public final LinearLayout content;

    public CalendarView2(Context context, int mode) {
        super(context);
        // 294 dp is 7 dp padding on each side plus seven 40 dp day columns, the column width the
        // sticker margins below rely on.
        width = ShopAdapter.dpToPx(context, 294);

        boolean isSpecial = mode == 5;
        boolean isWide = mode == 6;
        ViewFlags options = new ViewFlags(mode, isSpecial, isWide);

        int dotMode = 0;
        // Only modes 1 and 2 pass through as a dot mode; every other mode draws with dot mode 0.
        if (mode == 1 || mode == 2) {
            dotMode = mode;
        }

        int side;
        if (isWide) {
            side = 64;
        } else {
            side = 44;
        }

        // Week rows for the current week start: (10 - firstDayOfWeek) % 7 + 36 lies in 36..42, so
        // the quotient is 5 except when firstDayOfWeek is 4, where 42 / 7 gives 6. It has to agree
        // with rowCount below, or the rows would not fit the fixed height.
        int spacing = ((10 - AppUtils.firstDayOfWeek()) % 7 + 36) / 7;
        // The extra 64 dp is the vertical padding (8 + 8), the 28 dp title and the 20 dp weekday
        // header; with 44 dp rows and 5 rows the height is 284 dp.
        height = ShopAdapter.dpToPx(context, spacing * side + 64);

        ColorTheme theme;
        // In dark mode the color theme is ignored, so every theme-based color below falls back to
        // its fixed or resource value.
        if (AppUtils.isDarkMode(context)) {
            theme = null;
        } else {
            theme = AppUtils.loadColorTheme(context);
        }

        int bgColor;
        if (theme != null) {
            bgColor = theme.startColor;
        } else if (AppUtils.getThemeMode(context) == 3) {
            bgColor = -16777216;
        } else {
            bgColor = context.getColor(R.color.colorBackground);
        }
        int textColor;
        if (theme != null) {
            textColor = theme.endColor;
        } else {
            textColor = context.getColor(R.color.black);
        }

        setBackgroundColor(bgColor);

        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(ShopAdapter.dpToPx(context, 7), ShopAdapter.dpToPx(context, 8), ShopAdapter.dpToPx(context, 7), ShopAdapter.dpToPx(context, 8));
        content.setBackgroundColor(bgColor);
        FrameLayout.LayoutParams contentParam = new FrameLayout.LayoutParams(width, height);
        addView(content, contentParam);

        // clear() drops the current time fields, so only the year, month and day set next count.
        Calendar calendarNow = new GregorianCalendar();
        calendarNow.clear();
        calendarNow.set(2026, Calendar.SEPTEMBER, 1);

        // 연/월 제목 생성
        TextView sentense = new TextView(context);
        // Best pattern for year plus short month in the default locale, so the title's order and
        // wording follow the locale.
        String pattern = DateFormat.getBestDateTimePattern(Locale.getDefault(), "yMMM");
        Date t = calendarNow.getTime();
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.getDefault());
        sentense.setText(sdf.format(t));
        sentense.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13.0f);
        sentense.setTextColor(textColor);
        sentense.setGravity(Gravity.CENTER);
        int accentColor;
        if (theme != null) {
            accentColor = theme.midColor;
        } else {
            accentColor = -44462;
        }

        // Mode 5 draws the title in the accent color on a bubble background; other modes use the
        // plain text color and no background.
        sentense.setTextColor(isSpecial ? accentColor : textColor);
        sentense.setBackground(isSpecial ? new BubbleDrawable(sentense, accentColor) : null);
        content.addView(sentense, new LinearLayout.LayoutParams(-1, ShopAdapter.dpToPx(context, 28)));

        // 요일 표시 박스 생성
        ViewGroup dayBox = new LinearLayout(context);
        int firstDayOfWeek = AppUtils.firstDayOfWeek();
        DateFormatSymbols symbols = DateFormatSymbols.getInstance();
        String[] dayOfWeekList = symbols.getShortWeekdays();

        for (int i = 0; i < 7; i++) {
            // Maps column i to a Calendar weekday constant (1 = SUNDAY, 7 = SATURDAY), which is
            // also the index into getShortWeekdays; with firstDayOfWeek 2, columns run 2..7 and
            // then 1.
            int j = ((firstDayOfWeek - 1 + i) % 7) + 1; // 1-7 요일

            TextView textView = new TextView(context);
            textView.setText(dayOfWeekList[j]);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9.0f);
            textView.setSingleLine(true);
            textView.setGravity(Gravity.CENTER);

            String language = Locale.getDefault().getLanguage();
            // Sunday gets the theme's mid color or a fixed color; Saturday gets its own fixed
            // color only without a theme and in Korean or Japanese locales.
            if (j == 1) {
                textView.setTextColor(theme != null ? theme.midColor : -1618884);
            } else if (j == 7 && theme == null && (language.equals("ko") || language.equals("ja"))) {
                textView.setTextColor(-13330213);
            } else {
                textView.setTextColor(textColor);
            }

            LinearLayout.LayoutParams linParam0 = new LinearLayout.LayoutParams(0, -1, 1f);
            dayBox.addView(textView, linParam0);
        }
        LinearLayout.LayoutParams linParam1 = new LinearLayout.LayoutParams(-1, ShopAdapter.dpToPx(context, 20));
        content.addView(dayBox, linParam1);

        int monthFirstDay = calendarNow.get(Calendar.DAY_OF_WEEK); // 9월 1일이 무슨 요일인가

        // For example, with firstDayOfWeek 1 and a month starting on DAY_OF_WEEK 3, this gives (3
        // - 1 + 7) % 7 = 2 leading blank cells.
        int diffToFirstDay = (monthFirstDay - firstDayOfWeek + 7) % 7; // 달력 시작요일과 월의 첫날 사이의 일수

        // 날짜 생성(모든 줄에 대해) 부분
        int totalDayLast = 30;
        // With 2 blank cells: 2 + 30 + 6 = 38 and 38 / 7 = 5 rows, enough for the 32 used cells.
        int totalDay = diffToFirstDay + totalDayLast + 6; // 줄 수 올림 계산을 위한 +6
        int rowCount = totalDay / 7; // 줄 수

        for (int i = 0; i < rowCount; i++) {
            ItemList monthData = new ItemList();

            for (int j = 0; j < 7; j++) {
                // Zero-based day offset of cell j in row i; cells before day 1 or after day 30
                // keep a default CalendarDay, so each row always has 7 entries.
                int currentDay = (i * 7) + j - diffToFirstDay;
                int monthTotalDay = currentDay + 1;

                CalendarDay params = new CalendarDay();

                if (monthTotalDay >= 1 && monthTotalDay <= totalDayLast) { // 이번 달에 속하는 칸
                    params.date = (Calendar) calendarNow.clone();
                    // Field 5 is Calendar.DAY_OF_MONTH; the clone keeps each cell's date
                    // independent of calendarNow.
                    params.date.set(5, monthTotalDay);
                    params.count = monthTotalDay;
                    // Every in-month cell is marked isToday, only day 16 is selected, and level is
                    // the zero-based offset plus 85.
                    params.isToday = true;
                    params.isSelected = monthTotalDay == 16;
                    params.level = currentDay + 85;
                }
                monthData.items.add(params);
            }

            // 달력 한줄에 대한 처리 시작
            ViewGroup frameCalendar = new FrameLayout(context);
            // The row frame is side dp tall while the CalendarView inside asks for 104 dp, so
            // clipping keeps the drawing inside its row.
            frameCalendar.setClipChildren(true);

            CalendarView dayView = new CalendarView(context);
            DateRangeItem[] emptyStickers = new DateRangeItem[7];

            dayView.monthData = monthData;
            // Sets the first seven sticker slots to null.
            System.arraycopy(emptyStickers, 0, dayView.stickers, 0, 7);
            dayView.theme = theme;
            dayView.dotMode = dotMode;
            dayView.markerStyle = options.mode;
            dayView.invalidate();
            // Disabled here, and the parent drops touches anyway, so the preview rows never react
            // to input.
            dayView.setEnabled(false);

            frameCalendar.addView(dayView, new FrameLayout.LayoutParams(-1, ShopAdapter.dpToPx(context, 104)));

            // When the flags ask for highlighting, the cell for day 16 gets a text label laid over
            // its column.
            if (options.highlighted) {
                for (int k = 0; k < 7; k++) {
                    CalendarDay day = (CalendarDay) monthData.items.get(k); // 현재 줄의 날자
                    if (day.count == 16) {
                        TextView textSticker = new TextView(context);
                        textSticker.setText(R.string.new_anniversary);
                        textSticker.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9.0F);
                        textSticker.setGravity(Gravity.CENTER_VERTICAL);
                        textSticker.setSingleLine(true);
                        textSticker.setEllipsize(TextUtils.TruncateAt.END);

                        textSticker.setPadding(ShopAdapter.dpToPx(context, 2), 0, ShopAdapter.dpToPx(context, 2), 0);

                        boolean isDarkMode = AppUtils.isDarkMode(context);
                        int color = isDarkMode ? -4336654 : -14992809;
                        float density = getResources().getDisplayMetrics().density;

                        DateFormatter.applyLabelStyle(textSticker, color, density);

                        FrameLayout.LayoutParams stickerParams = new FrameLayout.LayoutParams(ShopAdapter.dpToPx(context, 36), ShopAdapter.dpToPx(context, 18));
                        // Columns are 40 dp wide, so a 36 dp label with a 2 dp inset sits inside
                        // column k; for k = 3 the left margin is 122 dp.
                        stickerParams.leftMargin = ShopAdapter.dpToPx(context, k * 40 + 2);
                        stickerParams.topMargin = ShopAdapter.dpToPx(context, 44);
                        frameCalendar.addView(textSticker, stickerParams);
                    }
                }
            }
            // 만들어진 frameCalendar 최종 할당
            content.addView(frameCalendar, new LinearLayout.LayoutParams(-1, ShopAdapter.dpToPx(context, side)));
        }
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {
        // Returning false without calling super means neither this view nor its children ever
        // handle a touch.
        return false;
    }

    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Uniform fit: the smaller ratio keeps the whole content visible; a 147 x 200 px view over
        // 294 x 284 px content gives scale 0.5.
        float scaleX = (float) getWidth() / width;
        float scaleY = (float) getHeight() / height;
        float scale = Math.min(scaleX, scaleY);

        View v = this.content;
        // Content is laid out at its unscaled size; scaling from a top-left pivot then shrinks it
        // without moving its origin.
        v.layout(0, 0, this.width, this.height);
        v.setPivotX(0.0F);
        v.setPivotY(0.0F);
        v.setScaleX(scale);
        v.setScaleY(scale);

        // Centers the scaled content: in the example above, the x offset is (147 - 147) / 2 = 0
        // and the y offset is (200 - 142) / 2 = 29 px.
        float transX = ((float) getWidth() - (this.width * scale)) / 2.0F;
        v.setTranslationX(transX);
        float transY = ((float) getHeight() - (this.height * scale)) / 2.0F;
        v.setTranslationY(transY);
    }
}
