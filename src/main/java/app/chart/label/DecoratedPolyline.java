/*
 * Draws a plain polyline through its points and can carry a decoration at either end. Each
 * decoration becomes a child figure placed by an EndpointLocator. The DelegatingLayout set in the
 * constructor lets those locators position the children. Hit testing uses the point list with a
 * 2-pixel tolerance, and nothing is filled.
 */
package app.chart.label;

import org.eclipse.draw2d.AbstractPointListShape;
import org.eclipse.draw2d.DelegatingLayout;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.RotatableDecoration;
import org.eclipse.draw2d.geometry.Geometry;
import app.editor.connection.ConnectionDecorations;

public class DecoratedPolyline extends AbstractPointListShape implements ConnectionDecorations
{
	private RotatableDecoration sourceDecoration;
	private RotatableDecoration targetDecoration;

	public DecoratedPolyline()
	{
		super();
		// The layout applies the locator constraints passed to add() for the decorations.
		setLayoutManager(new DelegatingLayout());
	}

	@Override
	protected boolean shapeContainsPoint(int x, int y)
	{
		return polylineContainsPoint(getPoints(), x, y, 2);
	}

	@Override
	protected void fillShape(Graphics g)
	{

	}

	@Override
	protected void outlineShape(Graphics g)
	{
		g.drawPolyline(getPoints());
	}

	@Override
	public void setSourceDecoration(RotatableDecoration sourceDecoration)
	{
		// Passing the current decoration again does nothing; a different one replaces the old
		// child, and null only removes it.
		if(this.sourceDecoration != sourceDecoration)
		{
			if(this.sourceDecoration != null)
				remove(this.sourceDecoration);

			this.sourceDecoration = sourceDecoration;

			if(this.sourceDecoration != null)
				add(this.sourceDecoration, new EndpointLocator(this, true));
		}
	}

	@Override
	public void setTargetDecoration(RotatableDecoration targetDecoration)
	{
		if(this.targetDecoration != targetDecoration)
		{
			if(this.targetDecoration != null)
				remove(this.targetDecoration);

			this.targetDecoration = targetDecoration;

			// false makes the locator take the last point, with the decoration aimed at the point
			// before it.
			if(this.targetDecoration != null)
				add(this.targetDecoration, new EndpointLocator(this, false));
		}
	}
}
