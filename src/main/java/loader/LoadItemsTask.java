package loader;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

import app.couple.ui.ActionCallback2;
import app.couple.ui.AppUtils;
import app.couple.ui.CoupleDatabase;
import app.couple.ui.DateSelection;
import app.couple.ui.DiaryListAdapter;
import app.couple.ui.OrderedEntry;

/**
 * Loads the story list's next page (spanCount stories, newest first) off the main thread, with the
 * stickers of their days for profile 1, and adds them to the adapter on the main thread. A page
 * shorter than spanCount ends the paging (loaded). A page loaded for an older generation (pageIndex,
 * raised when the list is emptied to load again) is dropped.
 */
public final class LoadItemsTask implements Runnable {
    public final DiaryListAdapter adapter;
    public final int generation;
    public final ActionCallback2 callback;

    public LoadItemsTask(DiaryListAdapter adapter, int generation, ActionCallback2 callback) {
        this.adapter = adapter;
        this.generation = generation;
        this.callback = callback;
    }

    @Override
    public void run() {
        DiaryListAdapter adapter = this.adapter;
        CoupleDatabase database = new CoupleDatabase(adapter.activity);
        int mode = AppUtils.coupleMode;
        int page = adapter.items.size() / adapter.spanCount;
        ArrayList<OrderedEntry> rows = database.getDiaryPage(mode, page, adapter.spanCount);
        ArrayList<DateSelection> stickers = new ArrayList<>();
        // Profile 1 keeps its stickers in the Sticker table by day; the other profiles keep them
        // in the story rows (OrderedEntry.owner).
        if (mode == 1) {
            ArrayList<String> days = new ArrayList<>();
            for (OrderedEntry row : rows) {
                days.add(String.valueOf(row.priority));
            }
            stickers = database.getStickersForDays(days);
        }
        final ArrayList<DateSelection> pageStickers = stickers;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adapter.pageIndex != generation) {
                return;
            }
            for (DateSelection sticker : pageStickers) {
                adapter.stickerMap.put(String.valueOf(sticker.dateValue), sticker);
            }
            adapter.extraItems.addAll(pageStickers);
            int start = adapter.items.size();
            adapter.items.addAll(rows);
            if (rows.size() < adapter.spanCount) {
                adapter.loaded = true;
            }
            if (start == 0) {
                adapter.notifyDataSetChanged();
            } else {
                adapter.notifyItemRangeInserted(start, rows.size());
            }
            adapter.loading = false;
            if (callback != null) {
                callback.onDone();
            }
        });
    }
}
