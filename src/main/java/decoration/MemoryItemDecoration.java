package decoration;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.couple.ui.MemoriesController;
import princ.lifestyle.CoupleWidget.OurFirstMemoriesActivity;

/**
 * The first memories' timeline: the memories of a category (rows whose lock state is 1) stand
 * indented under it along a line in the theme's middle colour (grey without a theme); with a
 * timeline style from the shop (savedIndexA above 0) each memory also gets a dot on the line.
 */
public final class MemoryItemDecoration extends RecyclerView.ItemDecoration {
    public final MemoriesController state;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MemoryItemDecoration(MemoriesController state) {
        this.state = state;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State s) {
        if (state.getLockState(parent.getChildAdapterPosition(view)) == 1) {
            outRect.left = (int) (24 * parent.getResources().getDisplayMetrics().density);
        }
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State s) {
        OurFirstMemoriesActivity activity = state.activity;
        float density = parent.getResources().getDisplayMetrics().density;
        paint.setColor(activity.theme != null ? activity.theme.midColor : 0xFFBBBBBB);
        paint.setStrokeWidth(2 * density);
        float x = parent.getPaddingLeft() + 14 * density;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (state.getLockState(parent.getChildAdapterPosition(child)) != 1) continue;
            canvas.drawLine(x, child.getTop(), x, child.getBottom(), paint);
            if (activity.savedIndexA > 0) {
                canvas.drawCircle(x, (child.getTop() + child.getBottom()) / 2f, 4 * density, paint);
            }
        }
    }
}
