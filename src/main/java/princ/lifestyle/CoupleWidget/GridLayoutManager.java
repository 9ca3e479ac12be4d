/*
 * Grid layout manager fixed at seven columns whatever the layout attributes say. It has predictive
 * item animations turned off and lays out 300 extra pixels beyond the visible area.
 */
package princ.lifestyle.CoupleWidget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

public class GridLayoutManager extends androidx.recyclerview.widget.GridLayoutManager {

    public GridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)  {
        super(context, attrs, defStyleAttr, defStyleRes);
        setSpanCount(7);
    }
    @Override
    public boolean supportsPredictiveItemAnimations() {
        return false;
    }
    @Override
    public int getExtraLayoutSpace(RecyclerView.State state) {
        return 300;
    }

}
