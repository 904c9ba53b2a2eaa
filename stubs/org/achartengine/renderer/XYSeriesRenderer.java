// Stand-in for achartengine's XYSeriesRenderer (not served by any registry): colour, line width and fills of one series.
package org.achartengine.renderer;

import java.util.ArrayList;
import java.util.List;

public class XYSeriesRenderer {

    private int color = 0xFF0000FF;
    private float lineWidth = 1f;
    private boolean displayChartValues;
    private boolean showLegendItem = true;
    private final List<FillOutsideLine> fills = new ArrayList<>();

    public void setColor(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public float getLineWidth() {
        return lineWidth;
    }

    /** The stand-in chart draws no value labels or legend; these keep the callers' choice. */
    public void setDisplayChartValues(boolean display) {
        this.displayChartValues = display;
    }

    public void setShowLegendItem(boolean show) {
        this.showLegendItem = show;
    }

    public void addFillOutsideLine(FillOutsideLine fill) {
        fills.add(fill);
    }

    public List<FillOutsideLine> getFillOutsideLine() {
        return fills;
    }

    /** Fills the area between the line and the chart's lower bound. */
    public static class FillOutsideLine {

        /**
         * Only BOUNDS_ALL here; achartengine also defines NONE, BELOW, ABOVE, BOUNDS_BELOW and
         * BOUNDS_ABOVE.
         */
        public enum Type {
            BOUNDS_ALL
        }

        private final Type type;
        private int color = 0x7D0000FF;

        public FillOutsideLine(Type type) {
            this.type = type;
        }

        public Type getType() {
            return type;
        }

        public void setColor(int color) {
            this.color = color;
        }

        public int getColor() {
            return color;
        }
    }
}
