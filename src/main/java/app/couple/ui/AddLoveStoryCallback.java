/*
 * Relays a month and year selection and a hide toggle from a picker back into the add-story
 * activity by writing the activity's fields directly.
 */
package app.couple.ui;

import android.view.View;

import princ.lifestyle.CoupleWidget.AddLoveStoryActivity;

public final class AddLoveStoryCallback implements BooleanCallback {
    public final AddLoveStoryActivity activity;

    // コンストラクタでActivityへの参照を受け取る
    public AddLoveStoryCallback(AddLoveStoryActivity activity) {
        this.activity = activity;
    }

    public void onSelectionChanged(int month, int year) {
        // The date selection is created on the first change and tied to the activity's date
        // calendar, so later changes only overwrite its month and year.
        if(activity.sticker == null){
            activity.sticker = new DateSelection();
            activity.sticker.calendar = activity.date;
        }
        activity.sticker.month = month;
        activity.sticker.year = year;
        activity.updateStickerView();
        // Both flags are set after the sticker view is redrawn, marking the screen as changed.
        activity.isDirty = true;
        activity.placeholderFlag = true;
    }

    @Override
    public void onToggled(boolean isHidden) {
        final View sendLayout = activity.sendLayout;
        if(sendLayout == null) return;
        if(isHidden){
            sendLayout.setVisibility(View.GONE);
        } else {
            // When the layout is shown again and sending is disabled, it becomes invisible rather
            // than gone, so it keeps its space in the layout.
            sendLayout.setVisibility(activity.sendEnabled ? View.VISIBLE : View.INVISIBLE);
        }
    }
}
