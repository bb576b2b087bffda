package app.chart.ui.layout;

import app.editor.chart.connection.LabelHost;

/**
 * The context a marker figure is created in; handed on to the figures it creates.
 */
public class ConnectionContext extends LabelHost {
}
