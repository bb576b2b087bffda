/*
 * A three-point triangle with its tip at the line's end.
 */
package app.core.editor.connection;

import app.editor.connection.ArrowEnd;

/**
 * Filled triangle at the end of a free line.
 */
class TriangleDecoration extends PolygonEndDecoration {

	TriangleDecoration(final ConnectionFigure connection, final ArrowEnd end, final boolean translucent) {
		// The tip is at the origin, and the base is one unit back, spanning y from 1 to -1.
		super(connection, end, translucent, 0, 0, -1, 1, -1, -1);
	}
}
