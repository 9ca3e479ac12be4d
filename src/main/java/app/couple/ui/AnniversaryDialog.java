/*
 * Bottom sheet for adding or editing one anniversary entry. The caller sets the static fields
 * mainActivity, editingItem and isNewItem before it is shown. onViewCreated binds the views and
 * applies the loaded theme colours. It then fills the fields from editingItem: priority picks the
 * repeat option, startHour and startMinute become the repeat step, and endTime drives the reminder
 * row. Last, it wires each control to a DialogActionClickListener with its own mode. onStart
 * reapplies the theme to the dialog window, and onDismiss runs dismissAction once.
 */
package app.couple.ui;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import java.util.Calendar;
import java.util.Locale;

import app.media2.MultiTaskHandler;
import princ.lifestyle.CoupleWidget.MainActivity;
import princ.lifestyle.CoupleWidget.R;

public class AnniversaryDialog extends com.google.android.material.bottomsheet.BottomSheetDialogFragment {
    /**
     * Static, so it outlives the fragment, and only one value is held for all instances at a time.
     */
    public static MainActivity mainActivity;
    /**
     * Its startTime must be non-null, because onViewCreated formats and clones it on both the new
     * and the edit path.
     */
    public static EventDraft editingItem;
    /**
     * When true, title, repeat and reminder are not loaded from editingItem, and the delete row
     * stays invisible and gets no listener.
     */
    public static boolean isNewItem;
    public CoupleDatabase helper;
    public Calendar selectedDate;
    /**
     * Stays null when AppUtils.loadThemeColors returns null, which keeps the layout's own colours;
     * onStart still passes it to ColorHelper.applyDialogTheme.
     */
    public ColorTheme themeColors = null;
    /**
     * Index used by repeatLabel; 0 is the option that leaves the repeat row at 50% alpha with
     * hintText hidden.
     */
    public int repeatIndex = 0;
    /**
     * 0 when editingItem has no endTime, 1 when it has one, whose formatted date is then shown in
     * reminderValueText.
     */
    public int reminderIndex = 0;
    public EditText titleInput;
    public TextView saveButton;
    public ImageButton closeButton;
    public ImageButton okButton;
    public TextView hintText;
    public TextView repeatValueText;
    public TextView reminderValueText;
    public RelativeLayout repeatRow;
    public RelativeLayout remindRow;
    public RelativeLayout repeatRowAlt;
    public RelativeLayout deleteRow;
    /**
     * Cleared after it runs, so a second dismiss does not run it again.
     */
    public Runnable dismissAction;
    public TextView deleteText;
    /**
     * For existing entries, yearStep and monthStep are copied from startHour and startMinute; both
     * start at 1. With repeat option 6 they are passed to AppUtils.formatRepeatUnit.
     */
    public int yearStep;
    public int monthStep;

    public AnniversaryDialog() {
        this.selectedDate = Calendar.getInstance();
        this.yearStep = 1;
        this.monthStep = 1;
    }

    /**
     * 0 through 5 map to their own strings, and every other value, including 6 and negatives, maps
     * to repeat_6.
     */
    public final String repeatLabel(int index){
        String res;
        if(index == 0){
            res = getString(R.string.repeat_0);
        }else if(index == 1){
            res = getString(R.string.repeat_1);
        }else if(index == 2){
            res = getString(R.string.repeat_2);
        }else if(index == 3){
            res = getString(R.string.repeat_3);
        }else if(index == 4){
            res = getString(R.string.repeat_4);
        }else if(index == 5){
            res = getString(R.string.repeat_5);
        }else{
            res = getString(R.string.repeat_6);
        }
        return res;
    }

