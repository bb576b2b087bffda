/*
 * Converts by multiplying by the factor and converts back by dividing by it, rounding to the
 * nearest whole number each way.
 */
package app.core.util;

/**
 * Converts numbers between the unit a user enters (converted) and the unit the model stores,
 * by a fixed factor, and gives a default value in either unit.
 */
public class NumberConverter {
	private final double factor;

	private final int defaultValue;

	/**
	 * @param factor converted value per stored unit
	 * @param defaultValue the default, in stored units
	 */
	public NumberConverter(double factor, int defaultValue) {
		this.factor = factor;
		this.defaultValue = defaultValue;
	}

	/** A stored value in the entered unit. */
	public Number convert(Number value) {
		// Math.round on a double returns a long, so the Number returned is a Long. For example,
		// factor 2.54 turns 10 into 25.
		return Math.round(value.doubleValue() * factor);
	}

	/** An entered value in the stored unit. */
	public Number convertBack(Number value) {
		// For example, 25 divided by 2.54 is about 9.84, which rounds to 10.
		return Math.round(value.doubleValue() / factor);
	}

	/** The default as the value shown: converted while converting. */
	public int getConvertedValue(boolean converting) {
		return converting ? convert(defaultValue).intValue() : defaultValue;
	}

	/** The default as the value saved: stored units while converting. */
	public int getUnconvertedValue(boolean converting) {
		// The default is already in stored units, so it is returned as is while converting.
		// Otherwise it is treated as an entered value and converted back.
		return converting ? defaultValue : convertBack(defaultValue).intValue();
	}
}
