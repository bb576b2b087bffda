/*
 * Stacks its children, the text page and then the overlay, over one client area, inset by padding
 * added on top of any border insets. It claims mouse hits only where a child does.
 */
package app.chart.label;

import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.StackLayout;
import org.eclipse.draw2d.geometry.Insets;
import org.eclipse.draw2d.text.FlowPage;

/**
 * A layer that fills its parent and lays its one child over its client area, kept in from the
 * border by a padding.
 */
class PaddedLayer extends Figure {

	private int padding;

	PaddedLayer() {
		// StackLayout gives every child the whole client area, so the page and the overlay
		// coincide and the child added later paints on top.
		setLayoutManager(new StackLayout());
	}

	/** Holds the text page, padded by the given amount. */
	PaddedLayer wrapPage(FlowPage page, int padding) {
		this.padding = padding;
		add(page);
		return this;
	}

	/** Holds the overlay drawn over the text. */
	PaddedLayer wrapOverlay(IFigure overlay) {
		add(overlay);
		return this;
	}

	void setPadding(int padding) {
		// Returning on an equal value means an unchanged padding does not force a relayout.
		if (this.padding == padding) {
			return;
		}
		this.padding = padding;
		revalidate();
	}

	@Override
	public Insets getInsets() {
		// The super insets are copied before the padding is added, so the border's own insets
		// object is left as it was. For example, border insets of 2 with padding 5 give 7 on every
		// side.
		return new Insets(super.getInsets()).add(new Insets(padding));
	}

	@Override
	public boolean containsPoint(int x, int y) {
		// Only children take mouse events, so an overlay layer does not hide the text below it.
		for (Object child : getChildren()) {
			if (((IFigure) child).containsPoint(x, y)) {
				return true;
			}
		}
		return false;
	}
}
