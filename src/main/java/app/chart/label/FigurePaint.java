package app.chart.label;

import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.geometry.PrecisionRectangle;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.graphics.Image;

/**
 * Decides how an {@link org.eclipse.draw2d.IFigure} is painted: with its content,
 * from a cached image, or with its default fill.
 *
 * @see AnchorHost
 */
public abstract class FigurePaint {

    private final boolean forceDraw;

    private final AnchorHost context;

    /**
     * @param forceDraw if true, the cached image is drawn when one is available. If false,
     *                  {@link #paintContent(Graphics, Rectangle)} is used when {@link #isReady()} is true.
     *                  Otherwise {@link #paintDefault(Graphics, Rectangle)} is used.
     *
     * @param context containing required parameters for making the paint decision
     */
    public FigurePaint(AnchorHost context, boolean forceDraw) {
        this.forceDraw = forceDraw;
        this.context = context;
    }

    /**
     * @param g the graphics instance
     * @param r the bounds for painting the figure
     */
    public void paint(Graphics g, Rectangle r) {
        // Content is used only without forceDraw and when ready. With forceDraw and a cached
        // image, the image is drawn only if needsPaint() allows it, and otherwise nothing is
        // painted at all. Every other case falls back to the default fill.
        if(!forceDraw && isReady())
            paintContent(g, r);
        else if(forceDraw && context.getIconState().hasImage()) {
            if(needsPaint())
                paintImage(g, r);
        }
        else
            paintDefault(g, r);
    }

    protected AnchorHost getContext() {
        return context;
    }

    /**
     * Adjusts the clip bounds used when the cached image is drawn.
     *
     * @param in as provided by the original {@link #paint(Graphics, Rectangle)} method
     * @return the bounds to clip to
     */
    protected Rectangle adjustBounds(Rectangle in) {
        // No adjustment by default: the clip equals the paint bounds.
        return in;
    }

    /**
     * Compares the current state hash with the hash of the cached image.
     *
     * @return true if the cached image should be drawn
     */
    protected boolean needsPaint() {
        int currentHash = context.getSolutionState().getHash();
        int orig = context.getIconState().getHash();
        // The image is skipped when the current hash matches the hash it was cached with, or when
        // the current hash is 1.
        return !(currentHash == 1 || currentHash == orig);
    }

    /**
     * Draw the cached image from the icon state local to the figure.
     *
     * @param g the graphics instance
     * @param r the bounds for painting the figure
     */
    private void paintImage(Graphics g, Rectangle r) {
        Image img = context.getIconState().getImage();
        PrecisionRectangle src = context.getIconState().getSourceBounds();

        // Same size as the source bounds but moved to the origin, e.g. (40,10,30,20) becomes
        // (0,0,30,20).
        Rectangle dst = src.getTranslated(-src.x, -src.y);
        // Saving and restoring the state keeps the clip from applying to anything painted after
        // the image.
        g.pushState();
        g.clipRect(adjustBounds(r));
        g.drawImage(img, dst, src);
        g.popState();
    }

    /**
     * Draw the figure with its content colours.
     *
     * @param g the graphics instance
     * @param r the bounds for painting the figure
     */
    protected abstract void paintContent(Graphics g, Rectangle r);

    /**
     * Standardises the decision of when the {@link #paintContent} subclass operation should be performed.
     *
     * @return true if the abstract {@link #paintContent(Graphics, Rectangle)} operation should be used
     */
    protected abstract boolean isReady();

    /**
     * Draw the default fill for the shape.
     *
     * @param g the graphics instance
     * @param r the bounds for painting the figure
     */
    protected abstract void paintDefault(Graphics g, Rectangle r);
}
