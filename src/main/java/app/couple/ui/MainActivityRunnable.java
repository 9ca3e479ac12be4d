/*
 * Runnable that performs one of several MainActivity actions, chosen by mode. Mode 0 launches
 * LoveTreeActivity, mode 1 moves the tab indicator to the current page and makes it fully opaque,
 * modes 2 and 3 open the fortune and tarot screens, and any other value marks, in the home list,
 * the nearest event dated today or later that is not all-day. The last case reads the list from
 * the GalleryAdapter2 of activity.homeList and writes its selectedPosition, so the list items must
 * be EventDraft objects.
 */
package app.couple.ui;

import java.util.GregorianCalendar;
import java.util.List;

import princ.lifestyle.CoupleWidget.LoveTreeActivity;
import princ.lifestyle.CoupleWidget.MainActivity;

public final class MainActivityRunnable implements Runnable {
    public final int mode;
    public final MainActivity activity;

    public MainActivityRunnable(MainActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;

    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                activity.getClass();
                AppUtils.launchActivity(activity, LoveTreeActivity.class);
                return;
            case 1:
                activity.moveTabIndicator(0f, activity.currentPage);
                activity.tabIndicator.setAlpha(1f);
                return;
            case 2:
                activity.openFortune();
                return;
            case 3:
                activity.openTarot();
                return;
            default:
                GalleryAdapter2 galleryAdapter = (GalleryAdapter2) activity.homeList.adapter;
                List items = galleryAdapter.getCurrentList();
                        /*
                         * 1. 取得今天日期數字
                         */
                int today = AppUtils.toDateKey(new GregorianCalendar());

                /*
                 * 2. 往後找離今天最近的非全天事件
                 */
                int nearIndex = -1;
                int nearDateKey = Integer.MAX_VALUE; // 初始為極大值，方便找最小值
                // Example: with a today key of 100 and events keyed 98, 103 (all-day), 105 and
                // 103, the pick is the last event, index 3.
                for (int i = 0; i < items.size(); i++) {
                    EventDraft event = (EventDraft) items.get(i);
                    if (event.allDay) continue; // 忽略全天事件
                    int key = event.dateKey; // 事件日期
                    /*
                     * 只考慮今天之後的事件，選日期最近的
                     */
                    if (key >= today && key < nearDateKey) {
                        nearDateKey = key;
                        nearIndex = i;
                    }
                }
                /*
                 * 3. 設定 adapter 的選取位置
                 */
                galleryAdapter.selectedPosition = nearIndex;
                 /*
                 * 4. 通知 adapter 資料更新
                 */
                ((GalleryAdapter2) activity.homeList.adapter).notifyDataSetChanged();

        }
    }
}
