/*
 * Gives the items of a three-column grid equal gaps between columns and rows, and equal margins at
 * the edges.
 */
package app.couple.ui;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class GridSpacingDecoration extends RecyclerView.ItemDecoration {
	public final int spacing;

	public GridSpacingDecoration(int spacing) {
		this.spacing = spacing;
	}

	@Override
	public final void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
		int columns = 3;
		int childAdapterPosition = recyclerView.getChildAdapterPosition(view);
		int dualPaneWeight = childAdapterPosition % columns;
		// With spacing 12: column 0 gets left 12 and right 4, column 1 gets 8 and 8, and column 2
		// gets 4 and 12, so every gap adds up to 12.
		rect.left = spacing - ((dualPaneWeight * spacing) / columns);
		rect.right = ((dualPaneWeight + 1) * spacing) / columns;
		// Only the first row gets top spacing; lower rows are separated by the bottom spacing of
		// the row above.
		if (childAdapterPosition < columns) {
			rect.top = spacing;
		}
		rect.bottom = spacing;
	}
}
