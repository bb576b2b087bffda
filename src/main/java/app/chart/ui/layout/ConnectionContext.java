package app.chart.ui.layout;

/**
 * The context a marker figure is created in; handed on to the figures it creates.
 */
public class ConnectionContext {
}
