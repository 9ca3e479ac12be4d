/*
 * An ImageSpan that draws a bitmap aligned with the line's bottom and carries two offsets and a
 * padding value, stored as given and not read by the span itself.
 */
package app.couple.ui;

import android.graphics.drawable.BitmapDrawable;
import android.text.style.ImageSpan;

public final class TaggedImageSpan extends ImageSpan {
    public final int startOffset;
    public final int endOffset;
    public final int padding;

    public TaggedImageSpan(BitmapDrawable drawable, int start, int end, int padding) {
        super(drawable, ALIGN_BOTTOM);
        this.startOffset = start;
        this.endOffset = end;
        this.padding = padding;
    }
}
