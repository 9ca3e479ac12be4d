/*
 * Draws a horizontal pill-shaped gauge: a white rounded background with a soft drop shadow, and a
 * purple-to-pink gradient bar whose length follows progress. Padding around the pill leaves room
 * for the shadow, and the bar is clipped to the background shape. setProgress clamps the value
 * into 0 to 1 and asks for a redraw.
 */
package princ.lifestyle.CoupleWidget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

public class EmotionBarView extends View {
    public final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF bounds = new RectF();
    public final RectF progressBounds = new RectF(); // 진행 바 범위용 변수 재사용
    public final Path clipPath = new Path();
    
    public float progress = 0f; // 0.0 to 1.0
    
    // 그라데이션 색상 정의
    // 시작색: 보라 (#8B24E8)
    public int startColor = 0xFF8B24E8; 
    // 끝색: 핑크 (#FF2F91)
    public int endColor = 0xFFFF2F91; 

    public EmotionBarView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        
        // 배경 Paint 설정
        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setColor(Color.WHITE); 
        
        // 게이지 Paint 설정
        progressPaint.setStyle(Paint.Style.FILL);
        
        // Software rendering is used because setShadowLayer on shapes is ignored by
        // hardware-accelerated canvases on older Android versions.
        setLayerType(LAYER_TYPE_SOFTWARE, null); 
    }

    @Override
    public final void onDraw(final Canvas canvas) {
        super.onDraw(canvas);

        final float width = getWidth();
        final float height = getHeight();

        if (width <= 0 || height <= 0) return;

        // PADDING 설정
        final float shadowRadius = 5 * getResources().getDisplayMetrics().density;
        final float shadowOffset = 2 * getResources().getDisplayMetrics().density;
        // Keeps the pill far enough inside the view for the shadow to show: at density 2 the
        // radius is 10px and the offset 4px, so padding is 14px on every side.
        final float padding = Math.abs(shadowOffset) + shadowRadius; 
        
        bounds.set(padding, padding, width - padding, height - padding);
        // Half the height makes both ends fully round.
        final float cornerRadius = bounds.height() / 2;

        // 1. 배경 그리기 (그림자 0x26000000, 15% Black)
        backgroundPaint.setShadowLayer(shadowRadius, 0, shadowOffset, 0x26000000);
        canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, backgroundPaint);
        
        // 그림자 초기화
        backgroundPaint.clearShadowLayer();

        // 2. 그라데이션 진행 바 그리기
        if (progress <= 0) return;

        final float progressWidth = bounds.width() * progress;
        if (progressWidth <= 0) return;

        final float progressEndX = bounds.left + progressWidth;

        final int save = canvas.save();
        clipPath.reset();
        // Clipping to the background pill keeps the bar's ends inside the rounded outline.
        clipPath.addRoundRect(bounds, cornerRadius, cornerRadius, Path.Direction.CW);
        canvas.clipPath(clipPath);

        // The gradient spans only the filled part, so the full purple-to-pink range shows at any
        // progress.
        final Shader shader = new LinearGradient(
            bounds.left, 0, progressEndX, 0, 
            startColor, endColor, Shader.TileMode.CLAMP
        );
        progressPaint.setShader(shader);
        
        progressBounds.set(bounds.left, bounds.top, progressEndX, bounds.bottom);
        // Limits the bar's corner radius to half its width: a 200 by 20 pill at progress 0.05
        // gives a 10px bar, so the radius is min(10, 5) = 5.
        final float progressRadius = Math.min(cornerRadius, progressBounds.width() / 2);
        
        canvas.drawRoundRect(progressBounds, progressRadius, progressRadius, progressPaint);

        progressPaint.setShader(null);
        // Restoring removes the clip so later drawing on this canvas is not confined to the pill.
        canvas.restoreToCount(save);
    }

    public void setProgress(final float value) {
        // Out-of-range values are clamped, so 1.3 becomes 1 and -0.2 becomes 0; invalidate then
        // schedules onDraw.
        this.progress = Math.max(0f, Math.min(1f, value)); 
        invalidate();
    }

    public float getProgress() {
        return progress;
    }
}
