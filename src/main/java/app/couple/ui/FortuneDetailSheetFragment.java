package app.couple.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import princ.lifestyle.CoupleWidget.LoadingActivity;
import princ.lifestyle.CoupleWidget.MainActivity;
import princ.lifestyle.CoupleWidget.R;

/**
 * The list of couple profiles 1 to 3 (tag "ProfileListBottomSheetFragment"). A tap on a profile
 * switches to it, a tap on an empty slot offers a new one behind the rewarded ad "couple_slot",
 * a long press deletes one after a typed confirmation. MainActivity hands itself over in activity.
 */
public final class FortuneDetailSheetFragment extends BottomSheetDialogFragment {
    public static MainActivity activity;

    // Profiles 1, 2 and 3, null for an empty slot.
    public ThemeStyle coupleInfo;
    public ThemeStyle outgoingRequest;
    public ThemeStyle incomingRequest;
    public boolean darkMode;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.profile_list_bottom_sheet, container, false);
        darkMode = AppUtils.isDarkMode(requireContext());
        CoupleDatabase database = new CoupleDatabase(requireContext());
        coupleInfo = database.loadCouple(1);
        outgoingRequest = database.loadCouple(2);
        incomingRequest = database.loadCouple(3);
        int[] rows = {R.id.profileRow1, R.id.profileRow2, R.id.profileRow3};
        int[] names = {R.id.profileName1, R.id.profileName2, R.id.profileName3};
        int[] states = {R.id.profileState1, R.id.profileState2, R.id.profileState3};
        ThemeStyle[] profiles = {coupleInfo, outgoingRequest, incomingRequest};
        for (int i = 0; i < 3; i++) {
            ThemeStyle profile = profiles[i];
            TextView name = view.findViewById(names[i]);
            TextView state = view.findViewById(states[i]);
            if (profile == null) {
                name.setText(getString(R.string.main_profile_n, i + 1));
                state.setText(R.string.main_profile_new);
            } else {
                name.setText(getString(R.string.main_profile_names, profile.hint, profile.description));
                state.setText(AppUtils.coupleId == i + 1 ? getString(R.string.main_profile_current)
                        : AppUtils.formatDate(profile.date, true));
            }
            View row = view.findViewById(rows[i]);
            row.setOnClickListener(new TabClickListener2(this, i));
            row.setOnLongClickListener(new WidgetLongClickListener(this, i));
        }
        return view;
    }

    /** Switches the app to profile n: stored in flag 5004, the start runs again with it. */
    public void showTab(int n) {
        dismissAllowingStateLoss();
        if (activity == null) {
            return;
        }
        activity.database.setFlag(5004, n);
        AppUtils.setCoupleId(activity, n);
        Intent intent = new Intent(activity, LoadingActivity.class);
        intent.putExtra("cId", n);
        AppUtils.launch(activity, intent);
        AppUtils.finishWithFade(activity);
    }

    /** Closes the sheet, then runs next (the offer of a new slot); null just closes it. */
    public void loadFor(Runnable next) {
        dismissAllowingStateLoss();
        if (next != null && activity != null) {
            activity.handler.post(next);
        }
    }

    /** Asks whether profile n is to be deleted; yes asks for the typed confirmation. */
    public void requestDelete(int n) {
        if (activity == null) {
            return;
        }
        ConfirmDialog2.show(activity, getString(R.string.delete), getString(R.string.profile_delete),
                getString(R.string.delete), getString(R.string.cancel), new DeleteDialogTask(this, n, 0), null);
    }

    /** The typed confirmation for profile n was given. */
    public void selectAmount(int n) {
        new DeleteDialogTask(this, n, 1).onDone();
    }

    /**
     * Deletes profile n with its rows. When it was the one shown, the app starts again on profile
     * 1, or on the first-run screens when no profile is left.
     */
    public void handleItem(int n) {
        MainActivity main = activity;
        if (main == null) {
            return;
        }
        main.database.deleteCouple(n);
        dismissAllowingStateLoss();
        AppUtils.updateAllWidgets(main, main.database);
        if (n == AppUtils.coupleId) {
            main.database.setFlag(5004, 1);
            AppUtils.setCoupleId(main, 1);
            Intent intent = new Intent(main, LoadingActivity.class);
            intent.putExtra("cId", 1);
            AppUtils.launch(main, intent);
            AppUtils.finishWithFade(main);
        }
    }
}
