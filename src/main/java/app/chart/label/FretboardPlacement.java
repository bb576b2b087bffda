/*
 * Acts as a draw2d Locator that gets a FretLayout from createPlacement on every call and lets it
 * compute the bounds. The package-level static accessors give FretLayout the style, fretboard
 * helper and config, and applyShift hands a flipped result to the label's offset translator.
 */
package app.chart.label;

import java.util.Optional;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.Locator;
import org.eclipse.draw2d.geometry.Rectangle;

import app.editor.model.ContainerModel2;
import app.model.ElementModel;

/**
 * Implements positioning of a label within wider figure.
 * 
 *
 */
public abstract class FretboardPlacement implements Locator {

	private final ContainerModel2 style;
	
	private final BoundsHelper fretboard;
	
	private final ElementModel config;
	
	public FretboardPlacement(app.editor.connection.ContainerPart part, ElementModel config) {
		this.style = (ContainerModel2) part.getContainerModel();
		this.fretboard = part.getBoundsHelper();
		this.config = config;
	}
	
	/**
	 * Repositions a figure using this locator.
	 */
	public void relocate(IFigure label) {
		label.setBounds(createPlacement().locate(label));
	}
	
	public Rectangle computeBounds() {
		// Passing null computes bounds without touching any figure.
		return createPlacement().locate(null);
	}
	
	/** The bounds of the placed figure. */
	public Rectangle getBounds() {
		return computeBounds();
	}

	protected ElementModel getConfig() {
		return config;
	}
	
	protected ContainerModel2 getStyle() {
		return style;
	}
	
	protected BoundsHelper getFretboard() {
		return fretboard;
	}
	
	protected abstract FretLayout createPlacement();
	
	private static void adjustShift(BoundsHelper fretboard, LabelOffsetTranslator controller, Rectangle result, boolean flipped) {
		// Only flipped fretboards are adjusted. The offsets are the result's top minus the
		// fretboard top and its bottom minus the fretboard bottom: a fretboard from y 10 to 110
		// and a result from 30 to 90 give 20 and -20. A null translator is skipped.
		if (!flipped) {
			return;
		}
		final Rectangle bounds = fretboard.getBounds();
		final double rightOffset = result.y - bounds.y;
		final double leftOffset = result.bottom() - bounds.bottom();
		
		Optional.ofNullable(controller).ifPresent(k -> k.applyOffset(result, rightOffset, leftOffset));
	}

	static ContainerModel2 styleOf(FretboardPlacement placement) {
		return placement.style;
	}

	static BoundsHelper fretboardOf(FretboardPlacement placement) {
		return placement.fretboard;
	}

	static ElementModel configOf(FretboardPlacement placement) {
		return placement.config;
	}

	static void applyShift(BoundsHelper fretboard, LabelOffsetTranslator controller, Rectangle result, boolean flipped) {
		adjustShift(fretboard, controller, result, flipped);
	}
}
