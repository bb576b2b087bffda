/*
 * Wraps a PlaceholderImageFigure that fills the figure through a BorderLayout centre constraint,
 * and can paint itself and that child with a lowered alpha. paint sets the alpha before normal
 * painting and restores the caller's value in a finally block, so later figures sharing the
 * Graphics keep it even if painting throws. The active flag is only stored and reported.
 */
package app.chart.label;

import org.eclipse.draw2d.BorderLayout;
import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.Graphics;
import org.eclipse.swt.graphics.Image;

public class TranslucentImageFigure extends Figure implements LayoutHook
{
    private PlaceholderImageFigure imageFigure;
    private boolean active;
    private boolean translucent;
    
    public TranslucentImageFigure() {
        this.active = false;
        this.translucent = false;
        // Not opaque, so what lies behind shows through around the image.
        this.setOpaque(false);
        this.setLayoutManager(new BorderLayout());
        this.imageFigure = new PlaceholderImageFigure(this);
        this.imageFigure.setOpaque(false);
        this.add(this.imageFigure);
        this.setConstraint(this.imageFigure, BorderLayout.CENTER);
    }
    
    public void setImage(final Image image) {
        this.imageFigure.setImage(image);
    }
    
    public boolean isActive() {
        return this.active;
    }
    
    public void setActive(final boolean active) {
        this.active = active;
    }
    
    /**
     * Takes effect at the next paint; no repaint is requested here.
     */
    public void setTranslucent(final boolean translucent) {
        this.translucent = translucent;
    }
    
    @Override
    public void paint(final Graphics graphics) {
        final int alpha = this.applyTranslucency(graphics);
        try {
            super.paint(graphics);
        }
        finally {
            graphics.setAlpha(alpha);
        }
    }
    
    /**
     * Returns the previous alpha for paint to restore; when translucent, sets 254 on SWT's 0–255
     * scale.
     */
    private int applyTranslucency(final Graphics graphics) {
        final int alpha = graphics.getAlpha();
        if (this.translucent) {
            graphics.setAlpha(254);
        }
        return alpha;
    }
}
