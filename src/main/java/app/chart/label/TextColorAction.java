package app.chart.label;

import org.eclipse.draw2d.Figure;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;

/**
 * Color action that stores the chosen color as the highlight color and applies it to the label body.
 */
class TextColorAction extends ColorUpdater {
    final LabelItem owner;

    TextColorAction(LabelItem owner, Figure target, Color color, RGB defaultColor) {
        super(target, color, defaultColor);
        this.owner = owner;
    }

    @Override
    protected void applyColor(Color from) {
        LabelItem.setHighlightColorOf(owner, from);
        
        // The highlight is stored first and then read back, so the body's secondary color matches
        // the stored highlight.
        LabelItem.getBodyOf(owner).applySecondaryColor(LabelItem.getHighlightColorOf(owner));
    }
}
