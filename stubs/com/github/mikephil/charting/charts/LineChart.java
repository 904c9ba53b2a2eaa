// Stand-in for MPAndroidChart's LineChart (not served by any registry): draws each data set as a line (filled where asked) scaled to the axes, the grid, axis labels through their formatters, limit lines with labels and the legend.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

public class LineChart extends View {

    private LineData mData;
    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    private final YAxis mAxisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    private final Legend mLegend = new Legend();
    private boolean mDrawGridBackground = false;
    private int mGridBackgroundColor = Color.rgb(240, 240, 240);
    private boolean mTouchEnabled = true;
    private String mDescription;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mContent = new RectF();
    private final float mDensity;

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = context.getResources().getDisplayMetrics().density;
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public void setData(LineData data) {
        mData = data;
        notifyDataSetChanged();
    }

    public LineData getData() {
        return mData;
    }

    /**
     * Fits the axes without a range set by the caller to the data.
     */
    public void notifyDataSetChanged() {
        if (mData == null) {
            return;
        }
        mXAxis.calculate(mData.getXMin(), mData.getXMax());
        mAxisLeft.calculate(mData.getYMin(YAxis.AxisDependency.LEFT), mData.getYMax(YAxis.AxisDependency.LEFT));
        mAxisRight.calculate(mData.getYMin(YAxis.AxisDependency.RIGHT), mData.getYMax(YAxis.AxisDependency.RIGHT));
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    public void setGridBackgroundColor(int color) {
        mGridBackgroundColor = color;
    }

    public void setTouchEnabled(boolean enabled) {
        mTouchEnabled = enabled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches are only consumed or refused here. MPAndroidChart's LineChart also drags,
        // pinch-zooms and highlights the touched entry, and none of that happens in this stub.
        return mTouchEnabled;
    }

    /**
     * A null description draws none.
     */
    public void setDescription(String description) {
        mDescription = description;
    }

    @Override
    protected void onDraw(Canvas c) {
        super.onDraw(c);
        mPaint.setPathEffect(null);
        mPaint.setTypeface(null);
        if (mData == null) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(Color.rgb(247, 189, 51));
            mPaint.setTextSize(12f * mDensity);
            mPaint.setTextAlign(Paint.Align.CENTER);
            c.drawText("No chart data available.", getWidth() / 2f, getHeight() / 2f, mPaint);
            return;
        }
        float pad = 5f * mDensity;
        float legendHeight = legendHeight();
        float left = getPaddingLeft() + labelWidth(mAxisLeft, pad);
        float right = getWidth() - getPaddingRight() - labelWidth(mAxisRight, pad);
        float top = getPaddingTop() + pad;
        float bottom = getHeight() - getPaddingBottom() - pad;
        if (mLegend.getVerticalAlignment() == Legend.LegendVerticalAlignment.TOP) {
            top += legendHeight;
        } else {
            bottom -= legendHeight;
        }
        float xLabelHeight = mXAxis.isEnabled() && mXAxis.isDrawLabelsEnabled() ? textHeight(mXAxis.getTextSize()) + pad : 0f;
        if (mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM) {
            bottom -= xLabelHeight;
        } else {
            top += xLabelHeight;
        }
        mContent.set(left, top, right, bottom);

        if (mDrawGridBackground) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(mGridBackgroundColor);
            c.drawRect(mContent, mPaint);
        }
        drawGrid(c, mXAxis, true);
        drawGrid(c, mAxisLeft, false);
        drawGrid(c, mAxisRight, false);
        if (mAxisLeft.isDrawLimitLinesBehindDataEnabled()) {
            drawLimitLines(c, mAxisLeft, pad);
        }
        if (mAxisRight.isDrawLimitLinesBehindDataEnabled()) {
            drawLimitLines(c, mAxisRight, pad);
        }
        c.save();
        c.clipRect(mContent);
        for (ILineDataSet set : mData.getDataSets()) {
            drawDataSet(c, set);
        }
        c.restore();
        if (!mAxisLeft.isDrawLimitLinesBehindDataEnabled()) {
            drawLimitLines(c, mAxisLeft, pad);
        }
        if (!mAxisRight.isDrawLimitLinesBehindDataEnabled()) {
            drawLimitLines(c, mAxisRight, pad);
        }
        drawAxisLineAndLabels(c, mXAxis, pad);
        drawAxisLineAndLabels(c, mAxisLeft, pad);
        drawAxisLineAndLabels(c, mAxisRight, pad);
        drawLegend(c, pad);
        if (mDescription != null) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(Color.BLACK);
            mPaint.setTextSize(8f * mDensity);
            mPaint.setTextAlign(Paint.Align.RIGHT);
            c.drawText(mDescription, getWidth() - getPaddingRight() - pad, getHeight() - getPaddingBottom() - pad, mPaint);
        }
    }

    private float xPx(float x) {
        float range = mXAxis.getAxisMaximum() - mXAxis.getAxisMinimum();
        return mContent.left + (x - mXAxis.getAxisMinimum()) / range * mContent.width();
    }

    private float yPx(YAxis axis, float y) {
        float range = axis.getAxisMaximum() - axis.getAxisMinimum();
        return mContent.bottom - (y - axis.getAxisMinimum()) / range * mContent.height();
    }

    private float textHeight(float sizeDp) {
        mPaint.setTextSize(sizeDp * mDensity);
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        return fm.descent - fm.ascent;
    }

    private void labelPaint(AxisBase axis) {
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setPathEffect(null);
        // Axis labels are always black here. MPAndroidChart uses the axis's text color, which is
        // black only by default.
        mPaint.setColor(Color.BLACK);
        mPaint.setTextSize(axis.getTextSize() * mDensity);
        mPaint.setTypeface(axis.getTypeface());
    }

    private float labelWidth(YAxis axis, float pad) {
        if (!axis.isEnabled()) {
            return pad;
        }
        float width = 0f;
        if (axis.isDrawLabelsEnabled()) {
            labelPaint(axis);
            for (float v : axis.getLabelValues()) {
                width = Math.max(width, mPaint.measureText(axis.getFormattedLabel(v)));
            }
        }
        return Math.max(width + 2 * pad, axis.getMinWidth() * mDensity);
    }

    private void drawGrid(Canvas c, AxisBase axis, boolean vertical) {
        if (!axis.isEnabled() || !axis.isDrawGridLinesEnabled()) {
            return;
        }
        mPaint.setStyle(Paint.Style.STROKE);
        // Grid lines are always gray and one dp wide here. MPAndroidChart takes both from the
        // axis's grid settings, with gray and one as defaults.
        mPaint.setColor(Color.GRAY);
        mPaint.setStrokeWidth(1f * mDensity);
        mPaint.setPathEffect(axis.getGridDashPathEffect());
        Path path = new Path();
        for (float v : axis.getLabelValues()) {
            if (vertical) {
                path.moveTo(xPx(v), mContent.top);
                path.lineTo(xPx(v), mContent.bottom);
            } else {
                path.moveTo(mContent.left, yPx((YAxis) axis, v));
                path.lineTo(mContent.right, yPx((YAxis) axis, v));
            }
        }
        c.drawPath(path, mPaint);
        mPaint.setPathEffect(null);
    }

    private void drawLimitLines(Canvas c, YAxis axis, float pad) {
        if (!axis.isEnabled()) {
            return;
        }
        for (LimitLine l : axis.getLimitLines()) {
            float y = yPx(axis, l.getLimit());
            Path path = new Path();
            path.moveTo(mContent.left, y);
            path.lineTo(mContent.right, y);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(l.getLineColor());
            mPaint.setStrokeWidth(l.getLineWidth() * mDensity);
            mPaint.setPathEffect(l.getDashPathEffect());
            c.drawPath(path, mPaint);
            mPaint.setPathEffect(null);
            if (l.getLabel() != null && l.getLabel().length() > 0) {
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setColor(Color.BLACK);
                mPaint.setTextSize(l.getTextSize() * mDensity);
                mPaint.setTypeface(l.getTypeface());
                float x;
                // Only LEFT_TOP puts the label on the left. Every other position, bottom ones
                // included, lands on the right above the line, whereas MPAndroidChart draws
                // LEFT_BOTTOM and RIGHT_BOTTOM labels below it. The label is always black here
                // rather than the limit line's text color.
                if (l.getLabelPosition() == LimitLine.LimitLabelPosition.LEFT_TOP) {
                    mPaint.setTextAlign(Paint.Align.LEFT);
                    x = mContent.left + pad;
                } else {
                    mPaint.setTextAlign(Paint.Align.RIGHT);
                    x = mContent.right - pad;
                }
                c.drawText(l.getLabel(), x, y - pad, mPaint);
            }
        }
    }

    /**
     * Each set becomes straight segments with no value texts and no highlight marks.
     * MPAndroidChart draws value texts by default and can draw cubic or stepped lines according to
     * the set's mode.
     */
    private void drawDataSet(Canvas c, ILineDataSet set) {
        int count = set.getEntryCount();
        if (count == 0) {
            return;
        }
        YAxis axis = set.getAxisDependency() == YAxis.AxisDependency.LEFT ? mAxisLeft : mAxisRight;
        Path line = new Path();
        for (int i = 0; i < count; i++) {
            Entry e = set.getEntryForIndex(i);
            if (i == 0) {
                line.moveTo(xPx(e.getX()), yPx(axis, e.getY()));
            } else {
                line.lineTo(xPx(e.getX()), yPx(axis, e.getY()));
            }
        }
        if (set.isDrawFilledEnabled()) {
            float base = yPx(axis, axis.getAxisMinimum());
            Path fill = new Path(line);
            fill.lineTo(xPx(set.getEntryForIndex(count - 1).getX()), base);
            fill.lineTo(xPx(set.getEntryForIndex(0).getX()), base);
            fill.close();
            Drawable drawable = set.getFillDrawable();
            if (drawable != null) {
                c.save();
                c.clipPath(fill);
                drawable.setBounds((int) mContent.left, (int) mContent.top, (int) mContent.right, (int) mContent.bottom);
                drawable.draw(c);
                c.restore();
            } else {
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setColor(set.getFillColor());
                // The fill alpha is fixed at 85, which is only MPAndroidChart's default. There,
                // each set's own fill alpha is used.
                mPaint.setAlpha(85);
                c.drawPath(fill, mPaint);
            }
        }
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(set.getColor());
        mPaint.setStrokeWidth(set.getLineWidth() * mDensity);
        mPaint.setPathEffect(set.getDashPathEffect());
        c.drawPath(line, mPaint);
        mPaint.setPathEffect(null);
        if (set.isDrawCirclesEnabled()) {
            for (int i = 0; i < count; i++) {
                Entry e = set.getEntryForIndex(i);
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setColor(set.getColor());
                c.drawCircle(xPx(e.getX()), yPx(axis, e.getY()), set.getCircleRadius() * mDensity, mPaint);
                if (set.isDrawCircleHoleEnabled()) {
                    mPaint.setColor(Color.WHITE);
                    c.drawCircle(xPx(e.getX()), yPx(axis, e.getY()), set.getCircleRadius() * mDensity / 2f, mPaint);
                }
            }
        }
    }

    private void drawAxisLineAndLabels(Canvas c, AxisBase axis, float pad) {
        if (!axis.isEnabled()) {
            return;
        }
        boolean isX = axis == mXAxis;
        boolean atStart = isX ? mXAxis.getPosition() == XAxis.XAxisPosition.TOP : axis == mAxisLeft;
        if (axis.isDrawAxisLineEnabled()) {
            mPaint.setStyle(Paint.Style.STROKE);
            // The axis line is always gray and one dp wide here. In MPAndroidChart, the axis's own
            // line color and width apply.
            mPaint.setColor(Color.GRAY);
            mPaint.setStrokeWidth(1f * mDensity);
            if (isX) {
                float y = atStart ? mContent.top : mContent.bottom;
                c.drawLine(mContent.left, y, mContent.right, y, mPaint);
            } else {
                float x = atStart ? mContent.left : mContent.right;
                c.drawLine(x, mContent.top, x, mContent.bottom, mPaint);
            }
        }
        if (!axis.isDrawLabelsEnabled()) {
            return;
        }
        labelPaint(axis);
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        for (float v : axis.getLabelValues()) {
            String label = axis.getFormattedLabel(v);
            if (isX) {
                mPaint.setTextAlign(Paint.Align.CENTER);
                float y = atStart ? mContent.top - pad - fm.descent : mContent.bottom + pad - fm.ascent;
                c.drawText(label, xPx(v), y, mPaint);
            } else {
                mPaint.setTextAlign(atStart ? Paint.Align.RIGHT : Paint.Align.LEFT);
                float x = atStart ? mContent.left - pad : mContent.right + pad;
                c.drawText(label, x, yPx((YAxis) axis, v) - (fm.ascent + fm.descent) / 2f, mPaint);
            }
        }
    }

    private float legendHeight() {
        for (ILineDataSet set : mData.getDataSets()) {
            if (set.getLabel() != null && set.getLabel().length() > 0) {
                return textHeight(mLegend.getTextSize()) + 5f * mDensity;
            }
        }
        return 0f;
    }

    private void drawLegend(Canvas c, float pad) {
        float height = legendHeight();
        if (height == 0f) {
            return;
        }
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setTextSize(mLegend.getTextSize() * mDensity);
        mPaint.setTypeface(mLegend.getTypeface());
        mPaint.setTextAlign(Paint.Align.LEFT);
        float width = 0f;
        for (ILineDataSet set : mData.getDataSets()) {
            if (set.getLabel() != null && set.getLabel().length() > 0) {
                width += formWidth(set, pad) + mPaint.measureText(set.getLabel()) + 2 * pad;
            }
        }
        float x;
        if (mLegend.getHorizontalAlignment() == Legend.LegendHorizontalAlignment.LEFT) {
            x = getPaddingLeft() + pad;
        } else if (mLegend.getHorizontalAlignment() == Legend.LegendHorizontalAlignment.CENTER) {
            x = (getWidth() - width) / 2f;
        } else {
            x = getWidth() - getPaddingRight() - pad - width;
        }
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        float baseline = mLegend.getVerticalAlignment() == Legend.LegendVerticalAlignment.TOP
                ? getPaddingTop() + pad - fm.ascent : getHeight() - getPaddingBottom() - pad - fm.descent;
        for (ILineDataSet set : mData.getDataSets()) {
            if (set.getLabel() == null || set.getLabel().length() == 0) {
                continue;
            }
            // Only SQUARE is drawn here. Any other form but NONE keeps its space through formWidth
            // but shows nothing, while MPAndroidChart draws its other forms, such as circles and
            // lines.
            if (mLegend.getForm() == Legend.LegendForm.SQUARE) {
                float size = set.getFormSize() * mDensity;
                mPaint.setColor(set.getColor());
                c.drawRect(x, baseline - size, x + size, baseline, mPaint);
            }
            x += formWidth(set, pad);
            mPaint.setColor(Color.BLACK);
            c.drawText(set.getLabel(), x, baseline, mPaint);
            x += mPaint.measureText(set.getLabel()) + 2 * pad;
        }
    }

    private float formWidth(ILineDataSet set, float pad) {
        return mLegend.getForm() == Legend.LegendForm.NONE ? 0f : set.getFormSize() * mDensity + pad;
    }
}
