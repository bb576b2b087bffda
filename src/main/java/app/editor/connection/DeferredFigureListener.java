/*
 * One-shot layout listener that, after a figure's next layout, adds or removes a target figure
 * through the host part depending on a flag, then refreshes the layout. It also registers a figure
 * listener on another figure that reapplies the same flag whenever that figure changes, replacing
 * the listener an earlier run put there.
 */
package app.editor.connection;

import app.chart.label.DiagramFigure;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

import org.eclipse.draw2d.FigureListener;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.LayoutListener;

class DeferredFigureListener extends LayoutListener.Stub {

	/**
	 * Keyed weakly by figure, so an entry goes away once its figure is unreachable; while
	 * registered, the listener is kept reachable by the figure holding it.
	 */
	private static final Map<IFigure, WeakReference<FigureListener>> CONDITIONAL_LISTENERS= new WeakHashMap<>();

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
		// Removing itself first makes this body run only once per registration.
		this.figure.removeLayoutListener(this);
		if (this.conditional)
			HostEditPart.partOf(this.owner).addFigure(this.target);
		else HostEditPart.partOf(this.owner).removeFigure(this.target);
		HostEditPart.refreshLayout(this.owner);
		// Replaces the figure listener from an earlier run with one that reapplies this conditional.
		final WeakReference<FigureListener> previous= CONDITIONAL_LISTENERS.remove(this.listenedFigure);
		if (previous != null && previous.get() != null)
			this.listenedFigure.removeFigureListener(previous.get());
		final FigureListener listener= n -> HostEditPart.applyConditional(this.owner, this.conditional);
		CONDITIONAL_LISTENERS.put(this.listenedFigure, new WeakReference<>(listener));
		this.listenedFigure.addFigureListener(listener);
	}

}
