/*
 * Draws a fret label as an opaque shape painted by a style chosen from its ShapeType, with a text
 * flow layer and an overflow overlay stacked on it. Children that are not PaddedLayer are routed
 * into the text flow, so callers add text directly to the figure. After each validation the
 * laid-out text is measured against the content height, and the overlay is told whether text
 * overflows. Setters return early on unchanged values; style, margin and bordered changes rebuild
 * the border, while width, color and highlight update the existing one.
 */
package app.chart.label;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.CompoundBorder;
import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.MarginBorder;
import org.eclipse.draw2d.ScaledGraphics;
import org.eclipse.draw2d.StackLayout;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.draw2d.text.FlowFigure;
import org.eclipse.draw2d.text.FlowPage;
import org.eclipse.draw2d.text.InlineFlowEx;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;

import app.editor.graphics.ColorCache;
import app.core.model.ShapeType;

/**
 * Diagram figure of a fret label.
 *
 */
public class FretboardFigure extends Figure implements BorderSettings {
	
	private final PaddedLayer contentFigure;
	
	private final OverflowOverlay headerFigure;
	
	private final FlowPage textFlow;
	
	private ShapeType style = ShapeType.RECTANGLE; 
	
	private Color backgroundColor;
	
	private Color borderColor;

	private int borderWidth;
	
	private int margin;
	
	private boolean bordered;
	
	private ShapeBorder border;
	
	private int decoration = 0;

	private boolean layoutEnabled = true;
	
	private boolean highlighted = false;
	

	private ShapeStyleFactory painters;
	
	
	/**
	 * Creates a new figure.
	 * 
	 * @param paddingLeft padding passed to the text layer
	 */
	public FretboardFigure(int paddingLeft) {
		setOpaque(true);
		setLayoutManager(new StackLayout());
		
		textFlow = new FlowPage();
		contentFigure = new PaddedLayer().wrapPage(textFlow, paddingLeft);
		add(contentFigure);
		
		headerFigure = new OverflowOverlay();
		add(new PaddedLayer().wrapOverlay(headerFigure));
		
		// Creates the border before any setter can run, since the color, width and highlight
		// setters write to it.
		refreshBorder();
	}

	/**
	 * Concatenates the text of TextFigure2 children, recursing into inline flows; other children
	 * add nothing.
	 */
	private String collectText(FlowFigure flowFigure) {
		StringBuilder sb = new StringBuilder();
		for (Object child : flowFigure.getChildren()) {
			if (InlineFlowEx.class.isInstance(child)) {
				sb.append(collectText((InlineFlowEx) child));
			} else if (TextFigure2.class.isInstance(child)) {
				sb.append(((TextFigure2) child).getText());
			}
		}
		return sb.toString();
	}

	@Override
	protected void paintClientArea(Graphics graphics) {
		// Children are painted only once layout is valid.
		if (isValid()) {
			super.paintClientArea(graphics);
		} else {
			assert graphics instanceof ScaledGraphics : graphics;
		}
	}
	
	@Override
	protected void paintFigure(Graphics graphics) {
		if (!isOpaque()) {
			return;
		}
		graphics.setAntialias(SWT.ON);
		getPainter(style).paint(graphics, this);
	}
	
	private ShadowStyle getPainter(ShapeType style) {
		if (painters == null) {
			painters = new ShapeStyleFactory();
		}

		return painters.styleFor(style);
	}

	public Color getBackgroundColorValue() {
		if (backgroundColor == null) {
			backgroundColor = ColorConstants.white;
		}
		return backgroundColor;
	}
	
	/**
	 * The new color is fetched from the cache before the old one is released, and an equal color
	 * returns early so no cache entry is released and fetched again.
	 */
	public void setBackgroundRgb(RGB color) {
		if (backgroundColor != null && color.equals(backgroundColor.getRGB())) {
			return;
		}
		Color fading = backgroundColor;
		backgroundColor = ColorCache.getColor(color);
		ColorCache.release(fading);
		repaint();
	}

	@Override
	public Color getBackgroundColor() {
		// A transparent figure reports its parent's background.
		if (isOpaque()) {
			return getBackgroundColorValue();
		}
		return getParent().getBackgroundColor();
	}

