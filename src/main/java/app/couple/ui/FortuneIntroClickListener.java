/*
 * Handles every clickable control on the fortune intro screen, one instance per control, with an
 * action code picking the handler. Side and gender buttons write their choice into the activity's
 * fields and call refreshUi, and a side change first loads that side's stored profile. The country
 * and hour buttons open single-choice AlertDialogs whose picks go to TimezonePickListener. Saving
 * compares the edited fields with the saved copies and either saves at once or asks for
 * confirmation behind a reset warning.
 */
package app.couple.ui;

import android.app.AlertDialog;
import android.view.View;

import princ.lifestyle.CoupleWidget.FortuneIntroActivity;
import princ.lifestyle.CoupleWidget.R;

/**
 * Action codes: 0 close, 1 and 2 the two sides, 3 to 5 gender, 6 birth country, 7 birth hour, and
 * any other value save.
 */
public final class FortuneIntroClickListener implements View.OnClickListener {
    public final int action;
    public final FortuneIntroActivity activity;

    public FortuneIntroClickListener(FortuneIntroActivity activity, int action) {
        this.action=action; this.activity=activity;
    }

    private void onCloseClick(View v) {
        this.activity.finish();
    }

    private void onFirstSideClick(View v) {
        this.activity.whoSide = 0;
        // loadProfile gets the same side index that was just written to whoSide, and refreshUi
        // runs after it.
        this.activity.loadProfile(0);
        this.activity.refreshUi();
    }

    private void onSecondSideClick(View v) {
        this.activity.whoSide = 1;
        this.activity.loadProfile(1);
        this.activity.refreshUi();
    }

    private void onFirstGenderClick(View v) {
        this.activity.gender = 0;
        this.activity.refreshUi();
    }

    private void onSecondGenderClick(View v) {
        this.activity.gender = 1;
        this.activity.refreshUi();
    }

    private void onNoGenderClick(View v) {
        // -1 marks no gender, alongside 0 and 1.
        this.activity.gender = -1;
        this.activity.refreshUi();
    }

    private void showBirthCountryDialog() {
        // Items 0..67 are the countries from countryName and item 68 is the custom entry, which is
        // preselected whenever countryIndex is negative.
        final int CUSTOM = 68;
        String[] items = new String[CUSTOM + 1];
        for (int i = 0; i < CUSTOM; i++) items[i] = FortuneIntroActivity.countryName(i);
        items[CUSTOM] = this.activity.getString(R.string.fortune_birth_country_custom);
        new AlertDialog.Builder(this.activity).setTitle(R.string.fortune_birth_country)
                .setSingleChoiceItems(items, this.activity.countryIndex >= 0 ? this.activity.countryIndex : CUSTOM,
                        new TimezonePickListener(this.activity, 0))
                .show();
    }

    private void showBirthHourDialog() {
        // 13 items: a birthHour of 3 preselects item 4, and -1 preselects the unknown entry.
        String[] items = new String[13];
        items[0] = this.activity.getString(R.string.fortune_hour_unknown);
        for (int i = 0; i < 12; i++) items[i + 1] = FortuneIntroActivity.formatHourRange(i);

        // 0번 항목이 '모름'이므로 시간 인덱스에 +1을 해서 선택 위치를 맞춘다
        new AlertDialog.Builder(this.activity).setTitle(R.string.fortune_birth_hour)
                .setSingleChoiceItems(items, this.activity.birthHour + 1,
                        new TimezonePickListener(this.activity, 1))
                .show();
    }

    private void onSaveClick(View v) {
        {
            // The offset comes from the country table when a country is chosen and from birthTzMin
            // for the custom entry; the profile counts as unchanged only when side, hour, gender
            // and this offset all equal the saved values, and it is then saved without a warning.
            boolean sameProfile =
                this.activity.whoSide == this.activity.savedWho &&
                this.activity.birthHour == this.activity.savedHour &&
                this.activity.gender == this.activity.savedGender &&
                (this.activity.countryIndex >= 0 ? DateFormatter.countryTzMinutes[this.activity.countryIndex] : this.activity.birthTzMin) == this.activity.savedTzMin;
            if (sameProfile) { this.activity.saveProfile(false); return; }
            // True only when fortune exists and this side's hour in it is above 0.
            boolean hasSaved = this.activity.fortune != null &&
                    (this.activity.whoSide == 0 ? this.activity.fortune.startHour : this.activity.fortune.endHour) > 0;
            // With no hour stored in fortune for this side and no profile in the database there is
            // nothing to reset, so saving goes ahead without confirmation.
            if (!hasSaved && !ColorHelper.hasSavedProfile(this.activity.dbHelper)) {
                this.activity.saveProfile(false);
                return;
            }
            // In every other case the user must confirm first, and the confirm action is handled
            // by DispatchListener with code 19.
            new ConfirmDialog(this.activity,
                    this.activity.getString(R.string.fortune_edit_profile),
                    this.activity.getString(R.string.fortune_edit_reset_warn),
                    new DispatchListener(this.activity, 19)).show();
        }
    }

    @Override
    public void onClick(View v) {
        switch (action) {
            case 0:{ onCloseClick(v); return; }
            case 1:{ onFirstSideClick(v); return; }
            case 2:{ onSecondSideClick(v); return; }
            case 3:{ onFirstGenderClick(v); return; }
            case 4:{ onSecondGenderClick(v); return; }
            case 5:{ onNoGenderClick(v); return; }
            case 6:{ showBirthCountryDialog(); return; }
            case 7:{ onBirthHourClick(v); return; }
            default:{ onSaveClick(v); return; }
        }
    }

    private void onBirthHourClick(View v) {
        this.showBirthHourDialog();
    }
}
