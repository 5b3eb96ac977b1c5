package com.fenlaro.library.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * Round image (avatars) with an optional badge at its lower right, set by setRightIcon.
 */
public class CircleImageView extends AppCompatImageView {

    private final Path path = new Path();
    private Drawable rightIcon;

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "scaleType") == null) {
            setScaleType(ScaleType.CENTER_CROP);
        }
        // clipPath needs software drawing before API 18
        if (Build.VERSION.SDK_INT < 18) {
            setLayerType(LAYER_TYPE_SOFTWARE, null);
        }
    }

    /**
     * @param resId the badge drawable, 0 for none
     */
    public void setRightIcon(int resId) {
        rightIcon = resId > 0 ? ContextCompat.getDrawable(getContext(), resId) : null;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(cx, cy);
        path.reset();
        path.addCircle(cx, cy, radius, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(path);
        super.onDraw(canvas);
        canvas.restore();
        if (rightIcon != null) {
            // A third of the diameter, in the lower right corner of the circle's square
            int size = (int) (radius * 2 / 3);
            int right = (int) (cx + radius);
            int bottom = (int) (cy + radius);
            rightIcon.setBounds(right - size, bottom - size, right, bottom);
            rightIcon.draw(canvas);
        }
    }
}
