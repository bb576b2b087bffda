/*
 * A caret search passed among the text parts. Its type names the kind of move, and public flags
 * carry its direction, scope and progress. It keeps a start location as a text position and,
 * separately, a point for searches by location.
 */
package app.core.editor.selection.caret;

import app.editor.connection.TextEditPart;
import app.editor.selection.PositionRequest;

import org.eclipse.draw2d.geometry.Point;
import org.eclipse.gef.Request;

/**
 * A search for a caret location, handed among the text parts.
 */
public class CaretRequest extends Request {

	/** The first or last location on a line. */
	public static final String LINE_BOUNDARY = "line boundary";

	/**
	 * Shares its string with LINE_BOUNDARY, so requests built with either type compare equal;
	 * WORD, POINT and AT_LOCATION are aliases in the same way.
	 */
	public static final String BOUNDARY = LINE_BOUNDARY;

	/** The next or previous visible location. */
	public static final String COLUMN = "column";

	/** The location nearest to a point on the next or previous row. */
	public static final String ROW = "row";

	/** The next or previous word boundary. */
	public static final String WORD_BOUNDARY = "word boundary";

	public static final String WORD = WORD_BOUNDARY;

	/** The location under a point. */
	public static final String LOCATION = "location";

	public static final String POINT = LOCATION;

	public static final String AT_LOCATION = LOCATION;

	/** The line above or below, within an inline part. */
	public static final String LINE_UP = "line up";

	public static final String LINE_DOWN = "line down";

	/**
	 * True for a search towards later text, false for a search towards earlier text.
	 */
	public boolean forward;

	/**
	 * Whether the search may descend into nested parts; also set through setRecursive.
	 */
	public boolean recursive;

	/** Search into a part from its start (forward) or end. */
	public boolean into;

	/** The search starts at the first location of the part. */
	public boolean fromStart;

	/**
	 * Set once a part has answered the search.
	 */
	public boolean handled;

	/** Set when the search has left a block. */
	public boolean leftBlock;

	/** The location the search starts from. */
	public PositionRequest location;

	/**
	 * Kept apart from location: setLocation(Point) stores it, and getLocation returns only this
	 * point.
	 */
	private Point point;

	public CaretRequest() {
	}

	public void setLocation(TextEditPart part, int offset) {
		// Replaces the start location with one that refers to the part and offset; the point is
		// left unchanged.
		location = new PositionRequest(part, offset);
	}

	public void setLocation(Point point) {
		this.point = point;
	}

	public Point getLocation() {
		return point;
	}

	public void setRecursive(boolean recursive) {
		this.recursive = recursive;
	}
}
