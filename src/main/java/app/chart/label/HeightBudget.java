/*
 * Sums the heights of flow figures passed through accumulate and reports once that running total
 * is strictly greater than the fixed limit.
 */
package app.chart.label;

import org.eclipse.draw2d.text.FlowFigure;

class HeightBudget
{

	private final int limit;
private int total;

public HeightBudget(int limit)
{
this.limit = limit;
total = 0;
}

public FlowFigure accumulate(FlowFigure figure)
{
total += figure.getSize().height;
return figure;
}

public boolean exceedsLimit()
{
return total > limit;
}

}
