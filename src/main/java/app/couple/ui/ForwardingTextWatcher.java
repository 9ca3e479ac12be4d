/*
 * One TextWatcher serving several screens, with kind choosing the target and how it reacts. Kind 0
 * shows a count out of 500 after each change; kinds 1, 3 and the default enable or grey out a send
 * button depending on whether the trimmed text is empty; kind 4 updates a nickname counter and the
 * complete button. Kind 2 drives a FormatToolbar editor across all three callbacks:
 * beforeTextChanged saves the formatting of replaced characters and notes a card-break deletion,
 * onTextChanged records the edited range, and afterTextChanged reapplies spans and schedules a
 * toolbar refresh.
 */
package app.couple.ui;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.Spannable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import io.bidmachine.nativead.utils.a_2;

import princ.lifestyle.CoupleWidget.CQAnswerActivity;
import princ.lifestyle.CoupleWidget.CQSDetailActivity;
import princ.lifestyle.CoupleWidget.R;
import princ.lifestyle.CoupleWidget.SNicknameActivity;

public final class ForwardingTextWatcher implements TextWatcher {
    /**
     * Any value other than 0 to 4 is cast to CommentSheetFragment in onTextChanged and ignored by
     * the other two callbacks.
     */
    public final int kind;
    public final Object target;

