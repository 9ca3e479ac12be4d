/*
 * Dialog fragment for choosing a custom repeat interval: a number from 1 to 100 and a unit of day,
 * week, month or year. The caller sets intervalValue, the one-based unitIndex and listener before
 * the dialog is created; onCreateDialog inflates the layout, fills the picker and the localized
 * unit spinner, and routes Cancel and OK clicks to PickerButtonListener with codes 0 and 1 and
 * this fragment. Colours come from the user's ColorTheme when AppUtils.getColorTheme returns one:
 * startColor fills the backgrounds, midColor marks buttons and accents, endColor colours text.
 * Without a theme, the dialog gets the default background and plain white or dark text depending
 * on dark mode.
 */
package app.couple.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.NumberPicker;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.appcompat.view.ContextThemeWrapper;

import java.util.Locale;

import princ.lifestyle.CoupleWidget.R;

public class RepeatIntervalDialog extends AppCompatDialogFragment {
    public NumberPicker intervalPicker;
    public Spinner unitSpinner;
    /**
     * Starting value of the picker, set by the caller before the dialog is created.
     */
    public int intervalValue;
    /**
     * One-based unit chosen in the spinner: 1 is day, 2 week, 3 month and 4 year, matching the
     * order of every unit array below.
     */
    public int unitIndex;
    public RepeatOptionCallback listener;
    /**
     * Recomputed in onCreateDialog, so a value set beforehand has no effect.
     */
    public boolean isDarkMode = false;
    public ColorTheme themeColors = null; // 使用者主題顏色集合，可為 null

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = requireActivity().getLayoutInflater().inflate(R.layout.dialog_custom_repeat, null);


        // 綁定元件
        intervalPicker = view.findViewById(R.id.numberPickerInterval);
        // Dark mode and the theme are read before any styling below, which depends on both.
        isDarkMode = AppUtils.isDarkMode(requireActivity());
        themeColors = AppUtils.getColorTheme(requireActivity());
        unitSpinner = view.findViewById(R.id.spinnerUnit);
        Button btnCancel = view.findViewById(R.id.btnCancel);
        Button btnOk = view.findViewById(R.id.btnOk);

        // 設定選項
        intervalPicker.setMinValue(1);
        intervalPicker.setMaxValue(100);
        intervalPicker.setValue(intervalValue);
        // Without wrapping, scrolling stops at 1 and 100 instead of jumping from one end to the
        // other.
        intervalPicker.setWrapSelectorWheel(false);
        // 多語系單位名稱
        String language = Locale.getDefault().getLanguage();
        // This branch sets "zh" on a value that is already "zh", so every Chinese locale reaches
        // the same "zh" case.
        if ("zh".equals(language) && Locale.getDefault().getCountry().equals("TW")) {
            language = "zh";
        }
        String[] units;
        // Any language not listed falls back to the English unit names.
        switch (language.toLowerCase()) {
            case "en":
                units = new String[]{"day", "week", "month", "year"};
                break;
            case "zh":
                units = new String[]{"天", "週", "個月", "年"};
                break;
            case "ja":
                units = new String[]{"日", "週", "ヶ月", "年"};
                break;
            case "ko":
                units = new String[]{"일", "주", "개월", "년"};
                break;
            case "fr":
                units = new String[]{"jour", "semaine", "mois", "an"};
                break;
            case "de":
                units = new String[]{"Tag", "Woche", "Monat", "Jahr"};
                break;
            case "es":
                units = new String[]{"día", "semana", "mes", "año"};
                break;
            case "it":
                units = new String[]{"giorno", "settimana", "mese", "anno"};
                break;
            case "ru":
                units = new String[]{"день", "неделя", "месяц", "год"};
                break;
            case "uk":
                units = new String[]{"день", "тиждень", "місяць", "рік"};
                break;
            case "pt":
                units = new String[]{"dia", "semana", "mês", "ano"};
                break;
            default:
                units = new String[]{"day", "week", "month", "year"};
                break;
        }

