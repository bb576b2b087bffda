package app.chart.label;

import app.core.model.ShapeType;

/**
 * A factory that creates and returns styles as needed. Styles are cached
 * to avoid creating redundant objects.
 *
 */
public class ShapeStyleFactory {

/**
 * Each field stays null until its style is first requested, and is then shared by every caller of
 * this factory.
 */
private DocumentShadowStyle documentShadow;
private NoteShadowStyle noteShadow;
private RoundedShadowStyle roundedShadow;
private RectangleShadowStyle rectangleShadow;
private CloudShadowStyle cloudShadow;
private RoundedRectangleShadowStyle roundedRectangleShadow;
private OvalShadowStyle ovalShadow;

	/**
	 * Return the shadow style corresponding to the given shape.
	 *
	 * @param shape	the shape to return a style for.
	 * @return the style for the given shape.
	 */
	public ShadowStyle styleFor(ShapeType shape) { return switch (shape) {
		// A null shape throws NullPointerException from the switch.
		case NOTE -> noteStyle();
		case RECTANGLE -> rectangleStyle();
		case ROUNDED_RECTANGLE -> roundedRectangleStyle();
		case OVAL -> ovalStyle();
		case DOCUMENT -> documentStyle();
		case CLOUD -> cloudStyle();
		// CIRCLE_RECTANGLE maps to the rounded style, whose arcs span half the width and the full
		// height.
		case CIRCLE_RECTANGLE -> roundedStyle();
	    default -> new NoteShadowStyle();    // other shapes get an uncached note style
	    };
	}
	
	/**
	 * @return the note style
	 * @category GETTER
	 */
	private NoteShadowStyle noteStyle() {
		// Lazy creation is unsynchronized, so concurrent first calls may build two instances.
		if (noteShadow == null)
			noteShadow = new NoteShadowStyle();
		return noteShadow;
	}

	/**
	 * @return the cloud shadow style
	 * @category GETTER
	 */
	private CloudShadowStyle cloudStyle() {
		if (cloudShadow == null)
			cloudShadow = new CloudShadowStyle();
		return cloudShadow;
	}

	/**
	 * @return the document style
	 * @category GETTER
	 */
	private DocumentShadowStyle documentStyle() {
		if (documentShadow == null)
			documentShadow = new DocumentShadowStyle();
		return documentShadow;
	}

	/**
	 * @return a rounded style
	 * @category GETTER
	 */
	private RoundedShadowStyle roundedStyle() {
		if (roundedShadow == null)
			roundedShadow = new RoundedShadowStyle();
		return roundedShadow;
	}

	/**
	 * @return the oval style
	 * @category GETTER
	 */
	private OvalShadowStyle ovalStyle() {
		if (ovalShadow == null)
			ovalShadow = new OvalShadowStyle();
		return ovalShadow;
	}

	/**
	 * @return rounded rectangle shadow style
	 * @category GETTER
	 */
	private RoundedRectangleShadowStyle roundedRectangleStyle() {
		if (roundedRectangleShadow == null)
			roundedRectangleShadow = new RoundedRectangleShadowStyle();
		return roundedRectangleShadow;
	}

	/**
	 * @return the style for a rectangle
	 * @category GETTER
	 */
	private RectangleShadowStyle rectangleStyle() {
		if (rectangleShadow == null)
			rectangleShadow = new RectangleShadowStyle();

		return rectangleShadow;
	}
	
}
