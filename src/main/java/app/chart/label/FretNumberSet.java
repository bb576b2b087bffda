/*
 * Picks which fret numbers a ruler shows and the anchor fret they hang from, according to the
 * ruler's display mode. The constructor works out both values once from the mode and the first
 * fret, and the getters only return them. In standard mode a fret is kept when its number modulo
 * 12 is in the marker set, so with first fret 1 and maximum fret 15, a set holding 3 yields both 3
 * and 15.
 */
package app.chart.label;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.chart.model.DisplayMode;

class FretNumberSet {
	private final Integer[] values;
	private final int anchor;
	final FretboardRulerFigure ruler;

	FretNumberSet(FretboardRulerFigure ruler, int firstFret) {
		ShapeFigure.getStringTable();
		this.ruler = ruler;
		// Each mode assigns both final fields before leaving its case.
		switch (FretboardRulerFigure.getMode(ruler)) {
			case NONE:
				this.anchor = 0;
				this.values = new Integer[0];
				break;
			case CUSTOM:
				values = FretboardRulerFigure.getHighlightedFrets(ruler);
				Arrays.sort(values);
				// the anchor is the highest marker, or the first fret if there are none
				this.anchor = (values.length == 0? firstFret : values[values.length - 1]);
				break;
			case ALL:
			case STANDARD:
			default:
				this.anchor = FretboardRulerFigure.getContext(ruler).getMaxFret();
				List<Integer> markers = new ArrayList<>();
				// The range runs from the first fret up to the anchor, inclusive.
				for (var i = firstFret; i <= anchor; i++) {
					if (FretboardRulerFigure.getMode(ruler) == DisplayMode.ALL || FretboardRulerFigure.getMarkerSet().contains(i % 12))
						markers.add(i);
				}
				this.values = markers.toArray(new Integer[markers.size()]);
				break;
			case STARTING_FRET_ONLY:
				// A starting fret of 0 shows no number but still becomes the anchor.
				if (firstFret == 0)
					this.values = new Integer[] { };
				else
					this.values = new Integer[] { firstFret };
				this.anchor = firstFret;
		}
	}

	/** Returns the anchor fret number. */
	public int getAnchor() {
		return anchor;
	}

	/** Returns the set of fret numbers for displays. */
	public Integer[] getValues() {
		return values;
	}
}
