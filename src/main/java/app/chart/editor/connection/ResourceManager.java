package app.chart.editor.connection;

/**
 * Gives the resources text is drawn with.
 */
public interface ResourceManager {

	/** The manager of the fonts and colors of text. */
	org.eclipse.jface.resource.ResourceManager getTextStyle();
}
