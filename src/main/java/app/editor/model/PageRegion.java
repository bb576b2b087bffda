/*
 * Page bands for running text; getId gives the lower-case name, such as "header".
 */
package app.editor.model;

/**
 * A band of a page that holds text running over all pages.
 */
public enum PageRegion {
	HEADER, FOOTER;

	public String getId() {
		return name().toLowerCase();
	}
}
