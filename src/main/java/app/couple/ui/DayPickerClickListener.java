/*
 * Handles clicks on a CommentsBottomSheet. Each id stores a different callback in the sheet's
 * dismissCallback field and then calls dismiss(). Ids 0 to 3 depend on the static
 * CommentsBottomSheet.mainActivity. Id 0 also checks the diary limit and the static photoRecords
 * list before it closes the sheet.
 */
package app.couple.ui;

import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;

import princ.lifestyle.CoupleWidget.R;

public final class DayPickerClickListener implements View.OnClickListener {
    // Selects which click action this listener performs
    public final int id;
    public final CommentsBottomSheet sheet;

    public DayPickerClickListener(CommentsBottomSheet sheet, int id) {
        this.id = id;
        this.sheet = sheet;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.id) {
            case 0:
                // Ids 0 to 3 do nothing when CommentsBottomSheet.mainActivity is null; the default
                // id has no such check.
                if (CommentsBottomSheet.mainActivity != null) {
                    // Counts diary entries for the current coupleMode. At 5000 or more (for
                    // example exactly 5000), the limit dialog is shown and the sheet stays open
                    // with no callback set.
                    if (new CoupleDatabase(CommentsBottomSheet.mainActivity).countDiary(AppUtils.coupleMode) >= 5000) {
                        AppUtils.showLimitDialog(CommentsBottomSheet.mainActivity);
                        return;
                    }
                    ArrayList photoRecords = CommentsBottomSheet.photoRecords;
                    CommentsBottomSheet commentsBottomSheet = this.sheet;
                    // A non-empty photoRecords list blocks this action with a short toast
                    // (duration 0 is Toast.LENGTH_SHORT) and leaves the sheet open. A null or
                    // empty list lets the action through.
                    if (photoRecords != null && !photoRecords.isEmpty()) {
                        Toast.makeText(commentsBottomSheet.getContext(), R.string.one_day_only, 0).show();
                        return;
                    }
                    // The callback is assigned before dismiss(), so it is already on the sheet
                    // when dismissal begins.
                    commentsBottomSheet.dismissCallback = new androidx.room.b_2(10);
                    commentsBottomSheet.dismiss();
                    return;
                }
                return;
            case 1:
                if (CommentsBottomSheet.mainActivity != null) {
                    // Unlike ids 0, 2 and 3, this callback is built with this listener as well as
                    // its number.
                    androidx.room.b_2 callback = new androidx.room.b_2(this, 11);
                    CommentsBottomSheet commentsBottomSheet = this.sheet;
                    commentsBottomSheet.dismissCallback = callback;
                    commentsBottomSheet.dismiss();
                    return;
                }
                return;
            case 2:
                if (CommentsBottomSheet.mainActivity != null) {
                    androidx.room.b_2 callback = new androidx.room.b_2(12);
                    CommentsBottomSheet commentsBottomSheet = this.sheet;
                    commentsBottomSheet.dismissCallback = callback;
                    commentsBottomSheet.dismiss();
                    return;
                }
                return;
            case 3:
                if (CommentsBottomSheet.mainActivity != null) {
                    androidx.room.b_2 callback = new androidx.room.b_2(13);
                    CommentsBottomSheet commentsBottomSheet = this.sheet;
                    commentsBottomSheet.dismissCallback = callback;
                    commentsBottomSheet.dismiss();
                    return;
                }
                return;
            default: {
                // Any id above 3 lands here and uses callback number 6.
                androidx.room.b_2 callback = new androidx.room.b_2(6);
                CommentsBottomSheet commentsBottomSheet = this.sheet;
                commentsBottomSheet.dismissCallback = callback;
                commentsBottomSheet.dismiss();
                return;
            }
        }
    }
}
