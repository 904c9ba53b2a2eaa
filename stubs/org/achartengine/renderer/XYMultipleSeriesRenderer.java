// Stand-in for achartengine's XYMultipleSeriesRenderer (not served by any registry): axis and margin colours and the series renderers of one chart.
package org.achartengine.renderer;

import java.util.ArrayList;
import java.util.List;

public class XYMultipleSeriesRenderer {

    private int xLabels = 5;
    private int yLabels = 5;
    private int xAxisColor = 0xFFBDBDBD;
    private int yAxisColor = 0xFFBDBDBD;
    private int marginsColor = 0;
    private boolean zoomEnabled = true;
    private boolean zoomButtonsVisible;
    private boolean panX = true;
    private boolean panY = true;
    private final List<XYSeriesRenderer> renderers = new ArrayList<>();

    /** The stand-in chart draws no axis labels; the callers ask for none. */
    public void setXLabels(int xLabels) {
        this.xLabels = xLabels;
    }

    public void setYLabels(int yLabels) {
        this.yLabels = yLabels;
    }

    /** The stand-in chart has no zoom or pan gestures; the callers turn zoom off. */
    public void setZoomEnabled(boolean enabled) {
        this.zoomEnabled = enabled;
    }

    public void setZoomButtonsVisible(boolean visible) {
        this.zoomButtonsVisible = visible;
    }

    public void setPanEnabled(boolean x, boolean y) {
        this.panX = x;
        this.panY = y;
    }

    public void setXAxisColor(int color) {
        this.xAxisColor = color;
    }

    public int getXAxisColor() {
        return xAxisColor;
    }

    public void setYAxisColor(int color) {
        this.yAxisColor = color;
    }

    public int getYAxisColor() {
        return yAxisColor;
    }

    public void setMarginsColor(int color) {
        this.marginsColor = color;
    }

    public int getMarginsColor() {
        return marginsColor;
    }

    public void addSeriesRenderer(XYSeriesRenderer renderer) {
        renderers.add(renderer);
    }

    public XYSeriesRenderer getSeriesRendererAt(int index) {
        return renderers.get(index);
    }
}
