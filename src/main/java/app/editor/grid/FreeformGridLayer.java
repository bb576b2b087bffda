/*
 * Paints the diagram background with the RGB of the first item in the first root child's
 * ColorGroup model, then draws grid lines over it when the grid is switched on. The fill color is
 * fetched from ColorCache, kept in a field, swapped when the model color changes and released when
 * the figure is removed. The editor part's Rectangle[] and Path adapters choose between filling
 * and gridding only those rectangles and working over the whole freeform extent, which
 * getGridBounds computes in a shared scratch rectangle. isVisible always answers true so the
 * background keeps painting; setVisible only toggles the grid.
 */
package app.editor.grid;

import app.editor.graphics.ColorCache;
import app.chart.util.ColorUtils;
import app.editor.model.ChildListModel;
import app.editor.model.ColorGroup;

import java.util.List;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.FreeformLayeredPane;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.GraphicalViewer;
import org.eclipse.gef.editparts.GridLayer;
import org.eclipse.gef.editparts.LayerManager;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Path;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.ui.IEditorSite;

/**
 * GridLayer that fills the diagram background with the color of the first
 * model entry and draws the grid either inside the rectangles supplied by the
 * editor part or over the freeform extent of the layer.
 */
final class FreeformGridLayer extends GridLayer {

    /**
     * Takes the place of figure visibility: the layer stays visible so its background is painted,
     * and this flag only decides whether paintGrid runs.
     */
    private boolean gridShown = false;
    private final GraphicalViewer viewer;
    /**
     * Reused on every getGridBounds call, so each returned rectangle is overwritten by the next
     * call and must be used at once.
     */
    private Rectangle scratchBounds = new Rectangle();
    /**
     * Null until the first paint; otherwise a ColorCache color that this layer must release.
     */
    private Color fillColor;
    private IEditorSite editorSite;
    /**
     * Key of the layer whose freeform extent bounds the fill and the grid; assigned once by the
     * static initializer.
     */
    private static final String layerId;

    public FreeformGridLayer(GraphicalViewer viewer, IEditorSite editorSite) {
        super();

        this.viewer = viewer;
        this.editorSite = editorSite;
    }

    /**
     * @see IFigure#isVisible()
     */
    public boolean isVisible() {
        // Always 'visible'.
        return true;
    }

    /**
     * @see IFigure#setVisible(boolean)
     */
    public void setVisible(boolean v) {
        // An unchanged state returns early, avoiding a needless erase, repaint and revalidate.
        if (v == gridShown)
            {
                return;
            }
        boolean wasShown = gridShown;
        gridShown = v;
        // A grid that was shown is erased, a grid now shown is repainted, and the layer is
        // revalidated either way.
        if (wasShown)
            {
                erase();
            }
        if (gridShown)
            {
                repaint();
            }
        revalidate();
    }

    /**
     * @see Figure#removeNotify()
     */
    public void removeNotify() {
        super.removeNotify();
        // Hands the cached color back; nulling it makes a later paint fetch a fresh one.
        ColorCache.releaseColor(fillColor);
        fillColor = null;
    }

    /**
     * Returns the freeform extent of the layer, shifted so that it starts at
     * non-negative coordinates and shrunk by one pixel in each dimension.
     * 
     * @return Untranslated figure extents for grid painting.
     */
    private Rectangle getGridBounds() {
        // Resetting first means a missing viewer or layer yields an empty rectangle at the origin.
        scratchBounds.setLocation(0, 0);
        scratchBounds.setSize(0, 0);
        Rectangle r = scratchBounds;
        if (viewer != null)
            {
                FreeformLayeredPane freeformLayeredPane = (FreeformLayeredPane) ((LayerManager) viewer
                        .getRootEditPart()).getLayer(layerId);
                if (freeformLayeredPane == null)
                    return r;
                r.setBounds(freeformLayeredPane.getFreeformExtent());
                // Example: an extent at (-20, 5) sized 300x200 becomes (0, 5) sized 299x199.
                int dx = r.x < 0 ? Math.abs(r.x) : 0;
                int dy = r.y < 0 ? Math.abs(r.y) : 0;
                r.translate(dx, dy);
                --r.width;
                --r.height;
            }
        return r;
    }

