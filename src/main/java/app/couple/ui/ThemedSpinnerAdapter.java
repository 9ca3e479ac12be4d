/*
 * Spinner adapter for a RepeatIntervalDialog's string values. It recolours the text1 view of both
 * the closed spinner and each drop-down row on every call, using the theme's endColor when a
 * ColorTheme is set. Without a theme it uses white in dark mode and black otherwise.
 */
package app.couple.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

public final class ThemedSpinnerAdapter extends ArrayAdapter<String> {
    public final RepeatIntervalDialog owner;

    public ThemedSpinnerAdapter(final RepeatIntervalDialog owner, final FragmentActivity context, final String[] values) {
        super(context, android.R.layout.simple_spinner_item, values);
        this.owner = owner;
    }

    @Override
    public final View getDropDownView(final int position, final View convertView, final ViewGroup parent) {
        final View row = super.getDropDownView(position, convertView, parent);
        final TextView textView = (TextView) row.findViewById(android.R.id.text1);
        final ColorTheme theme = owner.themeColors;
        // -1 is opaque white (0xFFFFFFFF) and -16777216 is opaque black (0xFF000000).
        textView.setTextColor(theme != null ? theme.endColor : (owner.isDarkMode ? -1 : -16777216));
        // Only drop-down rows get a transparent background, and getView leaves the background as
        // inflated.
        textView.setBackgroundColor(0);
        return row;
    }

    @Override
    public final View getView(final int position, final View convertView, final ViewGroup parent) {
        final View row = super.getView(position, convertView, parent);
        final TextView textView = (TextView) row.findViewById(android.R.id.text1);
        final ColorTheme theme = owner.themeColors;
        textView.setTextColor(theme != null ? theme.endColor : (owner.isDarkMode ? -1 : -16777216));
        return row;
    }
}
