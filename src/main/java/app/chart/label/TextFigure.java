package app.chart.label;

import app.editor.chart.connection.FigureStyle;
import app.ui.label.text.TextPainter;
import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.geometry.PrecisionRectangle;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;

public abstract class TextFigure extends ShapeFigure {

	protected TextFigure(final LabelFigure host, final FigureStyle style, final boolean filled) {
		super(new DefaultStyleSelector(), style, filled);
		this.host = host;
		setForegroundColor(ColorConstants.white);
		setXOR(false);
	}

	protected TextFigure asHighlightShape() {
		return this;
	}

	@Override
	public void paintFigure(final Graphics graphics) {
		graphics.setAntialias(SWT.ON);

		try {
			graphics.setTextAntialias(SWT.ON);
		} catch (final Exception ex) {
			// text antialiasing is optional
		}

		setLineWidth(Math.max(2, getBounds().width / 12));
		graphics.setLineWidth(getLineWidth());
		super.paintFigure(graphics);
	}

	protected TextFigure asOutlineShape() {
		return this;
	}

	@Override
	protected TextPainter getRenderer() {
		return rendererFactory.createStyle(this);
	}

	public void setTransparent(final boolean state) {
		if (state != isOpaque()) {
			return;
		}

		setOpaque(!state);
		repaint();
	}

	public boolean isTransparent() {
		return !isOpaque();
	}

	@Override
	protected final Color getForegroundPaint() {
		return host.getPrimaryColor();
	}

	@Override
	protected Color getFillPaint() {
		return host.getBackground();
	}

	protected LabelFigure getHost() {
		return host;
	}

	protected final boolean isTextVisible() {
		return host.isTextVisible();
	}

	protected final Rectangle getInsetBounds(final Rectangle reuse) {
		return reuse.setBounds(getBounds()).shrink(2, 2);
	}

	protected final Rectangle getInsetBoundsForLine(final Rectangle reuse, final Graphics graphics) {
		return reuse.setBounds(getBounds()).shrink(graphics.getLineWidth(), graphics.getLineWidth());
	}

	protected boolean isWithinParent() {
		return host.getParent() != null && ((BoundsHelper)host.getParent()).contains(bounds);
	}

	public String getText() {
		return host.getLabel();
	}

	protected boolean isOutsideParent() {
		return !isWithinParent();
	}

	protected PrecisionRectangle getTextArea(final Graphics graphics, final boolean forceInset) {
		if (getBounds().width < 20) {
			graphics.setLineWidth(1);
		}

		final PrecisionRectangle bounds = (PrecisionRectangle)getInsetBoundsForLine(new PrecisionRectangle(), graphics);
		shrinkPrecise(bounds, graphics.getLineWidth());

		if (!isTextVisible()) {
			return bounds;
		}

		final PrecisionRectangle insetBounds = (PrecisionRectangle)getClientArea(bounds);
		shrinkPrecise(insetBounds, graphics.getLineWidth());

		if (forceInset) {
			shrinkForLineWidth(graphics, insetBounds);
		}

		return insetBounds;
	}

	private static PrecisionRectangle shrinkRectangle(final PrecisionRectangle area, final double deltaX, final double deltaY) {
		area.setPreciseX(area.preciseX + deltaX);
		area.setPreciseWidth(area.preciseWidth - (deltaX + deltaX));
		area.setPreciseY(area.preciseY + deltaY);
		area.setPreciseHeight(area.preciseHeight - (deltaY + deltaY * 5 / 8));
		return area;
	}

	protected void shrinkPrecise(final PrecisionRectangle area, final double delta) {
		shrinkPreciseRounded(area, delta / 2, delta / 2);
	}

	protected void shrinkForLineWidth(final Graphics graphics, final PrecisionRectangle insetBounds) {
		shrinkRectangle(insetBounds, 2 * graphics.getLineWidth(), 2 * graphics.getLineWidth());
	}

	protected PrecisionRectangle shrinkPreciseRounded(final PrecisionRectangle area, final double deltaX, final double deltaY) {
		final double resolvedDeltaX = Math.round(deltaX);
		final double resolvedDeltaY = Math.round(deltaY);

		area.setPreciseX(area.preciseX + resolvedDeltaX);
		area.setPreciseWidth(area.preciseWidth - (resolvedDeltaX + resolvedDeltaX));
		area.setPreciseY(area.preciseY + resolvedDeltaY);
		area.setPreciseHeight(area.preciseHeight - (resolvedDeltaY + resolvedDeltaY));
		return area;
	}

	public void adjustHeight(final int size) {
		final Rectangle bounds = getBounds();
		final int deltaY = size - bounds.height;
		setBounds(new Rectangle(bounds.x - deltaY, bounds.y - deltaY, bounds.width + deltaY, bounds.height + deltaY));
	}

	@Override
	protected ShapeFigure getHighlightShape() {
		return asHighlightShape();
	}

	@Override
	protected ShapeFigure getOutlineShape() {
		return asOutlineShape();
	}

	public final LabelFigure host;
}
