package app.chart.label;

import org.apache.commons.lang.StringUtils;
import org.eclipse.draw2d.geometry.Rectangle;

/**
 * Layout strategy for rectangle labels whose offset and inset depend on the
 * figure height and on the length of the label text.
 * 
 */
public class LabelLengthOffsetAlt extends DefaultLayoutStrategy {

	final RectFigure owner;

	protected LabelLengthOffsetAlt(RectFigure rectFigure) {
		super(rectFigure);
		this.owner = rectFigure;
	}

	/**
	 * The result ranges from -1 to 2. Raised at height 21 or more gives 0, raised below 13 with
	 * trimmed text longer than one character gives 2, and other heights under 21 give 1.
	 */
	public int offset(String text) {

		int offset = -1;

		try {

			if (owner.isRaised()) {
				if (RectFigure.boundsOf(owner).height >= 21) {
					offset += 1;
				}
				else if (RectFigure.boundsOf(owner).height < 13) {
					if (StringUtils.isNotBlank(text)) {
						if (text.trim().length() > 1) {
							offset += 1;
						}
					}
				}
			}

			if (RectFigure.boundsOf(owner).height < 21) {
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

		// This sees the shrink above. Unbordered text of two or more characters 22 tall drops to
		// 20 and shrinks again.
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
