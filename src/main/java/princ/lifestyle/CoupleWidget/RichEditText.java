/*
 * Edit text that forwards selection changes to a formatting toolbar through a listener set from
 * outside.
 */
package princ.lifestyle.CoupleWidget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import app.couple.ui.EditorSelectionListener;
import app.couple.ui.EmptyMarker;
import app.couple.ui.FormatToolbar;

public class RichEditText extends AppCompatEditText {
    public EmptyMarker selectionListener = null;

    public RichEditText(Context context, AttributeSet attr) {
        super(context, attr, 0);
    }

    /**
     * Ignored while the toolbar is applying a format. Otherwise the toolbar is marked attached,
     * and refreshTask is posted to the editor only when busy is not already set, so a burst of
     * selection changes queues one refresh. refreshButtons also runs right away on every change.
     */
    @Override
    public final void onSelectionChanged(int start, int end) {
        super.onSelectionChanged(start, end);
        EmptyMarker listener = this.selectionListener;
        if (listener != null) {
            // The listener is assumed to be an EditorSelectionListener; any other EmptyMarker
            // would throw here.
            EditorSelectionListener editorSelectionListener = (EditorSelectionListener) listener;
            FormatToolbar fragment = editorSelectionListener.editor;
            if (fragment.applyingFormat) {
                return;
            }
            fragment.attached = true;
            if (!editorSelectionListener.editor.busy) {
                FormatToolbar fragment2 = editorSelectionListener.editor;
                fragment2.busy = true;
                fragment2.editor.post(editorSelectionListener.editor.refreshTask);
            }
            editorSelectionListener.editor.refreshButtons();
        }
    }

    public void setOnSelectionChangedListener(EmptyMarker listener) {
        selectionListener = listener;
    }
}
