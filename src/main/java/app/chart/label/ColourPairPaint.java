package app.chart.label;

import app.editor.style.BackgroundStyle;

/**
 * Paint for figures that fill with a pair of colours when their background style is
 * {@link BackgroundStyle#OVERRIDE_COLOUR_PAIR}.
 */
public abstract class ColourPairPaint extends FigurePaint {

    public ColourPairPaint(LabelFigure context, boolean forceDraw) {
        super(context, forceDraw);
    }

    @Override
    protected boolean isReady() {
        // The two-colour content is used only when the background style is the colour pair
        // override.
        return BackgroundStyle.OVERRIDE_COLOUR_PAIR == ((LabelFigure)getContext()).getBackgroundStyle();
    }
}
