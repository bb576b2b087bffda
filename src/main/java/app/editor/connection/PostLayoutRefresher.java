/*
 * One-shot layout listener. After the figure's next layout it unregisters itself, then has the
 * host part refresh the target figure and attach it, in that order.
 */
package app.editor.connection;

import app.chart.label.DiagramFigure;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.LayoutListener;

class PostLayoutRefresher extends LayoutListener.Stub {

	final HostEditPart owner;
	private final IFigure figure;
	private final DiagramFigure target;

	PostLayoutRefresher(final HostEditPart owner, final IFigure figure, final DiagramFigure target){
		this.owner= owner;
		this.figure= figure;
		this.target= target;
	}

	@Override
	public void postLayout(final IFigure container) {
		this.figure.removeLayoutListener(this);
		HostEditPart.partOf(this.owner).refreshFigure(target);
		HostEditPart.partOf(this.owner).attachFigure(this.target);
	}

}
