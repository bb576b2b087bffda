/*
 * Turns positive fret numbers into roman numerals by greedy subtraction over a table of values and
 * numerals.
 */
package app.chart.util;

/**
 * Fret names.
 */
public final class FretLabels {

	private static final int[] VALUES = { 1000, 900, 500, 400, 100, 90, 50, 40, 10, 9, 5, 4, 1 };

	private static final String[] NUMERALS = { "M", "CM", "D", "CD", "C", "XC", "L", "XL", "X", "IX", "V", "IV", "I" };

	private FretLabels() {
	}

	/**
	 * Returns the roman numeral of a fret, e.g. 12 gives XII; fret 0 and below give the plain number.
	 */
	public static String toLabel(int fret) {
		// Zero and negative frets skip the table; for example, -1 gives "-1".
		if (fret <= 0) {
			return String.valueOf(fret);
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < VALUES.length; i++) {
			// The table is largest first, with subtractive pairs included, so 14 takes X and then
			// IV to give XIV.
			while (fret >= VALUES[i]) {
				sb.append(NUMERALS[i]);
				fret -= VALUES[i];
			}
		}
		return sb.toString();
	}
}
