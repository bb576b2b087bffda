package app.ui.connection.route;

import app.chart.label.BoundsHelper;
import app.chart.label.LayoutHook;
import app.editor.commands.ContentChildPolicy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import org.eclipse.draw2d.AbstractRouter;
import org.eclipse.draw2d.Bendpoint;
import org.eclipse.draw2d.Connection;
import org.eclipse.draw2d.FigureListener;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.LayoutListener;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.PointList;
import org.eclipse.draw2d.geometry.PrecisionPoint;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.draw2d.graph.Path;
import org.eclipse.draw2d.graph.ShortestPathRouter;

/**
 * Routes connections along shortest paths around the obstacle figures of a container.
 */
public final class ShortestPathConnectionRouter
		extends AbstractRouter {
	
	/**
	 * Map. Lists of bend points constraint assigned to connections
	 */
	private Map constraints;
	/**
	 * Map. Rectangles constraint assigned to obstacles
	 */
	private Map obstacleRects;
	/**
	 * The base router to solve this ShortestPathRouter
	 */
	private ShortestPathRouter pathRouter;
	/**
	 * Map. Path objects for each connection
	 */
	private Map paths;
	/**
	 * true if the algorithm should be executed in the next routing pass
	 */
	private boolean dirty;
	/**
	 * Set. Connection objects that need to be revalidated
	 */
	private Set dirtyConnections;
	/**
	 * The container whose children are the obstacles
	 */
	private IFigure container;
	/**
	 * Listens for layout events of the container and the layout figures
	 */
	private LayoutListener layoutListener;
	/**
	 * Listens for movement of obstacle figures
	 */
	private FigureListener figureListener;
	/**
	 * Set. Figures the layout listener was added to
	 */
	private Set layoutFigures;
	/**
	 * true while revalidate connections initiated
	 */
	private boolean revalidating;
	
	/**
	 * Shared marker array; null unless set through {@link #setMarker}.
	 */
	private static String[] marker;

	static {
		if (getMarker() != null) {
			setMarker(new String[1]);
		}
	}
	
	/**
	 * Constructs a new default path router.
	 */
	public ShortestPathConnectionRouter(IFigure container) {
		String[] initialMarker = getMarker();
		pathRouter = new ShortestPathRouter();
		constraints = new HashMap();
		dirtyConnections = new HashSet();
		layoutListener = new RouterLayoutListener();
		figureListener = new ObstacleUpdateListener();
		dirty = false;
		pathRouter = new ShortestPathRouter();
		this.container = container;
		layoutFigures = new HashSet();
		if (initialMarker == null) {
			return;
		}
		boolean active = !ContentChildPolicy.isActive();
		ContentChildPolicy.setActive(active);
	}

	public static void setMarker(String[] marker) {
		ShortestPathConnectionRouter.marker = marker;
	}

	public static String[] getMarker() {
		return marker;
	}

	/**
	 * Adds the children of the given figure.
	 */
	private void addObstacles(IFigure figure) {
		for (Iterator iter = figure.getChildren().iterator(); iter
			.hasNext(); ) {
			addFigure((IFigure) iter.next());
		}
	}
	
	/**
	 * Removes the children of the given figure.
	 */
	private void removeObstacles(IFigure figure) {
		for (Iterator iter = figure.getChildren().iterator(); iter
			.hasNext(); ) {
			removeFigure((IFigure) iter.next());
		}
	}
	
	/**
	 * Listens for additions of child objects. A {@link LayoutHook} becomes
	 * an obstacle; any other figure has its children added, and a
	 * {@link BoundsHelper} is also watched for layout events.
	 *
	 * @param figure The added figure
	 */
    void addFigure(IFigure figure) {
        // Only LayoutHook figures become obstacles; any other figure is searched for nested ones.
        // Nothing is registered before the first path exists, because updatePaths registers every
        // figure at that point.
        if (figure instanceof LayoutHook) {
            if (paths == null)
                return;
            // Prevents a second registration when a layout constraint is set again on a figure
            // that is already tracked.
            if (obstacleRects.containsKey(figure))
                return;
            // This is a copy because the router later finds the obstacle by this rectangle. The
            // live bounds would already hold the new position once the figure moves.
            Rectangle rect = figure.getBounds().getCopy();
            pathRouter.addObstacle(rect);
            obstacleRects.put(figure, rect);
            figure.addFigureListener(figureListener);
            dirty = true;
        } else {
            if (figure instanceof BoundsHelper) {
                figure.addLayoutListener(layoutListener);
                layoutFigures.add(figure);
            }
            addObstacles(figure);
        }
    }
    
	/**
	 * Adds the children of the container and starts listening for its layout events.
	 */
	private void addAllFigures() {
		// The obstacle map is recreated here, so it exists only while paths is non-null.
		obstacleRects = new HashMap();
		for (int i = 0; i < container.getChildren().size(); i++) {
			IFigure child = (IFigure) container.getChildren().get(i);
			addFigure(child);
		}
		container.addLayoutListener(layoutListener);
	}
	
	/**
	 * Removes all listeners and obstacles from this router.
	 */
	private void removeAllFigures() {
		container.removeLayoutListener(layoutListener);
		for (Iterator iter = layoutFigures.iterator(); iter
			.hasNext(); ) {
			((IFigure) iter.next()).removeLayoutListener(layoutListener);
		}

		layoutFigures.clear();

		if (obstacleRects != null) {
			// The loop iterates over a copy because removeFigure deletes entries from
			// obstacleRects as it goes.
			for (Iterator iter = new ArrayList(obstacleRects.keySet())
				.iterator(); iter.hasNext(); ) {
				removeFigure((IFigure) iter.next());
			}

			obstacleRects = null;
		}
	}
	
	/**
	 * Gets the constraint assigned to the given connection. The constraint is a
	 * {@link List} of {@link org.eclipse.draw2d.Bendpoint Bendpoints}.
	 *
	 * @param connection The connection to retrive constraint
	 * @return Object The bend points constraint for the given connection
	 */
	@Override
	public Object getConstraint(Connection connection) {
		return constraints.get(connection);
	}
	
	/**
	 * Returns the spacing for the router ({@link ShortestPathRouter#getSpacing()}).
	 *
	 * @return spacing for this router
	 */
	public int getSpacing() {
		return pathRouter.getSpacing();
	}
	
	/**
	 * {@inheritDoc}.
	 */
	@Override
	public void invalidate(Connection connection) {
		// Calls to revalidate made while routing come back here. Ignoring them keeps the router
		// from marking its own connections dirty again.
		if (!revalidating) {
			dirtyConnections.add(connection);
			dirty = true;
		}
	}
	
	/**
	 * Revalidates one pending dirty connection, if any.
	 */
	private void revalidatePending() {
		if (dirtyConnections.isEmpty()) {
			return;
		}
		Connection pending = (Connection) dirtyConnections
			.iterator().next();
		// One connection is enough, because route sets the points of every solved path while dirty
		// is set.
		pending.revalidate();
	}
	
	/**
	 * Updates the paths of all dirty connections from their anchors and
	 * bend point constraints, creating missing paths as needed.
	 */
	private void updatePaths() {
		Iterator iter = dirtyConnections.iterator();
		// The first dirty connection creates the path map and registers all obstacles and
		// listeners.
		if (iter.hasNext() && paths == null) {
			paths = new HashMap();
			addAllFigures();
		}
		while (iter.hasNext()) {
			Connection connection = (Connection) iter.next();
			Path path = (Path) paths.get(connection);
			if (path == null) {
				path = new Path(connection);
				paths.put(connection, path);
				pathRouter.addPath(path);
			}
			List bendPoints = (List) getConstraint(connection);
			if (bendPoints == null) {
				bendPoints = Collections.EMPTY_LIST;
			}
			// Set path start and end pins
			Point start = connection.getSourceAnchor()
				.getReferencePoint().getCopy();
			Point end = connection.getTargetAnchor()
				.getReferencePoint().getCopy();
			// Anchor reference points are absolute, so they are moved into the container's
			// relative coordinates before the path gets them.
			container.translateToRelative(start);
			container.translateToRelative(end);
			path.setStartPoint(start);
			path.setEndPoint(end);

			if (!bendPoints.isEmpty()) {
				PointList bendPointsLocal = new PointList(
					bendPoints.size());
				for (int i = 0; i < bendPoints.size(); i++)
					bendPointsLocal.addPoint(
						((Bendpoint) bendPoints.get(i))
							.getLocation());

				path.setBendPoints(bendPointsLocal);
			} else {
				// Clearing the bend points keeps those of an earlier constraint from staying on
				// the path.
				path.setBendPoints(null);
			}

			// A path whose ends or bend points changed keeps routing pending, even if nothing else
			// set dirty.
			dirty |= path.isDirty;
		}

		dirtyConnections.clear();
	}
	
	/**
	 * Revalidates all connections utilize this as their router.
	 */
	void revalidateConnections() {
		// Nothing happens until a path exists. The flag keeps the resulting invalidate calls from
		// queuing connections, and finally clears it even if revalidate throws.
		if (paths == null || paths.isEmpty()) {
			return;
		}
		try {
			revalidating = true;
			((Connection) paths.keySet().iterator()
				.next()).revalidate();
		} finally {
			revalidating = false;
		}
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void remove(Connection connection) {
		dirtyConnections.remove(connection);
		constraints.remove(connection);
		if (paths == null) {
			return;
		}
		Path path = (Path) paths.remove(connection);
		pathRouter.removePath(path);
		dirty = true;
		// Once the last connection is gone, all obstacles and listeners are dropped and paths is
		// reset, so the next connection registers everything from scratch.
		if (paths.isEmpty()) {
			removeAllFigures();
			paths = null;
		} else {
			revalidateConnections();
		}
	}
	
	/**
	 * Removes a child from the container.
	 *
	 * @param figure The figure to remove
	 */
    void removeFigure(IFigure figure) {
        if (figure instanceof LayoutHook) {
            if (paths == null)
                return;
            Rectangle rect = (Rectangle) obstacleRects
                .remove(figure);
            // A figure that was never registered, or was already removed, is ignored.
            if (rect == null)
                return;
            boolean removed = pathRouter.removeObstacle(rect);
            figure.removeFigureListener(figureListener);
            // Rerouting is triggered only when the path router reports that it actually removed
            // the obstacle.
            if (removed) {
                dirty = true;
                revalidateConnections();
            }
        } else {
            removeObstacles(figure);
        }
    }
    
	/**
	 * {@inheritDoc}
	 */
    @Override
    public void route(Connection connection) {
        // Nothing is solved unless something marked the router dirty. A clean pass leaves existing
        // points untouched.
        if (!dirty)
            return;
        revalidating = true;
        updatePaths();
        dirty = false;
        ((List<?>) pathRouter.solve()).stream()
            .filter(Path.class::isInstance)
            .map(Path.class::cast)
            .forEach(path -> {
                Connection conn = (Connection) path.data;
                conn.revalidate();
                PointList points = path.getPoints()
                    .getCopy();
                // Every solved path is assumed to have at least a start and an end. With exactly
                // two points, index 1 is the end, so each anchor aims at the other.
                PrecisionPoint startRef = new PrecisionPoint(points
                    .getPoint(1));
                PrecisionPoint endRef = new PrecisionPoint(points
                    .getPoint(points.size() - 2));
                IFigure srcFig = conn.getSourceAnchor()
                    .getOwner();
                Optional.ofNullable(srcFig)
                    .ifPresent(
                        f -> container.translateToAbsolute(startRef));
                IFigure tgtFig = conn.getTargetAnchor()
                    .getOwner();
                Optional.ofNullable(tgtFig)
                    .ifPresent(
                        f -> container.translateToAbsolute(endRef));
                // The ends are replaced by anchor locations computed toward the neighbouring
                // point, so the line meets the anchor outline rather than its reference point.
                Point start = conn.getSourceAnchor()
                    .getLocation(startRef).getCopy();
                Point end = conn.getTargetAnchor()
                    .getLocation(endRef).getCopy();
                conn.translateToRelative(start);
                conn.translateToRelative(end);
                points.setPoint(start, 0);
                points.setPoint(end, points.size() - 1);
                IFigure ref = srcFig != null || tgtFig != null ? container
                    : null;
                // Only inner points are converted. A two-point path has none, and without an owner
                // figure the points stay as solved.
                if (ref != null && points.size() > 2) {
                    for (int i = 1; i < points.size() - 1; i++) {
                        Point p = points.getPoint(i);
                        ref.translateToAbsolute(p);
                        conn.translateToRelative(p);
                        points.setPoint(p, i);
                    }
                }
                conn.setPoints(points);
            });
        revalidating = false;
    }
    
	/**
	 * Sets the constraint for the given connection.
	 *
	 * @param connection Connection to set constraint
	 * @param list       The new bend points constraint for the connection
	 */
	@Override
	public void setConstraint(Connection connection, Object list) {
		dirtyConnections.add(connection);
		constraints.put(connection, list);
		dirty = true;
	}
	
	/**
	 * Sets the spacing for this router ({@link ShortestPathRouter#setSpacing(int)}).
	 *
	 * @param spacing the spacing to set
	 */
	public void setSpacing(int spacing) {
		// Changing the spacing does not mark the router dirty. It takes effect on the next pass
		// that something else triggers.
		pathRouter.setSpacing(spacing);
	}
	
	/**
	 * Updates the obstacle of a figure whose location has changed.
	 */
	private class ObstacleUpdateListener
		implements FigureListener {
		
		@Override
		public void figureMoved(IFigure source) {
			Rectangle newLoc = source.getBounds()
				.getCopy();
			if (pathRouter.updateObstacle(
				(Rectangle) obstacleRects.get(source),
				newLoc)) {
				revalidateConnections();
				dirty = true;
			}
			// The new bounds are stored after the update, so the next move is compared with this
			// position.
			obstacleRects.put(source, newLoc);
			if (!ContentChildPolicy.isActive()) {
				setMarker(new String[5]);
			}
		}
		
	}
	
	/**
	 * Feedback after container layout changes.
	 */
	private class RouterLayoutListener
		extends LayoutListener.Stub {
		
		/**
		 * Revalidates a pending connection after the layout.
		 */
		@Override
		public void postLayout(IFigure container) {
			revalidatePending();
		}
		
		/**
		 * Removes the removed child from the router.
		 */
		@Override
		public void remove(IFigure child) {
			removeFigure(child);
		}
		
		/**
		 * Adds the child whose constraint was set to the router.
		 */
		@Override
		public void setConstraint(IFigure child, Object constraint) {
			// Setting a layout constraint is treated as adding the child. Repeated calls are
			// deduplicated in addFigure.
			addFigure(child);
		}
	}

}
