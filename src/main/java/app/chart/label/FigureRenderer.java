/*
 * Paints draw2d figures into SWT images. renderFigures sizes a new image from a figure's bounds,
 * while renderFigure and paintInto paint into an image of caller-given bounds with antialiasing
 * and high-quality interpolation. Callers own the returned image and must dispose it.
 */
package app.chart.label;

import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.SWTGraphics;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;

public class FigureRenderer {

	public static Image renderFigures(final IFigure show, final IFigure overlay){
		Rectangle bounds= show.getBounds().getCopy();
		Image result= new Image(Display.getDefault(), bounds.width, bounds.height);
		GC gc= new GC(result);
		SWTGraphics g= new SWTGraphics(gc);
		// Shifting by the negated bounds origin puts the figure's top-left corner at pixel 0,0;
		// for example, bounds at (40,10) are drawn starting at (0,0).
		g.translate(-bounds.x, -bounds.y);
		// A non-null overlay is painted instead of show, but it still uses show's bounds for the
		// image size and offset.
		if(overlay==null) show.paint(g);
		else overlay.paint(g);
		g.dispose();
		gc.dispose();
		return result;
	}
	
	public static Image renderFigure(Rectangle bounds, final IFigure show){
		Image result= new Image(Display.getDefault(), bounds.width, bounds.height);
		return paintInto(show, result, bounds);
		
	}

	public static Image paintInto(final IFigure show, Image img, final Rectangle bounds){
		GC gc= new GC(img);
		gc.setAdvanced(true);
		gc.setAntialias(SWT.ON);
		gc.setTextAntialias(SWT.ON);
		gc.setInterpolation(SWT.HIGH);
		Graphics g= new SWTGraphics(gc);
		g.setAntialias(SWT.ON);
		g.setTextAntialias(SWT.ON);
		g.setInterpolation(SWT.HIGH);
		g.translate(bounds.getLocation().negate());
		show.paint(g);
		g.dispose();
		gc.dispose();
		return img;
	}

}
