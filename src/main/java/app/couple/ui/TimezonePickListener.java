/*
 * Serves as the click handler for two dialogs of FortuneIntroActivity, chosen by kind: 0 for birth
 * country and any other value for birth hour. A normal country choice stores the chosen index and
 * refreshes the activity. Choice 68 instead builds a searchable list dialog in which the list, the
 * item listener and the text watcher share one MultiListAdapter. A birth hour choice stores which
 * minus one and refreshes. Both branches dismiss the dialog that was clicked.
 */
package app.couple.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import java.util.ArrayList;

import app.ui.CountryEntry;
import princ.lifestyle.CoupleWidget.FortuneIntroActivity;
import princ.lifestyle.CoupleWidget.R;

/**
 * Handles choices from the fortune birth country and birth hour dialogs.
 *
 * <p>Choice 68 of the country dialog opens a searchable country list.
 */
public final class TimezonePickListener implements DialogInterface.OnClickListener {
public final int kind;
public final FortuneIntroActivity activity;

      public TimezonePickListener(FortuneIntroActivity host, int selection) {
        this.kind = selection;
        activity = host;
      }

      @Override
      public void onClick(DialogInterface dialog, int which) {

        int kind = this.kind;
        FortuneIntroActivity host = this.activity;
        switch (kind) {
          case 0:// Birth country 
            int defaultValue
                = FortuneIntroActivity.DEFAULT_VALUE;

            // Dismissed before either branch runs, so the choice dialog is already closed when the
            // search dialog opens.
            dialog.dismiss();
            FortuneIntroActivity activityHouse = host;

            if (which == 68) {
              // Show custom country search dialog with filtered ListView
              View tzPickView = LayoutInflater.from(
                  activityHouse)
                  .inflate(
                      R.layout.fortune_tz_pick, null);

              final EditText searchEt
                  = (EditText) tzPickView.findViewById(
                  R.id.tzSearchEt);
              final ListView lv
                  = (ListView) tzPickView.findViewById(
                  R.id.tzListView);
              View emptyTv
                  = tzPickView.findViewById(
                  R.id.tzEmptyTv);

              AlertDialog.Builder builder
                  = new AlertDialog.Builder(
                  activityHouse);
              builder.setTitle(
                  R.string.fortune_birth_country_custom);
              builder.setView(
                  tzPickView);
              final AlertDialog tzPickDialog
                  = builder.create();

              // The same adapter goes to the list, to the item click listener together with the
              // search dialog, and to the search text watcher together with the empty view.
              final MultiListAdapter adapter
                  = new MultiListAdapter(
                  activityHouse);
              lv.setAdapter(adapter);

              lv.setOnItemClickListener(
                  new FortuneTypeClickListener(
                      activityHouse,
                      adapter,
                      tzPickDialog));
              searchEt.addTextChangedListener(
                  new SearchWatcher(
                      adapter, emptyTv));

              // The dialog is shown before the preselection; the scan below compares each entry's
              // code with the current country code by equality.
              tzPickDialog.show();

              // Preselect the current country if set
              if (activityHouse.countryCode != null) {
                int defaultPos = -1;
                for (int i = 0; i < ((ArrayList) adapter.data).size(); i++) {
                  if (((CountryEntry) ((ArrayList) adapter.data).get(
                      i)).code.equals(
                      activityHouse.countryCode)) {
                    defaultPos = i;
                    break;
                  }
                }
                // A code that is not in the list leaves the default scroll position, and when
                // several entries match, the first one wins.
                if (defaultPos >= 0) {
                  lv.setSelection(
                      defaultPos);
                }
              }
            } else {
              // Select from predefined country list by index
              activityHouse.countryIndex = which;
              activityHouse.refreshUi();
            }
            break;

          default:
            // Birth hour: stored as the chosen index minus one
            host.birthHour = which - 1;
            dialog.dismiss();
            host.refreshUi();
            break;
        }
      }
    }
