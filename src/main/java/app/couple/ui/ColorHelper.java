package app.couple.ui;

import android.app.Activity;
import android.app.Dialog;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.core.widget.ImageViewCompat;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.Source;
import com.google.firebase.functions.FirebaseFunctions;
import com.google.firebase.functions.FirebaseFunctionsException;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageMetadata;
import com.google.firebase.storage.StorageReference;

import java.io.File;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import princ.lifestyle.CoupleWidget.R;

/**
 * Static helpers shared by many screens: the current couple slot, avatars, uploads and shares, today's texts.
 *
 * Theming: a screen passes its ColorTheme (null when no theme is chosen) and the dark-mode flag.
 * With no theme nothing changes and the layout keeps its own colours. In light mode texts take
 * endColor, icons and accents midColor, page and sheet backgrounds startColor; in dark mode texts,
 * icons and accents are white and the layout's dark backgrounds stay.
 */
public class ColorHelper {

    /** Opaque grey behind inputs and option boxes in dark mode. */
    static final int DARK_INPUT = 0xFF39393A;

    // ---------------------------------------------------------------------------------------
    // Colours
    // ---------------------------------------------------------------------------------------

    /** color with its alpha replaced by alpha (0..1); 0.3f on 0xFF112233 gives 0x4D112233. */
    public static int withAlpha(float alpha, int color) {
        int a = Math.round(Math.max(0f, Math.min(1f, alpha)) * 255f);
        return (a << 24) | (color & 0x00FFFFFF);
    }

    public static int applyAlpha(float alpha, int color) { return withAlpha(alpha, color); }

    public static int alphaColor(float alpha, int color) { return withAlpha(alpha, color); }

    public static int adjust(float alpha, int color) { return withAlpha(alpha, color); }

    /** Text colour: endColor in light mode, white in dark mode. */
    static int textOf(ColorTheme theme, boolean dark) {
        return dark ? Color.WHITE : theme.endColor;
    }

    /** Icon and accent colour: midColor in light mode, white in dark mode. */
    static int accentOf(ColorTheme theme, boolean dark) {
        return dark ? Color.WHITE : theme.midColor;
    }

    /** Tints a view's background drawable, keeping its shape; a view without one gets a plain colour. */
    static void tintBackground(int color, View view) {
        if (view == null) return;
        if (view.getBackground() == null) {
            view.setBackgroundColor(color);
        } else {
            view.setBackgroundTintList(ColorStateList.valueOf(color));
        }
    }

    static void tintImage(int color, ImageView view) {
        if (view != null) ImageViewCompat.setImageTintList(view, ColorStateList.valueOf(color));
    }

    static void setTextColors(int color, TextView... views) {
        if (views == null) return;
        for (TextView v : views) if (v != null) v.setTextColor(color);
    }

    public static void applyBackgroundColor(int color, View view) { tintBackground(color, view); }

    public static void applyColor(int color, View view) { tintBackground(color, view); }

    public static void setBackgroundTint(int color, View view) { tintBackground(color, view); }

    public static void applyBackgroundTint(int color, View view) { tintBackground(color, view); }

    public static void setViewBackground(int color, View view) { tintBackground(color, view); }

    public static void applyInputBackground(int color, EditText view) { tintBackground(color, view); }

    public static void setInputTint(int color, EditText view) { tintBackground(color, view); }

    // ---------------------------------------------------------------------------------------
    // Whether a theme applies
    // ---------------------------------------------------------------------------------------

    /** A theme applies whenever one is chosen; dark mode only changes the colours it gives. */
    public static boolean isThemed(ColorTheme theme, boolean dark) {
        return theme != null;
    }

    public static boolean hasTheme(ColorTheme theme, boolean dark) { return isThemed(theme, dark); }

    public static boolean shouldApplyTheme(ColorTheme theme, boolean dark) { return isThemed(theme, dark); }

    public static boolean canStyle(ColorTheme theme, boolean dark) { return isThemed(theme, dark); }

    public static boolean isThemeUsable(ColorTheme theme, boolean dark) { return isThemed(theme, dark); }

    public static boolean isThemeApplied(ColorTheme theme, boolean dark) { return isThemed(theme, dark); }

    public static boolean hasCustomTheme(ColorTheme theme, boolean dark) { return isThemed(theme, dark); }

    // ---------------------------------------------------------------------------------------
    // Texts
    // ---------------------------------------------------------------------------------------

    /** Main texts: endColor, or white in dark mode. */
    public static void applyTextColors(ColorTheme theme, boolean dark, TextView... views) {
        if (theme != null) setTextColors(textOf(theme, dark), views);
    }

    public static void applyTextColors(ColorTheme theme, TextView... views) { applyTextColors(theme, false, views); }

    public static void applyTextColor(ColorTheme theme, TextView... views) { applyTextColors(theme, false, views); }

    public static void applyTextColor(ColorTheme theme, boolean dark, TextView... views) { applyTextColors(theme, dark, views); }

    public static void applyTitleColor(ColorTheme theme, boolean dark, TextView... views) { applyTextColors(theme, dark, views); }

    public static void applyTitleColors(ColorTheme theme, boolean dark, TextView... views) { applyTextColors(theme, dark, views); }

