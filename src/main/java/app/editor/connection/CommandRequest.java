/*
 * Location request that also names a connection part and a bendpoint index, both set after
 * construction.
 */
package app.editor.connection;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.requests.LocationRequest;

/**
 * A request on one bendpoint of a free line: the line's part, the bendpoint index and the location.
 */
public class CommandRequest extends LocationRequest {

	private EditPart part;
	/**
	 * The part stays null and the index 0 until the setters run.
	 */
	private int index;

	public CommandRequest(final Object type) {
		super(type);
	}

	public EditPart getPart() {
		return part;
	}

	public void setPart(final EditPart part) {
		this.part = part;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(final int index) {
		this.index = index;
	}
}
