/*
 * Setters through which a connection receives its orientation and route style.
 */
package app.chart.label;

import app.layout.Orientation;

public interface RoutingConfigurable {
    void setOrientation(Orientation orientation);
    void setRouteStyle(BoundsHelper routeStyle);
}
