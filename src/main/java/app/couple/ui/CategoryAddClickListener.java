/*
 * Saves a category entered in a dialog. It hides the soft keyboard and checks the trimmed name. It
 * then builds a FortuneProfile from the one passed in, with the new label and the activity's
 * selected animation index. The profile is stored in the activity's prefs under
 * AppUtils.currentTab, by insert or update. Finally it is handed to activity.saveCategory, the
 * Lottie animation is paused and the dialog is closed.
 */
package app.couple.ui;

import android.app.Dialog;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.airbnb.lottie.LottieAnimationView;

import java.util.ArrayList;

import princ.lifestyle.CoupleWidget.OurFirstMemoriesActivity;
import princ.lifestyle.CoupleWidget.R;

public final class CategoryAddClickListener implements View.OnClickListener {

    public final OurFirstMemoriesActivity activity;
    public final EditText editText;
    public final FortuneProfile profile;
    public final LottieAnimationView animationView;
    public final Dialog dialog;


    public CategoryAddClickListener(OurFirstMemoriesActivity activity, EditText editText, FortuneProfile profile, LottieAnimationView lottieAnimationView, Dialog dialog) {
        this.activity = activity;
        this.editText = editText;
        this.profile = profile;
        this.animationView = lottieAnimationView;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        ArrayList memoryItems = OurFirstMemoriesActivity.otherItems;
        boolean debugFlag = AppUtils.debugFlag;

        OurFirstMemoriesActivity activity = this.activity;
        EditText editText = this.editText;
        InputMethodManager imm;
        if (editText != null) {
            imm = (InputMethodManager) editText.getContext().getSystemService("input_method");
            if (imm != null) {
                imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
            }
        }

        // The text is trimmed, so input of only spaces counts as empty. The dialog then stays open
        // and shows the enter_category toast.
        String categoryName = editText.getText().toString().trim();
        if (categoryName.isEmpty()) {
            Toast.makeText(activity, activity.getString(R.string.enter_category), 0).show();
        } else {
            FortuneProfile newProfile = new FortuneProfile(this.profile);
            newProfile.label = categoryName;
            newProfile.count = activity.selectedAnimIndex;
            // An index of -1 takes the insert path. Any other index updates the existing entry for
            // the current tab.
            if (newProfile.index == -1) {
                CoupleDatabase dbHelper = activity.prefs;
                // A failed insert returns early. The dialog stays open and saveCategory is not
                // called. The result of update is not checked.
                if (!dbHelper.insert(AppUtils.currentTab, newProfile)) {
                    Toast.makeText(activity, "Category Add failed.", 0).show();
                    return;
                }
            } else {
                activity.prefs.update(AppUtils.currentTab, newProfile);
            }

            activity.saveCategory(newProfile);
            LottieAnimationView lottieView = this.animationView;
            // The animation is paused only if it is still running, just before the dialog closes.
            if (lottieView.isAnimating()) {
                lottieView.pauseAnimation();
            }

            this.dialog.dismiss();
        }
    }
}
