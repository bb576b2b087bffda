/*
 * Shows a semi-transparent snapshot of another figure. FigureRenderer renders the source, leaving
 * out ignoredFigure. Its pixel data gets the given global alpha and becomes a new Image on the
 * current display, and the intermediate image is disposed. The caller must release the new image
 * through disposeImage.
 */
package app.chart.label;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.ImageFigure;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.widgets.Display;

public class AlphaImageFigure extends ImageFigure {

    public AlphaImageFigure(IFigure source, int alpha, IFigure ignoredFigure) {
        setOpaque(false);
        if (source != null) {
            Image image = (FigureRenderer.renderFigures(source, ignoredFigure));
            ImageData imageData = image.getImageData();
            // SWT ImageData.alpha applies one alpha value, from 0 to 255, to every pixel.
            imageData.alpha = alpha;
            setImage(new Image(Display.getCurrent(), imageData));
            image.dispose();
        }
    }

    public void disposeImage() {
        if (getImage() != null) {
            getImage().dispose();
        }
    }

    @Override
    public void setBounds(Rectangle rect) {
        super.setBounds(rect);
    }

}
