/*
 * Computes the bounds of a fret label from the fretboard geometry held by its owning placement,
 * which supplies the style, bounds helper and element config. locate reads the fretboard into the
 * protected fields and then calls prepare and the abstract base and size getters, so those hooks
 * run only after the fields are filled. The result is oriented by whether the fretboard is
 * flipped, and for a real figure it is shifted and possibly resized by the figure.
 */
package app.chart.label;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.PrecisionRectangle;
import org.eclipse.draw2d.geometry.Rectangle;

import app.editor.commands.ModelCommand2;
import app.editor.model.ContainerModel2;
import app.model.ElementModel;
import app.editor.model.SizeMode;

/**
 * Computes position of figure from fret Y.
 * 
 *
 */
public abstract class FretLayout {


	private final ContainerModel2 style;
	
	private final BoundsHelper fretboard;
	
	private final ElementModel config;

	/**
	 * Bounds of the fretboard.
	 */
	protected PrecisionRectangle fretRect;
	protected FretFigure figure;
	
	protected boolean flipped;
	protected double startX;
	protected double startY;
	protected double spacing;
	protected double extent;
	protected double halfSpacing;
	protected double fretWidth;
	protected double offset;
	protected int fretCount;
	protected int count;
	protected boolean reversed;
	
	private double scaleOffset;
	final FretboardPlacement owner;

	protected FretLayout(FretboardPlacement owner) {
		this(owner, FretboardPlacement.configOf(owner));
	}


	protected FretLayout(FretboardPlacement owner, ElementModel config) {
		this.owner = owner;
		this.style = FretboardPlacement.styleOf(owner);
		this.fretboard = FretboardPlacement.fretboardOf(owner);
		this.config = config;
	}
	
	/**
	 * Passing null only computes bounds, with no visibility change, shift or fixed-size
	 * translation; a non-null argument must be a FretFigure.
	 */
	public Rectangle locate(IFigure toTransform) {
		this.figure = (FretFigure) toTransform;
		
		final PrecisionRectangle result = new PrecisionRectangle();
				
		final Rectangle fretboard = this.fretboard.getBounds();
		fretRect = new PrecisionRectangle(fretboard);
		
		flipped = this.fretboard.isFlipped(fretRect);
		startX = fretRect.preciseX;
		startY = fretRect.preciseY;
		Offset stringOffset = this.fretboard.getOffset(fretRect);
		spacing = this.fretboard.getFretSpacing(fretRect);
		extent = this.fretboard.getFretExtent(fretRect);
		// The fret width is 95% of the smaller of the spacing and the extent minus the gap, e.g.
		// spacing 20, extent 30 and gap 4 give min(20, 26) * 0.95 = 19.
		fretWidth = Math.min(spacing, extent - this.fretboard.getFretGap()) * 0.95;
		halfSpacing = fretWidth / 2d;
		
		
		offset = this.fretboard.getFretPosition(fretRect, config.fret - style.getFirstFret());
		fretCount = this.fretboard.getFretCount();
		
		reversed = flipped ? 
				!this.style.isVerticalReversed() :
				this.style.isHorizontalReversed();
		count = computeCount();
		
		if (figure != null) {
			figure.setVisible(!isInset());
		}
		
		// Reversed layouts count from the start and others from the end: with start 5, spacing 10,
		// count 2 and 6 frets, reversed gives 15 and not reversed gives 45.
		double currentY = stringOffset.getStart() + spacing * (reversed ? count - 1: fretCount - count); 
		scaleOffset = this.fretboard.getScaleOffset(config.getFretNumber());
		
		// prepare runs after every field above, scaleOffset included, is set, because it and the
		// getters below may read them.
		prepare();
		currentY += getCenterOffset();
		final double baseX = getBaseX();
		final double baseY = getBaseY();
		final double fretY = getFretY();
		final double width = getWidth();
		
		// When flipped, the fret position goes on Y and the size comes from width and fretY;
		// otherwise the axes swap and fretY becomes the width.
		if (flipped) {
			if (this.fretboard.isShifted()) {
				result.preciseX = baseX + getFretX() - 1d;
			} else {
				result.preciseX = baseX + baseY - 1d;
			}
			
			result.preciseY = startY + currentY;
			result.preciseWidth = width;
			result.preciseHeight = fretY;
		} else {
			result.preciseX = startX + currentY;
			result.preciseY = baseX + baseY;
			result.preciseWidth = fretY;
			result.preciseHeight = width;
		}
		result.updateInts();
		
		final Rectangle transformed;
		
		if (figure == null) {
			transformed = result;
		} else {
			FretboardPlacement.applyShift(this.fretboard, figure.getLabel(), result, flipped);
			// In common or custom size mode the figure translates the bounds itself; otherwise the
			// computed rectangle is used as it is.
			if (usesFixedSize()) {
				transformed = (PrecisionRectangle) figure.translateBounds(result);
			} else {
				transformed = result;
			}
		}
		
		if (!ModelCommand2.canRun()) {
			ShapeFigure.setStringTable(new String[5]);
		}
		return transformed;
	}
	
	/**
	 * Moves the label back by half the fret width, and by one more unit when the scale offset is
	 * zero: a width of 20 gives -10, or -11.
	 */
	public double getCenterOffset() {
		return -(getFretWidth() / 2d) - (scaleOffset == 0d ? 1 : 0);
	}

	private boolean usesFixedSize() {
		if (figure == null) {
			return false;
		}
		return SizeMode.COMMON_FRET_SIZE.equals(figure.getFingering())
				|| SizeMode.CUSTOM_SIZE.equals(figure.getFingering());
	}

	protected boolean isInset() {
		return false;
	}
	
	protected int computeCount() {
		return config.getFretNumber();
	}
	
	protected abstract void prepare();
	
	protected abstract double getBaseX();
	
	protected abstract double getBaseY();
	
	protected abstract double getFretX();
	
	protected abstract double getFretY();
	
	protected double getWidth() {
		return getFretY();
	}
	
	protected double getFretWidth() {
		return fretWidth;
	}
	
	protected ContainerModel2 getStyleOf() {
		return FretboardPlacement.styleOf(owner);
	}
	
	protected BoundsHelper getFretboardOf() {
		return FretboardPlacement.fretboardOf(owner);
	}
	
	protected ElementModel getConfiguration() {
		return config;
	}

	protected ContainerModel2 getStyleDAO() {
		return getStyleOf();
	}

	protected ElementModel getConfigOf() {
		return config;
	}
}
