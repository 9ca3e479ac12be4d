package app.couple.ui;

import android.text.Editable;
import android.text.Spannable;
import android.text.TextWatcher;

/**
 * The text watcher of an editor; role 2: the format bar's editor. It notes where each edit
 * inserted text (editStart, editLength), keeps the formatting of text that an input method
 * replaces (cachedStart and the cached masks), and after the edit gives the new text the pending
 * styles, continues a list on Enter and puts stickers on lines of their own.
 */
public final class EditorTextWatcher implements TextWatcher {
    public final FormatToolbar host;
    public final int role;

    public EditorTextWatcher(FormatToolbar host, int role) {
        this.host = host;
        this.role = role;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        FormatToolbar host = this.host;
        if (host.applyingFormat) return;
        host.clearPending();
        // A replacement (an input method's correction) keeps the formatting of what it replaces.
        if (count > 0 && after > 0 && s instanceof Spannable) {
            Spannable sp = (Spannable) s;
            host.cachedStart = start;
            host.cachedStyleMask = new byte[count];
            host.cachedSizes = new int[count];
            host.cachedHighlights = new int[count];
            for (int i = 0; i < count && start + i < sp.length(); i++) {
                int pos = start + i;
                for (int type = 0; type < host.pendingStates.length; type++) {
                    if (FormatToolbar.isStyleAt(sp, pos, type)) host.cachedStyleMask[i] |= (byte) (1 << type);
                }
                host.cachedSizes[i] = FormatToolbar.getSizeAt(sp, pos);
                host.cachedHighlights[i] = FormatToolbar.getHighlightAt(sp, pos);
            }
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (host.applyingFormat) return;
        host.editStart = start;
        host.editLength = count;
    }

    @Override
    public void afterTextChanged(Editable ed) {
        FormatToolbar host = this.host;
        if (host.applyingFormat) return;
        host.applyingFormat = true;
        try {
            FormatToolbar.applyPendingSpans(host, ed);
            FormatToolbar.applyTypingStyles(host, ed);
            FormatToolbar.continueListOnEnter(host, ed);
            FormatToolbar.normalizeLineBreaks(host, ed);
        } finally {
            host.applyingFormat = false;
        }
        host.editStart = -1;
        host.editLength = 0;
        host.dirty = true;
        host.refreshButtons();
    }
}
