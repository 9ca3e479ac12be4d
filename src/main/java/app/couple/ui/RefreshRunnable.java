package app.couple.ui;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import princ.lifestyle.CoupleWidget.OurFirstMemoriesActivity;

/**
 * Mode 0 swaps in a fresh item list without notifying the adapter. Any other mode calls
 * notifyDataSetChanged, and skips it while the adapter is null.
 */
public final class RefreshRunnable implements Runnable {

    public final int mode;
    public final OurFirstMemoriesActivity activity;

    public RefreshRunnable(OurFirstMemoriesActivity ourFirstMemoriesActivity, int mode) {
        this.mode = mode;
        this.activity = ourFirstMemoriesActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.mode) {
            case 0:
                MemoryTimelineAdapter memoryTimelineAdapter = this.activity.adapter;
                // This is a new ArrayList copy, so later changes to the submitted list do not reach
                // items until the next mode-0 run.
                memoryTimelineAdapter.items = new ArrayList<>(memoryTimelineAdapter.getCurrentList());
                return;
            default:
                RecyclerView.Adapter adapter = this.activity.adapter;
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }

        }
    }
}