    /**
     * @see Figure#paintFigure(Graphics)
     */
    protected void paintFigure(Graphics g) {
        Color savedBackgroundColor = g.getBackgroundColor();
        String[] stringTable = FretboardDiagramEditor.getFlowGuard();

        @SuppressWarnings("unchecked")
		List<EditPart> children = viewer.getRootEditPart().getChildren();
    	String[] stringTable1 = stringTable;

        // With no root children nothing is painted, not even the background.
        if (children.isEmpty()) {
			return;
		}

		// Expects the first child's model to be a ColorGroup whose first item is a ChildListModel.
		List<?> entries = ((ColorGroup) children.get(0).getModel()).getItems();
		RGB color = ((ChildListModel) entries.get(0)).getRgb();

		// A freshly created color is only checked again when there is no string table.
		boolean compareColor = fillColor != null || stringTable1 == null;
		if (fillColor == null) {
			fillColor = ColorCache.getColor(color);
		}
		// The old color is released before the new one is fetched, so each cached color taken is
		// also returned.
		if (compareColor && fillColor.getRGB().equals(color) == false) {
			ColorCache.releaseColor(fillColor);
			fillColor = ColorCache.getColor(color);
		}

		g.setBackgroundColor(fillColor);

		// The adapted rectangles are filled only when the part also adapts to Path; the full grid
		// bounds are filled when there is no Path or getFlowGuard returned null.
		if (editorSite.getPart() != null) {
			Path path = (Path) editorSite.getPart().getAdapter(Path.class);
			if (path != null) {
				for (Rectangle r : (Rectangle[]) editorSite.getPart().getAdapter(Rectangle[].class))
					g.fillRectangle(r);
			}
			if (path == null || stringTable1 == null) {
				g.fillRectangle(getGridBounds());
				if (stringTable1 == null) {
					g.fillRectangle(getGridBounds());
				}
			}
		} else {
			g.fillRectangle(getGridBounds());
		}

		g.setBackgroundColor(savedBackgroundColor);
		// Grid lines contrast with the fill: a brightness of 80 gives white, 200 gives black.
		g.setForegroundColor((ColorUtils.getBrightness(fillColor) < 130) ? ColorConstants.white : ColorConstants.black);

        if (gridShown)
            {
                paintGrid(g);
            }
    }

    /**
     * @see GridLayer#paintGrid(Graphics)
     */
    protected void paintGrid(Graphics g) {
    	String[] stringTable = FretboardDiagramEditor.getFlowGuard();
        Object object = editorSite.getPart() != null ? editorSite.getPart().getAdapter(Rectangle[].class) : null;
       
        if (object != null) {
            Rectangle[] clip = (Rectangle[])object;
        	Path path = (Path) editorSite.getPart().getAdapter(Path.class);
        	float[] box = new float[4];
        	path.getBounds(box);
        	// The float box holds x, y, width and height, truncated to ints for the clip.
        	g.clipRect(new Rectangle((int) box[0], (int) box[1], (int) box[2], (int) box[3]));
        	
        	// With a non-null array the grid is drawn only inside each rectangle, and the default
        	// grid is skipped.
        	if (stringTable != null) {
        		for (Rectangle rectangle : clip) {
					GridEditorSupport.drawGrid(g, origin, gridX, gridY, rectangle);
				}
        		return;
        	}

        	// Without a string table the first rectangle is always drawn and the
        	// default grid is painted afterwards as well.
        	int i = 0;
        	do {
        		GridEditorSupport.drawGrid(g, origin, gridX, gridY, clip[i]);
        		i++;
        	} while (i < clip.length);
        }
        // The default grid is clipped to the layer's extent before GridLayer paints it.
        g.clipRect(getGridBounds());
        super.paintGrid(g);
    }

    // Decodes the layer key at class load.
    static {
    	char[] cArray = "".toCharArray();
        int index = 0;
        while (index < cArray.length) {
        	int key;
            // Each character is XORed with 29 ^ key, where the key cycles through seven values by
            // index modulo 7; the result is interned.
            switch (index % 7) {
            case 0:
            	key = 35;
                break;
            case 1:
            	key = 76;
                break;
            case 2:
            	key = 33;
                break;
            case 3:
            	key = 63;
                break;
            case 4:
            	key = 84;
                break;
            case 5:
            	key = 38;
                break;
            default:
                key = 74;
                break;
            }
            cArray[index] = (char) (cArray[index] ^ (29 ^ key));
            index++;
        }
        layerId = new String(cArray).intern();
    }
}
