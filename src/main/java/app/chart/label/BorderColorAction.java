package app.chart.label;

import org.eclipse.draw2d.Figure;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;

/**
 * Color action that stores the chosen color as the label item's tertiary color.
 */
class BorderColorAction extends ColorUpdater {
    /**
     * Stores the chosen color as the label's tertiary color only. Unlike the fill and text
     * actions, it does not push the color to the body.
     */
    final LabelFigure owner;

    BorderColorAction(LabelFigure owner, Figure target, Color color, RGB defaultColor) {
        super(target, color, defaultColor);
        this.owner = owner;
    }

    @Override
    protected void applyColor(Color from) {
        LabelFigure.setTertiaryColorOf(owner, from);
    }
}
