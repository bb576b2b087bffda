package app.editor.policy;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.RectangleFigure;
import org.eclipse.swt.widgets.Display;

/**
 * Temporary figure that draws a translucent rectangle colored by the current
 * feedback state.
 *
 */
public class TranslucentRectangleFigure extends RectangleFigure {

    public TranslucentRectangleFigure() {
        super();
        setOutlineXOR(true);
        setLineStyle(Graphics.LINE_DOT);
        setForegroundColor(ColorConstants.white);
        setStateColor(FeedbackState.VALID_VISIBLE);
    }

    @Override
    public void paintFigure(Graphics g) {
        g.setAlpha(100);
        super.paintFigure(g);
    }

    /**
     * Updates filling color based on the state.
     * @param state feedback state providing the system color
     */
    public void setStateColor(FeedbackState state) {
        this.setBackgroundColor(Display.getDefault().getSystemColor(state.getColorId()));
    }
}