    public static void applyTitleStyle(ColorTheme theme, boolean dark, TextView... views) { applyTextColors(theme, dark, views); }

    public static void applyTextStyle(ColorTheme theme, boolean dark, TextView... views) { applyTextColors(theme, dark, views); }

    public static void applyLinkColor(ColorTheme theme, boolean dark, TextView... views) { applyTextColors(theme, dark, views); }

    public static void styleTexts(ColorTheme theme, boolean dark, TextView... views) { applyTextColors(theme, dark, views); }

    public static void tintTexts(ColorTheme theme, boolean dark, TextView... views) { applyTextColors(theme, dark, views); }

    /** Secondary texts (subtitles, descriptions, counts): the text colour at 60%. */
    public static void applySecondaryText(ColorTheme theme, boolean dark, TextView... views) {
        if (theme != null) setTextColors(withAlpha(0.6f, textOf(theme, dark)), views);
    }

    public static void applySubtitleColor(ColorTheme theme, boolean dark, TextView... views) { applySecondaryText(theme, dark, views); }

    public static void applySubTextColors(ColorTheme theme, boolean dark, TextView... views) { applySecondaryText(theme, dark, views); }

    public static void applyDescColor(ColorTheme theme, boolean dark, TextView... views) { applySecondaryText(theme, dark, views); }

    public static void applyDescriptionColor(ColorTheme theme, boolean dark, TextView... views) { applySecondaryText(theme, dark, views); }

    public static void applyBodyColor(ColorTheme theme, boolean dark, TextView... views) { applySecondaryText(theme, dark, views); }

    public static void applyBodyStyle(ColorTheme theme, boolean dark, TextView... views) { applySecondaryText(theme, dark, views); }

    public static void styleLevel(ColorTheme theme, boolean dark, TextView... views) { applySecondaryText(theme, dark, views); }

    public static void tintCounter(ColorTheme theme, boolean dark, TextView... views) { applySecondaryText(theme, dark, views); }

    public static void styleCount(TextView view, ColorTheme theme, boolean dark) { applySecondaryText(theme, dark, view); }

    // ---------------------------------------------------------------------------------------
    // Icons
    // ---------------------------------------------------------------------------------------

    /** Icons: midColor, or white in dark mode. */
    public static void applyIconTint(ColorTheme theme, boolean dark, ImageView... views) {
        if (theme == null || views == null) return;
        int color = accentOf(theme, dark);
        for (ImageView v : views) tintImage(color, v);
    }

    public static void applyIconTint(ColorTheme theme, ImageView... views) { applyIconTint(theme, false, views); }

    public static void applyIconTints(ColorTheme theme, ImageView... views) { applyIconTint(theme, false, views); }

    public static void applyIconColor(ColorTheme theme, ImageView... views) { applyIconTint(theme, false, views); }

    public static void applyIconColor(ColorTheme theme, boolean dark, ImageView... views) { applyIconTint(theme, dark, views); }

    public static void applyIconStyle(ColorTheme theme, boolean dark, ImageView... views) { applyIconTint(theme, dark, views); }

    public static void applyBackIcon(ColorTheme theme, boolean dark, ImageView... views) { applyIconTint(theme, dark, views); }

    public static void tintBackButton(ColorTheme theme, boolean dark, ImageView... views) { applyIconTint(theme, dark, views); }

    public static void applyThumbColor(ColorTheme theme, boolean dark, ImageView... views) { applyIconTint(theme, dark, views); }

    public static void styleIcon(ColorTheme theme, boolean dark, ImageView... views) { applyIconTint(theme, dark, views); }

    public static void styleShareIcon(ColorTheme theme, boolean dark, ImageView... views) { applyIconTint(theme, dark, views); }

    public static void tintIcon(ColorTheme theme, ImageView... views) { applyIconTint(theme, false, views); }

    public static void tintIcons(ColorTheme theme, ImageView... views) { applyIconTint(theme, false, views); }

    public static void applyButtonTint(ColorTheme theme, ImageView... views) { applyIconTint(theme, false, views); }

    public static void applyButtonColor(ColorTheme theme, ImageView... views) { applyIconTint(theme, false, views); }

    // ---------------------------------------------------------------------------------------
    // Backgrounds, cards, lines
    // ---------------------------------------------------------------------------------------

    /** Page and sheet backgrounds: startColor. */
    public static void applyBackground(View view, ColorTheme theme) {
        if (theme != null) tintBackground(theme.startColor, view);
    }

    public static void applyRootBackground(View view, ColorTheme theme) { applyBackground(view, theme); }

    public static void applyRootTheme(View view, ColorTheme theme) { applyBackground(view, theme); }

    public static void applySheetBackground(View view, ColorTheme theme) { applyBackground(view, theme); }

    public static void applyViewTheme(View view, ColorTheme theme) { applyBackground(view, theme); }

    /**
     * Cards on a themed page: the text colour at 8% over the page in light mode, so the card keeps
     * its shape and stands apart from startColor; in dark mode the layout's dark card stays.
     */
    public static void applyCardBackground(View view, ColorTheme theme, boolean dark) {
        if (theme != null && !dark) tintBackground(withAlpha(0.08f, theme.endColor), view);
    }

    public static void applyCardColor(View view, ColorTheme theme, boolean dark) { applyCardBackground(view, theme, dark); }

