/*
 * Lays out an axis label on a fretboard placement. prepare() derives a half extent and a centre
 * offset from the fretboard and style settings. getCenterOffset, getBaseY and getFretX then read
 * those values, so they reflect current settings only after prepare() has run. isInset flags
 * labels that fall outside the shown fret range.
 */
package app.chart.label;

import app.model.ElementModel;
import app.editor.model.SizeMode;

public abstract class AbstractAxisLabel extends FretLayout {

	private double halfExtent;
	private double centerOffset;
	final FretboardPlacement fretboardPlacement;
	
	protected AbstractAxisLabel(FretboardPlacement fbs, ElementModel model) {
		super(fbs, model);
		this.fretboardPlacement = fbs;
	}
	
	@Override
	protected boolean isInset() {
		
		// The before-nut test applies only above fret zero, and a mirrored fretboard with a
		// flipped label reverses the comparison against fret 0's position.
		var beforeNut = this.getConfiguration().fret > 0
				&& (this.getFretboardOf().isMirrored() && flipped
						? this.offset > this.getFretboardOf().positionOf(this.fretRect, 0)
						: this.offset < this.getFretboardOf().positionOf(this.fretRect, 0));
		// With first fret 1 and span 5 the last shown fret is 5, so fret 6 counts as past it.
		var pastLastFret = getConfiguration().fret > getStyleDAO().getFirstFret() 
				+ getStyleDAO().getFretSpan() - 1;

		return beforeNut || isOutsideRange(this.getConfiguration()) || pastLastFret;
	}
	
	/**
	 * Returns true when the given model does not accept this layout's fret count.
	 * 
	 * @param ec - model to check
	 */
	protected boolean isOutsideRange(ElementModel ec) {
		return !ec.accepts(fretCount);
	}
	
	@Override
	protected void prepare() {
		
		if(figure != null 
				&& figure.getFingering() != SizeMode.DEFAULT_SIZE) {
			var b = figure.getBounds();
			fretWidth = Math.min(b.width, b.height);
			halfSpacing = fretWidth / 2.0;
		}
		
		halfExtent = this.getFretboardOf().extentOf(count) / 2.0;
		var extra = extent - fretWidth;
		// When not shifted, the spare extent is split evenly: extent 20 and fret width 8 give 6.
		var offset = getStyleDAO().isShifted() ? 
				extra - this.getFretboardOf().getBorderWidth() / 2 : 
					extra / 2.0;
		this.centerOffset = offset;
	}

	@Override
	public double getCenterOffset() {
		return this.getFretboardOf().isRelative() ? 
				super.getCenterOffset() : 
					halfExtent - halfSpacing;
	}
	
	@Override
	protected double getBaseX() {
		return offset;
	}

	@Override
	protected double getBaseY() {
		return centerOffset;
	}

	@Override
	protected double getFretX() {
		return -centerOffset - getFretWidth();
	}
}
