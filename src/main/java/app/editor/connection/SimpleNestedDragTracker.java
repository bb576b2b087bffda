/*
 * Nested drag tracker that adds pointOf, which returns a request's plain move delta and ignores
 * any delta stored in extended data.
 */
package app.editor.connection;

import org.eclipse.draw2d.geometry.Point;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.requests.ChangeBoundsRequest;

public final class SimpleNestedDragTracker extends NestedDragTracker
{
	public SimpleNestedDragTracker(EditPart source)
	{
		super(source);
	}

	/** The offset a request moves its parts by. */
	public static Point pointOf(final ChangeBoundsRequest request)
	{
		return request.getMoveDelta();
	}
}
