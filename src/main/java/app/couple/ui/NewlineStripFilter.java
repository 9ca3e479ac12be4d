/*
 * Input filter that turns line breaks in typed or pasted text into spaces, so the edited text
 * stays on one line. The mode field selects a branch, and every branch performs the same scan and
 * replacement.
 */
package app.couple.ui;

import android.text.InputFilter;
import android.text.Spanned;

public final class NewlineStripFilter implements InputFilter {
    public final int mode;

    public NewlineStripFilter(int mode) {
        this.mode = mode;
    }

    @Override
    public final CharSequence filter(CharSequence source, int start, int end, Spanned spanned, int dstart, int dend) {
        String result;
        // Under the InputFilter contract, returning null accepts source[start, end) unchanged, and
        // a returned string replaces it.
        switch (mode) {
            case 0:
                int i = start;

                while (true) {
                    // Reached when the range holds no CR or LF, including an empty range where
                    // start equals end, so the edit passes through untouched.
                    if (i >= end) {
                        result = null;
                        break;
                    }

                    // The first CR or LF found triggers one replacement over the whole range. For
                    // example, "a\r\nb" becomes "a  b" with two spaces, which keeps the length.
                    // toString drops any spans.
                    if (source.charAt(i) == '\n' || source.charAt(i) == '\r') {
                        result = source.subSequence(start, end).toString().replace("\n", " ").replace("\r", " ");
                        break;
                    }

                    ++i;
                }
            break;
            case 1:
                int j = start;

                while (true) {
                    if (j >= end) {
                        result = null;
                        break;
                    }

                    if (source.charAt(j) == '\n' || source.charAt(j) == '\r' ) {
                        result = source.subSequence(start, end).toString().replace("\n", " ").replace("\r", " ");
                        break;
                    }

                    ++j;
                }
            break;
            default:
                int k = start;

                while (true) {
                    if (k >= end) {
                        result = null;
                        break;
                    }

                    if (source.charAt(k) == '\n' || source.charAt(k) == '\r' ) {
                        result = source.subSequence(start, end).toString().replace("\n", " ").replace("\r", " ");
                        break;
                    }

                    ++k;
                }
        }

        return result;
    }
}