    public static void applyBackground(View view, ColorTheme theme, boolean dark) { applyCardBackground(view, theme, dark); }

    public static void applyContainerStyle(View view, ColorTheme theme, boolean dark) { applyCardBackground(view, theme, dark); }

    public static void styleCardBackground(View view, ColorTheme theme, boolean dark) { applyCardBackground(view, theme, dark); }

    public static void styleMainCard(View view, ColorTheme theme, boolean dark) { applyCardBackground(view, theme, dark); }

    public static void applyStatCard(View view, ColorTheme theme, boolean dark) { applyCardBackground(view, theme, dark); }

    public static void styleStatCard(View view, ColorTheme theme, boolean dark) { applyCardBackground(view, theme, dark); }

    public static void styleUnlockLayout(View view, ColorTheme theme, boolean dark) { applyCardBackground(view, theme, dark); }

    public static void tintCard(View view, ColorTheme theme, boolean dark) { applyCardBackground(view, theme, dark); }

    public static void applyOverlays(ColorTheme theme, boolean dark, View... views) {
        if (views != null) for (View v : views) applyCardBackground(v, theme, dark);
    }

    public static void styleOverlays(ColorTheme theme, boolean dark, View... views) { applyOverlays(theme, dark, views); }

    /** Dividers and lines: the text colour at 30%. */
    public static void applyLineColor(ColorTheme theme, boolean dark, View... views) {
        if (theme == null || views == null) return;
        int color = withAlpha(0.3f, textOf(theme, dark));
        for (View v : views) if (v != null) v.setBackgroundColor(color);
    }

    public static void tintLine(ColorTheme theme, boolean dark, View... views) { applyLineColor(theme, dark, views); }

    public static void applyTabTheme(ColorTheme theme, boolean dark, View... views) { applyLineColor(theme, dark, views); }

    public static void styleDivider(View view, ColorTheme theme, boolean dark) { applyLineColor(theme, dark, view); }

    public static void applyDividerColor(ColorTheme theme, View... views) { applyLineColor(theme, false, views); }

    public static void applyDividerColors(ColorTheme theme, View... views) { applyLineColor(theme, false, views); }

    public static void applyDividers(ColorTheme theme, View... views) { applyLineColor(theme, false, views); }

    /** The drag handle on top of a bottom sheet: the text colour at 30%, keeping its shape. */
    public static void applyDragBar(View view, ColorTheme theme) {
        if (theme != null) tintBackground(withAlpha(0.3f, theme.endColor), view);
    }

    public static void applyDragBarColor(View view, ColorTheme theme) { applyDragBar(view, theme); }

    public static void applyDragBarTheme(View view, ColorTheme theme) { applyDragBar(view, theme); }

    public static void applyHandle(View view, ColorTheme theme) { applyDragBar(view, theme); }

    public static void applyHandleColor(View view, ColorTheme theme) { applyDragBar(view, theme); }

    public static void tintDragHandle(View view, ColorTheme theme) { applyDragBar(view, theme); }

    // ---------------------------------------------------------------------------------------
    // Buttons, tabs, badges, inputs
    // ---------------------------------------------------------------------------------------

    /** Filled buttons and pills: midColor with startColor text in light mode, white with dark text in dark mode. */
    public static void applyButtonStyle(TextView view, ColorTheme theme, boolean dark) {
        if (theme == null || view == null) return;
        tintBackground(accentOf(theme, dark), view);
        view.setTextColor(dark ? 0xFF1C1C1E : theme.startColor);
    }

    public static void styleActionButton(TextView view, ColorTheme theme, boolean dark) { applyButtonStyle(view, theme, dark); }

    public static void styleWriteButton(TextView view, ColorTheme theme, boolean dark) { applyButtonStyle(view, theme, dark); }

    public static void tintButton(TextView view, ColorTheme theme, boolean dark) { applyButtonStyle(view, theme, dark); }

    public static void stylePokeButton(View background, TextView label, ColorTheme theme, boolean dark) {
        if (theme == null) return;
        if (background != label) tintBackground(accentOf(theme, dark), background);
        applyButtonStyle(label, theme, dark);
    }

    /** Tabs and status chips: the active one filled like a button, the others a 15% tint of the accent with accent text. */
    public static void applyTabStyle(TextView view, boolean active, ColorTheme theme, boolean dark) {
        if (theme == null || view == null) return;
        if (active) {
            applyButtonStyle(view, theme, dark);
        } else {
            int accent = accentOf(theme, dark);
            tintBackground(withAlpha(0.15f, accent), view);
            view.setTextColor(accent);
        }
    }

    public static void applyStatusStyle(TextView view, boolean done, ColorTheme theme, boolean dark) { applyTabStyle(view, done, theme, dark); }

    public static void styleStatus(View background, TextView label, ColorTheme theme, boolean dark) {
        if (theme == null) return;
        if (background != label) tintBackground(accentOf(theme, dark), background);
        applyTabStyle(label, true, theme, dark);
    }

    /** A done mark: its round background in the accent colour and the check in the background colour. */
    public static void applyDoneBadge(View round, ImageView check, ColorTheme theme, boolean dark) {
        if (theme == null) return;
        tintBackground(accentOf(theme, dark), round);
        tintImage(dark ? 0xFF1C1C1E : theme.startColor, check);
    }

