/*
 * Clips the image to a rounded rectangle that covers the whole view. The clip path is rebuilt on
 * every draw from the current size, and only the image drawing happens inside it.
 */
package com.fenlaro.library.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Build;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * Image with rounded corners.
 */
public class RoundRectImageView extends AppCompatImageView {

    private final Path path = new Path();
    private final RectF rect = new RectF();
    private float radius;

    public RoundRectImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The corner radius is 5 dp in pixels, for example 15 px at density 3.
        radius = 5 * getResources().getDisplayMetrics().density;
        // Path clipping is drawn in software below API 18.
        if (Build.VERSION.SDK_INT < 18) {
            setLayerType(LAYER_TYPE_SOFTWARE, null);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        rect.set(0, 0, getWidth(), getHeight());
        path.reset();
        path.addRoundRect(rect, radius, radius, Path.Direction.CW);
        canvas.save();
        // save and restore keep the clip limited to the image; nothing drawn later is cut.
        canvas.clipPath(path);
        super.onDraw(canvas);
        canvas.restore();
    }
}
