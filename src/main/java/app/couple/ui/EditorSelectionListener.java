/*
 * Backs the toolbar's highlight action. It reads the editor's selection from the toolbar, then
 * either records pending highlight state on the toolbar or rewrites highlight spans in the text.
 * It ends by having the toolbar refresh its buttons.
 */
package app.couple.ui;

import android.text.Editable;

import princ.lifestyle.CoupleWidget.RichEditText;

/**
 * Applies or clears a highlight span on the editor's current selection; with an
 * empty selection the highlight is remembered for the next typed text.
 */
public final class EditorSelectionListener implements EmptyMarker {
    public final FormatToolbar editor;

    public EditorSelectionListener(FormatToolbar editor) {
        this.editor = editor;
    }

    /**
     * A value above zero selects a highlight and zero or less clears it; with a selection of 5 to
     * 9 and value 0, highlights there are removed and none are added.
     */
    public void applySpan(int value, boolean flag) {
        final FormatToolbar toolbar = editor;
        toolbar.colorPopup = null;
        RichEditText editText = toolbar.editor;
        final Editable editable = editText.getText();
        if (editable == null) return;
        // Min and max normalise a backward selection, so dragging from 9 to 5 still gives start 5
        // and end 9; a negative end means no selection, and the method returns early.
        int start = Math.min(editText.getSelectionStart(), editText.getSelectionEnd());
        int end = Math.max(editText.getSelectionStart(), editText.getSelectionEnd());
        if (start < 0 || end < 0) {
            return;
        }
        if (start == end) {
            // A cursor has no text to span yet, so the choice and the cursor position are stored,
            // and clearing is recorded as -1.
            toolbar.highlightType = value > 0 ? value : -1;
            toolbar.highlightFlag = flag;
            toolbar.highlightStart = start;
            toolbar.refreshButtons();
            return;
        }

        // The flag marks these span edits as made by the toolbar while they run, and finally
        // clears it even if a span call throws.
        toolbar.applyingFormat = true;
        try {
            // Existing highlights in the range are removed first, so the new span does not stack
            // on old ones; mergeHighlights then joins it with neighbouring highlights.
            FormatToolbar.removeHighlights(editable, start, end);
            if (value > 0) {
                editable.setSpan(new RoundedHighlightSpan(value, flag), start, end, 33);
                FormatToolbar.mergeHighlights(editable, start, end);
            }
        } finally {
            toolbar.applyingFormat = false;
        }
        toolbar.refreshButtons();
    }
}
