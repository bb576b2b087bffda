/*
 * Ancestor listener that revalidates its owner whenever an ancestor of the figure it is registered
 * on moves.
 */
package app.editor.connection;

import org.eclipse.draw2d.AncestorListener;
import org.eclipse.draw2d.IFigure;

class RevalidatingAncestorListener extends AncestorListener.Stub {

	final Revalidator owner;

	RevalidatingAncestorListener(final Revalidator owner){
		this.owner= owner;
	}

	public void ancestorMoved(final IFigure ancestor) {
		this.owner.revalidate();
	}

}
