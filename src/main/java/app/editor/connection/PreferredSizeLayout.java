/*
 * Delegating layout whose preferred size is computed by DelegatingLayout unchanged; the override
 * adds no behaviour of its own.
 */
package app.editor.connection;

import org.eclipse.draw2d.DelegatingLayout;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Dimension;

public class PreferredSizeLayout extends DelegatingLayout
{
	@Override
	protected Dimension calculatePreferredSize(final IFigure container, final int whint, final int hhint) {
		return super.calculatePreferredSize(container, whint, hhint);
	}

}
