/*
 * Handles clicks for a ProfileCharacterDialog, and the action code given at construction picks
 * what a click does. Action 0 saves the dialog's selectedIndex and colorIndex as flags in a
 * CoupleDatabase, choosing the flag pair from the static AppUtils.gender and AppUtils.coupleType.
 * It then clears image and text fields on the matching couple record, refreshes the main activity
 * and widgets, and redraws the screen that opened the dialog according to its callType. Action 1
 * hides the dialog's panel or dismisses the dialog, action 2 takes a colour from the clicked
 * view's tag, and any other code just dismisses.
 */
package app.couple.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import princ.lifestyle.CoupleWidget.MainActivity;
import princ.lifestyle.CoupleWidget.SettingActivity;
import princ.lifestyle.CoupleWidget.TutorialActivity;

/**
 * Several buttons of the dialog can share this class; each instance is told apart only by its
 * action code.
 */
public final class DialogClickListener2 implements View.OnClickListener {
    /**
     * Selects the branch in onClick: 0 saves, 1 closes the panel or the dialog, 2 picks a colour,
     * and any other value dismisses.
     */
    public final int action;
    /**
     * The dialog whose selection state is read and whose panel and avatar are changed; it is fixed
     * at construction.
     */
    public final ProfileCharacterDialog dialog;

