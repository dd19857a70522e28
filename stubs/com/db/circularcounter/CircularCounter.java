// Stand-in for the CircularCounter view library: draws three rings, each filled to its value in
// percent, with a width and a colour set for each ring.
package com.db.circularcounter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class CircularCounter extends View {
    private final float[] widths = {10f, 10f, 10f};
    private final int[] colors = {0xFF33B5E5, 0xFF99CC00, 0xFFFFBB33};
    private final int[] values = new int[3];
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public CircularCounter(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
    }

    public CircularCounter setFirstWidth(float width) {
        widths[0] = width;
        return this;
    }

    public CircularCounter setFirstColor(int color) {
        colors[0] = color;
        return this;
    }

    public CircularCounter setSecondWidth(float width) {
        widths[1] = width;
        return this;
    }

    public CircularCounter setSecondColor(int color) {
        colors[1] = color;
        return this;
    }

    public CircularCounter setThirdWidth(float width) {
        widths[2] = width;
        return this;
    }

    public CircularCounter setThirdColor(int color) {
        colors[2] = color;
        return this;
    }

    public void setValues(int first, int second, int third) {
        values[0] = first;
        values[1] = second;
        values[2] = third;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = 0;
        for (int i = 0; i < 3; i++) {
            inset += widths[i] / 2;
            oval.set(inset, inset, getWidth() - inset, getHeight() - inset);
            paint.setStrokeWidth(widths[i]);
            paint.setColor(colors[i]);
            canvas.drawArc(oval, -90, Math.min(values[i], 100) * 3.6f, false, paint);
            inset += widths[i] / 2;
        }
    }
}
