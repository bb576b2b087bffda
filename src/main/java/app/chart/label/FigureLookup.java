package app.chart.label;

import org.eclipse.draw2d.IFigure;

class FigureLookup {

    static LabelFigure findRouterAncestor(IFigure figure) {
        return (LabelFigure) FigureLookup.findAncestor(figure, LabelFigure.class);
    }

    static AnchorHost findAnchorAncestor(IFigure figure) {
        return findAncestor(figure, AnchorHost.class);
    }

    // Walks up the parent chain; returns null when no figure of the given type is found.
    static AnchorHost findAncestor(IFigure figure, Class targetType) {
        while (figure != null && !targetType.isInstance(figure)) {
            figure = figure.getParent();
        }
        // The starting figure is tested too. targetType must be AnchorHost or a subtype, or the
        // cast fails on a match.
        return (AnchorHost) figure;
    }

}
