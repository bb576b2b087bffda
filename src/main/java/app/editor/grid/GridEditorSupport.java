/*
 * Builds and holds the graphical viewer for a diagram editor, and supplies a grid-drawing helper.
 * initialize must run before getViewer. It calls createViewer, which wires a status-line reporter,
 * a white background, a root edit part, a key handler, a pinch-zoom listener, an edit part factory
 * and a text layout document into a new viewer. Subclasses can replace createViewer or
 * createEditPartFactory to change that wiring.
 */
package app.editor.grid;

import java.util.Optional;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.EditPartFactory;
import org.eclipse.gef.editparts.ScalableFreeformRootEditPart;
import org.eclipse.gef.editparts.ZoomManager;
import org.eclipse.gef.ui.parts.GraphicalViewerKeyHandler;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.GestureEvent;
import org.eclipse.swt.events.GestureListener;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IEditorSite;

import app.editor.connection.DiagramEditPartFactory;
import app.editor.directedit.StatusLineReporter;
import app.editor.parts.TextLayoutListener;

public class GridEditorSupport {
    private final TextLayoutListener zoomModel;
    private final IEditorSite editorSite;
    /**
     * Stays null until initialize runs, so getViewer returns null before then.
     */
    private ZoomableViewer viewer; 

    public GridEditorSupport(IEditorSite editorSite, TextLayoutListener zoomModel) {
        this.editorSite = editorSite;
        this.zoomModel = zoomModel;
    }

    public void initialize(Composite editorBody) {
        this.viewer = createViewer(editorBody);
    }

    protected ZoomableViewer createViewer(Composite panel) {
        StatusLineReporter statusFeedback = new StatusLineReporter(this.editorSite);
        String[] stringTable = FretboardDiagramEditor.getFlowGuard();
        GraphViewer viewer = new GraphViewer(statusFeedback);
        viewer.createControl(panel);
        viewer.getControl().setBackground(ColorConstants.white);
        LayerHost diagramHost = new LayerHost(this, viewer);
        viewer.setRootEditPart(diagramHost);
        viewer.setKeyHandler(new GraphicalViewerKeyHandler(viewer));
        viewer.getControl().addGestureListener(new GestureListener() {
            public void gesture(GestureEvent event) {
                // Only magnify gestures change the zoom. The root edit part is looked up when the
                // event arrives and is assumed to be a ScalableFreeformRootEditPart, otherwise the
                // cast throws ClassCastException.
                if (event.detail != SWT.GESTURE_MAGNIFY) {
                    return;
                }
                ((ScalableFreeformRootEditPart) viewer.getRootEditPart()).getZoomManager().setZoom(event.magnification);
            }
        });
        viewer.setEditPartFactory(this.createEditPartFactory());
        // The caller's zoom model becomes the document only when both it and the table from
        // getFlowGuard are non-null. In every other case execution falls through and a new
        // listener is built.
        TextLayoutListener ctx = null;
        if (this.zoomModel != null) {
            ctx = this.zoomModel;
            if (stringTable != null) {
                viewer.setDocument(ctx);
                return viewer;
            }
        }
        // The supplier reads the viewer's zoom manager each time it is called, so the document
        // sees the current zoom level rather than the level at creation.
        ctx = new TextLayoutListener(() -> (Double) Optional.of(viewer.getZoomManager()).map(ZoomManager::getZoom).orElse(1.0));
        viewer.setDocument(ctx);
        return viewer;
    }

    protected EditPartFactory createEditPartFactory() {
        return new DiagramEditPartFactory();
    }

    public ZoomableViewer getViewer() {
        return this.viewer;
    }

    /**
     * Draws grid lines spaced dx and dy apart across the client area, aligned to the given start point.
     */
    static void drawGrid(Graphics g, Point start, int dx, int dy, org.eclipse.draw2d.geometry.Rectangle clientArea) {
        // When dx is zero or negative, vertical lines are skipped entirely, which also keeps the
        // stepping loops from running forever. Note that start is modified in place, so the
        // caller's Point is changed.
        if (dx > 0) {
            // This moves start.x onto the leftmost grid position inside the area. For example,
            // with clientArea.x=10, width=50, dx=20 and start.x=55, start steps back to 15 and
            // lines are drawn at 15, 35 and 55. With start.x=-30 it steps forward to 10 and lines
            // are drawn at 10, 30 and 50.
            if (start.x >= clientArea.x) {
                while (start.x - dx >= clientArea.x) {
                    start.x -= dx;
                }
            } else {
                while (start.x < clientArea.x) {
                    start.x += dx;
                }
            }
            for (int x = start.x; x < clientArea.x + clientArea.width; x += dx) {
                g.drawLine(x, clientArea.y, x, clientArea.y + clientArea.height);
            }
        }
        if (dy > 0) {
            // The same alignment is applied vertically. start.y ends on the first multiple of dy,
            // counted from the original start.y, that lies at or below clientArea.y.
            if (start.y >= clientArea.y) {
                while (start.y - dy >= clientArea.y) {
                    start.y -= dy;
                }
            } else {
                while (start.y < clientArea.y) {
                    start.y += dy;
                }
            }
            for (int y = start.y; y < clientArea.y + clientArea.height; y += dy) {
                g.drawLine(clientArea.x, y, clientArea.x + clientArea.width, y);
            }
        }
    }

    /**
     * A static accessor that gives other classes in the package the editor site without exposing
     * it publicly.
     */
    static IEditorSite getEditorSite(GridEditorSupport support) {
        return support.editorSite;
    }
}
