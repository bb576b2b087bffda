/*
 * Fills a cloud outline built from overlapping ovals, each sized as a fraction of the bounds. Four
 * ovals make the body and three make the edge. The decoration value shortens only the lower body
 * lobes, so the full-size edge lobes show past them at the bottom.
 */
package app.chart.label;

import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.geometry.Rectangle;

class CloudShadowStyle extends ShadowStyle {
	
	@Override
	protected void paintBody(Graphics g, Rectangle r, int decoration) {

		// Simplistic cloud rendering routine
		// Upper lobes
		g.fillOval(r.x, r.y, r.width / 3 * 2, r.height / 3 * 2);
		// The second lobe starts one pixel left of the first third, so the two ovals overlap. With
		// width 90 it starts at x+29 and spans 60.
		g.fillOval(r.x + r.width / 3 - 1, r.y, r.width / 3 * 2 , r.height / 3 * 2);
		
		// Lower lobes
		g.fillOval(r.x, r.y + r.height / 3, r.width / 5 * 3 , r.height / 3 * 2 - decoration);
		// Integer division runs before the multiplication, so width 90 gives lobes 54 wide
		// (90/5*3) and any remainder is dropped.
		g.fillOval(r.x + r.width / 3, r.y + r.height / 4, r.width / 5 * 3 - decoration , r.height / 3 * 2 - decoration);
	}

	@Override
	protected void paintEdge(Graphics g, Rectangle r, int decoration) {

		// upper lobe
		g.fillOval(r.x + r.width / 3 + 1, r.y + 1, r.width / 3 * 2, r.height / 3 * 2);
		
		// These edge lobes keep their full height, unlike the matching body lobes, so the edge
		// stays visible below the body.
		g.fillOval(r.x, r.y + r.height / 3, 
				r.width / 5 * 3 , r.height / 3 * 2);
		g.fillOval(r.x + r.width / 3, r.y + r.height / 4,
				r.width / 5 * 3, r.height / 3 * 2);
	}
	
}
