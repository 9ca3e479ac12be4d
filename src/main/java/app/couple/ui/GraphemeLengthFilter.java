/*
 * Caps text length in user-visible characters rather than UTF-16 units, with each card span
 * costing nine extra. filter measures what remains of dest around the replaced range, then
 * accepts, rejects or trims the incoming text to fit. countGraphemes does the counting for both
 * dest and source.
 */
package app.couple.ui;

import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;

import java.text.BreakIterator;

/**
 * 按"字形(grapheme)"计数的输入长度过滤器。
 * 用 java.text.BreakIterator 统计视觉字符数，每个卡片 span 额外按 9 个字符计。
 */
public final class GraphemeLengthFilter implements InputFilter {

    // 每个卡片 span 计入的长度
    private static final int CARD_SLOT_LEN = 9;

    public final int maxLength;

    public GraphemeLengthFilter(int maxLength) {
        this.maxLength = maxLength;
    }

    @Override
    public CharSequence filter(
            CharSequence source, int start, int end,
            Spanned dest, int dstart, int dend) {

        // Only text outside dstart..dend counts, because the replaced range is going away.
        // Example: max 10, dest of 8 graphemes with 2 being replaced leaves existingLen 6 and
        // available 4.
        int prefixLen = countGraphemes(0, dstart, dest);
        int suffixLen = countGraphemes(dend, dest.length(), dest);
        int existingLen = prefixLen + suffixLen;
        int available = maxLength - existingLen;

        if (available <= 0) {
            // 字数已达上限，拒绝输入
            return "";
        }

        int incomingLen = countGraphemes(start, end, source);
        // Returning null tells the framework to keep the source unchanged.
        if (available >= incomingLen) {
            return null;  // 全部接受
        }

        int segLen = end - start;
        int cardCount = 0;
        if (source instanceof Spanned) {
            for (int i = start; i < end; i++) {
                if (CardImageUtils.isCardSpanAt(source, i)) cardCount++;
            }
        }
        if (cardCount > 0) {
            // 含卡片时不截断：短输入整体拒绝，其余整体接受
            return segLen <= 2 ? "" : null;
        }

        // 按 grapheme 截取可用部分
        BreakIterator it = BreakIterator.getCharacterInstance();
        it.setText(source.subSequence(start, end).toString());

        int cut = 0;
        int count = 0;
        int pos = it.first();
        // Counts one grapheme per boundary step, stopping at available; cut ends as the char
        // offset after the last kept grapheme. Example: available 2 on "a👍b" stops after the
        // emoji, so cut is 3.
        while (pos != BreakIterator.DONE) {
            pos = it.next();
            if (pos == BreakIterator.DONE) break;
            count++;
            cut = pos;
            if (count == available) break;
        }

        // Nothing fits, so the input is dropped.
        if (cut <= 0) return "";

        // Spanned input is rewrapped as a SpannableString so the kept part keeps its spans.
        return source instanceof Spanned
                ? new SpannableString(source.subSequence(start, start + cut))
                : source.subSequence(start, start + cut);
    }

    public static int countGraphemes(int from, int to, CharSequence cs) {
        if (to <= from) return 0;
        BreakIterator it = BreakIterator.getCharacterInstance();
        it.setText(cs.subSequence(from, to).toString());
        int count = 0;
        int pos = it.first();
        while (pos != BreakIterator.DONE) {
            // Each boundary before the end starts one grapheme; the final boundary equals the
            // length and ends the loop.
            if (pos >= to - from) break;
            count++;
            pos = it.next();
        }
        // 每个卡片 span 按 CARD_SLOT_LEN 个字符计入
        int cardCount = 0;
        if (cs instanceof Spanned) {
            for (int i = from; i < to; i++) {
                if (CardImageUtils.isCardSpanAt(cs, i)) cardCount++;
            }
        }
        // Each index where isCardSpanAt holds adds CARD_SLOT_LEN on top of the graphemes already
        // counted there.
        return cardCount * CARD_SLOT_LEN + count;
    }
}
