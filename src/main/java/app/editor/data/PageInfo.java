/*
 * An immutable value of a width, a height and their unit string, with no checks on the values.
 */
package app.editor.data;

/**
 * A page size as chosen by the user.
 */
public class PageInfo {
	public final double width;

	public final double height;

	public final String unit;

	public PageInfo(double width, double height, String unit) {
		this.width = width;
		this.height = height;
		this.unit = unit;
	}
}
