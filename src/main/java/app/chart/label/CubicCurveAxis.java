/*
 * Expands one coordinate of a cubic Bezier into polynomial coefficients, so evaluate(t) returns
 * that coordinate at parameter t, rounded by adding 0.5 before truncating.
 */
package app.chart.label;

class CubicCurveAxis {

    double cubic;
    double quadratic;
    double linear;
    double constant;

    public CubicCurveAxis(int p0, int ctrl0, int ctrl1, int p1) {
        constant = p0;
        linear = 3 * (ctrl0 - p0);
        quadratic = 3 * (ctrl1 - ctrl0) - linear;
        cubic = p1 - p0 - linear - quadratic;
    }

    public int evaluate(double t) {
        return (int) (cubic * t * t * t + quadratic * t * t + linear * t + constant + 0.5);
    }

}
