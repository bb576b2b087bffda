package app.figure.text;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.model.FretDisplayMode;

/**
 * <p>
 * Specifies the range of frets to include and which fret numbers to display.
 * 
 */
class FretSet {

	final private Integer[] frets;
	final FretSettings settings;
	private final int lowestFret;
	
	/**
	 * Constructor.  Selects from the entire range only the frets to be 
	 * initially included.  
	 * 
	 * @param settings         attributes
	 * @param highestFretNoted the starting fret
	 */
	FretSet(FretSettings settings, int highestFretNoted) {
		this.settings = settings;
		switch (FretSettings.getDisplayMode(settings)) {
		case ALL:
		default:
			lowestFret = FretSettings.getFretboard(settings).getLastFret();
			final List<Integer> list = new ArrayList<>();
			for (int f = highestFretNoted; f <= lowestFret; f++) {
				boolean all = FretSettings.getDisplayMode(settings) == FretDisplayMode.ALL;
				if (all || FretSettings.getMarkerFrets().contains(f % 12)) {
					list.add(f);
				}
			}
			frets = list.toArray(new Integer[list.size()]);
			break;
		case NONE:
			lowestFret = 0;
			frets = new Integer[]{};
			break;
		case STARTING_FRET_ONLY:
			lowestFret = highestFretNoted;
			frets = (0 == lowestFret) ? new Integer[] {} : new Integer[] {highestFretNoted};
			break;
		case CUSTOM:
			frets = FretSettings.getCustomFrets(settings);
			Arrays.sort(frets);
			
			lowestFret = (frets.length == 0) ? highestFretNoted : 
				frets[frets.length - 1];
			break;
		}
	}
	
	/**
	 * Returns the highest fret contained in this range.
	 * 
	 * @return an integer
	 */
	public int getLowestFret() {
		return lowestFret;
	}

	// ===========================================
	
	/**
	 * Returns the fret numbers to display, in ascending order.
	 * 
	 * @return an array of integers
	 */
	public Integer[] getFrets() {
		return frets;
	}
	
}
