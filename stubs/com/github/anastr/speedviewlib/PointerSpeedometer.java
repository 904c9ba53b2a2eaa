// Stand-in for speedviewlib's PointerSpeedometer (not served by any registry): a dial whose pointer and coloured arc go to the value given to speedTo.
package com.github.anastr.speedviewlib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class PointerSpeedometer extends View {

    /** The callers send getPositionByRate's dial positions, 0 to 450. */
    private static final float MAX_SPEED = 450f;
    private static final float START_ANGLE = 135f;
    private static final float SWEEP = 270f;

    private float speed = 0f;
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint speedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pointerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public PointerSpeedometer(Context context) {
        this(context, null);
    }

    public PointerSpeedometer(Context context, AttributeSet attrs) {
        super(context, attrs);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setColor(0xFFBDBDBD);
        speedPaint.setStyle(Paint.Style.STROKE);
        speedPaint.setStrokeCap(Paint.Cap.ROUND);
        speedPaint.setColor(0xFFFF8F0E);
        pointerPaint.setColor(0xFF424242);
        pointerPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    /** Moves the pointer to speed, kept within 0 and the dial's end. */
    public void speedTo(float speed) {
        // The value jumps at once and stays within a fixed 0 to 450. Speedviewlib's speedTo
        // animates the pointer there and clamps to min and max speeds the app can set, 0 and 100
        // by default.
        this.speed = Math.max(0f, Math.min(MAX_SPEED, speed));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(), getHeight() - getPaddingTop() - getPaddingBottom());
        if (size <= 0) {
            return;
        }
        float stroke = size / 14f;
        float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float radius = size / 2f - stroke;
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);

        trackPaint.setStrokeWidth(stroke);
        speedPaint.setStrokeWidth(stroke);
        canvas.drawArc(oval, START_ANGLE, SWEEP, false, trackPaint);
        float angle = SWEEP * speed / MAX_SPEED;
        canvas.drawArc(oval, START_ANGLE, angle, false, speedPaint);

        double rad = Math.toRadians(START_ANGLE + angle);
        float length = radius - stroke;
        pointerPaint.setStrokeWidth(stroke / 2f);
        canvas.drawLine(cx, cy, cx + (float) (length * Math.cos(rad)), cy + (float) (length * Math.sin(rad)), pointerPaint);
        canvas.drawCircle(cx, cy, stroke, pointerPaint);
    }
}
