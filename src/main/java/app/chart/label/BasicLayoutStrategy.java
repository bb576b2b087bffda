/*
 * Adds nothing to DefaultLayoutStrategy beyond taking a RoundRectFigure as owner.
 */
package app.chart.label;

/**
 * Places the text of a rounded capo as the default strategy does: no inset, no offset.
 */
class BasicLayoutStrategy extends DefaultLayoutStrategy {

	BasicLayoutStrategy(RoundRectFigure owner) {
		super(owner);
	}
}
