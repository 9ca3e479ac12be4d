/*
 * Handles a tap on a theme card in the theme shop. Mode 0 decides by store state. If the tapped
 * theme is the one getNextSlot returns, the theme is reset to none. If enough progress is counted,
 * the theme is applied. Otherwise a dialog shows the progress and passes the theme to a
 * ThemeApplyCallback2. Other modes open a ThemePreviewDialog. Both paths do nothing when the
 * adapter has no ThemeShopActivity context, and a reset or apply also pushes the change to
 * MainActivity when one is open.
 */
package app.couple.ui;

import android.view.View;
import android.widget.TextView;

import princ.lifestyle.CoupleWidget.MainActivity;
import princ.lifestyle.CoupleWidget.R;
import princ.lifestyle.CoupleWidget.ThemeShopActivity;

public final class ThemeItemClickListener implements View.OnClickListener {
    public final int mode;
    public final ThemeCardAdapter shopHolder;
    public final ColorTheme item;
    public final CardHolder viewHolder;

    public ThemeItemClickListener(ThemeCardAdapter adapter, ColorTheme item, CardHolder viewHolder, int mode) {
        this.mode = mode;
        this.shopHolder = adapter;
        this.item = item;
        this.viewHolder = viewHolder;
    }

    @Override
    public final void onClick(View v) {
        switch (this.mode) {
            case 0:
                ThemeShopActivity activity = this.shopHolder.context;
                if (activity != null) {
                    ColorTheme theme = this.item;
                    this.viewHolder.getAdapterPosition();
                    // A theme counts as owned once its counter reaches variant. Progress 3 with
                    // variant 5 is not owned, while 5 with 5 is.
                    int progress = activity.shopStore.getCounterFlag(theme.id);
                    boolean owned = progress >= theme.variant;
                    if (activity.shopStore.getNextSlot() == theme.id) {
                        // The selected theme is already applied: reset to the default theme
                        synchronized (activity.shopStore) {
                            activity.shopStore.setFlag(2999, -1);
                        }
                        // The screen returns to the plain background, a black back icon and the
                        // default title color before the tabs and cards are redrawn.
                        activity.rootView.setBackgroundColor(activity.getColor(R.color.colorBackground));
                        AppUtils.tintView(activity.backButton, activity.getColor(R.color.black));
                        ((TextView) activity.findViewById(R.id.titleText)).setTextColor(activity.getColor(R.color.text_2222));
                        // This is set to null here and in MainActivity.theme below, so
                        // both screens drop the theme together.
                        activity.baseTheme = null;
                        activity.updateTabColors();
                        activity.themeAdapter.notifyDataSetChanged();
                        AppUtils.applyStatusBar(activity, activity.rootView, -1);
                        MainActivity mainActivity = AppUtils.mainActivity;
                        if (mainActivity != null) {
                            mainActivity.theme = null;
                            // The main screen's update is posted to its UI thread through
                            // runOnUiThread.
                            mainActivity.runOnUiThread(new androidx.room.b_2(21));
                        }
                    } else if (owned) {
                        synchronized (activity.shopStore) {
                            activity.shopStore.setFlag(2999, theme.id);
                        }
                        // Applying clears the couple's theme flag and sets the couple's widget
                        // slot and slot2 to -1. baseTheme is then reloaded from the store, and
                        // MainActivity receives that same object.
                        activity.shopStore.setFlag(CoupleDatabase.getThemeFlagId(AppUtils.coupleId), 0);
                        activity.shopStore.setWidgetSlotValue(AppUtils.coupleId, -1);
                        activity.shopStore.setSlotValue2(AppUtils.coupleId, -1);
                        activity.baseTheme = AppUtils.loadBaseTheme(activity, activity.shopStore);
                        activity.applyThemeColors();
                        activity.updateTabColors();
                        activity.themeAdapter.notifyDataSetChanged();
                        AppUtils.applyStatusBar(activity, activity.rootView, -1);
                        MainActivity mainActivity = AppUtils.mainActivity;
                        if (mainActivity != null) {
                            mainActivity.theme = activity.baseTheme;
                            mainActivity.runOnUiThread(new androidx.room.b_2(17));
                        }
                    } else {
                        // The message joins the shop description, the progress label, and the
                        // progress and variant numbers.
                        String message = android.support.v4.media.session.f_2.i(progress, theme.variant, " ", "/",
                                new StringBuilder().append(activity.getString(R.string.themeshop_des)).append("\n\n")
                                .append(activity.getString(R.string.progress_cnt)));
                        AnimationItem source = new AnimationItem(message, theme.id);
                        AnimationCache dialog = AnimationCache.newInstance(source);
                        ThemeApplyCallback2 callback = new ThemeApplyCallback2();
                        callback.host = activity;
                        callback.theme = theme;
                        // The callback gets the host activity and the theme before the dialog is
                        // shown with the tag LoveCardDialog.
                        dialog.pendingHolder = callback;
                        dialog.show(activity.getSupportFragmentManager(), "LoveCardDialog");
                    }
                }
                break;
            default:
                activity = this.shopHolder.context;
                if (activity != null) {
                    ColorTheme theme = this.item;
                    this.viewHolder.getAdapterPosition();
                    // Preview only: nothing in the store changes.
                    new ThemePreviewDialog(activity, theme).show();
                }
                break;
        }
    }
}
