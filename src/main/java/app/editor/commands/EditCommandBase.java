/*
 * Subclasses supply applyChange, which addChild also uses, so feedback copies and pasted copies
 * are placed the same way. locatorFor builds a locator from the dragged element's own location and
 * the drop bounds, so that one element's move sets the offset for all the rest. The owning paste
 * command is kept for subclasses and for the package.
 */
package app.editor.commands;

import app.chart.label.BoundsHelper;
import app.editor.connection.BasePolicy;
import app.editor.connection.DefaultPolicy;
import app.editor.connection.EndpointLocator;
import app.model.ChildModel;
import app.model.ElementModel;

import org.eclipse.draw2d.geometry.PrecisionRectangle;

/**
 * Base of the paste helpers for one kind of fretboard element (note marker or capo): places a
 * pasted copy and maps the paste location to places on the target fretboard.
 */
abstract class EditCommandBase extends BasePolicy {

	final PasteCommand owner;

	EditCommandBase(final PasteCommand owner, final DefaultPolicy filter) {
		super(filter);
		this.owner = owner;
	}

	/** Gives the pasted copy its place on the target fretboard. */
	public abstract void applyChange(ChildModel child, ElementModel place);

	/** Gives a feedback copy its place on the target fretboard. */
	public void addChild(final ChildModel child, final ElementModel place) {
		applyChange(child, place);
	}

	/**
	 * The locator that moves the dragged element's place to the drop bounds and the other pasted
	 * elements by the same offset.
	 */
	public EndpointLocator locatorFor(final BoundsHelper helper, final ChildModel source, final PrecisionRectangle drop) {
		return createLocator(helper, source.getLocation(), drop);
	}
}
