/*
 * Page element located by an offset point; moving it means setting that offset.
 */
package app.editor.model;

import org.eclipse.draw2d.geometry.Point;

/**
 * A page element whose location is kept as an offset; a move sets it to the target offset.
 */
public interface OffsetElement {
	Point getLocation();

	void setLocation(Point offset);
}
