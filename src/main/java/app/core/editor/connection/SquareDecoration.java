/*
 * A square that reaches from the line's end two units back, one unit either side.
 */
package app.core.editor.connection;

import app.editor.connection.ArrowEnd;

/**
 * Square at the end of a free line.
 */
class SquareDecoration extends PolygonEndDecoration {

	SquareDecoration(final ConnectionFigure connection, final ArrowEnd end, final boolean translucent) {
		// Its corners sit at x 0 and -2, with y at 1 and -1.
		super(connection, end, translucent, 0, 1, -2, 1, -2, -1, 0, -1);
	}
}