    public DialogClickListener2(ProfileCharacterDialog profileCharacterDialog, int action) {
        this.action = action;
        this.dialog = profileCharacterDialog;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            // The dialog is dismissed first, then the choice is saved. Every path through this
            // case ends in a return, so it never falls through into case 1.
            case 0:
                ProfileCharacterDialog profileCharacterDialog = this.dialog;
                profileCharacterDialog.dismiss();
                // A new database helper built from the dialog's context; it serves both the flag
                // writes and the couple record update below.
                CoupleDatabase coupleDatabase = new CoupleDatabase(profileCharacterDialog.requireContext());
                // The couple record is looked up before any flag is written and may be null, in
                // which case only the flags are stored.
                ThemeStyle themeStyle = coupleDatabase.findCouple(AppUtils.coupleType);
                // gender 1 writes the first flag pair for each coupleType and clears iconSmall and
                // name; any other gender writes the second pair and clears iconLarge and label.
                // Example: gender 2 with coupleType 2 stores selectedIndex under 1032 and
                // colorIndex under 1033.
                if (AppUtils.gender == 1) {
                    int type = AppUtils.coupleType;
                    if (type == 1) {
                        coupleDatabase.setFlag(1014, profileCharacterDialog.selectedIndex);
                        coupleDatabase.setFlag(1015, profileCharacterDialog.colorIndex);
                    } else if (type == 2) {
                        coupleDatabase.setFlag(1030, profileCharacterDialog.selectedIndex);
                        coupleDatabase.setFlag(1031, profileCharacterDialog.colorIndex);
                    } else {
                        coupleDatabase.setFlag(1034, profileCharacterDialog.selectedIndex);
                        coupleDatabase.setFlag(1035, profileCharacterDialog.colorIndex);
                    }
                    // Only these two fields are cleared before the record is written back;
                    // iconLarge and label keep their values.
                    if (themeStyle != null) {
                        themeStyle.iconSmall = null;
                        themeStyle.name = null;
                        coupleDatabase.updateCouple(themeStyle);
                    }
                } else {
                    int type = AppUtils.coupleType;
                    if (type == 1) {
                        coupleDatabase.setFlag(1016, profileCharacterDialog.selectedIndex);
                        coupleDatabase.setFlag(1017, profileCharacterDialog.colorIndex);
                    } else if (type == 2) {
                        coupleDatabase.setFlag(1032, profileCharacterDialog.selectedIndex);
                        coupleDatabase.setFlag(1033, profileCharacterDialog.colorIndex);
                    } else {
                        coupleDatabase.setFlag(1036, profileCharacterDialog.selectedIndex);
                        coupleDatabase.setFlag(1037, profileCharacterDialog.colorIndex);
                    }
                    if (themeStyle != null) {
                        themeStyle.iconLarge = null;
                        themeStyle.label = null;
                        coupleDatabase.updateCouple(themeStyle);
                    }
                }
                // Refreshing is skipped entirely while no MainActivity is registered in AppUtils;
                // the widget refresh gets its own CoupleDatabase built from that activity.
                MainActivity mainActivity = AppUtils.mainActivity;
                if (mainActivity != null) {
                    AppUtils.refreshCouple(mainActivity);
                    AppUtils.refreshWidgets(AppUtils.mainActivity, new CoupleDatabase(AppUtils.mainActivity));
                }
                // callType tells which screen opened the dialog: 1 the main activity's pager, 2
                // settings, 3 the tutorial; any other value stops after the save and refresh
                // above.
                int callType = profileCharacterDialog.callType;
                if (callType == 1) {
                    MainActivity mainActivity2 = AppUtils.mainActivity;
                    if (mainActivity2 != null) {
                        // Notifying the adapter makes every pager page rebind; nothing happens
                        // when the activity or its adapter is null.
                        RecyclerView.Adapter adapter = mainActivity2.pagerAdapter;
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                            return;
                        }
                        return;
                    }
                    return;
                } else if (callType == 2) {
                    SettingActivity settingActivity = AppUtils.settingActivity;
                    if (settingActivity != null) {
                        // selectedIndex comes from the dialog, but the colour is read back through
                        // the activity's prefStore with the same key that was just written by
                        // setFlag, passing 0 as the fallback.
                        int mode = AppUtils.gender;
                        int selectedIndex = profileCharacterDialog.selectedIndex;
                        // gender 1 redraws the left photo with side argument 0, and any other
                        // gender redraws the right photo with side argument 1. A coupleType
                        // outside 1 to 3 clears the fields but applies no image.
                        if (mode == 1) {
                            ThemeStyle coupleData = settingActivity.coupleData;
                            coupleData.iconSmall = null;
                            coupleData.name = null;
                            int type = AppUtils.coupleType;
                            if (type == 1) {
                                AppUtils.applyCardImage(settingActivity.leftPhoto, selectedIndex, settingActivity.prefStore.getFlag(1015, 0), 0);
                                return;
                            } else if (type == 2) {
                                AppUtils.applyCardImage(settingActivity.leftPhoto, selectedIndex, settingActivity.prefStore.getFlag(1031, 0), 0);
                                return;
                            } else if (type == 3) {
                                AppUtils.applyCardImage(settingActivity.leftPhoto, selectedIndex, settingActivity.prefStore.getFlag(1035, 0), 0);
                                return;
                            } else {
                                return;
                            }
                        } else {
                            ThemeStyle coupleData = settingActivity.coupleData;
                            coupleData.iconLarge = null;
                            coupleData.label = null;
                            int type = AppUtils.coupleType;
                            if (type == 1) {
                                AppUtils.applyCardImage(settingActivity.rightPhoto, selectedIndex, settingActivity.prefStore.getFlag(1017, 0), 1);
                                return;
                            } else if (type == 2) {
                                AppUtils.applyCardImage(settingActivity.rightPhoto, selectedIndex, settingActivity.prefStore.getFlag(1033, 0), 1);
                                return;
                            } else if (type == 3) {
                                AppUtils.applyCardImage(settingActivity.rightPhoto, selectedIndex, settingActivity.prefStore.getFlag(1037, 0), 1);
                                return;
                            } else {
                                return;
                            }
                        }
                    } else {
                        return;
                    }
                } else if (callType == 3) {
                    // This branch acts only when the activity registered in
                    // AppUtils.currentActivity is a TutorialActivity; otherwise the click ends
                    // after the save.
                    TutorialActivity tutorialActivity = AppUtils.currentActivity instanceof TutorialActivity ? (TutorialActivity) AppUtils.currentActivity : null;
                    if (tutorialActivity != null) {
                        int mode = AppUtils.gender;
                        int selectedIndex = profileCharacterDialog.selectedIndex;
                        if (mode == 1) {
                            ThemeStyle coupleData = tutorialActivity.coupleData;
                            coupleData.iconSmall = null;
                            // Here the text field is set to an empty string rather than null,
                            // unlike the settings branch.
                            coupleData.name = "";
                            int type = AppUtils.coupleType;
                            if (type == 1) {
                                // The colour is read through the tutorial's prefs store, using the
                                // same key pairs as the settings branch.
                                AppUtils.applyCardImage(tutorialActivity.leftPhoto, selectedIndex, tutorialActivity.prefs.getFlag(1015, 0), 0);
                                return;
                            } else if (type == 2) {
                                AppUtils.applyCardImage(tutorialActivity.leftPhoto, selectedIndex, tutorialActivity.prefs.getFlag(1031, 0), 0);
                                return;
                            } else if (type == 3) {
                                AppUtils.applyCardImage(tutorialActivity.leftPhoto, selectedIndex, tutorialActivity.prefs.getFlag(1035, 0), 0);
                                return;
                            } else {
                                return;
                            }
                        } else {
                            ThemeStyle coupleData = tutorialActivity.coupleData;
                            coupleData.iconLarge = null;
                            coupleData.label = "";
                            int type = AppUtils.coupleType;
                            if (type == 1) {
                                AppUtils.applyCardImage(tutorialActivity.rightPhoto, selectedIndex, tutorialActivity.prefs.getFlag(1017, 0), 1);
                                return;
                            } else if (type == 2) {
                                AppUtils.applyCardImage(tutorialActivity.rightPhoto, selectedIndex, tutorialActivity.prefs.getFlag(1033, 0), 1);
                                return;
                            } else if (type == 3) {
                                AppUtils.applyCardImage(tutorialActivity.rightPhoto, selectedIndex, tutorialActivity.prefs.getFlag(1037, 0), 1);
                                return;
                            } else {
                                return;
                            }
                        }
                    } else {
                        return;
                    }
                } else {
                    return;
                }
            case 1:
                ProfileCharacterDialog profileCharacterDialog2 = this.dialog;
                // When panelClosed is false, setPanelVisible(false) hides only the panel and the
                // dialog stays open; when it is true, the whole dialog is dismissed.
                if (profileCharacterDialog2.panelClosed) {
                    profileCharacterDialog2.dismiss();
                    return;
                } else {
                    profileCharacterDialog2.setPanelVisible(false);
                    return;
                }
            case 2:
                ProfileCharacterDialog profileCharacterDialog3 = this.dialog;
                // The clicked swatch must carry an Integer tag: unboxing a null tag throws
                // NullPointerException, and a tag of another type throws ClassCastException.
                // updateAvatar then redraws with the new colorIndex.
                profileCharacterDialog3.colorIndex = (Integer) view.getTag();
                profileCharacterDialog3.updateAvatar();
                return;
            // Any action code other than 0, 1 or 2 just closes the dialog.
            default:
                this.dialog.dismiss();
                return;
        }
    }
}
