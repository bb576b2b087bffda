/*
 * Concrete axis label whose fret y coordinate is simply the fret width.
 */
package app.chart.label;

import app.model.ElementModel;

public class AxisLabel extends AbstractAxisLabel {
	
	final FretboardPlacement model;

	public AxisLabel(FretboardPlacement fbs, ElementModel model) {
		super(fbs, model);
		this.model = fbs;
	}
	
	@Override
	protected double getFretY() {
		return fretWidth;
	}
}
