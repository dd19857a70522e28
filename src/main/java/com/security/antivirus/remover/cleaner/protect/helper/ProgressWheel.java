/*
 * Custom view that draws a quarter-circle arc and, while spinning, advances it and schedules its
 * own redraw about every 16 ms, so onDraw itself drives the animation. startSpinning and
 * stopSpinning only flip the flag and ask for a redraw; stopping leaves the arc at its last angle.
 */
package com.security.antivirus.remover.cleaner.protect.helper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A spinner: an arc that turns around the view's centre between startSpinning and stopSpinning.
 */
public class ProgressWheel extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private boolean spinning;
    private int angle;

    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(12f);
        paint.setColor(0xFF33B5E5);
    }

    public void startSpinning() {
        spinning = true;
        invalidate();
    }

    public void stopSpinning() {
        spinning = false;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Insets by 6 px, half the 12 px stroke, so the stroke is not clipped at the view's edges.
        oval.set(6f, 6f, getWidth() - 6f, getHeight() - 6f);
        // Starts 90 degrees back from angle, so angle 0 draws from the top and sweeps a quarter
        // turn clockwise.
        canvas.drawArc(oval, angle - 90, 90, false, paint);
        if (spinning) {
            // Steps 10 degrees a frame and wraps at 360, so 350 becomes 0.
            angle = (angle + 10) % 360;
            postInvalidateDelayed(16);
        }
    }
}
