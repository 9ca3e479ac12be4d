/*
 * Drives a rich-text formatting toolbar bound to a RichEditText: it toggles bold, italic,
 * underline, strikethrough, font size, highlight and list markers, and keeps each button's
 * selected state and tint in step with the text under the caret. With a range selected, spans are
 * edited at once. With a collapsed caret, the wanted style is stored in the pending fields, and
 * applyTypingStyles later applies it to the range editStart..editStart+editLength.
 * applyPendingSpans restores per-character formatting from the cached arrays onto text inserted at
 * cachedStart. continueListOnEnter and normalizeLineBreaks maintain list markers and sticker lines
 * after edits, and most paths end by calling refreshButtons.
 */
package app.couple.ui;

import android.graphics.Typeface;
import android.text.Editable;
import android.text.Selection;
import android.text.style.CharacterStyle;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.ColorUtils;

import princ.lifestyle.CoupleWidget.R;
import princ.lifestyle.CoupleWidget.RichEditText;

public final class FormatToolbar {

    public final AppCompatActivity activity;

    public final RichEditText editor;

    public final TextView boldButton;

    public final TextView italicButton;

    public final TextView underlineButton;

    public final TextView strikeButton;

    public final View numberButton;

    public final View bulletButton;

    public final ImageView stickerButton;

    public final ImageView highlightButton;

    public final ImageView numberLines;

    public final TextView numberDigits;

    public final ImageView bulletDots;

    public final ImageView bulletLines;

    public final TextView sizeButton;

    public int lastIndex = -1;

    public int highlightType = 0; // > 0 = highlight typed text, < 0 = type without highlight, 0 = keep the text's own

    public boolean highlightFlag = false;  // block mode of the highlight applied to typed text

    /**
     * Offset where a pending highlight should begin; applyTypingStyles uses it only when it lies
     * after editStart, otherwise editStart.
     */
    public int highlightStart = -1;

    public PopupWindow colorPopup = null;

    public long lastTapTime  = 0;

    public long lastSelectionTime = 0;

    // per style: 0 = none, 1 = apply to typed text, 2 = remove from typed text
    public final int[] pendingStates  = new int[4];

    /**
     * Pending size in dip, since spans are built with AbsoluteSizeSpan(size, true); 0 or less
     * means no pending size, and getFontSize reports a positive value before anything in the text.
     */
    public int pendingFontSize = 0;

    /**
     * Caret offset recorded per style index (0 bold, 1 italic, 2 underline, 3 strikethrough) when
     * that style was toggled with a collapsed selection; -1 means unset.
     */
    public final int[] pendingStarts = {-1, -1, -1, -1};

    public int pendingSizeStart = -1;

    /**
     * Offset that the cached arrays belong to; applyPendingSpans uses them only when editStart
     * equals this value, and -1 disables the cache.
     */
    public int cachedStart = -1;

    /**
     * One byte per cached character, where bit i set means style index i (as in createStyleSpan)
     * covered that character.
     */
    public byte[] cachedStyleMask = null;

    public int[] cachedSizes = null;

    // highlight color per character, 0x100 set for block mode
    public int[] cachedHighlights = null;

    /**
     * Set to true while toggleStyle or toggleList edit the text, and reset in a finally block so
     * an exception cannot leave it set.
     */
    public boolean applyingFormat = false;

    /**
     * Re-entry guard for refreshButtons: a call made while one is already running returns at once.
     */
    public boolean updatingUi = false;

    public boolean dirty = false;

    public boolean attached = false;

    public boolean busy = false;

    /**
     * Tint for buttons that are not selected; the constructor seeds it from the bold button's text
     * colour and setColors replaces it.
     */
    public int defaultColor;

    public final io.bidmachine.nativead.utils.a_2 refreshTask = new io.bidmachine.nativead.utils.a_2(this, 18);

    public int inactiveColor = 0xFF8A8A8A;

    /**
     * Tint for selected buttons, always derived from inactiveColor by a luminance test so it
     * contrasts with the selected-state fill.
     */
    public int selectedColor = COLOR_WHITE;

    /**
     * Start offset of the range treated as the latest edit, read by continueListOnEnter,
     * applyTypingStyles and applyPendingSpans; -1 means no range.
     */
    public int editStart = -1;

    public int editLength = 0;

