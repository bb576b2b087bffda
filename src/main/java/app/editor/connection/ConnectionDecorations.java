/*
 * Lets a connection figure take decorations at its source end and its target end.
 */
package app.editor.connection;

import org.eclipse.draw2d.RotatableDecoration;

/**
 * A line figure that carries decorations at its ends.
 */
public interface ConnectionDecorations {

	void setSourceDecoration(RotatableDecoration sourceDecoration);

	void setTargetDecoration(RotatableDecoration targetDecoration);
}
