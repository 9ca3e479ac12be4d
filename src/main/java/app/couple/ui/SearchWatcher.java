/*
 * TextWatcher shared by several screens, with mode picking the behaviour. Mode 0 filters a
 * MultiListAdapter's entries after each edit and shows or hides an empty-state view. Mode 1 and
 * higher enable a delete button only while the typed text equals the delete string. owner and
 * target are plain Objects cast per mode, so a mismatched pairing throws ClassCastException on the
 * first edit.
 */
package app.couple.ui;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;

import java.util.ArrayList;
import java.util.Locale;

import app.ui.CountryEntry;
import app.ui.UiUtils;
import princ.lifestyle.CoupleWidget.R;
import princ.lifestyle.CoupleWidget.SAccountManageActivity;

public final class SearchWatcher implements TextWatcher {
    public final int mode;
    public final Object owner;
    public final Object target;

    /**
     * Used for modes 1 and up: owner supplies the delete string, and target is the button it
     * controls.
     */
    public SearchWatcher(Object owner, Button target, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.target = target;
    }

    /**
     * The mode 0 form puts the adapter in target and the empty-state view in owner, the reverse of
     * the other constructor's order.
     */
    public SearchWatcher(MultiListAdapter adapter, View view) {
        mode = 0;
        target = adapter;
        owner = view;
    }

    private final void onEditedBefore(Editable editable) {}

    private final void onEditedAfter(Editable editable) {}

    private final void onChangedFirst(int start, int before, int count, CharSequence sequence) {}

    private final void onChangedSecond(int start, int before, int count, CharSequence sequence) {}

    private final void onChangedThird(int start, int before, int count, CharSequence sequence) {}

    private final void onChangedFourth(int start, int before, int count, CharSequence sequence) {}

    @Override
    public void afterTextChanged(Editable editable) {
        switch (mode) {
            case 0:
                // Filters the list by the typed keyword and shows the empty view when nothing matches
                MultiListAdapter adapter = (MultiListAdapter)target;
                String text = editable.toString();
                ArrayList<CountryEntry> source = UiUtils.getTimeZones();
                ArrayList<CountryEntry> result;
                // Matching tests whether each entry's searchKey contains the trimmed, lower-cased
                // keyword; for example, " Par " keeps entries whose searchKey contains "par".
                // searchKey itself is not lower-cased here. An empty keyword restores the full
                // list.
                if (text != null) {
                    String keyword = text.trim().toLowerCase(Locale.US);
                    if (keyword.length() != 0) {
                        result = new ArrayList<>();
                        for (CountryEntry entry : source) {
                            if (entry.searchKey.contains(keyword)) {
                                result.add(entry);
                            }
                        }
                    } else {
                        result = source;
                    }
                } else {
                    result = source;
                }
                // Without a keyword the adapter receives the list from UiUtils.getTimeZones
                // itself, not a filtered copy.
                adapter.data = result;
                adapter.notifyDataSetChanged();
                ((View)owner).setVisibility(((ArrayList) adapter.data).size() == 0 ? View.VISIBLE : View.GONE);
                return;
            default:
        }
    }

    @Override
    public void beforeTextChanged(CharSequence sequence, int start, int before, int count) {
        switch (mode) {
            case 0:
            default:
        }
    }

    @Override
    public void onTextChanged(CharSequence sequence, int start, int before, int count) {
        switch (mode) {
            case 0:
                break;
            case 1:
                FortuneDetailSheetFragment dlg = (FortuneDetailSheetFragment)owner;
                Button deleteBtn = (Button)target;
                String input = sequence.toString();
                // The button is enabled only on an exact, case-sensitive match with the localized
                // delete string. The full string gives alpha 1.0 and a red background; one letter
                // short gives 0.3 and grey.
                boolean matches = dlg.getString(R.string.delete).equals(input);
                deleteBtn.setEnabled(matches);
                deleteBtn.setAlpha(matches ? 1.0f : 0.3f);
                if (matches) {
                    deleteBtn.setBackgroundColor(Color.parseColor("#FF4444"));
                } else {
                    deleteBtn.setBackgroundColor(Color.parseColor("#CCCCCC"));
                }
                break;
            default:
                // Every mode above 1 lands here and needs an SAccountManageActivity owner;
                // otherwise it matches mode 1.
                SAccountManageActivity activity = (SAccountManageActivity)owner;
                Button deleteBtn1 = (Button)target;
                String input1 = sequence.toString();
                boolean matches1 = activity.getString(R.string.delete).equals(input1);
                deleteBtn1.setEnabled(matches1);
                deleteBtn1.setAlpha(matches1 ? 1.0f : 0.3f);
                if (matches1) {
                    deleteBtn1.setBackgroundColor(Color.parseColor("#FF4444"));
                } else {
                    deleteBtn1.setBackgroundColor(Color.parseColor("#CCCCCC"));
                }
        }
    }
}