    public ForwardingTextWatcher(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        int kind = this.kind;
        Object obj = this.target;
        int length = 0;
        switch (kind) {
            case 0:
                TextView textView = ((CQAnswerActivity) obj).answerCount;
                StringBuilder sb = new StringBuilder();
                if (editable != null) {
                    // The count goes through GraphemeLengthFilter rather than editable.length(); a
                    // null editable shows 0.
                    length = GraphemeLengthFilter.countGraphemes(0, editable.length(), editable);
                }
                sb.append(length);
                sb.append(" / 500");
                textView.setText(sb.toString());
                return;
            case 1:
            default:
                return;
            case 2:
                FormatToolbar fmtToolbar = (FormatToolbar) obj;
                a_2 refresh = fmtToolbar.refreshTask;
                View editorView = fmtToolbar.editor;
                // changes made while formatting only schedule a refresh
                if (fmtToolbar.applyingFormat) {
                    // busy stops a second refresh from being queued while one is already
                    // posted.
                    if (fmtToolbar.busy) {
                        return;
                    }
                    fmtToolbar.busy = true;
                    editorView.post(refresh);
                    return;
                }
                // lastIndex holds the card position saved by beforeTextChanged; it is taken and
                // cleared here so only this pass acts on it.
                int lastIndex = fmtToolbar.lastIndex;
                fmtToolbar.lastIndex = -1;
                // While applyingFormat is set, edits made by the steps below re-enter this method
                // only to queue a refresh, and beforeTextChanged does not mark card deletions; the
                // finally block clears the flag even on failure.
                fmtToolbar.applyingFormat = true;
                try {
                    FormatToolbar.applyPendingSpans(fmtToolbar, editable);
                    FormatToolbar.applyTypingStyles(fmtToolbar, editable);
                    // a card left joined to the following text is removed
                    if (lastIndex >= 0 && CardImageUtils.isCardSpanAt(editable, lastIndex)) {
                        int next = lastIndex + 1;
                        // A following line break, or the end of the text, keeps the card.
                        if (next < editable.length() && editable.charAt(next) != '\n') {
                            editable.delete(lastIndex, next);
                        }
                    }
                    FormatToolbar.normalizeLineBreaks(fmtToolbar, editable);
                } catch (Exception e) {
                } finally {
                    fmtToolbar.applyingFormat = false;
                }
                // A refresh is queued after every normal edit unless one is already pending.
                if (!fmtToolbar.busy) {
                    fmtToolbar.busy = true;
                    editorView.post(refresh);
                }
                fmtToolbar.refreshButtons();
                return;
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        // Only kind 2 does any work before a change.
        switch (this.kind) {
            case 0:
            case 1:
            default:
                return;
            case 2:
        }
        FormatToolbar fmtToolbar = (FormatToolbar) this.target;
        fmtToolbar.dirty = true;
        fmtToolbar.clearPending();
        boolean hasFormat = false;
        // Capture happens only for replacements (both count and after positive) of at most 64
        // chars in a Spannable, which bounds the three arrays below.
        if (count > 0 && after > 0 && count <= 64 && (charSequence instanceof Spannable)) {
            Spannable spannable = (Spannable) charSequence;
            // The range check keeps start..start+count inside the text before any span lookup.
            if (start >= 0 && start + count <= spannable.length()) {
                // remember the formatting of the characters being replaced
                byte[] styleMasks = new byte[count];
                int[] sizes = new int[count];
                int[] highlights = new int[count];
                boolean anyFormat = false;
                // For each replaced char, the loop records one bit per active style index of
                // pendingStates, plus the char's size and highlight.
                for (int offset = 0; offset < count; offset++) {
                    int pos = start + offset;
                    int mask = 0;
                    int style = 0;
                    while (true) {
                        int[] states = fmtToolbar.pendingStates;
                        if (style >= states.length) {
                            break;
                        }
                        if (FormatToolbar.isStyleAt(spannable, pos, style)) {
                            mask |= 1 << style;
                        }
                        style++;
                    }
                    styleMasks[offset] = (byte) mask;
                    int size = FormatToolbar.getSizeAt(spannable, pos);
                    sizes[offset] = size;
                    int highlightAt = FormatToolbar.getHighlightAt(spannable, pos);
                    highlights[offset] = highlightAt;
                    // A char counts as formatted if it has any style, a size above 0 or a non-zero
                    // highlight; mask 0, size 0 and highlight 0 is plain.
                    if (mask != 0 || size > 0 || highlightAt != 0) {
                        anyFormat = true;
                    }
                }
                hasFormat = anyFormat;
                // An all-plain replacement writes nothing to the cache.
                if (hasFormat) {
                    fmtToolbar.cachedStart = start;
                    fmtToolbar.cachedStyleMask = styleMasks;
                    fmtToolbar.cachedSizes = sizes;
                    fmtToolbar.cachedHighlights = highlights;
                }
            }
        }
        // Reset on every change, so a stale card index never carries into afterTextChanged.
        fmtToolbar.lastIndex = -1;
        // deleting the line break right after a card span
        if (!fmtToolbar.applyingFormat && count == 1 && after == 0) {
            int prev = start - 1;
            if (start > 0 && start < charSequence.length() && charSequence.charAt(start) == '\n' && CardImageUtils.isCardSpanAt(charSequence, prev)) {
                fmtToolbar.lastIndex = prev;
            }
        }
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        int kind = this.kind;
        Object obj = this.target;
        switch (kind) {
            case 0:
                break;
            case 1:
                final CQSDetailActivity activity2 = (CQSDetailActivity) obj;
                // The send button is usable only when the trimmed text is non-empty;
                // whitespace-only input leaves it disabled at 0.3 alpha.
                if (charSequence.toString().trim().length() > 0) {
                    activity2.sendButton.setEnabled(true);
                    activity2.sendButton.setAlpha(1.0f);
                    ImageView imageView = activity2.sendButton;
                    imageView.setColorFilter(activity2.getResources().getColor(R.color.primary_blue));
                    return;
                }
                activity2.sendButton.setEnabled(false);
                activity2.sendButton.setAlpha(0.3f);
                ImageView imageView2 = activity2.sendButton;
                imageView2.setColorFilter(activity2.getResources().getColor(R.color.gray));
                return;
            case 2:
                FormatToolbar fmtToolbar = (FormatToolbar) obj;
                // Stores where this change starts and how many chars it inserted, for the toolbar
                // to read later.
                fmtToolbar.editStart = start;
                fmtToolbar.editLength = count;
                return;
            case 3:
                CommentBottomSheet bottomSheet = (CommentBottomSheet) obj;
                if (charSequence.toString().trim().length() > 0) {
                    bottomSheet.sendButton.setEnabled(true);
                    bottomSheet.sendButton.setAlpha(1.0f);
                    bottomSheet.sendButton.setColorFilter(bottomSheet.getResources().getColor(R.color.primary_blue));
                    return;
                }
                bottomSheet.sendButton.setEnabled(false);
                bottomSheet.sendButton.setAlpha(0.3f);
                bottomSheet.sendButton.setColorFilter(bottomSheet.getResources().getColor(R.color.gray));
                return;
            case 4:
                final SNicknameActivity activity3 = (SNicknameActivity) obj;
                int length = charSequence.length();
                // The counter shows the raw length out of 15 and switches to #FF5722 above 10
                // chars; otherwise it uses the theme end colour at 60% alpha, or #999999 when
                // there is no theme.
                activity3.counterTv.setText(length + "/15");
                if (length > 10) {
                    activity3.counterTv.setTextColor(Color.parseColor("#FF5722"));
                } else if (activity3.colorTheme != null) {
                    activity3.counterTv.setTextColor(ColorHelper.withAlpha(0.6f, activity3.colorTheme.endColor));
                } else {
                    activity3.counterTv.setTextColor(Color.parseColor("#999999"));
                }
                int length2 = charSequence.toString().trim().length();
                // Validity uses the trimmed length (2 to 15) while the counter uses the raw
                // length, so "  a " shows 4/15 but stays invalid.
                boolean valid = length2 >= 2 && length2 <= 15;
                activity3.btnComplete.setEnabled(valid);
                // A valid name gets a background rounded by 30dp in the accent colour, with white
                // text; otherwise applyCompleteButtonStyle restyles the button.
                if (valid) {
                    GradientDrawable gradientDrawable = new GradientDrawable();
                    gradientDrawable.setShape(GradientDrawable.RECTANGLE);
                    gradientDrawable.setColor(AppUtils.accentColor);
                    gradientDrawable.setCornerRadius(AppUtils.dpToPx(activity3, 30.0f));
                    activity3.btnComplete.setBackground(gradientDrawable);
                    activity3.btnComplete.setTextColor(activity3.getColor(R.color.white));
                    return;
                }
                activity3.applyCompleteButtonStyle();
                return;
            default:
                // Every kind above 4 lands here and is cast to CommentSheetFragment.
                CommentSheetFragment commentSheetFragment = (CommentSheetFragment) obj;
                if (charSequence.toString().trim().length() > 0) {
                    commentSheetFragment.sendButton.setEnabled(true);
                    commentSheetFragment.sendButton.setAlpha(1.0f);
                    ImageView imageView4 = commentSheetFragment.sendButton;
                    imageView4.setColorFilter(commentSheetFragment.getResources().getColor(R.color.primary_blue));
                    return;
                }
                commentSheetFragment.sendButton.setEnabled(false);
                commentSheetFragment.sendButton.setAlpha(0.3f);
                ImageView imageView5 = commentSheetFragment.sendButton;
                imageView5.setColorFilter(commentSheetFragment.getResources().getColor(R.color.gray));
                return;
        }
    }
}
