/*
 * Copies the models of the parts in the active part selection and pastes them into the container
 * part selected in the editor, optionally at a given location. canExecute checks the active
 * source, and through isPasteable it captures the editor selection that later steps read to find
 * the target part and model. execute copies the models within one ModelCopier run and passes the
 * copies to a ChangePolicy; pasteOne, exposed to the package through pasteInto, adds each child to
 * the target and records it for undo and for the selection tracker. isPasteable reads the editor,
 * so setEditor has to be called before canExecute.
 */
package app.editor.commands;

import app.core.data.source.ContributionSource;
import app.core.context.EditorContextHolder;
import app.plugin.EditorMessages;
import app.editor.connection.BasePolicy;
import app.editor.connection.BoxPolicy;
import app.editor.connection.ContainerPart;
import app.editor.connection.ContainerPartFilter;
import app.editor.connection.EndpointLocator;
import app.editor.grid.FretboardDiagramEditor;
import app.editor.grid.PartSelection;
import app.chart.label.BoundsHelper;
import app.model.ChildModel;
import app.editor.model.ContainerModel2;
import app.model.ElementModel;
import app.model.ModelCopier;
import app.model.ModelElement;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.PrecisionRectangle;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.commands.Command;
import org.eclipse.jface.viewers.IStructuredSelection;

/**
 * Pastes copies of the selected edit parts' models into the selected container.
 */
public class PasteCommand extends Command {

	private FretboardDiagramEditor editor;
	private Point pasteLocation;
	/**
	 * Stays true until a location other than (-1, -1) is set; while it is true, execute passes no
	 * endpoint locator.
	 */
	private boolean locationUnset = true;

	private IStructuredSelection selection;
	private ChildModel sourceModel;

	private final ContainerPartFilter containerFilter = new ContainerPartFilter();
	private final BoxPolicy nodeFilter = new BoxPolicy();
	/**
	 * Collects the pasted children; it looks up its viewer from the selected part only when
	 * needed, so selection must be set by then.
	 */
	private final SelectionSync pasteTracker =
			new SelectionSync(() -> getSelectedPart().getViewer());
	private LinkedList<ChildModel> pastedModels = new LinkedList<>();

	private PasteCommand() {
		super(EditorMessages.PasteCommand_name);
	}

	// package-level entry to the private constructor
	PasteCommand(final PasteCommand unused) {
		this();
	}

	@Override
	public boolean canExecute() {
		ContributionSource source =
				EditorContextHolder.getInstance().getActiveSource();

		if (!(source instanceof PartSelection)) {
			return false;
		}

		// isPasteable runs first because it may assign selection; if no part matches either
		// filter, it does not assign it, and selection keeps its earlier value or stays null.
		if (!isPasteable(source) || selection == null) {
			return false;
		}

		return true;
	}

	private boolean isPasteable(final ContributionSource src) {
		// Parts that match neither filter are accepted as they are; for any other part, the
		// editor's current selection is read and its first element must be a ContainerPart. An
		// empty part list gives true, which leaves the decision to the selection check.
		return src.getParts().stream().allMatch(p -> {
			if (!containerFilter.matches((EditPart) p)
					&& !nodeFilter.matches((EditPart) p)) {
				return true;
			}

			selection =
					(IStructuredSelection) editor.getSite()
					.getSelectionProvider().getSelection();

			if (ContainerPart.class.isInstance(
					selection.getFirstElement())) {
				return true;
			}

			return false;
		});
	}

	private ContainerPart getSelectedPart() {
		return (ContainerPart) selection.getFirstElement();
	}

	private ContainerModel2 getTargetModel() {
		return (ContainerModel2) getSelectedPart().getContainerModel();
	}

	@Override
	public void undo() {

		// Resets the tracker before the removals, the reverse of execute, which applies the
		// selection after pasting.
		pasteTracker.reset();
		pastedModels.forEach(model -> {
			model.unlink();
			getTargetModel().removeChild(model);
		});
	}

