/*
 * Keeps a CQSDetailActivity's empty-state display in step with its RecyclerView adapter. A full
 * data-set change, an inserted range or a removed range each call
 * CQSDetailActivity.updateEmptyState for the held activity.
 */
package app.couple.ui;

import androidx.recyclerview.widget.RecyclerView;

import princ.lifestyle.CoupleWidget.CQSDetailActivity;

public final class CQSDetailObserver extends RecyclerView.AdapterDataObserver {
    public final CQSDetailActivity activity;

    public CQSDetailObserver(CQSDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onChanged() {
        CQSDetailActivity.updateEmptyState(this.activity);
    }

    @Override
    public final void onItemRangeInserted(int positionStart, int itemCount) {
        CQSDetailActivity.updateEmptyState(this.activity);
    }

    @Override
    public final void onItemRangeRemoved(int positionStart, int itemCount) {
        CQSDetailActivity.updateEmptyState(this.activity);
    }
}
