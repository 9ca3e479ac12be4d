package spinner;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.widget.Filterable;
import android.widget.ListAdapter;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.appcompat.widget.ListPopupWindow;

/**
 * A text field with a list of choices that drops down under it (as Material's exposed dropdown
 * menu): the list is a ListPopupWindow on the field's adapter, whose picked row becomes the text
 * and goes on to the field's own OnItemClickListener (ItemClickDispatcher type 0). With a
 * TintedArrayAdapter the row of the current text is drawn in selectedItemColor, with an
 * itemRippleColor ripple and a focus ring in focusRingState's colour.
 */
public class TintedSpinner extends AppCompatAutoCompleteTextView {
    public final ListPopupWindow popup;
    public ColorStateList itemRippleColor;
    public int selectedItemColor;
    public int focusRingState;

    public TintedSpinner(Context context) {
        this(context, null);
    }

    public TintedSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        popup = new ListPopupWindow(context);
        popup.setModal(true);
        popup.setAnchorView(this);
        popup.setOnItemClickListener(new ItemClickDispatcher(this, 0));
    }

    @Override
    public <T extends ListAdapter & Filterable> void setAdapter(T adapter) {
        super.setAdapter(adapter);
        popup.setAdapter(getAdapter());
    }

    @Override
    public void showDropDown() {
        popup.show();
    }

    @Override
    public void dismissDropDown() {
        popup.dismiss();
    }

    /** The text that a list item puts in the field. */
    public static CharSequence resolveItemText(TintedSpinner spinner, Object item) {
        return spinner.convertSelectionToString(item);
    }
}