	@Override
	public void execute() {

		List<EditPart> editParts =
				EditorContextHolder.getInstance().getActiveSource().getParts();
		EditPart dropSource = ((PartSelection)
				EditorContextHolder.getInstance().getActiveSource()).getSelectedPart();

		// The insertion order keeps the copies in the order of the source parts when the key set
		// is passed to the paste policy.
		Map<EditPart, ChildModel> copyMap = new LinkedHashMap<>();

		pasteTracker.reset();
		ModelCopier mc = ModelCopier.start();

		editParts.stream().filter(GraphicalEditPart.class::isInstance)
		.map(GraphicalEditPart.class::cast).filter(ep -> {

			if (containerFilter.matches(ep)) {
				return true;
			}

			if (nodeFilter.matches(ep)) {
				return true;
			}

			return false;
		}).forEach(ep -> {
			ChildModel model = (ChildModel) ep.getModel();
			ChildModel copy = (ChildModel) mc.copy(model);
			copyMap.put(ep, copy);

			// The drop source's model is kept for the locator; if that part is filtered out,
			// sourceModel keeps its previous value.
			if (ep.equals(dropSource)) {
				sourceModel = model;
			}
		});

		EndpointLocator el = null;
		if (!locationUnset) {

			BoundsHelper bh =
					getSelectedPart().getContainerFigure();
			// The paste point becomes a zero-size rectangle, is made relative to the container
			// figure, is shifted by the negated client-area origin and then by the figure's bounds
			// origin. With the client area at (5, 5) and the bounds at (100, 50), a relative point
			// (30, 20) becomes (25, 15) and then (125, 65).
			PrecisionRectangle drop =
					new PrecisionRectangle(new Rectangle(pasteLocation, new Dimension(0, 0)));

			bh.translateToRelative(drop);
			bh.translateFromParent(drop);

			Point clientOffset =
					bh.getClientArea().getLocation().getNegated();

			drop.performTranslate(clientOffset.x, clientOffset.y);

			Point dropPoint = drop.getLocation();

			Point elementOffset = bh.getBounds().getLocation();
			dropPoint.translate(elementOffset);
			drop.setLocation(dropPoint);

			el = resolveHandler(dropSource).locatorFor(bh, sourceModel, drop);
		}

		DragFeedback feedback = new DragFeedback(this, null);
		ChangePolicy changePolicy =
				new ChangePolicy(this, feedback);

		changePolicy.paste(feedback.getRequest(), copyMap.keySet(),
				p -> copyMap.get(p), dropSource, el, getTargetModel());

		mc.finish();

		// The selection is applied only after mc.finish, once every child added by pasteOne has
		// been recorded.
		pasteTracker.applySelection();
		feedback.showFeedback();
	}

	private void pasteOne(final ChildModel child, final ElementModel element,
			final GraphicalEditPart dropSource) {

		// A copy without an element is skipped and not recorded, so undo never removes it.
		if (element == null) {
			return;
		}

		resolveHandler(dropSource).applyChange(child, element);
		getTargetModel().addChild((ModelElement) child);
		pastedModels.add(child);
		pasteTracker.addSelected(child);
	}

	public void setEditor(FretboardDiagramEditor edit) {
		this.editor = edit;
	}

	public void setPasteLocation(final Point loc) {

		this.pasteLocation = loc;

		// The location counts as unset only when both coordinates are -1, so (-1, 5) is treated as
		// a real location; a null point throws here.
		locationUnset = pasteLocation.x == -1 && pasteLocation.y == -1;
	}

	private EditCommandBase resolveHandler(final EditPart dropped) {
		// BasePolicy.choose picks, for the dropped part, one of two handlers bound to this
		// command; new handler objects are built on every call.
		return (EditCommandBase) BasePolicy.choose(new AltLayerCommand(this),
				new DefaultLayerCommand(this), dropped);
	}

	// accessors for the helper classes of this package

	static EditCommandBase handlerFor(final PasteCommand command,
			final EditPart part) {
		return command.resolveHandler(part);
	}

	/**
	 * Gives the same result as handlerFor.
	 */
	static EditCommandBase sourceOf(final PasteCommand command, final EditPart part) {
		return command.resolveHandler(part);
	}

	static ContainerModel2 targetOf(final PasteCommand command) {
		return command.getTargetModel();
	}

	/**
	 * Gives the same result as targetOf; both read the current selection.
	 */
	static ContainerModel2 targetModelOf(final PasteCommand command) {
		return command.getTargetModel();
	}

	static ContainerPart selectedPartOf(final PasteCommand command) {
		return command.getSelectedPart();
	}

	static void pasteInto(final PasteCommand command, final ChildModel child,
			final ElementModel element, final GraphicalEditPart part) {
		command.pasteOne(child, element, part);
	}

	static boolean isLocationUnset(final PasteCommand command) {
		return command.locationUnset;
	}
}
