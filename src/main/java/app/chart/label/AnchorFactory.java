/*
 * Picks the connection anchor for a target figure from the arrow spec's shape.
 */
package app.chart.label;

import app.model.ArrowSpec;
import org.eclipse.draw2d.ChopboxAnchor;
import org.eclipse.draw2d.ConnectionAnchor;
import org.eclipse.draw2d.IFigure;

class AnchorFactory {

	private AnchorFactory(){ }

	public static ConnectionAnchor createAnchor(ArrowSpec s, IFigure target){
		switch(s.getShape()){
		case CIRCLE :
		case SQUARE : return new EllipseAnchor2(target);
		case TRIANGLE : return new CornerAnchor(target);
		case DIAMOND :
		case X :
		// Diamond, X and unlisted shapes share this branch: a polyline target gets a point-list
		// anchor, and any other target gets a chopbox anchor.
		default : return target instanceof PolylineFigure ? new PointListAnchor((PolylineFigure)target) : new ChopboxAnchor(target);
		}
	}

}
