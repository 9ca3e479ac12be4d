/*
 * When the bottom sheet dialog appears, clears the background of its design_bottom_sheet
 * container, then applies the callback's theme colours and dialog styling. It works on the dialog
 * given at construction, not on the DialogInterface passed to onShow.
 */
package app.couple.ui;

import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AppCompatDialog;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import princ.lifestyle.CoupleWidget.R;

/**
 * 바텀 시트 다이얼로그가 나타난 뒤 배경을 투명하게 하고 테마 스타일을 적용합니다.
 */
public final class BottomSheetShowListener implements DialogInterface.OnShowListener {
    public final BottomSheetDialog dialog;
    public final ColorTheme callback;

    public BottomSheetShowListener(BottomSheetDialog dialog, ColorTheme callback) {
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public void onShow(DialogInterface dialog0) {
        AppCompatDialog dialog2 = dialog;
        // 시트 기본 배경을 투명하게
        View bottomSheet = dialog2.findViewById(R.id.design_bottom_sheet);
        // If the sheet container isn't found, only the theme steps run.
        if (bottomSheet != null) {
            bottomSheet.setBackgroundResource(android.R.color.transparent);
        }
        // 테마 색상 적용
        ColorHelper.applyTheme(dialog2, callback);
        ColorHelper.styleDialog(dialog2);
    }
}
