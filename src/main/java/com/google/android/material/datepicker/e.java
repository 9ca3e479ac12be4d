package com.google.android.material.datepicker;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

/**
 * A step run on a view once it has its size, picked by role. Role 3: the widget settings' preview
 * of the widget background, a pill of the overlay colour (radius half the height, as the profile
 * widget draws it) filling the view; a view not laid out yet is left as it is.
 */
public final class e implements Runnable {
    public final View view;
    public final int color;
    public final int role;

    public e(View view, int color, int role) {
        this.view = view;
        this.color = color;
        this.role = role;
    }

    @Override
    public void run() {
        switch (role) {
            case 3:
                int width = view.getWidth();
                int height = view.getHeight();
                if (width <= 0 || height <= 0) {
                    return;
                }
                Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setColor(color);
                float radius = height / 2.0f;
                new Canvas(bitmap).drawRoundRect(new RectF(0, 0, width, height), radius, radius, paint);
                if (view instanceof ImageView) {
                    ((ImageView) view).setImageBitmap(bitmap);
                } else {
                    view.setBackground(new BitmapDrawable(view.getResources(), bitmap));
                }
                break;
        }
    }
}
