package app.chart.label;

/**
 * A marker interface without members.
 */
public interface LayoutHook {
}
