/*
 * Maps each diagram model object to a new edit part by testing its type in a fixed order, then
 * gives the part its model.
 */
package app.editor.connection;

import app.core.editor.connection.ConnectionFigure;
import app.core.model.BoxModel;
import app.core.model.Branch;
import app.core.model.ShapeModel;
import app.editor.model.Anchor;
import app.editor.model.ChildListModel;
import app.editor.model.ColorGroup;
import app.editor.model.ConnectionModel;
import app.editor.model.ContainerModel2;
import app.model.Bendpoint3;
import app.model.ElementBuilder;
import app.model.Path2;
import app.plugin.model.ImageElement;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPartFactory;

/**
 * Makes the edit part of each model element of a diagram.
 */
public class DiagramEditPartFactory implements EditPartFactory {

	/** The kind of a text flow drawn inline (a run of styled text). */
	private static final int INLINE = 6;

	public EditPart createEditPart(final EditPart context, final Object model) {
		final EditPart part = createPartFor(model);
		if (part != null)
			part.setModel(model);
		return part;
	}

	/**
	 * The first matching type wins, so a model that is an instance of two listed types gets the
	 * part of the earlier one; keep the order in mind when adding types.
	 */
	private EditPart createPartFor(final Object model) {
		if (model instanceof ColorGroup)
			return new EditorPartHost();
		if (model instanceof ChildListModel)
			return new Anchorable();
		if (model instanceof ContainerModel2)
			return new HostEditPart();
		if (model instanceof Anchor)
			return new ConnectionPart();
		if (model instanceof BoxModel)
			return new DiagramNodeEditPart();
		if (model instanceof ConnectionModel)
			return new ConnectionEditPart2();
		if (model instanceof ShapeModel)
			return new ShapeEditPart();
		if (model instanceof Bendpoint3)
			return new ConnectionFigure();
		if (model instanceof ImageElement)
			return new ImageElementPart();
		if (model instanceof Branch)
			return new TextBoxPart();
		if (model instanceof ElementBuilder)
			return ((ElementBuilder) model).getKind() == INLINE ? new InlineFlowEditPart(model) : new BlockFlowEditPart(model);
		if (model instanceof Path2)
			return new TextEditPart2(model);
		// Unknown models fail with their class name, and a null model fails with "null", rather
		// than returning no part.
		throw new IllegalArgumentException(model == null ? "null" : model.getClass().getName());
	}
}
