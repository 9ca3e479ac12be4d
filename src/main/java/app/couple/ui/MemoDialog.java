/*
 * Shows a fixed-width text-entry dialog built from the constructor's values: a title, an optional
 * date line, an edit field prefilled with initial text, and OK and Cancel buttons. onCreate first
 * styles the window with a rounded background in the tint color, whose opacity depends on whether
 * cross-window blur is on, and then binds the views. The OK click handler and the editor-action
 * listener both receive this dialog and the EditText. The StringCallback sits in a public field,
 * where they can reach it through the dialog.
 */
package app.couple.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.g0_2;
import princ.lifestyle.CoupleWidget.R;

public final class MemoDialog extends Dialog {

    /**
     * Every constructor argument is kept in a public final field and read in onCreate, so the
     * values are fixed before the dialog is shown.
     */
    public final String title, date, hint, initialText;
    public final int    inputType;
    public final int    tintColor;
    public final StringCallback listener;

    public MemoDialog(Context ctx, String title, String date,
                      String hint, String initialText, int inputType,
                      int tintColor, StringCallback listener) {
        // The dialog's look comes from this theme; the window settings in onCreate then override
        // its size and background.
        super(ctx, R.style.IosAlertDialogTheme);
        this.title       = title;
        this.date        = date;
        this.hint        = hint;
        this.initialText = initialText;
        this.inputType   = inputType;
        this.tintColor   = tintColor;
        this.listener    = listener;
    }

    @Override public final void onCreate(Bundle b) {
        super.onCreate(b);
        // This must run before setContentView, because Android rejects window features requested
        // after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_tarot_memo);

        // Semi-transparent rounded window, blurred where the system supports it
        Window w = getWindow();
        if (w != null) {
            // Only the width is fixed, from AppUtils.v with 270; the height wraps the layout.
            w.setLayout((int) AppUtils.v(getContext(), 270), ViewGroup.LayoutParams.WRAP_CONTENT);

            // Cross-window blur is a system capability (API 31+).
            boolean canBlur = false;
            if (Build.VERSION.SDK_INT >= 31) {
                // If the service lookup or the query throws, canBlur stays false and the dialog
                // uses the more opaque, unblurred background.
                try {
                    android.view.WindowManager wm = (android.view.WindowManager)
                            getContext().getSystemService(android.content.Context.WINDOW_SERVICE);
                    canBlur = wm != null && wm.isCrossWindowBlurEnabled();
                } catch (Exception e) { canBlur = false; }
            }

            // Background alpha: blur-on -> ~0.77 so background shows through; blur-off -> ~0.94 solid
            GradientDrawable bg = new GradientDrawable();
            bg.setShape(GradientDrawable.RECTANGLE);

            int alpha = canBlur ? 196 : 240;
            // Only the RGB channels of tintColor are kept and the alpha is replaced, so tint
            // 0x80FF0000 becomes 0xF0FF0000 when blur is off.
            bg.setColor(Color.argb(alpha, Color.red(tintColor), Color.green(tintColor), Color.blue(tintColor)));
            bg.setCornerRadius(AppUtils.v(getContext(), 14));
            w.setBackgroundDrawable(bg);
            // setBackgroundBlurRadius exists only from API 31, so the level is checked again right
            // at the call.
            if(canBlur && Build.VERSION.SDK_INT >= 31)
                w.setBackgroundBlurRadius((int)AppUtils.v(getContext(),30));
            // Show the keyboard when the dialog opens.
            w.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }

        TextView titleView = (TextView) findViewById(R.id.tvMemoTitle);
        TextView dateView  = (TextView) findViewById(R.id.tvMemoDate);
        EditText input     = (EditText) findViewById(R.id.etMemo);
        TextView ok        = (TextView) findViewById(R.id.btnMemoOk);
        TextView cancel    = (TextView) findViewById(R.id.btnMemoCancel);

        titleView.setText(title);
        // A null or empty date hides the row with GONE, so it takes no space.
        if (date == null || date.length() == 0) dateView.setVisibility(View.GONE);
        else dateView.setText(date);
        input.setHint(hint);
        // A null initial text becomes empty, so the selection on the next line is 0.
        input.setText(initialText != null ? initialText : "");
        // Puts the cursor after any prefilled text, ready to append.
        input.setSelection(input.getText().length());
        AppUtils.h1(input, inputType);


        input.requestFocus();
        ok.setText(R.string.ok);
        cancel.setText(R.string.cancel);
        // The OK handler gets both this dialog and the input field.
        ok.setOnClickListener(new g0_2(16, this, input));

        cancel.setOnClickListener(new DialogClickListener5(this, 11));

        // The keyboard action key gets the same dialog and field as OK, so it can submit without a
        // tap.
        input.setOnEditorActionListener(new InputSubmitListener(this, input));
    }
}
