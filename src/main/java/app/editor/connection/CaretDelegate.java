/*
 * Lets a text part hand caret placement for an offset to another object.
 */
package app.editor.connection;

import org.eclipse.draw2d.text.CaretInfo;

/**
 * Places the caret of a text part in its stead (while its figure is split for composing).
 */
public interface CaretDelegate {

	CaretInfo getCaretInfo(int offset, boolean trailing);
}
