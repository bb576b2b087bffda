/*
 * A flow layout whose rows wrap at the client width, after maxRows figures, or, during layout,
 * when the zoomed row would be wider than the enclosing FreeformViewport. layout uses a fresh
 * LayoutWorkingData for each pass: it measures each child and appends it to the current row.
 * layoutRow then places and aligns a finished row and resets it. calculatePreferredSize repeats
 * the width and count checks, without the zoom test, to report a size. Both work in transposed
 * coordinates, so horizontal and vertical flows share one code path.
 */
package app.chart.label;

import java.util.Iterator;
import java.util.List;

import app.editor.connection.EditorPartHost;

import org.eclipse.draw2d.FlowLayout;
import org.eclipse.draw2d.FreeformViewport;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.DefaultEditDomain;
import org.eclipse.gef.editparts.ZoomManager;

public class ZoomFlowLayout extends FlowLayout {

    /**
     * Null unless the edit domain is a DefaultEditDomain whose editor part adapts to ZoomManager;
     * layout then uses zoom 1.0.
     */
    private ZoomManager zoomManager;
    /**
     * Compared with the number of figures in the current row, so a new row starts once a row holds
     * this many. MAX_VALUE removes the limit.
     */
    private int maxRows = Integer.MAX_VALUE;
    /**
     * Set only while layout runs. initVariables, initRow and layoutRow all read it, so they must
     * only be called from inside layout.
     */
    private LayoutWorkingData data;

    public ZoomFlowLayout(EditorPartHost host) {
        if (host.getViewer().getEditDomain() instanceof DefaultEditDomain) {
            zoomManager = (ZoomManager) ((DefaultEditDomain) host.getViewer().getEditDomain()).getEditorPart()
                    .getAdapter(ZoomManager.class);
        }
    }

    public void setMaxRows(int maxRows) {
        this.maxRows = maxRows;
        // Drops the cached preferred size so the next query uses the new limit.
        invalidate();
    }

    /**
     * Overridden to consider the maximum rows.
     */
    @Override
    protected Dimension calculatePreferredSize(IFigure container, int wHint, int hHint) {
        String[] stringTable = ShapeFigure.getStringTable();
        // Hints lose the container's insets and are clamped at 0. A hint of -1 stays -1, meaning
        // unconstrained.
        if (wHint > -0x1) {
            wHint = Math.max(0x0, wHint - container.getInsets().getWidth());
        }
        if (hHint > -0x1) {
            hHint = Math.max(0x0, hHint - container.getInsets().getHeight());
        }
        // lineSize contains size of a line under sizing operation
        int lineSize;
        // lineSize is the space along the flow direction. The cross-axis hint is set to -1 so
        // children report their natural extent there.
        if (isHorizontal()) {
            lineSize = wHint;
            hHint = -0x1;
            if (stringTable == null) {
                lineSize = hHint;
                wHint = -0x1;
            }
        } else {
            lineSize = hHint;
            wHint = -0x1;
        }
        // With no usable hint, a line never wraps by size, only by maxRows.
        if (lineSize < 0) {
            lineSize = Integer.MAX_VALUE;
        }
        Dimension prefSize = new Dimension();
        List children = container.getChildren();
        // firstPass acts as a step flag. True means check whether any child remains; false means
        // measure children.get(currentFigure).
        boolean firstPass = stringTable != null;
        int currentFigure = 0x0;
        int width = 0x0, height = 0x0;
        int rowCount = 0x0;
        do {
            Object next;
            if (firstPass) {
                if (currentFigure < children.size()) {
                    firstPass = false;
                    continue;
                }
                // Every child is consumed. This adds the last row's height, keeps the widest row,
                // transposes back, adds the insets, and takes at least the border's preferred
                // size.
                prefSize.height += height;
                prefSize.width = Math.max(prefSize.width, width);
                prefSize = transposer.t(prefSize);
                prefSize.width += container.getInsets().getWidth();
                prefSize.height += container.getInsets().getHeight();
                prefSize.union(getBorderPreferredSize(container));
                if (stringTable != null) {
                    break;
                }
                next = prefSize;
            } else {
                next = children.get(currentFigure);
            }
            IFigure child = (IFigure) next;
            // Transposed so that width always runs along the flow.
            Dimension childSize = transposer.t(getChildSize(child, wHint, hHint));
            if (currentFigure == 0x0) {// This is the first figure.
                // Initialize the variables, dont compare.
                width = childSize.width;
                height = childSize.height;
                if (stringTable != null) {
                    currentFigure++;
                    rowCount++; // At least one figure introduced in current row.
                    firstPass = true;
                    continue;
                }
            }
            // Example with lineSize 100, minor spacing 5 and children 40 wide. The first child
            // sets width to 40. The second fits (40+40+5=85) and width becomes 85. The third gives
            // 85+40+5=130 > 100, so the row height plus major spacing is added and width restarts
            // at 40.
            if (width + childSize.width + getMinorSpacing() > lineSize || rowCount >= maxRows) {
                rowCount = 0x0;
                prefSize.height += height + getMajorSpacing();
                prefSize.width = Math.max(prefSize.width, width);
                width = childSize.width;
                height = childSize.height;
                if (stringTable != null) {
                    currentFigure++;
                    rowCount++; // At least one figure introduced in current row.
                    firstPass = true;
                    continue;
                }
            }
            // Spacing is counted only between figures of a row; the check above adds it for the
            // candidate.
            width += childSize.width + getMinorSpacing();
            height = Math.max(height, childSize.height);
            currentFigure++;
            rowCount++; // At least one figure introduced in current row.
            firstPass = true;
        } while (true);
        return prefSize;
    }

