/*
 * Builds connection anchors for capo figures: every capo type gets a chopbox anchor on the target
 * figure's box.
 */
package app.chart.label;

import app.editor.model.CapoType;
import org.eclipse.draw2d.ChopboxAnchor;
import org.eclipse.draw2d.ConnectionAnchor;
import org.eclipse.draw2d.IFigure;

class ModelAnchorFactory {

	private ModelAnchorFactory(){ }

	/** Capos anchor on their box. */
	public static ConnectionAnchor createAnchor(CapoType type, IFigure target){
		return new ChopboxAnchor(target);
	}

}