    @Override
    public int getTheme() {
        return R.style.CustomBottomSheetDialogTheme;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Style 0 is DialogFragment.STYLE_NORMAL; getTheme returns the same theme.
        this.setStyle(0, R.style.CustomBottomSheetDialogTheme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
        // attachToRoot is false because the fragment attaches the returned view itself.
        return inflater.inflate(R.layout.add_aniver_bottom_sheet, group, false);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (this.dismissAction != null) {
            this.dismissAction.run();
            this.dismissAction = null;
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        // The window exists only after the dialog is created; the null checks skip the colour
        // change otherwise.
        if (this.getDialog() != null && this.getDialog().getWindow() != null) {
            this.getDialog().getWindow().setNavigationBarColor(this.requireContext().getColor(R.color.colorBackground));
        }

        ColorHelper.applyDialogTheme(this.getDialog(), this.themeColors);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        ViewCompat.setOnApplyWindowInsetsListener(view, new MultiTaskHandler(11));
        // Both static fields are required; without either one, the else branch dismisses the sheet
        // at once.
        if (mainActivity != null && editingItem != null) {
            this.helper = new app.couple.ui.CoupleDatabase(mainActivity);
            this.titleInput = (EditText)view.findViewById(R.id.editText3);
            // The title is limited to 40 characters.
            AppUtils.setInputLimit(this.titleInput, 40);
            this.saveButton = (TextView)view.findViewById(R.id.button3);
            this.repeatRow = (RelativeLayout)view.findViewById(R.id.repeat);

            this.remindRow = (RelativeLayout)view.findViewById(R.id.repeat1);
            this.repeatRowAlt = (RelativeLayout)view.findViewById(R.id.repeat2);
            this.hintText = (TextView)view.findViewById(R.id.textView102);
            this.closeButton = (ImageButton)view.findViewById(R.id.closeButton);
            this.okButton = (ImageButton)view.findViewById(R.id.okButton);
            this.repeatValueText = (TextView)view.findViewById(R.id.textView99);
            this.reminderValueText = (TextView)view.findViewById(R.id.textView100);
            this.deleteRow = (RelativeLayout)view.findViewById(R.id.delete);
            this.deleteText = (TextView)view.findViewById(R.id.delete_text);
            // Dark mode turns both icon buttons white; a loaded theme below replaces that with its
            // midColor.
            if (AppUtils.isDarkMode(this.getContext())) {
                this.closeButton.setColorFilter(Color.parseColor("#ffffff"));
                this.okButton.setColorFilter(Color.parseColor("#ffffff"));
            }

            this.themeColors = AppUtils.loadThemeColors(mainActivity);
            if (this.themeColors != null) {
                ColorHelper.applyViewTheme(view, this.themeColors);
                ColorHelper.applyTextColor(this.themeColors, (TextView)view.findViewById(R.id.commentCount));
                this.closeButton.setColorFilter(this.themeColors.midColor);
                this.okButton.setColorFilter(this.themeColors.midColor);
                ColorHelper.applyDividerColor(this.themeColors, view.findViewById(R.id.divider1), view.findViewById(R.id.textView95), view.findViewById(R.id.textView96), this.hintText);
                this.titleInput.setTextColor(this.themeColors.endColor);
                this.titleInput.setHintTextColor(ColorHelper.withAlpha(0.5F, this.themeColors.endColor));
                this.saveButton.setTextColor(this.themeColors.endColor);
                // Derived alphas of the theme's endColor: 15% for the row tints, 50% for the title
                // hint and 30% for the textView102 background.
                int tint = ColorHelper.withAlpha(0.15F, this.themeColors.endColor);
                ColorHelper.applyBackgroundTint(tint, this.repeatRow);
                ColorHelper.applyTextColor(this.themeColors, (TextView)view.findViewById(R.id.textView97), this.repeatValueText, (TextView)view.findViewById(R.id.textView977), this.reminderValueText);
                // The parameter is reused for textView102, the same view as hintText; nothing
                // after this point needs the root view.
                view = view.findViewById(R.id.textView102);
                if (view != null) {
                    view.setBackgroundColor(ColorHelper.withAlpha(0.3F, this.themeColors.endColor));
                }

                ColorHelper.applyBackgroundTint(tint, this.deleteRow);
            }

            // Defaults for a new entry: hint hidden, repeat row at half opacity, repeat label from
            // repeatIndex (still 0 here) and reminder label repeat_0. The edit branch below
            // overwrites them.
            this.hintText.setVisibility(View.INVISIBLE);
            AppUtils.setAlphaPercent(50, this.repeatRow);
            this.repeatValueText.setText(this.repeatLabel(this.repeatIndex));
            this.reminderValueText.setText(getString(R.string.repeat_0));
            this.saveButton.setText((CharSequence)AppUtils.formatDate(editingItem.startTime, true));
            this.deleteText.setText(this.getString(R.string.delete));
            // A clone, so changing selectedDate leaves editingItem.startTime untouched.
            this.selectedDate = (Calendar)editingItem.startTime.clone();
            this.titleInput.addTextChangedListener(new app.couple.ui.MaxLengthTextWatcher());
            // Editing first shows the hint and sets the row to full opacity. Priority 0 to 6 then
            // sets repeatIndex and its label, and 0 dims the row again; any other priority keeps
            // repeatIndex 0 and the default label.
            if (!isNewItem) {
                this.titleInput.setText(editingItem.title);
                this.yearStep = editingItem.startHour;
                this.monthStep = editingItem.startMinute;
                AppUtils.setAlphaPercent(100, this.repeatRow);
                this.hintText.setVisibility(View.VISIBLE);

                if (editingItem.priority == 0) {
                    this.repeatIndex = 0;
                    this.repeatValueText.setText(R.string.repeat_0);
                    this.hintText.setVisibility(View.INVISIBLE);
                    AppUtils.setAlphaPercent(50, this.repeatRow);
                } else if (editingItem.priority == 1) {
                    this.repeatIndex = 1;
                    this.repeatValueText.setText(R.string.repeat_1);
                } else if (editingItem.priority == 2) {
                    this.repeatIndex = 2;
                    this.repeatValueText.setText(R.string.repeat_2);
                } else if (editingItem.priority == 3) {
                    this.repeatIndex = 3;
                    this.repeatValueText.setText(R.string.repeat_3);
                } else if (editingItem.priority == 4) {
                    this.repeatIndex = 4;
                    this.repeatValueText.setText(R.string.repeat_4);
                } else if (editingItem.priority == 5) {
                    this.repeatIndex = 5;
                    this.repeatValueText.setText(R.string.repeat_5);
                }else if (editingItem.priority == 6) {
                    // Option 6 shows the custom step; for example, yearStep 2 gives "2 " followed
                    // by the unit text from AppUtils.formatRepeatUnit.
                    this.repeatIndex = 6;
                    String language = Locale.getDefault().getLanguage();
                    if(language.equals("zh-rTW")){
                        language = "zh";
                    }
                    String unitStr = AppUtils.formatRepeatUnit(this.yearStep, this.monthStep, language);
                    String desc = this.yearStep+" "+unitStr;
                    this.repeatValueText.setText(desc);
                }

                // A null endTime means reminder option 0; otherwise option 1 with the formatted
                // end date.
                if (editingItem.endTime == null) {
                    this.reminderIndex = 0;
                    this.reminderValueText.setText(R.string.repeat_0);
                } else {
                    this.reminderIndex = 1;
                    this.reminderValueText.setText(AppUtils.formatDate(editingItem.endTime, true));
                }

                this.deleteRow.setVisibility(View.VISIBLE);
                this.deleteText.setVisibility(View.VISIBLE);
            } else {
                this.deleteRow.setVisibility(View.INVISIBLE);
                this.deleteText.setVisibility(View.INVISIBLE);
            }

            // Modes 0 to 4 go to the reminder row, alternate repeat row, date button, close and OK
            // buttons; mode 5, on the delete row, is added only when editing.
            this.remindRow.setOnClickListener(new app.couple.ui.DialogActionClickListener(this, 0));
            this.repeatRowAlt.setOnClickListener(new app.couple.ui.DialogActionClickListener(this, 1));
            this.saveButton.setOnClickListener(new app.couple.ui.DialogActionClickListener(this, 2));
            this.closeButton.setOnClickListener(new app.couple.ui.DialogActionClickListener(this, 3));
            this.okButton.setOnClickListener(new app.couple.ui.DialogActionClickListener(this, 4));
            if (!isNewItem) {
                this.deleteRow.setOnClickListener(new app.couple.ui.DialogActionClickListener(this, 5));
            }
        } else {
            this.dismiss();
        }

        // Reached on both paths, including right after dismiss() in the else branch.
        this.getDialog().setOnShowListener(new DialogShowListener(this, 0));
    }

}
