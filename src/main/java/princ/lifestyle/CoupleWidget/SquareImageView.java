/*
 * An image view that passes the width spec in place of the height spec, so its height is measured
 * from its width and it comes out square when the spec allows.
 */
package princ.lifestyle.CoupleWidget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

public class SquareImageView extends AppCompatImageView {

    public SquareImageView(Context context, @Nullable AttributeSet attrs) {
        // Uses 0 as the default style attribute instead of a theme attribute.
        super(context, attrs, 0);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, widthMeasureSpec); // 가로로 세로 꽉 채우기
    }
}
