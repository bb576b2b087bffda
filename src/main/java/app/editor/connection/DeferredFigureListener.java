package app.editor.connection;

import app.chart.label.DiagramFigure;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.LayoutListener;

class DeferredFigureListener extends LayoutListener.Stub {

	final HostEditPart owner;
	private final IFigure figure;
	private final boolean conditional;
	private final DiagramFigure target;
	private final IFigure listenedFigure;

	DeferredFigureListener(final HostEditPart owner, final IFigure figure, final boolean conditional, final DiagramFigure target, final IFigure listenedFigure){
		this.owner= owner;
		this.figure= figure;
		this.conditional= conditional;
		this.target= target;
		this.listenedFigure= listenedFigure;
	}

	@Override
	public void postLayout(final IFigure container) {
		// Unregisters first so that this runs only once.
		this.figure.removeLayoutListener(this);
		// conditional true adds the target and false removes it; the layout refresh follows either
		// way.
		if (this.conditional)
			HostEditPart.partOf(this.owner).addFigure(this.target);
		else HostEditPart.partOf(this.owner).removeFigure(this.target);
		HostEditPart.refreshLayout(this.owner);
		// Adds a new figure listener on each run that reapplies the same conditional; it is never
		// removed here.
		this.listenedFigure.addFigureListener(n -> HostEditPart.applyConditional(this.owner, this.conditional));
	}

}
