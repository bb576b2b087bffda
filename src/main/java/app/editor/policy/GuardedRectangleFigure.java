/*
 * Paints a rectangle figure at alpha 100 out of 255, so what lies beneath stays partly visible.
 */
package app.editor.policy;

import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.RectangleFigure;

/**
 * Rectangle painted with translucency.
 *
 */
class GuardedRectangleFigure extends RectangleFigure {

    final BaseSelectionPolicy policy;

    GuardedRectangleFigure(BaseSelectionPolicy policy) {
        super();
        this.policy = policy;
    }

    @Override
    public void paintFigure(Graphics g) {
        // Alpha is set before the superclass paints, so the fill and outline both use it.
        g.setAlpha(100);
        super.paintFigure(g);
    }
}
