/*
 * Builds and shows styled dialogs in code, with no XML layouts. buildDialogLayout assembles a card
 * from theme values: title row, content area, optional button row, and a close button that
 * overhangs the top-end corner. showGlossDialog puts a message into that layout and sizes it with
 * computeDialogWidth and setDialogContent. It then shows the dialog and plays animateIn.
 * getConfigContext is separate: it returns a cached context forced to the non-night UI mode, using
 * the two static weak references as its only shared state.
 */
package app.couple.ui;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import java.lang.ref.WeakReference;

import com.applovin.impl.adview.u_2;
import com.google.android.exoplayer2.p1_2;
import com.google.android.exoplayer2.v_2;
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.g0_2;
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.webview.WebViewContainer;
import io.bidmachine.rendering.ad.view.CloseIconView;
import princ.lifestyle.CoupleWidget.TreeOutlineTextView;
import app.tasks.TaskDispatcher;

public abstract class GlossDialogHelper {
    /**
     * These are the cache key and value for getConfigContext. They are held weakly, so a cached
     * context does not keep its activity alive.
     */
    public static WeakReference lastContext;
    public static WeakReference lastConfigContext;

    /**
     * All dp sizes in colors are converted to px with the screen density. Buttons are laid out
     * left to right in argument order. The handler goes to the close button's click listener.
     */
    public static FrameLayout buildDialogLayout(Dialog dialog, ThemeColors colors, CharSequence title, View contentView, DelayedActionRunnable handler, p1_2... glossButtonArr) {
        Context ctx = dialog.getContext();
        float density = ctx.getResources().getDisplayMetrics().density;
        float cardBorder = colors.cardPaddingDp;
        int btnSecondaryBorder = colors.secondaryButtonBorder;
        int btnPrimaryBorder = colors.primaryButtonBorder;
        int titleOutline = colors.titleOutlineColor;
        int cardPadding = Math.round(cardBorder * density);
        float closeSizeDp = colors.closeButtonSizeDp;
        float closeSize = closeSizeDp * density;
        int closeHalf = Math.round(closeSize / 2.0f);
        float insetEndDp = colors.closeInsetEndDp;
        float insetEnd = insetEndDp * density;
        // The close button is centered insetEnd inside the card's top-end corner, so it sticks out
        // by closeHalf minus insetEnd. Example: density 2, closeSizeDp 32, insetEndDp 8 gives
        // closeHalf 32 and insetEnd 16, so the frame reserves 16 px of end padding for the
        // overhang. The top padding is worked out the same way.
        int max = Math.max(0, closeHalf - Math.round(insetEnd));
        float insetTopDp = colors.closeInsetTopDp;
        float insetTop = insetTopDp * density;
        int maxTop = Math.max(0, closeHalf - Math.round(insetTop));
        FrameLayout frameLayout = new FrameLayout(ctx);
        // Clipping is off so the overhanging close button and drawable shadows are drawn past the
        // card edges.
        frameLayout.setClipChildren(false);
        frameLayout.setClipToPadding(false);
        frameLayout.setPadding(0, maxTop, max, 0);
        LinearLayout linearLayout = new LinearLayout(ctx);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        int cardStart = colors.cardGradientStart;
        int cardEnd = colors.cardGradientEnd;
        int cardStroke = colors.cardBorderColor;
        float cardCorner = colors.cardCornerRadiusDp;
        linearLayout.setBackground(new CardBorderDrawable(density, cardCorner, cardStart, cardEnd, cardStroke));
        linearLayout.setClipChildren(false);
        linearLayout.setClipToPadding(false);
        // Bottom padding is applied only when there are no buttons, because the button row brings
        // its own bottom margin.
        linearLayout.setPadding(cardPadding, 0, cardPadding, glossButtonArr.length > 0 ? 0 : cardPadding);
        if (!TextUtils.isEmpty(title)) {
            TreeOutlineTextView titleTextView = new TreeOutlineTextView(ctx, null, 0);
            titleTextView.setText(title);
            titleTextView.setTag("gloss_title");
            titleTextView.setTextColor(colors.titleTextColor);
            titleTextView.setTextSize(19.0f);
            titleTextView.setTypeface(null, Typeface.BOLD);
            titleTextView.setGravity(Gravity.CENTER);
            titleTextView.setSingleLine(true);
            titleTextView.setEllipsize(TextUtils.TruncateAt.END);
            if (Build.VERSION.SDK_INT >= 27) {
                // The title auto-sizes between 13 and 19 in steps of 1. Unit 2 is
                // TypedValue.COMPLEX_UNIT_SP.
                titleTextView.setAutoSizeTextTypeUniformWithConfiguration(13, 19, 1, 2);
            } else {
                titleTextView.setAutoSizeTextTypeUniformWithConfiguration(13, 19, 1, 2);
            }
            // Keep the title clear of the close button on both sides
            int titlePadding = Math.round((closeSizeDp / 2.0f + insetEndDp) * density) - cardPadding;
            // Example: closeSizeDp 32, insetEndDp 8, density 2 and a card padding of 32 px give
            // (16 + 8) × 2 − 32 = 16 px on each side. Negative results clamp to 0. The padding is
            // equal on both sides so the centered title stays centered.
            titleTextView.setPadding(Math.max(0, titlePadding), 0, Math.max(0, titlePadding), 0);
            // An outline is drawn only when the outline color is not fully transparent.
            if (Color.alpha(titleOutline) > 0) {
                titleTextView.setOutline(ColorStateList.valueOf(titleOutline), density * 2.0f);
            }
            linearLayout.addView(titleTextView, new LinearLayout.LayoutParams(-1, Math.round(density * 52.0f)));
        } else {
            View dummyView = new View(ctx);
            // A 1 px wide spacer of the title's height keeps the content below the close button
            // when there is no title.
            linearLayout.addView(dummyView, new LinearLayout.LayoutParams(1, Math.round(density * 52.0f)));
        }
        if (contentView != null) {
            FrameLayout contentFrame = new FrameLayout(ctx);
            contentFrame.setBackground(new RoundedGradientDrawable(colors.contentBackgroundColor, colors.cardBorderColor, density));
            contentFrame.setClipToOutline(true);
            contentFrame.addView(contentView, new FrameLayout.LayoutParams(-1, -2));
            // Weight 1 lets the content take the height left over after the title and buttons.
            linearLayout.addView(contentFrame, new LinearLayout.LayoutParams(-1, -2, 1.0f));
        }
        if (glossButtonArr.length > 0) {
            LinearLayout buttonRow = new LinearLayout(ctx);
            buttonRow.setOrientation(LinearLayout.HORIZONTAL);
            buttonRow.setClipChildren(false);
            for (int k = 0; k < glossButtonArr.length; k += 1) {
                final p1_2 btn = glossButtonArr[k];
                CharSequence spanText = (CharSequence) btn.d;
                boolean isPrimary = btn.b;

                float d = ctx.getResources().getDisplayMetrics().density;
                int borderColor = isPrimary ? btnPrimaryBorder : btnSecondaryBorder;
                TreeOutlineTextView textView = new TreeOutlineTextView(ctx, null, 0);
                textView.setText(spanText);
                textView.setTextColor(isPrimary ? colors.primaryButtonTextColor : colors.secondaryButtonTextColor);
                textView.setTextSize(15.0f);
                textView.setTypeface(null, Typeface.BOLD);
                textView.setGravity(16 | Gravity.CENTER_HORIZONTAL);
                textView.setSingleLine(true);
                textView.setEllipsize(TextUtils.TruncateAt.END);

                float horizontalPadding = d * 10.0f;
                textView.setPadding(Math.round(horizontalPadding), 0, Math.round(horizontalPadding), 0);

                ShadowCardDrawable shadowCardDrawable;
                if (isPrimary) {
                    shadowCardDrawable = new ShadowCardDrawable(colors.primaryButtonStart, colors.primaryButtonEnd, btnPrimaryBorder);
                } else {
                    shadowCardDrawable = new ShadowCardDrawable(colors.secondaryButtonStart, colors.secondaryButtonEnd, btnSecondaryBorder);
                }
                // The corner radius is set after construction. If the drawable already has bounds,
                // onBoundsChange is run again so the new radius is taken into account.
                shadowCardDrawable.cornerRadius = colors.buttonCornerRadiusDp * d;
                if (!shadowCardDrawable.getBounds().isEmpty()) {
                    shadowCardDrawable.onBoundsChange(shadowCardDrawable.getBounds());
                }
                shadowCardDrawable.invalidateSelf();
                textView.setBackground(shadowCardDrawable);

                int alpha = 0x99000000;
                // The outline keeps the border's RGB but uses alpha 0x99. Example: border
                // 0xFF3366CC becomes 0x993366CC.
                int outlineColor = (borderColor & 0x00FFFFFF) | alpha;
                textView.setOutline(ColorStateList.valueOf(outlineColor), d);

                textView.setOnTouchListener(new u_2(4));
                // Each button is tagged by its position, so the first button is "gloss_btn_0".
                textView.setTag("gloss_btn_" + k);
                textView.setOnClickListener(new g0_2(8, btn, dialog));

                int buttonHeight = Math.round(46f * density);
                // Zero width with weight 1 splits the row equally between buttons. Every button
                // after the first gets a 10 dp gap on its left.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, buttonHeight, 1.0f);
                if (k > 0) {
                    layoutParams.leftMargin = Math.round(density * 10f);
                }
                buttonRow.addView(textView, layoutParams);
            }
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, -2);
            // The button row gets 10 dp above and below. This is why the card adds no bottom
            // padding when buttons exist.
            lp.topMargin = lp.bottomMargin = Math.round(density * 10f);
            linearLayout.addView(buttonRow, lp);
        }
        frameLayout.addView(linearLayout, new FrameLayout.LayoutParams(-1, -2));
        int closeSizePx = Math.round(closeSize);
        int iconColor = colors.closeIconColor;
        View closeIcon = new CloseIconView(ctx, iconColor);

