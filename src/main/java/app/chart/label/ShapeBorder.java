/*
 * Draws a figure's outline as an antialiased shape, using a painter chosen once from a ShapeType
 * when the border is created. paint takes the line width and color from LineBorder and writes the
 * paint rectangle into a shared static rectangle. That rectangle is inset by half the line width,
 * and then the painter draws with the current arc size.
 */
package app.chart.label;

import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.LineBorder;
import org.eclipse.draw2d.geometry.Insets;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;

import app.core.model.ShapeType;

/**
 * A line border that draws its outline with a painter chosen by the shape type.
 */
final class ShapeBorder extends LineBorder {
    private int arc;
    private Renderer shapePainter;
    private static final String errorPrefix = "".intern();

    static ShapeBorder create(ShapeType shape, Color color, int lineWidth, int arc) {
        return new ShapeBorder(color, lineWidth, arc, createPainter(shape));
    }

    /**
     * Seven shape types have painters; any other type throws IllegalArgumentException naming it,
     * and a null shape throws NullPointerException from the switch.
     */
    private static Renderer createPainter(ShapeType shape) {
        return switch (shape) {
            case CIRCLE_RECTANGLE -> new RoundRectPainter();
            case NOTE -> new NoteRenderer();
            case RECTANGLE -> new RectangleRenderer();
            case ROUNDED_RECTANGLE -> new RoundedRectangleRenderer();
            case OVAL -> new OvalRenderer();
            case DOCUMENT -> new DocumentPainter();
            case CLOUD -> new ArcPainter();
            default -> throw new IllegalArgumentException(errorPrefix + shape);
        };
    }

    private ShapeBorder(Color color, int lineWidth, int arc, Renderer shapePainter) {
        super(color, lineWidth);
        this.arc = arc;
        this.shapePainter = shapePainter;
    }

    /**
     * Takes effect at the next paint; nothing is repainted here.
     */
    public void setArc(int size) {
        arc = size;
    }

    @Override
    public void paint(IFigure figure, Graphics graphics, Insets insets) {
        graphics.setAntialias(SWT.ON);
        graphics.setLineWidth(getWidth());
        graphics.setForegroundColor(getColor());
        tempRect.setBounds(getPaintRectangle(figure, insets));
        // The stroke is centered on the path, so an inset of half the width keeps it inside the
        // figure: a width of 3 insets by 1, because of integer division.
        tempRect.shrink(getWidth() / 2, getWidth() / 2);
        shapePainter.draw(graphics, arc);
    }

    static Rectangle getTempRect() {
        return tempRect;
    }

    static Rectangle tempRect() {
        return tempRect;
    }

    /**
     * One rectangle is shared by every ShapeBorder and overwritten on each paint, so its contents
     * hold only during the current paint; both static accessors return this same instance.
     */
    private static final Rectangle tempRect = new Rectangle();
}
