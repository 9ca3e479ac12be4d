/*
 * Applies a font size chosen from a popup menu to the RichEditText of a FormatToolbar. The menu
 * item id indexes DateFormatter.fontSizes, and size 15 acts as the default, which removes size
 * spans instead of adding one. With no selection it only records a pending size at the cursor.
 * With a selection it rewrites the AbsoluteSizeSpans across the range, then refreshes the toolbar
 * buttons.
 */
package app.couple.ui;

import android.text.Editable;
import android.text.style.AbsoluteSizeSpan;
import android.view.MenuItem;
import android.widget.PopupMenu;

import princ.lifestyle.CoupleWidget.RichEditText;

public final class StyleMenuListener implements PopupMenu.OnMenuItemClickListener {

    public final FormatToolbar editor;

    public StyleMenuListener(FormatToolbar editor) {
        this.editor = editor;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        // The item id is used directly as an array index, so menu ids must be 0-based positions in
        // fontSizes.
        int size = DateFormatter.fontSizes[item.getItemId()];
        FormatToolbar tb = editor;
        RichEditText et = tb.editor;
        Editable text = et.getText();

        if (text == null) {
            return true;
        }

        int start = Math.min(et.getSelectionStart(), et.getSelectionEnd());
        int end = Math.max(et.getSelectionStart(), et.getSelectionEnd());

        if (start == end) {
            // Size 0 and start -1 mean nothing is pending. For example, size 18 at cursor 5 stores
            // 18 and 5, while size 15 stores 0 and -1.
            int applyTo = (size == 15) ? 0 : size;
            tb.pendingFontSize = applyTo;
            tb.pendingSizeStart = (applyTo > 0) ? start : -1;
            tb.refreshButtons();
        } else {
            // applyingFormat stays true during the span edits, and the finally block resets it
            // even if a span call throws.
            tb.applyingFormat = true;
            try {
                AbsoluteSizeSpan[] spans = (AbsoluteSizeSpan[]) text
                        .getSpans(start, end, AbsoluteSizeSpan.class);

                for (AbsoluteSizeSpan s : spans) {
                    int syStart = text.getSpanStart(s);
                    int syEnd = text.getSpanEnd(s);
                    int syPx = s.getSize();

                    text.removeSpan(s);

                    // An overlapping span is split so the parts outside the selection keep their
                    // old size. For example, a span over 2..10 with selection 4..8 becomes 2..4
                    // and 8..10.
                    if (syStart < start) {
                        text.setSpan(new AbsoluteSizeSpan(syPx, true), syStart, start, 33);
                    }
                    if (syEnd > end) {
                        text.setSpan(new AbsoluteSizeSpan(syPx, true), end, syEnd, 33);
                    }
                }

                // Size 15 leaves the range without a span, so it shows the default size.
                if (size != 15) {
                    text.setSpan(new AbsoluteSizeSpan(size, true), start, end, 33);
                }
            } finally {
                tb.applyingFormat = false;
            }
            tb.refreshButtons();
        }

        return true;
    }
}
