/*
 * After one layout pass, resizes the owner's canvas to its computed size. The finally block
 * removes the listener even if resizing throws, so it fires only once.
 */
package app.editor.connection;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.LayoutListener;

class OneShotLayoutListener extends LayoutListener.Stub {
	final ChartDecorator owner;

	OneShotLayoutListener(final ChartDecorator owner){
		this.owner= owner;
	}

	@Override
	public void postLayout(final IFigure container) {
		try {ChartDecorator.canvasOf(this.owner).resize(this.owner.computeSize());}
		finally {ChartDecorator.layoutContextOf(this.owner).removeLayoutListener(this);}
	}

}
