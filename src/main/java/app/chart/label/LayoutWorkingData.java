package app.chart.label;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Rectangle;

/**
 * The state of one layout pass of a {@link ZoomFlowLayout}: the row being filled and the area.
 */
public class LayoutWorkingData {

    int rowHeight, rowWidth, rowCount, rowX, rowY, maxWidth;
    Rectangle[] bounds;
    Rectangle area;
    IFigure[] row;

    protected LayoutWorkingData(ZoomFlowLayout zoomFlowLayout) {
    }

}
