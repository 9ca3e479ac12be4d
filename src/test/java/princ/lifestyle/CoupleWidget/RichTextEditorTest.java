/*
 * Checks the rich-text format bar on the memo_main2 layout. It covers the bold and italic toggles,
 * a pending style for typed text, the stored form that rebuilds spans, and a numbered list that
 * continues by itself. The editor is driven only through the layout's buttons and direct edits of
 * its Editable. styled() checks spans character by character.
 */
package princ.lifestyle.CoupleWidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Typeface;
import android.text.Editable;
import android.text.Spanned;
import android.text.style.StyleSpan;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.couple.ui.DateFormatter;
import app.couple.ui.FormatToolbar;

/** The format bar of the story and memory editors (memo_main2's editor and buttons). */
@RunWith(RobolectricTestRunner.class)
public class RichTextEditorTest {
    private AppCompatActivity screen;
    private RichEditText editor;

    @Before
    public void editorWithItsBar() {
        screen = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        screen.setContentView(R.layout.memo_main2);
        editor = screen.findViewById(R.id.editText2);
        // Built for its effect on the buttons; the test keeps no reference to it.
        new FormatToolbar(screen, editor);
    }

    @Test
    public void boldTogglesOnTheSelectionAndTypedTextTakesThePendingStyle() {
        editor.setText("hello world");
        editor.setSelection(0, 5);
        screen.findViewById(R.id.btnFmtBold).performClick();
        // Bold must cover exactly 0..5, "hello", and not "world" at 6..11.
        assertTrue(styled(editor.getText(), 0, 5, Typeface.BOLD));
        assertFalse(styled(editor.getText(), 6, 11, Typeface.BOLD));
        // A second click on the same selection removes the bold again.
        screen.findViewById(R.id.btnFmtBold).performClick();
        assertFalse(styled(editor.getText(), 0, 5, Typeface.BOLD));

        // Italic turned on at the caret applies to what is typed next, not to the text before.
        editor.setSelection(editor.length());
        screen.findViewById(R.id.btnFmtItalic).performClick();
        editor.getText().insert(editor.length(), " again");
        assertTrue(styled(editor.getText(), 11, 17, Typeface.ITALIC));
        assertFalse(styled(editor.getText(), 0, 11, Typeface.ITALIC));

        // The stored form brings the style back.
        CharSequence restored = DateFormatter.format(screen, editor.getText().toString(),
                DateFormatter.formatRich(editor.getText(), null), true);
        assertTrue(styled((Spanned) restored, 11, 17, Typeface.ITALIC));
    }

    @Test
    public void numberedListGoesOnWithEnterAndEndsOnAnEmptyItem() {
        editor.setText("milk");
        editor.setSelection(2);
        // The caret sits mid-word at 2, yet the number prefix goes to the start of its line.
        screen.findViewById(R.id.btnFmtNumber).performClick();
        assertEquals("1. milk", editor.getText().toString());

        editor.setSelection(editor.length());
        // A newline at the end of a numbered item adds the next number.
        editor.getText().insert(editor.length(), "\n");
        assertEquals("1. milk\n2. ", editor.getText().toString());
        // Enter on the empty second item ends the list.
        editor.getText().insert(editor.length(), "\n");
        assertEquals("1. milk\n", editor.getText().toString());
    }

    /**
     * True only if every character in start..end-1 lies inside a StyleSpan whose style has this
     * bit, so a BOLD_ITALIC span counts for both; an empty range gives true.
     */
    private static boolean styled(Spanned text, int start, int end, int style) {
        for (int i = start; i < end; i++) {
            boolean found = false;
            for (StyleSpan span : text.getSpans(i, i + 1, StyleSpan.class)) {
                if ((span.getStyle() & style) != 0 && text.getSpanStart(span) <= i && text.getSpanEnd(span) > i) found = true;
            }
            if (!found) return false;
        }
        return true;
    }
}
