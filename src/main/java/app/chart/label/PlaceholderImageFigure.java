/*
 * Shows either a supplied image, scaled into its client area, or, when given null, an image from
 * the plug-in's image registry with a centred TextBorder prompt. In the second case ImageFigure
 * paints the image at its natural size. placeholderImage marks which image is the placeholder so
 * paintFigure can tell the two apart. It is cleared whenever a real image arrives. The registry
 * key is built once by the static initializer. Removal from the figure tree deactivates the linked
 * TranslucentImageFigure.
 */
package app.chart.label;

import app.plugin.Activator;
import app.plugin.EditorMessages;

import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.ImageFigure;
import org.eclipse.draw2d.PositionConstants;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;

class PlaceholderImageFigure extends ImageFigure {

    private static final String imageRegistryKey;

    static {
        // Each character of the literal is XORed with 38 ^ a per-position value; the values repeat
        // every seven characters. The result is interned and used as the ImageRegistry key in
        // setImage.
        char[] chars = "".toCharArray();
        int index = 0;
        // a one-character key is decoded before its length is checked
        boolean decodeFirst = chars.length == 1;
        while (decodeFirst || index < chars.length) {
            decodeFirst = false;
            int key;
            switch (index % 7) {
                case 0:
                    key = 80;
                    break;
                case 1:
                    key = 125;
                    break;
                case 2:
                    key = 16;
                    break;
                case 3:
                    key = 5;
                    break;
                case 4:
                    key = 110;
                    break;
                case 5:
                    key = 25;
                    break;
                default:
                    key = 120;
                    break;
            }
            // Example: index 8 gives 8 % 7 = 1, so the value is 125 and the mask is 38 ^ 125 = 91.
            chars[index] = (char) (chars[index] ^ (38 ^ key));
            index++;
        }
        imageRegistryKey = new String(chars).intern();
    }

    /**
     * Compared by identity. It holds the registry image only after setImage(null) with a string
     * table present; otherwise it is null.
     */
    private Image placeholderImage;
    /**
     * Its active flag is cleared when this figure leaves the tree.
     */
    private TranslucentImageFigure imageState;

    public PlaceholderImageFigure(TranslucentImageFigure imageFigure) {
        imageState = imageFigure;
    }

    @Override
    protected void paintFigure(Graphics graphics) {
        // The placeholder uses ImageFigure's own painting, with no scaling or rendering hints.
        if (getImage() == placeholderImage) {
            super.paintFigure(graphics);
            return;
        }
        // SWT rejects drawing a disposed image, so painting is skipped instead.
        if (getImage().isDisposed()) {
            return;
        }
        try {
            graphics.setAntialias(SWT.ON);
        } catch (RuntimeException e) {
            // optional rendering hint, ignored if unsupported
        }
        try {
            graphics.setInterpolation(SWT.HIGH);
        } catch (RuntimeException e) {
            // optional rendering hint, ignored if unsupported
        }
        // The whole image is stretched into a box at the bounds origin, sized to the client area.
        // A 200x100 image in a 50x50 client area becomes 50x50, and the aspect ratio is not kept.
        Rectangle imageBounds = getImage().getBounds();
        Dimension clientAreaSize = getClientArea(org.eclipse.draw2d.geometry.Rectangle.SINGLETON).getSize();
        graphics.drawImage(getImage(), 0x0, 0x0, imageBounds.width, imageBounds.height, getBounds().x, getBounds().y, clientAreaSize.width, clientAreaSize.height);
    }

    @Override
    public void setImage(Image img) {
        String[] stringTable = ShapeFigure.getStringTable();
        if (img == null) {
            // With no image, a centred prompt border and the registry image stand in.
            TextBorder border = new TextBorder(EditorMessages.ImageContainer_defaultTitleText_doubleClickToChange);
            border.setTextAlignment(PositionConstants.CENTER);
            setBorder(border);
            img = Activator.getDefault().getImageRegistry().get(imageRegistryKey);
            placeholderImage = img;
            // Without a string table, the prompt border and the marker are dropped, but the
            // registry image is still set below.
            if (stringTable == null) {
                setBorder(null);
                placeholderImage = null;
            }
        } else {
            setBorder(null);
            placeholderImage = null;
        }
        super.setImage(img);
    }

    @Override
    public void removeNotify() {
        // Clears the shared active flag before detaching, so it does not stay set once this figure
        // is gone.
        if (imageState.isActive()) {
            imageState.setActive(false);
        }
        super.removeNotify();
    }

}