    public static void styleDoneIcon(View round, ImageView check, ColorTheme theme, boolean dark) { applyDoneBadge(round, check, theme, dark); }

    /** A status icon: the accent colour when done, faded to 40% when not. */
    public static void applyStatusIcon(View view, boolean done, ColorTheme theme, boolean dark) {
        if (theme == null || view == null) return;
        int color = accentOf(theme, dark);
        if (!done) color = withAlpha(0.4f, color);
        if (view instanceof ImageView) tintImage(color, (ImageView) view);
        else tintBackground(color, view);
    }

    /** A small label badge: accent text on a 15% accent tint of its own background, or of background when given. */
    public static void applyBadgeStyle(TextView view, View background, ColorTheme theme, boolean dark) {
        if (theme == null) return;
        int accent = accentOf(theme, dark);
        setTextColors(accent, view);
        tintBackground(withAlpha(0.15f, accent), background != null ? background : view);
    }

    public static void applyTint(TextView view, View background, ColorTheme theme, boolean dark) { applyBadgeStyle(view, background, theme, dark); }

    /** Text inputs: text colour, hint at 50%, and a 15% tint (dark grey in dark mode) behind. */
    public static void applyInputColors(ColorTheme theme, boolean dark, EditText... views) {
        if (theme == null || views == null) return;
        int text = textOf(theme, dark);
        for (EditText v : views) {
            if (v == null) continue;
            v.setTextColor(text);
            v.setHintTextColor(withAlpha(0.5f, text));
            tintBackground(dark ? DARK_INPUT : withAlpha(0.15f, theme.endColor), v);
        }
    }

    public static void tintEditor(ColorTheme theme, boolean dark, EditText... views) { applyInputColors(theme, dark, views); }

    /** A memo or quoted text box: text colour on the input tint. */
    public static void applyMemoStyle(TextView view, ColorTheme theme, boolean dark) {
        if (theme == null || view == null) return;
        view.setTextColor(textOf(theme, dark));
        tintBackground(dark ? DARK_INPUT : withAlpha(0.15f, theme.endColor), view);
    }

    public static void applyMemoColor(ColorTheme theme, boolean dark, TextView view) { applyMemoStyle(view, theme, dark); }

    public static void tintQuestion(TextView view, ColorTheme theme, boolean dark) { applyMemoStyle(view, theme, dark); }

    // ---------------------------------------------------------------------------------------
    // Dialogs and bottom sheets
    // ---------------------------------------------------------------------------------------

    /**
     * The dialog window's navigation bar takes startColor, with dark or light buttons to match. A
     * plain popup dialog also takes the theme inside: its box startColor, its texts endColor and
     * its inputs the input colours. A bottom sheet's content is themed by the sheet itself.
     */
    public static void applyDialogTheme(Dialog dialog, ColorTheme theme) {
        if (dialog == null || theme == null) return;
        Window window = dialog.getWindow();
        if (window == null) return;
        window.setNavigationBarColor(theme.startColor);
        new WindowInsetsControllerCompat(window, window.getDecorView())
                .setAppearanceLightNavigationBars(ColorUtils.calculateLuminance(theme.startColor) > 0.5);
        if (dialog instanceof BottomSheetDialog) return;
        View content = dialog.findViewById(android.R.id.content);
        if (content instanceof android.view.ViewGroup && ((android.view.ViewGroup) content).getChildCount() > 0) {
            View box = ((android.view.ViewGroup) content).getChildAt(0);
            applyBackground(box, theme);
            themeTexts(box, theme);
        }
    }

