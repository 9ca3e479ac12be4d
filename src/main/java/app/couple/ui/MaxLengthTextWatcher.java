/*
 * Caps the anniversary title at 40 characters and copies each edit into
 * AnniversaryDialog.editingItem.title.
 */
package app.couple.ui;

import android.text.Editable;
import android.text.TextWatcher;

public final class MaxLengthTextWatcher implements TextWatcher {
    @Override
    public final void afterTextChanged(Editable editable) {
        // Pasting 45 characters deletes indices 40 to 44. The delete fires this watcher again,
        // which then sees 40 characters and only copies the text. editingItem must be set while
        // the field is editable.
        if (editable.length() > 40) {
            editable.delete(40, editable.length());
        }
        EventDraft item = AnniversaryDialog.editingItem;
        item.title = editable.toString();
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }
}
