package app.couple.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

import java.util.Calendar;
import java.util.Locale;

import princ.lifestyle.CoupleWidget.R;

/**
 * One week of the calendar tab, drawn as seven day cells: the day's number (Sunday red, Saturday
 * blue in Korean and Japanese), today in a marker (a circle, a rounded square for the marker styles
 * 3 and 4), the story sticker of the day at the bottom of its cell, and with the day-count style
 * (dotMode above 0) the couple's day count under the number. A tap on a day hands its date to the
 * calendar's day listener (the week adapter's calendarHelper).
 */
public final class CalendarView extends View {
    public ConfigHolder host;
    public ConfigHolder pressTarget;
    public ItemList monthData;
    public final DateRangeItem[] stickers = new DateRangeItem[7];
    public ColorTheme theme;
    public int dotMode;
    public int markerStyle;

    private final Paint numberPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint countPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF markerRect = new RectF();
    private final float density;

    public CalendarView(Context context) {
        super(context);
        density = context.getResources().getDisplayMetrics().density;
        numberPaint.setTextAlign(Paint.Align.CENTER);
        numberPaint.setTextSize(12f * density);
        countPaint.setTextAlign(Paint.Align.CENTER);
        countPaint.setTextSize(8f * density);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // The same height as a week row of the month grid (MonthAdapter.cellHeight).
        setMeasuredDimension(width, (int) (104f * density));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (monthData == null) return;
        float cellWidth = getWidth() / 7f;
        int textColor = theme != null ? theme.endColor : getContext().getColor(R.color.black);
        int markerColor = theme != null ? theme.midColor : getContext().getColor(R.color.black);
        int markerTextColor = theme != null ? theme.startColor : Color.WHITE;
        String language = Locale.getDefault().getLanguage();
        boolean blueSaturday = language.equals("ko") || language.equals("ja");
        float numberY = 14f * density;
        for (int i = 0; i < 7 && i < monthData.items.size(); i++) {
            CalendarDay day = monthData.items.get(i);
            // Blank cells before the 1st and after the last day have no date.
            if (day == null || day.date == null) continue;
            float centerX = cellWidth * i + cellWidth / 2f;
            int dayOfWeek = day.date.get(Calendar.DAY_OF_WEEK);
            int color = dayOfWeek == Calendar.SUNDAY ? Color.parseColor("#E74C3C")
                    : dayOfWeek == Calendar.SATURDAY && blueSaturday ? 0xFF3498DB : textColor;
            // isSelected marks today (MonthViewHolder).
            if (day.isSelected) {
                float radius = 9f * density;
                markerPaint.setColor(markerColor);
                if (markerStyle == ViewFlags.FLAG_MODE3 || markerStyle == ViewFlags.FLAG_MODE4) {
                    markerRect.set(centerX - radius, numberY - radius * 1.4f, centerX + radius, numberY + radius * 0.6f);
                    canvas.drawRoundRect(markerRect, 3f * density, 3f * density, markerPaint);
                } else {
                    canvas.drawCircle(centerX, numberY - 4f * density, radius, markerPaint);
                }
                color = markerTextColor;
            }
            numberPaint.setColor(color);
            canvas.drawText(String.valueOf(day.count), centerX, numberY, numberPaint);
            if (dotMode > 0 && day.level > 0) {
                countPaint.setColor(textColor);
                countPaint.setAlpha(150);
                canvas.drawText(String.valueOf(day.level), centerX, numberY + 10f * density, countPaint);
            }
            drawSticker(canvas, stickers[i], centerX);
        }
    }

    /** The sticker of a day's story: startIndex is its colour, endIndex the sticker (-1 none). */
    private void drawSticker(Canvas canvas, DateRangeItem item, float centerX) {
        if (item == null || item.endIndex == -1) return;
        int size = (int) (26f * density);
        int left = (int) (centerX - size / 2f);
        int top = getHeight() - size - (int) (4f * density);
        if (item.endIndex < 10000) {
            drawTinted(canvas, AppUtils.stickerResId(item.endIndex), item.startIndex, left, top, size);
        } else {
            drawTinted(canvas, R.drawable.stiker_back, item.startIndex, left, top, size);
            drawTinted(canvas, AppUtils.customStickerResId(item.endIndex - 10000), 0, left, top, size);
        }
    }

    private void drawTinted(Canvas canvas, int resId, int color, int left, int top, int size) {
        if (resId == 0) return;
        Drawable drawable = getContext().getDrawable(resId);
        if (drawable == null) return;
        drawable = drawable.mutate();
        if (color != 0 && color != -1) drawable.setTint(color);
        drawable.setBounds(left, top, left + size, top + size);
        drawable.draw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (monthData == null || !isEnabled()) return false;
        if (event.getAction() == MotionEvent.ACTION_DOWN) return true;
        if (event.getAction() != MotionEvent.ACTION_UP) return false;
        int column = (int) (event.getX() / (getWidth() / 7f));
        if (column < 0 || column > 6 || column >= monthData.items.size()) return false;
        CalendarDay day = monthData.items.get(column);
        if (day == null || day.date == null || pressTarget == null) return false;
        DispatchListener listener = pressTarget.config.adapter.calendarHelper;
        if (listener == null) return false;
        performClick();
        listener.onDate(day.date.get(Calendar.YEAR), day.date.get(Calendar.MONTH), day.date.get(Calendar.DAY_OF_MONTH));
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
