/*
 * Writes a picked date into the host activity's coupleData.date Calendar and shows it formatted on
 * a label. Mode 0 expects a SettingActivity and updates its dateButton. Every other mode expects a
 * TutorialActivity and updates its infoText.
 */
package app.couple.ui;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Calendar;

import princ.lifestyle.CoupleWidget.SettingActivity;
import princ.lifestyle.CoupleWidget.TutorialActivity;

/**
 * 날짜 다이얼로그 결과 처리 리스너
 * mode에 따라 SettingActivity 또는 TutorialActivity의 날짜 선택을 처리
 */
public final class DateSetListener implements DatePickerDialog.OnDateSetListener {
    
    public final AppCompatActivity activity;
    public final int mode;
    
    public DateSetListener(AppCompatActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }
    
    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        switch (mode) {
            case 0:
                // The cast throws ClassCastException if mode 0 comes with any other activity type,
                // so mode and activity must match when the listener is built.
                SettingActivity s = (SettingActivity) activity;
                // The picker's month is zero-based, as Calendar.MONTH is, so March arrives as 2
                // and is stored unchanged. Hour and minute fields keep their previous values.
                s.coupleData.date.set(Calendar.YEAR, year);
                s.coupleData.date.set(Calendar.MONTH, month);
                s.coupleData.date.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                s.dateButton.setText(AppUtils.formatDate(s.coupleData.date, false));
                break;
            default:
                TutorialActivity t = (TutorialActivity) activity;
                t.coupleData.date.set(Calendar.YEAR, year);
                t.coupleData.date.set(Calendar.MONTH, month);
                t.coupleData.date.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                t.infoText.setText(AppUtils.formatDate(t.coupleData.date, false));
                break;
        }
    }
}
