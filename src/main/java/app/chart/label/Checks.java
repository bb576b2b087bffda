package app.chart.label;

/** Holds the string table that Segment checks before it walks a polyline. */
public class Checks {

	private static String[] stringTable = new String[0];

	public static String[] getStringTable() {
		return stringTable;
	}
}
