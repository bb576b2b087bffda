/*
 * Supplies a draw2d Graphics; dispose releases it after use.
 */
package app.core.common.render;

import org.eclipse.draw2d.Graphics;

/**
 * Hands out a {@link Graphics} to draw with, and releases it when done.
 */
public interface GraphicsProvider {

	Graphics getGraphics();

	/** The same object as {@link #getGraphics()}. */
	Object get();

	void dispose();
}
