/*
 * Handles the photo menu for one side of the couple profile: the left side when slot is 1 and the
 * right side for any other slot. onItemSelected routes the chosen entry. Entry 0 launches the
 * image-only photo picker, 1 opens the character dialog, 2 deletes that side's photo files and
 * clears its fields, and any other value opens a nickname dialog. onDone performs the full
 * removal, which also resets a flag and refreshes the widget. Which files and flags are touched
 * depends on whether AppUtils.coupleId is 1, 2 or 3.
 */
package app.couple.ui;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;

import princ.lifestyle.CoupleWidget.MainActivity;
import princ.lifestyle.CoupleWidget.R;

public final class PhotoSlotActions implements PositionCallback, ResultCallback5 {
    public final MainActivity activity;
    /**
     * 1 selects the left side (iconSmall, name, hint); any other value selects the right side
     * (iconLarge, label, description).
     */
    public final int slot;

    public PhotoSlotActions(MainActivity mainActivity, int slot) {
        this.activity = mainActivity;
        this.slot = slot;
    }

    /**
     * Removes the slot's photo; a null profile exits first. Files and flag depend on the profile (1
     * to 3). Other profile ids touch no files but still clear the fields and save.
     */
    @Override
    public void onDone() {
        MainActivity mainActivity = this.activity;
        if (mainActivity.couple == null) {
            return;
        }
        if (this.slot == 1) {
            int style = AppUtils.coupleId;
            if (style == 1) {
                mainActivity.database.deleteFileByName("CoupleWidgetleft.png");
                mainActivity.database.deleteFileByName("CoupleWidgetleftw.png");
                // Each style deletes both of its image files and resets its own flag key to -1;
                // styles 1, 2 and 3 use different file name prefixes and different keys for each
                // side.
                mainActivity.database.setFlag(1014, -1);
            } else if (style == 2) {
                mainActivity.database.deleteFileByName("CoupleWidgetC2left.png");
                mainActivity.database.deleteFileByName("CoupleWidgetC2leftw.png");
                mainActivity.database.setFlag(1030, -1);
            } else if (style == 3) {
                mainActivity.database.deleteFileByName("CoupleWidgetC3left.png");
                mainActivity.database.deleteFileByName("CoupleWidgetC3leftw.png");
                mainActivity.database.setFlag(1034, -1);
            }
            mainActivity.couple.iconSmall = null;
            mainActivity.couple.name = null;
        } else {
            int style = AppUtils.coupleId;
            if (style == 1) {
                mainActivity.database.deleteFileByName("CoupleWidgetright.png");
                mainActivity.database.deleteFileByName("CoupleWidgetrightw.png");
                mainActivity.database.setFlag(1016, -1);
            } else if (style == 2) {
                mainActivity.database.deleteFileByName("CoupleWidgetC2right.png");
                mainActivity.database.deleteFileByName("CoupleWidgetC2rightw.png");
                mainActivity.database.setFlag(1032, -1);
            } else if (style == 3) {
                mainActivity.database.deleteFileByName("CoupleWidgetC3right.png");
                mainActivity.database.deleteFileByName("CoupleWidgetC3rightw.png");
                mainActivity.database.setFlag(1036, -1);
            }
            mainActivity.couple.iconLarge = null;
            mainActivity.couple.label = null;
        }
        // The couple is saved before the home screen and the widget are refreshed, so both read
        // the cleared fields.
        mainActivity.database.updateCouple(mainActivity.couple);
        mainActivity.refreshHome();
        AppUtils.refreshWidget(mainActivity, mainActivity.database);
        AppUtils.notifyWidgetUpdate(mainActivity);
    }

