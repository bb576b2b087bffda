/*
 * Models the palette's column choice as an immutable value of one or two columns. The value is
 * read from and written to instance-scope preferences under this package's node. toSingleColumn
 * and toTwoColumns return new values, applyTo turns the column count into a width hint, and
 * activate stores the value so that fromPreferences returns it next time. The static count and
 * limits are shared by all values.
 */
package app.palette;

import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.swt.layout.GridData;

/**
 * The column layout of the palette: one or two columns of tool buttons, and the width the palette
 * takes for them. The chosen layout is kept in the preferences.
 */
public class PaletteLimits {

	private static final String COLUMNS_KEY = "paletteColumns";

	private static int count;

	private static int widthLimit;

	private static int heightLimit;

	private final int columns;

	private PaletteLimits(int columns) {
		this.columns = columns;
	}

	private static IEclipsePreferences preferences() {
		return InstanceScope.INSTANCE.getNode(PaletteLimits.class.getPackageName());
	}

	/** The layout last chosen, one column when none was. */
	public static PaletteLimits createDefault() {
		return fromPreferences();
	}

	/** The layout kept in the preferences. */
	public static PaletteLimits fromPreferences() {
		// Any stored value other than 2, including the default 1 used when the key is absent,
		// gives one column.
		return new PaletteLimits(preferences().getInt(COLUMNS_KEY, 1) == 2 ? 2 : 1);
	}

	public int getColumns() {
		return columns;
	}

	public PaletteLimits toSingleColumn() {
		return new PaletteLimits(1);
	}

	public PaletteLimits toTwoColumns() {
		return new PaletteLimits(2);
	}

	/** Sizes the palette's host to the width of the columns. */
	public void applyTo(GridData data) {
		// The width covers the columns, the gaps between them and a border on each side. Two
		// columns give 2 defaultWidth + 1 gapWidth + 2 borderWidth; one column has no gap.
		data.widthHint = columns * LayoutConstants.defaultWidth + (columns - 1) * LayoutConstants.gapWidth
				+ 2 * LayoutConstants.borderWidth;
	}

	/** Keeps this layout as the chosen one. */
	public void activate() {
		preferences().putInt(COLUMNS_KEY, columns);
	}

	public static int getCount() {
		return count;
	}

	public static void setCount(int value) {
		count = value;
	}

	public static int getWidthLimit() {
		return widthLimit;
	}

	public static int getHeightLimit() {
		return heightLimit;
	}
}
