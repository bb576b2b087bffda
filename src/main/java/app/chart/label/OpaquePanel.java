package app.chart.label;

import org.eclipse.draw2d.Panel;

/**
 * A panel that is opaque unless its host figure reports transparency.
 */
class OpaquePanel extends Panel {
    final DiagramFigure host;

    private OpaquePanel(DiagramFigure host) {
        this.host = host;
    }

    OpaquePanel(DiagramFigure host, OpaquePanel accessTag) {
        this(host);
    }

    @Override
    public boolean isOpaque() {
        return !DiagramFigure.isHostTransparent(host);
    }
}
