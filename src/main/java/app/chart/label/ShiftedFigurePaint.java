package app.chart.label;

import java.util.Optional;

import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.geometry.Rectangle;

/**
 * A {@link FigurePaint} for {@link NoteFigure} instances.
 *
 * @see AnchorHost
 */
public abstract class ShiftedFigurePaint extends FigurePaint {

    protected static final int SHIFT = 20;

    private static final boolean ENABLED = true;

    public ShiftedFigurePaint(NoteFigure context, boolean forceDraw) {
        super(context, forceDraw);
    }

    /**
     * Takes a provided {@link Rectangle} and shifts it by {@link #SHIFT} either up or
     * to the right, depending on the layout of the parent figure.
     *
     * @param in as provided by the original {@link #paint(Graphics, Rectangle)} method
     * @return the shifted or unchanged bounds depending on the states
     */
    @Override
    protected Rectangle adjustBounds(Rectangle in) {
        // Any of these conditions returns the bounds unchanged. A shift happens only when the
        // image is not pre-shifted and the parent is a BoundsHelper.
        if(!ENABLED || isActive() || isColourChanged())
            return in;
        else if(!((NoteFigure)getContext()).getIconState().isPreShifted()) {
            // A null parent, or a parent that is not a BoundsHelper, leaves the bounds as they
            // are.
            return Optional.ofNullable(((NoteFigure)getContext()).getParent())
                .filter(BoundsHelper.class::isInstance)
                .map(BoundsHelper.class::cast)
                .map(parent -> {
                    boolean vertical = parent.isVertical();
                    // A vertical parent moves the bounds up by SHIFT, so (10,50) becomes (10,30).
                    // Otherwise they move right, so (10,50) becomes (30,50).
                    return in.getTranslated(vertical ? 0 : SHIFT, vertical ? -SHIFT : 0);
                })
                .orElse(in);
        }
        else
            return in;
    }

    private boolean isActive() {
        return true;
    }

    /**
     * @return true if the cached hash no longer resolves to itself
     */
    private boolean isColourChanged() {
        NoteFigure figure = (NoteFigure)getContext();
        int cachedHash = figure.getIconState().getHash();
        int currentHash = figure.getParentLayout().resolveHash(cachedHash);

        // Any difference between the resolved hash and the cached hash counts as a colour change.
        return currentHash != cachedHash;
    }

    @Override
    protected boolean needsPaint() {
        // Overrides the hash comparison, so the cached image is drawn whenever one exists.
        return ENABLED;
    }

    @Override
    protected void paintContent(Graphics g, Rectangle in) {}

    @Override
    protected boolean isReady() {
        // Never ready, so paintContent is never chosen.
        return false;
    }
}
