package app.chart.label;

import java.util.EnumMap;
import java.util.Map;

import app.core.model.ShapeType;

/**
 * The shadow style of each frame shape, made once per figure.
 */
class ShadowStyles {

	private final Map<ShapeType, ShadowStyle> styles = new EnumMap<>(ShapeType.class);

	ShadowStyle styleFor(ShapeType shape) {
		return styles.computeIfAbsent(shape, ShadowStyles::create);
	}

	private static ShadowStyle create(ShapeType shape) {
		switch (shape) {
		case ROUNDED_RECTANGLE:
			return new RoundedRectangleShadowStyle();
		case CIRCLE_RECTANGLE:
			return new RoundedShadowStyle();
		case OVAL:
			return new OvalShadowStyle();
		case NOTE:
			return new NoteShadowStyle();
		case DOCUMENT:
			return new DocumentShadowStyle();
		case CLOUD:
			return new CloudShadowStyle();
		case RECTANGLE:
		default:
			return new RectangleShadowStyle();
		}
	}
}
