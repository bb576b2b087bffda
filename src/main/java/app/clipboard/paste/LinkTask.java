/*
 * Restyles a text run by wrapping it in a new inline container whose style is the run's style with
 * some attributes overwritten. applyAll writes the attributes through JavaBeans setters, and build
 * copies the style, applies them and attaches the run to the container.
 */
package app.clipboard.paste;

import app.editor.chart.connection.FigureStyle;
import app.model.BlockContainer;
import app.model.ElementBuilder;
import app.model.Path2;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;

/**
 * A step that restyles text: the named style attributes take the given values.
 */
abstract class LinkTask extends EditCommand {

	/**
	 * Bean property names of FigureStyle; names[i] takes values[i], so both arrays must be the
	 * same length.
	 */
	private final String[] names;

	private final Object[] values;

	LinkTask(String[] names, Object[] values) {
		// The arrays are stored as given, not copied.
		this.names = names;
		this.values = values;
	}

	/**
	 * Sets each named style property (bold, fontSize ...) to its value.
	 */
	public void applyAll(FigureStyle style) {
		for (int i = 0; i < names.length; i++) {
			try {
				// The descriptor needs both a getter and a setter named after the property; the
				// value must match the setter's parameter type.
				new PropertyDescriptor(names[i], FigureStyle.class).getWriteMethod().invoke(style, values[i]);
			} catch (IntrospectionException | ReflectiveOperationException e) {
				// An unknown name or a failing setter is reported with the offending property
				// name.
				throw new IllegalArgumentException(names[i], e);
			}
		}
	}

	/**
	 * @return an inline container holding the run, styled as the run is with the attributes applied
	 */
	public ElementBuilder build(Path2 run) {
		// Copying keeps the run's own style untouched; a run with no style starts from a default
		// FigureStyle.
		FigureStyle style = run.getStyle() == null ? new FigureStyle() : run.getStyle().copy();
		applyAll(style);
		BlockContainer container = new BlockContainer(6);
		container.setStyle(style);
		// The run goes in at child index 0 of the fresh container.
		container.attach(run, 0);
		return container;
	}
}