    static void themeTexts(View view, ColorTheme theme) {
        if (view instanceof EditText) {
            applyInputColors(theme, false, (EditText) view);
        } else if (view instanceof TextView) {
            ((TextView) view).setTextColor(theme.endColor);
        } else if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) themeTexts(group.getChildAt(i), theme);
        }
    }

    public static void applyTheme(Dialog dialog, ColorTheme theme) { applyDialogTheme(dialog, theme); }

    public static void applyNavigationBar(Dialog dialog, ColorTheme theme) { applyDialogTheme(dialog, theme); }

    /** A bottom sheet opens fully expanded and closes without a half-open stop. */
    public static void setupDialog(Dialog dialog) {
        BottomSheetBehavior<?> behavior = null;
        if (dialog instanceof BottomSheetDialog) {
            behavior = ((BottomSheetDialog) dialog).getBehavior();
        } else if (dialog != null) {
            View sheet = dialog.findViewById(com.google.android.material.R.id.design_bottom_sheet);
            if (sheet != null) {
                try {
                    behavior = BottomSheetBehavior.from(sheet);
                } catch (IllegalArgumentException notInSheet) {
                    return;
                }
            }
        }
        if (behavior == null) return;
        behavior.setSkipCollapsed(true);
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    public static void configureDialog(Dialog dialog) { setupDialog(dialog); }

    public static void styleDialog(Dialog dialog) { setupDialog(dialog); }

    public static void applyDialogStyle(Dialog dialog) { setupDialog(dialog); }

    public static void setupDialogWindow(Dialog dialog) { setupDialog(dialog); }

    /** The popup box of a custom dialog: startColor. */
    public static void applyPopupColors(Dialog dialog, ColorTheme theme, int boxId) {
        if (dialog != null) applyBackground(dialog.findViewById(boxId), theme);
    }

    public static void stylePopup(Dialog dialog, ColorTheme theme, int boxId) { applyPopupColors(dialog, theme, boxId); }

    public static void applyLineColors(Dialog dialog, ColorTheme theme, int... lineIds) {
        if (dialog == null || lineIds == null) return;
        for (int id : lineIds) applyLineColor(theme, false, dialog.findViewById(id));
    }

    public static void styleTitle(Dialog dialog, ColorTheme theme, int... textIds) {
        if (dialog == null || textIds == null) return;
        for (int id : textIds) {
            View v = dialog.findViewById(id);
            if (v instanceof TextView) applyTextColors(theme, false, (TextView) v);
        }
    }

    /** Text buttons of a popup take the text colour, like its title. */
    public static void styleButtons(Dialog dialog, ColorTheme theme, int... buttonIds) { styleTitle(dialog, theme, buttonIds); }

    public static void styleInput(Dialog dialog, ColorTheme theme, int... inputIds) {
        if (dialog == null || inputIds == null) return;
        for (int id : inputIds) {
            View v = dialog.findViewById(id);
            if (v instanceof EditText) applyInputColors(theme, false, (EditText) v);
        }
    }

    public static void styleIcon(Dialog dialog, ColorTheme theme, int... iconIds) {
        if (dialog == null || iconIds == null) return;
        for (int id : iconIds) {
            View v = dialog.findViewById(id);
            if (v instanceof ImageView) applyIconTint(theme, false, (ImageView) v);
        }
    }

    // ---------------------------------------------------------------------------------------
    // Today
    // ---------------------------------------------------------------------------------------

    /** Today as yyyymmdd, e.g. 20250314. */
    public static int getTodayDate() {
        Calendar c = Calendar.getInstance();
        return c.get(Calendar.YEAR) * 10000 + (c.get(Calendar.MONTH) + 1) * 100 + c.get(Calendar.DAY_OF_MONTH);
    }

    public static int today() { return getTodayDate(); }

    /** Today as the text "yyyymmdd", e.g. "20250314". */
    public static String todayString() { return String.valueOf(getTodayDate()); }

    // ---------------------------------------------------------------------------------------
    // The couple slot
    // ---------------------------------------------------------------------------------------

    /** The couple profile (1..3) the app shows now, as LoadingActivity chose it at start. */
    public static int currentSlot() {
        return AppUtils.currentCoupleId;
    }

    /** The fortune details are open for the couple shown now: the "fortune_detail" reward was earned for it (flag 5163). */
    public static boolean hasCoupleAccess(CoupleDatabase db) {
        return db != null && db.getFlag(5163, 0) == currentSlot();
    }

    public static boolean hasFullAccess(CoupleDatabase db) { return hasCoupleAccess(db); }

    /** The "new" mark on the fortune menu: today's fortune has not been opened yet (flag 5160 holds the day it was). */
    public static boolean hasNewFortune(CoupleDatabase db) {
        return AppUtils.newBadgeMode == 1 && db.getFlag(5160, 0) != AppUtils.todayKey();
    }

    // ---------------------------------------------------------------------------------------
    // The shared space link
    // ---------------------------------------------------------------------------------------

    /**
     * Whether the couple shown now shares the linked space with the partner: only couple 1 does,
     * the user must be signed in and linked, and a loaded couple document must be connected
     * (state 1, not broken up or waiting for a reconnect).
     */
    public static boolean isCoupleConnected() {
        if (currentSlot() != 1 || !AppUtils.isCoupleLinked(false)) return false;
        CoupleData couple = AppUtils.currentCouple;
        return couple == null || couple.state == 1L;
    }

    public static boolean isConnected() { return isCoupleConnected(); }

    public static boolean isPaired() { return isCoupleConnected(); }

    public static boolean isOnline() { return isCoupleConnected(); }

    /** Picking a tarot card warns when offline only while the pick is shared with the partner. */
    public static boolean isOfflineCheckEnabled() { return isCoupleConnected(); }

    /** A failed call's message for the user, or the unknown-error text when it has none. */
    public static String getErrorMessage(Context context, Exception e) {
        String message = e == null ? null : e.getMessage();
        return message != null && !message.isEmpty() ? message : context.getString(R.string.unknown_error);
    }

    // ---------------------------------------------------------------------------------------
    // Profile characters (see AvatarImages): 26 characters in four grades, three looks
    // ---------------------------------------------------------------------------------------

    /** The picture of each character 0..25. */
    static final int[] CHARACTER_IMAGES = {
            R.drawable.cp_character_01,
            R.drawable.cp_character_02,
            R.drawable.cp_character_03,
            R.drawable.cp_character_04,
            R.drawable.cp_character_05,
            R.drawable.cp_character_06,
            R.drawable.cp_character_07,
            R.drawable.cp_character_08,
            R.drawable.cp_character_09,
            R.drawable.cp_character_10,
            R.drawable.cp_character_11,
            R.drawable.cp_character_12,
            R.drawable.cp_character_13,
            R.drawable.cp_character_14,
            R.drawable.cp_character_15,
            R.drawable.cp_character_16,
            R.drawable.cp_character_17,
            R.drawable.cp_character_18,
            R.drawable.cp_character_19,
            R.drawable.cp_character_20,
            R.drawable.cp_character_21,
            R.drawable.cp_character_22,
            R.drawable.cp_character_23,
            R.drawable.cp_character_24,
            R.drawable.cp_character_25,
            R.drawable.cp_character_26
    };

    /** The picture of character c in grade g (0..3): images[c][g]. */
    public static final int[][] images = new int[CHARACTER_IMAGES.length][];

    static {
        for (int c = 0; c < CHARACTER_IMAGES.length; c++) {
            int picture = CHARACTER_IMAGES[c];
            images[c] = new int[]{picture, picture, picture, picture};
        }
    }

    /** The picture of character (0..25) in look (0..2) as the character book shows it. */
    public static int characterImage(int character, int look) {
        return CHARACTER_IMAGES[Math.max(0, Math.min(CHARACTER_IMAGES.length - 1, character))];
    }

    /** Whether a profile picture setting is a character (1000 + character * 4 + grade), not a built-in picture. */
    public static boolean isShopImage(int setting) {
        return AvatarImages.d0(setting);
    }

    /** The picture of a character setting. */
    public static int getShopImageResource(int setting) {
        int rel = setting - 1000;
        return images[rel / 4][rel % 4];
    }

    /** The built-in profile pictures: the rows of ProfileCharacterAdapter.profileImages. */
    static final int BUILT_IN_PICTURES = 105;

    /** A saved profile picture that is not one of the built-in pictures (e.g. a character setting). */
    public static boolean isInvalidCharacterIndex(int index) {
        return index < 0 || index >= BUILT_IN_PICTURES;
    }

    /** Grade 0..3 of the character book: names, frame colours and card gradients. */
    public static final int[] TIER_LABELS = {
            R.string.shop_look_basic, R.string.shop_look_premium, R.string.shop_look_premium, R.string.shop_look_special
    };

    public static final int[] TIER_COLORS = {0xFFA7B4C6, 0xFFB690F5, 0xFFB690F5, 0xFFE8C15A};

    public static final int[][] TIER_GRADIENTS = {
            {0xFF2E3644, 0xFF1C212A}, {0xFF3B2D5E, 0xFF221A39}, {0xFF3B2D5E, 0xFF221A39}, {0xFF4D3C14, 0xFF2A2008}
    };

    // ---------------------------------------------------------------------------------------
    // Fortune
    // ---------------------------------------------------------------------------------------

    /**
     * Which fortune the app offers in the device language: 0 the four pillars (saju) where they
     * are read (Korean, Chinese, Japanese), 1 the zodiac elsewhere; -1 would hide the fortune.
     */
    public static int getFortuneVariant() {
        String language = java.util.Locale.getDefault().getLanguage();
        return "ko".equals(language) || "zh".equals(language) || "ja".equals(language) ? 0 : 1;
    }

    // ---------------------------------------------------------------------------------------
    // The partner's space: shares from the local screens, pictures, the couple link
    // ---------------------------------------------------------------------------------------

    /** The linked couple's collection of shared items (LoveStory, OFM, CQ); null without a link. */
    static DocumentReference sharedDoc(String collection, String docId) {
        CoupleData couple = AppUtils.currentCouple;
        String coupleId = couple != null && !TextUtils.isEmpty(couple.id) ? couple.id : AppUtils.getCoupleId();
        if (TextUtils.isEmpty(coupleId)) return null;
        return FirebaseFirestore.getInstance().collection("Couples").document(coupleId).collection(collection).document(docId);
    }

    /** Whether the love story of key is in the partner's space already (from the cache, as the share is checked again on write). */
    public static void upload(String key, OnDocCheckListener listener) {
        checkShared("LoveStory", key, listener);
    }

    /** Whether the first memory of key is in the partner's space already. */
    public static void uploadFile(String key, OnDocCheckListener listener) {
        checkShared("OFM", key, listener);
    }

    static void checkShared(String collection, String key, OnDocCheckListener listener) {
        DocumentReference doc = sharedDoc(collection, key);
        if (doc == null) {
            listener.onResult(false);
            return;
        }
        doc.get(Source.CACHE).addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                listener.onResult(task.getResult().exists());
            } else if (task.getException() instanceof FirebaseFirestoreException) {
                // Not in the cache: the write below finds out whether it is on the server.
                listener.onResult(false);
            } else {
                listener.onError(task.getException() == null ? null : task.getException().getMessage());
            }
        });
    }

    /**
     * Shares a love story with the partner: Couples/{id}/LoveStory/{uid}_{date} with its text,
     * date, picture ratio and sticker, then its picture under {uid}/CoupleShare/. A story shared
     * before fails with "ALREADY_EXISTS"; a picture that does not go up leaves the story without it.
     */
    public static void uploadEntry(Activity activity, OrderedEntry entry, DateSelection sticker, ShareResultListener listener) {
        String uid = AppUtils.getCurrentUid();
        String docId = uid + "_" + entry.priority;
        DocumentReference doc = uid == null ? null : sharedDoc("LoveStory", docId);
        if (doc == null) {
            listener.onFailure(activity.getString(uid == null ? R.string.error_login_required : R.string.not_connected), null);
            return;
        }
        String imgPath = pictureName(entry.note);
        Map<String, Object> data = new HashMap<>();
        data.put("uid", uid);
        data.put("body", entry.title);
        data.put("bodyRich", entry.tag);
        data.put("dateAt", (long) entry.priority);
        data.put("ratio", (long) entry.sortDirection);
        data.put("imgPath", imgPath);
        data.put("stickerId", (long) (sticker != null ? sticker.month : -1));
        data.put("stickerColor", (long) (sticker != null ? sticker.year : -1));
        data.put("createdAt", FieldValue.serverTimestamp());
        createShared(activity, doc, data, uid, imgPath, listener);
    }

    /**
     * Shares a first memory with the partner: Couples/{id}/OFM/{uid}_{id}_{first day} with its
     * title, memo, emotion, days and picture; the same rules as uploadEntry.
     */
    public static void uploadMemory(Activity activity, EmojiIcons memory, ShareResultListener listener) {
        String uid = AppUtils.getCurrentUid();
        String docId = uid + "_" + memory.id + "_" + memory.baseDay;
        DocumentReference doc = uid == null ? null : sharedDoc("OFM", docId);
        if (doc == null) {
            listener.onFailure(activity.getString(uid == null ? R.string.error_login_required : R.string.not_connected), null);
            return;
        }
        String imgPath = pictureName(memory.label);
        Map<String, Object> data = new HashMap<>();
        data.put("uid", uid);
        data.put("subject", memory.name);
        data.put("memo", memory.titles);
        data.put("memoRich", memory.note);
        data.put("emotionId", (long) memory.count);
        data.put("isCompleted", memory.locked);
        data.put("startDate", (long) memory.baseDay);
        data.put("endDate", (long) memory.dDay);
        data.put("imgPath", imgPath);
        data.put("createdAt", FieldValue.serverTimestamp());
        createShared(activity, doc, data, uid, imgPath, listener);
    }

    /** The file name of a stored picture, or "" for none (names of 3 characters or fewer are none). */
    static String pictureName(String path) {
        if (path == null || path.trim().length() <= 3) return "";
        String p = path.trim();
        return p.substring(Math.max(p.lastIndexOf('/'), p.lastIndexOf('\\')) + 1);
    }

    static void createShared(Activity activity, DocumentReference doc, Map<String, Object> data, String uid, String imgPath,
                             ShareResultListener listener) {
        FirebaseFirestore.getInstance().runTransaction(transaction -> {
            // Read and write in one transaction, so the same item is never shared twice.
            if (transaction.get(doc).exists()) {
                throw new FirebaseFirestoreException("already exists", FirebaseFirestoreException.Code.ALREADY_EXISTS);
            }
            transaction.set(doc, data);
            return null;
        }).addOnCompleteListener(task -> {
            if (!task.isSuccessful()) {
                Exception e = task.getException();
                listener.onFailure(e instanceof FirebaseFirestoreException
                        ? ((FirebaseFirestoreException) e).getCode().name() : activity.getString(R.string.story_save_fail), e);
                return;
            }
            AppUtils.incrementDailyUploadCount(activity);
            if (imgPath.isEmpty()) {
                listener.onSuccess(doc.getId());
                return;
            }
            String lower = imgPath.toLowerCase(Locale.US);
            StorageMetadata metadata = new StorageMetadata.Builder()
                    .setContentType(lower.endsWith(".png") ? "image/png" : lower.endsWith(".webp") ? "image/webp" : "image/jpeg")
                    .build();
            Uri file = Uri.fromFile(new File(activity.getFilesDir(), imgPath));
            FirebaseStorage.getInstance().getReference().child(uid + "/CoupleShare/" + imgPath).putFile(file, metadata)
                    .addOnSuccessListener(snapshot -> listener.onSuccess(doc.getId()))
                    .addOnFailureListener(e -> listener.onFailure(activity.getString(R.string.img_upload_fail_but_doc_ok), e));
        });
    }

    /** Removes a shared picture of uid from the partner's space; a missing one is only logged. */
    public static void deleteImage(String uid, String imgPath) {
        if (uid == null || TextUtils.isEmpty(imgPath)) return;
        FirebaseStorage.getInstance().getReference().child(uid + "/CoupleShare/" + imgPath).delete()
                .addOnFailureListener(e -> Log.w("DeleteStory", "Failed to delete image: " + imgPath, e));
    }

    /**
     * Makes the user's couple with a new invite code (createCoupleWithCode), under nickname; an
     * expired code is replaced the same way.
     */
    public static void loadAvatar(Activity activity, String nickname, ResultCallback3 callback) {
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        if (user == null) {
            callback.onError(activity.getString(R.string.error_login_required));
            return;
        }
        Map<String, Object> data = new HashMap<>();
        data.put("user1Name", nickname);
        data.put("user1Email", user.getEmail());
        FirebaseFunctions.getInstance().getHttpsCallable("createCoupleWithCode").call(data)
                .addOnSuccessListener(result -> callback.onSuccess())
                .addOnFailureListener(e -> callback.onError(functionError(activity, e)));
    }

    /** A failed callable's text: its code in brackets before the message. */
    static String functionError(Context context, Exception e) {
        String message = getErrorMessage(context, e);
        return e instanceof FirebaseFunctionsException ? "[" + ((FirebaseFunctionsException) e).getCode().name() + "] " + message : message;
    }

    /** The partner turns the reconnect request down: the couple stays broken up. */
    public static void rejectReconnect(Activity activity, String coupleId, ResultListener2 callback) {
        endReconnect(activity, coupleId, callback);
    }

    /** The requester takes the reconnect request back. */
    public static void cancelReconnect(Activity activity, String coupleId, ResultListener2 callback) {
        endReconnect(activity, coupleId, callback);
    }

    static void endReconnect(Activity activity, String coupleId, ResultListener2 callback) {
        Map<String, Object> data = new HashMap<>();
        data.put("coupleId", coupleId);
        FirebaseFunctions.getInstance().getHttpsCallable("rejectReconnect").call(data)
                .addOnSuccessListener(result -> callback.onSuccess())
                .addOnFailureListener(e -> {
                    Log.e("CoupleFunctions", "reconnect reject/cancel failed", e);
                    callback.onError(getErrorMessage(activity, e));
                });
    }

    // ---------------------------------------------------------------------------------------
    // The flag seal: a digest of the flags, kept beside them so that a later check can tell
    // whether they were edited outside the app
    // ---------------------------------------------------------------------------------------

    /** The flagTextData row that holds the seal. */
    static final int SEAL_TEXT_ID = 9000;

    public static final Object sealLock = new Object();

    /** The flags changed since the seal was written. */
    public static boolean sealDirty = false;

    /** The seal of the current Widget.db is known. */
    public static boolean sealLoaded = false;

    /** Every flag as "id=value" lines in id order, or "" when there are none. */
    public static String readFlags(android.database.sqlite.SQLiteDatabase db) {
        StringBuilder sb = new StringBuilder();
        try (android.database.Cursor c = db.rawQuery("SELECT _id, val FROM flagData ORDER BY _id, rowid", null)) {
            while (c.moveToNext()) sb.append(c.getInt(0)).append('=').append(c.getInt(1)).append('\n');
        }
        return sb.toString();
    }

    /** The SHA-256 digest (hex) of the flags read by readFlags; "" for no flags. */
    public static String computeSeal(String flags) {
        if (flags == null || flags.isEmpty()) return "";
        try {
            byte[] digest = java.security.MessageDigest.getInstance("SHA-256")
                    .digest(flags.getBytes(java.nio.charset.StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) hex.append(String.format(java.util.Locale.US, "%02x", b));
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            return "";
        }
    }

    public static void writeSeal(android.database.sqlite.SQLiteDatabase db, String seal) {
        android.content.ContentValues values = new android.content.ContentValues();
        values.put("val", seal);
        String[] id = {String.valueOf(SEAL_TEXT_ID)};
        if (db.update("flagTextData", values, "_id = ?", id) == 0) {
            values.put("_id", SEAL_TEXT_ID);
            db.insert("flagTextData", null, values);
        }
    }

    /** The flags are read again from the database (after a restore replaced it). */
    public static void refreshFlags() {
        CoupleDatabase.resetFlagCache();
    }

    // ---------------------------------------------------------------------------------------
    // Love tree
    // ---------------------------------------------------------------------------------------

    /** The couple set of slot i (tree i / 2, set i % 2) is the looks of character i: its name. */
    public static final int[] COUPLE_SET_NAMES = AvatarImages.t;

    /** The things that can be hidden around the tree. */
    public static final int[] HIDDEN_ITEM_NAMES = {
            R.string.hidden_item_acorn, R.string.hidden_item_ribbon, R.string.hidden_item_star, R.string.hidden_item_key,
            R.string.hidden_item_letter, R.string.hidden_item_flower, R.string.hidden_item_shell, R.string.hidden_item_bell
    };

    /**
     * The two things (indexes into HIDDEN_ITEM_NAMES) hidden on a day key, the same all day and
     * different from one day to the next; none for no day (0 or less).
     */
    public static int[] getHiddenSlots(int dayKey) {
        if (dayKey <= 0) return new int[0];
        int n = HIDDEN_ITEM_NAMES.length;
        int first = dayKey % n;
        int second = (first + 1 + (dayKey / n) % (n - 1)) % n;
        return new int[]{first, second};
    }

    /** Colours of the shop's product previews, one per item number. */
    static final int[] PREVIEW_COLORS = {0xFFF48FB1, 0xFF7FB3E6, 0xFF6FCFA6, 0xFFF2C94C, 0xFFB39DDB, 0xFFF7A278};

    /**
     * The picture of a shop product (group * 100 + number) on its card: a rounded panel in the
     * number's colour, its corners rounder for the larger preview.
     */
    public static View createPreview(Context context, int itemId, boolean large) {
        float density = context.getResources().getDisplayMetrics().density;
        android.graphics.drawable.GradientDrawable shape = new android.graphics.drawable.GradientDrawable();
        shape.setColor(PREVIEW_COLORS[(itemId % 100) % PREVIEW_COLORS.length]);
        shape.setCornerRadius((large ? 24 : 12) * density);
        View view = new View(context);
        view.setBackground(shape);
        return view;
    }
}