	@Override
	public Color getBorderColor() {
		return borderColor;
	}

	@Override
	public void setBorderColor(Color c) {
		if (borderColor != null && c.equals(borderColor)) {
			return;
		}
		borderColor = c;
		border.setColor(borderColor);
		repaint();
	}
	
	@Override
	public void setBorderWidth(int width) {
		if (borderWidth == width) {
			return;
		}
		// Insets the overlay by the border width.
		headerFigure.setBorder(new MarginBorder(width));
		borderWidth = width;
		border.setWidth(width);
	}

	public void setPadding(int padding) {
		contentFigure.setPadding(padding);
	}
	
	public void setMargin(int margin) {
		if (this.margin == margin) {
			return;
		}
		this.margin = margin;
		refreshBorder();
	}
	
	@Override
	public void setBordered(boolean bordered) {
		if (this.bordered == bordered) {
			return;
		}
		this.bordered = bordered;
		refreshBorder();
	}
	
	public boolean isBordered() {
		return bordered;
	}

	private void refreshBorder() {
		// Rebuilt from the current style, color, width and decoration, so earlier width, color and
		// highlight changes carry over; the shape border is added outside the margin border only
		// when bordered.
		this.border = ShapeBorder.create(style, getBorderColor(), borderWidth, decoration);
		final MarginBorder marginBorder = new MarginBorder(margin);
		contentFigure.setBorder(bordered ? new CompoundBorder(border, marginBorder) : marginBorder);
	}

	public void setTransparent(boolean transparent) {
		if (transparent == !isOpaque()) {
			return;
		}
		setOpaque(!transparent);
		repaint();
	}
	
	public void setStyle(ShapeType shapeStyle) {
		if (style == shapeStyle) {
			return;
		}
		style = shapeStyle;
		refreshBorder();
	}
	
	@Override
	public void add(IFigure child, Object constraint, int index) {
		// PaddedLayer children become layers of this figure; anything else goes into the text
		// flow.
		if (PaddedLayer.class.isInstance(child)) {
			super.add(child, constraint, index);
		} else {
			textFlow.add(child, constraint, index);
		}
	}
	
	@Override
	public void remove(IFigure child) {
		if (PaddedLayer.class.isInstance(child)) {
			super.remove(child);
		} else {
			textFlow.remove(child);
		}
	}
	
	public void setLayoutEnabled(boolean enabled) {
		this.layoutEnabled = enabled;
	}
	
	@Override
	public void validate() {
		if (isValid()) {
			return;
		}
		super.validate();
		if (layoutEnabled) {
			updateHighlight();
		}
	}
	
	private void updateHighlight() {
		// The content client area height is the budget, and HeightBudget accumulates each flow
		// figure in turn.
		final int floor = contentFigure.getClientArea(Rectangle.SINGLETON).height;
		final HeightBudget overflowTest = new HeightBudget(floor);
		
		// anyMatch stops at the first flow figure that exceeds the budget once accumulated and has
		// non-empty text; figures past the limit with no text are passed over.
		final boolean lastVisibleHasText = textFlow.getChildren().stream()
				.filter(k -> FlowFigure.class.isInstance(k))
				.map(k -> FlowFigure.class.cast(k))
				.map(flowFigure -> overflowTest.accumulate((FlowFigure) flowFigure))
				.anyMatch(flowFigure -> {
					if (!overflowTest.exceedsLimit()) {
						return false;
					}
					return !collectText((FlowFigure) flowFigure).isEmpty();
				});
		
		OverflowOverlay.setOverflowing(headerFigure, lastVisibleHasText);
	}
	
	public void setHighlighted(boolean highlighted) {
		if (this.highlighted == highlighted) {
			return;
		}
		this.highlighted = highlighted;
		// A highlight is shown as a border arc of 2, kept in decoration so a rebuilt border keeps
		// it.
		this.decoration = this.highlighted ? 2 : 0;
		border.setArc(decoration);
		repaint();
	}
	
	public int getDecoration() {
		return decoration;
	}
}
