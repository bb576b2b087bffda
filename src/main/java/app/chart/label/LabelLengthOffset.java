package app.chart.label;

import org.apache.commons.lang.StringUtils;
import org.eclipse.draw2d.geometry.Rectangle;

/**
 * Layout strategy for ellipse labels whose offset and inset depend on the
 * figure height and on the length of the label text.
 * 
 */
public class LabelLengthOffset extends DefaultLayoutStrategy {

	final EllipseFigure owner;

	protected LabelLengthOffset(EllipseFigure ellipseFigure) {
		super(ellipseFigure);
		this.owner = ellipseFigure;
	}

	/**
	 * The offset starts at -1. Example for height 12, expanded, text "ab", settings inactive: -1 +
	 * 1 + 2 = 2.
	 */
	public int offset(String text) {

		int offset = -1;

		try {

			// Subtracts only when settings exist, are active and the height is over 16.
			if ((owner.model.getSettings() != null) && owner.model.getSettings().isActive()) {
				if (EllipseFigure.getBoundsRect(owner).height > 16) {
					offset -= 1;
				}
			}

			if (owner.isExpanded()) {
				if (EllipseFigure.getBoundsRect(owner).height >= 21) {
					offset += 1;
				}
				else if (EllipseFigure.getBoundsRect(owner).height < 13) {
					if (StringUtils.isNotBlank(text)) {
						// Trimmed length, so " a " counts as one character and adds nothing.
						if (text.trim().length() > 1) {
							offset += 1;
						}
					}
				}
			}

			if (EllipseFigure.getBoundsRect(owner).height < 21) {
				offset += 2;
			}

		}

		catch (RuntimeException e1) {
			throw passThrough(e1);
		}

		return offset;
	}

	public Rectangle inset(Rectangle contentBounds) {

		String text = getText();

		if (!owner.isBordered() && (text != null) && (text.length() > 1)) {
			contentBounds = contentBounds.getCopy().shrink(1, 1);
		}

		// This sees the shrink above. Unbordered two-character text 22 tall becomes 20 and shrinks
		// again, 2 points per side in all.
		if (contentBounds.height < 21) {
			return contentBounds.getCopy().shrink(1, 1);
		}

		return super.inset(contentBounds);
	}

	// Hands the exception back unchanged so the caller can rethrow it.
	private static RuntimeException passThrough(RuntimeException e) {
		return e;
	}

}
