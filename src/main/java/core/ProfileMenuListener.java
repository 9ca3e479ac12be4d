package core;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;

import app.couple.ui.AppUtils;
import app.couple.ui.ColorHelper;
import app.couple.ui.DialogDismissListener;
import app.couple.ui.NicknameClickListener;
import app.couple.ui.PositionCallback;
import app.couple.ui.ProfileCharacterDialog;
import princ.lifestyle.CoupleWidget.MainActivity;
import princ.lifestyle.CoupleWidget.R;

/**
 * The choice in MainActivity.showProfileMenu for one side of the couple (1 left, 2 right): 0 a
 * photo (picked, then cropped round), 1 a profile character, 2 removes the photo and character,
 * 3 edits the nickname.
 */
public final class ProfileMenuListener implements PositionCallback {
    public final MainActivity activity;
    public final int side;

    public ProfileMenuListener(MainActivity activity, int side) {
        this.activity = activity;
        this.side = side;
    }

    @Override
    public void onItemSelected(int position) {
        MainActivity activity = this.activity;
        switch (position) {
            case 0:
                // onActivityResult saves the crop (request 203) on the side in cropTarget.
                AppUtils.cropTarget = side;
                AppUtils.setAppLockEnabled(false);
                activity.photoPicker.launch(new PickVisualMediaRequest.Builder()
                        .setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE).build());
                return;
            case 1:
                // The dialog keeps the character of the side in gender, of this profile.
                AppUtils.gender = side;
                ProfileCharacterDialog.newInstance(1).show(activity.getSupportFragmentManager(), "ProfileCharacterDialog");
                return;
            case 2:
                removePhoto(activity);
                return;
            case 3:
                showNicknameDialog(activity);
                return;
            default:
        }
    }

    private void removePhoto(MainActivity activity) {
        int coupleId = AppUtils.coupleId;
        if (side == 1) {
            activity.database.deleteImage(activity.couple.name);
            activity.couple.iconSmall = null;
            activity.couple.name = null;
            activity.database.setFlag(coupleId == 1 ? 1014 : coupleId == 2 ? 1030 : 1034, -1);
        } else {
            activity.database.deleteImage(activity.couple.label);
            activity.couple.iconLarge = null;
            activity.couple.label = null;
            activity.database.setFlag(coupleId == 1 ? 1016 : coupleId == 2 ? 1032 : 1036, -1);
        }
        activity.database.updateCouple(activity.couple);
        activity.refreshHome();
        AppUtils.updateAllWidgets(activity, activity.database);
    }

    private void showNicknameDialog(MainActivity activity) {
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(1);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.setOwnerActivity(activity);
        dialog.setContentView(R.layout.edit_popup);
        ColorHelper.applyDialogTheme(dialog, activity.theme);
        ((RelativeLayout) dialog.findViewById(R.id.backLayer)).setOnClickListener(new DialogDismissListener(dialog, 1));
        ((TextView) dialog.findViewById(R.id.textView21)).setOnClickListener(new NicknameClickListener(activity, dialog, side));
        EditText input = (EditText) dialog.findViewById(R.id.editText1);
        AppUtils.setMaxLength(input, 30);
        input.setText(side == 1 ? activity.couple.hint : activity.couple.description);
        dialog.setCancelable(true);
        dialog.show();
    }
}
