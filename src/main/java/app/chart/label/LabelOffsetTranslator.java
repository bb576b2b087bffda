package app.chart.label;

import org.eclipse.draw2d.geometry.Rectangle;

public class LabelOffsetTranslator {

	/**
	 * Both are zero until applyOffset runs, so offsetCopy then returns an unmoved copy.
	 */
	private double shift, fraction;
	
	/**
	 * Applies a translation to the outer bounds depending on <code>shift</code> 
	 * and <code>fraction</code>.
	 */
	public void applyOffset(Rectangle rect, double shift, double fraction) {
		
		setShiftAndFraction(shift, fraction);
		
		// A negative shift takes precedence; a fraction applies only strictly between 0 and 1.
		if(isShiftNegative()) {
			rect.translate(0, (int) Math.abs(this.shift));
		}
		else if(isFractionInRange()){
			rect.translate(0, (int) -this.fraction);
		}
	}
	
	/**
	 * Returns a translated copy of the bounds rectangle depending on the 
	 * <code>shift</code> and <code>fraction</code> last applied.
	 */
	public Rectangle offsetCopy(Rectangle rect) {
		
		// Translates opposite to applyOffset using the stored values, undoing it on the copy.
		var r = rect.getCopy();
		
		if(isShiftNegative()){
			r.translate(0, (int) -Math.abs(this.shift));
			
		} else if(isFractionInRange()){
			r.translate(0, (int) this.fraction);
		}
		return r;
	}
	
	private boolean isShiftNegative() {
		return shift < 0;
	}
	
	private boolean isFractionInRange() {
		return fraction > 0 && fraction < 1;
	}
	
	private void setShiftAndFraction(double shift, double fraction) {
		this.shift = shift;
		this.fraction = fraction;
	}
}
