/*
 * One click listener for the tutorial screen, with the action code choosing what happens. Code 0
 * opens a date picker, 1 flips the page, and 2 advances or saves the couple and opens the main
 * screen. Code 3 toggles a check stored as flag 15, 4 hides the keyboard, and 5 and every other
 * code open an image picker with pickMode 1 or 2. It reads and writes TutorialActivity fields
 * directly.
 */
package app.couple.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import app.display.target.MultiplexCallback;
import princ.lifestyle.CoupleWidget.MainActivity;
import princ.lifestyle.CoupleWidget.TutorialActivity;

public final class TutorialClickListener implements View.OnClickListener {
    public final int action;
    public final TutorialActivity activity;

    public TutorialClickListener(TutorialActivity activity, int type) {
        this.action = type;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0: // 날짜 선택 팝업
                DatePickerPopup popup = new DatePickerPopup(activity, activity.coupleData.date, new CallbackDispatcher(this, 5));
                popup.show();
                break;
            case 1:
                // Passes whether the user is on the first page, so togglePage gets the direction
                // to flip.
                if (activity.onFirstPage) {
                    activity.togglePage(true);
                } else {
                    activity.togglePage(false);
                }
                break;
            case 2:
                // dirty is set before saving, so a repeated tap cannot insert the couple twice.
                if (!activity.dirty) {
                    if (activity.onFirstPage) {
                        activity.togglePage(true);
                    } else {
                        activity.dirty = true;
                        String leftDate = activity.leftNameInput.getText().toString();
                        String rightDate = activity.rightNameInput.getText().toString();
                        // Blank inputs are stored as empty strings.
                        if (leftDate == null || leftDate.length() == 0) {
                            activity.coupleData.hint = "";
                        } else {
                            activity.coupleData.hint = leftDate;
                        }
                        if (rightDate == null || rightDate.length() == 0) {
                            activity.coupleData.description = "";
                        } else {
                            activity.coupleData.description = rightDate;
                        }

                        String[] codeLangs = CoupleDatabase.LANGUAGE_CODES;
                        // The new record's id comes from flag 5004, defaulting to 1.
                        activity.coupleData.id = activity.prefs.getFlag(5004, 1);
                        activity.prefs.insertCouple(activity.coupleData);
                        // Flag 1011 records the picture count at the time of saving.
                        activity.prefs.setFlag(1011, AppUtils.countPictures());
                        // The first run (the welcome screen marked the tutorial) ends here: as a restore does, flag
                        // 46 marks the user as no longer a first user, and the home shows the welcome card once.
                        if (AppUtils.tutorialPending || AppUtils.firstLaunch) {
                            AppUtils.tutorialPending = AppUtils.firstLaunch = false;
                            activity.prefs.setFlag(46, 1);
                            AppUtils.welcomePending = true;
                        }

                        Intent intent = new Intent(activity, MainActivity.class);
                        // The main screen is started before the tutorial activity finishes.
                        AppUtils.startActivity(activity, intent);
                        AppUtils.finishActivity(activity);
                    }
                }
                break;
            case 3: // 체크 상태 전환
                // Flag 15 mirrors checkState, 1 when checked and 0 when not, before the check
                // image is redrawn.
                if (activity.checkState == 0) { // 선택된 상태로
                    activity.checkState = 1;
                    CoupleDatabase prefs = activity.prefs;
                    String[] codeLangs = CoupleDatabase.LANGUAGE_CODES;
                    prefs.setFlag(15, 1);
                } else { // 상태 초기화
                    activity.checkState = 0;
                    CoupleDatabase prefs = activity.prefs;
                    String[] codeLangs = CoupleDatabase.LANGUAGE_CODES;
                    prefs.setFlag(15, 0);
                }
                activity.updateCheckImage();
                break;
            case 4: // 키보드 숨기기
                View activityCurrentFocus = activity.getCurrentFocus();
                // Without a focused view, a new View is used so the window-token call has an
                // object to read from.
                if (activityCurrentFocus == null) {
                    activityCurrentFocus = new View(activity);
                }
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(activityCurrentFocus.getWindowToken(), 0);
                break;
            case 5:
                // pickMode 1 goes with PhotoPickCallback2 here and 2 with ImagePickCallback in the
                // default branch, each set before its popup opens.
                AppUtils.pickMode = 1;
                MultiplexCallback callback2 = new MultiplexCallback(activity, new PhotoPickCallback2(this));
                callback2.showSelectPopup();
                break;
            default:
                AppUtils.pickMode = 2;
                MultiplexCallback callback3 = new MultiplexCallback(activity, new ImagePickCallback(this));
                callback3.showSelectPopup();
                break;
        }
    }
}
