package app.chart.label;

import org.eclipse.draw2d.Figure;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;

/**
 * Color action that stores the chosen color as the accent color and applies it to the label body.
 */
class FillColorAction extends ColorUpdater {
    final LabelFigure owner;

    FillColorAction(LabelFigure owner, Figure target, Color color, RGB defaultColor) {
        super(target, color, defaultColor);
        this.owner = owner;
    }

    @Override
    protected void applyColor(Color from) {
        LabelFigure.setAccentColorOf(owner, from);
        
        // The accent is stored first and then read back, so the body gets whatever the label now
        // holds as its accent.
        LabelFigure.getBodyOf(owner).applyPrimaryColor(LabelFigure.getAccentColorOf(owner));
    }
}
