/*
 * Click handler for the love story viewer whose kind picks one of three actions: 0 opens
 * AddLoveStoryActivity to edit the shown story and closes the viewer, 1 shares the story's date
 * and title as plain text through a chooser, and any other value asks for confirmation before
 * deleting.
 */
package app.couple.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import princ.lifestyle.CoupleWidget.AddLoveStoryActivity;
import princ.lifestyle.CoupleWidget.LoveStoryViewActivity;
import princ.lifestyle.CoupleWidget.R;

public final class LoveStoryClickListener implements View.OnClickListener {

    public final int kind;
    public final LoveStoryViewActivity activity;

    public LoveStoryClickListener(LoveStoryViewActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        LoveStoryViewActivity activity = this.activity;
        switch (kind) {
            case 0:
                Intent editIntent = new Intent(activity, AddLoveStoryActivity.class);
                editIntent.putExtra("ID", activity.story.state);
                editIntent.putExtra("Year", activity.year);
                // The activity's month is passed minus one, so a month held as 3 reaches the
                // editor as 2.
                editIntent.putExtra("Month", activity.month - 1);
                editIntent.putExtra("Day", activity.day);
                AppUtils.launchActivity(activity, editIntent);
                activity.finish();
                activity.overridePendingTransition(0x10a0000, 0x10a0001);
                break;

            case 1:
                Intent intentIntent = new Intent("android.intent.action.SEND");
                intentIntent.addCategory("android.intent.category.DEFAULT");
                intentIntent.setType("text/*");
                // The shared text is the formatted timestamp, a blank line, then the title.
                intentIntent.putExtra("android.intent.extra.TEXT", AppUtils.formatDate(activity.story.timestamp) + "\n\n" + activity.story.title);
                AppUtils.launchChooser(activity, Intent.createChooser(intentIntent, "Share"));
                break;

            default:
                Context context = this.activity;
                // The confirmation is handled by a DispatchListener of kind 21 that holds this
                // listener.
                Dialog dlgConfirmDialog2 = ConfirmDialog2.show(
                        context, 
                        context.getString(R.string.alert), 
                        context.getString(R.string.really_delete), 
                        context.getString(R.string.yes), 
                        context.getString(R.string.no), 
                        new DispatchListener(this, 21), 
                        null);
                // When a dialog is returned, back presses and outside taps cannot dismiss it.
                if (dlgConfirmDialog2 != null) {
                    dlgConfirmDialog2.setCancelable(false);
                    dlgConfirmDialog2.setCanceledOnTouchOutside(false);
                }
                break;
        }
    }
}
