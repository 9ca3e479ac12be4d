package app.couple.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.widget.TextView;

import app.ui.ParticleStyle;
import princ.lifestyle.CoupleWidget.LoveCardString;
import princ.lifestyle.CoupleWidget.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.google.firebase.Timestamp;
import com.google.firebase.firestore.DocumentSnapshot;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Map;
import java.util.TimeZone;

/**
 * Static helpers for dates and their texts, the widget slot, unlock checks and balance items.
 */
public class DateFormatter {

    // ---------------------------------------------------------------------------------------
    // Days
    // ---------------------------------------------------------------------------------------

    /**
     * The Julian day number of a calendar date (month 1..12), whatever the time zone: 2451545 for
     * 2000-01-01. Differences of two give the days between them; (n + 49) % 60 is the day's place
     * in the sixty-day cycle.
     */
    public static int dayNumber(int year, int month, int day) {
        GregorianCalendar c = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        c.clear();
        c.set(year, month - 1, day);
        return (int) Math.floorDiv(c.getTimeInMillis(), 86_400_000L) + 2440588;
    }

    /** Today's day number (see dayNumber), by the device's local date. */
    public static int today() {
        Calendar now = Calendar.getInstance();
        return dayNumber(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH));
    }

    public static int getToday() { return today(); }

    /**
     * Days from the date (month 1..12) to the day number today: positive once it has passed,
     * negative before it. zeroDay is the start-day setting (flag 15, "the start day is day 0"):
     * with 1 the date itself is day 0, with 0 it is day 1 and every later day counts one more;
     * days before the date stay negative either way.
     */
    public static int countDays(int year, int month, int day, int today, int zeroDay) {
        int n = today - dayNumber(year, month, day);
        return n >= 0 && zeroDay == 0 ? n + 1 : n;
    }

    // ---------------------------------------------------------------------------------------
    // Widgets
    // ---------------------------------------------------------------------------------------

    static final String WIDGET_PREFS = "couplewidget";

    static String widgetKey(int widgetId) { return "widget_slot_" + widgetId; }

    /** The couple slot (1..3) a profile widget was set up for; 0 when it was never set up. */
    public static long getWidgetSlot(Context context, int widgetId) {
        return context.getSharedPreferences(WIDGET_PREFS, Context.MODE_PRIVATE).getInt(widgetKey(widgetId), 0);
    }

    /** Stores the slot chosen on a widget's configure screen. */
    public static void saveWidgetSelection(Context context, int widgetId, int slot) {
        context.getSharedPreferences(WIDGET_PREFS, Context.MODE_PRIVATE).edit().putInt(widgetKey(widgetId), slot).apply();
    }

    /** Forgets a removed widget's slot, so a reused id starts unassigned. */
    public static void deleteWidget(Context context, int widgetId) {
        context.getSharedPreferences(WIDGET_PREFS, Context.MODE_PRIVATE).edit().remove(widgetKey(widgetId)).apply();
    }

    /** The calendar widget forgets the month it was moved to (flags 102 and 103). */
    public static void clearWidgetState(Context context, int widgetId) {
        CoupleDatabase db = new CoupleDatabase(context);
        db.setFlag(102, -1);
        db.setFlag(103, -1);
    }

    // ---------------------------------------------------------------------------------------
    // Shop item ids: group * 100 + index, e.g. 1801 is item 1 of group 18
    // ---------------------------------------------------------------------------------------

    public static int H(int group, int index) { return group * 100 + index; }

    public static int itemId(int group, int index) { return H(group, index); }

    public static int itemKey(int group, int index) { return H(group, index); }

    public static int toUnlockId(int group, int index) { return H(group, index); }

    /** The group of an item id: 1801 gives 18. */
    public static int k(int id) { return id / 100; }

    /** The index of an item id inside its group: 1801 gives 1. */
    public static int I(int id) { return id % 100; }

    public static int ordinalOf(int id) { return I(id); }

    /** The item id of the chosen index in a group, 0 when nothing (index 0) is chosen: format(5, 3) is 503. */
    public static int format(int group, int index) {
        return index > 0 ? H(group, index) : 0;
    }

    /** Title frame colours (shop group 6) by chosen index; 0, no frame, takes the app's accent colour. */
    static final int[] TITLE_FRAME_COLORS = {0, 0xFFFF7FA8, 0xFFD9AE5B};

    public static int toColor(int index) {
        return index > 0 && index < TITLE_FRAME_COLORS.length ? TITLE_FRAME_COLORS[index] : AppUtils.accentColor;
    }

    /**
     * Whether the item in use in group g is one chosen item held by a flag (see
     * CoupleDatabase.resolveFlagId); the cat's clothes (7) and hearts (14) are switched on one by
     * one instead.
     */
    public static boolean N(int group) {
        return group >= 1 && group <= 19 && group != 7 && group != 14;
    }

    /** The "new" mark on the balance game: today's item has not been drawn yet (flag 5140). */
    public static boolean hasNewBgItem(CoupleDatabase db) {
        return AppUtils.newBadgeMode == 1 && db.getFlag(5140, 0) != AppUtils.getCurrentFlag();
    }

    // ---------------------------------------------------------------------------------------
    // Love cards: the quote table of the device language
    // ---------------------------------------------------------------------------------------

    /** How many love cards there are (indexes 0 .. count - 1). */
    public static int totalCardCount() {
        return LoveCardString.getCount();
    }

    /** Love card i: {quote, author, card name}; past the end, an empty quote on the first card. */
    public static String[] getCardInfo(int index) {
        return LoveCardString.getString(index);
    }

    public static String[] cardAssetParts(int index) { return getCardInfo(index); }

    /**
     * The day memory a love card offers (once the love tree gave day memories): the newest
     * story of the couple written on today's date in an earlier year, as a record with its date,
     * text (title), formatting (note) and picture file (url); null when there is none.
     */
    public static CoupleDateRecord buildCardOptions(Context context, CoupleDatabase db, int coupleId, EventDraft event) {
        if (!isDayMemoryUnlocked(db)) return null;
        Calendar today = Calendar.getInstance();
        int day = today.get(Calendar.DAY_OF_MONTH);
        for (int back = 1; back <= 30; back++) {
            Calendar month = Calendar.getInstance();
            month.clear();
            month.set(today.get(Calendar.YEAR) - back, today.get(Calendar.MONTH), 1);
            ArrayList<OrderedEntry> stories = db.getDiaryEntriesForMonth(coupleId, month);
            for (int i = stories.size() - 1; i >= 0; i--) {
                OrderedEntry story = stories.get(i);
                if (story.timestamp.get(Calendar.DAY_OF_MONTH) == day) {
                    return new CoupleDateRecord(true, 0, story.timestamp, story.title, story.tag, null, story.note, 0);
                }
            }
        }
        return null;
    }

    // ---------------------------------------------------------------------------------------
    // Links and labels
    // ---------------------------------------------------------------------------------------

    /** Opens a web link in the browser; a link nothing can open is ignored. */
    public static void openLink(Activity activity, String link) {
        if (activity == null || link == null || link.isEmpty()) return;
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        } catch (ActivityNotFoundException ignored) {
            // no browser
        }
    }

    /** A small outlined label: text and 1dp outline in color over a faint fill of it, 4dp corners. */
    public static void applyLabelStyle(TextView label, int color, float density) {
        GradientDrawable bg = new GradientDrawable();
        bg.setShape(GradientDrawable.RECTANGLE);
        bg.setCornerRadius(4f * density);
        bg.setColor(ColorHelper.withAlpha(0.12f, color));
        bg.setStroke(Math.max(1, Math.round(density)), color);
        label.setBackground(bg);
        label.setTextColor(color);
    }

    /** Whether the daily App Check token line is written at start. */
    public static boolean appCheckLogEnabled = true;

    // ---------------------------------------------------------------------------------------
    // Rich text: editor tables
    // ---------------------------------------------------------------------------------------

    /** Font sizes (dip) offered by the size menu, indexed by the menu item id; 15 is the plain size. */
    public static final int[] fontSizes = {12, 15, 18, 22, 26};

    /** Highlight colours 1..4: yellow, pink, green, blue, translucent so the text stays readable. */
    public static final int[] highlightColors = {0x80FFE45C, 0x80FF9EC4, 0x8096E6A1, 0x808CCBFF};

    /** The love-tree kind whose tree unlocks highlight colour 1..4, named when a locked colour is tapped. */
    public static final int[] highlightKinds = {3, 5, 7, 9};

    // ---------------------------------------------------------------------------------------
    // Rich text: lines and lists
    // ---------------------------------------------------------------------------------------

    /** Start of the line holding pos: just after the previous line break. */
    public static int lineStart(CharSequence text, int pos) {
        int p = Math.min(Math.max(pos, 0), text.length());
        while (p > 0 && text.charAt(p - 1) != '\n') p--;
        return p;
    }

    /** End of the line holding pos: the next line break, or the end of the text. */
    public static int lineEnd(CharSequence text, int pos) {
        int p = Math.min(Math.max(pos, 0), text.length());
        while (p < text.length() && text.charAt(p) != '\n') p++;
        return p;
    }

    /** Whether the line [start, end) begins with the bullet marker "• ". */
    public static boolean isBulletLine(int start, int end, CharSequence text) {
        return end - start >= 2 && end <= text.length() && text.charAt(start) == '\u2022' && text.charAt(start + 1) == ' ';
    }

    /** The number of a line [start, end) that begins "N. ", e.g. 3 for "3. milk"; -1 for other lines. */
    public static int listNumber(CharSequence text, int start, int end) {
        end = Math.min(end, text.length());
        int p = start;
        while (p < end && p - start < 4 && text.charAt(p) >= '0' && text.charAt(p) <= '9') p++;
        if (p == start || p + 1 >= end || text.charAt(p) != '.' || text.charAt(p + 1) != ' ') return -1;
        return Integer.parseInt(text.subSequence(start, p).toString());
    }

    /** Length of the list marker at the start of the line [start, end): 2 for "• ", 3 for "4. ", 0 for none. */
    public static int listMarkerLength(int start, int end, CharSequence text) {
        if (isBulletLine(start, end, text)) return 2;
        int n = listNumber(text, start, end);
        return n < 0 ? 0 : String.valueOf(n).length() + 2;
    }

    /** Spans the keyboard owns while composing a word (its underline): formatting leaves them alone. */
    public static boolean isIgnoredSpan(Spanned text, Object span) {
        return (text.getSpanFlags(span) & Spanned.SPAN_COMPOSING) != 0;
    }

    // ---------------------------------------------------------------------------------------
    // Rich text: plain text and stored form
    // ---------------------------------------------------------------------------------------

    /** The plain text of an editor's content, under the names its callers read. */
    public static final class PlainText {
        public final SpannableStringBuilder text;
        public final SpannableStringBuilder builder;
        public final SpannableStringBuilder value;

        PlainText(SpannableStringBuilder plain) {
            this.text = plain;
            this.builder = plain;
            this.value = plain;
        }
    }

    /** Stickers removed (each with the line break that keeps it on its own line), then trimmed. */
    public static PlainText toSpannable(CharSequence content) {
        SpannableStringBuilder sb = new SpannableStringBuilder(content == null ? "" : content);
        removeStickers(sb);
        int s = 0, e = sb.length();
        while (s < e && Character.isWhitespace(sb.charAt(s))) s++;
        while (e > s && Character.isWhitespace(sb.charAt(e - 1))) e--;
        sb.delete(e, sb.length());
        sb.delete(0, s);
        return new PlainText(sb);
    }

    public static PlainText wrap(CharSequence content) { return toSpannable(content); }

    /** Whether the content holds a sticker, which counts as content even with no text. */
    public static boolean hasSpans(CharSequence content) {
        if (content == null) return false;
        for (int i = 0; i < content.length(); i++) if (CardImageUtils.isCardSpanAt(content, i)) return true;
        return false;
    }

    public static boolean isEmpty(CharSequence content) { return hasSpans(content); }

    static void removeStickers(SpannableStringBuilder sb) {
        for (int i = sb.length() - 1; i >= 0; i--) {
            if (sb.charAt(i) != '\uFFFC') continue;
            int end = i + 1;
            if (end < sb.length() && sb.charAt(end) == '\n') end++;
            else if (i > 0 && sb.charAt(i - 1) == '\n') i--;
            sb.delete(i, end);
        }
    }

    /**
     * The stored form of an editor's formatting, saved beside its plain text (see toSpannable):
     * JSON {"t": full text, "s": [[kind, start, end, arg, extra], ...]} with kinds "y" StyleSpan
     * (arg = style), "u" underline, "k" strikethrough, "z" size (arg = size, extra = 1 for dip),
     * "h" highlight (arg = colour 1..4, extra = 1 for block mode) and "c" sticker (arg = card code,
     * extra = size in dp). Text without formatting or stickers gives "". The previous stored
     * value is not needed: the new one is written whole.
     */
    public static String formatRich(Editable content, String previous) {
        if (content == null) return "";
        JSONArray spans = new JSONArray();
        float density = 0f;
        for (Object span : content.getSpans(0, content.length(), Object.class)) {
            int s = content.getSpanStart(span), e = content.getSpanEnd(span);
            if (s < 0 || e <= s || isIgnoredSpan(content, span)) continue;
            String kind;
            int arg = 0, extra = 0;
            if (span instanceof TaggedImageSpan) {
                kind = "c";
                // CardImageUtils.loadCardDrawable keeps the card code in startOffset.
                arg = ((TaggedImageSpan) span).startOffset;
                Drawable d = ((TaggedImageSpan) span).getDrawable();
                if (density == 0f) density = Math.max(1f, android.content.res.Resources.getSystem().getDisplayMetrics().density);
                extra = d == null ? 0 : Math.round(d.getBounds().width() / density);
            } else if (span instanceof StyleSpan) {
                kind = "y";
                arg = ((StyleSpan) span).getStyle();
            } else if (span instanceof UnderlineSpan) {
                kind = "u";
            } else if (span instanceof StrikethroughSpan) {
                kind = "k";
            } else if (span instanceof AbsoluteSizeSpan) {
                kind = "z";
                arg = ((AbsoluteSizeSpan) span).getSize();
                extra = ((AbsoluteSizeSpan) span).getDip() ? 1 : 0;
            } else if (span instanceof RoundedHighlightSpan) {
                kind = "h";
                arg = ((RoundedHighlightSpan) span).colorIndex;
                extra = ((RoundedHighlightSpan) span).blockMode ? 1 : 0;
            } else {
                continue;
            }
            spans.put(new JSONArray().put(kind).put(s).put(e).put(arg).put(extra));
        }
        if (spans.length() == 0) return "";
        try {
            return new JSONObject().put("t", content.toString()).put("s", spans).toString();
        } catch (JSONException e) {
            return "";
        }
    }

    public static String serializeRich(Editable content, String previous) { return formatRich(content, previous); }

    /**
     * Rebuilds stored text: the plain text, formatted by rich when rich belongs to it (its text
     * gives the same plain text). withStickers shows stickers as images (editors and detail
     * screens, which pass a context); lists leave them out and keep only the text styles.
     */
    public static CharSequence format(Context context, String plain, String rich, boolean withStickers) {
        String text = plain == null ? "" : plain;
        if (rich == null || rich.isEmpty()) return text;
        SpannableStringBuilder sb;
        try {
            JSONObject o = new JSONObject(rich);
            sb = new SpannableStringBuilder(o.getString("t"));
            if (!toSpannable(sb).text.toString().equals(text.trim())) return text;
            JSONArray spans = o.getJSONArray("s");
            int len = sb.length();
            for (int i = 0; i < spans.length(); i++) {
                JSONArray a = spans.getJSONArray(i);
                String kind = a.getString(0);
                int s = a.getInt(1), e = a.getInt(2), arg = a.getInt(3), extra = a.getInt(4);
                if (s < 0 || e > len || e <= s) continue;
                Object span;
                switch (kind) {
                    case "y": span = new StyleSpan(arg); break;
                    case "u": span = new UnderlineSpan(); break;
                    case "k": span = new StrikethroughSpan(); break;
                    case "z": span = new AbsoluteSizeSpan(arg, extra == 1); break;
                    case "h": span = new RoundedHighlightSpan(arg, extra == 1); break;
                    case "c":
                        span = null;
                        if (withStickers && context != null) {
                            int px = Math.round(extra * context.getResources().getDisplayMetrics().density);
                            if (px <= 0) px = CardImageUtils.getIconPixelSize(context, 0);
                            span = CardImageUtils.loadCardDrawable(context, arg, s, e, px);
                        }
                        break;
                    default: span = null;
                }
                if (span != null) sb.setSpan(span, s, e, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        } catch (JSONException e) {
            return text;
        }
        // Sticker characters without a sticker image go, with their line breaks.
        for (int i = sb.length() - 1; i >= 0; i--) {
            if (sb.charAt(i) == '\uFFFC' && !CardImageUtils.isCardSpanAt(sb, i)) {
                int end = i + 1;
                if (end < sb.length() && sb.charAt(end) == '\n') end++;
                else if (i > 0 && sb.charAt(i - 1) == '\n') i--;
                sb.delete(i, end);
            }
        }
        if (!withStickers) {
            int s = 0, e = sb.length();
            while (s < e && Character.isWhitespace(sb.charAt(s))) s++;
            while (e > s && Character.isWhitespace(sb.charAt(e - 1))) e--;
            sb.delete(e, sb.length());
            sb.delete(0, s);
        }
        return sb;
    }

    public static CharSequence formatText(Context context, String plain, String rich, boolean withStickers) { return format(context, plain, rich, withStickers); }

    public static CharSequence formatBody(Context context, String plain, String rich, boolean withStickers) { return format(context, plain, rich, withStickers); }

    public static CharSequence formatMemo(Context context, String plain, String rich, boolean withStickers) { return format(context, plain, rich, withStickers); }

    // ---------------------------------------------------------------------------------------
    // Firestore fields, read leniently: a missing field or one of another type gives the default
    // ---------------------------------------------------------------------------------------

    public static String asString(Object value) {
        return value instanceof String ? (String) value : null;
    }

    public static Timestamp asTimestamp(Object value) {
        return value instanceof Timestamp ? (Timestamp) value : null;
    }

    @SuppressWarnings("unchecked")
    public static Map<String, Object> asMap(Object value) {
        return value instanceof Map ? (Map<String, Object>) value : null;
    }

    public static String getString(DocumentSnapshot doc, String field) {
        return doc == null ? null : asString(doc.get(field));
    }

    public static long getLong(DocumentSnapshot doc, String field, long fallback) {
        Object value = doc == null ? null : doc.get(field);
        return value instanceof Number ? ((Number) value).longValue() : fallback;
    }

    public static Timestamp getTimestamp(DocumentSnapshot doc, String field) {
        return doc == null ? null : asTimestamp(doc.get(field));
    }

    public static Map<String, Object> getMap(DocumentSnapshot doc, String field) {
        return doc == null ? null : asMap(doc.get(field));
    }

    // ---------------------------------------------------------------------------------------
    // Balance game items: the catalogue in assets bg_db_xx.json for the app's language (else en),
    // {"categories":[name...],"items":[{"id":int,"category":int,"a":str,"b":str}...]}
    // ---------------------------------------------------------------------------------------

    /**
     * The balance items, null until loaded: title is option A, note option B, startHour the item
     * id, startMinute its place in the catalogue (from 1) and endHour its category. Read and
     * replaced under the class lock.
     */
    public static ArrayList<PickerItem> items = null;

    static String[] categoryNames = new String[0];

    /** Loads the catalogue once; true when it is loaded. */
    public static synchronized boolean ensureLoaded(Context context) {
        if (items != null) return true;
        if (context == null) return false;
        JSONObject catalog = readJsonAsset(context, "bg_db_" + CoupleDatabase.getSupportedLanguage() + ".json");
        if (catalog == null) catalog = readJsonAsset(context, "bg_db_en.json");
        if (catalog == null) return false;
        ArrayList<PickerItem> loaded = new ArrayList<>();
        JSONArray rows = catalog.optJSONArray("items");
        for (int i = 0; rows != null && i < rows.length(); i++) {
            JSONObject row = rows.optJSONObject(i);
            if (row == null) continue;
            PickerItem item = new PickerItem();
            item.startHour = row.optInt("id");
            item.startMinute = i + 1;
            item.endHour = row.optInt("category");
            item.title = row.optString("a");
            item.note = row.optString("b");
            loaded.add(item);
        }
        JSONArray names = catalog.optJSONArray("categories");
        String[] cats = new String[names == null ? 0 : names.length()];
        for (int i = 0; i < cats.length; i++) cats[i] = names.optString(i, "");
        categoryNames = cats;
        items = loaded;
        return true;
    }

    static JSONObject readJsonAsset(Context context, String name) {
        try (InputStream in = context.getAssets().open(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            return new JSONObject(new String(out.toByteArray(), StandardCharsets.UTF_8));
        } catch (IOException | JSONException e) {
            return null;
        }
    }

    public static boolean isReady(Context context) { return ensureLoaded(context); }

    public static void init(Context context) { ensureLoaded(context); }

    public static void initialize(Context context) { ensureLoaded(context); }

    /** Loads the items again, e.g. after the app's language changed. */
    public static synchronized void refresh(Context context) {
        items = null;
        ensureLoaded(context);
    }

    /** The item with that id, or null when it is not in this version's list (or nothing is loaded). */
    public static synchronized PickerItem findPickerItem(int id) {
        if (items == null) return null;
        for (PickerItem item : items) if (item.startHour == id) return item;
        return null;
    }

    public static PickerItem getPickerItem(int id) { return findPickerItem(id); }

    public static PickerItem getPickerItemById(int id) { return findPickerItem(id); }

    public static PickerItem getQuestion(long id) { return findPickerItem((int) id); }

    /** A category's name (ids from 1), "" for an unknown one. */
    public static synchronized String getCategoryLabel(int category) {
        return category >= 1 && category <= categoryNames.length ? categoryNames[category - 1] : "";
    }

    public static String categoryName(int category) { return getCategoryLabel(category); }

    /** A category's mark; an unknown category shows the first one. */
    public static int getCategoryIcon(Context context, int category) {
        switch (category) {
            case 2: return R.drawable.bg_category_2;
            case 3: return R.drawable.bg_category_3;
            case 4: return R.drawable.bg_category_4;
            case 5: return R.drawable.bg_category_5;
            default: return R.drawable.bg_category_1;
        }
    }

    public static int categoryIconRes(Context context, int category) { return getCategoryIcon(context, category); }

    public static int getCategoryDrawable(Context context, int category) { return getCategoryIcon(context, category); }

    public static int getIconResId(Context context, int category) { return getCategoryIcon(context, category); }

    // ---------------------------------------------------------------------------------------
    // Colour themes of the theme shop; a theme's id is its place in the list
    // ---------------------------------------------------------------------------------------

    /** Name (also its preview drawable), background (start), lines and icons (mid), text (end). */
    static final String[][] THEMES = {
            {"theme_pink", "#FFF0F5", "#F48FB1", "#6D2C44"},
            {"theme_sky", "#EEF6FF", "#7FB3E6", "#21415E"},
            {"theme_mint", "#EDFAF4", "#6FCFA6", "#1E5240"},
            {"theme_lemon", "#FFFBEA", "#F2C94C", "#5C4813"},
            {"theme_lavender", "#F5F0FF", "#B39DDB", "#3E2A63"},
            {"theme_peach", "#FFF3EC", "#F7A278", "#6A3420"},
            {"theme_sage", "#F1F5EE", "#9CB58A", "#34452A"},
            {"theme_coral", "#FFF1EF", "#F28B82", "#6B2620"},
            {"theme_ocean", "#E9F7F9", "#4FB3BF", "#163F45"},
            {"theme_night", "#1F2233", "#8C9EFF", "#E8EAF6"},
            {"theme_cocoa", "#F7F1EC", "#B08968", "#4A3325"},
            {"theme_berry", "#FCEFF6", "#C2578F", "#4E1734"}
    };

    static ArrayList<ColorTheme> themes;

    static synchronized ArrayList<ColorTheme> themes() {
        if (themes == null) {
            ArrayList<ColorTheme> list = new ArrayList<>();
            for (int i = 0; i < THEMES.length; i++) {
                list.add(new ColorTheme(i, THEMES[i][0], THEMES[i][1], THEMES[i][2], THEMES[i][3], null));
            }
            themes = list;
        }
        return themes;
    }

    /** A copy of the theme list, in id order. */
    public static ArrayList<ColorTheme> getThemeList() {
        return new ArrayList<>(themes());
    }

    public static ArrayList<ColorTheme> getColorThemes() { return getThemeList(); }

    public static int getThemeCount() {
        return themes().size();
    }

    /** The theme with that id (0 .. getThemeCount() - 1). */
    public static ColorTheme getTheme(int id) {
        return themes().get(id);
    }

    /** The list position of a theme id, -1 for an unknown id. */
    public static int toIndex(int themeId) {
        return themeId >= 0 && themeId < getThemeCount() ? themeId : -1;
    }

    // ---------------------------------------------------------------------------------------
    // Features the love tree gives: finishing tree kind k sets bit k of flag 5226. The trees
    // that give no shop item give these: kind 0 the week rewards, kind 1 number anniversaries,
    // kind 2 the fortune (flag 5165, see LoveTreeActivity), kind 10 day memories.
    // ---------------------------------------------------------------------------------------

    static boolean treeDone(CoupleDatabase db, int kind) {
        return db != null && (db.getFlag(5226, 0) & (1 << kind)) != 0;
    }

    /** The week rewards (1..4) that finishing tree kind gives; none for the other kinds. */
    public static int[] getWeekIds(int kind) {
        return kind == 0 ? new int[]{1, 2, 3, 4} : new int[0];
    }

    public static boolean isWeekUnlocked(CoupleDatabase db, int weekId) {
        return weekId >= 1 && weekId <= 4 && treeDone(db, 0);
    }

    public static final int[] WEEK_ICONS = {
            R.drawable.week_reward_1, R.drawable.week_reward_2, R.drawable.week_reward_3, R.drawable.week_reward_4
    };

    public static int getWeekName(int weekId) {
        switch (weekId) {
            case 2: return R.string.week_reward_2;
            case 3: return R.string.week_reward_3;
            case 4: return R.string.week_reward_4;
            default: return R.string.week_reward_1;
        }
    }

    /** Number anniversaries (100 days, 1000 days, ...) come with the second tree (kind 1). */
    public static boolean isNumberAnivUnlocked(CoupleDatabase db) {
        return treeDone(db, 1);
    }

    /** Day memories on love cards come with the cloud tree (kind 10). */
    public static boolean isDayMemoryUnlocked(CoupleDatabase db) {
        return treeDone(db, 10);
    }

    /** The name of a shop item (group * 100 + number) under its group's chip: its number in the group. */
    public static String b0(Context context, int id) {
        return context.getString(R.string.shop_item_name, I(id));
    }

    // ---------------------------------------------------------------------------------------
    // Four pillars (saju). Stems 0..9 (gap, eul, byeong, jeong, mu, gi, gyeong, sin, im, gye),
    // branches 0..11 (ja .. hae), elements 0..4 (wood, fire, earth, metal, water). A kind 0..9 is
    // an element with its polarity, the way the stems carry them: element = kind / 2, and an odd
    // kind is the yin one.
    // ---------------------------------------------------------------------------------------

    /** The kind of each stem: the stem itself. */
    public static final int[] STEM_KIND = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9};

    /** The kind of each branch: the kind of its main hidden stem (HIDDEN_STEMS[b][2][0]). */
    public static final int[] BRANCH_KIND = {9, 5, 0, 1, 4, 2, 3, 5, 6, 7, 4, 8};

    /** The element of each stem and of each branch. */
    public static final int[] stemIndexes = {0, 0, 1, 1, 2, 2, 3, 3, 4, 4};
    public static final int[] branchIndexes = {4, 2, 0, 0, 2, 1, 1, 2, 3, 3, 2, 4};

    /**
     * The hidden stems of each branch: {initial, middle, main}, each {stem, days of the month it
     * rules}; a stem of -1 is none.
     */
    public static final int[][][] HIDDEN_STEMS = {
            {{8, 10}, {-1, 0}, {9, 20}},
            {{9, 9}, {7, 3}, {5, 18}},
            {{4, 7}, {2, 7}, {0, 16}},
            {{0, 10}, {-1, 0}, {1, 20}},
            {{1, 9}, {9, 3}, {4, 18}},
            {{4, 7}, {6, 7}, {2, 16}},
            {{2, 10}, {5, 9}, {3, 11}},
            {{3, 9}, {1, 3}, {5, 18}},
            {{4, 7}, {8, 7}, {6, 16}},
            {{6, 10}, {-1, 0}, {7, 20}},
            {{7, 9}, {3, 3}, {4, 18}},
            {{4, 7}, {0, 7}, {8, 16}}
    };

    /** Three branches that join into one element (sam-hap), in the order water, wood, fire, metal. */
    public static final int[][] LUCKY_BRANCH_SETS = {{8, 0, 4}, {11, 3, 7}, {2, 6, 10}, {5, 9, 1}};

    /** Three branches of one season (bang-hap): spring, summer, autumn, winter. */
    public static final int[][] MILD_BRANCH_SETS = {{2, 3, 4}, {5, 6, 7}, {8, 9, 10}, {11, 0, 1}};

    /** Three branches that punish each other (sam-hyeong). */
    public static final int[][] HARMFUL_BRANCH_SETS = {{2, 5, 8}, {1, 10, 7}};

    /**
     * Stars found from a sam-hap group: {a, b, c, star branch}; the star falls on the day when
     * the chart's year or day branch is in the group and the day's branch is the star branch.
     * Star 0 peach blossom, 4 travelling horse, 5 canopy.
     */
    public static final int[][] STAR0_RULES = {{2, 6, 10, 3}, {8, 0, 4, 9}, {5, 9, 1, 6}, {11, 3, 7, 0}};
    public static final int[][] STAR4_RULES = {{2, 6, 10, 8}, {8, 0, 4, 2}, {5, 9, 1, 11}, {11, 3, 7, 5}};
    public static final int[][] STAR5_RULES = {{2, 6, 10, 10}, {8, 0, 4, 4}, {5, 9, 1, 1}, {11, 3, 7, 7}};

    /** Stars found from the day stem: the branch they fall on, -1 for none. 1 literary star, 3 blade, 6 red glow. */
    public static final int[] STAR1_BY_STEM = {5, 6, 8, 9, 8, 9, 11, 0, 2, 3};
    public static final int[] STAR3_BY_STEM = {3, -1, 6, -1, 6, -1, 9, -1, 0, -1};
    public static final int[] STAR6_BY_STEM = {6, 6, 2, 7, 4, 4, 10, 9, 0, 8};

    /** Star 2, the noble helper: the two branches it falls on for each day stem. */
    public static final int[][] STAR2_BY_STEM = {
            {1, 7}, {0, 8}, {11, 9}, {11, 9}, {1, 7}, {0, 8}, {1, 7}, {6, 2}, {5, 3}, {5, 3}
    };

    public static final int[] KIND_NAMES = {
            R.string.saju_kind_0, R.string.saju_kind_1, R.string.saju_kind_2, R.string.saju_kind_3, R.string.saju_kind_4,
            R.string.saju_kind_5, R.string.saju_kind_6, R.string.saju_kind_7, R.string.saju_kind_8, R.string.saju_kind_9
    };

    /**
     * What the day's element does to the chart's day element, by their distance (day element -
     * chart element + 5) % 5: 0 the same, 1 the chart feeds it, 2 the chart rules it, 3 it rules
     * the chart, 4 it feeds the chart; one line each for a welcome (UP), unwelcome (DOWN) and
     * neutral (FLAT) element, and a tip to follow (UP) or to keep (DOWN).
     */
    public static final int[] ELEMENT_UP_LINES = {
            R.string.fortune_el_up_0, R.string.fortune_el_up_1, R.string.fortune_el_up_2, R.string.fortune_el_up_3, R.string.fortune_el_up_4
    };
    public static final int[] ELEMENT_DOWN_LINES = {
            R.string.fortune_el_down_0, R.string.fortune_el_down_1, R.string.fortune_el_down_2, R.string.fortune_el_down_3, R.string.fortune_el_down_4
    };
    public static final int[] ELEMENT_FLAT_LINES = {
            R.string.fortune_el_flat_0, R.string.fortune_el_flat_1, R.string.fortune_el_flat_2, R.string.fortune_el_flat_3, R.string.fortune_el_flat_4
    };
    public static final int[] ELEMENT_UP_TIPS = {
            R.string.fortune_tip_up_0, R.string.fortune_tip_up_1, R.string.fortune_tip_up_2, R.string.fortune_tip_up_3, R.string.fortune_tip_up_4
    };
    public static final int[] ELEMENT_DOWN_TIPS = {
            R.string.fortune_tip_down_0, R.string.fortune_tip_down_1, R.string.fortune_tip_down_2, R.string.fortune_tip_down_3, R.string.fortune_tip_down_4
    };

    /** Name, colour and nature of each element. */
    public static final int[] elementNameIds = {
            R.string.saju_elem_0, R.string.saju_elem_1, R.string.saju_elem_2, R.string.saju_elem_3, R.string.saju_elem_4
    };
    public static final int[] elementColorIds = {
            R.color.saju_elem_0, R.color.saju_elem_1, R.color.saju_elem_2, R.color.saju_elem_3, R.color.saju_elem_4
    };
    public static final int[] elementDescIds = {
            R.string.saju_elem_desc_0, R.string.saju_elem_desc_1, R.string.saju_elem_desc_2, R.string.saju_elem_desc_3, R.string.saju_elem_desc_4
    };

    /** The chart's pattern (gyeok): the ten-god relation of the month's main hidden stem to the day stem. */
    public static final int[] gyeokNameIds = {
            R.string.saju_gyeok_0, R.string.saju_gyeok_1, R.string.saju_gyeok_2, R.string.saju_gyeok_3, R.string.saju_gyeok_4,
            R.string.saju_gyeok_5, R.string.saju_gyeok_6, R.string.saju_gyeok_7, R.string.saju_gyeok_8, R.string.saju_gyeok_9
    };
    public static final int[] gyeokDescIds = {
            R.string.saju_gyeok_desc_0, R.string.saju_gyeok_desc_1, R.string.saju_gyeok_desc_2, R.string.saju_gyeok_desc_3,
            R.string.saju_gyeok_desc_4, R.string.saju_gyeok_desc_5, R.string.saju_gyeok_desc_6, R.string.saju_gyeok_desc_7,
            R.string.saju_gyeok_desc_8, R.string.saju_gyeok_desc_9
    };

    /** What an element is to the day element, by (element - day element + 5) % 5. */
    public static final int[] relationNames = {
            R.string.saju_rel_0, R.string.saju_rel_1, R.string.saju_rel_2, R.string.saju_rel_3, R.string.saju_rel_4
    };

    /** The lucky colour, direction and numbers of each element. */
    public static final int[] luckColorNames = {
            R.string.fortune_luck_color_0, R.string.fortune_luck_color_1, R.string.fortune_luck_color_2,
            R.string.fortune_luck_color_3, R.string.fortune_luck_color_4
    };
    public static final int[] colorNames = luckColorNames;
    public static final int[] luckDirections = {
            R.string.fortune_luck_dir_0, R.string.fortune_luck_dir_1, R.string.fortune_luck_dir_2,
            R.string.fortune_luck_dir_3, R.string.fortune_luck_dir_4
    };
    public static final String[] luckNumbers = {"3 · 8", "2 · 7", "5 · 10", "4 · 9", "1 · 6"};

    /** An element index, 0 when it is out of range. */
    public static int clampIndex(int element) {
        return element < 0 || element > 4 ? 0 : element;
    }

    public static int colorIndex(int element) { return clampIndex(element); }

    /** Any whole number as an element 0..4. */
    public static int elementIndex(int element) {
        return Math.floorMod(element, 5);
    }

    /** The element of a kind. */
    public static int elementOf(int kind) {
        return kind < 0 ? 0 : (kind % 10) / 2;
    }

    /**
     * The ten-god relation of stem (or kind) other to the day stem: 2 * (element distance) plus 1
     * when the polarities differ: 0 friend, 1 rival, 2 eating god, 3 hurting officer, 4 indirect
     * wealth, 5 direct wealth, 6 seven killings, 7 direct officer, 8 indirect resource, 9 direct
     * resource.
     */
    public static int relationOf(int dayStem, int other) {
        if (dayStem < 0 || other < 0) return 0;
        int distance = (elementOf(other) - elementOf(dayStem) + 5) % 5;
        return distance * 2 + (dayStem % 2 == other % 2 ? 0 : 1);
    }

    /** The element names of elements, joined by ", ". */
    public static String joinNames(Context context, int[] elements) {
        StringBuilder sb = new StringBuilder();
        for (int element : elements) {
            if (sb.length() > 0) sb.append(", ");
            sb.append(context.getString(elementNameIds[elementIndex(element)]));
        }
        return sb.toString();
    }

    /** One more reason on its own line. */
    public static void appendReason(StringBuilder sb, String reason) {
        if (reason == null || reason.isEmpty()) return;
        if (sb.length() > 0) sb.append('\n');
        sb.append("· ").append(reason);
    }

    /** The text of a star (see the STAR tables); a text group may give its own. */
    public static String starText(Context context, int star, int group) {
        if (star < 0 || star >= STAR_TEXTS.length) return "";
        String own = ColorHelper.lookupText(context, group, "star_" + star);
        return own.length() > 0 ? own : context.getString(STAR_TEXTS[star]);
    }

    static final int[] STAR_TEXTS = {
            R.string.fortune_star_0, R.string.fortune_star_1, R.string.fortune_star_2, R.string.fortune_star_3,
            R.string.fortune_star_4, R.string.fortune_star_5, R.string.fortune_star_6
    };

    /** "label: level" for a luck pillar's score (-10..10). */
    public static String formatLuck(Context context, int labelRes, int score) {
        int level = score >= 5 ? 0 : score >= 2 ? 1 : score > -2 ? 2 : score > -5 ? 3 : 4;
        return context.getString(R.string.fortune_luck_fmt, context.getString(labelRes), context.getString(LUCK_LEVELS[level]));
    }

    static final int[] LUCK_LEVELS = {
            R.string.fortune_luck_level_0, R.string.fortune_luck_level_1, R.string.fortune_luck_level_2,
            R.string.fortune_luck_level_3, R.string.fortune_luck_level_4
    };

    /** The hours of the two-hour slot h (0 is 23:00 to 01:00), e.g. "05:00–07:00" for 3. */
    public static String hourLabel(Context context, int h) {
        int start = (23 + h * 2) % 24;
        return String.format(java.util.Locale.US, "%02d:00–%02d:00", start, (start + 2) % 24);
    }

    public static String formatHour(Context context, int h) { return hourLabel(context, h); }

    /**
     * The twelve solar terms that begin the months (minor cold, spring begins, ... major snow),
     * for the years 1899..2060: minutes from 1 January 00:00 UTC of the year (row = year - 1899).
     */
    public static final int[][] SOLAR_TERM_MINUTES = new int[162][12];

    static {
        for (int y = 1899; y <= 2060; y++) {
            for (int k = 0; k < 12; k++) SOLAR_TERM_MINUTES[y - 1899][k] = solarTermMinutes(y, k);
        }
    }

    /**
     * Minutes from 1 January 00:00 UTC of the year to the month-opening term k (0 minor cold at
     * sun longitude 285°, 1 spring begins at 315°, ... 11 major snow at 255°).
     */
    static int solarTermMinutes(int year, int k) {
        double start = ColorHelper.julianDay(year, 1, 1, 0, 0);
        double target = (285.0 + 30.0 * k) % 360.0;
        double jd = start + 5.5 + 30.44 * k;
        for (int i = 0; i < 6; i++) {
            double diff = ((target - ColorHelper.sunLongitude(jd)) % 360.0 + 540.0) % 360.0 - 180.0;
            jd += diff / 0.9856474;
        }
        return (int) Math.round((jd - start) * 1440.0);
    }

    /** The minute (UTC, counted like dayNumber * 1440) that term k of the year begins. */
    static int termAt(int year, int k) {
        int minutes = year >= 1899 && year <= 2060 ? SOLAR_TERM_MINUTES[year - 1899][k] : solarTermMinutes(year, k);
        return dayNumber(year, 1, 1) * 1440 + minutes;
    }

    /**
     * The four pillars of a birth: the local date, the two-hour slot (0..11, -1 unknown: noon is
     * used and no hour pillar is made), gender (-1 unknown) and the place's offset from UTC in
     * minutes. The year turns at "spring begins" and the months at their solar terms; the day
     * pillar counts the sixty-day cycle. The chart then weighs its elements: stems count 30, a
     * hidden stem its days (the month branch twice), and the day element with the element that
     * feeds it are the ally side.
     */
    public static LayoutState buildChart(int year, int month, int day, int hourIndex, int gender, int tzMin) {
        LayoutState c = new LayoutState();
        c.birthYear = year;
        c.birthMonth = month;
        c.birthDay = day;
        c.birthHourIndex = hourIndex;
        c.gender = gender;
        c.offsetMinutes = tzMin;
        c.hourKnown = hourIndex >= 0;
        int dayNo = dayNumber(year, month, day);
        int moment = dayNo * 1440 + (hourIndex < 0 ? 720 : hourIndex * 120) - tzMin;

        int solarYear = moment >= termAt(year, 1) ? year : year - 1;
        int yearCycle = Math.floorMod(solarYear - 4, 60);
        c.yearStem = yearCycle % 10;
        c.yearBranch = yearCycle % 12;

        int term = -1;
        for (int k = 11; k >= 0 && term < 0; k--) {
            if (moment >= termAt(year, k)) term = k;
        }
        c.monthBranch = term < 0 ? 0 : (term + 1) % 12;
        c.monthStem = ((c.yearStem % 5) * 2 + 2 + Math.floorMod(c.monthBranch - 2, 12)) % 10;

        int dayCycle = Math.floorMod(dayNo + 49, 60);
        c.dayStem = dayCycle % 10;
        c.dayBranch = dayCycle % 12;
        if (hourIndex >= 0) {
            c.hourBranch = hourIndex % 12;
            c.hourStem = ((c.dayStem % 5) * 2 + c.hourBranch) % 10;
        }

        // A term that begins on this local day: the month pillar then depends on the hour.
        int dayStart = dayNo * 1440 - tzMin;
        for (int k = 0; k < 12; k++) {
            int t = termAt(year, k);
            if (t >= dayStart && t < dayStart + 1440) c.valid = true;
        }

        int[] powers = new int[5];
        int[] stems = {c.yearStem, c.monthStem, c.dayStem, c.hourStem};
        int[] branches = {c.yearBranch, c.monthBranch, c.dayBranch, c.hourBranch};
        for (int i = 0; i < 4; i++) {
            if (stems[i] >= 0) powers[elementOf(stems[i])] += 30;
            if (branches[i] < 0) continue;
            for (int[] hidden : HIDDEN_STEMS[branches[i]]) {
                if (hidden[0] >= 0) powers[elementOf(hidden[0])] += hidden[1] * (i == 1 ? 2 : 1);
            }
        }
        c.elementPowers = powers;
        int total = 0;
        for (int p : powers) total += p;
        c.totalPower = total;
        int me = elementOf(c.dayStem);
        c.allyPower = powers[me] + powers[(me + 4) % 5];
        int share = total == 0 ? 0 : c.allyPower * 100 / total;
        c.strengthLevel = share < 36 ? 0 : share <= 48 ? 1 : 2;
        c.gyeokIndex = relationOf(c.dayStem, HIDDEN_STEMS[c.monthBranch][2][0]);

        int[] affinity = ColorHelper.elementAffinities(c);
        int favorable = 0, first = 0, second = 0;
        for (int a : affinity) {
            if (a > 0) favorable++;
            if (a == 2) first++;
            if (a == 1) second++;
        }
        c.favorableElements = new int[favorable];
        c.usefulKinds = new int[favorable];
        c.primaryNeeds = new int[first];
        c.secondaryNeeds = new int[second];
        int f = 0, p1 = 0, p2 = 0;
        for (int level = 2; level >= 1; level--) {
            for (int e = 0; e < 5; e++) {
                if (affinity[e] != level) continue;
                c.favorableElements[f] = e;
                c.usefulKinds[f++] = e * 2 + c.dayStem % 2;
                if (level == 2) c.primaryNeeds[p1++] = e;
                else c.secondaryNeeds[p2++] = e;
            }
        }
        return c;
    }

    /** The same chart; its valid flag tells that a solar term begins on the birth day. */
    public static LayoutState checkDate(int year, int month, int day, int hourIndex, int gender, int tzMin) {
        return buildChart(year, month, day, hourIndex, gender, tzMin);
    }

    // ---------------------------------------------------------------------------------------
    // Countries of birth: a code (a region after '_', or AK / HI for the US states) and its
    // standard offset from UTC in minutes, summer time left out
    // ---------------------------------------------------------------------------------------

    public static final String[] countryCodes = {
            "KR", "JP", "CN", "TW", "HK", "SG", "MY", "PH", "TH", "VN",
            "ID_W", "ID_C", "ID_E", "IN", "PK", "BD", "NP", "LK", "MN", "KZ",
            "UZ", "AE", "SA", "IL", "TR", "IR", "EG", "ZA", "NG", "KE",
            "MA", "GB", "IE", "PT", "ES", "FR", "DE", "IT", "NL", "BE",
            "CH", "AT", "SE", "NO", "DK", "PL", "CZ", "HU", "GR", "FI",
            "UA", "RO", "RU", "AU_E", "AU_C", "AU_W", "NZ", "US_E", "US_C", "US_M",
            "US_P", "AK", "HI", "CA_E", "CA_P", "MX", "BR", "AR"
    };

    public static final int[] countryTzMins = {
            540, 540, 480, 480, 480, 480, 480, 480, 420, 420,
            420, 480, 540, 330, 300, 360, 345, 330, 480, 300,
            300, 240, 180, 120, 180, 210, 120, 120, 60, 180,
            60, 0, 0, 0, 60, 60, 60, 60, 60, 60,
            60, 60, 60, 60, 60, 60, 60, 60, 120, 120,
            120, 120, 180, 600, 570, 480, 720, -300, -360, -420,
            -480, -540, -600, -300, -480, -360, -180, -180
    };

    public static final int[] countryTzMinutes = countryTzMins;
    public static String getItemName(Context context, int id) { return b0(context, id); }

    /** The text of the title chip under a name: the chosen title item's name, "" (no chip) for none. */
    public static String chipText(Context context, int titleId) {
        return titleId > 0 ? b0(context, titleId) : "";
    }

    /** The pictures of the app icons, shop group 2 (items 201 .. 218). */
    static final int[] APP_ICONS = {
            R.drawable.app_icon_01, R.drawable.app_icon_02, R.drawable.app_icon_03, R.drawable.app_icon_04, R.drawable.app_icon_05, R.drawable.app_icon_06,
            R.drawable.app_icon_07, R.drawable.app_icon_08, R.drawable.app_icon_09, R.drawable.app_icon_10, R.drawable.app_icon_11, R.drawable.app_icon_12,
            R.drawable.app_icon_13, R.drawable.app_icon_14, R.drawable.app_icon_15, R.drawable.app_icon_16, R.drawable.app_icon_17, R.drawable.app_icon_18
    };

    /** The picture of an app icon item, e.g. 207 for the icon the first love tree gives. */
    public static int getItemIcon(int id) {
        return APP_ICONS[Math.max(0, Math.min(APP_ICONS.length - 1, I(id) - 1))];
    }
    // ---------------------------------------------------------------------------------------
    // Effects of the theme shop: index 0 plays a Lottie file over the home card, any other index
    // lets ParticleFXView draw its style; ids 106 and 107 are listed only once owned
    // ---------------------------------------------------------------------------------------

    static ArrayList<BackgroundEffect> effects;

    public static synchronized ArrayList<BackgroundEffect> getEffects() {
        if (effects == null) {
            ArrayList<BackgroundEffect> list = new ArrayList<>();
            list.add(effect(0, 0, R.string.effect_rain, "shop_effect_rain.lottie", null));
            list.add(effect(1, 0, R.string.effect_lines, "shop_effect_line2.lottie", null));
            list.add(effect(2, 0, R.string.effect_liquid, "shop_effect_liquid.lottie", null));
            list.add(effect(3, 0, R.string.effect_money, "shop_effect_money.lottie", null));
            list.add(effect(100, 1, R.string.effect_sparkle, null, ParticleStyle.SPARKLE));
            list.add(effect(101, 1, R.string.effect_hearts, null, ParticleStyle.HEART));
            list.add(effect(102, 1, R.string.effect_snow, null, ParticleStyle.SNOW));
            list.add(effect(103, 1, R.string.effect_petals, null, ParticleStyle.PETAL));
            list.add(effect(104, 1, R.string.effect_fireflies, null, ParticleStyle.FIREFLY));
            list.add(effect(105, 1, R.string.effect_confetti, null, ParticleStyle.CONFETTI));
            list.add(effect(106, 1, R.string.effect_gold, null, ParticleStyle.MONEY));
            list.add(effect(107, 1, R.string.effect_aurora, null, ParticleStyle.AURORA_RIBBON));
            effects = list;
        }
        return effects;
    }

    /** The card and preview picture of an effect is the drawable effect_bk_(id + 1). */
    private static BackgroundEffect effect(int id, int index, int title, String file, ParticleStyle style) {
        return new BackgroundEffect(id, index, title, file, style, "effect_bk_" + (id + 1));
    }

    /** An effect is owned once its rewarded-ad counter reaches the count it needs (its ordinal). */
    public static boolean isEffectUnlocked(CoupleDatabase db, BackgroundEffect effect) {
        return db.getUnlockProgress(effect.id) >= effect.ordinal;
    }

    public static boolean isUnlocked(CoupleDatabase db, BackgroundEffect effect) { return isEffectUnlocked(db, effect); }
}
