package app.editor.commands;

import app.model.ChildModel;
import app.model.ElementModel;
import app.model.ModelCopier;

/**
 * ElementRef pairs an element with the constraint its copies are given.
 */
class ElementRef
{

	public final ChildModel element;

	public final ElementModel constraint;

	final CopyContext owner;

	public ElementRef(CopyContext owner, ChildModel element, ElementModel constraint)
	{
		this.owner = owner;
		this.element = element;
		this.constraint = constraint;
	}

	/**
	 * Returns the original element.
	 */
	public ChildModel getElement()
	{
		return element;
	}

	/**
	 * Copies the element and gives the copy this reference's constraint.
	 *
	 * @return The copied element.
	 */
	public ChildModel resolveElement(ModelCopier copier)
	{
		ChildModel child = (ChildModel) copier.copy(element);

		child.setConstraint(constraint);

		return child;
	}

}
