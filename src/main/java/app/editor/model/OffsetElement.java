package app.editor.model;

import org.eclipse.draw2d.geometry.Point;

/**
 * A page element whose location is kept as an offset, so a move sets the distance moved.
 */
public interface OffsetElement {
	Point getLocation();

	void setLocation(Point offset);
}
