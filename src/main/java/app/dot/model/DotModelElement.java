/*
 * Lets an edit part add and remove a java.beans listener to hear this object's property changes.
 */
package app.dot.model;

import java.beans.PropertyChangeListener;

/**
 * A model object whose property changes an edit part follows.
 */
public interface DotModelElement {
	void addPropertyChangeListener(PropertyChangeListener listener);

	void removePropertyChangeListener(PropertyChangeListener listener);
}