    /**
     * Looks up every toolbar view in the activity layout; the sticker and highlight images are
     * checked for null before use, while the other buttons are assumed to exist.
     */
    public FormatToolbar(AppCompatActivity activity, RichEditText editor) {

        this.activity = activity;
        this.editor = editor;

        sizeButton = activity.findViewById(R.id.btnFmtSize);
        boldButton = activity.findViewById(R.id.btnFmtBold);
        italicButton = activity.findViewById(R.id.btnFmtItalic);
        underlineButton = activity.findViewById(R.id.btnFmtUnder);
        strikeButton = activity.findViewById(R.id.btnFmtStrike);
        numberButton = activity.findViewById(R.id.btnFmtNumber);
        bulletButton = activity.findViewById(R.id.btnFmtBullet);
        numberDigits = activity.findViewById(R.id.ivFmtNumberDigits);
        numberLines = activity.findViewById(R.id.ivFmtNumberLines);
        bulletDots = activity.findViewById(R.id.ivFmtBulletDots);
        bulletLines = activity.findViewById(R.id.ivFmtBulletLines);
        stickerButton = activity.findViewById(R.id.btnFmtSticker);
        highlightButton = activity.findViewById(R.id.btnFmtHighlight);

        // The underline and strikethrough buttons show their own labels with that style, so each
        // button previews its effect.
        android.text.style.UnderlineSpan us = new android.text.style.UnderlineSpan();
        android.text.SpannableString uss = new android.text.SpannableString(underlineButton.getText().toString());
        uss.setSpan(us, 0, uss.length(), android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        underlineButton.setText(uss);

        android.text.style.StrikethroughSpan ss = new android.text.style.StrikethroughSpan();
        android.text.SpannableString sss = new android.text.SpannableString(strikeButton.getText().toString());
        sss.setSpan(ss, 0, sss.length(), android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        strikeButton.setText(sss);

        defaultColor = boldButton.getCurrentTextColor();
        // With the initial inactiveColor 0xFF8A8A8A, each channel is 138/255 ≈ 0.54, which gives a
        // relative luminance of about 0.25; that is not above 0.5, so selected buttons start
        // white.
        selectedColor = ColorUtils.calculateLuminance(inactiveColor) > 0.5 ? 0xFF222222 : COLOR_WHITE;

        if (stickerButton != null) {

            AppUtils.setImageTint(stickerButton, defaultColor);
        }

        if (highlightButton != null) {

            AppUtils.setImageTint(highlightButton, defaultColor);
        }

        // Each button gets a FormatButtonListener with its own code: 2 to 8 for the text buttons
        // here, and 0 and 1 for the optional sticker and highlight images.
        boldButton.setOnClickListener(new FormatButtonListener(this, 2));
        italicButton.setOnClickListener(new FormatButtonListener(this, 3));
        underlineButton.setOnClickListener(new FormatButtonListener(this, 4));
        strikeButton.setOnClickListener(new FormatButtonListener(this, 5));
        numberButton.setOnClickListener(new FormatButtonListener(this, 6));
        bulletButton.setOnClickListener(new FormatButtonListener(this, 7));
        sizeButton.setOnClickListener(new FormatButtonListener(this, 8));

        if (stickerButton != null) {

            stickerButton.setOnClickListener(new FormatButtonListener(this, 0));
        }

        if (highlightButton != null) {

            highlightButton.setOnClickListener(new FormatButtonListener(this, 1));
            highlightButton.setOnTouchListener(new io.bidmachine.iab.mraid.b0_2(this, 1));
        }

        editor.setOnSelectionChangedListener(new EditorSelectionListener(this));

        editor.addTextChangedListener(new EditorTextWatcher(this, 2));

        // Sets the initial selected and tint states from the current text and caret.
        refreshButtons();
    }

    /**
     * Acts only when the recorded edit is exactly one newline character. If the line before it
     * holds nothing but a marker, the marker and the newline are removed, which ends the list.
     * Otherwise the next line is given a marker: a bullet line continues with a bullet, and a
     * numbered line continues with the next number, so "2. milk" followed by Enter starts the new
     * line with "3. ".
     */
    public static void continueListOnEnter(FormatToolbar host, android.text.Editable ed) {

        FormatToolbar host1 = host;
        android.widget.EditText et = host1.editor;

        if (host1.editLength == 1 && host1.editStart >= 0 && host1.editStart < ed.length() && ed.charAt(host1.editStart) == '\n') {

            int p = host1.editStart;
            int s = DateFormatter.lineStart(ed, p);
            int markerLen = DateFormatter.listMarkerLength(s, p, ed);

            if (markerLen > 0) {

                // A line is empty when the caret sits right after its marker; for example, "3. "
                // gives p - s == 3 == markerLen.
                boolean empty = (p - s) == markerLen;

                if (empty) {

                    ed.delete(s, p + 1);
                    et.setSelection(Math.min(s, ed.length()));

                } else {

                    String prefix;

                    if (DateFormatter.isBulletLine(s, p, ed)) {

                        prefix = "\u2022 ";

                    } else {

                        int num = DateFormatter.listNumber(ed, s, p);

                        // A negative number means the line carries no numbered marker, so nothing
                        // is inserted.
                        if (num < 0) {

                            return;
                        }

                        prefix = (num + 1) + ". ";
                    }

                    int ins = p + 1;

                    if (ins <= ed.length()) {

                        ed.insert(ins, prefix);
                        // Places the caret after the new marker, clamped to the text length.
                        et.setSelection(Math.min(ins + prefix.length(), ed.length()));
                    }
                }
            }
        }
    }

    /**
     * Removes every U+FFFC object character that is not a sticker card and makes each sticker sit
     * alone on its line by adding newlines around it. The selection is adjusted for every
     * insertion or deletion before it. The pass is skipped while an input-method composing region
     * exists, so it only touches committed text.
     */
    public static void normalizeLineBreaks(FormatToolbar host, android.text.Editable ed) {

        if (android.view.inputmethod.BaseInputConnection.getComposingSpanStart(ed) >= 0) {

            return;
        }

        int ss = Selection.getSelectionStart(ed);
        int se = Selection.getSelectionEnd(ed);

        android.text.InputFilter[] prev = ed.getFilters();
        boolean changed = false;
        try {

            // Filters are cleared so that the inserts and deletes below are not altered or
            // rejected by them; the finally block restores the original filters even if an edit
            // throws.
            ed.setFilters(new android.text.InputFilter[0]);

            // Drop object characters that are not stickers and keep each sticker on its own line
            for (int i = ed.length() - 1; i >= 0; i--) {

                if (ed.charAt(i) == '\uFFFC') {

                    if (!CardImageUtils.isCardSpanAt(ed, i)) {

                        ed.delete(i, i + 1);
                        changed = true;

                        // Keeps the caret on the same character; for example, deleting at 4 with
                        // the selection start at 10 moves it to 9.
                        if (ss > i) ss--;
                        if (se > i) se--;

                    } else {

                        int after = i + 1;

                        // The newline after the sticker is added before the one in front of it, so
                        // index i still points at the sticker when the preceding character is
                        // checked.
                        if (after < ed.length() && ed.charAt(after) != '\n') {

                            ed.insert(after, "\n");
                            changed = true;

                            if (ss > after) ss++;
                            if (se > after) se++;
                        }

                        if (i > 0 && ed.charAt(i - 1) != '\n') {

                            ed.insert(i, "\n");
                            changed = true;

                            if (ss > i) ss++;
                            if (se > i) se++;
                        }
                    }
                }
            }

        } finally {

            ed.setFilters(prev);
        }

        // The selection is reset only when the text changed, and it is clamped to the new length.
        if (changed && ss >= 0 && se >= 0) {

            Selection.setSelection(ed, Math.min(ss, ed.length()), Math.min(se, ed.length()));
        }
    }

    private static final int COLOR_WHITE      = 0xFFFFFFFF;

    /**
     * A pending state decides first (1 means on, 2 means off). Otherwise, for a range, every
     * character must carry the style; for example, selection 3..6 checks 3, 4 and 5. For a
     * collapsed caret, the character before it decides, so a caret at 0 reports off.
     */
    public final boolean isStyleActive(android.text.Editable ed, int type) {

        int pending = pendingStates[type];

        if (pending == 1) return true;

        if (pending == 2) return false;

        int ss = Math.min(editor.getSelectionStart(), editor.getSelectionEnd());
        int se = Math.max(editor.getSelectionStart(), editor.getSelectionEnd());

        if (ss < 0 || se < 0) {

            return false;
        }

        if (ss != se) {

            for (int i = ss; i < se; i++) {

                if (!isStyleAt(ed, i, type)) {

                    return false;
                }
            }

            return true;
        }

        if (ss == 0) {

            return false;
        }

        return isStyleAt(ed, ss - 1, type);
    }

    /**
     * Applies the pending styles, font size and highlight to the range of the latest edit. Each
     * one starts at its own recorded start when that start is later than editStart. For example,
     * with editStart 5, editLength 3 and pendingStarts[0] = 6, bold covers 6..8. Pending state 1
     * adds a span, and pending state 2 strips the style from that range.
     */
    public static void applyTypingStyles(FormatToolbar host, android.text.Editable ed) {

        FormatToolbar host1 = host;
        int ii = 0;

        boolean hasPending = false;

        for (; ii < host1.pendingStates.length; ii++) {

            if (host1.pendingStates[ii] != 0) {

                hasPending = true;
                break;
            }
        }

        // Returns early when there is no pending style, no pending size and no highlight mode, so
        // plain typing adds no spans.
        if (!hasPending && host1.pendingFontSize <= 0 && host1.highlightType == 0) {

            return;
        }

        if (host1.editLength <= 0 || host1.editStart < 0) return;

        // The end is clamped to the text length, so a range that outruns the text shrinks instead
        // of failing.
        int end = Math.min(host1.editStart + host1.editLength, ed.length());

        if (end <= host1.editStart) return;

        for (int i = 0; i < host1.pendingStates.length; i++) {

            int st = host1.pendingStates[i];

            if (st == 0) continue;

            int applyStart = (host1.pendingStarts[i] >= 0 && host1.pendingStarts[i] > host1.editStart) ? host1.pendingStarts[i] : host1.editStart;

            if (applyStart >= end) applyStart = -1;

            if (applyStart >= 0) {

                if (st == 1) {

                    ed.setSpan(createStyleSpan(i), applyStart, end, android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                } else {

                    removeStyleSpans(ed, applyStart, end, i);
                }
            }
        }

        if (host1.pendingFontSize > 0) {

            int sizeStart = (host1.pendingSizeStart >= 0 && host1.pendingSizeStart > host1.editStart) ? host1.pendingSizeStart : host1.editStart;

            if (sizeStart >= end) sizeStart = -1;

            if (sizeStart >= 0) {

                ed.setSpan(new android.text.style.AbsoluteSizeSpan(host1.pendingFontSize, true), sizeStart, end, android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        // Existing highlights are cleared from the range first; a positive type then paints it
        // with that colour index and joins it to adjacent highlights of the same kind, while a
        // negative type leaves the range unhighlighted.
        if (host1.highlightType != 0) {

            int hs = (host1.highlightStart >= 0 && host1.highlightStart > host1.editStart) ? host1.highlightStart : host1.editStart;

            if (hs >= end) hs = -1;

            if (hs >= 0) {

                removeHighlights(ed, hs, end);

                if (host1.highlightType > 0) {

                    RoundedHighlightSpan spn = new RoundedHighlightSpan(host1.highlightType, host1.highlightFlag);

                    ed.setSpan(spn, hs, end, android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    mergeHighlights(ed, hs, end);
                }
            }
        }
    }

    /**
     * Clears highlight from start..end and keeps the parts of each overlapping span that fall
     * outside that range, as new spans with the same colour and block mode. For example, a span
     * over 2..10 cleared at 4..6 becomes 2..4 and 6..10.
     */
    public static void removeHighlights(android.text.Editable ed, int start, int end) {

        for (RoundedHighlightSpan old : ed.getSpans(start, end, RoundedHighlightSpan.class)) {

            int os = ed.getSpanStart(old);
            int oe = ed.getSpanEnd(old);

            // getSpans also returns spans that only touch the range boundaries, and those are left
            // as they are.
            if (oe <= start || os >= end) continue;

            ed.removeSpan(old);

            if (os < start) {

                ed.setSpan(new RoundedHighlightSpan(old.colorIndex, old.blockMode),  os, start, android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            if (oe > end) {

                ed.setSpan(new RoundedHighlightSpan(old.colorIndex, old.blockMode), end, oe, android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }

    /**
     * Removes one style from start..end. For bold and italic, a StyleSpan may carry both bits, so
     * only the masked bit is dropped. For example, clearing bold from a BOLD_ITALIC span over
     * 0..10 at 3..5 leaves ITALIC over 0..10 and BOLD over 0..3 and 5..10. Spans that
     * DateFormatter.isIgnoredSpan reports are never touched.
     */
    public static void removeStyleSpans(android.text.Editable ed, int start, int end, int type) {

        if (type == 0 || type == 1) {

            int mask = (type == 0) ? Typeface.BOLD : Typeface.ITALIC;

            for (android.text.style.StyleSpan old : ed.getSpans(start, end, android.text.style.StyleSpan.class)) {

                if ((old.getStyle() & mask) == 0) continue;

                if (DateFormatter.isIgnoredSpan(ed, old)) continue;

                int os = ed.getSpanStart(old);
                int oe = ed.getSpanEnd(old);

                int keep = old.getStyle() & ~mask;

                ed.removeSpan(old);

                if (keep != 0) {

                    ed.setSpan(new android.text.style.StyleSpan(keep), os, oe, android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                if (os < start) {

                    ed.setSpan(new android.text.style.StyleSpan(mask), os, start, android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                if (oe > end) {

                    ed.setSpan(new android.text.style.StyleSpan(mask), end, oe, android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }

        } else {

            // Underline and strikethrough spans carry no style bits, so each overlapping span is
            // removed whole and rebuilt only outside the range.
            Class<?> cls = (type == 2) ? android.text.style.UnderlineSpan.class : android.text.style.StrikethroughSpan.class;

            for (Object old : ed.getSpans(start, end, cls)) {

                if (DateFormatter.isIgnoredSpan(ed, old)) continue;

                int os = ed.getSpanStart(old);
                int oe = ed.getSpanEnd(old);

                ed.removeSpan(old);

                if (os < start) {

                    ed.setSpan(createStyleSpan(type), os, start, android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                if (oe > end) {

                    ed.setSpan(createStyleSpan(type), end, oe, android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
    }

    /**
     * The number and bullet buttons are tinted through their child views, the highlight button
     * through its image, and any other TextView through its text colour; views that match none of
     * these are left unchanged.
     */
    public final void tintButton(View v, boolean on) {

        int color = on ? selectedColor : defaultColor;

        if (v == numberButton) {

            if (numberDigits != null) numberDigits.setTextColor(color);
            if (numberLines != null) AppUtils.setImageTint(numberLines, color);

        } else if (v == bulletButton) {

            if (bulletDots != null) AppUtils.setImageTint(bulletDots, color);
            if (bulletLines != null) AppUtils.setImageTint(bulletLines, color);

        } else if (v == highlightButton) {

            if (highlightButton != null) AppUtils.setImageTint(highlightButton, color);

        } else if (v instanceof android.widget.TextView) {

            ((android.widget.TextView) v).setTextColor(color);
        }
    }

    /**
     * Recomputes the selected state and tint of every button from the pending fields, the caret
     * and the spans around it. The return inside try still runs finally, so updatingUi is always
     * cleared.
     */
    public final void refreshButtons() {

        if (updatingUi) return;
        updatingUi = true;
        try {

            android.text.Editable ed = editor.getText();

            if (ed == null) return;

            boolean bold = isStyleActive(ed, 0);
            boolean italic = isStyleActive(ed, 1);
            boolean underline = isStyleActive(ed, 2);
            boolean strike = isStyleActive(ed, 3);

            boldButton.setSelected(bold);
            italicButton.setSelected(italic);
            underlineButton.setSelected(underline);
            strikeButton.setSelected(strike);

            int lt = getListType();
            boolean numActive = lt == 1;
            boolean bulActive = lt == 2;

            numberButton.setSelected(numActive);
            bulletButton.setSelected(bulActive);

            tintButton(boldButton, bold);
            tintButton(italicButton, italic);
            tintButton(underlineButton, underline);
            tintButton(strikeButton, strike);
            tintButton(numberButton, numActive);
            tintButton(bulletButton, bulActive);

            if (highlightButton != null) {

                // highlightType above 0 always shows the highlight as on, below 0 always as off,
                // and 0 reads it from the text: a range counts as on only if every character is
                // highlighted, and a collapsed caret follows the character before it.
                int hl;
                if (highlightType > 0) {

                    hl = 1;

                } else if (highlightType == 0) {

                    int hs = Math.min(editor.getSelectionStart(), editor.getSelectionEnd());
                    int he = Math.max(editor.getSelectionStart(), editor.getSelectionEnd());
                    hl = 0;

                    if (hs >= 0 && he >= 0) {

                        if (hs != he) {

                            hl = 1;

                            for (int pos = hs; pos < he; pos++) {

                                if (getHighlightAt(ed, pos) == 0) {

                                    hl = 0;
                                    break;
                                }
                            }

                        } else if (hs > 0 && getHighlightAt(ed, hs - 1) != 0) {

                            hl = 1;
                        }
                    }

                } else {

                    hl = 0;
                }

                highlightButton.setSelected(hl != 0);

                tintButton(highlightButton, hl != 0);
            }

            // The label shows the current size followed by a down-pointing triangle, for example
            // "15 ▾".
            sizeButton.setText(getFontSize() + " \u25be");

        } finally {

            updatingUi = false;
        }
    }

    /**
     * Stores the new colours, derives selectedColor with the same luminance rule as the
     * constructor, and gives each round button a background that shows an oval of inactiveFill
     * only in the selected state. New drawables are built for every view because a Drawable
     * instance serves one view's callback and state.
     */
    public final void setColors(int defaultColor, int inactiveFill) {

        this.defaultColor = defaultColor;
        this.inactiveColor = inactiveFill;
        this.selectedColor = ColorUtils.calculateLuminance(inactiveFill) > 0.5 ? 0xFF222222 : COLOR_WHITE;

        sizeButton.setTextColor(defaultColor);

        if (stickerButton != null) AppUtils.setImageTint(stickerButton, defaultColor);

        View[] all = {boldButton, italicButton, underlineButton, strikeButton, highlightButton, numberButton, bulletButton};

        for (View v : all) {

            if (v != null) {

                android.graphics.drawable.GradientDrawable fill = new android.graphics.drawable.GradientDrawable();
                fill.setShape(android.graphics.drawable.GradientDrawable.OVAL);
                fill.setColor(inactiveFill);

                android.graphics.drawable.GradientDrawable none = new android.graphics.drawable.GradientDrawable();
                none.setShape(android.graphics.drawable.GradientDrawable.OVAL);
                none.setColor(0x00000000);

                android.graphics.drawable.StateListDrawable sld = new android.graphics.drawable.StateListDrawable();
                sld.addState(new int[]{android.R.attr.state_selected}, fill);
                sld.addState(new int[]{}, none);

                v.setBackground(sld);
            }
        }

        refreshButtons();
    }

    /**
     * Maps a style index to a new span: 0 bold, 1 italic, 2 underline, and any other value
     * strikethrough.
     */
    public static CharacterStyle createStyleSpan(int type) {

        switch (type) {

            case 0: return new android.text.style.StyleSpan(Typeface.BOLD);
            case 1: return new android.text.style.StyleSpan(Typeface.ITALIC);
            case 2: return new android.text.style.UnderlineSpan();
            default:return new android.text.style.StrikethroughSpan();
        }
    }

    /**
     * Uses the pending size first, then the AbsoluteSizeSpan covering the character before the
     * caret (or character 0 when the caret is at the start). It falls back to 15 when there is no
     * text, no selection or no span.
     */
    public final int getFontSize() {

        if (pendingFontSize > 0) return pendingFontSize;
        android.text.Spanned spn = editor.getText();
        if (spn == null) return 15;
        int start = Math.min(editor.getSelectionStart(), editor.getSelectionEnd());
        if (start < 0) return 15;
        int pos = start > 0 ? start - 1 : start;
        for (android.text.style.AbsoluteSizeSpan s : spn.getSpans(pos, pos + 1, android.text.style.AbsoluteSizeSpan.class)) {

            if (spn.getSpanStart(s) <= pos && spn.getSpanEnd(s) > pos) {

                return s.getSize();
            }
        }

        return 15;
    }

    /**
     * getSpans(pos, pos + 1) can also return spans that end at pos or are empty, so each span must
     * really cover pos before it counts.
     */
    public static boolean isStyleAt(android.text.Spannable sp, int pos, int type) {

        if (type == 0 || type == 1) {

            int mask = (type == 0) ? Typeface.BOLD : Typeface.ITALIC;

            for (android.text.style.StyleSpan s : sp.getSpans(pos, pos + 1, android.text.style.StyleSpan.class)) {

                if (sp.getSpanStart(s) <= pos && sp.getSpanEnd(s) > pos && !DateFormatter.isIgnoredSpan(sp, s) && (s.getStyle() & mask) != 0) return true;
            }

            return false;

        } else {

            Class<?> cls = (type == 2) ? android.text.style.UnderlineSpan.class : android.text.style.StrikethroughSpan.class;

            for (Object s : sp.getSpans(pos, pos + 1, cls)) {

                if (!DateFormatter.isIgnoredSpan(sp, s) && sp.getSpanStart(s) <= pos && sp.getSpanEnd(s) > pos) return true;
            }

            return false;
        }
    }

    /**
     * With a collapsed caret, nothing changes in the text: the caret offset is recorded and the
     * pending state is set to the opposite of the current effective state, so a caret after bold
     * text gets 2 and text typed next is not bold. With a range, the style is removed if every
     * character has it; otherwise it is cleared and then added back as one span across the whole
     * range, so the range ends up covered by a single span.
     */
    public static void toggleStyle(FormatToolbar host, int type) {

        RichEditText editor = host.editor;

        android.text.Editable ed = editor.getText();
        if (ed == null) return;

        int ss = Math.min(editor.getSelectionStart(), editor.getSelectionEnd());
        int se = Math.max(editor.getSelectionStart(), editor.getSelectionEnd());
        if (ss < 0 || se < 0) return;

        if (ss == se) {

            host.pendingStarts[type] = Math.min(editor.getSelectionStart(), editor.getSelectionEnd());
            android.text.Editable ed2 = editor.getText();
            boolean currentlyOn = ed2 != null && host.isStyleActive(ed2, type);
            host.pendingStates[type] = currentlyOn ? 2 : 1;
            host.refreshButtons();
            return;
        }

        boolean hasStyle = true;

        for (int i = ss; i < se; i++) {

            if (!isStyleAt(ed, i, type)) {

                hasStyle = false;

                break;
            }
        }

        host.applyingFormat = true;

        try {

            removeStyleSpans(ed, ss, se, type);
            if (!hasStyle) ed.setSpan(createStyleSpan(type), ss, se, android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        } finally {

            host.applyingFormat = false;
        }

        host.refreshButtons();
    }

    /**
     * Reads the line that holds the selection start: 2 for a bullet line, 1 for a numbered line,
     * and 0 otherwise, with bullets checked first.
     */
    public final int getListType() {

        Editable ed = editor.getText();

        if (ed == null) {

            return 0;
        }

        int start = Math.min(editor.getSelectionStart(), editor.getSelectionEnd());

        if (start < 0) {

            return 0;
        }

        int ls = DateFormatter.lineStart(ed, start);
        int le = DateFormatter.lineEnd(ed, start);

        if (DateFormatter.isBulletLine(ls, le, ed)) return 2;

        return (DateFormatter.listNumber(ed, ls, le)) >= 0 ? 1 : 0;
    }

    /**
     * Collects the start of every line from the line of the selection start through the line of
     * its end. If the caret line already has this list type, markers are only removed; otherwise
     * any existing marker is replaced by the new one. Sticker lines are skipped and take no
     * number.
     */
    public static void toggleList(FormatToolbar host, int type) {

        RichEditText editor = host.editor;

        Editable ed = editor.getText();

        if (ed == null) return;

        int ss = Math.min(editor.getSelectionStart(), editor.getSelectionEnd());
        int se = Math.max(editor.getSelectionStart(), editor.getSelectionEnd());

        if (ss < 0) return;

        int pos = ss;
        int ls = DateFormatter.lineStart(ed, pos);
        int le = DateFormatter.lineEnd(ed, se > pos ? se : pos);

        boolean wasActive = host.getListType() == type;

        host.applyingFormat = true;

        try {

            java.util.ArrayList<Integer> starts = new java.util.ArrayList<>();

            int p = ls;

            while (true) {

                starts.add(p);

                int nl = DateFormatter.lineEnd(ed, p);

                if (nl >= le || nl >= ed.length()) break;

                p = nl + 1;
            }

            // Counts the non-sticker lines so the backward pass can number down to 1. For example,
            // with three lines and a sticker in the middle, number starts at 2: the last line gets
            // "2. ", the sticker is skipped without decrementing, and the first line gets "1. ".
            int number = 0;

            for (int s : starts) {

                if (!CardImageUtils.isCardSpanAt(ed, s)) number++;
            }

            // Working from the last line back means marker edits never shift the start offsets of
            // the lines still to be processed.
            for (int i = starts.size() - 1; i >= 0; i--) {

                int s = starts.get(i);

                if (CardImageUtils.isCardSpanAt(ed, s)) continue;

                int e = DateFormatter.lineEnd(ed, s);
                int markerLen = DateFormatter.listMarkerLength(s, e, ed);

                if (markerLen > 0) ed.delete(s, s + markerLen);

                if (!wasActive) {

                    ed.insert(s, type == 2 ? "\u2022 " : (number + ". "));
                }

                number--;
            }

        } catch (Exception ignored) {

        } finally {

            host.applyingFormat = false;
        }

        host.refreshButtons();
    }

    /**
     * Restores the cached per-character formatting onto text inserted at cachedStart. The length
     * is bounded by the edit, the remaining text and the cache. Each run of consecutive characters
     * with the same value gets one span, and a run is skipped if its first character already has
     * that value. For example, mask bytes [1,1,0,1] give bold over 0..2 and 3..4.
     */
    public static void applyPendingSpans(FormatToolbar host, android.text.Editable ed) {

        if (host.cachedStart < 0 || host.cachedStyleMask == null) {

            return;
        }

        try {

            FormatToolbar host2 = host;

            // The early returns inside try still reach finally, so the cache is cleared after
            // every attempt.
            if (host2.editStart != host2.cachedStart) return;

            int len = Math.min(host2.editLength, ed.length() - host2.editStart);

            if (len <= 0) return;

            len = Math.min(host2.cachedStyleMask.length, len);

            if (len <= 0) return;

            for (int i = 0; i < host2.pendingStates.length; i++) {

                int j = 0;

                while (j < len) {

                    if ((host2.cachedStyleMask[j] & (1 << i)) == 0) {

                        j++;

                        continue;
                    }

                    int runEnd = j;

                    while (runEnd < len && (host2.cachedStyleMask[runEnd] & (1 << i)) != 0) runEnd++;

                    if (!isStyleAt(ed, host2.editStart + j, i)) {

                        ed.setSpan(createStyleSpan(i), host2.editStart + j, host2.editStart + runEnd, android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }

                    j = runEnd;
                }
            }

            int i = 0;

            while (i < len) {

                int sz = host2.cachedSizes[i];

                if (sz <= 0) {

                    i++;

                    continue;
                }

                int runEnd = i;

                while (runEnd < len && host2.cachedSizes[runEnd] == sz) runEnd++;

                if (getSizeAt(ed, host2.editStart + i) != sz) {

                    ed.setSpan(new android.text.style.AbsoluteSizeSpan(sz, true), host2.editStart + i, host2.editStart + runEnd, android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                i = runEnd;
            }

            if (host2.cachedHighlights != null) {

                int i2 = 0;

                while (i2 < len) {

                    int hc = host2.cachedHighlights[i2];

                    if (hc == 0) {

                        i2++;

                        continue;
                    }

                    int runEnd = i2;

                    while (runEnd < len && host2.cachedHighlights[runEnd] == hc) runEnd++;

                    if (getHighlightAt(ed, host2.editStart + i2) != hc) {

                        // Decodes the cached value: the low bits give the colour index and bit
                        // 0x100 gives block mode.
                        RoundedHighlightSpan spn = new RoundedHighlightSpan(hc & ~0x100, (hc & 0x100) != 0);

                        ed.setSpan(spn, host2.editStart + i2, host2.editStart + runEnd, android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                        mergeHighlights(ed, host2.editStart + i2, host2.editStart + runEnd);
                    }

                    i2 = runEnd;
                }
            }

        } finally {

            // Clears the cache so the same data is never applied twice.
            host.clearPending();
        }
    }

    public final void clearPending() {

        cachedStart = -1;
        cachedStyleMask = null;
        cachedSizes = null;
        cachedHighlights = null;
    }

    /**
     * Returns the size of the first AbsoluteSizeSpan covering pos, or 0 when there is none, so 0
     * never equals a positive cached size.
     */
    public static int getSizeAt(android.text.Spannable sp, int pos) {

        for (android.text.style.AbsoluteSizeSpan s : sp.getSpans(pos, pos + 1, android.text.style.AbsoluteSizeSpan.class)) {

            if (sp.getSpanStart(s) <= pos && sp.getSpanEnd(s) > pos) return s.getSize();
        }

        return 0;
    }

    /**
     * Finds the highlight span that covers all of start..end, then joins into it every span of the
     * same colour and mode that overlaps or touches it. The lookup widens the range by one
     * character on each side to catch neighbours that only touch. For example, ours at 5..8 and a
     * neighbour at 2..5 become one span over 2..8.
     */
    public static void mergeHighlights(android.text.Editable ed, int start, int end) {

        RoundedHighlightSpan[] all = ed.getSpans(Math.max(0, start - 1), Math.min(ed.length(), end + 1), RoundedHighlightSpan.class);

        RoundedHighlightSpan ours = null;

        for (RoundedHighlightSpan h : all) {

            if (ed.getSpanStart(h) <= start && ed.getSpanEnd(h) >= end) {

                ours = h;
                break;
            }
        }

        if (ours == null) return;

        int ms = ed.getSpanStart(ours);
        int me = ed.getSpanEnd(ours);

        boolean merged = false;

        for (RoundedHighlightSpan h : all) {

            if (h == ours || h.colorIndex != ours.colorIndex || h.blockMode != ours.blockMode) continue;

            int hs = ed.getSpanStart(h);
            int he = ed.getSpanEnd(h);

            // The strict comparisons let spans that only touch (he == ms) still merge.
            if (he < ms || hs > me) continue;

            ms = Math.min(ms, hs);
            me = Math.max(me, he);

            ed.removeSpan(h);

            merged = true;
        }

        if (merged) {

            // Setting the same span object again moves it to the merged bounds instead of adding a
            // new span.
            ed.setSpan(ours, ms, me, android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * Uses the same encoding as cachedHighlights (the colour index, plus 0x100 for block mode), so
     * values can be compared directly; for example, colour 3 in block mode gives 0x103. Returns 0
     * when pos is not highlighted.
     */
    public static int getHighlightAt(android.text.Spannable sp, int pos) {

        for (RoundedHighlightSpan h : sp.getSpans(pos, pos + 1, RoundedHighlightSpan.class)) {

            if (sp.getSpanStart(h) <= pos && sp.getSpanEnd(h) > pos) {

                return h.colorIndex | (h.blockMode ? 0x100 : 0);
            }
        }

        return 0;
    }
}
