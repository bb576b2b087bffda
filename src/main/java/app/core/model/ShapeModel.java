/*
 * Holds a shape's look: its outline type, border and fill colours with flags that switch each one
 * on or off, line width and dash, corner size, text and font. Each setter saves the old value,
 * stores the new one and fires a change under its name constant. The static default methods give
 * defaults per type, though all but defaultText ignore the type. Location and size come from the
 * inherited element. The connection lists live here, and every copy starts with fresh, empty ones.
 */
package app.core.model;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.RGB;

import app.model.CompoundRequest;
import app.model.EditableElement;
import app.model.ModelElement;

/**
 * A shape element on a page (rectangle, rounded rectangle or ellipse): outline, fill, line and
 * corner settings, and an optional text.
 */
public class ShapeModel extends EditableElement implements CompoundRequest {
	/**
	 * Property names that the setters fire their change events under.
	 */
	public static final String SHAPE_TYPE = "shapeType";
	public static final String BORDER_COLOR = "borderColor";
	public static final String FILL_COLOR = "fillColor";
	public static final String USE_BORDER_COLOR = "useBorderColor";
	public static final String USE_FILL_COLOR = "useFillColor";
	public static final String LINE_WIDTH = "lineWidth";
	public static final String LINE_DASH_TYPE = "lineDashType";
	public static final String CORNER_DIMENSIONS = "cornerDimensions";
	public static final String TEXT = "text";
	public static final String TEXT_STYLE = "textStyle";

	private ShapeType shapeType = ShapeType.RECTANGLE;

	private RGB borderColor = new RGB(0, 0, 0);

	private RGB fillColor = new RGB(255, 255, 255);

	private boolean useBorderColor = true;

	private boolean useFillColor = true;

	private float lineWidth = 1;

	private DashType lineDashType = DashType.SOLID;

	/**
	 * Copied on both get and set, so no caller ever holds the stored instance.
	 */
	private Dimension cornerDimensions = new Dimension(20, 20);

	/**
	 * Starts empty, not null.
	 */
	private String text = "";

	/**
	 * Stays null until setTextStyle is called; this class applies no default font to the field.
	 */
	private FontData textStyle;

	private List sourceConnections = new ArrayList();

	private List targetConnections = new ArrayList();

	/**
	 * Every default method except defaultText returns the same value whatever type it is given.
	 */
	public static RGB defaultBorderColor(ShapeType type) {
		return new RGB(0, 0, 0);
	}

	public static RGB defaultFillColor(ShapeType type) {
		return new RGB(255, 255, 255);
	}

	public static float defaultLineWidth(ShapeType type) {
		return 1;
	}

	public static DashType defaultLineStyle(ShapeType type) {
		return DashType.SOLID;
	}

	public static String defaultText(ShapeType type) {
		// Uses the type's display label, so OVAL gives "Ellipse"; a null type throws
		// NullPointerException.
		return type.getLabel();
	}

	public static String emptyText() {
		return "";
	}

	public static FontData defaultFont(ShapeType type) {
		return new FontData("Sans", 10, SWT.NORMAL);
	}

	public ShapeType getShapeType() {
		return shapeType;
	}

	/**
	 * Returns the same field as getShapeType.
	 */
	public ShapeType getType() {
		return shapeType;
	}

	public void setShapeType(ShapeType type) {
		ShapeType old = shapeType;
		shapeType = type;
		firePropertyChange(SHAPE_TYPE, old, type);
	}

	public RGB getBorderColor() {
		return borderColor;
	}

	public void setBorderColor(RGB color) {
		RGB old = borderColor;
		borderColor = color;
		firePropertyChange(BORDER_COLOR, old, color);
	}

	public RGB getFillColor() {
		return fillColor;
	}

	public void setFillColor(RGB color) {
		RGB old = fillColor;
		fillColor = color;
		firePropertyChange(FILL_COLOR, old, color);
	}

	/** The outline colour. */
	public RGB getForeground() {
		return borderColor;
	}

	/** The fill colour. */
	public RGB getBackground() {
		return fillColor;
	}

	public boolean isUseBorderColor() {
		return useBorderColor;
	}

	public void setUseBorderColor(boolean use) {
		boolean old = useBorderColor;
		useBorderColor = use;
		firePropertyChange(USE_BORDER_COLOR, old, use);
	}

	public boolean isUseFillColor() {
		return useFillColor;
	}

	public void setUseFillColor(boolean use) {
		boolean old = useFillColor;
		useFillColor = use;
		firePropertyChange(USE_FILL_COLOR, old, use);
	}

	/** True when the outline is drawn. */
	public boolean isOutline() {
		// Reads the same flag as isUseBorderColor; isFilled likewise reads the flag behind
		// isUseFillColor.
		return useBorderColor;
	}

	/** True when the shape is filled. */
	public boolean isFilled() {
		return useFillColor;
	}

	public float getLineWidth() {
		return lineWidth;
	}

	public void setLineWidth(float width) {
		float old = lineWidth;
		lineWidth = width;
		firePropertyChange(LINE_WIDTH, old, width);
	}

	public DashType getLineDashType() {
		return lineDashType;
	}

	public void setLineDashType(DashType type) {
		DashType old = lineDashType;
		lineDashType = type;
		firePropertyChange(LINE_DASH_TYPE, old, type);
	}

	/**
	 * Returns the same field as getLineDashType.
	 */
	public DashType getLineStyle() {
		return lineDashType;
	}

	public Dimension getCornerDimensions() {
		return cornerDimensions.getCopy();
	}

	public void setCornerDimensions(Dimension dimensions) {
		Dimension old = cornerDimensions;
		// A null argument throws here, before the field changes. The event's new value is the
		// caller's instance, not the stored copy.
		cornerDimensions = dimensions.getCopy();
		firePropertyChange(CORNER_DIMENSIONS, old, dimensions);
	}

	public String getText() {
		return text;
	}

	public void setText(String newText) {
		String old = text;
		text = newText;
		firePropertyChange(TEXT, old, newText);
	}

	public FontData getTextStyle() {
		return textStyle;
	}

	public void setTextStyle(FontData font) {
		FontData old = textStyle;
		textStyle = font;
		firePropertyChange(TEXT_STYLE, old, font);
	}

	/** The location of the shape's bounds. */
	public Point getX() {
		return getLocation();
	}

	/** The size of the shape's bounds. */
	public Dimension getY() {
		return getSize();
	}

	public List getSourceConnections() {
		return sourceConnections;
	}

	public List getTargetConnections() {
		return targetConnections;
	}

	@Override
	protected ModelElement copyElement() {
		ShapeModel copy = (ShapeModel) super.copyElement();
		// Fresh lists mean the copy starts with no connections and never shares a list with this
		// shape.
		copy.sourceConnections = new ArrayList();
		copy.targetConnections = new ArrayList();
		return copy;
	}
}