        int sc = colors.closeButtonStart;
        int sa = colors.closeButtonEnd;
        int outlineColor = colors.closeButtonBorder;

        ShadowCardDrawable backgroundShadow = new ShadowCardDrawable(sc, sa, outlineColor);
        backgroundShadow.cornerRadius = colors.closeCornerRadiusDp * density;
        if (!backgroundShadow.getBounds().isEmpty()) {
            backgroundShadow.onBoundsChange(backgroundShadow.getBounds());
        }
        backgroundShadow.invalidateSelf();
        closeIcon.setBackground(backgroundShadow);
        // The close icon dismisses through DismissClickListener with the given handler, which may
        // be null.
        closeIcon.setOnClickListener(new DismissClickListener(handler, dialog));
        closeIcon.setOnTouchListener(new u_2(4));

        FrameLayout.LayoutParams closeIconParams = new FrameLayout.LayoutParams(closeSizePx, closeSizePx, Gravity.END | Gravity.TOP);
        // Negative margins push the button past the card edge into the frame's padding. With the
        // example above, 16 − 32 = −16 px, which puts the button's center 16 px inside the card's
        // end edge.
        closeIconParams.rightMargin = Math.round(insetEnd) - closeHalf;
        closeIconParams.topMargin = Math.round(insetTop) - closeHalf;
        frameLayout.addView(closeIcon, closeIconParams);
        return frameLayout;
    }

    /**
     * The message sits in a LimitedScrollView so long text scrolls inside the card. The main
     * button is always created. The secondary button is added only when its label is not null.
     */
    public static void showGlossDialog(Activity activity, ThemeColors theme, String title, String message, String mainBtnLabel, Runnable confirmAction, String secondaryBtnLabel) {
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(true);
        float density = activity.getResources().getDisplayMetrics().density;

        TextView textView = new TextView(activity);
        textView.setText(message);
        textView.setTextColor(theme.messageTextColor);
        textView.setTextSize(14.0f);
        textView.setGravity(Gravity.CENTER);
        textView.setLineSpacing(3f * density, 1.0f);
        int horizontalPadding = Math.round(16f * density);
        int verticalPadding = Math.round(density * 22f);
        textView.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);

        LimitedScrollView scrollView = new LimitedScrollView(activity, activity);
        scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        scrollView.setVerticalScrollBarEnabled(false);
        scrollView.addView(textView);

        FrameLayout layout;
        // A one-element array gives the dispatcher a mutable boolean it can share with
        // confirmAction.
        boolean[] clicked = {false};
        TaskDispatcher taskDispatcher = new TaskDispatcher(14, clicked, confirmAction);
        p1_2 mainButton = new p1_2(mainBtnLabel, true, taskDispatcher);

        if (secondaryBtnLabel == null) {
            layout = buildDialogLayout(dialog, theme, title, scrollView, null, mainButton);
        } else {
            p1_2 secondaryButton = new p1_2(secondaryBtnLabel, false, null);
            // When present, the secondary button comes first, so it sits on the left. It is built
            // with no action.
            layout = buildDialogLayout(dialog, theme, title, scrollView, null, secondaryButton, mainButton);
        }

        dialog.setOnDismissListener(new NoOpDismissListener());

        // The width is the screen width minus 48 dp, capped at 340 dp. Example: density 3 and a
        // 1080 px screen give min(1080 − 144, 1020) = 936 px.
        int dialogWidth = computeDialogWidth(activity, 48, 340);
        setDialogContent(dialog, layout, dialogWidth);
        dialog.show();
        // The entry animation starts after show, so it plays on a dialog that is already visible.
        animateIn(layout);
    }

    public static Context getConfigContext(Context ctx) {
        Context contextRef = lastContext != null ? (Context) lastContext.get() : null;
        Context configContextRef = lastConfigContext != null ? (Context) lastConfigContext.get() : null;
        // The cache hit is by identity: only the same Context object that was cached, with its
        // config context still alive, reuses the result. The cache holds one pair, so a different
        // context replaces it.
        if (contextRef == ctx && configContextRef != null) {
            return configContextRef;
        }
        // Force the non-night UI mode and cache the result for this context
        Configuration configuration = new Configuration(ctx.getResources().getConfiguration());
        // Masking with -49 (~0x30) clears the UI_MODE_NIGHT_MASK bits. OR-ing 16 (0x10) sets
        // UI_MODE_NIGHT_NO.
        int uiMode = (configuration.uiMode & -49) | 16;
        configuration.uiMode = uiMode;
        Context createConfigurationContext = ctx.createConfigurationContext(configuration);
        lastContext = new WeakReference(ctx);
        lastConfigContext = new WeakReference(createConfigurationContext);
        return createConfigurationContext;
    }

    public static void animateIn(FrameLayout frameLayout) {
        frameLayout.setAlpha(0f);
        frameLayout.setScaleX(0.86f);
        frameLayout.setScaleY(0.86f);
        // The layout starts transparent at 86% scale. A 320 ms linear run from 0 to 1 feeds each
        // value to ScaleAnimationListener.
        ValueAnimator valueAnimatorOfFloat = ValueAnimator.ofFloat(0f, 1f).setDuration(320L);
        valueAnimatorOfFloat.setInterpolator(new LinearInterpolator());
        valueAnimatorOfFloat.addUpdateListener(new ScaleAnimationListener(frameLayout, 0));
        valueAnimatorOfFloat.start();
    }

    public static void setDialogContent(Dialog dialog, FrameLayout layout, int width) {
        Context ctx = dialog.getContext();
        // 12 dp of padding on every side leaves room for the card's shadow and the overhanging
        // close button.
        int shadowPadding = Math.round(ctx.getResources().getDisplayMetrics().density * 12f);

        // Walk the wrapper chain to find the hosting activity, if any
        Context current = ctx;
        Activity activity;
        while (true) {
            // A context that is not a ContextWrapper ends the walk with no activity found.
            if (!(current instanceof ContextWrapper)) {
                activity = null;
                break;
            }
            if (current instanceof Activity) {
                activity = (Activity) current;
                break;
            }
            current = ((ContextWrapper) current).getBaseContext();
        }

        WebViewContainer shadowLayout = new WebViewContainer(ctx, activity, 1);
        shadowLayout.setClipChildren(false);
        shadowLayout.setClipToPadding(false);
        shadowLayout.setPadding(shadowPadding, shadowPadding, shadowPadding, shadowPadding);
        shadowLayout.addView(layout, new FrameLayout.LayoutParams(width, -2));
        ViewCompat.setOnApplyWindowInsetsListener(shadowLayout, new v_2(shadowPadding, 10));
        // The window is the card width plus padding on both sides. Example: width 936 and density
        // 3 give 36 px padding, so the window is 936 + 72 = 1008 px.
        int shadowWidth = shadowPadding * 2 + width;
        dialog.setContentView(shadowLayout, new ViewGroup.LayoutParams(shadowWidth, -2));

        Window window = dialog.getWindow();
        if (window != null) {
            // A transparent window background means only the drawn card and its shadow are
            // visible, with no default dialog frame.
            window.setBackgroundDrawable(new ColorDrawable(0x00000000));
            window.setLayout(shadowWidth, -2);
        }
    }

    public static int computeDialogWidth(Context context, int marginDp, int maxWidthDp) {
        float density = context.getResources().getDisplayMetrics().density;
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        // The result is the smaller of the screen width minus the margin and the maximum width,
        // both converted from dp.
        return Math.min(screenWidth - Math.round(marginDp * density), Math.round(maxWidthDp * density));
    }
}
