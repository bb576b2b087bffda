package app.chart.label;

import org.eclipse.draw2d.Figure;

/**
 * A figure covering a range of indexes.
 */
public abstract class RangeFigure extends Figure {

    /**
     * Bounds of the index range this figure covers.
     */
    public abstract int getStartIndex();

    public abstract int getEndIndex();
}
