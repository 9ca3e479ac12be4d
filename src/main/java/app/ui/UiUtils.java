/*
 * Static helpers for views. They build drawables for cards, badges, chips, dividers and icons from
 * colors and small integer style codes, and create pulse animators. They also blend colors, format
 * month names and UTC offsets, cache a grouped time-zone list, and perform app-level actions such
 * as opening a mail chooser or ending the process. Most pixel sizes come from
 * DpUtil.instance.dpToPx. Flag values pass through normalizeFlags before any bit is tested.
 */
package app.ui;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.InsetDrawable;
import android.net.Uri;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.graphics.ColorUtils;

import com.safedk.android.utils.Logger;

import java.text.SimpleDateFormat;

import princ.lifestyle.CoupleWidget.R;

import app.couple.ui.AppUtils;

public abstract class UiUtils {

    /**
     * Opens a chooser of apps that handle mailto, prefilled with a fixed recipient, the given
     * subject and an empty body. It first turns off the resume action through AppUtils. If nothing
     * can handle the chooser, it shows a toast instead.
     */
    public static void sendFeedbackEmail(Context context, String subject) {
        AppUtils.setResumeActionEnabled(false);
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        // ACTION_SENDTO with a bare mailto: URI limits the choices to mail apps.
        intent.setData(Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@app.example"});
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, "");
        try {
            startActivitySafely(context, Intent.createChooser(intent, "Select Email App"));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "Mail App is not exist.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * A null intent starts nothing. A missing target still throws ActivityNotFoundException to the
     * caller, which sendFeedbackEmail catches.
     */
    public static void startActivitySafely(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }

    /**
     * Replaces the alpha of color with alpha·255, truncated; for example, 0.5 gives 127. The input
     * is not clamped, so values outside 0..1 are passed on to Color.argb as computed.
     */
    public static int colorWithAlphaCopy(float alpha, int color) {
        return Color.argb(
                (int) (alpha * 255),
                Color.red(color),
                Color.green(color),
                Color.blue(color));
    }

    /**
     * Gives the same result as colorWithAlphaCopy for the same arguments.
     */
    public static int colorWithAlpha(float alpha, int color) {
        return Color.argb(
                (int) (alpha * 255),
                Color.red(color),
                Color.green(color),
                Color.blue(color));
    }

    public static final int[] GRADIENT_COLORS = {0xFFF7E3B0, 0xFFD9AE5B, 0xFF8A6224, 0xFFF7E3B0};
    public static final float[] SCALE_STOPS = {1f, 1f, 1.09f, 1f, 1.06f, 1f, 1f};
    public static final float[] ALPHA_STOPS = {0f, 0.65f, 0.73f, 0.79f, 0.85f, 0.94f, 1f};
    public static final String[] TIME_ZONE_PREFIXES = {
        "Africa/", "America/", "Antarctica/", "Arctic/", "Asia/",
        "Atlantic/", "Australia/", "Europe/", "Indian/", "Pacific/"
    };
    /**
     * Filled by the first getTimeZones call and returned unchanged by later calls.
     */
    public static java.util.ArrayList cachedTimeZones = null;

    /**
     * Paints bg with a translucent accent fill and card with one of three backgrounds picked from
     * the normalized flags, all with a 6 dp corner radius. Bits 2, 4 or 8 select a
     * ShimmerDrawable. With those clear, bit 1 selects a left-to-right gradient, and no bits
     * select a solid accent.
     */
    public static void applyBackgrounds(View bg, View card, int accentColor,
                                        boolean selected, int flags, boolean loaded) {
        float radius = DpUtil.instance.dpToPx(6f);

        if (bg != null) {
            GradientDrawable bgDrawable = new GradientDrawable();
            bgDrawable.setShape(GradientDrawable.RECTANGLE);
            bgDrawable.setCornerRadius(radius);
            // 0.22·255 truncates to 56 and 0.12·255 to 30.
            int alpha = (int) ((selected ? 0.22f : 0.12f) * 255);
            bgDrawable.setColor(Color.argb(alpha,
                    Color.red(accentColor),
                    Color.green(accentColor),
                    Color.blue(accentColor)));
            bg.setBackground(bgDrawable);
        }

        if (card == null) return;

        android.graphics.drawable.Drawable oldBg = card.getBackground();
        if (oldBg != null) {
            // This runs before every branch below, so the outgoing drawable is hidden whichever
            // background replaces it.
            oldBg.setVisible(false, false);
        }

        // Example: flags 5 normalize to 4, because bit 4 clears bit 1, so the shimmer path is
        // taken rather than the gradient.
        if ((normalizeFlags(flags) & 2) != 0 ||
                (normalizeFlags(flags) & 4) != 0 ||
                hasBadgeFlag(flags)) {
            ShimmerDrawable shimmer = new ShimmerDrawable(radius, accentColor, flags,
                    loaded);
            card.setBackground(shimmer);
            return;
        }

        GradientDrawable cardDrawable;
        // Reached only when bits 2, 4 and 8 are clear. The gradient starts from the accent moved
        // 45% of the way to white.
        if ((normalizeFlags(flags) & 1) != 0) {
            int start = blendWithWhite(0.45f, accentColor);
            cardDrawable = new GradientDrawable(
                    GradientDrawable.Orientation.LEFT_RIGHT,
                    new int[]{start, accentColor});
        } else {
            cardDrawable = new GradientDrawable();
            cardDrawable.setColor(accentColor);
        }
        cardDrawable.setShape(GradientDrawable.RECTANGLE);
        cardDrawable.setCornerRadius(radius);
        card.setBackground(cardDrawable);
    }

    /**
     * Shows label as a badge in textView, or hides all three views when the label is null or
     * empty. badgeStyle 1 shows squareView tinted with textBgColor. badgeStyle 2 shows an untinted
     * badgeIcon over a RoundedBarDrawable. Any other value shows neither icon, and every style
     * except 2 uses the rounded pill background.
     */
    public static void bindBadge(TextView textView, ImageView squareView,
                                 ImageView badgeIcon, String label, int badgeStyle,
                                 int textBgColor, int canvasColor) {
        // Without a text view, nothing is changed, not even the icons.
        if (textView == null) return;

        if (label == null || label.length() == 0) {
            textView.setVisibility(View.GONE);
            if (squareView != null) squareView.setVisibility(View.GONE);
            if (badgeIcon != null) badgeIcon.setVisibility(View.GONE);
            return;
        }

        if (squareView != null) {
            int visibility = (badgeStyle == 1) ? View.VISIBLE : View.GONE;
            squareView.setVisibility(visibility);
            squareView.setColorFilter(textBgColor);
            // Both icons become 21 dp squares pulled 7 dp left. The square is pulled 10 dp up and
            // the badge icon 13 dp up.
            layoutBadgeIcon(squareView, 10);
        }

        if (badgeIcon != null) {
            int visibility = (badgeStyle == 2) ? View.VISIBLE : View.GONE;
            badgeIcon.setVisibility(visibility);
            badgeIcon.clearColorFilter();
            layoutBadgeIcon(badgeIcon, 13);
        }

        textView.setVisibility(View.VISIBLE);
        textView.setText(label);
        textView.setTextSize(11f);
        textView.setTextColor(textBgColor);

        // A fully transparent canvas color is treated as white, so the tint is a light wash of the
        // text color.
        if (Color.alpha(canvasColor) == 0) {
            canvasColor = Color.WHITE;
        }
        // The tint is about 85% canvas and 15% text color. Example: a white canvas with red text
        // gives rgb(255, 217, 217).
        float tintBlend = 0.14901961f;
        float clampedTint = Math.max(0f, Math.min(1f, tintBlend));
        int tintColor = Color.rgb(
                Math.round(Color.red(canvasColor) * (1f - clampedTint) + Color.red(textBgColor) * clampedTint),
                Math.round(Color.green(canvasColor) * (1f - clampedTint) + Color.green(textBgColor) * clampedTint),
                Math.round(Color.blue(canvasColor) * (1f - clampedTint) + Color.blue(textBgColor) * clampedTint)
        );

        android.graphics.drawable.Drawable drawable;
        if (badgeStyle == 2) {
            drawable = new RoundedBarDrawable(tintColor, DpUtil.instance.dpToPx(1.6f));
        } else {
            GradientDrawable cardDrawable = new GradientDrawable();
            cardDrawable.setShape(GradientDrawable.RECTANGLE);
            // A 999 dp radius is larger than any half-height, so the ends come out fully round.
            cardDrawable.setCornerRadius(DpUtil.instance.dpToPx(999f));
            cardDrawable.setColor(tintColor);
            // 0.8 of one dp in pixels, truncated but at least 1 px. If dpToPx(1) is 2, then 1.6
            // truncates to 1.
            int strokeWidth = Math.max(1, (int) (DpUtil.instance.dpToPx(1f) * 0.8f));
            // 255·0.35 truncates to 89, so the border is the text color at roughly a third
            // opacity.
            int border = Color.argb(
                    (int) (255 * 0.35f),
                    Color.red(textBgColor),
                    Color.green(textBgColor),
                    Color.blue(textBgColor));
            cardDrawable.setStroke(strokeWidth, border);
            drawable = cardDrawable;
        }
        textView.setBackground(drawable);

        int paddingH = DpUtil.instance.dpToPx(9f);
        int paddingV = DpUtil.instance.dpToPx(3f);
        textView.setPadding(paddingH, paddingV, paddingH, paddingV);
    }

    /**
     * Style 3 draws a SolidIconDrawable in the color. Style 1 draws a vertical oval gradient from
     * the color lightened 30% toward white, through the color, to the color darkened 18% toward
     * black. Any other style uses the floating-button resource tinted with SRC_IN. The first two
     * styles clear the color filter so an earlier tint cannot recolor the new drawable.
     */
    public static void setIconStyle(ImageView view, int style, int color) {
        if (view == null) return;

        if (style == 3) {
            view.clearColorFilter();
            view.setImageDrawable(new SolidIconDrawable(color));
        } else if (style == 1) {
            int topColor = blendColors(0.3f, color, 0xFFFFFFFF);
            int midColor = color;
            int bottomColor = blendColors(0.18f, color, 0xFF000000);
            GradientDrawable gradient = new GradientDrawable(
                    GradientDrawable.Orientation.TOP_BOTTOM,
                    new int[]{topColor, midColor, bottomColor});
            gradient.setShape(GradientDrawable.OVAL);
            view.clearColorFilter();
            view.setImageDrawable(gradient);
        } else {
            view.setImageResource(R.drawable.floting_btn_back);
            view.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }
    }

    /**
     * Styles 2 and 3 give the chip a fully rounded background, inset 7 dp from the top and 12 dp
     * from the bottom, with 10 dp side padding. Style 3 fills it with a horizontal gradient over
     * containerColor; style 2 leaves it transparent with a 1 px outline. Other styles remove the
     * background, and every style keeps 5 dp of bottom padding.
     */
    public static void styleChip(TextView view, int style, int color, int containerColor) {
        if (view == null) return;

        int padBottom = DpUtil.instance.dpToPx(5f);

        if (style == 2 || style == 3) {
            GradientDrawable cardDrawable = new GradientDrawable();
            cardDrawable.setShape(GradientDrawable.RECTANGLE);
            cardDrawable.setCornerRadius(DpUtil.instance.dpToPx(999f));

            if (style == 3) {
                float[] hsl = new float[3];
                Color.colorToHSV(color, hsl);
                // Rotates the hue by 320°; for example, a hue of 30 becomes 350.
                hsl[0] = (hsl[0] + 320f) % 360f;
                int shiftedColor = Color.HSVToColor(hsl);

                // Takes 38% of color over 62% of containerColor for the start, and only 16% of the
                // shifted color for the end.
                int fillStart = ColorUtils.blendARGB(containerColor, color, 0.38f);
                int fillEnd = ColorUtils.blendARGB(containerColor, shiftedColor, 0.16f);

                cardDrawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
                cardDrawable.setColors(new int[]{fillStart, fillEnd});
                // Only style 3 sets the text color; style 2 keeps whatever the view already had.
                view.setTextColor(ColorUtils.setAlphaComponent(color, 255));
            } else {
                cardDrawable.setColor(Color.TRANSPARENT);
                cardDrawable.setStroke(1, color);
            }

            int paddingHorizontal = DpUtil.instance.dpToPx(10f);
            int insetTop = DpUtil.instance.dpToPx(7f);
            int insetBottom = DpUtil.instance.dpToPx(12f);

            InsetDrawable insetDrawable = new InsetDrawable(
                    cardDrawable,
                    0,
                    insetTop,
                    0,
                    insetBottom);
            view.setBackground(insetDrawable);
            view.setPadding(paddingHorizontal, 0, paddingHorizontal, padBottom);
        } else {
            view.setBackground(null);
            view.setPadding(0, 0, 0, padBottom);
        }
    }

    /**
     * Styles 1 and 4 make the divider 11 dp tall and draw a HeartIconDrawable from the style and
     * both colors at 40% alpha. Every other style makes it a 1 px line in lineColor.
     */
    public static void styleDivider(View divider, int dividerStyle, int lineColor, int accentColor) {
        if (divider == null) return;

        ViewGroup.LayoutParams params = divider.getLayoutParams();

        if (dividerStyle == 1 || dividerStyle == 4) {
            int targetHeight = DpUtil.instance.dpToPx(11f);
            // Params are reassigned only when the height changes, which avoids a needless layout
            // pass. With null params, the size is left alone.
            if (params != null && params.height != targetHeight) {
                params.height = targetHeight;
                divider.setLayoutParams(params);
            }
            // Math.round(255·0.4) is 102.
            int pulseColor = ColorUtils.setAlphaComponent(lineColor, Math.round(255 * 0.4f));
            int dotColor = ColorUtils.setAlphaComponent(accentColor, Math.round(255 * 0.4f));
            android.graphics.drawable.Drawable drawable = new HeartIconDrawable(
                    dividerStyle, pulseColor, dotColor);
            divider.setBackground(drawable);
            divider.setAlpha(1f);
        } else {
            if (params != null && params.height != 1) {
                params.height = 1;
                divider.setLayoutParams(params);
            }
            divider.setBackgroundColor(lineColor);
        }
    }

    /**
     * fillStyle 5 draws a StrokeRoundRectDrawable and 6 a GradientBarDrawable, both from color and
     * param. Any other value ignores param and uses a plain color fill.
     */
    public static void setGroupBackground(ViewGroup view, int fillStyle, int param, int color) {
        if (view == null) return;

        android.graphics.drawable.Drawable background;
        if (fillStyle == 5) {
            background = new StrokeRoundRectDrawable(color, param);
        } else if (fillStyle == 6) {
            background = new GradientBarDrawable(color, param);
        } else {
            background = new ColorDrawable(color);
        }
        view.setBackground(background);
    }

    /**
     * Checks bit 8 after normalization, so zero or negative flags never report the badge flag.
     */
    public static boolean hasBadgeFlag(int flags) {
        return (normalizeFlags(flags) & 8) != 0;
    }

    /**
     * Formats an offset in minutes as UTC±H, adding a zero-padded :MM only when minutes remain.
     * Examples: 330 gives UTC+5:30, -480 gives UTC-8, and 0 gives UTC+0.
     */
    public static String formatUtcOffset(int offsetMinutes) {
        int hours = Math.abs(offsetMinutes) / 60;
        int minutes = Math.abs(offsetMinutes) % 60;
        char sign = offsetMinutes < 0 ? '-' : '+';
        if (minutes == 0) {
            return "UTC" + sign + hours;
        }
        return String.format(java.util.Locale.US, "UTC%s%d:%02d", sign, hours, minutes);
    }

    /**
     * Returns 95 dp for a positive filterValue, 40 dp for a non-positive one when isEditable is
     * true, and 0 otherwise.
     */
    public static int computeTopInset(int filterValue, boolean isEditable) {
        if (filterValue > 0) {
            if (filterValue <= 0) return 0;
            return DpUtil.instance.dpToPx(95f);
        }
        if (isEditable) {
            return DpUtil.instance.dpToPx(40f);
        }
        return 0;
    }

    /**
     * Moves each RGB channel the given fraction of the way to 255, truncating, and keeps alpha.
     * Example: factor 0.45 on a red of 100 gives 100 + 155·0.45 = 169.75, which becomes 169.
     */
    public static int blendWithWhite(float factor, int base) {
        int r = (int) (Color.red(base) + (255 - Color.red(base)) * factor);
        int g = (int) (Color.green(base) + (255 - Color.green(base)) * factor);
        int b = (int) (Color.blue(base) + (255 - Color.blue(base)) * factor);
        return Color.argb(Color.alpha(base), r, g, b);
    }

    /**
     * Returns null unless targetView exists and animStyle is 2 or 4. Otherwise it builds an
     * endlessly repeating linear 0→1 animator: 1 s per cycle for style 2 and 3.8 s for style 4.
     * PulseUpdateListener does the per-frame work using the settings below.
     */
    public static ValueAnimator createPulseAnimator(int animStyle, final View targetView) {
        if (targetView == null ||
                (animStyle != 2 && animStyle != 4)) {
            return null;
        }
        boolean isSlowPulse = (animStyle == 4);

        float duration = isSlowPulse ? 3.8f : 1.0f;
        // One-element arrays give the listener mutable holders that keep its started flag, start
        // time (initially -1) and next delay from frame to frame.
        final boolean[] started = {false};
        final long[] startTime = {-1L};
        // Random initial delay, from 4000 ms up to, but not including, 6000 ms.
        final long[] nextDelay = {(long) ((Math.random() * 2.0 + 4.0) * 1000.0)};
        final float maxRadius = DpUtil.instance.dpToPx(7f);
        final float strokeWidth = DpUtil.instance.dpToPx(2f);
        final float insetH = DpUtil.instance.dpToPx(0f);
        final float insetV = DpUtil.instance.dpToPx(0f);

        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration((long) (duration * 1000));
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());

        animator.addUpdateListener(new PulseUpdateListener(targetView, started, isSlowPulse,
                startTime, nextDelay, maxRadius, strokeWidth, insetH, insetV));

        return animator;
    }

    /**
     * Blends RGB linearly from colorA toward colorB by fraction clamped to 0..1, truncating each
     * channel and keeping colorA's alpha. Example: 0.3 from gray 128 toward white gives 128 +
     * 127·0.3 = 166.1, which becomes 166.
     */
    public static int blendColors(float fraction, int colorA, int colorB) {
        float t = Math.max(0f, Math.min(1f, fraction));
        int alpha = Color.alpha(colorA);
        int red = (int) (Color.red(colorA) + (Color.red(colorB) - Color.red(colorA)) * t);
        int green = (int) (Color.green(colorA) + (Color.green(colorB) - Color.green(colorA)) * t);
        int blue = (int) (Color.blue(colorA) + (Color.blue(colorB) - Color.blue(colorA)) * t);
        return Color.argb(alpha, red, green, blue);
    }

    /**
     * Puts a view back to translation 0, scale 1 and elevation 0, writing each property only when
     * it differs.
     */
    public static void resetTransform(View view) {
        if (view == null) return;
        if (view.getTranslationY() != 0f) view.setTranslationY(0f);
        if (view.getScaleX() != 1f) view.setScaleX(1f);
        if (view.getScaleY() != 1f) view.setScaleY(1f);
        // Goes through setElevationCompat so a CardView gets card elevation rather than view
        // elevation.
        setElevationCompat(view, DpUtil.instance.dpToPx(0f));
    }

    /**
     * Finishes and removes every app task, then kills this process and calls System.exit. A null
     * activity skips the task removal but still ends the process. Each task failure is swallowed,
     * so one failure does not stop the rest or the kill.
     */
    public static void killApp(Activity activity) {
        try {
            if (activity != null) {
                android.app.ActivityManager am =
                    (android.app.ActivityManager) activity.getApplicationContext()
                    .getSystemService(Context.ACTIVITY_SERVICE);
                if (am != null) {
                    for (android.app.ActivityManager.AppTask task : am.getAppTasks()) {
                        try { task.finishAndRemoveTask(); } catch (Exception e) {}
                    }
                }
            }
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        } catch (Exception e) {}
    }

    /**
     * Treats yearMonth / 100 as the year and the last two digits as the 1-based month, made
     * 0-based for Calendar. It formats them with the default locale's best pattern for the yMMMM
     * skeleton. Zero or negative input gives an empty string.
     */
    public static String formatYearMonth(int yearMonth) {
        if (yearMonth <= 0) return "";
        java.util.Calendar cal = new java.util.GregorianCalendar();
        // clear() removes the current time, so only the year, month and day 1 set below remain.
        cal.clear();
        cal.set(yearMonth / 100, yearMonth % 100 - 1, 1);
        java.util.Locale locale = java.util.Locale.getDefault();
        String format = DateFormat.getBestDateTimePattern(locale, "yMMMM");
        java.text.DateFormat formatter = new SimpleDateFormat(format, locale);
        formatter.setCalendar(cal);
        return formatter.format(cal.getTime());
    }

    /**
     * Sets alpha to fraction clamped to 0..1 and rounded. Example: 0.5 gives round(127.5) = 128,
     * so 0x123456 becomes 0x80123456.
     */
    public static int withFractionAlpha(float fraction, int color) {
        int alpha = Math.round(Math.max(0f, Math.min(1f, fraction)) * 0xFF);
        return (alpha << 24) | (color & 0x00FFFFFF);
    }

         /**
          * On the first call, it builds one CountryEntry per group of zones in the listed regions
          * that share a long display name and raw offset. Later calls return that cached list.
          * Each entry holds the group's first id, the name, the offset in minutes and a lowercase
          * search string. Display names use the default locale at build time and are not rebuilt
          * afterwards.
          */
         public static java.util.ArrayList getTimeZones() {
            if (cachedTimeZones != null) return cachedTimeZones;
            
            // LinkedHashMap keeps groups in first-seen order, which the entries follow until the
            // sort.
            java.util.LinkedHashMap groups = new java.util.LinkedHashMap();
            java.util.HashMap offsets = new java.util.HashMap();
            java.util.HashMap displayNames = new java.util.HashMap();
            
            String[] ids = java.util.TimeZone.getAvailableIDs();
            for (String id : ids) {
                boolean shouldInclude = false;
                for (String prefix : TIME_ZONE_PREFIXES) {
                    if (id.startsWith(prefix)) {
                        shouldInclude = true;
                        break;
                    }
                }
                if (!shouldInclude) continue;
                
                java.util.TimeZone tz = java.util.TimeZone.getTimeZone(id);
                // The raw offset ignores daylight saving. Dividing milliseconds by 60000 gives
                // minutes; for example, 19800000 becomes 330.
                int offset = tz.getRawOffset() / 60000;
                String dn = tz.getDisplayName(false, java.util.TimeZone.LONG);
                if (dn == null || dn.length() == 0) dn = id;
                // Zones sharing a display name and raw offset are grouped into one entry
                String key = dn + "|" + offset;
                java.util.ArrayList group = (java.util.ArrayList) groups.get(key);
                if (group == null) {
                    group = new java.util.ArrayList();
                    groups.put(key, group);
                    offsets.put(key, offset);
                    displayNames.put(key, dn);
                }
                group.add(id);
            }

            java.util.ArrayList result = new java.util.ArrayList();
            for (Object obj : groups.keySet()) {
                String key = (String) obj;
                java.util.ArrayList group = (java.util.ArrayList) groups.get(key);
                String dn = (String) displayNames.get(key);
                StringBuilder searchBuilder = new StringBuilder(dn);
                for (Object idObj : group) {
                    String id = (String) idObj;
                    // Example: America/New_York appends " america new york" to the search text.
                    searchBuilder.append(' ').append(id.replace('_', ' ').replace('/', ' '));
                }
                result.add(new CountryEntry(
                        (String) group.get(0),
                        dn,
                        ((Integer) offsets.get(key)).intValue(),
                        searchBuilder.toString().toLowerCase(java.util.Locale.US)
                ));
            }
            
            // Sorting happens once, before caching, so every call returns the same ordering.
            java.util.Collections.sort(result, new com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.o_2(16));
            cachedTimeZones = result;
            return result;
        }

    // Keeps the low five flag bits; bit 4 clears bit 1 and bit 8 clears bit 2
    public static int normalizeFlags(int value) {
        // Example: 13 (bits 1, 4 and 8) becomes 12, because bit 4 clears bit 1 and bit 2 is
        // already clear. Zero or negative input gives 0.
        int v = value > 0 ? value & 0x1f : 0;
        if ((v & 4) != 0) v &= ~1;
        if ((v & 8) != 0) v &= ~2;
        return v;
    }

    /**
     * Makes the icon a 21 dp square and pulls it 7 dp left and topDp up with negative margins.
     * setLayoutParams runs only when the size or those margins changed. A view without layout
     * params is left untouched.
     */
    public static void layoutBadgeIcon(ImageView view, int topDp) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) return;

        int sizePx = DpUtil.instance.dpToPx(21);
        int leftPx = -DpUtil.instance.dpToPx(7);
        int topPx = -DpUtil.instance.dpToPx(topDp);

        boolean dirty = params.width != sizePx || params.height != sizePx;
        params.width = sizePx;
        params.height = sizePx;

        if (params instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) params;
            if (dirty || margins.leftMargin != leftPx || margins.topMargin != topPx) {
                dirty = true;
            }
            margins.leftMargin = leftPx;
            margins.topMargin = topPx;
            margins.setMarginStart(leftPx);
        }

        if (dirty) {
            view.setLayoutParams(params);
        }
    }

    /**
     * CardView takes its shadow from card elevation, so that is set instead of View elevation.
     * Either value is written only when it differs.
     */
    public static void setElevationCompat(View view, float elevation) {
        if (view instanceof androidx.cardview.widget.CardView) {
            androidx.cardview.widget.CardView cardView = (androidx.cardview.widget.CardView) view;
            if (cardView.getCardElevation() != elevation) cardView.setCardElevation(elevation);
        } else {
            if (view.getElevation() != elevation) view.setElevation(elevation);
        }
    }
}
