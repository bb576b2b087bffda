/*
 * Immutable page dimensions with their unit; two sizes are equal only with equal width, height and
 * unit, where two null units also match, and hashing uses the same three fields.
 */
package app.editor.model;

/**
 * The size of a page in a unit of length.
 */
public final class PageSize {
	public final double width;

	public final double height;

	public final String unit;

	public PageSize(double width, double height, String unit) {
		this.width = width;
		this.height = height;
		this.unit = unit;
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof PageSize && ((PageSize) obj).width == width && ((PageSize) obj).height == height
				&& java.util.Objects.equals(((PageSize) obj).unit, unit);
	}

	@Override
	public int hashCode() {
		return java.util.Objects.hash(width, height, unit);
	}
}
