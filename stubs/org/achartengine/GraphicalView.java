// Stand-in for achartengine's GraphicalView (not served by any registry): draws each series as a line chart with its renderer's colour, line width and fill, and the axes in their colours.
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

/**
 * Scales every point linearly into the view, x over all series' x range and y from the lower bound
 * to the highest y, widening a zero span by 1 to avoid dividing by zero. Each fill closes a copy
 * of the line down to the bottom edge; axes are drawn last, over the series.
 */
public class GraphicalView extends View {

    private final XYMultipleSeriesDataset dataset;
    private final XYMultipleSeriesRenderer renderer;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    GraphicalView(Context context, XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer) {
        super(context);
        this.dataset = dataset;
        this.renderer = renderer;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        canvas.drawColor(renderer.getMarginsColor());

        // bounds over all series, the lower bound at most 0
        double minX = Double.MAX_VALUE, maxX = -Double.MAX_VALUE, minY = 0, maxY = -Double.MAX_VALUE;
        for (int s = 0; s < dataset.getSeriesCount(); s++) {
            XYSeries series = dataset.getSeriesAt(s);
            for (int i = 0; i < series.getItemCount(); i++) {
                minX = Math.min(minX, series.getX(i));
                maxX = Math.max(maxX, series.getX(i));
                minY = Math.min(minY, series.getY(i));
                maxY = Math.max(maxY, series.getY(i));
            }
        }
        if (maxX <= minX) {
            maxX = minX + 1;
        }
        if (maxY <= minY) {
            maxY = minY + 1;
        }

        for (int s = 0; s < dataset.getSeriesCount(); s++) {
            XYSeries series = dataset.getSeriesAt(s);
            XYSeriesRenderer r = renderer.getSeriesRendererAt(s);
            if (series.getItemCount() == 0) {
                continue;
            }
            Path line = new Path();
            for (int i = 0; i < series.getItemCount(); i++) {
                float x = (float) ((series.getX(i) - minX) / (maxX - minX) * w);
                float y = (float) (h - (series.getY(i) - minY) / (maxY - minY) * h);
                if (i == 0) {
                    line.moveTo(x, y);
                } else {
                    line.lineTo(x, y);
                }
            }
            for (XYSeriesRenderer.FillOutsideLine fill : r.getFillOutsideLine()) {
                Path area = new Path(line);
                area.lineTo((float) ((series.getX(series.getItemCount() - 1) - minX) / (maxX - minX) * w), h);
                area.lineTo((float) ((series.getX(0) - minX) / (maxX - minX) * w), h);
                area.close();
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(fill.getColor());
                canvas.drawPath(area, paint);
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(r.getColor());
            paint.setStrokeWidth(r.getLineWidth());
            canvas.drawPath(line, paint);
        }

        paint.setStrokeWidth(1f);
        paint.setColor(renderer.getXAxisColor());
        canvas.drawLine(0, h - 1, w, h - 1, paint);
        paint.setColor(renderer.getYAxisColor());
        canvas.drawLine(0, 0, 0, h, paint);
    }
}
