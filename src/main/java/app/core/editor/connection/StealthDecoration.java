/*
 * A swept arrowhead: the tip at the end, with a notch pulled in at the back.
 */
package app.core.editor.connection;

import app.editor.connection.ArrowEnd;

/**
 * Swept arrow head at the end of a free line.
 */
class StealthDecoration extends PolygonEndDecoration {

	StealthDecoration(final ConnectionFigure connection, final ArrowEnd end, final boolean translucent) {
		// The third point (-1, 0) is the inner notch, lying between the two rear corners at x -2.
		super(connection, end, translucent, 0, 0, -2, 1, -1, 0, -2, -1);
	}
}