        ArrayAdapter<String> adapter = new ThemedSpinnerAdapter(this, requireActivity(), units);
        // The dropdown uses the platform's standard spinner item layout.
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        unitSpinner.setAdapter(adapter);
        unitSpinner.setSelection(unitIndex - 1); // unitIndex 從 1 開始
        // The rounded background is set first so that it, rather than the default popup
        // background, is what gets tinted below.
        unitSpinner.setPopupBackgroundResource(R.drawable.rounded_dialog_bg);
        if (themeColors != null && unitSpinner.getPopupBackground() != null) {
            // mutate() gives this spinner its own copy, so the tint does not change other views
            // sharing the drawable.
            Drawable popup = unitSpinner.getPopupBackground().mutate();
            popup.setTint(themeColors.startColor);
            unitSpinner.setPopupBackgroundDrawable(popup);
        }
        // NumberPicker.setTextColor exists only from Android 10 (API 29), so older devices keep
        // the default picker text colour.
        if (isDarkMode && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            intervalPicker.setTextColor(Color.parseColor("#ffffff")); // 白色字體
        }
        if (themeColors != null) {
            // The layout root is made transparent so the rounded window background set further
            // down shows through; each themed view is looked up and null-checked on its own, so a
            // layout without one of them just skips it.
            View dialogRoot = view.findViewById(R.id.dialogRoot);
            if (dialogRoot != null) dialogRoot.setBackgroundColor(Color.TRANSPARENT);
            TextView dialogTitle = view.findViewById(R.id.tvDialogTitle);
            if (dialogTitle != null) dialogTitle.setTextColor(themeColors.endColor);
            View dialogDivider = view.findViewById(R.id.dialogDivider);
            if (dialogDivider != null) dialogDivider.setBackgroundColor(ColorHelper.withAlpha(0.3f, themeColors.endColor));
            if (btnOk != null) btnOk.setTextColor(themeColors.midColor);
            if (btnCancel != null) btnCancel.setTextColor(ColorHelper.withAlpha(0.6f, themeColors.endColor));
            AppUtils.styleNumberPicker(intervalPicker, themeColors.endColor, ColorHelper.withAlpha(0.5f, themeColors.midColor));
            if (unitSpinner.getBackground() != null)
                unitSpinner.getBackground().mutate().setColorFilter(themeColors.midColor, PorterDuff.Mode.SRC_IN);
        }
        intervalPicker.setOnValueChangedListener(new NoOpValueChangeListener());
        unitSpinner.setOnItemSelectedListener(new NoOpItemSelectedListener());
        btnCancel.setOnClickListener(new PickerButtonListener(this, 0));
        btnOk.setOnClickListener(new PickerButtonListener(this, 1));


        // 根據平台版本與夜間模式選擇適合主題
        int themeId;
        // Below Android 10 the dialog always uses the light theme, consistent with the picker text
        // colour being left alone there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            themeId = isDarkMode ? android.R.style.Theme_DeviceDefault_Dialog_Alert :
                    android.R.style.Theme_DeviceDefault_Light_Dialog_Alert;
        } else {
            themeId = android.R.style.Theme_DeviceDefault_Light_Dialog_Alert;
        }
        AlertDialog dialog = new AlertDialog
                .Builder(new ContextThemeWrapper(
                requireActivity(),
                themeId))
                .setView(view)
                .create();
        // Taps outside the dialog do not close it; only the dialog's own controls or the back
        // action do.
        dialog.setCanceledOnTouchOutside(false);
        ColorTheme theme = themeColors; // 使用者主題顏色（可為 null）
        // 套用自訂風格背景與字色
        if (dialog.getWindow() != null) {
            if (theme == null) {
                AppUtils.applyDefaultDialogBackground(dialog);
            } else {
                // === 自訂主題風格 ===
                GradientDrawable dialogBg = new GradientDrawable();
                dialogBg.setShape(GradientDrawable.RECTANGLE);
                dialogBg.setColor(theme.startColor); // 背景顏色
                // The radius is 30 dp converted to pixels; at density 3 that is 90 px.
                dialogBg.setCornerRadius(30 * dialog.getContext().getResources().getDisplayMetrics().density); // 圓角 30dp
                dialog.getWindow().setBackgroundDrawable(dialogBg);
                View contentRoot = dialog.getWindow().findViewById(android.R.id.content);
                AppUtils.styleDialogContent(contentRoot);
                // getListView() is non-null only when the dialog has a list, so these calls apply
                // only then.
                if (dialog.getListView() != null) {
                    dialog.getListView().setBackgroundColor(Color.TRANSPARENT);
                    dialog.getListView().setDivider(null);
                }
            }
        }
        ColorTheme finalTheme1 = theme;
        // 設定按鈕與文字顏色（主題）
        // TEXT→endColor（標題與訊息文字），BUTTON→midColor（按鈕）
        if (dialog.getWindow() != null) {
            // All text recolouring is wrapped in a catch of Throwable, so any failure leaves the
            // default colours and the dialog is still returned.
            try {
                boolean dark = AppUtils.isDarkMode(dialog.getContext());
                int text;
                int button;
                if (finalTheme1 != null) {
                    text = finalTheme1.endColor;
                    button = finalTheme1.midColor;
                } else {
                    if (dark) {
                        text = android.graphics.Color.parseColor("#ffffff");
                        button = android.graphics.Color.parseColor("#ffffff");
                    } else {
                        text = android.graphics.Color.parseColor("#222222");
                        button = android.graphics.Color.parseColor("#222222");
                    }
                }
                // The title and message views are located through AppUtils.findDialogTextView by
                // the names "alertTitle" and "message", and a view that is not found is skipped.
                android.widget.TextView alertTitle = AppUtils.findDialogTextView(dialog.getWindow(), dialog.getContext(),
                        "alertTitle");
                if (alertTitle != null)
                    alertTitle.setTextColor(text);
                android.widget.TextView msgText = AppUtils.findDialogTextView(dialog.getWindow(), dialog.getContext(),
                        "message");
                if (msgText != null)
                    msgText.setTextColor(text);
                int[] btnIds = {android.app.AlertDialog.BUTTON_POSITIVE, android.app.AlertDialog.BUTTON_NEGATIVE,
                        android.app.AlertDialog.BUTTON_NEUTRAL};
                // Each standard button slot is checked, and getButton returning null for an absent
                // button skips it.
                for (int btnId : btnIds) {
                    android.widget.TextView btn = dialog.getButton(btnId);
                    if (btn != null)
                        btn.setTextColor(button);
                }
            } catch (Throwable ignored) {
            }
        }

        return dialog;
    }
}
