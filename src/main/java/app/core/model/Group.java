/*
 * Builds a tree of text runs and nested groups on top of ElementBuilder, passing its kind up to
 * the superclass. getText and deepCopy both walk the children recursively; they handle only Path2
 * and Group children and skip any other child.
 */
package app.core.model;

import app.model.Edge;
import app.model.ElementBuilder;
import app.model.Path2;

import java.util.Iterator;

/**
 * A container of text runs and nested containers, e.g. one paragraph.
 */
public class Group extends ElementBuilder {
	public Group(int kind) {
		super(kind);
	}

	/** Adds the run at the end. */
	public void append(Path2 run) {
		attach(run, -1);
	}

	/** The text of all runs within this group, in order. */
	public String getText() {
		StringBuilder text = new StringBuilder();
		for (Iterator i = getChildren().iterator(); i.hasNext();) {
			Object child = i.next();
			if (child instanceof Path2)
				text.append(((Path2) child).getText());
			else if (child instanceof Group)
				text.append(((Group) child).getText());
		}
		return text.toString();
	}

	@Override
	public ElementBuilder builderFor(Edge child) {
		// The child is ignored. Every new builder is a Group of this group's own kind, and
		// deepCopy depends on that for its cast.
		return new Group(getKind());
	}

	/** A detached deep copy of this group and its content. */
	public Group deepCopy() {
		// Passing null works because builderFor does not look at its argument.
		Group copy = (Group) builderFor(null);
		for (Iterator i = getChildren().iterator(); i.hasNext();) {
			Object child = i.next();
			if (child instanceof Path2)
				copy.append(((Path2) child).copy());
			else if (child instanceof Group)
				copy.attach(((Group) child).deepCopy(), -1);
		}
		return copy;
	}
}
