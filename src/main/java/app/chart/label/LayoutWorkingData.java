package app.chart.label;

import org.eclipse.draw2d.FlowLayout;

public class LayoutWorkingData extends FlowLayout.WorkingData {

    protected LayoutWorkingData(ZoomFlowLayout zoomFlowLayout) {
        zoomFlowLayout.super();
    }

}
