/*
 * Lets the user drag category rows up and down in edit mode and saves the new order when the drag
 * ends. onMove shifts rows inside the adapter's items list as the drag goes on. clearView then
 * reads the final row order, maps it back to FortuneProfile objects by index, replaces the static
 * categories list, stores it under ORDER_KEY and rebuilds the adapter. getMovementFlags limits
 * dragging to view type 0 in edit mode.
 */
package app.couple.ui;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import princ.lifestyle.CoupleWidget.OurFirstMemoriesActivity;

/**
 * 拖拽排序回调：松手后按列表新顺序保存分类并刷新列表。
 */
public final class MemoryReorderCallback extends ItemTouchHelper.SimpleCallback {
    public final OurFirstMemoriesActivity activity;

    public MemoryReorderCallback(OurFirstMemoriesActivity activity) {
        // No default drag or swipe directions; getMovementFlags supplies them per row.
        super(0, 0);
        this.activity = activity;
    }

    @Override
    public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // 重新索引
        MemoryTimelineAdapter adapter = activity.adapter;
        ArrayList<Integer> reorderedIds = new ArrayList<>();
        List currentItems = adapter.items;
        // When items is null, the submitted list is read instead. Only FortuneProfile entries contribute
        // ids, and other rows are skipped.
        for (Object obj : currentItems == null ? adapter.getCurrentList() : currentItems) {
            if (obj instanceof FortuneProfile) reorderedIds.add(((FortuneProfile) obj).index);
        }
        // ID→数据对象 映射
        HashMap<Integer, FortuneProfile> map = new HashMap<>();
        // Profiles are found by index so the saved order comes from the rows; with duplicate
        // indexes the last profile wins.
        for (Object o : OurFirstMemoriesActivity.categories) {
            FortuneProfile profile = (FortuneProfile) o;
            map.put(profile.index, profile);
        }
        // 按新顺序重建
        ArrayList<FortuneProfile> updated = new ArrayList<>(reorderedIds.size());
        // Ids with no matching category are dropped, so the saved list can shrink. Example: row
        // order [3, 1, 2] over categories 1 to 3 saves profiles 3, 1, 2.
        for (int id : reorderedIds) {
            FortuneProfile obj = map.get(id);
            if (obj != null) updated.add(obj);
        }
        OurFirstMemoriesActivity.categories = updated;
        activity.prefs.putList(AppUtils.ORDER_KEY, OurFirstMemoriesActivity.categories);
        // In edit mode, items is refilled from the new categories and the list redrawn, so later
        // onMove calls have a list to edit.
        if (activity.editMode) {
            activity.adapter.rebuildList(OurFirstMemoriesActivity.categories, OurFirstMemoriesActivity.otherItems);
            MemoryTimelineAdapter adapter2 = activity.adapter;
            ArrayList fortuneItems = OurFirstMemoriesActivity.categories;
            adapter2.items = new ArrayList<>();
            for (Object obj : fortuneItems) adapter2.items.add((FortuneProfile) obj);
            adapter2.notifyDataSetChanged();
        } else {
            // items is cleared before rebuildList, so the next reorder reads the submitted list.
            activity.adapter.items = null;
            activity.adapter.rebuildList(OurFirstMemoriesActivity.categories, OurFirstMemoriesActivity.otherItems);
        }
    }

    /** A category row dragged over another takes its place in the edit-mode list. */
    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
        MemoryTimelineAdapter adapter = activity.adapter;
        List items = adapter.items;
        int from = viewHolder.getBindingAdapterPosition();
        int to = target.getBindingAdapterPosition();
        // Rejects moves with no items list or a position outside it, such as a holder no longer
        // bound, which reports -1.
        if (items == null || from < 0 || to < 0 || from >= items.size() || to >= items.size()) return false;
        // Remove then insert shifts one row: moving 2 to 0 turns [a, b, c] into [c, a, b].
        items.add(to, items.remove(from));
        adapter.notifyItemMoved(from, to);
        return true;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
        // No swipe directions are given, so rows are never swiped away.
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        // Rows outside edit mode or of another view type get no flags and cannot be dragged.
        if (!activity.editMode || viewHolder.getItemViewType() != 0) return 0;
        // 仅允许上下拖动，不可滑动删除
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
    }
}
