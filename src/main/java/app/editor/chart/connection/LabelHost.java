package app.editor.chart.connection;

/**
 * The style a marker's body figures are painted with.
 */
public class LabelHost extends FigureStyle {
}
