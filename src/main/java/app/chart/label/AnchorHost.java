/*
 * Holds the display state that edit parts push into a marker or capo host figure, and turns each
 * change into the right amount of repainting. Setters fall into three groups. Colour and style
 * changes call refreshAppearance, which repaints the body figure and the host. Changes to what the
 * body's text shows call refreshDecoration, which repaints only the body. Changes that may alter
 * size or placement call refreshOverlay(true), which revalidates and repaints the host. Subclasses
 * supply the body figure (which may be null), the model readiness check, and how line and label
 * colours are applied.
 */
package app.chart.label;

import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.geometry.PrecisionRectangle;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.RGB;

import app.chart.ui.layout.ConnectionContext;
import app.editor.graphics.ColorCache;
import app.editor.model.ConstraintModel;
import app.editor.model.FingerType;
import app.editor.model.SizeMode;
import app.model.ElementModel;
import app.model.NodeLayout;

/**
 * Base of the figures that host a marker's body figure (note markers and capos): keeps the state
 * the edit parts push into the figure and repaints the body when it changes.
 */
public abstract class AnchorHost extends Figure {

	/**
	 * A cached picture of a figure, with the hash of the state it was taken in.
	 */
	public static class ImageState {
		private Image image;
		/**
		 * Starts as an empty rectangle rather than null, so getSourceBounds never returns null.
		 */
		private PrecisionRectangle sourceBounds = new PrecisionRectangle();
		private int hash;
		private boolean preShifted;

		public boolean hasImage() {
			return image != null;
		}

		public Image getImage() {
			return image;
		}

		public PrecisionRectangle getSourceBounds() {
			return sourceBounds;
		}

		public int getHash() {
			return hash;
		}

		public boolean isPreShifted() {
			return preShifted;
		}
	}

	/**
	 * Kept from construction for subclasses; being final, a host stays tied to the context it was
	 * created with.
	 */
	protected final ConnectionContext creationContext;

	private final ImageState iconState = new ImageState();
	private final ImageState solutionState = new ImageState();

	private Color fillColor;
	private int lineWidth = 1;
	private boolean connectionValid = true;
	private boolean connectionsShown;
	private boolean highlighted;
	private boolean marked;
	private boolean expanded;
	private int styleFlags;
	private int size;
	private int offset;
	private SizeMode sizeMode;
	private FingerType fingerType;
	private NodeLayout nodeLayout;
	private ConstraintModel constraint;

	protected AnchorHost(ConnectionContext context) {
		this.creationContext = context;
	}

	/**
	 * May return null; every refresh method checks for that before repainting the body.
	 */
	protected abstract ShapeFigure getBodyFigure();

	protected abstract boolean isModelReady();

	public abstract boolean isAllowed();

	public abstract ElementModel getLayoutInfo();

	abstract boolean isActive();

	/** The figure whose background fills the body: this host. */
	public AnchorHost getHostFigure() {
		return this;
	}

	/** Whether the host's model can be drawn. */
	public boolean isAvailable() {
		return isModelReady();
	}

	public Font getBodyFont() {
		return getFont();
	}

	public ImageState getIconState() {
		return iconState;
	}

	public ImageState getSolutionState() {
		return solutionState;
	}

	/** Repaints the body after a change of colours or style. */
	public void refreshAppearance() {
		if (getBodyFigure() != null) {
			getBodyFigure().repaint();
		}
		repaint();
	}

	/** Repaints the body after a change of what its text shows. */
	public void refreshDecoration() {
		if (getBodyFigure() != null) {
			getBodyFigure().repaint();
		}
	}

	/**
	 * Repaints the host after a change of its label.
	 *
	 * @param relayout whether the size may have changed too
	 */
	public void refreshOverlay(boolean relayout) {
		// Revalidating first lets the layout recompute the host's size, so a change of size or
		// offset is not painted at the old bounds.
		if (relayout) {
			revalidate();
		}
		repaint();
	}

	/**
	 * Returns null when rgb is null. The new colour is fetched from the cache before the old one
	 * is released.
	 */
	private static Color replace(Color old, RGB rgb) {
		Color c = rgb == null ? null : ColorCache.getColor(rgb);
		ColorCache.releaseColor(old);
		return c;
	}

	/** Sets the outline colour. */
	public abstract void applyPrimaryColor(RGB rgb);

	/** Sets the label colour, which the host keeps for each body it builds. */
	public abstract void applyAccentColor(RGB rgb);

	/**
	 * Unlike the other setters, this one repaints nothing itself; any repaint is up to
	 * applyPrimaryColor.
	 */
	public void setLineColor(RGB rgb) {
		applyPrimaryColor(rgb);
	}

	public void setFillColor(RGB rgb) {
		// A null fill colour handed to setBackgroundColor makes draw2d fall back to the parent's
		// background.
		fillColor = replace(fillColor, rgb);
		setBackgroundColor(fillColor);
		refreshAppearance();
	}

	public void setTextColor(RGB rgb) {
		// The label colour only affects the body's text, so only the body is repainted.
		applyAccentColor(rgb);
		refreshDecoration();
	}

	public void setLineWidth(int width) {
		lineWidth = width;
		refreshAppearance();
	}

	public void setConnectionValid(boolean valid) {
		connectionValid = valid;
		refreshAppearance();
	}

	public void setConnectionsShown(boolean shown) {
		// Repaints the host only, not the body figure.
		connectionsShown = shown;
		repaint();
	}

	public void setHighlighted(boolean highlighted) {
		this.highlighted = highlighted;
		refreshAppearance();
	}

	public boolean isHighlighted() {
		return highlighted;
	}

	public void setMarked(boolean marked) {
		this.marked = marked;
		refreshAppearance();
	}

	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
		refreshOverlay(true);
	}

	public boolean isExpanded() {
		return expanded;
	}

	public void setStyleFlags(int flags) {
		styleFlags = flags;
		refreshAppearance();
	}

	public void setSize(int size) {
		// Size, offset, size mode and node layout can change the host's bounds, so their setters
		// revalidate as well as repaint.
		this.size = size;
		refreshOverlay(true);
	}

	public void setOffset(int offset) {
		this.offset = offset;
		refreshOverlay(true);
	}

	public void setSizeMode(SizeMode mode) {
		sizeMode = mode;
		refreshOverlay(true);
	}

	public void setFingerType(FingerType type) {
		fingerType = type;
		refreshDecoration();
	}

	public void setNodeLayout(NodeLayout layout) {
		nodeLayout = layout;
		refreshOverlay(true);
	}

	public void setConstraint(ConstraintModel constraint) {
		this.constraint = constraint;
		refreshDecoration();
	}

}
