/*
 * A four-point diamond whose tip is at the line's end.
 */
package app.core.editor.connection;

import app.editor.connection.ArrowEnd;

/**
 * Diamond at the end of a free line.
 */
class DiamondDecoration extends PolygonEndDecoration {

	DiamondDecoration(final ConnectionFigure connection, final ArrowEnd end, final boolean translucent) {
		// Tip at the origin, with the far corner two units back along -x.
		super(connection, end, translucent, 0, 0, -1, 1, -2, 0, -1, -1);
	}
}
