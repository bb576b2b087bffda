/*
 * Root of the model classes. Each element carries its own PropertyChangeSupport for change events
 * and a reference to the element holding it. Subclasses report changes through firePropertyChange
 * and list their children through getChildren. copyElement makes the shallow clone that
 * ModelCopier builds copies from, giving each copy fresh listener support and no container.
 */
package app.model;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Collections;
import java.util.List;
import java.util.function.Function;

/**
 * Base of every model object: property change events and the container that holds it.
 */
public class ModelElement implements Cloneable {
	/**
	 * Transient, so it is not stored with the element. copyElement replaces it, because a plain
	 * clone would share the original's listeners.
	 */
	protected transient PropertyChangeSupport listeners = new PropertyChangeSupport(this);

	private ModelElement container;

	public void addPropertyChangeListener(PropertyChangeListener listener) {
		listeners.addPropertyChangeListener(listener);
	}

	public void removePropertyChangeListener(PropertyChangeListener listener) {
		listeners.removePropertyChangeListener(listener);
	}

	protected void firePropertyChange(String property, Object oldValue, Object newValue) {
		// PropertyChangeSupport fires nothing when the old and new values are equal and non-null.
		listeners.firePropertyChange(property, oldValue, newValue);
	}

	/** The element that holds this one (a page, a fretboard, a document), or null. */
	public ModelElement getContainer() {
		return container;
	}

	public void setContainer(ModelElement container) {
		this.container = container;
	}

	/** The elements this one holds; none unless a subclass holds children. */
	public List getChildren() {
		return Collections.emptyList();
	}

	/** The value the stacking handlers filter on: the layer holding this element. */
	public Object getValue() {
		return container;
	}

	/** A function that passes objects of the given type and maps every other object to null. */
	public static Function<Object, Object> typed(Class<?> type) {
		// Example: typed(String.class) maps "a" to "a" and maps 5 to null.
		return o -> type.isInstance(o) ? o : null;
	}

	/** A function that maps an edit part's model to its model element, or to null. */
	public static Function<Object, ModelElement> asModel() {
		return o -> o instanceof ModelElement ? (ModelElement) o : null;
	}

	/**
	 * A detached copy of this element: the same values, no listeners and no container.
	 * Subclasses that hold mutable parts give the copy its own.
	 */
	protected ModelElement copyElement() {
		try {
			// super.clone is shallow: fields holding lists or other mutable objects still point at
			// the original's. This is why subclasses that hold such parts must give the copy its
			// own.
			ModelElement copy = (ModelElement) super.clone();
			copy.listeners = new PropertyChangeSupport(copy);
			copy.container = null;
			return copy;
		} catch (CloneNotSupportedException e) {
			// Object.clone cannot throw this here because the class is Cloneable. The catch exists
			// only because the exception is checked.
			throw new IllegalStateException(e);
		}
	}
}
