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
import com.google.firebase.firestore.SetOptions;
import com.google.firebase.firestore.Source;
import com.google.firebase.functions.FirebaseFunctions;
import com.google.firebase.functions.FirebaseFunctionsException;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageMetadata;
import com.google.firebase.storage.StorageReference;

import java.util.ArrayList;
import java.io.File;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import app.display.target.MultiplexCallback;
import core.ActivityHolder;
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
    public static void upload(String key, MultiplexCallback listener) {
        checkShared("LoveStory", key, listener);
    }

    /** Whether the first memory of key is in the partner's space already. */
    public static void uploadFile(String key, MultiplexCallback listener) {
        checkShared("OFM", key, listener);
    }

    static void checkShared(String collection, String key, MultiplexCallback listener) {
        DocumentReference doc = sharedDoc(collection, key);
        if (doc == null) {
            listener.onResult(false);
            return;
        }
        // Not in the cache reads as false: the write below finds out whether it is on the server.
        doc.get(Source.CACHE).addOnSuccessListener(snapshot -> listener.onResult(snapshot.exists()))
                .addOnFailureListener(new CacheLoadFailureListener(listener, 0));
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
        // Read and write in one transaction, so the same item is never shared twice.
        FirebaseFirestore.getInstance().runTransaction(new ExistsCheckTask(doc, new HashMap<>(data), 0)).addOnCompleteListener(task -> {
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

    /**
     * Shares a sealed couple-question answer with the partner: Couples/{id}/CQ/q{question id}
     * (answer filePath and answerRich remoteUrl, category backupVersion).
     * An answer of this user shared before fails with "ALREADY_EXISTS".
     */
    public static void uploadRecord(Activity activity, BackupInfo question, ShareResultListener listener) {
        String uid = AppUtils.getCurrentUid();
        String docId = "q" + question.backupType;
        DocumentReference doc = uid == null ? null : sharedDoc("CQ", docId);
        if (doc == null) {
            listener.onFailure(activity.getString(uid == null ? R.string.error_login_required : R.string.not_connected), null);
            return;
        }
        FirebaseFirestore.getInstance().runTransaction(new AnswerTransaction(doc, uid, question.filePath,
                        question.remoteUrl, AppUtils.todayKey(), question.backupType, question.backupVersion))
                .addOnCompleteListener(task -> {
                    if (!task.isSuccessful()) {
                        Exception e = task.getException();
                        listener.onFailure(e instanceof FirebaseFirestoreException
                                ? ((FirebaseFirestoreException) e).getCode().name() : getErrorMessage(activity, e), e);
                    } else if (Boolean.FALSE.equals(task.getResult())) {
                        listener.onFailure(FirebaseFirestoreException.Code.ALREADY_EXISTS.name(), null);
                    } else {
                        AppUtils.incrementDailyUploadCount(activity);
                        listener.onSuccess(docId);
                    }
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
    // Fortune: which person, which chart
    // ---------------------------------------------------------------------------------------

    public static int getMode() { return getFortuneVariant(); }

    public static int fortuneMode() { return getFortuneVariant(); }

    /** Whose fortune is read: 0 the left birthday of the couple date, 1 the right one (flag 5162). */
    public static int getActiveSlot(CoupleDatabase db) {
        return db.getFlag(5162, 0) == 1 ? 1 : 0;
    }

    public static int getSettingValue(CoupleDatabase db) { return getActiveSlot(db); }

    /** The birth details were saved once in the fortune intro (flag 5161). */
    public static boolean hasSavedProfile(CoupleDatabase db) {
        return db != null && db.getFlag(5161, 0) == 1;
    }

    /** The four pillars of the person read now, or null while the couple has no birthdays. */
    public static LayoutState sajuChart(CoupleDatabase db) {
        CalendarSettings dates = db.getCoupleDate(AppUtils.coupleId);
        if (dates == null) return null;
        boolean left = getActiveSlot(db) == 0;
        Calendar birth = left ? dates.startDate : dates.endDate;
        return DateFormatter.buildChart(birth.get(Calendar.YEAR), birth.get(Calendar.MONTH) + 1, birth.get(Calendar.DAY_OF_MONTH),
                left ? dates.selectedYear : dates.selectedMonth, left ? dates.selectedDay : dates.selectedIndex,
                left ? dates.startMinute : dates.endMinute);
    }

    public static LayoutState loadSajuChart(CoupleDatabase db) { return sajuChart(db); }

    /**
     * The birth chart (zodiac) of the person read now, or null while the couple has no birthdays:
     * bottom the sun sign, width the moon sign (at noon when the birth hour is unknown, then
     * visible is false), count the sun sign's element (fire, earth, air, water), step its
     * modality (cardinal, fixed, mutable), scale and ratio the sun's and the moon's longitude, and
     * left * 10000 + top * 100 + right (element, moon sign, modality) the key of its description.
     */
    public static LayoutMetrics zodiacChart(CoupleDatabase db) {
        CalendarSettings dates = db.getCoupleDate(AppUtils.coupleId);
        if (dates == null) return null;
        boolean left = getActiveSlot(db) == 0;
        Calendar birth = left ? dates.startDate : dates.endDate;
        int hour = left ? dates.selectedYear : dates.selectedMonth;
        double jd = julianDay(birth.get(Calendar.YEAR), birth.get(Calendar.MONTH) + 1, birth.get(Calendar.DAY_OF_MONTH),
                hour < 0 ? 720 : hour * 120, left ? dates.startMinute : dates.endMinute);
        LayoutMetrics z = new LayoutMetrics();
        z.scale = sunLongitude(jd);
        z.ratio = moonLongitude(jd);
        z.bottom = signOf(z.scale);
        z.width = signOf(z.ratio);
        z.count = z.bottom % 4;
        z.step = z.bottom % 3;
        z.visible = hour >= 0;
        z.left = z.count;
        z.top = z.width;
        z.right = z.step;
        return z;
    }

    public static LayoutMetrics loadZodiacChart(CoupleDatabase db) { return zodiacChart(db); }

    // ---------------------------------------------------------------------------------------
    // Fortune: the four pillars' rules
    // ---------------------------------------------------------------------------------------

    /** Score weights (percent) of love, money, health and work in the day's total. */
    public static final int[] CATEGORY_WEIGHTS = {30, 25, 20, 25};
    public static final int[] ZODIAC_WEIGHTS = {30, 25, 20, 25};

    /**
     * What each ten-god relation (see DateFormatter.relationOf) moves: {main category, second
     * category, 0 the second follows with half / 1 the second loses half}; categories 0 love,
     * 1 money, 2 health, 3 work.
     */
    public static final int[][] TEN_GOD_EFFECTS = {
            {2, 3, 0}, {2, 1, 1}, {2, 0, 0}, {0, 3, 1}, {1, 0, 0},
            {1, 3, 0}, {3, 2, 1}, {3, 0, 0}, {3, 1, 1}, {2, 3, 0}
    };

    /** Points a star adds to love, money, health and work (stars as in DateFormatter's STAR tables). */
    public static final int[][] STAR_EFFECTS = {
            {8, 0, 0, -2}, {0, 0, 0, 8}, {4, 4, 4, 4}, {-3, 0, -6, 3}, {0, 3, -3, 4}, {-3, 0, 2, 4}, {7, 0, 0, 0}
    };

    public static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }

    /**
     * How welcome each element is to the chart (-2..2). A strong day element wants what drains
     * it (wealth most, then output and officer) and not its own kind; a weak one wants what feeds
     * and joins it and fears its officer; a balanced chart wants its weakest elements.
     */
    public static int[] elementAffinities(LayoutState chart) {
        int me = DateFormatter.elementOf(chart.dayStem);
        int[] byDistance;
        if (chart.strengthLevel == 2) {
            byDistance = new int[]{-2, 1, 2, 1, -1};
        } else if (chart.strengthLevel == 0) {
            byDistance = new int[]{1, -1, -1, -2, 2};
        } else {
            int[] order = {0, 1, 2, 3, 4};
            for (int i = 1; i < 5; i++) {
                for (int j = i; j > 0 && chart.elementPowers[order[j]] < chart.elementPowers[order[j - 1]]; j--) {
                    int t = order[j];
                    order[j] = order[j - 1];
                    order[j - 1] = t;
                }
            }
            int[] result = new int[5];
            for (int rank = 0; rank < 5; rank++) result[order[rank]] = 2 - rank;
            return result;
        }
        int[] result = new int[5];
        for (int e = 0; e < 5; e++) result[e] = byDistance[(e - me + 5) % 5];
        return result;
    }

    /** How welcome a kind's element is to the chart (-2..2). */
    public static int affinity(LayoutState chart, int kind) {
        return elementAffinities(chart)[DateFormatter.elementOf(kind)];
    }

    /**
     * The relations between two branches, as {type, weight}: 0 six harmony (+8), 1 half of a
     * three-harmony (+5), 2 clash (-10), 3 punishment (-6), 4 harm (-5), 5 break (-3), 6 grudge (-4).
     */
    public static void collectRelations(ArrayList<IntPair> relations, int a, int b) {
        if (a < 0 || b < 0) return;
        if ((a + b) % 12 == 1) relations.add(new IntPair(0, 8));
        if (a != b && (a - b) % 4 == 0) relations.add(new IntPair(1, 5));
        if (Math.abs(a - b) == 6) relations.add(new IntPair(2, -10));
        if (isPunishment(a, b)) relations.add(new IntPair(3, -6));
        if ((a + b) % 12 == 7) relations.add(new IntPair(4, -5));
        if (isPair(a, b, BREAK_PAIRS)) relations.add(new IntPair(5, -3));
        if (isPair(a, b, GRUDGE_PAIRS)) relations.add(new IntPair(6, -4));
    }

    static final int[][] BREAK_PAIRS = {{0, 9}, {1, 4}, {2, 11}, {3, 6}, {5, 8}, {7, 10}};
    static final int[][] GRUDGE_PAIRS = {{0, 7}, {1, 6}, {2, 9}, {3, 8}, {4, 11}, {5, 10}};

    static boolean isPair(int a, int b, int[][] pairs) {
        for (int[] p : pairs) {
            if ((p[0] == a && p[1] == b) || (p[0] == b && p[1] == a)) return true;
        }
        return false;
    }

    static boolean isPunishment(int a, int b) {
        if (a == b) return a == 4 || a == 6 || a == 9 || a == 11;
        if (isPair(a, b, new int[][]{{0, 3}})) return true;
        for (int[] set : DateFormatter.HARMFUL_BRANCH_SETS) {
            if (containsBranch(a, set) && containsBranch(b, set)) return true;
        }
        return false;
    }

    public static boolean containsBranch(int branch, int[] set) {
        for (int b : set) {
            if (b == branch) return true;
        }
        return false;
    }

    /** The chart's branches hold every branch of the set other than the day's own. */
    public static boolean chartCompletes(int[] set, int[] chartBranches, int dayBranch) {
        for (int b : set) {
            if (b != dayBranch && !containsBranch(b, chartBranches)) return false;
        }
        return true;
    }

    // ---------------------------------------------------------------------------------------
    // Fortune: the sky (low-precision formulas of the Astronomical Almanac, Meeus and the
    // Keplerian elements of JPL, good to a fraction of a degree between 1800 and 2050)
    // ---------------------------------------------------------------------------------------

    /** The Julian day of a local date (month 1..12) at minutes past midnight, the place tzMin minutes ahead of UTC. */
    public static double julianDay(int year, int month, int day, int minutes, int tzMin) {
        int y = year, m = month;
        if (m <= 2) {
            y--;
            m += 12;
        }
        int a = Math.floorDiv(y, 100);
        int b = 2 - a + Math.floorDiv(a, 4);
        return Math.floor(365.25 * (y + 4716)) + Math.floor(30.6001 * (m + 1)) + day + b - 1524.5
                + (minutes - tzMin) / 1440.0;
    }

    static double normalize(double degrees) {
        double d = degrees % 360.0;
        return d < 0 ? d + 360.0 : d;
    }

    /** The sun's ecliptic longitude in degrees (0..360). */
    public static double sunLongitude(double jd) {
        double n = jd - 2451545.0;
        double l = 280.460 + 0.9856474 * n;
        double g = Math.toRadians(357.528 + 0.9856003 * n);
        return normalize(l + 1.915 * Math.sin(g) + 0.020 * Math.sin(2 * g));
    }

    /** The moon's ecliptic longitude in degrees (0..360), from its main periodic terms. */
    public static double moonLongitude(double jd) {
        double t = (jd - 2451545.0) / 36525.0;
        double l = 218.3164477 + 481267.88123421 * t;
        double d = Math.toRadians(297.8501921 + 445267.1114034 * t);
        double m = Math.toRadians(357.5291092 + 35999.0502909 * t);
        double mm = Math.toRadians(134.9633964 + 477198.8675055 * t);
        double f = Math.toRadians(93.2720950 + 483202.0175233 * t);
        return normalize(l + 6.288774 * Math.sin(mm) + 1.274027 * Math.sin(2 * d - mm) + 0.658314 * Math.sin(2 * d)
                + 0.213618 * Math.sin(2 * mm) - 0.185116 * Math.sin(m) - 0.114332 * Math.sin(2 * f)
                + 0.058793 * Math.sin(2 * d - 2 * mm) + 0.057066 * Math.sin(2 * d - m - mm)
                + 0.053322 * Math.sin(2 * d + mm) + 0.045758 * Math.sin(2 * d - m) - 0.040923 * Math.sin(m - mm)
                - 0.034720 * Math.sin(d) - 0.030383 * Math.sin(m + mm));
    }

    /**
     * Keplerian elements at J2000 and their change per century: a, e, I, L, longitude of
     * perihelion, longitude of the ascending node. Rows: the Earth-Moon barycentre, Venus, Mars,
     * Jupiter, Saturn.
     */
    static final double[][] ORBITS = {
            {1.00000261, 0.00000562, 0.01671123, -0.00004392, -0.00001531, -0.01294668, 100.46457166, 35999.37244981, 102.93768193, 0.32327364, 0.0, 0.0},
            {0.72333566, 0.00000390, 0.00677672, -0.00004107, 3.39467605, -0.00078890, 181.97909950, 58517.81538729, 131.60246718, 0.00268329, 76.67984255, -0.27769418},
            {1.52371034, 0.00001847, 0.09339410, 0.00007882, 1.84969142, -0.00813131, -4.55343205, 19140.30268499, -23.94362959, 0.44441088, 49.55953891, -0.29257343},
            {5.20288700, -0.00011607, 0.04838624, -0.00013253, 1.30439695, -0.00183714, 34.39644051, 3034.74612775, 14.72847983, 0.21252668, 100.47390909, 0.20469106},
            {9.53667594, -0.00125060, 0.05386179, -0.00050991, 2.48599187, 0.00193609, 49.95424423, 1222.49362201, 92.59887831, -0.41897216, 113.66242448, -0.28867794}
    };

    static double[] heliocentric(int row, double t) {
        double[] o = ORBITS[row];
        double a = o[0] + o[1] * t, e = o[2] + o[3] * t;
        double inc = Math.toRadians(o[4] + o[5] * t);
        double lon = o[6] + o[7] * t, peri = o[8] + o[9] * t, node = o[10] + o[11] * t;
        double w = Math.toRadians(peri - node), n = Math.toRadians(node);
        double mean = Math.toRadians(normalize(lon - peri));
        double ecc = mean;
        for (int i = 0; i < 8; i++) ecc -= (ecc - e * Math.sin(ecc) - mean) / (1 - e * Math.cos(ecc));
        double x1 = a * (Math.cos(ecc) - e), y1 = a * Math.sqrt(1 - e * e) * Math.sin(ecc);
        double cw = Math.cos(w), sw = Math.sin(w), cn = Math.cos(n), sn = Math.sin(n), ci = Math.cos(inc);
        return new double[]{
                (cw * cn - sw * sn * ci) * x1 + (-sw * cn - cw * sn * ci) * y1,
                (cw * sn + sw * cn * ci) * x1 + (-sw * sn + cw * cn * ci) * y1
        };
    }

    /**
     * The geocentric ecliptic longitude in degrees of planet 2 Venus, 3 Mars, 4 Jupiter or 5
     * Saturn (0 the sun and 1 the moon have their own methods); -1 for any other index.
     */
    public static double planetLongitude(int planet, double jd) {
        if (planet < 2 || planet > 5) return -1;
        double t = (jd - 2451545.0) / 36525.0;
        double[] p = heliocentric(planet - 1, t), earth = heliocentric(0, t);
        return normalize(Math.toDegrees(Math.atan2(p[1] - earth[1], p[0] - earth[0])));
    }

    /** The sign 0..11 (Aries .. Pisces) of an ecliptic longitude, -1 for none. */
    public static int signOf(double longitude) {
        if (longitude < 0 || Double.isNaN(longitude)) return -1;
        return (int) (normalize(longitude) / 30.0) % 12;
    }

    public static String signName(Context context, int sign) {
        String[] names = context.getResources().getStringArray(R.array.zodiac_sign_names);
        return names[Math.floorMod(sign, 12)];
    }

    public static String zodiacName(Context context, int sign) { return signName(context, sign); }

    /** The colour of each zodiac element: fire red, earth green, air yellow, water blue. */
    public static final int[] zodiacColorNames = {
            R.string.zodiac_color_0, R.string.zodiac_color_1, R.string.zodiac_color_2, R.string.zodiac_color_3
    };
    public static final int[] chartColorNames = zodiacColorNames;
    public static final int[] elementColors = {
            R.color.zodiac_elem_0, R.color.zodiac_elem_1, R.color.zodiac_elem_2, R.color.zodiac_elem_3
    };

    /** The description of a birth chart: its own text, else its element's. */
    public static String zodiacDescription(Context context, int key, String textKey) {
        String own = lookupText(context, 0, textKey);
        if (own.length() > 0) return own;
        return context.getString(ZODIAC_DESCRIPTIONS[clamp(key / 10000, 0, 3)]);
    }

    static final int[] ZODIAC_DESCRIPTIONS = {
            R.string.zodiac_desc_0, R.string.zodiac_desc_1, R.string.zodiac_desc_2, R.string.zodiac_desc_3
    };

    /** The planets' aspects: {angle, strength, orb}; the conjunction's strength is set by CONJUNCTION_FACTORS. */
    public static final int[][] ASPECTS = {{0, 7, 8}, {60, 4, 6}, {90, -5, 7}, {120, 6, 8}, {180, -6, 8}};

    /** Conjunction factor of the sun, moon, Venus, Mars, Jupiter and Saturn (0 means one half). */
    public static final int[] CONJUNCTION_FACTORS = {1, 1, 1, 0, 1, -1};

    /** What each of those planets moves: {main category, second category, 0 the second follows / 1 it loses}. */
    public static final int[][] PLANET_EFFECTS = {{3, 2, 0}, {0, 2, 0}, {0, 1, 0}, {2, 0, 1}, {1, 3, 0}, {3, 1, 1}};

    /** Weight of today's moon sign by its distance (0..6 signs) from a sign of the chart. */
    public static final int[] MOON_DISTANCE_WEIGHTS = {8, -2, 5, -6, 7, -3, -7};

    // ---------------------------------------------------------------------------------------
    // Fortune texts: string resources named "ftx_" + key, a text group's own one
    // ("ftx_" + key + "_" + group) before the common one; "" when there is none
    // ---------------------------------------------------------------------------------------

    public static String lookupText(Context context, int group, String key) {
        String pkg = context.getPackageName();
        int id = context.getResources().getIdentifier("ftx_" + key + "_" + group, "string", pkg);
        if (id == 0) id = context.getResources().getIdentifier("ftx_" + key, "string", pkg);
        return id == 0 ? "" : context.getString(id);
    }

    /** The text group of a day: days alternate between two groups. */
    public static int sajuTextGroup(TouchState hub) {
        return Math.floorMod(DateFormatter.dayNumber(hub.year, hub.month, hub.day), 2);
    }

    public static int zodiacTextGroup(ZodiacDay hub) {
        return Math.floorMod(DateFormatter.dayNumber(hub.year, hub.month, hub.day), 2);
    }

    /** Adds a paragraph, a blank line after the text before it. */
    public static void appendParagraph(StringBuilder sb, String text) {
        if (text == null || text.isEmpty()) return;
        if (sb.length() > 0) sb.append("\n\n");
        sb.append(text);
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
     * The picture of a shop product (group * 100 + number) on its card: a calendar style's sample
     * month (CalendarView2), else a rounded panel in the number's colour, its corners rounder for the
     * larger preview.
     */
    public static View createPreview(Context context, int itemId, boolean large) {
        // A calendar style shows a sample month drawn in that style.
        if (itemId / 100 == 18) return new CalendarView2(context, itemId % 100);
        float density = context.getResources().getDisplayMetrics().density;
        android.graphics.drawable.GradientDrawable shape = new android.graphics.drawable.GradientDrawable();
        shape.setColor(PREVIEW_COLORS[(itemId % 100) % PREVIEW_COLORS.length]);
        shape.setCornerRadius((large ? 24 : 12) * density);
        View view = new View(context);
        view.setBackground(shape);
        return view;
    }

    /**
     * Shares today's tarot pick with the partner: {date, card, rev} under the user's id in Couples/{id}/Tarot/cur
     * (the partner's screen reads it with CoupleQueryListener kind 2). The waiting screen hears of the outcome
     * through the holder: storage t_2 role 8 on success, p_2 role 8 on failure (also without a link or sign-in).
     */
    public static void shareTarot(int dateKey, int card, int reversed, ActivityHolder holder) {
        DocumentReference doc = sharedDoc("Tarot", "cur");
        String uid = AppUtils.getUserId();
        if (doc == null || TextUtils.isEmpty(uid)) {
            new com.google.firebase.storage.p_2(holder, 8).onFailure(new IllegalStateException("no couple link"));
            return;
        }
        Map<String, Object> pick = new HashMap<>();
        pick.put("date", dateKey);
        pick.put("card", card);
        pick.put("rev", reversed);
        Map<String, Object> data = new HashMap<>();
        data.put(uid, pick);
        doc.set(data, SetOptions.merge())
                .addOnSuccessListener(new com.google.firebase.storage.t_2(holder, 8))
                .addOnFailureListener(new com.google.firebase.storage.p_2(holder, 8));
    }
}