    /**
     * Checks the figure itself, then its ancestors, and returns the nearest FreeformViewport. If
     * there is none, f becomes null and getParent throws a NullPointerException.
     */
    private FreeformViewport findViewport(final IFigure figure) {
        String[] stringTable = ShapeFigure.getStringTable();
        IFigure f = figure;
        boolean checkType = stringTable != null;
        while (true) {
            if (checkType && FreeformViewport.class.isInstance(f)) {
                if (stringTable != null) {
                    return (FreeformViewport) f;
                }
            } else {
                f = f.getParent();
            }
            checkType = true;
        }
    }

    @Override
    public void layout(IFigure figure) {
        String[] stringTable = ShapeFigure.getStringTable();
        // Without a ZoomManager, rows are measured unscaled.
        double zoom = zoomManager == null ? 1.0d : zoomManager.getZoom();
        data = new LayoutWorkingData(this);
        Rectangle clientArea = figure.getClientArea();
        // The viewport's width bounds the zoomed width of a row.
        Rectangle viewRect = findViewport(figure).getBounds();
        data.area = transposer.t(clientArea);
        Iterator iter = figure.getChildren().iterator();
        // -1 leaves a child unconstrained. In a horizontal flow children get the client width as
        // their width hint.
        int wHint = -1, hHint = -1;
        if (isHorizontal()) {
            wHint = figure.getClientArea().width;
            if (stringTable == null) {
                hHint = figure.getClientArea().height;
            }
        } else {
            hHint = figure.getClientArea().height;
        }
        // The row arrays are sized to the child count, the most that one row can hold.
        initVariables(figure);
        initRow();
        // Same step flag as in calculatePreferredSize. Once the iterator is exhausted, the last,
        // partly filled row is placed if it holds any figure.
        boolean firstPass = stringTable != null;
        IFigure child;
        do {
            Object next;
            if (firstPass) {
                if (iter.hasNext()) {
                    firstPass = false;
                    continue;
                }
                if (stringTable != null) {
                    if (data.rowCount != 0) {
                        layoutRow(figure);
                    }
                    break;
                }
                next = data;
            } else {
                next = iter.next();
            }
            child = (IFigure) next;
            Dimension d = getChildSize(child, wHint, hHint);
            d = transposer.t(d);
            Rectangle childBounds = new Rectangle(0x0, 0x0, d.width, d.height);
            // Example at zoom 2.0 with rowWidth 150, a 60-wide child and a 400-wide viewport:
            // (150+60)*2 = 420 > 400. The current row is placed first even if 210 fits maxWidth.
            // rowWidth already includes the spacing after the previous figure.
            if (data.rowWidth + d.width > data.maxWidth || data.rowCount >= maxRows || ((data.rowWidth + d.width) * zoom > viewRect.width)) {
                layoutRow(figure);
            }
            // Positions are in transposed row space starting at 0; layoutRow adds the alignment
            // offsets later.
            childBounds.x = data.rowX;
            childBounds.y = data.rowY;
            data.rowX += childBounds.width + getMinorSpacing();
            data.rowWidth += childBounds.width + getMinorSpacing();
            data.rowHeight = Math.max(data.rowHeight, childBounds.height);
            data.row[data.rowCount] = child;
            // rowCount is both the next free slot and the figure count compared against maxRows.
            data.bounds[data.rowCount++] = childBounds;
            firstPass = true;
        } while (true);
        // Released so that no pass state outlives the layout.
        data = null;
    }

    private void initVariables(IFigure parent) {
        data.row = new IFigure[parent.getChildren().size()];
        data.bounds = new Rectangle[data.row.length];
        // maxWidth is the transposed client width, so it is the height in vertical flows.
        data.maxWidth = data.area.width;
    }

    private void initRow() {
        data.rowX = 0;
        data.rowHeight = 0;
        data.rowWidth = 0;
        data.rowCount = 0;
    }

    /**
     * Places the figures of the current row, aligned as the layout says, and starts a new row.
     */
    @Override
    protected void layoutRow(IFigure parent) {
        // Adding back the trailing spacing in rowWidth gives the free space. Example: area 300
        // with two 100-wide figures and spacing 10 gives rowWidth 220, so the free space is 90.
        // Left or top alignment uses 0, centre alignment 45, and any other alignment 90.
        int majorAdjustment = data.area.width - data.rowWidth + getMinorSpacing();
        switch (majorAlignment) {
        case ALIGN_LEFTTOP:
            majorAdjustment = 0;
            break;
        case ALIGN_CENTER:
            majorAdjustment /= 2;
            break;
        default:
            break;
        }
        for (int j = 0; j < data.rowCount; j++) {
            // With fill set, every figure takes the row's height; otherwise it is shifted within
            // the row by the minor alignment.
            if (fill) {
                data.bounds[j].height = data.rowHeight;
            } else {
                int minorAdjustment = data.rowHeight - data.bounds[j].height;
                switch (minorAlignment) {
                case ALIGN_LEFTTOP:
                    minorAdjustment = 0;
                    break;
                case ALIGN_CENTER:
                    minorAdjustment /= 2;
                    break;
                default:
                    break;
                }
                data.bounds[j].y += minorAdjustment;
            }
            data.bounds[j].x += majorAdjustment;
            // Transposed back to real coordinates before the child's bounds are set.
            setBoundsOfChild(parent, data.row[j], transposer.t(data.bounds[j]));
        }
        // The next row starts below this one, separated by the major spacing.
        data.rowY += getMajorSpacing() + data.rowHeight;
        initRow();
    }

}
