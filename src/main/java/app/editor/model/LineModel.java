/*
 * Free line model whose every setter fires a property change with the old and new value under its
 * own name. Points are stored as passed in, but the getters hand out copies, so a caller must set
 * a new point to move an end. Bend points are kept in order in a list changed by index.
 */
package app.editor.model;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.draw2d.geometry.Point;


/**
 * A free line on a page: start and end points, bend points between them and the decoration at its end.
 */
public class LineModel extends ArrowModel {
	public static final String PROP_START_POINT = "startPoint";
	public static final String PROP_END_POINT = "endPoint";
	public static final String PROP_BENDPOINTS = "bendpoints";
	public static final String PROP_END_TYPE = "endEndpointType";
	public static final String PROP_END_X_SIZE = "endXSize";
	public static final String PROP_END_Y_SIZE = "endYSize";

	/**
	 * Both ends start at (0, 0), and the end decoration starts at NO_ARROW with an 8 by 8 size.
	 */
	private Point startPoint = new Point(0, 0);

	private Point endPoint = new Point(0, 0);

	private final List<ModelBendpoint> bendpoints = new ArrayList<>();

	private ArrowType endEndpointType = ArrowType.NO_ARROW;

	private int endXSize = 8;

	private int endYSize = 8;

	/** The page that holds this line. */
	public ChildListModel getChildModel() {
		// Assumes the container is a ChildListModel; the cast fails for any other container.
		return (ChildListModel) getContainer();
	}

	public Point getStartPoint() {
		return startPoint.getCopy();
	}

	public void setStartPoint(Point point) {
		Point old = startPoint;
		startPoint = point;
		firePropertyChange(PROP_START_POINT, old, point);
	}

	public Point getEndPoint() {
		return endPoint.getCopy();
	}

	public void setEndPoint(Point point) {
		Point old = endPoint;
		endPoint = point;
		firePropertyChange(PROP_END_POINT, old, point);
	}

	public int getBendpointCount() {
		return bendpoints.size();
	}

	public ModelBendpoint getBendpoint(int index) {
		// Returns the stored bend point, not a copy; changing its x or y fires no event.
		return bendpoints.get(index);
	}

	public void insertBendpoint(int index, ModelBendpoint bendpoint) {
		bendpoints.add(index, bendpoint);
		// Insert reports (null, new), set reports (old, new) and remove reports (old, null), so
		// listeners can tell the three apart.
		firePropertyChange(PROP_BENDPOINTS, null, bendpoint);
	}

	public void setBendpoint(int index, ModelBendpoint bendpoint) {
		ModelBendpoint old = bendpoints.set(index, bendpoint);
		firePropertyChange(PROP_BENDPOINTS, old, bendpoint);
	}

	public void removeBendpoint(int index) {
		ModelBendpoint old = bendpoints.remove(index);
		firePropertyChange(PROP_BENDPOINTS, old, null);
	}

	public ArrowType getEndEndpointType() {
		return endEndpointType;
	}

	public void setEndEndpointType(ArrowType type) {
		ArrowType old = endEndpointType;
		endEndpointType = type;
		firePropertyChange(PROP_END_TYPE, old, type);
	}

	public int getEndXSize() {
		return endXSize;
	}

	public void setEndXSize(int size) {
		int old = endXSize;
		endXSize = size;
		firePropertyChange(PROP_END_X_SIZE, old, size);
	}

	public int getEndYSize() {
		return endYSize;
	}

	public void setEndYSize(int size) {
		int old = endYSize;
		endYSize = size;
		firePropertyChange(PROP_END_Y_SIZE, old, size);
	}
}