    @Override
    public void onItemSelected(int i) {
        final MainActivity activity1 = this.activity;
        final int photoButtonIndex = this.slot;
        if (i == 0) {
            // cropTarget is set before launching. An exception from the launch is swallowed.
            AppUtils.cropTarget = photoButtonIndex;
            try {
                AppUtils.setPickerEnabled(false);
                ActivityResultLauncher<PickVisualMediaRequest> activityResultLauncher = activity1.photoPicker;
                PickVisualMediaRequest.Builder builder = new PickVisualMediaRequest.Builder();
                // Restricts the system picker to images.
                builder.setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE);
                activityResultLauncher.launch(builder.build());
            } catch (Exception unused) {
            }
        } else if (i == 1) {
            // The slot is stored in AppUtils.gender before the dialog is created; a failure to
            // show the dialog is swallowed.
            AppUtils.gender = photoButtonIndex;
            try {
                ProfileCharacterDialog.newInstance(1).show(activity1.getSupportFragmentManager(), "ProfileCharacterDialog");
            } catch (Exception unused2) {
            }
        } else if (i == 2) {
            // Option 2 acts only when the side currently has an icon. Unlike onDone, it deletes
            // the files and saves, but leaves the flags and the widget untouched.
            if (photoButtonIndex == 1) {
                if (activity1.couple.iconSmall != null) {
                    int style = AppUtils.coupleId;
                    if (style == 1) {
                        activity1.database.deleteFileByName("CoupleWidgetleft.png");
                        activity1.database.deleteFileByName("CoupleWidgetleftw.png");
                    } else if (style == 2) {
                        activity1.database.deleteFileByName("CoupleWidgetC2left.png");
                        activity1.database.deleteFileByName("CoupleWidgetC2leftw.png");
                    } else if (style == 3) {
                        activity1.database.deleteFileByName("CoupleWidgetC3left.png");
                        activity1.database.deleteFileByName("CoupleWidgetC3leftw.png");
                    }
                    activity1.couple.iconSmall = null;
                    activity1.couple.name = null;
                    activity1.database.updateCouple(activity1.couple);
                    activity1.refreshHome();
                }
            } else if (activity1.couple.iconLarge != null) {
                int style = AppUtils.coupleId;
                if (style == 1) {
                    activity1.database.deleteFileByName("CoupleWidgetright.png");
                    activity1.database.deleteFileByName("CoupleWidgetrightw.png");
                } else if (style == 2) {
                    activity1.database.deleteFileByName("CoupleWidgetC2right.png");
                    activity1.database.deleteFileByName("CoupleWidgetC2rightw.png");
                } else if (style == 3) {
                    activity1.database.deleteFileByName("CoupleWidgetC3right.png");
                    activity1.database.deleteFileByName("CoupleWidgetC3rightw.png");
                }
                activity1.couple.iconLarge = null;
                activity1.couple.label = null;
                activity1.database.updateCouple(activity1.couple);
                activity1.refreshHome();
            }
        } else {
            // Any other option opens the nickname dialog with a transparent window background, so
            // only the name_popup layout's own drawing shows.
            final Dialog dialog = new Dialog(activity1);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setOwnerActivity(activity1);
            dialog.setContentView(R.layout.name_popup);
            ColorHelper.applyDialogTheme(dialog, activity1.theme);
            TextView textView1 = dialog.findViewById(R.id.textView21);
            RelativeLayout dialog_main = dialog.findViewById(R.id.backLayer);
            dialog_main.setOnClickListener(new DialogDismissListener2(dialog, 2));
            // The confirm text receives the activity, the dialog and the slot, so the entry is
            // applied to the matching side.
            textView1.setOnClickListener(new NicknameClickListener(activity1, dialog, photoButtonIndex));
            EditText editPhoto = dialog.findViewById(R.id.editText1);
            AppUtils.limitLength(editPhoto, 15);
            int idx = photoButtonIndex;
            // The field is prefilled with the side's current text: hint for slot 1, description
            // otherwise.
            if (idx == 1) {
                editPhoto.setText(activity1.couple.hint);
            } else {
                editPhoto.setText(activity1.couple.description);
            }

            // Cancelable, so the back key also closes the dialog.
            dialog.setCancelable(true);
            dialog.show();
        }
    }
}
