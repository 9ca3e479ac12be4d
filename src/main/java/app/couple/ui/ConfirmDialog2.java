/*
 * A confirmation dialog with a title, a message, an OK button and an optional cancel button. It
 * takes its colours from a custom ColorTheme when one is set, and otherwise from fixed dark or
 * light colours. The static show builds and shows it, and returns null instead of throwing.
 * onCreate inflates the layout, hides empty texts, wires the buttons to DialogClickListener3 with
 * codes 0 and 1 and the dialog itself, then paints a rounded card.
 */
package app.couple.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import princ.lifestyle.CoupleWidget.R;

public final class ConfirmDialog2 extends Dialog {

    public final String title;
    public final String message;
    public final String okText;
    public final String cancelText;

    public final Callback3 okListener;
    public final CancelListener cancelListener;

    public static ConfirmDialog2 show(Context context, String title, String message, String okText, String cancelText, Callback3 okAction, CancelListener cancelAction)
    {
        // A null context yields null without building a dialog, so callers must accept a null
        // result.
        if (context == null) {
            return null;
        }
        ConfirmDialog2 dialog = new ConfirmDialog2(context, title, message, okText, cancelText, okAction, cancelAction);
        try
        {
            dialog.show();
            return dialog;
        }
        catch (Exception e) {
            return null;
        }
    }

    public ConfirmDialog2(Context context, String title, String message, String okText,
                          String cancelText, Callback3 okListener, CancelListener cancelListener) {
        super(context);
        this.title = title;
        this.message = message;
        this.okText = okText;
        this.cancelText = cancelText;
        this.okListener = okListener;
        this.cancelListener = cancelListener;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_confirm);

        Window window = getWindow();
        if (window != null) {
            // Colour 0 is fully transparent, so only the rounded confirmBox background set below
            // is visible.
            window.setBackgroundDrawable(new ColorDrawable(0));
            // Width is fixed at 300dp converted to pixels, and the height wraps the content.
            window.setLayout((int) AppUtils.dpToPx(getContext(), 300), WindowManager.LayoutParams.WRAP_CONTENT);
        }

        View confirmBox = (View) findViewById(R.id.confirmBox);
        TextView titleView = (TextView) findViewById(R.id.tvConfirmTitle);
        TextView messageView = (TextView) findViewById(R.id.tvConfirmMessage);
        TextView okButton = (TextView) findViewById(R.id.btnConfirmOk);
        TextView cancelButton = (TextView) findViewById(R.id.btnConfirmCancel);

        titleView.setText(title);
        messageView.setText(message);
        okButton.setText(okText);

        // A null or empty title or message collapses its view with GONE, so no blank gap remains.
        titleView.setVisibility((title != null && title.length() != 0) ? View.VISIBLE :View.GONE);
        messageView.setVisibility((message != null && message.length() != 0) ? View.VISIBLE :View.GONE);

        // A null cancelText hides the cancel button and leaves it without a listener, while an
        // empty string still shows it.
        if (cancelText == null)
        {
            cancelButton.setVisibility(View.GONE);
        }
        else
        {
            cancelButton.setText(cancelText);
            cancelButton.setOnClickListener(new DialogClickListener3(this, 0));
        }

        okButton.setOnClickListener(new DialogClickListener3(this, 1));

        int backgroundColor;
        int primaryTextColor;
        int accentColor;

        // A custom theme takes precedence over dark mode: its start, end and mid colours become
        // the background, text and button colours.
        ColorTheme activeTheme = AppUtils.getCustomTheme(getContext());
        final boolean isDarkMode = AppUtils.isDarkMode(getContext());
        if (activeTheme != null) {
            backgroundColor = activeTheme.startColor;
            primaryTextColor = activeTheme.endColor;
            accentColor = activeTheme.midColor;
        } else {
            if (isDarkMode) {
                backgroundColor = Color.parseColor("#1C1C1E");
                primaryTextColor = Color.parseColor("#ffffff");
                accentColor = Color.parseColor("#ffffff");
            } else {
                backgroundColor = Color.parseColor("#ffffff");
                primaryTextColor = Color.parseColor("#222222");
                accentColor = Color.parseColor("#222222");
            }
        }

        final GradientDrawable backgroundShape = new GradientDrawable();
        backgroundShape.setShape(GradientDrawable.RECTANGLE);
        backgroundShape.setColor(backgroundColor);
        // The 30dp corner radius produces the rounded card against the transparent window.
        backgroundShape.setCornerRadius(AppUtils.dpToPx(getContext(), 30));
        confirmBox.setBackground(backgroundShape);

        titleView.setTextColor(primaryTextColor);
        messageView.setTextColor(primaryTextColor);
        okButton.setTextColor(accentColor);
        cancelButton.setTextColor(accentColor);
    }
}
