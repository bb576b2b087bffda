/*
 * Each outline kind carries the display label that ShapeModel.defaultText uses as a shape's
 * default text.
 */
package app.core.model;

/**
 * The outline of a shape element or a text element's frame.
 */
public enum ShapeType {
	RECTANGLE("Rectangle"), ROUNDED_RECTANGLE("Rounded Rectangle"), OVAL("Ellipse"), CIRCLE_RECTANGLE("Rounded Ends"), NOTE("Note"),
	DOCUMENT("Document"), CLOUD("Cloud");

	private final String label;

	ShapeType(String label) {
		this.label = label;
	}

	public String getLabel() {
		return label;
	}
}
