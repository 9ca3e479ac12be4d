/*
 * Builds a modal dialog entirely in code. A vertical root holds a centred header and a content
 * column. The header has a rounded icon chip and, when accentLabel is non-empty, a bold pill
 * label. The content column has the message and an optional bold note. The root goes to
 * GlossDialogHelper.buildDialogLayout with the title and a single confirm entry, and the returned
 * FrameLayout is installed at a computed width. show() runs the entry animation on that same view
 * once the window is up.
 */
package app.couple.ui;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import princ.lifestyle.CoupleWidget.R;

/** Modal dialog: top icon chip with an optional label, message, optional note, one confirm button. */
public final class IconMessageDialog extends Dialog {

    public final float density;
    public final FrameLayout contentView;

    public IconMessageDialog(Activity activity,
                             Drawable icon,
                             String accentLabel,
                             String title,
                             String message,
                             String note) {
        super(activity);

        // This is set first because every dpToPx call below multiplies by it, and before this
        // assignment the field reads as 0, so all sizes would round to 0.
        density = activity.getResources().getDisplayMetrics().density;
        // Android requires window features to be requested before the dialog's content is set,
        // which happens at the end of this constructor.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Tapping outside the dialog dismisses it as well as the confirm button.
        setCanceledOnTouchOutside(true);

        ThemeColors colors = ThemeColors.fromContext(activity);
        // This width is computed now from the arguments 48 and 340, and it is applied only later
        // in setDialogContent.
        int dialogWidthPx = GlossDialogHelper.computeDialogWidth(activity, 48, 340);

        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        // The root has bottom padding only, so at density 2.0 that is 36px under the button area.
        root.setPadding(0, 0, 0, dpToPx(18));

        // header: icon chip and optional label
        LinearLayout body = new LinearLayout(activity);
        body.setOrientation(LinearLayout.VERTICAL);
        body.setGravity(Gravity.CENTER_HORIZONTAL);
        body.setPadding(dpToPx(20), dpToPx(18), dpToPx(20), dpToPx(10));

        // icon chip
        int chipSizePx = dpToPx(76);
        // The 76dp chip frames a 48dp icon centred by Gravity.CENTER, which leaves 14dp on each
        // side.
        FrameLayout iconChip = new FrameLayout(activity);
        GradientDrawable chipBg = new GradientDrawable();
        // Chip and accent colours come from the context returned by getConfigContext, while
        // message text uses the ThemeColors read from the activity.
        chipBg.setColor(GlossDialogHelper.getConfigContext(activity).getColor(R.color.tree_sunk));
        chipBg.setCornerRadius(dpToPx(20));
        iconChip.setBackground(chipBg);
        iconChip.setElevation(dpToPx(4));

        ImageView iconView = new ImageView(activity);
        iconView.setImageDrawable(icon);
        iconView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        FrameLayout.LayoutParams iconLp = new FrameLayout.LayoutParams(dpToPx(48), dpToPx(48), Gravity.CENTER);
        iconChip.addView(iconView, iconLp);

        LinearLayout.LayoutParams chipLP = new LinearLayout.LayoutParams(chipSizePx, chipSizePx);
        chipLP.bottomMargin = dpToPx(4);
        body.addView(iconChip, chipLP);

        // A null or empty label skips the pill, leaving the chip as the whole header.
        if (!TextUtils.isEmpty(accentLabel)) {
            TextView accentTxt = new TextView(activity);
            accentTxt.setText(accentLabel);
            accentTxt.setTextColor(GlossDialogHelper.getConfigContext(activity).getColor(R.color.tree_accent));
            accentTxt.setTextSize(11f);
            accentTxt.setTypeface(null, Typeface.BOLD);
            accentTxt.setSingleLine(true);
            accentTxt.setEllipsize(TextUtils.TruncateAt.END);
            int accentBg     = GlossDialogHelper.getConfigContext(activity).getColor(R.color.tree_accent_soft);
            int accentBorder = GlossDialogHelper.getConfigContext(activity).getColor(R.color.tree_accent);
            GradientDrawable chipPillBg = new GradientDrawable();
            chipPillBg.setColor(accentBg);
            chipPillBg.setCornerRadius(dpToPx(12));
            // The 1dp border is added only when the resolved accent colour int is not 0.
            if (accentBorder != 0) {
                chipPillBg.setStroke(dpToPx(1), accentBorder);
            }
            accentTxt.setBackground(chipPillBg);
            accentTxt.setPadding(dpToPx(12), dpToPx(4), dpToPx(12), dpToPx(4));
            // WRAP_CONTENT makes the pill hug its text, and body's CENTER_HORIZONTAL gravity
            // centres it under the chip.
            LinearLayout.LayoutParams accentLP = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            accentLP.topMargin = dpToPx(8);
            body.addView(accentTxt, accentLP);
        }
        root.addView(body, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout fullContent = new LinearLayout(activity);
        fullContent.setOrientation(LinearLayout.VERTICAL);
        fullContent.setPadding(dpToPx(22), dpToPx(6), dpToPx(22), 0);

        TextView messageTxt = new TextView(activity);
        messageTxt.setText(message);
        // ink2: body text
        messageTxt.setTextColor(colors.ink2);
        messageTxt.setTextSize(13f);
        // This adds 3dp between lines on top of the normal spacing (multiplier 1).
        messageTxt.setLineSpacing(dpToPx(3), 1f);
        fullContent.addView(messageTxt, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // A null or empty note is omitted, so the message is the only text in the column.
        if (!TextUtils.isEmpty(note)) {
            TextView accentNoteTxt = new TextView(activity);
            accentNoteTxt.setText(note);
            // ink3: faint note
            accentNoteTxt.setTextColor(GlossDialogHelper.getConfigContext(activity).getColor(R.color.tree_ink3));
            accentNoteTxt.setTextSize(11.5f);
            accentNoteTxt.setTypeface(null, Typeface.BOLD);
            accentNoteTxt.setLineSpacing(dpToPx(2), 1f);
            LinearLayout.LayoutParams noteLP = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            noteLP.topMargin = dpToPx(10);
            fullContent.addView(accentNoteTxt, noteLP);
        }
        root.addView(fullContent, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // The body is the root, the fourth argument is null and there is one p1_2 entry built from
        // R.string.confirm, true and null. The returned view is kept in contentView so show() can
        // animate it.
        contentView = GlossDialogHelper.buildDialogLayout(this, colors, title, root, null,
                new com.google.android.exoplayer2.p1_2[] {
                        new com.google.android.exoplayer2.p1_2(activity.getString(R.string.confirm), true, null)
                });

        GlossDialogHelper.setDialogContent(this, contentView, dialogWidthPx);
    }

    /**
     * Rounds to the nearest pixel, so 18dp at density 2.75 is 49.5 and rounds to 50.
     */
    public final int dpToPx(float dp) { return Math.round(dp * density); }

    @Override public final void show() {
        // super.show() runs first so the content is on screen before animateIn starts on it.
        super.show();
        GlossDialogHelper.animateIn(contentView);
    }
}
