/*
 * Handles a tap in a country list dialog. It copies the tapped entry's code and minute offset into
 * the FortuneIntroActivity and resets its countryIndex to -1. It then closes the dialog and
 * refreshes the activity's UI, in that order.
 */
package app.couple.ui;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import app.ui.CountryEntry;
import princ.lifestyle.CoupleWidget.FortuneIntroActivity;

public final class FortuneTypeClickListener implements AdapterView.OnItemClickListener {

    public final MultiListAdapter adapter;
    public final AlertDialog dialog;
    public final FortuneIntroActivity activity;

    public FortuneTypeClickListener(FortuneIntroActivity activity, MultiListAdapter adapter, AlertDialog dialog) {
        this.activity = activity;
        this.adapter = adapter;
        this.dialog = dialog;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        int defaultValue = FortuneIntroActivity.DEFAULT_VALUE;
        FortuneIntroActivity fortuneIntroActivity = this.activity;

        CountryEntry entry = this.adapter.getEntry(position);
        // A position without an entry leaves the activity unchanged and the dialog open.
        if (entry == null) return;

        fortuneIntroActivity.countryIndex = -1;
        fortuneIntroActivity.birthTzMin = entry.offsetMinutes;
        fortuneIntroActivity.countryCode = entry.code;
        this.dialog.dismiss();
        fortuneIntroActivity.refreshUi();
    }
}
