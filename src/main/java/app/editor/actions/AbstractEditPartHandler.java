package app.editor.actions;

import app.editor.model.ChildListModel;
import app.model.ModelElement;

import java.util.Objects;
import java.util.Optional;
import java.util.function.Predicate;
import java.util.stream.Stream;

import org.eclipse.core.commands.IHandler;
import org.eclipse.core.expressions.Expression;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.commands.CommandStack;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.internal.AbstractEvaluationHandler;

/**
 * Abstract implementation of an IHandler to use on EditParts
 */
public abstract class AbstractEditPartHandler extends AbstractEvaluationHandler implements IHandler {
	/**
	 * Keeps only models whose value is a ChildListModel. Nulls were already removed by modelsOf,
	 * so getValue is never called on null.
	 */
	private static final Predicate modelFilter = (Predicate<ModelElement>) o -> ChildListModel.class.isInstance(o.getValue());
	private Expression enabledWhen;

	public AbstractEditPartHandler() {
		// Enablement is registered at construction, before any subclass fields are set. The
		// expression is therefore built lazily rather than stored here.
		registerEnablement();
	}

	@Override
	protected Expression getEnabledWhenExpression() {
		// Created once on first request and reused afterwards.
		if (enabledWhen == null)
			enabledWhen = new SelectionMatchExpression(this);
		return enabledWhen;
	}

	/**
	 * Gets a command stack from a workbench part.
	 *
	 * @param part the workbench part
	 * @return the command stack of that part, or null if no stack is found
	 */
	protected static CommandStack getCommandStack(IEditorPart part) {
		// The adapter may be null. Callers in this package execute on the result without checking.
		return part.getAdapter(CommandStack.class);
	}

	/**
	 * Gets all selected models whose value is a child list model, or an empty
	 * stream if nothing is selected.
	 *
	 * @return a stream of the matching selected models
	 */
	protected static Stream getSelectedModels(ISelection selection) {
		return modelsOf(selection).filter(modelFilter);
	}

	/**
	 * A null or non-structured selection yields an empty stream. Selected items that are not
	 * EditParts, and parts whose model does not map, are dropped as nulls.
	 */
	private static Stream modelsOf(ISelection selection) {
		IStructuredSelection structuredSelection = asStructuredSelection(selection);
		if (structuredSelection == null)
			return Stream.empty();
		return structuredSelection.toList().stream()
				.map(ModelElement.typed(EditPart.class))
				.filter(Objects::nonNull)
				.map(part -> ((EditPart) part).getModel())
				.map(ModelElement.asModel())
				.filter(Objects::nonNull);
	}

	/**
	 * Returns null for a null selection or any selection that is not structured.
	 */
	private static IStructuredSelection asStructuredSelection(ISelection selection) {
		return Optional.ofNullable(selection)
				.filter(IStructuredSelection.class::isInstance)
				.map(IStructuredSelection.class::cast)
				.orElse(null);
	}

	/**
	 * Gets all selected models, or an empty stream if nothing is selected.
	 *
	 * @return a stream of all selected models
	 */
	static Stream modelStream(ISelection selection) {
		return modelsOf(selection);
	}

	static Predicate getModelFilter() {
		return modelFilter;
	}
}
