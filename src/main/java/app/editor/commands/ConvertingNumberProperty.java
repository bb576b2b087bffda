package app.editor.commands;

import app.core.util.NumberConverter;
import app.model.ChildModel;

/**
 * This class is a {@link ValueProvider} whose values must be converted (via
 * the {@link NumberConverter converter} supplied to the constructor) upon get
 * and set.
 */
public class ConvertingNumberProperty implements ValueProvider {
	public ConvertingNumberProperty(NumberConverter converter) {
		this.converter = converter;
	}

	public Number getNumber() {
		return value;
	}

	/**
	 * Without convert, calls still store values until both are non-null, then they are ignored.
	 * While converting, the input is saved as given and stored converted; otherwise it is stored
	 * as given and saved converted back.
	 */
	public void setNumber(Number value, boolean convert) {
		// Once both values are set, only replace them when asked to
		if (!convert && savedValue != null && this.value != null)
			return;

		// Convert the value if necessary
		this.savedValue = this.converting?
				value: this.converter.convertBack(value);

		// Convert the value (for storage) if we've been asked to
		this.value = this.converting? this.converter.convert(value): value;
	}

	@Override
	public Object getValue() {
		return this.getNumber();
	}

	@Override
	public void setValue(Object value, boolean convert) {
		this.setNumber((Number) value, convert);
	}

	public int getIntValue() {
		return this.getNumber().intValue();
	}

	/**
	 * Throws NullPointerException if no number has been set yet.
	 */
	public int getSavedIntValue() {
		return this.savedValue.intValue();
	}

	public void setConverting(boolean converting) {
		this.converting = converting;
	}

	public boolean isConverting() {
		return this.converting;
	}

	/**
	 * Each flag is true exactly for the value that came out of the converter, so the saved value
	 * always gets the opposite flag.
	 */
	@Override
	public void applyTo(ChildModel target) {
		target.applyValue(this.getIntValue(), this.converting);
		target.applySavedValue(this.getSavedIntValue(), !this.converting);
	}

	public int getConvertedValue() {
		return this.converter.getConvertedValue(this.isConverting());
	}

	public int getUnconvertedValue() {
		return this.converter.getUnconvertedValue(this.isConverting());
	}

	private final NumberConverter converter;
	private Number value;
	private Number savedValue;
	private boolean converting = false;
}
