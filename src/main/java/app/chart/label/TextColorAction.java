package app.chart.label;

import org.eclipse.draw2d.Figure;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;

/**
 * Color action that stores the chosen color as the highlight color and applies it to the label body.
 */
class TextColorAction extends ColorUpdater {
    final LabelFigure owner;

    TextColorAction(LabelFigure owner, Figure target, Color color, RGB defaultColor) {
        super(target, color, defaultColor);
        this.owner = owner;
    }

    @Override
    protected void applyColor(Color from) {
        LabelFigure.setHighlightColorOf(owner, from);
        
        // The highlight is stored first and then read back, so the body's secondary color matches
        // the stored highlight.
        LabelFigure.getBodyOf(owner).applySecondaryColor(LabelFigure.getHighlightColorOf(owner));
    }
}
