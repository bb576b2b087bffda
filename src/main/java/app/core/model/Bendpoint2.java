package app.core.model;

import org.eclipse.draw2d.geometry.Dimension;

import app.editor.model.ModelBendpoint;

/**
 * A bend point of a free line that can be moved by an offset (e.g. when its line is pasted).
 */
public class Bendpoint2 extends ModelBendpoint {
	public Bendpoint2(int x, int y) {
		super(x, y);
	}

	public void translate(Dimension amount) {
		setX(getX() + amount.width);
		setY(getY() + amount.height);
	}
}
