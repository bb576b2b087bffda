/*
 * Fills a page shape with a wavy bottom as a filled path. The sides run down to a fold line and
 * two quadratic curves form the wave. The body shrinks by decoration on the right and at the fold
 * line. The edge moves its left and top sides in by decoration and keeps the full right side. Each
 * path is built in a try-with-resources block, so the PathBuilder is closed after filling even if
 * drawing throws.
 */
package app.chart.label;

import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.geometry.Rectangle;

class DocumentShadowStyle extends ShadowStyle {

	/**
	 * The fold line sits this many pixels above the bottom. The curves' control points are placed
	 * relative to this value.
	 */
	private static final int cornerSize = 6;

	@Override
	protected void paintBody(Graphics g, Rectangle r, int decoration) {

	    try (PathBuilder pb = new PathBuilder(g);) {
	        final int foldY = foldY(r);
	        pb.moveTo(r.x, r.y);
	        pb.lineTo(r.x, foldY - decoration);
	        // The first control point lies below the bounds, so the wave dips over the left half.
	        // The second lies above the fold line, so the wave rises again over the right half.
	        pb.quadTo(r.x + r.width / 4, 
	                r.y + r.height + cornerSize - decoration, 
	                r.x + r.width / 2 + decoration, foldY - decoration);
	        pb.quadTo(r.x + r.width - r.width / 4, foldY - cornerSize - 2, 
	                r.x + r.width - decoration, foldY - decoration);
	        pb.lineTo(r.x + r.width - decoration, r.y);
	        pb.fillPath(g);
	    }
	}

	@Override
	protected void paintEdge(Graphics g, Rectangle r, int decoration) {

	    try (PathBuilder pb = new PathBuilder(g);) {
	        final int foldY = foldY(r);
	        pb.moveTo(r.x + decoration, r.y + decoration);
	        pb.lineTo(r.x + decoration, foldY);
	        pb.quadTo(r.x + decoration + r.width / 4, 
	                r.y + r.height + cornerSize - 2, 
	                r.x + r.width / 2 + decoration, foldY);
	        pb.quadTo(r.x + r.width - r.width / 4, foldY - cornerSize - 2, 
	                r.x + r.width, foldY);
	        pb.lineTo(r.x + r.width, r.y + decoration);
	        pb.fillPath(g);
	    }
	}
	
	/**
	 * With y 10 and height 50, the fold line is at 54.
	 */
	private static int foldY(Rectangle r) {
	    return r.y + r.height - cornerSize;	    
	}
}
