package app.chart.label;

import org.eclipse.draw2d.geometry.Rectangle;

/**
 * Adjusts bounds and resolves state indexes for a figure.
 */
public interface BoundsAdjuster {

    /**
     * @param in the default bounds
     * @return the adjusted bounds
     */
    Rectangle adjustBounds(Rectangle in);

    /**
     * Get the state index number to resolve from
     *
     * @param result the result to search for
     * @return the state index
     */
    int lookupIndex(String result);
}
